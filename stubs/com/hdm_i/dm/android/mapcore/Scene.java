/*
 * Stand-in for the HD map SDK's 3-D scene (com.hdm_i.dm.android.mapcore.Scene). It keeps the
 * resource names it is built from and loads no geometry, so a vertical ray hits nothing.
 */
package com.hdm_i.dm.android.mapcore;

public class Scene {

    public static class RawData {
        public final String path;
        public final String database;
        public final String extrude;

        public RawData(String path, String database, String extrude) {
            this.path = path;
            this.database = database;
            this.extrude = extrude;
        }
    }

    public static class Materials {
        public final String materials;
        public final String typeIcons;

        public Materials(String materials, String typeIcons) {
            this.materials = materials;
            this.typeIcons = typeIcons;
        }
    }

    public static class Font {
        public final String plist;
        public final String texture;

        public Font(String plist, String texture) {
            this.plist = plist;
            this.texture = texture;
        }
    }

    public static class Textures {
        public final String plist;
        public final String[] textures;

        public Textures(String plist, String[] textures) {
            this.plist = plist;
            this.textures = textures;
        }
    }

    public static class PointInfo {
        private final int level;
        private final int type;
        private final long geoId;
        private final float z;

        public PointInfo(int level, int type, long geoId, float z) {
            this.level = level;
            this.type = type;
            this.geoId = geoId;
            this.z = z;
        }

        public int getLevel() {
            return level;
        }

        public int getType() {
            return type;
        }

        public long getGeoId() {
            return geoId;
        }

        public float getZ() {
            return z;
        }

        @Override
        public String toString() {
            return "PointInfo{level=" + level + ", type=" + type + ", geoId=" + geoId + ", z=" + z + "}";
        }
    }

    private final AssetsManager assets;
    private final RawData rawData;
    private boolean disposed;

    public Scene(AssetsManager assets, RawData rawData, Materials materials, Font font, Textures textures) {
        this.assets = assets;
        this.rawData = rawData;
    }

    public RawData getRawData() {
        return rawData;
    }

    public PointInfo[] traceVerticalRay(float x, float y) {
        return new PointInfo[0];
    }

    public void dispose() {
        disposed = true;
    }

    public boolean isDisposed() {
        return disposed;
    }
}
