/*
 * Extends the vendor map view so it can fetch, open and draw one map, then decide per object
 * whether it is shown. loadMap starts InitDatabaseTask, which shows a progress dialog and, in the
 * background, downloads and unzips map data unless the fragment already holds loaded data. Back on
 * the UI thread it loads the JSON visibility config and plist map config, opens the SQLite
 * database, creates the AssetsManager, installs an ObjectVisibilityDelegate and starts
 * DataInitTask. DataInitTask registers asset files in the background, then loads the projection,
 * builds the Scene and notifies readyDelegate once the library reports the load finished. The
 * shared fields assetsManager, mapConfig and visibilityConfig must be set in that order; dispose
 * sets disposed, which stops a pending scene build.
 */
package com.alsadex.modules.maphdm.map;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;
import com.dd.plist.NSString;
import com.dd.plist.PropertyListParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.alsadex.Application;
import com.alsadex.common.ui.progress.ProgressDialogBuilder;
import com.alsadex.data.MapModule2;
import com.alsadex.goomeo.R;
import com.alsadex.modules.maphdm.cache.CacheDirectory;
import com.alsadex.modules.maphdm.cache.DebugLog;
import com.alsadex.modules.maphdm.cache.MapDataManager;
import com.alsadex.modules.maphdm.map.database.DatabaseHelper;
import com.alsadex.modules.maphdm.map.database.DateUtils2;
import com.alsadex.modules.maphdm.map.database.model.GeoPolygon;
import com.alsadex.modules.maphdm.viewer.MapHdmViewerFragment;
import com.hdm_i.dm.android.geo.Projection;
import com.hdm_i.dm.android.mapcore.AssetsManager;
import com.hdm_i.dm.android.mapcore.Scene;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

public class MapView extends com.hdm_i.dm.android.mapcore.MapView {
    public static String basePath = "";
    public static String archiveName = "DeepMap.zip";
    /**
     * Computed once when the class is initialised, from CacheDirectory.rootPath and the
     * archiveName value at that moment, so assigning archiveName later does not change this path.
     */
    public static final String archivePath = CacheDirectory.rootPath + MapView.archiveName;

    /**
     * PROJ definition string that loadProjectionDefinition passes to a new Projection together
     * with the map database path.
     */
    public static String projectionDefinition = "+proj=utm +zone=11 +ellps=WGS84 +datum=WGS84 +units=m +no_defs";

    /**
     * Static, so every MapView shares it; toWgs84, fromWgs84 and getProjection use this instance
     * until loadProjectionDefinition replaces it.
     */
    public static Projection projection = new Projection("+proj=utm +zone=11 +ellps=WGS84 +datum=WGS84 +units=m +no_defs");

    /**
     * Created by InitDatabaseTask.onPreExecute or setRoutingProgressDialog; dismissed by dispose,
     * by setRoutingProgressDialog(false) and by task cancellation.
     */
    private ProgressDialog loadingDialog;

    /**
     * Scene contains data of map 3D
     */
    private Scene scene;

    /**
     * Notified from the load delegate's onFinishLoad installed in DataInitTask.initScene; the
     * field is read at callback time, so it can still be set after loadMap.
     */
    private ReadyDelegate readyDelegate;

    private DateUtils2 objectMapping;

    /**
     * In UTC
     */
    private long activeTime;

    /**
     * Each field holds the last task of that kind started on this view, reachable through the
     * getters below; cancelling a task runs its onCancelled, which dismisses loadingDialog.
     */
    public DataInitTask dataInitTask;
    public InitDatabaseTask initDatabaseTask;
    public DataUpdateTask dataUpdateTask;

    /**
     * Set by loadMap from the fragment's default map id and read on the background thread by
     * InitDatabaseTask to look up the download URL and unzip the map.
     */
    protected String mapId;

    /**
     * True to use 3D mode otherwise false
     */
    protected boolean threeDMode = true;

    /**
     * True to use animation otherwise false
     */
    private boolean animated = true;
    /**
     * To know if currently on Destroy is done
     */
    private boolean disposed = false;

    /**
     * The hosting activity; used for dialogs, resources, APK assets and every MapStorage path
     * lookup.
     */
    protected Context context;

    /**
     * To know if Rotation of this map is enabled
     */
    private boolean rotationEnabled = true;

    /**
     * Current level count
     */
    protected int levelCount = 1;

    /**
     * Levels between.
     */
    protected int levelHeight = 10;

    /**
     * Created in onDatabaseReady after initDatabase, so its constructor sees the visibility config
     * that was just loaded.
     */
    private com.hdm_i.dm.android.mapcore.Visibility.Delegate visibilityDelegate = null;
    /**
     * Null until onDatabaseReady; the upload methods return early while it is null, and
     * loadProjectionDefinition and createScene dereference it, so DataInitTask is started only
     * after it is created.
     */
    private AssetsManager assetsManager = null;

    /**
     * Both configs are filled by initDatabase; each falls back to a fresh default instance when
     * its file cannot be read or parsed.
     */
    private MapVisibilityConfig visibilityConfig;
    private MapConfig mapConfig;

    float initialX = 555078.6f, initialY = 5797401.5f, initialZoom = 4.15f;

