/*
 * Builds a horizontally scrolling bar of day tabs from the start dates in a list cursor and
 * reports the day the user picks. bindData groups the cursor's timestamps by day and adds one
 * LnsGroupItemView per day, tagged with that day's ";"-joined timestamps. It then registers a
 * one-shot layout listener, which sizes the items, attaches click handlers and clicks a default
 * day chosen from filterValue or the current time. Every selection goes through performClick,
 * whether it comes from a tap, the previous/next chevrons or the default. So the click handler
 * alone updates selectedIndex, the selected look, scrolling, the listener and the segment
 * container's userSelected flag.
 */
package com.alsadex.modules.lns.list;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alsadex.Application;
import com.alsadex.button.theme.LnsTile;
import com.alsadex.common.ui.views.layouts.LnsGroupItemView;
import com.alsadex.goomeo.R;
import com.alsadex.models.DesignListLns;
import com.alsadex.modules.lns.list.adapters.BaseLnsListAdapter;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.DateUtils2;
import com.alsadex.utils.DisplayUtils;
import com.alsadex.utils.DrawableUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Horizontal bar of day groups built from the dates of a list
 *
 */
public class LnsGroupContainer extends FrameLayout{
	
	private LayoutInflater inflater;
	private HorizontalScrollView scrollView;
	private LinearLayout itemContainer, groupLayout;
	/**
	 * Stays -1 until the first click, so pressing the next chevron at that point selects item 0.
	 */
	private int selectedIndex = -1;
	private ImageView prevButton, nextButton;
	private LnsTile design;
	private GroupSelectedListener listener;
	/**
	 * Date to preselect. If no group matches it,
	 * the earliest group that still has an upcoming
	 * date is chosen
	 */
	private String filterValue;
	
	public LnsGroupContainer(Context context){
		this(context, null);
	}
	
	public LnsGroupContainer(Context context, AttributeSet attrs){
		this(context, attrs, 0);
	}
	
	public LnsGroupContainer(Context context, AttributeSet attrs, int styleAttr){
		super(context, attrs, styleAttr);
		initViews(context);
	}
	
	public void setDesignProvider(LnsTile design){
		this.design = design;
	}
	
	private void initViews(Context context){
		inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.lns_group_container, this);
        groupLayout = (LinearLayout) findViewById(R.id.linearLayout_group_container);
        scrollView = (HorizontalScrollView) findViewById(R.id.horizontalscrollview_group_item_container);
		itemContainer = (LinearLayout) findViewById(R.id.linearLayout_group_item_container);
		prevButton = (ImageView) findViewById(R.id.imageview_prev);
		nextButton = (ImageView) findViewById(R.id.imageview_next);
		
