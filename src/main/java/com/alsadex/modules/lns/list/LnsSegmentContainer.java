/*
 * Shows a date header and a row of segment tabs for the segments of the adapter's module, and
 * reports the segment the user picks. bindSegments sets the header from the cursor's first start
 * date and adds one LnsSegmentItemView per segment, in the module's list order. It hides tabs
 * whose entity cursor is empty, then registers a one-shot layout listener. Once measured, that
 * listener sizes the tabs, maps each tab to the segment at the same index, and clicks a default
 * tab, which calls SegmentSelectedListener. userSelected is reset to false on each bind, and
 * LnsGroupContainer sets it to true when a day is clicked.
 */
package com.alsadex.modules.lns.list;

import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.common.ui.views.layouts.LnsSegmentItemView;
import com.alsadex.goomeo.R;
import com.alsadex.models.Segments;
import com.alsadex.modules.lns.list.adapters.BaseLnsListAdapter;
import com.alsadex.utils.DateUtils2;
import com.alsadex.utils.DisplayUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LnsSegmentContainer extends FrameLayout {

	protected Context context;
	protected LayoutInflater inflater;

	TextView titleView;
	HorizontalScrollView scrollView;
	LinearLayout segmentLayout;
	protected Date currentDate;
    protected Segments selectedSegment;
	public boolean userSelected = false;
	private SegmentSelectedListener listener;

	/**
	 * One param constructor
	 * @param context
	 */
	public LnsSegmentContainer(Context context){
		this(context, null);
	}
	
	/**
	 * Two params constructor
	 * @param context
	 * @param attrs
	 */
	public LnsSegmentContainer(Context context, AttributeSet attrs){
		this(context, attrs, 0);
	}
	
	/**
	 * Full constructor
	 * @param context
	 * @param attrs
	 * @param styleAttr
	 */
	public LnsSegmentContainer(Context context, AttributeSet attrs, int styleAttr){
		super(context, attrs, styleAttr);
		this.context = context;
		inflater = LayoutInflater.from(context);
		inflateViews();
	}
	
	/**
	 * Initiate views
	 */
	public void inflateViews(){
		inflater.inflate(R.layout.list_separator_segment, this);
        titleView = (TextView) findViewById(R.id.textView_list_separator);
		scrollView = (HorizontalScrollView) findViewById(R.id.horizontalscrollview_segments_container);
		segmentLayout = (LinearLayout) findViewById(R.id.linearLayout_segments_container);
	}
	
	/**
	 * Populate segments as tabs
	 * @param adapter
	 * @param cursor
	 */
	public void bindSegments(BaseLnsListAdapter adapter, Cursor cursor, SegmentSelectedListener listener, Segments selectedSegment, Date currentDate, String searchQuery){
		this.listener = listener;
		// The start date of the cursor's first row takes precedence; the currentDate argument is
		// used only for an empty cursor. This call leaves the cursor on its first row.
		if (cursor.moveToFirst())
			this.currentDate = LnsCursorReader.getStartDate(cursor);
		else
			this.currentDate = currentDate;


		titleView.setBackgroundColor(adapter.getHeaderBackgroundColor());
		titleView.setTextColor(adapter.getHeaderTextColor());

        // When the date header is visible, the header colour fills the whole container and the
        // title shows currentDate as a short date in the adapter's time zone, or empty text when
        // currentDate is null. Otherwise the tile background is used and the title is hidden.
        if(adapter.isDateHeaderVisible()){

			setBackgroundColor(adapter.getHeaderBackgroundColor());
			scrollView.setBackgroundColor(adapter.getHeaderBackgroundColor());
            // Set title

            DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
			dateFormat.setTimeZone(adapter.getTimeZone());

            String dateFormatted = this.currentDate == null ? "" : dateFormat.format(this.currentDate);
            titleView.setText(dateFormatted);
            titleView.setVisibility(VISIBLE);

        }else{

			setBackgroundColor(adapter.getTile().getBgColor());
			scrollView.setBackgroundColor(adapter.getTile().getBgColor());
			titleView.setVisibility(GONE);

        }
		// Populate segments
		clearSegments();
		for (Segments segment : adapter.getModule().getSegmentsList()) {
			LnsSegmentItemView segmentItem = new LnsSegmentItemView(context);
			segmentItem.setText(segment.getName());
			segmentItem.setDesign(adapter.getTile());

			// Each count opens a cursor for the search query, currentDate and time zone, and
			// closes it right away.
			Cursor entitiesCursor = segment.getEntitiesCursor(searchQuery, this.currentDate,
					adapter.getTimeZone());
			int entitiesCount = entitiesCursor.getCount();
			entitiesCursor.close();
			// A segment with no entities is hidden but still added. This keeps each child's index
			// equal to its index in the module's segments list, which the layout listener relies
			// on.
			if(entitiesCount ==0){	
				segmentItem.setVisibility(View.GONE);
			}

            segmentLayout.addView(segmentItem);
			// If no segment is given, the last segment whose start is not after the current date
			// is chosen. A later match does not replace an earlier one, so the first match is
			// kept. No segment is chosen here if currentDate is null.
			if(selectedSegment == null && this.currentDate != null && segment.getStartDate(this.currentDate).getTime() <= this.currentDate.getTime()){
				selectedSegment = segment;
			}
		}
        this.selectedSegment = selectedSegment;
		segmentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new SegmentLayoutListener(scrollView, segmentLayout, adapter, searchQuery));
		// Each bind starts with no user selection recorded.
		this.userSelected = false;
	}
	
	/**
	 * Get number of segment items in the container
	 * @return
	 */
	public int getSegmentCount(){
		return segmentLayout.getChildCount();
	}
	
	/**
	 * Clearing segment container
	 */
	public void clearSegments(){
		segmentLayout.removeAllViews();
	}

	
	public interface SegmentSelectedListener{
		public void onSegmentSelected(Segments segment);
	}
	
	protected class SegmentLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
		
		private int maxVisibleItems = 3;
		private HorizontalScrollView scrollView;
		private LinearLayout segmentLayout;
		private List<Segments> segments;
		private BaseLnsListAdapter adapter;
        private String searchQuery;
		
		public SegmentLayoutListener(HorizontalScrollView scrollView, LinearLayout segmentLayout, BaseLnsListAdapter adapter, String searchQuery){
			this.scrollView = scrollView;
			this.segmentLayout = segmentLayout;
			this.segments = adapter.getModule().getSegmentsList();
			this.adapter = adapter;
            this.searchQuery = searchQuery;
		}
		
		@Override
		public void onGlobalLayout() {
			int height = scrollView.getHeight();
			int width = scrollView.getWidth();
			if(height != 0 && width != 0){
				// Hidden segments are still children, so they count toward visibleItems and toward
				// the fit test.
				int visibleItems = Math.min(segmentLayout.getChildCount(), maxVisibleItems);
				if(segmentLayout.getChildCount() <= maxVisibleItems && segmentLayout.getMeasuredWidth() <= width){
					scrollView.setFillViewport(true);
					// Get child in container
					for (int index = 0; index < segmentLayout.getChildCount(); index++) {
						View child = segmentLayout.getChildAt(index);
						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
						params.width = 0;
						params.height = LinearLayout.LayoutParams.MATCH_PARENT;
						params.weight = 1f;
						child.setLayoutParams(params);
						attachClickListener(child, segments.get(index));
					}
				}else{ //Too many segments or container wider than the view
					// Get child in container
					for (int index = 0; index < segmentLayout.getChildCount(); index++) {
						View child = segmentLayout.getChildAt(index);
						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();;
						// Example: width 1080 with 4 segments and 1 dp = 3 px gives visibleItems 3
						// and (1080 - 9) / 3 = 357 px per tab.
						params.width = (width - DisplayUtils.dpToPx(1) * visibleItems)/visibleItems;
						params.height = LinearLayout.LayoutParams.MATCH_PARENT;
						child.setLayoutParams(params);
						attachClickListener(child, segments.get(index));
					}
				}
				// The default is clicked only after all handlers are attached, and the listener
				// then removes itself so this runs once per bind.
				selectFirstAvailable();
                segmentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		}
		
		/**
		 * Select the clicked segment and notify the listener
		 * @param view
		 * @param segment
		 */
		private void attachClickListener(View view, final Segments segment){
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					for (int index = 0; index < segmentLayout.getChildCount(); index++) {
						View child = segmentLayout.getChildAt(index);
						if(child == view){
							((LnsSegmentItemView) child).select();
						}else{
							((LnsSegmentItemView) child).deselect();
						}
					}
					if(listener != null){
						listener.onSegmentSelected(segment);
					}
				}
			});
		}

		/**
		 * Select the first segment with entities; when several have entities,
		 * the last already started one in a row from the first is chosen
		 */
		private void selectFirstAvailable() {
			// Index 0 is clicked when no segment has entities, or when adapter or selectedSegment
			// is null. selectedSegment is only tested for null here; which segment it holds does
			// not change the choice.
			int selectedIndex = 0;
            boolean found = false;
            List<Integer> indexesWithEntities = new ArrayList<>();
            if(adapter != null && selectedSegment != null){
                // Holds one entity count per child, taken at the currentDate of the last bind,
                // with each cursor closed after counting.
                final ArrayList<Integer> counts = new ArrayList<Integer>() {
					{
						for (int index = 0; index < LnsSegmentContainer.this.segmentLayout.getChildCount(); index++) {
							Segments segment = adapter.getModule().getSegmentsList().get(index);
							Cursor entitiesCursor = segment.getEntitiesCursor(searchQuery, currentDate, adapter.getTimeZone());
							add(entitiesCursor.getCount());
							entitiesCursor.close();
						}
					}
				};

				for(int i = 0 ; i<counts.size();i++){
					if(counts.get(i)>0){
						indexesWithEntities.add(i);

						if (!found) {
							selectedIndex = i;
							found = true;
						}
					}
				}
            }

			// Among the segments with entities, the walk keeps the last one whose start today has
			// already passed, and stops at the first one not yet started. If the first has not
			// started, the first segment with entities stays selected. Example: segments with
			// entities at indexes 0, 2 and 3 start at 08:00, 12:00 and 16:00. At 13:00 the walk
			// keeps 0, then 2, stops at 3 and selects 2.
			if(indexesWithEntities.size()>1){

				int firstIndex = selectedIndex;
				for(int index:indexesWithEntities){

					Segments segment = adapter.getModule().getSegmentsList().get(index);

					// Start times here are computed against the current time, not against
					// currentDate.
					long diff = DateUtils2.now() - DateUtils2.toMillis(segment.getStartDate(new Date(System.currentTimeMillis())));
					if(diff > 0){
						firstIndex = index;
					}else {
						break;
					}
				}
				selectedIndex = firstIndex;
			}

			// performClick runs the tab's click handler, which sets the selected look and notifies
			// the listener.
			segmentLayout.getChildAt(selectedIndex).performClick();

		}
	}

}
