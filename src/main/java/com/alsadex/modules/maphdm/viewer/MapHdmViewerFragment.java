/*
 * Shows the HD map module. onCreate points the shared MapStorage folder and default map id at this
 * module. onCreateView adds a map container with a label overlay before the base class sets up the
 * map. onMapInitialized runs once the map is ready: it builds the router and applies the geo id or
 * links from the arguments, as bubbles or, in tour mode, as tour stops kept in tourStops.
 * Departure and arrival booths picked through BoothSearchDialog fill the route fields, and a route
 * is drawn once both are set.
 */
package com.alsadex.modules.maphdm.viewer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.alsadex.button.theme.MapHdTile;
import com.alsadex.data.MapModule2;
import com.alsadex.dispatch.LnsDispatchHandler;
import com.alsadex.goomeo.R;
import com.alsadex.models.LnsEntity;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.map.viewer.BasicMapViewerFragment;
import com.alsadex.modules.maphdm.fragment.BaseMapFragment;
import com.alsadex.modules.maphdm.map.MapStorage;
import com.alsadex.modules.maphdm.map.database.model.GeoPolygon;
import com.alsadex.modules.maphdm.map.database.model.MapPoi;
import com.alsadex.modules.maphdm.map.mapoverlay.MapLabelOverlayLayout;
import com.alsadex.modules.maphdm.map.model.items.MapItem;
import com.alsadex.modules.maphdm.map.routing.RouteBuilder;
import com.alsadex.modules.maphdm.search.BoothSearchDialog;
import com.alsadex.modules.maphdm.views.MapControlView;
import com.hdm_i.dm.android.mapcore.MapView.Vec3;
import com.hdm_i.dm.android.routing.Router;

import java.util.ArrayList;
import java.util.List;

/**
 * The HD map module screen: loads the module's map, then selects the geo id, the geo links or
 * the tour it was opened with; search, 3D and floor buttons act on the map, the tour button goes
 * from stop to stop, and a route is drawn between the departure and arrival booths picked.
 */
