/*
 * Shows the plans of one map module as a grid of square thumbnails and opens a MapViewerFragment
 * for the chosen plan. The module id comes from the fragment arguments and, with the event id,
 * builds the MapQueries that loadData reads plans from. loadData also builds a fresh
 * PlanGridAdapter, and onDataLoaded either attaches it to the grid or skips the grid when there is
 * exactly one plan. onStop empties the adapter and onResume asks for a refresh.
 */
package com.alsadex.modules.map.plan;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alsadex.button.theme.ButtonTheme;
import com.alsadex.button.theme.MapTile;
import com.alsadex.data.MapQueries;
import com.alsadex.data.ModuleBase;
import com.alsadex.goomeo.R;
import com.alsadex.models.MapModule;
import com.alsadex.models.Plan;
import com.alsadex.modules.basic.BasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.map.viewer.MapViewerFragment;
import com.alsadex.modules.stats.StatsRecorder;
import com.alsadex.modules.tracking.XitiTracker;
import com.alsadex.utils.DeviceUtils;
import com.alsadex.utils.DisplayUtils;

import java.util.List;

public class MapListFragment extends BasicFragment implements AdapterView.OnItemClickListener {
	
	private GridView gridView;

	private PlanGridAdapter planAdapter;
	private MapModule mapModule;
	private String moduleId;
	private View emptyView;
	/**
	 * Holds the pixel width from computeColumnWidth; loadData hands it to the adapter as the
	 * thumbnail size.
	 */
	private int columnCount;

	@Override
	public ModuleBase createModel() {
		return createDataSource();
	}

	@Override
	public ButtonTheme createTheme() {
		return createTypedTheme();
	}


	@Override
	public int getLayoutId() {
		return R.layout.module_map;
	}

	/**
	 * getModuleId reads the id back lazily under the same argument key, so both keys must match.
	 */
	public static MapListFragment newInstance(String moduleId){
		MapListFragment f = new MapListFragment();
		Bundle args = new Bundle();
		args.putString("key_dispatch_module_id",moduleId);
		f.setArguments(args);
		return f;
	}
	
	@Override
	protected void bindViews(View rootView) {
		super.bindViews(rootView);
		gridView = (GridView) rootView.findViewById(R.id.gridView_maps);
		emptyView = rootView.findViewById(android.R.id.empty);
		columnCount = computeColumnWidth();
		gridView.setColumnWidth(columnCount);
		
	}
	
	@Override
	public void onStop() {
		if(planAdapter!=null){
			// Passing null closes the current plan list if it is Closeable and leaves the adapter
			// with zero items until data loads again.
			planAdapter.setPlans(null) ;
		}
		super.onStop();
	}

	@Override
	protected void prepareView() {
		gridView.setOnItemClickListener(this);
		super.prepareView();
	}


	@Override
	public void onResume() {
		super.onResume();
		this.refreshData();
	}

	@Override
	protected void onLoadStarted() {
		super.onLoadStarted();
	}

	/**
	 * Cached after the first call; casts the model to MapQueries, the type createModel builds.
	 */
	protected MapModule getMapModule() {
		if(mapModule == null){
			mapModule =((MapQueries)getModel()).getMapModule(); 
		}
		return mapModule;
	}

	protected String getModuleId() {
		if(moduleId == null){
			moduleId = getArguments().getString("key_dispatch_module_id");
		}
		return moduleId;
	}
	
	@Override
	protected Object loadData() {
		super.loadData();
		List<Plan> plans = ((MapQueries)getModel()).listPlans();
		// A new adapter replaces the previous one on every load, taking the current column width
		// as its thumbnail size.
		planAdapter = new PlanGridAdapter(getActivity(), plans,columnCount);
		return plans;
	}

	@Override
	protected String getTitleText() {
		return getMapModule().getName();
	}

	@Override
	protected void onDataLoaded(Object data) {
		// With exactly one plan the grid is bypassed and that plan's viewer opens at once; with
		// zero or several plans the adapter goes to the grid, and zero plans show the empty view
		// set below.
		if(planAdapter.getCount() == 1){
			String mapId = planAdapter.getPlan(0).getId();
			MapViewerFragment f = MapViewerFragment.newInstance(getModuleId(),mapId);
			GEMainActivity mainActitivy = (GEMainActivity) getActivity(); 
			mainActitivy.addFragmentToFirstLevel(f, "mapv");
		}else{
			gridView.setAdapter(planAdapter);
		}
		gridView.setEmptyView(emptyView);
		super.onDataLoaded(data);
	}
	
	@Override protected boolean useThemeBackground() {
		return true;
	}
	
	public MapTile createTypedTheme() {
		return new MapTile(getModuleId());
	}
	public MapQueries createDataSource(){
		return new MapQueries(getEventId(),getModuleId());
	}

			
	@Override
	public void onItemClick(AdapterView<?> adapter, View v, int position,
			long id) {
		Plan plan =  planAdapter.getPlan(position);
		MapViewerFragment f = MapViewerFragment.newInstance(getModuleId(),plan.getId());
		GEMainActivity mainActitivy = (GEMainActivity) getActivity(); 
		mainActitivy.addFragmentToFirstLevel(f, "mapv");
	}

	
	@Override
	protected boolean shouldRefreshAdverts() {
		return true;
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		int calculatedWidth = computeColumnWidth();
		gridView.setColumnWidth(calculatedWidth);
		planAdapter.setThumbSize(calculatedWidth);
	}

	/**
	 * Picks the 130dp column count with 2dp gaps that fills the screen best: the floor count n, or
	 * n+1 if n+1 overshoots by less than n leaves free. Example at 1px per dp on a 720px screen:
	 * n=5 uses 662 and leaves 58, while 6 overshoots by 74, so 5 stays. The width is then
	 * 720/5-2-2/5=141.6, cast to 141, minus 4, which gives 137.
	 */
	private int computeColumnWidth() {
		float spaceWidth = DisplayUtils.dpToPx(2);
		float preferedWidth = DisplayUtils.dpToPx(130);
		float screenWidth = DeviceUtils.getScreenWidth();
		int columns = (int) (screenWidth/preferedWidth);
		float usedWidth1 = (preferedWidth+spaceWidth)*columns + spaceWidth;
		float usedWidth2 = (preferedWidth+spaceWidth)*(columns+1) + spaceWidth;
		if(screenWidth - usedWidth1 > Math.abs(screenWidth - usedWidth2)){
			columns = columns+1;
		}
		float width = (screenWidth/columns)-spaceWidth-(spaceWidth/columns) ;
		return (int) width - 4;
	}

	@Override
	protected void initialize() {
		super.initialize();
		StatsRecorder.getInstance().recordLocationEntry(getEventId(),getModuleId());
		XitiTracker.getInstance(getActivity()).trackPage("6", "Accueil_Maps");
	}

}
