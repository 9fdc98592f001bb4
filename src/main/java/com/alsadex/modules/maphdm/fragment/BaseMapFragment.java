/*
 * Hosts an indoor map view in a fragment that survives activity recreation. setupMapView creates
 * or reuses the MapView, loads the model lists once, registers the tap, ready and camera
 * callbacks, and adds the view to a container. When the map reports ready, createWaypointItems
 * either records the first state and moves to the start position, or reapplies the stored state,
 * and then calls the subclass hooks. The view is removed from its parent on stop and when the view
 * is destroyed; on destruction its delegates are also cleared and its scene disposed. The inner
 * VisibilityDelegate decides, for each query, which map objects show, using the level, hidden
 * types, hidden type/subtype pairs and squared eye-height distance ranges, all guarded by a lock.
 */
package com.alsadex.modules.maphdm.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.alsadex.Application;
import com.alsadex.data.MapModule2;
import com.alsadex.data.ProfileModule;
import com.alsadex.data.VisitModule;
import com.alsadex.button.theme.MapHdTile;
import com.alsadex.goomeo.R;
import com.alsadex.models.ListElement;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.map.viewer.BasicMapViewerFragment;
import com.alsadex.modules.maphdm.map.MapView;
import com.alsadex.modules.maphdm.map.database.layers.MapLayerItem;
import com.alsadex.modules.maphdm.map.mapoverlay.MapLabelOverlayLayout;
import com.alsadex.modules.maphdm.map.mapoverlay.MapOverlayController;
import com.alsadex.modules.maphdm.views.BubbleView;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.StringUtils;
import com.hdm_i.dm.android.mapcore.MapView.CameraDelegate;
import com.hdm_i.dm.android.mapcore.MapView.Vec2;
import com.hdm_i.dm.android.mapcore.MapView.Vec3;
import com.hdm_i.dm.android.mapcore.MapViewState;
import com.hdm_i.dm.android.mapcore.Scene;
import com.hdm_i.dm.android.mapcore.Visibility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Subclasses must implement onMapInitialized, which runs only after the map is ready and its state
 * has been set; onMapStateRestored runs just before it and is empty here.
 */
public abstract class BaseMapFragment extends BasicMapViewerFragment<MapModule2, MapHdTile> implements MapView.TapListener, BubbleView.BubbleClickListener {

	/**
	 * These static flags are shared by every instance; startGeoIdEnabled decides whether
	 * moveToStartPosition jumps to the module's start object.
	 */
	public static String startGeoIdTag;
	public static boolean firstLoad;
	public static boolean startGeoIdEnabled;

	/**
	 * Set only when the host is a GEMainActivity and cleared on detach, so it can be null.
	 */
	protected GEMainActivity mainActivity;