public class MapHdmViewerFragment extends BaseMapFragment implements BasicMapViewerFragment.MapViewerListener,
		BoothSearchDialog.OnBoothSelectedListener, MapControlView.MapControlListener {

	/**
	 * Static, so every class sees the module of the viewer created last; each onCreate overwrites
	 * it.
	 */
	public static String defaultMapId;
	public static Object loadedMapData;

	/**
	 * Argument keys written by the newInstance variants and read in onCreateView and
	 * onMapInitialized.
	 */
	private static final String ARG_LINKS = "key_geo_links";
	private static final String ARG_TOUR = "key_geo_tour";

	/**
	 * Null until onMapInitialized builds it from the map scene.
	 */
	private Router router;
	/**
	 * The two ends of the route. showRoute runs only when both are set, and onDirectionReset
	 * clears both.
	 */
	private GeoPolygon departure;
	private GeoPolygon arrival;
	private final List<GeoPolygon> tourStops = new ArrayList<GeoPolygon>();
	/**
	 * Index into tourStops of the selected stop. It starts at 0, the stop onMapInitialized selects
	 * first.
	 */
	private int tourStop;

	public static MapHdmViewerFragment newInstance(Bundle extras) {
		MapHdmViewerFragment fragment = new MapHdmViewerFragment();
		// The puts in the other newInstance variants go into a copy, so the caller's extras are
		// left unchanged; null extras become an empty bundle.
		fragment.setArguments(extras == null ? new Bundle() : new Bundle(extras));
		return fragment;
	}

	public static MapHdmViewerFragment newInstance(Bundle extras, ArrayList<String> links) {
		return newInstance(extras, links, false);
	}

	public static MapHdmViewerFragment newInstance(Bundle extras, String geoLink, boolean tour) {
		ArrayList<String> links = new ArrayList<String>();
		// A single link is wrapped in a list, so tour and non-tour opens share the same path.
		links.add(geoLink);
		return newInstance(extras, links, tour);
	}

	public static MapHdmViewerFragment newInstance(Bundle extras, ArrayList<String> links, boolean tour) {
		MapHdmViewerFragment fragment = newInstance(extras);
		fragment.getArguments().putStringArrayList(ARG_LINKS, links);
		fragment.getArguments().putBoolean(ARG_TOUR, tour);
		return fragment;
	}

	private String getModuleId() {
		return getArguments().getString(GEMainActivity.fKEY_DISPATCH_MODULE_ID);
	}

	@Override
	protected MapModule2 createModel() {
		return new MapModule2(getEventId(), getModuleId());
	}

	@Override
	protected MapHdTile createTheme() {
		return MapHdTile.getMapHdTile();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// These statics are set before super.onCreate runs.
		defaultMapId = getModuleId();
		startGeoIdEnabled = getArguments().getBoolean(GEMainActivity.KEY_USE_START_GEO_ID, false);
		MapStorage.mapFolder = defaultMapId;
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
		// The root is inflated here and a FrameLayout holding the label overlay goes first in the
		// surface container. setupMapView later finds that layout in mapRootView by its id.
		mapRootView = (ViewGroup) inflater.inflate(getLayoutId(), container, false);
		MapStorage.resolveBaseDir(getActivity());

		FrameLayout mapLayout = new FrameLayout(getActivity());
		mapLayout.setId(R.id.content_dimensions_map_layout);
		labelOverlayLayout = new MapLabelOverlayLayout(getActivity());
		mapLayout.addView(labelOverlayLayout);
		((ViewGroup) mapRootView.findViewById(R.id.framelayout_surfaceview_container)).addView(mapLayout, 0);

		hasDirections = getModel().hasRoute();
		hasTour = getArguments().getBoolean(ARG_TOUR, false);
		View view = super.onCreateView(inflater, container, savedInstance);
		setMapViewerListener(this);
		setupMapView(mapRootView, R.id.content_dimensions_map_layout, savedInstance);
		return view;
	}

	@Override
	protected void onMapInitialized() {
		// Floors are offered only when the map reports at least one level.
		hasFloors = getLevelCount() > 0;
		floorLevelButton.setVisibility(hasFloors ? View.VISIBLE : View.GONE);

		// Routing is set up once the map is ready, under the dialog its loading showed.
		getMapView().setRoutingProgressDialog(true);
		router = new Router(getMapView().getScene());
		getMapView().setRoutingProgressDialog(false);

		// A key_geo_id argument is selected before the links, so a valid first link later takes
		// the selection over.
		long geoId = getArguments().getLong("key_geo_id", -1);
		if (geoId != -1) {
			selectGeoObject(geoId);
		}

		List<String> links = getArguments().getStringArrayList(ARG_LINKS);
		if (links == null || links.isEmpty())
			return;
		boolean tour = getArguments().getBoolean(ARG_TOUR, false);
		tourStops.clear();
		tourStop = 0;
		GeoPolygon first = null;
		// Links that do not parse as a number, or that match no map object, are skipped. Links
		// "12", "x" and "99" with no object 99 give one item, geo 12, which is also selected.
		for (String link : links) {
			GeoPolygon polygon;
			try {
				polygon = getMapView().getMapObject(Long.parseLong(link.trim()));
			} catch (NumberFormatException e) {
				continue;
			}
			if (polygon == null)
				continue;
			if (first == null)
				first = polygon;
			if (tour) {
				mapOverlay.addTourItem(polygon);
				tourStops.add(polygon);
			} else
				mapOverlay.addBubbleItem(polygon);
		}
		if (first != null) {
			// The layer is refreshed once, after all items are added, and only when at least one
			// link was valid.
			mapOverlay.refreshLayer(tour ? 8 : 3);
			selectGeoObject(first.id);
		}
	}

	private void selectGeoObject(long geoId) {
		// The object is highlighted, then the map moves to it.
		highlightGeoObject(geoId);
		getMapView().moveToObject(geoId);
	}

	@Override
	public void updateButtonVisibility() {
		super.updateButtonVisibility();
		// The HD module gives no jump-to list, colour plan, filter or location source: those
		// buttons are not offered.
		jumpToButton.setVisibility(View.GONE);
		pinButton.setVisibility(View.GONE);
		filterButton.setVisibility(View.GONE);
		geolocButton.setVisibility(View.GONE);
	}

	@Override
	public void onBubbleClick(GeoPolygon geoPolygon) {
		// The polygon's id, as text, is looked up among the entity values of the fields in use.
		// Only the first match is opened, and no match does nothing.
		List<LnsEntity> found = getModel().getEntitiesForValue(fields, String.valueOf(geoPolygon.id));
		if (!found.isEmpty()) {
			new LnsDispatchHandler(getActivity(), getEventId()).dispatchEntity(found.get(0).getId());
		}
	}

	@Override
	public void onBoothSelected(MapPoi booth) {
		// The booth code must be numeric, since it is parsed as the geo id. A code with no map
		// object adds no bubble, but the map is still moved to that id.
		long geoId = Long.parseLong(booth.getCode().trim());
		GeoPolygon polygon = getMapView().getMapObject(geoId);
		if (polygon != null) {
			mapOverlay.addBubbleItem(polygon);
			mapOverlay.refreshLayer(3);
		}
		selectGeoObject(geoId);
	}

	@Override
	public void onSearchClicked() {
		BoothSearchDialog dialog = BoothSearchDialog.newInstance(getMapView(), getEventId(), null, true);
		dialog.setListener(this);
		dialog.show(getChildFragmentManager(), "hdm_booth_search");
	}

	@Override
	public void onMap3dClicked() {
		// Each tap switches between 2D and 3D.
		set3DMode(!is3DMode());
	}

	@Override
	public void onFloorLevelClicked() {
		// The floor control is created on first use and reused afterwards. Each tap refreshes it
		// with the current level count and level before showing it.
		if (mapControl == null) {
			mapControl = new MapControlView(getActivity());
			mapControl.setMapControlListener(this);
			addMapActionView(mapControl);
		}
		mapControl.setFloors(true, true, getLevelCount(), getCurrentLevel());
		mapControl.setVisibility(View.VISIBLE);
		actionContainer.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLevelChanged(int selectedLevel) {
		setMapLevel(selectedLevel);
	}

	@Override
	public void onCloseActionClicked() {
		closeActionPanel();
	}

	@Override
	public void onWaypointClicked(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onSwitchChanged(CompoundButton view, boolean checked, MapItem mapItem, int position) {
	}

	@Override
	public void onMultimapClicked(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onColorPlanClicked(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onJumpToItemClicked(AdapterView<?> parent, View view, int position, long id) {
	}

	// The POIs, jump-to, pin, filter and geolocation buttons are not offered here (see
	// updateButtonVisibility and hasPois).
	@Override
	public void onPoisClicked() {
	}

	@Override
	public void onJumpToClicked() {
	}

	@Override
	public void onTourClicked() {
		// Each tap moves on to the next stop of the tour, and back to the first after the last.
		if (!tourStops.isEmpty()) {
			// With three stops the taps select 1, 2, 0, 1 and so on. The first tap skips index 0
			// because onMapInitialized already selected that stop.
			tourStop = (tourStop + 1) % tourStops.size();
			selectGeoObject(tourStops.get(tourStop).id);
		}
	}

	@Override
	public void onDirectionClicked() {
		// Opens the route panel; the ends are then picked with onDepartureClicked and
		// onArrivalClicked.
		showPanelViews(getString(R.string.map_route), new View[]{waypointContentLayout, directionBottomBar});
	}

	@Override
	public void onPinClicked() {
	}

	@Override
	public void onFilterClicked() {
	}

	@Override
	public void onGeolocClicked() {
	}

	@Override
	public void onDepartureClicked() {
		showRouteBoothSearch(true);
	}

	@Override
	public void onArrivalClicked() {
		showRouteBoothSearch(false);
	}

	@Override
	public void onDirectionReset() {
		departure = null;
		arrival = null;
		// The routing pins' layer state is reset and the drawn route is removed along with both
		// ends.
		mapOverlay.setLayerState(4);
		getMapView().setRoute(null);
	}

	private void showRouteBoothSearch(boolean start) {
		BoothSearchDialog dialog = BoothSearchDialog.newInstance(getMapView(), getEventId(), null, true);
		// Each dialog gets its own RouteBoothListener, so its pick sets a route end instead of
		// reaching this fragment's onBoothSelected.
		dialog.setListener(new RouteBoothListener(start));
		dialog.show(getChildFragmentManager(), "hdm_route_search");
	}

	/**
	 * Asks the router for the way from the departure to the arrival and draws it along the
	 * segments RouteBuilder cuts it into.
	 */
	private void showRoute() {
		Router.Route route = router.findRoute(routePoint(departure), routePoint(arrival));
		List<Vec3> line = new ArrayList<Vec3>();
		// The vertices of all segments are joined in order into one polyline for setRoute.
		for (RouteBuilder.RouteSegment segment : RouteBuilder.buildSegments(getMapView().getScene(), route.getNodes(), route.getEdges())) {
			line.addAll(segment.getVertices());
		}
		getMapView().setRoute(line);
	}

	private static Router.Point routePoint(GeoPolygon polygon) {
		// The polygon's centre and level become the routing point.
		return new Router.Point(polygon.x, polygon.y, polygon.level);
	}

	/** The booth picked as the departure (start) or the arrival of the route. */
	class RouteBoothListener implements BoothSearchDialog.OnBoothSelectedListener {

		/**
		 * True when this listener sets the departure, false when it sets the arrival.
		 */
		private final boolean start;

		RouteBoothListener(boolean start) {
			this.start = start;
		}

		@Override
		public void onBoothSelected(MapPoi booth) {
			GeoPolygon polygon = getMapView().getMapObject(Long.parseLong(booth.getCode().trim()));
			// A booth with no map object changes nothing: no end, label, pin or panel.
			if (polygon == null)
				return;
			if (start) {
				departure = polygon;
				setLabel(departureItem, booth.getTitle());
			} else {
				arrival = polygon;
				setLabel(arrivalItem, booth.getTitle());
			}
			// Each end gets its pin, 0 for the departure and 1 for the arrival.
			mapOverlay.addRoutingPin(polygon, start ? 0 : 1);
			showPanelViews(getString(R.string.map_route), new View[]{waypointContentLayout, directionBottomBar});
			// Whichever end is picked second draws the route, and changing either end later draws
			// a new one.
			if (departure != null && arrival != null)
				showRoute();
		}
	}
}
