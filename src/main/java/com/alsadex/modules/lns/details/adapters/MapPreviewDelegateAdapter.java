/*
 * Shows horizontally paged map previews for the map locations whose target is the row's entity.
 * getView loads those locations, wires the prev and next buttons and registers a global layout
 * listener. Once the enclosing HorizontalScrollView has a size, that listener builds one page for
 * each location whose plan has a thumbnail URL. It then hands the current page's MapGLSurfaceView
 * to the dispatcher and unregisters itself. Paging moves the shared index field, scrolls by whole
 * page widths and points the dispatcher at the map now shown.
 */
package com.alsadex.modules.lns.details.adapters;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.alsadex.Application;
import com.alsadex.dao.BoothDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MapLocationDao;
import com.alsadex.dao.PlanDao;
import com.alsadex.data.MapQueries;
import com.alsadex.goomeo.R;
import com.alsadex.libs.delegateadapter.AbstractViewHolder;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import de.greenrobot.event.EventBus;
import com.alsadex.models.Booth;
import com.alsadex.models.LnsField;
import com.alsadex.models.MapLocation;
import com.alsadex.models.Plan;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.map.gl.MapGLSurfaceView;
import com.alsadex.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

@DelegateAdapterType(type = "previewMap", viewType = ViewType.MAP_PREVIEW)
public class MapPreviewDelegateAdapter implements DelegateAdapter<LnsField> {

    /**
     * Current page index. It belongs to this adapter object rather than to a row, so the prev and
     * next handlers and the layout listener share it and it survives rebinds.
     */
    int index = 0;
    @Override
    public View getView(DelegateAdapterDispatcher data, final View convertView, ViewGroup parent, LayoutInflater inflater, LnsField item, String type, int position, boolean allowInput, Integer template) {
        AbstractViewHolder.MapPreviewHolder holder = (AbstractViewHolder.MapPreviewHolder) ViewType.MAP_PREVIEW.getViewHolder(convertView);
        data.setLabelVisiblity(holder.label, item);

        String idEntity = item.getIdEntity();

        List<MapLocation> locations = new ArrayList<MapLocation>();
        if(!TextUtils.isEmpty(idEntity))
        {
            // Without an entity id the list stays empty, so no pages are built.
            locations = getDaoSession().getMapLocationDao().queryBuilder().where(MapLocationDao.Properties.TargetId.eq(idEntity)).build().list();
        }

        setOnClickListener(data, holder.prev, holder.linearLayout, locations, true);
        setOnClickListener(data, holder.next, holder.linearLayout, locations, false);
        ViewTreeObserver observer = holder.linearLayout.getViewTreeObserver();
        // Pages need the scroll view's width, which is zero before layout, so building them is
        // left to this listener.
        observer.addOnGlobalLayoutListener(new MapLayoutListener(inflater.getContext(), data, holder.linearLayout, locations));

        return convertView;
    }


    /**
     * Adds the location marker only after the map view reports that it is initialized.
     */
    class MapInitializeListener implements MapGLSurfaceView.InitializeListener
    {

        MapLocation location;
        MapGLSurfaceView mapView;
        GEMainActivity activity;

        public MapInitializeListener(GEMainActivity activity, MapGLSurfaceView mapView, MapLocation location)
        {
            this.activity = activity;
            this.mapView = mapView;
            this.location = location;
        }

        @Override
        public void onInitialized()
        {
            mapView.addLocation(location);
        }
    }



    public Plan getPlan(MapLocation mapLocation) {
        // Looks up the plan whose id is the location's map id; fillMapContainer treats a null
        // result as no plan.
        return getDaoSession().getPlanDao().queryBuilder().where(PlanDao.Properties.Id.eq(mapLocation.getMapId())).unique();
    }

    /**
     * Finds the booth on the given plan whose link equals the location's booth id.
     */
    public Booth getBooth(Plan plan, MapLocation mapLocation) {
        return getDaoSession().getBoothDao().queryBuilder().where(BoothDao.Properties.MapId.eq(plan.getId()), BoothDao.Properties.Link.eq(mapLocation.getBoothId())).build().unique();
    }