    /**
     * -1 until something is highlighted; setSingleObjectHighlighted un-highlights this id first,
     * so its first call passes -1.
     */
    private long lastGeoId = -1;
    private long pendingId = -1;
    private int defaultLevel;

    /**
     * File names of the map's resources; getMapConfig overrides single entries from the map plist,
     * and createScene resolves each name through MapStorage.resolveFilePath.
     */
    protected class MapConfig {
        String androidSdkVersion;
        String fontPlist = "map_font.plist";
        String fontTexture = "map_font.pvr";
        String materialsPlist = "map_materials.plist";
        String typeIconsPlist = "map_type_icons.plist";
        String iconsPlist = "map_icons.plist";
        String textures[] = { "texture-0.pvr" };
        /**
         * File name handed to DatabaseHelper in initDatabase; createScene uses a fixed name
         * instead of this field.
         */
        String database = "mapdata.sqlite3";

        public MapConfig() {
        }
    }

    /**
     * low level class for parsing configuration
     */
    public class MapVisibilityConfig {
        /**
         * One subtype's distance window; applyVisibilityConfig turns it into a subtypeRanges entry
         * keyed by (type, subtype) that takes precedence over the type's own window.
         */
        public class SubtypeRange {
            @SerializedName("subtype") public int subtype;
            @SerializedName("min_distance") public Float minDistance;
            @SerializedName("max_distance") public Float maxDistance;
        }

        /**
         * Distance window for one type; the type value indexes 512-entry arrays, so a value
         * outside 0..511 throws inside applyVisibilityConfig and drops the whole config to the
         * defaults.
         */
        public class TypeRange {
            @SerializedName("type") public int type;
            @SerializedName("min_distance") public Float minDistance;
            @SerializedName("max_distance") public Float maxDistance;

            /**
             * Iterated without a null check; when the JSON has no subtypes key Gson leaves this
             * null, the loop throws, and applyVisibilityConfig falls back to the defaults.
             */
            @SerializedName("subtypes") public SubtypeRange[] subtypes;
        }

        /**
         * Global window copied to every type before per-type overrides; these initialisers also
         * apply when parsing fails and a new instance is returned.
         */
        @SerializedName("min_distance") public Float minDistance = 0f;
        @SerializedName("max_distance") public Float maxDistance = Float.POSITIVE_INFINITY;
        /**
         * Null when the key is absent, which makes the loop in applyVisibilityConfig throw and
         * select the default visibility.
         */
        @SerializedName("types") public TypeRange[] types;
    }

    /**
     * Stays null when the fragment already holds loaded map data; getLevelCount and getMapObject
     * check for that.
     */
    private DatabaseHelper databaseHelper;

    /**
     * Creates new object.
     *
     * @param activity activity that hosts the map
     */
    public MapView(Activity activity) {
        super(activity);
        context = activity;
    }

    /**
     * Entry point of the loading chain; AsyncTask.execute must be called on the UI thread, so this
     * must be too.
     */
    public void loadMap() {
        this.mapId = MapHdmViewerFragment.defaultMapId;
        initDatabaseTask = new InitDatabaseTask();
        initDatabaseTask.execute();
    }