	public MapOverlayController mapOverlay;
	/**
	 * Null until setupMapView runs and again after onDestroyView, which is why most accessors
	 * check it first.
	 */
	private MapView mapView;
	/**
	 * Captured the first time the map is ready; later ready callbacks reapply it instead of moving
	 * to the start position.
	 */
	private MapViewState savedMapState;
	public MapLabelOverlayLayout labelOverlayLayout;

	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof GEMainActivity) {
			mainActivity = (GEMainActivity) activity;
		}
	}

	public void onDetach() {
		super.onDetach();
		mainActivity = null;
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance){
		// super must build mapRootView before bindViews and the return statement use it.
		super.onCreateView(inflater, container, savedInstance);
		bindViews(mapRootView);
		firstLoad = true;
		return mapRootView;
	}

	public void addMapActionView(View view){
		// The cast requires the layout to hold a LinearLayout with this id.
		LinearLayout action = (LinearLayout) mapRootView.findViewById(R.id.linearlayout_map_action_content);
		action.addView(view);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The retained instance keeps savedMapState and the loaded lists across activity
		// recreation.
		setRetainInstance(true);
	}

	public void onResume() {
		super.onResume();

		// Puts a parentless map view, such as one removed in onStop, back into
		// content_dimensions_map_layout.
		if (mapView != null && mapView.getParent() == null) {
			ViewParent viewParent = mapView.getParent();

			if (viewParent != null && viewParent instanceof ViewGroup) {
				((ViewGroup) viewParent).removeView(mapView);
			}

			View layout = mapRootView.findViewById(R.id.content_dimensions_map_layout);

			if (layout != null && layout instanceof ViewGroup) {
				((ViewGroup) layout).addView(mapView);
			}
		}
	}

	public void onStop() {
		// The map view is detached on stop and attached again on resume.
		super.onStop();
		if (mapView != null) {
			ViewParent viewParent = mapView.getParent();

			if (viewParent != null && viewParent instanceof ViewGroup) {
				((ViewGroup) viewParent).removeView(mapView);
			}
		}
	}

	protected abstract void onMapInitialized();

	@Override
	public void onDestroyView() {
		// Expects setupMapView to have created the view. It detaches it, resets the level, clears
		// every delegate so no callback reaches this fragment, disposes the scene, and then drops
		// the reference so the next setupMapView builds a fresh MapView.
		ViewParent parent = mapView.getParent();

		if (parent != null && parent instanceof ViewGroup) {
			((ViewGroup) parent).removeView(mapView);
		}

		Log.i(tag, "Disposing...");

		mapView.setLevel(0);
		mapView.setTapDelegate(null);
		mapView.setCameraDelegate(null);
		mapView.setLoadDelegate(null);
		mapView.setReadyDelegate(null);

		if(mapView.getScene() != null) {
			mapView.getScene().dispose();
		}
		mapView.setScene(null);
		mapView = null;

		Log.i(tag, "Disposed.");

		super.onDestroyView();
	}

	protected void onMapAttached(ViewGroup containerLayout) {

	}

	protected void setupMapView(View view, int containerId, Bundle savedInstance) {
		// A retained instance can still hold a MapView here; it is reused rather than recreated.
		if (mapView == null) {
			mapView = new MapView(getActivity());
		}

		mapView.loadMap();

		mapOverlay = new MapOverlayController(getActivity(), mapView, labelOverlayLayout);
		mapOverlay.setBubbleClickListener(this);

		// Each list is fetched only while null, so retained lists survive recreation, and entities
		// depend on fields being loaded first.
		if (fields == null)
			fields = getModel().getGeoFields();
		if (entities == null)
			entities = getModel().getEntitiesForFields(fields);
		if (listElements == null)
			listElements = getModel().getListElements();

		mapView.setMapTapListener(this);

		// The ready callback drives createWaypointItems, which in turn calls the subclass hooks.
		mapView.setReadyDelegate(new MapView.ReadyDelegate() {
			@Override
			public void onReady() {
				createWaypointItems();
			}
		});

		mapView.setCameraDelegate(new CameraDelegate() {
			@Override
			public void onCameraChanged() {
				refreshLabelOverlay();
			}
		});

		// Bundle state takes priority; savedMapState, which is null on the first run, is the
		// fallback.
		if (savedInstance != null) {
			MapViewState state = savedInstance.getParcelable("mapViewState");
			Log.i(tag, "Restored state: " + state);
			mapView.setState(state);
		} else
			mapView.setState(savedMapState);

		View mapSecTarget = view.findViewById(containerId);
		// Index 0 places the map beneath the container's other children.
		if (mapSecTarget != null && mapSecTarget instanceof ViewGroup) {
			((ViewGroup) mapSecTarget).addView(mapView, 0);
		}
	}

	protected void onMapStateRestored() {

	}

	protected void createWaypointItems() {
		// First ready: the state is stored before moving, so a later ready restores the pre-move
		// state.
		if (savedMapState == null) {
			savedMapState = mapView.getState();

			moveToStartPosition();
		}
		else {
			mapView.setState(savedMapState);
		}

		onMapStateRestored();

		onMapInitialized();
	}

	/**
	 * Takes the level bounds and the module's start id. When start ids are enabled and the id is
	 * non-empty, it parses it, for example "1234" to 1234, and moves to that object. A non-numeric
	 * id only logs a warning. Otherwise it centers on the bounds at the model zoom factor, or at
	 * 1.67f when that is null.
	 */
	public void moveToStartPosition() {
		MapView.GeoRegion region = mapView.getDatabaseHelper().levelQuery.getBounds();
		String startGeoId = getModel().getMapModule().getStartGeoId();

		if (startGeoIdEnabled && StringUtils.allNotEmpty(startGeoId)) {
			try {
				long startId = Long.parseLong(startGeoId);

				mapView.moveToObject(startId);
			} catch (Exception ex) {
				timber.log.Timber.w("Cannot parse startGeoID");
			}
		}
		else {
			if (BooleanUtils.orTrueIfNull(firstLoad)) {
				Float scale = getModel().getZoomFactor();
				if (scale != null) {
					mapView.moveToPositionAtScale(region.getCenter(), scale, false);
				} else {
					mapView.moveToPositionAtScale(region.getCenter(), 1.67f, false);
				}
			}

			// Whatever the branch above did, firstLoad ends up true.
			firstLoad = true;
		}
	}

	protected void refreshLabelOverlay() {
		if (mapOverlay != null)
			mapOverlay.showAllLabels();
	}

	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mapView != null) {
			MapViewState state = mapView.getState();
			Log.i(tag, "Saving map view state: " + state);
			// Stored under the same key that setupMapView reads back.
			outState.putParcelable("mapViewState", state);
		}
	}

	protected void set3DMode(boolean tilt) {
		if (mapView != null) {
			mapView.set3DMode(tilt);
		}
	}

	protected boolean is3DMode() {
		if (mapView != null) {
			return mapView.is3DMode();
		}

		return false;
	}

	protected int getLevelCount() {
		if (mapView != null) {
			return mapView.getLevelCount();
		}

		return 0;
	}

	protected int getCurrentLevel() {
		if (mapView != null) {
			return mapView.getLevel();
		}

		return 0;
	}

	protected boolean isRotationEnabled() {
		if (mapView != null) {
			return mapView.isAnimated();
		}

		return false;
	}

	protected void setMapLevel(int level) {
		if (mapView != null) {
			mapView.setLevel(level);
		}
	}

	public boolean hasMapLayers() {
		// True when a layer item would be created or the event has geo entities; createLayerItems
		// returns null while there is no map view.
		return !CollectionUtils.isEmptyCollection(createLayerItems()) || !CollectionUtils.isEmptyCollection(MapModule2.forEvent(getEventId()).getGeoEntities());
	}

	protected List<MapLayerItem> createLayerItems() {
		List<MapLayerItem> itemList = new ArrayList<MapLayerItem>();
		if (mapView != null) {
			if (getModel().isPrimaryEvent()) {
				// Each add inserts at index 0, so when both apply the visitor item comes before
				// the geo objects item.
				itemList.add(0, new MapLayerItem(MapLayerItem.TYPE_GEO_OBJECTS, true, 7));
			}

		    // The visitor layer is added when the visit module is not connected without LNS, or
		    // when a profile exists for the current event.
		    if((!BooleanUtils.orFalseIfNull(VisitModule.getInstance().isConnectedWithoutLns()) || BooleanUtils.orFalseIfNull(ProfileModule.getInstance(Application.getInstance().getCurrentEventId()).hasProfile()))){
				itemList.add(0, new MapLayerItem(MapLayerItem.TYPE_VISITOR, true, -1));
		    }
		}
		else
			return null;

		return itemList;
	}

	public void refreshVisibility() {
		if (mapView != null) {
			mapView.invalidateVisibility();
		}
	}

	private static final String tag = BaseMapFragment.class.getSimpleName();
	
	public List<LnsEntity> entities;
	public List<LnsField> fields;
	public List<ListElement> listElements;

	@Override
	public void onTap(long[] ids, long[] visibleIds, Vec3[] tapLocations) {
		// Reads tapLocations with each index of ids, so it expects at least as many locations as
		// ids.
		for (int i = 0; i < ids.length; i++) {
			long id = ids[i];
			Vec3 loc = tapLocations[i];

			Log.i(tag, "On tap id: " + id + " point: " + loc);
		}

		for (long id : visibleIds) {
			Log.d(tag, "On tap visible id: " + id);
		}

		if (tapLocations.length > 0) {
			if (mapView != null) {
				// Only the first tap point is traced through the scene and converted to WGS84 and
				// back, and the results are only logged.
				Vec3 center = tapLocations[0];
				Scene.PointInfo[] pi = mapView.getScene().traceVerticalRay(center.getX(), center.getY());
				Log.i(tag, "Info: " + Arrays.toString(pi));

				Vec2 geo = mapView.toWgs84(center.getXY());
				Log.i(tag, "GPS: " + geo);

				Vec2 utm = mapView.fromWgs84(geo);
				Log.i(tag, "UTM: " + utm);
			}
		}

		if (visibleIds.length > 0) {
			if (mapView != null) {
				// The first clickable id in the returned order wins; the previous highlight is
				// cleared before the new id is stored and highlighted.
				long[] selected = mapView.getDatabaseHelper().polygonQuery.getClickableIdsInOrder(visibleIds);
				if (selected != null && selected.length > 0) {

					Log.i(tag, "Select id: " + selected[0]);

					mapView.setObjectHighlighted(mapView.getLastGeoId(), false);
					mapView.setLastGeoId(selected[0]);

					mapView.setObjectHighlighted(mapView.getLastGeoId(), true);
					highlightGeoObject(mapView.getLastGeoId());


					mapView.selectObject(mapView.getLastGeoId());
				}
			}
		}
	}

	// util //////////////////////////////////////////////////////////////
	public void highlightGeoObject(long geoId) {
		mapView.getMapObject(geoId);
		// Makes this id the single highlighted object.
		mapView.setSingleObjectHighlighted(geoId);
	}

	// accessors //////////////////////////////////////////////////////////////

	public MapView getMapView() {
		return mapView;
	}

	public void disposeMapState() {
		if (savedMapState != null) {
			savedMapState.dispose();
		}
	}

	public void disposeProjection() {
		if(mapView.getProjection() != null) {
			mapView.getProjection().dispose();
		}
	}

	// delegates data tasks //////////////////////////////////////////////////////

	public MapView.DataInitTask getDataInitTask() {
		// These pass-throughs dereference the map view, so they need setupMapView to have run.
		return getMapView().getDataInitTask();
	}

	public MapView.InitDatabaseTask getInitDatabaseTask() {
		return getMapView().getInitDatabaseTask();
	}

	public MapView.DataUpdateTask getDataUpdateTask() {
		return getMapView().getDataUpdateTask();
	}

	// delegate //////////////////////////////////////////////////////
	public VisibilityDelegate visibilityDelegate = null;

	/**
	 * The constructor loads the map view's visibility config right away. The per-type arrays are
	 * indexed by object type, so types must be in 0..511.
	 */
	public class VisibilityDelegate implements Visibility.Delegate {

		MapView mapView;

		public VisibilityDelegate(MapView view) {
			this.mapView = view;

			MapView.MapVisibilityConfig config = mapView.getMapViewMapVisibilityConfig();
			loadConfig(config);
		}

		/**
		 * A squared height difference, recomputed in beforeStart for each query and compared
		 * against the squared ranges below.
		 */
		protected float eyeDistanceSqr = 0;
		protected final boolean[] hiddenTypes = new boolean[512];
		protected final float[] typeDistanceLimit = new float[hiddenTypes.length];
		protected final float[] typeMaxRange = new float[hiddenTypes.length];
		protected final float[] typeMinRange = new float[hiddenTypes.length];
		protected final Set<Pair<Short, Short>> hiddenPairs = new HashSet<Pair<Short, Short>>();
		protected final HashMap<Pair<Short, Short>, Pair<Float, Float>> pairRanges = new HashMap<Pair<Short, Short>, Pair<Float, Float>>();
		protected final ReentrantLock lock = new ReentrantLock();

		/**
		 * The config's global min and max are applied to all types first, then per-type overrides,
		 * then subtype pair ranges. pairRanges is not cleared before loading, so old pairs remain
		 * unless replaced. Any RuntimeException, such as a type outside the array bounds, clears
		 * the pairs and falls back to resetConfig.
		 */
		public void loadConfig(MapView.MapVisibilityConfig config) {
			if (config != null) {
				try {
					lock.lock();
					for (short i = 0; i < hiddenTypes.length; i++) {
						this.typeMinRange[i] = config.minDistance;
						this.typeMaxRange[i] = config.maxDistance;

						this.typeDistanceLimit[i] = Float.MIN_VALUE;
					}

					for (MapView.MapVisibilityConfig.TypeRange type : config.types) {
						this.typeMinRange[type.type] = type.minDistance;
						this.typeMaxRange[type.type] = type.maxDistance;

						for (MapView.MapVisibilityConfig.SubtypeRange subtype : type.subtypes) {

							Pair<Short, Short> pair = new Pair<Short, Short>((short) type.type, (short) subtype.subtype);
							Pair<Float, Float> range = new Pair<Float, Float>(subtype.minDistance, subtype.maxDistance);
							this.pairRanges.put(pair, range);
						}
					}

				} catch (RuntimeException e) {
					pairRanges.clear();
					resetConfig();
				} finally {
					lock.unlock();
				}
			} else {
				resetConfig();
			}
		}

		/**
		 * By default every type shows at any distance, except types 6 and 7, which are capped at
		 * 150 * 150 = 22500 squared units.
		 */
		private void resetConfig() {
			try {
				lock.lock();
				for (short i = 0; i < hiddenTypes.length; i++) {
					this.typeMaxRange[i] = Float.MAX_VALUE;
					this.typeMinRange[i] = 0;

					this.typeDistanceLimit[i] = 0;
				}

				this.typeMaxRange[6] = 150 * 150;
				this.typeMaxRange[7] = 150 * 150;


				this.typeDistanceLimit[0] = this.typeDistanceLimit[2] = 150 * 150;
			} finally {
				lock.unlock();
			}
		}

		@Override
		public void beforeStart(Visibility.ObjectsQuery query) {
			// Example: eye z 35 on world level 2 gives diff 35 - 20 = 15 and eyeDistanceSqr 225,
			// which is within the 22500 cap for types 6 and 7.
			float eyeHeight = mapView != null ? mapView.getCamera().getEye().getZ() : 0;
			float diff = eyeHeight - (float) query.world.level * 10.f;
			eyeDistanceSqr = diff * diff;

			// The lock taken here is released in afterFinish, so process runs with the tables held
			// steady for the whole query.
			lock.lock();
		}

		@Override
		public void afterFinish(Visibility.ObjectsQuery query) {
			// Checking the owner makes afterFinish a no-op on a thread that never locked.
			if(lock.isHeldByCurrentThread())
				lock.unlock();
		}

		// a visibility of 0 hides the object, 31 shows it
		@Override
		public void process(Visibility.ObjectsQuery query) {
			// Checks run in order: level rules, hidden types, type distance range, then pair
			// rules. A pair rule overrides the type range result in either direction.
			int level = query.world.level;

			Visibility.Objects objects = query.objects;

			int count = objects.count;
			long[] ids = objects.id;
			int[] levels = objects.level;
			short[] type = objects.type;
			short[] subtype = objects.subtype;
			float[] distanceSqr = objects.distanceSqr;
			int[] visibility = objects.visibility;

			for (int i = 0; i < count; i++) {
				// This lowers the level in the query's own array, so such an object on level 3
				// counts as level 2 and shows from level 2 upward.
				if (type[i] == 0 && subtype[i] == 11) {
					levels[i]--;
				}

				// Objects above the current level are hidden.
				if (level < levels[i]) {
					visibility[i] = 0;
					continue;
				}

				if (level >= 2 && type[i] == 1 && subtype[i] == 11) {
					visibility[i] = 0;
					continue;
				}

				// From level 2 upward, type 1 objects that sit below level 2 are hidden.
				if (level >= 2 && levels[i] < 2 && type[i] == 1) {
					visibility[i] = 0;
					continue;
				}

				final int flag = visibility[i];
				visibility[i] = 31;

				// For a hidden type, only the subtype equal to filterSubtype is hidden once one
				// has been set; otherwise the whole type is hidden.
				if (hiddenTypes[type[i]]) {
					if (filterSubtype != null) {
						if (subtype[i] == filterSubtype) {
							visibility[i] = 0;
							continue;
						}
					} else {
						visibility[i] = 0;
						continue;
					}
				}

				// With eyeDistanceSqr 225 and the reset ranges 0 and 22500 for type 6, the object
				// stays at 31.
				if (eyeDistanceSqr < typeMinRange[type[i]] || eyeDistanceSqr > typeMaxRange[type[i]]) {
					visibility[i] = 0;
				} else {
					visibility[i] = 31;
				}

				// Matching relies on Pair equality of boxed Short values, so the same type and
				// subtype always find the same entry.
				Pair<Short, Short> typeSubtype = new Pair<Short, Short>(type[i], subtype[i]);

				if(hiddenPairs.contains(typeSubtype)) {
					visibility[i] = 0;
				} else if(pairRanges.containsKey(typeSubtype)) {
					Pair<Float, Float> range = pairRanges.get(typeSubtype);
					if (eyeDistanceSqr < range.first || eyeDistanceSqr > range.second) {
						visibility[i] = 0;
					} else {
						visibility[i] = 31;
					}
				}
			}
		}

		public void setTypeHidden(final int type, final boolean hidden) {
			try {
				lock.lock();
				// type must be within 0..511, or the array access throws after the lock is taken;
				// finally still releases it.
				hiddenTypes[type] = hidden;
			} finally {
				lock.unlock();
			}
		}

		/**
		 * Holds the last subtype passed to setObjectHidden and is read by process for hidden
		 * types.
		 */
		Integer filterSubtype;



		public void setObjectHidden(final int type, final int subtype, final boolean hidden) {
			// Subtype is assigned before the lock is taken, and the casts to short keep only the
			// low 16 bits of type and subtype.
			filterSubtype = subtype;

			Pair<Short, Short> typeSubtype = new Pair<Short, Short>((short)type, (short)subtype);

			try {
				lock.lock();
				if(hidden) {
					hiddenPairs.add(typeSubtype);
				} else {
					hiddenPairs.remove(typeSubtype);
				}
			} finally {
				lock.unlock();
			}
		}
	}
}
