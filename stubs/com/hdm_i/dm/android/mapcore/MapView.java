/*
 * Stand-in for the HD map SDK's map view (com.hdm_i.dm.android.mapcore.MapView), a 3-D OpenGL
 * renderer that no registry serves. It renders nothing: it keeps the scene, level, camera,
 * highlights, selection, route line and delegates the app sets and gives them back, and reports a
 * scene as loaded as soon as it is set.
 */
package com.hdm_i.dm.android.mapcore;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MapView extends View {

    public static class Vec2 {
        private final float x;
        private final float y;

        public Vec2(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        @Override
        public String toString() {
            return "(" + x + ", " + y + ")";
        }
    }

    public static class Vec3 {
        private final float x;
        private final float y;
        private final float z;

        public Vec3(float x, float y, float z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public float getZ() {
            return z;
        }

        public Vec2 getXY() {
            return new Vec2(x, y);
        }

        @Override
        public String toString() {
            return "(" + x + ", " + y + ", " + z + ")";
        }
    }

    public static class Camera {
        private Vec3 eye = new Vec3(0f, 0f, 0f);

        public Vec3 getEye() {
            return eye;
        }
    }

    public interface TapDelegate {
        void onSingleTap(long[] layers, long[] ids, Vec3[] positions);
    }

    public interface CameraDelegate {
        void onCameraChanged();
    }

    public interface LoadDelegate {
        void onStartLoad();

        void onFinishLoad();

        void onFailLoad(int code);
    }

    private final Camera camera = new Camera();
    private final Set<Long> highlighted = new HashSet<>();
    private Scene scene;
    private int level;
    private long selectedObject = -1;
    private float scale = 1f;
    private TapDelegate tapDelegate;
    private CameraDelegate cameraDelegate;
    private LoadDelegate loadDelegate;
    private com.hdm_i.dm.android.mapcore.Visibility.Delegate visibilityDelegate;
    private float rotateYTop;
    private float rotateYBottom;
    private List<Vec3> route = new ArrayList<>();

    public MapView(Context context) {
        super(context);
    }

    public void dispose() {
        scene = null;
        highlighted.clear();
    }

    public Camera getCamera() {
        return camera;
    }

    public void setScene(Scene scene) {
        this.scene = scene;
        if (scene != null && loadDelegate != null) {
            loadDelegate.onStartLoad();
            loadDelegate.onFinishLoad();
        }
    }

    public Scene getScene() {
        return scene;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
        cameraChanged();
    }

    public void setTapDelegate(TapDelegate delegate) {
        this.tapDelegate = delegate;
    }

    public TapDelegate getTapDelegate() {
        return tapDelegate;
    }

    public void setCameraDelegate(CameraDelegate delegate) {
        this.cameraDelegate = delegate;
    }

    public void setLoadDelegate(LoadDelegate delegate) {
        this.loadDelegate = delegate;
    }

    public void setVisibilityDelegate(com.hdm_i.dm.android.mapcore.Visibility.Delegate delegate) {
        this.visibilityDelegate = delegate;
    }

    public com.hdm_i.dm.android.mapcore.Visibility.Delegate getVisibilityDelegate() {
        return visibilityDelegate;
    }

    public void invalidateVisibility() {
        invalidate();
    }

    public void setObjectHighlighted(long id, boolean highlight) {
        setObjectHighlighted(id, highlight, false);
    }

    public void setObjectHighlighted(long id, boolean highlight, boolean animated) {
        if (highlight) {
            highlighted.add(id);
        } else {
            highlighted.remove(id);
        }
    }

    public boolean isObjectHighlighted(long id) {
        return highlighted.contains(id);
    }

    public void selectObject(long id) {
        selectedObject = id;
    }

    public long getSelectedObject() {
        return selectedObject;
    }

    public void moveToObject(long id) {
        selectedObject = id;
        cameraChanged();
    }

    public void moveToPositionAtScale(Vec2 position, float scale, boolean animated) {
        camera.eye = new Vec3(position.getX(), position.getY(), camera.eye.getZ());
        this.scale = scale;
        cameraChanged();
    }

    public float getScale() {
        return scale;
    }

    public void setRotateYTop(float angle, boolean animated) {
        rotateYTop = angle;
    }

    public void setRotateYBottom(float angle, boolean animated) {
        rotateYBottom = angle;
    }

    public float getRotateYTop() {
        return rotateYTop;
    }

    public float getRotateYBottom() {
        return rotateYBottom;
    }

    /** The line a route is drawn along, in map coordinates; null or empty draws none. */
    public void setRoute(List<Vec3> vertices) {
        route = vertices == null ? new ArrayList<Vec3>() : new ArrayList<>(vertices);
        invalidate();
    }

    public List<Vec3> getRoute() {
        return route;
    }

    /** Without a renderer there is no screen projection: the points stay as they are. */
    public void projectPoints(Vec3[] points) {
    }

    public MapViewState getState() {
        return new MapViewState(level, camera.eye, scale);
    }

    public void setState(MapViewState state) {
        if (state == null) {
            return;
        }
        level = state.getLevel();
        camera.eye = state.getEye();
        scale = state.getScale();
        cameraChanged();
    }

    private void cameraChanged() {
        if (cameraDelegate != null) {
            cameraDelegate.onCameraChanged();
        }
    }
}