    private void setOnClickListener(final DelegateAdapterDispatcher data, final View button, final LinearLayout mapContainer, final List<MapLocation> list, final boolean isPrev) {
        // The container's parent is cast to HorizontalScrollView, so the layout must nest the
        // container directly inside one.
        final HorizontalScrollView scrollView = (HorizontalScrollView) mapContainer.getParent();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                // Counts built pages, not locations, since locations without a usable plan are
                // skipped.
                int count = mapContainer.getChildCount();
                if (count == 0) {
                    return;
                }
                if (isPrev) {
                    // The page is clamped to 0 at the start and to the last preview page at the end.
                    index = index > 0 ? index - 1 : 0;
                } else {
                    index = index < count - 1 ? index + 1 : count - 1;
                }
                // Worked example: with 3 pages, next from index 2 stays at 2. The min also pulls
                // back an index left over from a larger earlier set of pages, which the prev step
                // alone would not.
                index = Math.min(index, count - 1);
                // Pages are exactly as wide as the scroll view, so page 1 on a 1080px-wide view
                // scrolls to x = 1080.
                scrollView.smoothScrollTo(index * scrollView.getWidth(), 0);

                // Each preview page carries the location it was built from, since skipped
                // locations in fillMapContainer leave no page.
                View page = mapContainer.getChildAt(index);
                MapGLSurfaceView mapView = (MapGLSurfaceView)page.findViewById(R.id.tileMapView1);
                // The dispatcher is pointed at the map of the page now shown. That map is then
                // given its page's location through setFromPreview, and its booths are reloaded.
                data.setMapGLSurfaceView(mapView);
                mapView.setFromPreview((MapLocation) page.getTag());
                mapView.reloadBooths(false);
            }
        });
    }

    private void fillMapContainer(final Context ctx, LinearLayout mapContainer, List<MapLocation> locations) {
        final HorizontalScrollView parent = (HorizontalScrollView) mapContainer.getParent();
        // Consume touches so the previews are only paged with the prev/next buttons
        parent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Each page is a quarter of the screen height tall and as wide as the scroll view.
        int height = DeviceUtils.getScreenHeight()/4;

        // Clears earlier pages so that a repeated fill does not duplicate them.
        mapContainer.removeAllViews();
        for (final MapLocation location : locations) {
            final Plan plan = getPlan(location);
            // A location gets no page if it has no plan or its plan has no thumbnail URL.
            if (plan == null || TextUtils.isEmpty(plan.getThumbUrl())) {
                continue;
            }

            View convertView = LayoutInflater.from(ctx).inflate(R.layout.map_preview_layout, null);
            convertView.setTag(location);

            final MapGLSurfaceView mapView = (MapGLSurfaceView) convertView.findViewById(R.id.tileMapView1);
            // The view is its own renderer and, under GLSurfaceView's RENDERMODE_WHEN_DIRTY,
            // redraws only when a render is requested.
            mapView.setRenderer(mapView);
            mapView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            mapView.setProvider(new MapQueries(Application.getInstance().getCurrentEventId(), location.getModuleId()));
            // The context must be a GEMainActivity, or this cast throws.
            final GEMainActivity activity = (GEMainActivity) ctx;
            mapView.setOnInitializeEndListener(new MapInitializeListener((GEMainActivity) ctx, mapView, location));
            mapView.setMap(plan);

            mapView.setDisplayRotation(DeviceUtils.getDisplayRotation(activity));

            mapView.setMode3D(false);

            mapView.setOnTouchListener(null);

            mapView.setFromPreview(location);

            convertView.findViewById(R.id.expand_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new PlanSelectedEvent(plan, plan.getModuleId(), location.getTargetId()));
                }
            });

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(parent.getWidth(), height);
            mapContainer.addView(convertView,params);
        }
    }

    public DaoSession getDaoSession() {
        return Application.getInstance().getCurrentSession();
    }

    /**
     * One-shot layout listener: it keeps waiting while the scroll view has no size, then builds
     * the pages and unregisters itself.
     */
    private class MapLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private List<MapLocation> locations;

        private LinearLayout layout;
        private DelegateAdapterDispatcher dispatcher;
        private Context context;

        public MapLayoutListener(Context ctx, DelegateAdapterDispatcher data, LinearLayout l,List<MapLocation> list)
        {
            context = ctx;
            dispatcher = data;
            layout = l;
            locations = list;
        }

        @Override
        public void onGlobalLayout()
        {

            HorizontalScrollView viewParentHorizontal = (HorizontalScrollView)layout.getParent();
            int height = viewParentHorizontal.getHeight();
            int width = viewParentHorizontal.getWidth();

            // Stays registered while the scroll view is unmeasured, so a later layout pass tries
            // again.
            if (height == 0 || width == 0)
                return;

            fillMapContainer(context, layout, locations);
            int count = layout.getChildCount();
            if (count > 0) {
                // The shared index may exceed the new page count, so it is clamped to the last
                // page.
                View mapLayoutNew = layout.getChildAt(Math.min(index, count - 1));
                MapGLSurfaceView mapView = (MapGLSurfaceView)mapLayoutNew.findViewById(R.id.tileMapView1);
                dispatcher.setMapGLSurfaceView(mapView);
            }

            // Unregistered after a fill, so later layout passes do not rebuild the pages.
            layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

        }

    }

    /**
     * Immutable message posted on the EventBus when a preview's expand button is pressed; it holds
     * the plan, the plan's module id and the location's target id.
     */
    public static class PlanSelectedEvent {
        private Plan plan;
        private String moduleId;
        private String targetId;

        public PlanSelectedEvent(Plan plan, String moduleId, String targetId) {
            this.plan = plan;
            this.moduleId = moduleId;
            this.targetId = targetId;
        }

        public Plan getPlan()
        {
            return plan;
        }

        public String getModuleId()
        {
            return moduleId;
        }

        public String getTargetId()
        {
            return targetId;
        }
    }

}