		// set event listener to previous/next button
		prevButton.setOnClickListener(new PrevClickListener());
		nextButton.setOnClickListener(new NextClickListener());
	}

	/**
	 * Build one item per day found in the cursor and add them to the
	 * item container. Each item shows the formatted day and keeps the
	 * timestamps of its day as tag.
	 * @param cursor
	 */
    public void bindData(Cursor cursor, LnsTile design, BaseLnsListAdapter adapter, GroupSelectedListener listener, String filter, LnsSegmentContainer segmentContainer){
    	this.listener = listener;
		this.design = design;
		final DesignListLns listDesign;

		// A tile without a list design gets a default DesignListLns, so the colour checks below
		// always have an object to read.
		if(this.design.getListDesign() != null){
			listDesign = this.design.getListDesign();
		}else{
			listDesign = new DesignListLns();
		}

		groupLayout.setBackgroundColor(this.design.getBgColor());
		// The chevrons are tinted only when the odd text colour and the chevron colour are set,
		// and the tint comes from the chevron colour. Color.parseColor throws if that value is not a colour.
		if(!TextUtils.isEmpty(listDesign.getTxtOddCol()) && !TextUtils.isEmpty(listDesign.getChevCol())){
			Drawable leftArrow = prevButton.getDrawable();
			prevButton.setImageDrawable(DrawableUtils.tint(leftArrow, Color.parseColor(listDesign.getChevCol())));
			prevButton.setBackgroundColor(this.design.getBgColor());

			nextButton.setImageDrawable(DrawableUtils.tint(leftArrow, Color.parseColor(listDesign.getChevCol())));
			nextButton.setBackgroundColor(this.design.getBgColor());

		}

		List<String> groups = buildGroups(cursor, adapter);
    	if(!CollectionUtils.isEmptyCollection(groups)){
			itemContainer.removeAllViews();
    		// Labels use the event time zone and show weekday and day of month, e.g. "Mon 05",
    		// which is split on the space into title "Mon" and subtitle "05". The first timestamp
    		// of each group decides its day.
    		DateFormat dayLabelFormat = new SimpleDateFormat("EEE dd");
			dayLabelFormat.setTimeZone(Application.getInstance().getEventTimeZone());
			for(String group : groups){
    			LnsGroupItemView groupItem = new LnsGroupItemView(getContext());
				groupItem.setDesign(this.design);
				String date = group.split(";")[0];
				String day = dayLabelFormat.format(new Date(Long.parseLong(date)));
				String[] dateValues = day.split(" ");
				groupItem.setTitleAndSubtitles(dateValues[0], dateValues[1]);
    			// The tag keeps every timestamp of the day, not just the first.
    			groupItem.setTag(group);
    			itemContainer.addView(groupItem);
    		}
    		itemContainer.setVisibility(VISIBLE);

			// Sizing and the default selection wait for a layout pass, because the widths used
			// there are zero until the views are measured.
			itemContainer.getViewTreeObserver().addOnGlobalLayoutListener(new GroupLayoutListener(groups, segmentContainer));
    	}else{
			// With no dates, the container is hidden and its previous items are left in place.
			itemContainer.setVisibility(GONE);
    	}
		// filterValue is assigned after the listener is registered, but the listener reads it only
		// on a later layout pass, so it sees this new value.
		this.filterValue = filter;
    }

	/**
	 * Remove all group items
	 */
	public void clearItems(){
		itemContainer.removeAllViews();
	}

	/**
	 * Group the dates of the cursor by day. Each group is a
	 * ";"-separated list of the timestamps of one day.
	 * The groups are returned sorted.
	 *
	 * @param cursor
	 * @return
	 */
	private List<String> buildGroups(Cursor cursor, BaseLnsListAdapter adapter){
    	List<String> groups = new ArrayList<>();
    	if(cursor != null && cursor.getCount() > 0){
			// move to top
    		if(cursor.moveToFirst()){
    			
    			while(!cursor.isAfterLast()){
    				// Each row's start date becomes a millisecond timestamp in text form.
    				String date = String.valueOf(DateUtils2.toMillis(LnsCursorReader.getStartDate(cursor)));
    				
    				if(!TextUtils.isEmpty(date)){
    					
    					if(groups.size() == 0){
    						groups.add(date);
    					}else{ 
    						
    						// A row joins the first group whose first timestamp falls on the same
    						// day, and a timestamp already in that group is not added twice;
    						// otherwise the row starts a new group. Example: rows for Mon 10:00,
    						// Tue 09:00 and Mon 14:00 give two groups, Mon 10:00;Mon 14:00 and Tue
    						// 09:00, written as timestamps.
    						boolean isExist = false;
    						for(int index = 0; index < groups.size(); index++){
    							String[] dates = groups.get(index).split(";");
    							if(!isExist){
    								if(dates.length > 0 && isSameDay(dates[0], date)){
            							
	    								if(!Arrays.asList(dates).contains(date)){
	    									groups.set(index, groups.get(index) + ";" + date);
	    								}
								    	isExist = true;
    								}
    							}
    						}
    						
    						if(!isExist){
    							groups.add(date);
							}
    					}
    					
    				}
					
    				cursor.moveToNext();
    			}
    		}
			
    	}

		if(!CollectionUtils.isEmptyCollection(groups)){
			// Groups are compared as text, so they come out in order of their first timestamp as
			// long as those timestamps have the same number of digits. Within a group, timestamps
			// keep cursor order.
			Collections.sort(groups, new Comparator<String>() {

				@Override
				public int compare(String lhs, String rhs) {
					return compareStrings(lhs, rhs);
				}

				public int compareStrings(String lhs, String rhs) {
					return lhs.compareToIgnoreCase(rhs);
				}
			});
		}

    	return groups;
    }

	/**
	 * Check if two timestamps in String format
	 * are on the same day
	 *
	 * @param date1
	 * @param date2
	 * @return
	 */
	private boolean isSameDay(String date1, String date2) {

		// Long.parseLong throws NumberFormatException for text that is not a whole number.
		Date dateObj1 = new Date(Long.parseLong(date1));
		Date dateObj2= new Date(Long.parseLong(date2));
		return DateUtils2.isSameDay(dateObj1, dateObj2);
	}

	/**
	 * Get number of group items in the container
	 * 
	 * @return
	 */
	public int getGroupCount(){
		return itemContainer.getChildCount();
	}
	
	/**
	 * Day is chosen by the following order:
	 * 1. The day of the filter value, or the current day when there is no filter
	 * 2. The earliest day that still has an upcoming date
	 * 3. The first day
	 * Without a filter, the first day is chosen before all days and
	 * the last day after all days.
	 *
	 * @param list
	 */
	private void setDefaultItem(List<String> list) {

		if(!TextUtils.isEmpty(filterValue)){

			// The scan runs from the last group back to the first. fallbackIndex is overwritten by
			// every group holding a timestamp after now, so it ends at the earliest such group,
			// and stays 0 if there is none.
			int fallbackIndex = 0;
			for (int i = list.size()-1; i >=0; i--) {
				String date[] = list.get(i).split(";");
				// A group is selected at once when DateUtils2 reports its first timestamp on the
				// same day as filterValue.
				if(DateUtils2.isSameDayOfStrings(date[0], filterValue)){
					selectItem(i);
					return;
				}
				for (String d : date) {
					if(System.currentTimeMillis() < Long.parseLong(d)){
						fallbackIndex = i;
						break;
					}
				}
			}
			selectItem(fallbackIndex);

		}else{

			// Example: with groups for Mon, Tue and Wed and now on Tue at 11:00, neither edge case
			// applies. The backward scan then reaches Tue, which is today, and selects index 1. If
			// now were past Wed's first timestamp, the last group would be selected directly.
			if(System.currentTimeMillis() < Long.parseLong((list.get(0).split(";")[0]))){
				selectItem(0);

			}else if(System.currentTimeMillis() > Long.parseLong((list.get(list.size()-1).split(";")[0]))){
				selectItem(list.size() - 1);

			}else{
				int fallbackIndex = 0;
				for (int i = list.size()-1; i >=0; i--) {


					if(DateUtils2.isSameDayOfMillis(Long.parseLong(list.get(i).split(";")[0]), System.currentTimeMillis())){
						selectItem(i);
						return;
					}

					for (String date : list.get(i).split(";")) {
						if(System.currentTimeMillis() < Long.parseLong(date)){
							fallbackIndex = i;
							break;
						}
					}
				}
				selectItem(fallbackIndex);
			}
		}
	}

	
	private boolean smoothScroll = true;
	
	private void selectItem(int index){
		selectItem(index, false);
	}
	
	private void selectItem(int index, boolean smoothScroll){
		// The click handler reads this flag. Default selections pass false, which gives a delayed,
		// instant scroll, while the chevrons pass true for a smooth one.
		this.smoothScroll = smoothScroll;
		itemContainer.getChildAt(index).performClick();
	}
	
	private void scrollToView(View view){
		// Centres the view in the scroll view, clamped to the scrollable range. Example: a 1000 px
		// container in a 400 px scroll view gives maxScrollX 600. A view at x 700 with width 100
		// has its centre at 750, so scrollX is 750 - 200 = 550.
		int maxScrollX = (itemContainer.getMeasuredWidth() - scrollView.getMeasuredWidth());
        int scrollX = Math.max(0, Math.min(maxScrollX, (int)view.getX() + view.getMeasuredWidth()/2 - (scrollView.getMeasuredWidth()/2)));
        if(smoothScroll){
        	scrollView.smoothScrollTo(scrollX, scrollView.getScrollY());
        }else{
        	scrollView.scrollTo(scrollX, scrollView.getScrollY());
        	// An instant jump resets the flag, so later scrolls are smooth again.
        	smoothScroll = true;
        }
	}
	
	public interface GroupSelectedListener{
		public void onGroupSelected(String date);
	}
	
	private class GroupLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
		
		/**
		 * Up to this many groups can share the width evenly without scrolling.
		 */
		int maxVisibleItems = 5;
		private List<String> groups;
        public final LnsSegmentContainer segmentContainer;

		public GroupLayoutListener(List<String> groups, LnsSegmentContainer segmentContainer){
			this.groups = groups;
            this.segmentContainer = segmentContainer;
        }
		
		@Override
		public void onGlobalLayout() {
			HorizontalScrollView scrollLayout = (HorizontalScrollView) itemContainer.getParent();
			int height = scrollLayout.getHeight();
			int width = scrollLayout.getWidth();
			// Layout passes that run before the scroll view has a size are ignored, and the
			// listener stays registered for the next pass.
			if(height != 0 && width != 0){
				int visibleItems = Math.min(itemContainer.getChildCount(), maxVisibleItems);
				// When all groups fit, fillViewport plus width 0 and weight 1 split the width
				// evenly. With a single group, both chevrons are hidden.
				if(groups.size() <= maxVisibleItems && itemContainer.getMeasuredWidth() <= width){
					scrollLayout.setFillViewport(true);
					if(itemContainer.getChildCount() == 1){
						prevButton.setVisibility(GONE);
						nextButton.setVisibility(GONE);
					}
					// Get child in container
					for (int index = 0; index < itemContainer.getChildCount(); index++) {
						View child = itemContainer.getChildAt(index);
						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
						params.width = 0;
						params.height = LayoutParams.MATCH_PARENT;
						params.weight = 1f;
						child.setLayoutParams(params);
						attachClickListener(child, groups.get(index).split(";")[0]);
					}
				}else{ //Too many groups or container wider than the view
					// Get child in container
					for (int index = 0; index < itemContainer.getChildCount(); index++) {
						View child = itemContainer.getChildAt(index);
						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();;
						// visibleItems is the child count capped at 5, and each item gets that
						// share of the width minus 1 dp per visible item. Example: width 1080 with
						// 1 dp = 3 px and 5 visible items gives (1080 - 15) / 5 = 213 px.
						params.width = (width - DisplayUtils.dpToPx(1) * visibleItems)/visibleItems;
						params.height = LayoutParams.MATCH_PARENT;
						child.setLayoutParams(params);
						attachClickListener(child, groups.get(index).split(";")[0]);
					}
				}
				
				// The default is clicked only after every child has its click handler, because
				// selection works through performClick. The listener then removes itself, so this
				// runs once per bind.
				setDefaultItem(groups);
				itemContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		}
		
		private void attachClickListener(View child, final String date){
			child.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					for (int index = 0; index < itemContainer.getChildCount(); index++) {
						View child = itemContainer.getChildAt(index);
						if(child == view){
							selectedIndex = index;
							((LnsGroupItemView) child).select();
						}else{
							((LnsGroupItemView) child).deselect();
						}
					}
					if(listener != null){
				        // Clearing filterValue means a later default selection no longer uses the
				        // filter.
				        filterValue = "";
						if(smoothScroll){
				        	scrollToView(view);
						}else{
							// For programmatic selections, the scroll is posted 300 ms later on
							// the main thread.
							new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					            @Override
					            public void run() {
									scrollToView(view);
					            }
					        }, 300);
				        }
						// The listener receives the group's first timestamp as a string.
						listener.onGroupSelected(date);
					}
					// Set on every click, including the default click made after layout.
					segmentContainer.userSelected = true;
				}
			});
		}
	}
	
	public class NextClickListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			// Next stops at the last item.
			if(selectedIndex < itemContainer.getChildCount() - 1){
				selectItem(selectedIndex + 1,true);
	       }
		}
	}
	
	public class PrevClickListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			// Previous stops at the first item and does nothing while no item is selected.
			if(selectedIndex > 0){
				selectItem(selectedIndex - 1,true);
	       }
		}
	}

}