    /**
     * Runs on the UI thread from onDatabaseReady; both configs are loaded every time, the database
     * only when no map data is already loaded.
     */
    public void initDatabase() {
        visibilityConfig = getMapVisibilityConfig();
        mapConfig = getMapConfig();
        if (MapHdmViewerFragment.loadedMapData == null) {
            databaseHelper = new DatabaseHelper(context, mapConfig.database );
            try
            {
                // prepareDatabase runs before openDatabase; an exception from either is only
                // printed, so the helper stays assigned whether or not it opened.
                getDatabaseHelper().prepareDatabase();
                getDatabaseHelper().openDatabase();
            }
            catch (SQLException e) {
                e.printStackTrace();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isAnimated() {
        return animated;
    }

    public void setIsAnimated(boolean animated) {
        this.animated =animated;
    }

    public void setRotationEnabled(boolean enable) {
        rotationEnabled = enable;
    }

    public DatabaseHelper getDatabaseHelper() {
        return databaseHelper;
    }

    public long getLastGeoId() {
        return lastGeoId;
    }

    public void setLastGeoId(long lastGeoId) {
        this.lastGeoId = lastGeoId;
    }

    /**
     * Converts a Vec2 in int coordinates to a Vec2 in coordinates WGS84.
     *
     * @param v Vec2 in int coordinates.
     * @return Vec2 in coordinates WGS84.
     */
    public Vec2 toWgs84(Vec2 v) {
        // Projection transforms a double array in place; the result is narrowed to float, whose
        // spacing near a UTM northing such as 5,797,401 is 0.5 units.
        double[] xy = new double[] { v.getX(), v.getY() };
        projection.transformToWGS84(xy);
        Vec2 vGeo = new Vec2((float) xy[0], (float) xy[1]);
        return vGeo;
    }

    /**
     * Converts a Vec2 in WGS84 coordinates to a Vec2 in int coordinates.
     *
     * @param vGeo Vec2 in WGS84 coordinates.
     * @return Vec2 in int coordinates.
     */
    public Vec2 fromWgs84(Vec2 vGeo) {
        double[] xy = new double[]{ vGeo.getX(), vGeo.getY() };
        // Same in-place transform in the other direction, again narrowed to float on return.
        projection.transformFromWGS84(xy);
        Vec2 v = new Vec2((float) xy[0], (float) xy[1]);
        return v;
    }

    /**
     * Keeps bounds and level and precomputes the midpoint; for minX 0, maxX 10, minY 20, maxY 40
     * the center is (5, 30), with the division done in float after the cast of the sum.
     */
    public static class GeoRegion {

        private com.hdm_i.dm.android.mapcore.MapView.Vec2 center;
        private double minY, minX, maxY;
        private int level;

        public GeoRegion(double minY, double maxY, double minX, double maxX, int level) {
            this.minY = minY;
            this.maxY = maxY;
            this.minX = minX;
            this.maxY = maxY;
            this.level = level;
            this.center = new com.hdm_i.dm.android.mapcore.MapView.Vec2(
                    (float) (minX + maxX) / 2,
                    (float) (minY + maxY) / 2
            );
        }

        public com.hdm_i.dm.android.mapcore.MapView.Vec2 getCenter() {
            return center;
        }
    }

    public interface ReadyDelegate {

        /**
         * Called when scene of map is loaded after database
         */
        void onReady();

    }

    /**
     * Stored only; the load delegate reads the field when loading finishes.
     */
    public void setReadyDelegate(ReadyDelegate delegate) {
        this.readyDelegate = delegate;
    }

    public ReadyDelegate getReadyDelegate() {
        return readyDelegate;
    }

    public AssetsManager getAssetsManager() {
        return assetsManager;
    }

    public DateUtils2 getObjectMapping() {
        return objectMapping;
    }

    /**
     * Disposes the library view first, then the owned resources; every step checks for null, so a
     * second call only repeats the logging and the dialog dismissal.
     */
    @Override
    public void dispose() {
        DebugLog.info("demo::MapView", "Disposing...");

        super.dispose();
        if (objectMapping != null) {
            objectMapping.closeDatabase();
            objectMapping = null;
        }

        if (scene != null) {
            scene.dispose();
            scene = null;
        }

        // Checked by DataInitTask.initScene, so a task that finishes after dispose builds no
        // scene.
        disposed = true;

        if (loadingDialog != null) loadingDialog.dismiss();


        DebugLog.info("demo::MapView", "Disposed.");
    }

    /**
     * Closes without clearing the reference, unlike dispose, which closes and sets it to null.
     */
    private void closeObjectMapping() {
        if (objectMapping != null) objectMapping.closeDatabase();
    }

    /**
     * Resolves the map database through assetsManager; when a path is found the static projection
     * is rebuilt from the definition plus that file, otherwise the current projection stays in
     * use.
     */
    private void loadProjectionDefinition() {

        String filePath = assetsManager.getResourcePath(MapStorage.resolveFilePath(context, "mapdata.sqlite3"));
        if (!TextUtils.isEmpty(filePath)) {
            DebugLog.logInfo("PROJECTION_DEFINITION default: " + projectionDefinition);
            projection = new Projection(projectionDefinition, filePath);
            DebugLog.logInfo("PROJECTION_DEFINITION from mapdata: " + projectionDefinition);
        }
    }

    /**
     * Builds the Scene from mapConfig names, each resolved through MapStorage; raw data uses the
     * map path from MapModule2 with fixed database and extrusion file names, and the texture list
     * is converted to an array of the same length.
     */
    private Scene createScene() {
        List<String> textures = new ArrayList<>();
        for (String texture : mapConfig.textures ) {
            textures.add(MapStorage.resolveFilePath(context, texture) );
        }
        Scene res = new Scene(
            assetsManager,
            new Scene.RawData(
                MapModule2.getInstance().getMapPath(),
                MapStorage.resolveFilePath(context, "mapdata.sqlite3"),
                MapStorage.resolveFilePath(context, "map_extrude.plist")
            ),
            new Scene.Materials(
                MapStorage.resolveFilePath(context, mapConfig.materialsPlist),
                MapStorage.resolveFilePath(context, mapConfig.typeIconsPlist)
            ),
            new Scene.Font(
                MapStorage.resolveFilePath(context, mapConfig.fontPlist),
                MapStorage.resolveFilePath(context, mapConfig.fontTexture)
            ),
            new Scene.Textures(
                MapStorage.resolveFilePath(context, mapConfig.iconsPlist),
                textures.toArray(new String[textures.size()])
            )
        );

        return res;
    }

    /**
     * Per visibility query the library calls beforeStart, then process, then afterFinish;
     * beforeStart takes the lock and computes the squared vertical eye distance, process rates
     * each object, afterFinish releases the lock. All limits are stored squared so no square root
     * is needed.
     */
    protected class ObjectVisibilityDelegate implements com.hdm_i.dm.android.mapcore.Visibility.Delegate {
        /**
         * Written under the lock in beforeStart and read in process for the same query.
         */
        protected float eyeDistanceSqr = 0f;
        /**
         * Indexed by object type; a true entry hides every object of that type before any distance
         * test.
         */
        protected final boolean[] typeHidden;
        protected final float[] defaultMinDistance;
        /**
         * Squared distance limits per type index 0..511, filled by applyVisibilityConfig or
         * applyDefaultVisibility.
         */
        protected final float[] maxDistanceByType;
        protected final float[] minDistanceByType;
        protected final Set<Pair<Short, Short> > hiddenSubtypes;
        /**
         * Squared (min, max) window per (type, subtype) pair; an entry here replaces the type
         * window for that pair.
         */
        protected final HashMap<Pair<Short, Short>, Pair<Float, Float> > subtypeRanges;
        /**
         * Held from beforeStart to afterFinish; a ReentrantLock must be released by the thread
         * that took it, so both callbacks must run on the same thread.
         */
        protected final ReentrantLock lock;

        /**
         * Reads the outer visibilityConfig, so it must be constructed after initDatabase has
         * loaded it.
         */
        public ObjectVisibilityDelegate() {
            typeHidden = new boolean[512];
            defaultMinDistance = new float[512];
            maxDistanceByType = new float[512];
            minDistanceByType = new float[512];
            hiddenSubtypes = new HashSet<Pair<Short, Short>>();
            subtypeRanges = new HashMap<Pair<Short, Short>, Pair<Float, Float>>();
            lock = new ReentrantLock();
            applyVisibilityConfig();
        }

        /**
         * Copies the global window to all 512 types, then applies per-type windows and collects
         * subtype windows; min_distance 100 is stored as 10000, infinity stays infinity. Any
         * RuntimeException (null list, null Float, type outside 0..511) clears the subtype map and
         * applies the defaults, which rewrite every array entry, so no half-applied config
         * remains.
         */
        private void applyVisibilityConfig() {
            if (visibilityConfig != null) {
                try {
                    for (int i = 0; i < 512; ++i) {
                        minDistanceByType[(short)i] = square(visibilityConfig.minDistance);
                        maxDistanceByType[(short)i] = square(visibilityConfig.maxDistance);
                        // Float.MIN_VALUE squared underflows to 0 in float arithmetic.
                        defaultMinDistance[(short)i] = square(Float.MIN_VALUE);
                    }
                    for (MapVisibilityConfig.TypeRange ti : visibilityConfig.types) {
                        minDistanceByType[ti.type] = square(ti.minDistance);
                        maxDistanceByType[ti.type] = square(ti.maxDistance);
                        for (MapVisibilityConfig.SubtypeRange si : ti.subtypes) {
                            Pair<Short, Short> typeSubtype = new Pair<Short, Short>((short)ti.type, (short)si.subtype);
                            Pair<Float, Float> distanceRange = new Pair<Float, Float>(
                                square(si.minDistance),
                                square(si.maxDistance)
                            );
                            subtypeRanges.put(typeSubtype, distanceRange);
                        }
                    }
                }
                catch (RuntimeException e) {
                    subtypeRanges.clear();
                    applyDefaultVisibility();
                }
            }
            else applyDefaultVisibility();
        }

        /**
         * Every type is visible at any distance except types 6 and 7, which need a squared
         * distance of at least 22500; an eye 100 units above the level gives 10000 and hides them.
         */
        private void applyDefaultVisibility() {

            for (int i = 0; i < 512; ++i) {
                maxDistanceByType[(short)i] = Float.POSITIVE_INFINITY;
                minDistanceByType[(short)i] = 0f;
                defaultMinDistance[(short)i] = 0f;
            }

            minDistanceByType[ 6] = 150f * 150f;
            minDistanceByType[ 7] = 150f * 150f;

            defaultMinDistance[ 2] = 150f * 150f;
            defaultMinDistance[ 0] = 150f * 150f;
        }

        @Override
        public void beforeStart(com.hdm_i.dm.android.mapcore.Visibility.ObjectsQuery query) {
            // The camera is read before taking the lock.
            final float eyeHeight = MapView.this.getCamera().getEye().getZ();
            lock.lock();
            // Each level is treated as 10 units high; an eye at z 45 over level 2 gives dz 25 and
            // eyeDistanceSqr 625. Squaring also makes the sign of dz irrelevant.
            final float dz = eyeHeight - query.world.level * 10.0f;
            eyeDistanceSqr = dz * dz;
        }

        @Override
        public void afterFinish(com.hdm_i.dm.android.mapcore.Visibility.ObjectsQuery query) {
            lock.unlock();
        }

        @Override
        public void process(com.hdm_i.dm.android.mapcore.Visibility.ObjectsQuery query) {
            // Writes 0 or 31 into the query's visibility array for every object: objects above the
            // current level are hidden, type 1 is hidden above level 1 during a special event, and
            // all others pass the hidden-type, subtype-window and type-window tests in that order.
            final int levelIndex = query.world.level;
            com.hdm_i.dm.android.mapcore.Visibility.Objects objects = query.objects;
            final int size = objects.count;
            final long[] ids = objects.id;
            final int[] levels = objects.level;
            final short[] types = objects.type;
            final short[] subtypes = objects.subtype;
            final float[] distancesSqr = objects.distanceSqr;
            final int[] visibilities = objects.visibility;
            for (int inputIndex = 0; inputIndex < size; inputIndex++) {
                // Decrements the level in the query's own array before the level test, so such
                // objects appear one level earlier; an object on level 3 becomes 2 and is shown
                // when the current level is 2.
                if ((types[inputIndex] == 0) && (subtypes[inputIndex] == 11)) {
                    levels[inputIndex]--;
                }
                // Objects whose level is higher than the current one are hidden; objects on the
                // same or lower levels go on to the other checks.
                if (levelIndex < levels[inputIndex]) {
                    visibilities[inputIndex] = 0;
                }
                else if (types[inputIndex] == 1 && query.world.level> 1 && MapModule2.getInstance().isSpecialEvent()) {
                    // MapModule2 is asked for the special-event flag once per type 1 object on
                    // levels above 1.
                    visibilities[inputIndex] = 0;
                }
                else {
                    // Visible by default; the checks below may reset it to 0.
                    visibilities[inputIndex] = 31;

                    // если тип объекта скрыт то не отображать
                    if (typeHidden[types[inputIndex]]) {
                        // A hidden type skips both distance tests.
                        visibilities[inputIndex] = 0;
                        continue;
                    }
                    // distance range of the type and subtype pair
                    Pair<Short, Short> typeSubTypePair = new Pair<Short, Short>(types[inputIndex], subtypes[inputIndex]);
                    // Bounds are inclusive; for a window of 100 to 400, an eye 250 away gives
                    // 62500, which lies between 10000 and 160000, so the object shows.
                    if (subtypeRanges.containsKey(typeSubTypePair)) {
                        final Pair<Float, Float> distanceRange = subtypeRanges.get(typeSubTypePair);
                        if (
                            eyeDistanceSqr >= distanceRange.first &&
                            eyeDistanceSqr <= distanceRange.second
                        )
                            visibilities[inputIndex] = 31;
                        else visibilities[inputIndex] = 0;
                    }
                    // distance range of the type applies when the pair has no subtype range
                    else if ((eyeDistanceSqr < minDistanceByType[types[inputIndex]]) || (eyeDistanceSqr > maxDistanceByType[types[inputIndex]])) {
                        // Only a squared distance strictly below the minimum or above the maximum
                        // hides the object, so the bounds themselves count as visible.
                        visibilities[inputIndex] = 0;
                    } else {
                        visibilities[inputIndex] = 31;
                    }
                }
            }
        }

        /**
         * A null Float argument is auto-unboxed and throws, which applyVisibilityConfig catches
         * and turns into the default visibility.
         */
        private float square(float v) {
            return v * v;
        }

    }

    /**
     * Any failure opening or parsing the file returns a fresh instance with window 0 to infinity
     * and no types, which leads the delegate to the default visibility.
     */
    private MapVisibilityConfig getMapVisibilityConfig() {
        MapVisibilityConfig result = new MapVisibilityConfig();

        try {
            InputStream input = MapStorage.openVisibilityConfig(context);

            GsonBuilder gsonBuilder = new GsonBuilder();
            // Registered for the boxed Float class, so the adapter handles every Float field of
            // the config classes.
            gsonBuilder.registerTypeAdapter(Float.class, new TypeAdapter<Object>() {

                @Override
                public Object read(JsonReader in) throws IOException {
                    return readFloat(in);
                }


                @Override
                public void write(JsonWriter out, Object value) throws IOException {
                    writeFloat(out, (Float)value);
                }

                public void writeFloat(JsonWriter out, Float value) throws IOException {
                    // Writes infinity as JSON null, the inverse of readFloat.
                    if(value == null || value == Float.POSITIVE_INFINITY)
                        out.nullValue();
                    else
                        out.value(value);
                }

                // JSON null reads as positive infinity, so a null max_distance means no upper
                // limit; nextString also accepts number tokens, and text that does not parse, such
                // as "abc", becomes 0.
                public Float readFloat(JsonReader reader) throws IOException {
                    if(reader.peek() == JsonToken.NULL) {
                        reader.nextNull();
                        return Float.POSITIVE_INFINITY;
                    }
                    String value = reader.nextString();
                    try {
                        return Float.valueOf(value);
                    } catch(NumberFormatException e) {
                        return 0f;
                    }
                }

            });
            Gson gson = gsonBuilder.create();
            result = gson.fromJson(
                    new JsonReader(
                            new InputStreamReader(input, "UTF-8")
                    ),
                    MapVisibilityConfig.class
            );
        }
        catch (Exception e) {
            e.printStackTrace();
            return new MapVisibilityConfig();
        }

        return result;
    }

    /**
     * Each plist key overrides its default only when it holds a value of the expected type; any
     * exception, including a root that is not a dictionary, discards all overrides and returns
     * pure defaults.
     */
    private MapConfig getMapConfig() {
        MapConfig res = new MapConfig();
        try {
            NSDictionary rootDict = (NSDictionary)PropertyListParser.parse(
                MapStorage.openMapConfig(context)
            );

            NSObject valueFont = rootDict.get("font");
            if ( valueFont instanceof NSString ) res.fontPlist = ((NSString)valueFont).getContent();

            NSObject valueDatabase = rootDict.get("dataBase");
            if ( valueDatabase instanceof NSString ) res.database = ((NSString)valueDatabase).getContent();

            NSObject valueSdkVersion = rootDict.get("androidSdkVersion");
            if ( valueSdkVersion instanceof NSString ) res.androidSdkVersion = ((NSString)valueSdkVersion).getContent();

            NSObject valueIcons = rootDict.get("icons");
            if ( valueIcons instanceof NSString ) res.iconsPlist = ((NSString)valueIcons).getContent();

            NSObject valueTextures = rootDict.get("textures");
            if ( valueTextures instanceof NSArray) {
                NSObject[] listTextures = ((NSArray)valueTextures).getArray();
                // The array is sized to the full list; strings are packed to the front in order,
                // so for [a, 5, b] the result is [a, b, null].
                res.textures = new String[listTextures.length];
                int i = 0;
                for ( NSObject texture : listTextures )
                    if ( texture instanceof NSString )
                        res.textures[i++] = ((NSString)texture).getContent();
            }

            NSObject valueMaterials = rootDict.get("materials");
            if ( valueMaterials instanceof NSString ) res.materialsPlist = ((NSString)valueMaterials).getContent();

            NSObject valueTypeIcons = rootDict.get("iconType");
            if ( valueTypeIcons instanceof NSString ) res.typeIconsPlist = ((NSString)valueTypeIcons).getContent();
        }
        catch (Exception e) {
            return new MapConfig();
        }

        return res;
    }

    /**
     * Registers every APK asset under the folder named by MapStorage.getMapVersion with its bare
     * name and its asset path; a null listing or missing assetsManager makes it a no-op, and an
     * IOException is only printed.
     */
    private void uploadAssets() {
        final String root = MapStorage.getMapVersion(context);
        try {
            String[] assetNames = context.getAssets().list(root);
            if (assetNames == null) return;
            if (assetsManager == null) return;

            for (String assetName : assetNames) {
                final String fullAssetPath = root + File.separator + assetName;
                String uploadedName = assetName;
                assetsManager.uploadResource(uploadedName, fullAssetPath);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers each entry of the directory, files and subdirectories alike, under its name
     * resolved by MapStorage and its absolute path; a missing directory or a null listFiles result
     * uploads nothing.
     */
    private void uploadFiles(String fullAssetPath) {
        File fullAssetDir = new File(fullAssetPath);
        if (fullAssetDir.exists()) {
            File fullAssetDirFiles[] = fullAssetDir.listFiles();
            if (fullAssetDirFiles == null) return;
            if (assetsManager == null) return;

            for (File fullAssetFileOrDir : fullAssetDirFiles) {
                final String fullAssetPathLoc = fullAssetFileOrDir.getAbsolutePath();
                String assetName = fullAssetFileOrDir.getName();
                String uploadedName = MapStorage.resolveFilePath(context, assetName);
                assetsManager.uploadResource(uploadedName, fullAssetPathLoc);
            }
        }
    }

    /**
     * Same registration scheme as uploadFiles, used for the hdmmap folder under the external map
     * root.
     */
    private void uploadFilesFromPath(String fullAssetPath) {
        File fullAssetDir = new File(fullAssetPath);
        if (fullAssetDir.exists()) {
            File fullAssetDirFiles[] = fullAssetDir.listFiles();
            if (fullAssetDirFiles == null) return;
            if (assetsManager == null) return;

            for (File fullAssetFileOrDir : fullAssetDirFiles) {
                final String fullAssetPathLoc = fullAssetFileOrDir.getAbsolutePath();
                String assetName = fullAssetFileOrDir.getName();
                String uploadedName = MapStorage.resolveFilePath(context, assetName);
                assetsManager.uploadResource(uploadedName, fullAssetPathLoc);
            }
        }
    }

    public interface TapListener {
        void onTap(long[] layers, long[] ids, com.hdm_i.dm.android.mapcore.MapView.Vec3[] positions);
    }

    protected TapListener tapListener;

    /**
     * Stores the listener on this view and installs a tap delegate on source; the delegate reads
     * tapListener at tap time, so a later call with the same source can swap it. A null source
     * only stores the listener.
     */
    protected void attachTapListener(MapView source, TapListener listener) {
        this.tapListener = listener;
        if (source == null) return;
        source.setTapDelegate(new com.hdm_i.dm.android.mapcore.MapView.TapDelegate() {
            @Override
            public void onSingleTap(long[] layers, long[] ids, com.hdm_i.dm.android.mapcore.MapView.Vec3[] positions) {
                if (tapListener != null) {
                    com.hdm_i.dm.android.mapcore.MapView.Vec3[] copies;
                    // Positions are copied into new Vec3 objects and a null array becomes an empty
                    // one; layers and ids are passed on unchanged.
                    if ( positions != null ) {
                        copies = new com.hdm_i.dm.android.mapcore.MapView.Vec3[positions.length];
                        for ( int i = 0; i<positions.length; ++i ) {
                            com.hdm_i.dm.android.mapcore.MapView.Vec3 position = positions[i];
                            copies[i] = new com.hdm_i.dm.android.mapcore.MapView.Vec3(
                                position.getX(),
                                position.getY(),
                                position.getZ()
                            );
                        }
                    }
                    else {
                        copies = new com.hdm_i.dm.android.mapcore.MapView.Vec3[0];
                    }
                    tapListener.onTap(
                        layers,
                        ids,
                        copies
                    );
                }
            }
        });
    }

    /**
     * Applies the new mode at once, using the current animated flag.
     */
    public void set3DMode(boolean activate) {
        threeDMode = activate;
        applyRotation(threeDMode, animated);
    }

    public boolean is3DMode() {
        return threeDMode;
    }

    protected void applyRotation(boolean threeDMode, boolean animated) {
        applyRotationToView(this, threeDMode, animated);
    }

    /**
     * The top rotation is 0 in both modes; the bottom rotation is a fixed angle in 3D and 0 in 2D.
     */
    private void applyRotationToView(MapView mapView, boolean threeDMode, boolean animated) {

        if (mapView == null) {
            return;
        }
        float rotYTop = rotateYTopFor(threeDMode);
        float rotYBottom = rotateYBottomFor(threeDMode);

        mapView.setRotateYTop(rotYTop, animated);
        mapView.setRotateYBottom(rotYBottom, animated);
    }

    private static float rotateYTopFor(boolean threeDMode) {
        return rotationFor(threeDMode, 0f, 0f);
    }

    private static float rotateYBottomFor(boolean threeDMode) {
        return rotationFor(threeDMode, 0.9424778f, 0f);
    }

    private static float rotationFor(boolean threeDMode, float for3D, float for2D) {
        return (!threeDMode) ? for2D : for3D;
    }

    /**
     * Wraps a copy of the point in a one-element array, so the argument is never passed to
     * projectPoints, and returns a new Vec3 built from the array's first slot after projection.
     */
    public Vec3 projectPoint(Vec3 point) {
        Vec3 oneInArray[] = new Vec3[] { new Vec3(point.getX(), point.getY(), point.getZ()) };
        projectPoints(oneInArray);
        Vec3 oneOutArray = oneInArray[0];
        return new Vec3(oneOutArray.getX(), oneOutArray.getY(), oneOutArray.getZ());
    }

    /**
     * Null or empty input is a no-op; otherwise copies are projected and each slot of the caller's
     * array is replaced by a new Vec3, so the original objects are not modified.
     */
    public void projectPointsInPlace(Vec3[] pointsInPlace) {

        if (pointsInPlace == null) return;
        else if (pointsInPlace.length == 0) return;

        Vec3 pointsInArray[] = new Vec3[pointsInPlace.length];
        for (int i = 0; i < pointsInPlace.length; ++i) {
            pointsInArray[i] = new  Vec3(pointsInPlace[i].getX(), pointsInPlace[i].getY(), pointsInPlace[i].getZ());
        }
        projectPoints(pointsInArray);
        for (int i = 0; i < pointsInPlace.length; ++i) {
            pointsInPlace[i] = new Vec3(
                    pointsInArray[i].getX(),
                    pointsInArray[i].getY(),
                    pointsInArray[i].getZ()
            );
        }
    }

    public Projection getProjection() {
        return projection;
    }

    /**
     * Refreshes the cached count from the database's maximum level whenever a helper exists;
     * otherwise returns the last stored value, initially 1.
     */
    public int getLevelCount() {
        if (getDatabaseHelper() != null)
            levelCount = getDatabaseHelper().levelQuery.getMaxLevel();
        return levelCount;
    }
    public GeoPolygon getMapObject(long geoId) {
        if (getDatabaseHelper() != null)
            return getDatabaseHelper().polygonQuery.getPolygon(geoId);
        return null;
    }

    public void setLevelCount(int count) {
        levelCount = count;
    }

    /**
     * Set level of building on map that user opened
     * @param level level
     */
    public void setDefaultLevel(int level ){
        this.defaultLevel = level;
    }

    public int getDefaultLevel(){
        return defaultLevel;
    }

    public int getLevelHeight() {
        return levelHeight;
    }

    public void setLevelHeight(int levelHeight) {
        this.levelHeight = levelHeight;
    }

    public void setMapTapListener(TapListener listener) {
        attachTapListener(this, listener);
    }

    /**
     * Un-highlights the previous object before highlighting the new one; passing the current id
     * again un-highlights and re-highlights it.
     */
    public void setSingleObjectHighlighted(long id) {
        setObjectHighlighted(getLastGeoId(), false, animated);
        setObjectHighlighted(id, true, animated);
        setLastGeoId(id);
    }

    public DataInitTask getDataInitTask() {
        return dataInitTask;
    }
    public InitDatabaseTask getInitDatabaseTask() { return initDatabaseTask;}
    public DataUpdateTask getDataUpdateTask() { return dataUpdateTask;}

    public MapVisibilityConfig getMapViewMapVisibilityConfig() {
        return visibilityConfig;
    }


    /**
     * With set true an existing dialog only gets its message changed and is not shown again; with
     * no dialog a new one is created, made non-cancelable and shown.
     */
    public void setRoutingProgressDialog(boolean set) {
        if(set) {
            if(loadingDialog == null) {
                loadingDialog = new ProgressDialogBuilder(context).createDialog();
                loadingDialog.setMessage("Initializing routing...");
                loadingDialog.setCancelable(false);
                loadingDialog.show();
            }
            else{
                loadingDialog.setMessage("Initializing routing...");
            }
        }
        else {
            loadingDialog.dismiss();
        }
    }



    /**
     * Uploads map files on the background thread, then builds and installs the scene on the UI
     * thread.
     */
    public class DataInitTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            return uploadRawDataInBackground(params);
        }

        protected Void uploadRawDataInBackground(Void... params) {
            DebugLog.info("demo::MapView", "Uploading raw data...");
            uploadAssets();
            uploadFiles(MapStorage.getMapDir(context));
            uploadFilesFromPath(MapStorage.externalMapRoot + "/hdmmap");
            DebugLog.info("demo::MapView", "Raw data uploaded.");
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            initScene(aVoid);
        }

        protected void initScene(Void aVoid) {
            super.onPostExecute(aVoid);

            // After dispose no delegate, projection or scene is set up.
            if (disposed) return;
            //Set the delegate to a MapView for setting MapLoadDelegate
            setLoadDelegate(new LoadDelegate() {
                @Override
                public void onStartLoad() {
                    DebugLog.info("demo::MapView", "Map view started to loading data.");
                }

                @Override
                public void onFinishLoad() {
                    DebugLog.info("demo::MapView", "Map view finished loading data.");
                    // onReady fires only after the library has finished loading the scene set
                    // below.
                    if (readyDelegate != null) readyDelegate.onReady();
                }

                @Override
                public void onFailLoad(int code) {
                    // On failure only an error is logged; readyDelegate is not called and the code
                    // is ignored.
                    DebugLog.error("demo::MapView", "Error while setting Delegate of MapView");
                }
            });

            DebugLog.info("demo::MapView", "Creating mapping...");
            closeObjectMapping();
            DebugLog.info("demo::MapView", "Mapping created.");
            DebugLog.info("demo::MapView", "Initing ProjectionDefinition...");
            // Runs after the uploads in doInBackground, so the resource lookup sees the registered
            // files.
            loadProjectionDefinition();
            DebugLog.info("demo::MapView", "ProjectionDefinition inited.");
            DebugLog.info("demo::MapView", "Creating scene...");
            // The scene is kept in a field so dispose can release it.
            scene = createScene();
            setScene(scene);
            DebugLog.info("demo::MapView", "Scene created.");
        }
        @Override
        protected void onCancelled() {
            loadingDialog.dismiss();
            super.onCancelled();
        }
    }
    public class InitDatabaseTask extends AsyncTask<Void, Void, Void>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created on the UI thread before the background work starts, and cannot be dismissed
            // by the user.
            loadingDialog = new ProgressDialogBuilder(context).createDialog();
            loadingDialog.setMessage(context.getResources().getString(R.string.loading));
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            return initDatabaseInBackground(params);
        }

        /**
         * Does nothing when map data is already loaded; otherwise, when MapDataManager reports an
         * update, downloads the zip and deletes stale maps, then always unzips the map for mapId.
         */
        protected Void initDatabaseInBackground(Void... params) {
            if (MapHdmViewerFragment.loadedMapData== null) {
                if (MapDataManager.getUpToDate()) {
                    // The session lookup and prepare call run only on API 23 or newer; older
                    // versions go straight to the download.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        long eventId = Application.getInstance().getCurrentEventId();
                        String url = Application.getInstance().getSession(eventId).getMapHDMobilModuleDao().load(mapId).getUrl();
                        MapDataManager.prepare(eventId, mapId, url, true);
                    }

                    MapDataManager.downloadZip(mapId);
                    MapDataManager.deleteStaleMaps();
                }

                MapDataManager.unzipMap(mapId);

            }
            return null;
        }
        @Override
        protected void onCancelled() {
            loadingDialog.dismiss();
            super.onCancelled();
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            onDatabaseReady(aVoid);
        }

        /**
         * Order matters: initDatabase loads the configs, the AssetsManager exists before
         * DataInitTask uploads into it, and the visibility delegate is built after the config is
         * available.
         */
        protected void onDatabaseReady(Void aVoid) {

            super.onPostExecute(aVoid);
            initDatabase();

            final String DEFAULT_TIMEZONE = "America/Chicago";
            final String DEFAULT_TIME = "2015-03-12T00:00:00";

            try {
                // On a parse failure the current time is used instead.
                activeTime = DateUtils2.parseEpochSeconds2(DEFAULT_TIME, DEFAULT_TIMEZONE);
            }
            catch (ParseException e) {
                DebugLog.error("demo::MapView", "Error: " + e);
                activeTime = DateUtils2.nowEpochSeconds();
            }
            final Date activeDate = DateUtils2.toDate(activeTime);
            DateFormat utcFormat = DateUtils2.createDateFormat("UTC");
            DateFormat localFormat = DateUtils2.createDateFormat(DEFAULT_TIMEZONE);

            // The same instant is formatted in UTC and in the default zone for the log line below.
            final String activeDateUTC = utcFormat.format(activeDate);
            final String activeDateLocal = localFormat.format(activeDate);

            DebugLog.info("demo::MapView",
                    "MAP ACTIVE TIME: " + activeTime +
                            " UTC: " + activeDateUTC +
                            " LOCAL: " + activeDateLocal
            );

            assetsManager = new AssetsManager(context);
            dataInitTask = new DataInitTask();
            dataInitTask.execute();

            // Opaque ARGB background color for the map view.
            setBackgroundColor(0xfff4f3f0);
            visibilityDelegate = new ObjectVisibilityDelegate();
            setVisibilityDelegate(visibilityDelegate);
        }

    }
    /**
     * Deprecated; its background work does nothing and returns null.
     */
    @Deprecated
    public class DataUpdateTask extends AsyncTask<Void, Void, Void>{
        MapView owner;

        @Override
        protected Void doInBackground(Void... params) {
            return updateInBackground(params);
        }

        protected Void updateInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onCancelled() {
            owner.loadingDialog.dismiss();
            super.onCancelled();
        }
    }
}
