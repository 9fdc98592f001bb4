/*
 * Shows an agenda panel: entities of one module, queried from the session's database, sorted, and
 * cycled a few at a time between an optional header and footer. The superclass constructor calls
 * initViews and then bindData. bindData styles the panel, binds the header, loads the entities and
 * binds the footer. Entities are split by end time against the creation moment and topped up with
 * recently ended ones. Each slice of dataDisplayCount entities is filled into whichever of the two
 * lists is currently at the bottom, and both lists are handed to PageTransition. onDoneDelayed
 * flips the lists' roles and schedules onDone, which shows the next slice.
 */
package com.alsadex.modules.componentpage.components;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alsadex.Application;
import com.alsadex.common.image2.ImageLoader;
import com.alsadex.dao.LnsSettingsDao;
import com.alsadex.goomeo.R;
import com.alsadex.models.AgendaDesign;
import com.alsadex.models.Component;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsSettings;
import com.alsadex.models.LnsSort;
import com.alsadex.models.Redirect;
import com.alsadex.modules.componentpage.PageTransition;
import com.alsadex.modules.lns.list.LnsListRequest;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.ColorUtils;
import com.alsadex.utils.DateRangeFormatter;
import com.alsadex.utils.DateUtils2;
import com.alsadex.utils.DisplayUtils;
import com.alsadex.utils.RelativeTimeFormatter;
import com.alsadex.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class AgendaComponent extends ComponentView {

    /**
     * Event time zone id, read in bindData before entities load, because fillList formats and
     * compares dates in this zone.
     */
    private String timeZoneId;
    /**
     * Full filtered list, built once per loadEntities; getDisplayList cycles through it.
     */
    private List<LnsEntity> allEntities;
    private LinearLayout firstList;
    private LinearLayout secondList;
    private TextView headerView;
    private TextView footerView;
    private AgendaDesign design;
    /**
     * Index in allEntities of the next entity to show; loadEntities resets it to 0 and
     * getDisplayList advances it with wrap-around, so it persists between slices.
     */
    private int rotationIndex;
    /**
     * Module-wide fallback icon URL, set only when the module's settings have a non-empty value,
     * otherwise null.
     */
    private String iconPlaceholder;
    /**
     * The slice currently shown, read by fillList and checked by onDoneDelayed.
     */
    private List<LnsEntity> displayedEntities;
    /**
     * Picks which list is on top; onDoneDelayed toggles it before each rotation.
     */
    private boolean listFlipped = false;

    public AgendaComponent(Activity activity, Component component) {
        super(activity, component);
    }

    public AgendaComponent(Context context) {
        super(context);
    }


    @Override
    protected void initViews() {

        // Attached to this view, so rootView is this component itself.
        final View rootView = inflater.inflate(R.layout.agenda_component_layout, this, true);

        headerView = (TextView) rootView.findViewById(R.id.textView_agenda_header);
        firstList = (LinearLayout) rootView.findViewById(R.id.agenda_list_1);
        secondList = (LinearLayout) rootView.findViewById(R.id.agenda_list_2);
        footerView = (TextView)rootView.findViewById(R.id.textView_agenda_footer);
    }

    @Override
    protected void bindData() {

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The base class only sets componentData for agenda-type components; when it is null,
        // design stays null and loadEntities shows nothing.
        if (componentData != null) {
            design = componentData.getDesign();
        }

        if (design != null && design.getBgCoreCol() != null) {
            setBackgroundColor(ColorUtils.parseOpaqueColor(componentData.getDesign().getBgCoreCol(), Color.TRANSPARENT));
        }

        timeZoneId = Application.getInstance().getInfoEvent().getTimezone();

        // Header, entity list and footer are separate views, so these three steps do not depend on
        // each other's results.
        bindHeader();
        loadEntities();
        bindFooter();
    }



    /**
     * With no header the view keeps its layout defaults; otherwise it is styled and made visible.
     * Position 0, 1 and 2 map to start, center and end, and any other value leaves the gravity
     * unchanged.
     */
    private void bindHeader() {
        if (header != null) {
            if (!TextUtils.isEmpty(header.getTxt())) {
                headerView.setText(header.getTxt());
            }

            if (!TextUtils.isEmpty(header.getTxtCol())) {
                headerView.setTextColor(ColorUtils.parseOpaqueColor(header.getTxtCol(), Color.TRANSPARENT));
            }

            if (!TextUtils.isEmpty(header.getBgCol())) {
                headerView.setBackgroundColor(ColorUtils.parseOpaqueColor(header.getBgCol(), Color.TRANSPARENT));
            }

            if (header.getPosition() != null) {
                switch (header.getPosition()) {
                    case 0:
                        headerView.setGravity(Gravity.START);
                        break;
                    case 1:
                        headerView.setGravity(Gravity.CENTER);
                        break;
                    case 2:
                        headerView.setGravity(Gravity.END);
                        break;

                }
            }


            // A click handler is attached only when the redirect has a type; it reads
            // header.getR() again at click time.
            if (header.getR() != null && header.getR().getType() != null) {
                headerView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        redirectListener.onRedirectViewClicked(v, header.getR());
                    }
                });
            }

            headerView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Mirrors bindHeader, except that text and background colors are tested only for null, so an
     * empty color string still reaches the parser.
     */
    private void bindFooter() {
        if (footer != null) {
            if (!TextUtils.isEmpty(footer.getTxt())) {
                footerView.setText(footer.getTxt());
            }

            if (footer.getTxtCol() != null) {
                footerView.setTextColor(ColorUtils.parseOpaqueColor(footer.getTxtCol(), Color.TRANSPARENT));
            }

            if (footer.getBgCol() != null) {
                footerView.setBackgroundColor(ColorUtils.parseOpaqueColor(footer.getBgCol(), Color.TRANSPARENT));
            }

            if (footer.getPosition() != null) {
                switch (footer.getPosition()) {
                    case 0:
                        footerView.setGravity(Gravity.START);
                        break;
                    case 1:
                        footerView.setGravity(Gravity.CENTER);
                        break;
                    case 2:
                        footerView.setGravity(Gravity.END);
                        break;

                }
            }

            if (footer.getR() != null && footer.getR().getType() != null) {
                footerView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        redirectListener.onRedirectViewClicked(v, footer.getR());
                    }
                });
            }

            footerView.setVisibility(View.VISIBLE);
        }
    }

    private void loadEntities() {
        if(componentData == null) {
            return;
        }

        // Reset before the list is rebuilt so the first slice starts at the first entity.
        this.rotationIndex = 0;
        this.allEntities = getFilteredLnsEntityList();
        // Only the first display animates; later rotations come through onDone with false.
        showList(true);
    }

    private void showList(boolean shouldAnimate) {
        // Advances rotationIndex as a side effect, so each call shows the next slice.
        displayedEntities =  getDisplayList();

        if (CollectionUtils.isEmptyCollection(displayedEntities)) {
            return;
        }

        // The two lists swap roles on every rotation: the bottom one gets the new items
        LinearLayout topView, bottomView;

        // With listFlipped false, the first list is filled and the second is treated as the top
        // one; each flip swaps them.
        if(listFlipped) {
            topView = firstList;
            bottomView = secondList;
        } else {
            bottomView = firstList;
            topView = secondList;
        }

        fillList(bottomView);

        // The explicit height is computed only on the first, animated display.
        if(shouldAnimate) {
            setListViewHeightBasedOnChildren(bottomView);
        }

        // With a non-null count, every slice from getDisplayList passes the size test, because a
        // whole list is returned only when it is shorter than the count. A null count skips the
        // transition and the fade.
        if(dataDisplayCount != null && displayedEntities.size() <= dataDisplayCount) {
            PageTransition.applyTransition(this, shouldAnimate, componentData, topView, bottomView);

            // Fades in from fully transparent over 2000 ms on the first display, or when the view
            // had been hidden.
            if(shouldAnimate || getVisibility() == GONE){
                setAlpha(0.0f);
                setVisibility(VISIBLE);
                animate()
                        .alpha(1.0f)
                        .setDuration(2000L)
                        .start();
            }
        }
    }

    /**
     * Rebuilds the layout from scratch with one inflated row per entity in displayedEntities. Rows
     * are inflated without a parent, and addView gives them their layout params.
     */
    private void fillList(LinearLayout layout) {
        layout.removeAllViews();

        for (int counter = 0; counter < displayedEntities.size(); counter++) {
            LinearLayout agendaListItem = (LinearLayout) inflater.inflate(R.layout.agenda_component_item,null);

            final ImageView leftImageView = (ImageView) agendaListItem.findViewById(R.id.imageview_left);
            final TextView dateTextView = (TextView) agendaListItem.findViewById(R.id.textview_relative_date);
            final TextView nameTextView = (TextView)agendaListItem.findViewById(R.id.textview_name);
            final TextView dateRangeTextView = (TextView)agendaListItem.findViewById(R.id.textview_start_end_date);
            final ImageView arrowImageView = (ImageView)agendaListItem.findViewById(R.id.imageview_chevron);
            final ImageView rightImageView = (ImageView)agendaListItem.findViewById(R.id.imageview_right);


            LnsEntity entity = displayedEntities.get(counter);

            final Date startDate = entity.getStartDate();
            final Date endDate = entity.getEndDate();

            // The relative date shows only when the design enables it and both dates are present;
            // its first character is uppercased.
            if(design != null && BooleanUtils.orFalseIfNull(design.getRDate()) && startDate != null && endDate != null) {
                String relativeTime = RelativeTimeFormatter.formatRelativeTime(startDate.getTime());
                if(StringUtils.allNotEmpty(relativeTime)){
                    relativeTime = Character.toUpperCase(relativeTime.charAt(0)) + relativeTime.substring(1);
                }
                dateTextView.setText(relativeTime);
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_timer);
                // setCompoundDrawables uses the drawable's own bounds, so the timer icon is given
                // a 20 dp square first.
                drawable.setBounds(0,0,DisplayUtils.dpToPx(20),DisplayUtils.dpToPx(20));
                dateTextView.setCompoundDrawables(drawable, null, null, null);
                dateTextView.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(entity.getName())) {
                nameTextView.setText(entity.getName());
                nameTextView.setVisibility(VISIBLE);
            }

            if (design != null) {


                // Built per row with style 2 in the event time zone; rows get no date range at all
                // when design is null.
                DateRangeFormatter dateRangeFormatter = new DateRangeFormatter.Builder()
                        .setTimeZone(TimeZone.getTimeZone(timeZoneId))
                        .setStyle(2)
                        .setContext(context)
                        .build();

                String strDateRange = dateRangeFormatter.format(startDate, endDate);
                // When start and end fall on the same event-local day, the day is prefixed so the
                // range of times still says which day it is; a missing date has no day to compare.
                if(startDate != null && endDate != null && DateUtils2.isSameDay(startDate, endDate, TimeZone.getTimeZone(timeZoneId))){
                    strDateRange = DateUtils2.formatDay(startDate, TimeZone.getTimeZone(timeZoneId)) + " " + strDateRange;
                }

                // An empty range leaves the text view at its layout visibility.
                if (!TextUtils.isEmpty(strDateRange)) {
                    dateRangeTextView.setText(strDateRange);
                    dateRangeTextView.setVisibility(View.VISIBLE);
                }
            }

            final String iconUrl = entity.getIcon();
            Drawable arrowDrawable = arrowImageView.getDrawable();

            Drawable drawableLeft = null;
            // Holds the timer icon only if the relative date was shown for this row.
            if(dateTextView.getVisibility() == View.VISIBLE) {
                drawableLeft = dateTextView.getCompoundDrawables()[0];
            }
            // Rows alternate by index. Rows 0, 2, 4 take the design's Odd colors with the icon on
            // the right, and rows 1, 3, 5 take the Even colors with the icon on the left. For
            // three rows that gives odd/right, even/left, odd/right.
            if (counter % 2 == 0) {
                if (design != null) {
                    if(!TextUtils.isEmpty(design.getBgOddCol())) {
                        agendaListItem.setBackgroundColor(ColorUtils.parseOpaqueColor(design.getBgOddCol(), Color.TRANSPARENT));
                    }

                    if(!TextUtils.isEmpty(design.getTxtOddCol())) {
                        dateTextView.setTextColor(ColorUtils.parseOpaqueColor(design.getTxtOddCol(), Color.TRANSPARENT));
                        if(drawableLeft != null) {
                            ColorUtils.setDrawableColor(drawableLeft, ColorUtils.parseOpaqueColor(design.getTxtOddCol(), Color.TRANSPARENT));
                            dateTextView.setCompoundDrawables(null, null, null, null);
                        }
                        nameTextView.setTextColor(ColorUtils.parseOpaqueColor(design.getTxtOddCol(), Color.TRANSPARENT));
                        // The chevron is tinted with the row's text color and set back on its
                        // image view.
                        ColorUtils.setDrawableColor(arrowDrawable, ColorUtils.parseOpaqueColor(design.getTxtOddCol(), Color.TRANSPARENT));
                        arrowImageView.setImageDrawable(arrowDrawable);
                    }

                    if(!TextUtils.isEmpty(design.getTxtOddDate())) {
                        dateRangeTextView.setTextColor(ColorUtils.parseOpaqueColor(design.getTxtOddDate(), Color.TRANSPARENT));
                    }

                }

                // Icon choice is the entity's own URL first, then the module placeholder, else
                // hidden; the image on the opposite side is always hidden.
                if(!TextUtils.isEmpty(iconUrl)) {
                    rightImageView.setVisibility(View.VISIBLE);
                    ImageLoader.getPicasso(context)
                            .load(iconUrl)
                            .into(rightImageView);
                } else if(!TextUtils.isEmpty(iconPlaceholder)) {
                    rightImageView.setVisibility(View.VISIBLE);
                    ImageLoader.getPicasso(context)
                            .load(iconPlaceholder)
                            .into(rightImageView);
                } else {
                    rightImageView.setVisibility(View.GONE);
                }
                leftImageView.setVisibility(View.GONE);

            } else {
                if (design != null) {
                    if (!TextUtils.isEmpty(design.getBgEvenCol())) {
                        agendaListItem.setBackgroundColor(ColorUtils.parseOpaqueColor(design.getBgEvenCol(), Color.TRANSPARENT));
                    }

                    if (!TextUtils.isEmpty(design.getTxtEvenCol())) {
                        dateTextView.setTextColor(ColorUtils.parseOpaqueColor(design.getTxtEvenCol(), Color.TRANSPARENT));
                        if(drawableLeft != null) {
                            ColorUtils.setDrawableColor(drawableLeft, ColorUtils.parseOpaqueColor(design.getTxtEvenCol(), Color.TRANSPARENT));
                            dateTextView.setCompoundDrawables(null, null, null, null);
                        }
                        nameTextView.setTextColor(ColorUtils.parseOpaqueColor(design.getTxtEvenCol(), Color.TRANSPARENT));
                        ColorUtils.setDrawableColor(arrowDrawable, ColorUtils.parseOpaqueColor(design.getTxtEvenCol(), Color.TRANSPARENT));
                        arrowImageView.setImageDrawable(arrowDrawable);
                    }

                    if (!TextUtils.isEmpty(design.getTxtEvenDate())) {
                        dateRangeTextView.setTextColor(ColorUtils.parseOpaqueColor(design.getTxtEvenDate(), Color.TRANSPARENT));
                    }

                }

                if(!TextUtils.isEmpty(iconUrl)) {
                    leftImageView.setVisibility(View.VISIBLE);
                    ImageLoader.getPicasso(context)
                            .load(iconUrl)
                            .into(leftImageView);
                } else if(!TextUtils.isEmpty(iconPlaceholder)) {
                    leftImageView.setVisibility(View.VISIBLE);
                    ImageLoader.getPicasso(context)
                            .load(iconPlaceholder)
                            .into(leftImageView);
                } else {
                    leftImageView.setVisibility(View.GONE);
                }
                rightImageView.setVisibility(View.GONE);
            }


            // A tap redirects to this row's entity within its module, using redirect type 4 and
            // module type 1; each listener captures its own entity.
            agendaListItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (redirectListener != null) {
                        Redirect r = new Redirect();
                        r.setModuleId(entity.getIdModule());
                        r.setIdElem(entity.getId());
                        r.setType(4);
                        r.setModuleType(1);
                        redirectListener.onRedirectViewClicked(v, r);
                    }
                }
            });


            layout.addView(agendaListItem);
        }
    }

    /**
     * Sets the list's height to the sum of its children's measured heights, for example rows of
     * 80, 80 and 120 px give 280. With no children the height is left untouched.
     */
    public void setListViewHeightBasedOnChildren(final LinearLayout layout) {

        int totalHeight = 0;

        if(layout.getChildCount() == 0) {
            return;
        }

        // Once the list has a width, children are measured at that exact width so wrapped text
        // is counted; before that, the width spec is unspecified.
        int widthSpec = layout.getWidth() > 0
                ? View.MeasureSpec.makeMeasureSpec(layout.getWidth(), View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        for (int i = 0; i < layout.getChildCount(); i++) {
            View listItem = layout.getChildAt(i);
            listItem.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = layout.getLayoutParams();
        params.height = totalHeight ;
        layout.setLayoutParams(params);
        layout.requestLayout();

        // Built before the first layout, the list has no width yet: its rows are measured again
        // once it is laid out.
        if (layout.getWidth() == 0) {
            // One posted retry, which re-measures only if the width is known by then; it does not
            // post again.
            layout.post(new Runnable() {
                @Override
                public void run() {
                    if (layout.getWidth() > 0) {
                        setListViewHeightBasedOnChildren(layout);
                    }
                }
            });
        }

    }

    /**
     * Retrieve the list of entities based on the date.
     * Entities that have not ended yet are kept; when there are fewer of them than the
     * display count, the most recently ended ones are added to fill the list.
     */
    private List<LnsEntity> getFilteredLnsEntityList() {
        // Split into not-ended and ended entities, both in the query's sort order.
        List<LnsEntity> entities = getLnsEntityList();
        List<LnsEntity> expiredList = new ArrayList<>();
        List<LnsEntity> validList = new ArrayList<>();
        // Same default, ascending, as the sort used by getLnsEntityList.
        boolean isAscending = BooleanUtils.orTrueIfNull(componentData.getOrderAsc());

        if(!CollectionUtils.isEmptyCollection(entities)) {

            for(LnsEntity entity : entities) {
                // Entities are split by end time against the moment this view was built, not the
                // current time, so the split stays fixed across rotations. An entity with a null
                // end date counts as not ended.
                if(entity.getEndDate() != null && entity.getEndDate().getTime() < this.createdAtMillis) {
                    expiredList.add(entity);
                } else {
                    validList.add(entity);
                }

            }
        }

        // Returns only the not-ended entities when there is no count, when they already fill it,
        // or when nothing has ended. For example, with count 3 and 4 not-ended entities all 4 are
        // returned, and getDisplayList cycles through them.
        if( dataDisplayCount == null || validList.size() >= dataDisplayCount
                || expiredList.size() <= 0) {
            return validList;
        }

        if(!CollectionUtils.isEmptyCollection(expiredList)) {
            // Ascending by end date; every ended entity has a non-null end date, since the split
            // requires it.
            Collections.sort(expiredList, new Comparator<LnsEntity>() {
                @Override
                public int compare(LnsEntity o1, LnsEntity o2) {
                    return o1.getEndDate().compareTo(o2.getEndDate());
                }
            });
        }

        // Walks from the latest-ended entity backwards until the count is reached. With count 4,
        // not-ended [A, B] and ended E1 < E2 < E3, ascending order gives [E2, E3, A, B] and
        // descending gives [A, B, E3, E2].
        for(int counter = expiredList.size() - 1; counter >= 0  ; counter--) {

            if(isAscending) {
                validList.add(0, expiredList.get(counter));
            } else {
                validList.add(expiredList.get(counter));
            }

            if(validList.size() == dataDisplayCount) {
                break;
            }
        }

        return validList;
    }

    private List<LnsEntity> getLnsEntityList() {
        // With no module id the result is an empty list, never null.
        if(componentData == null || TextUtils.isEmpty(componentData.getModuleId())) {
            return new ArrayList<>();
        }
        String moduleId = componentData.getModuleId();

        // Module settings are fetched by module id only to read the icon placeholder.
        LnsSettings settings = Application.getInstance()
                .getCurrentSession().getLnsSettingsDao().queryBuilder()
                .where(LnsSettingsDao.Properties.IdModule.eq(moduleId))
                .build()
                .unique();

        if (settings != null && !TextUtils.isEmpty(settings.getIconPlaceholder())) {
            iconPlaceholder = settings.getIconPlaceholder();
        }

        LnsSort sort = new LnsSort();
        sort.setIdModule(moduleId);
        sort.setOrderAsc(BooleanUtils.orTrueIfNull(componentData.getOrderAsc()));

        // Order type 1 sorts alphabetically; null, 0, 2 or anything else keeps date sorting.
        String sortType = "date" ;
        if(componentData.getOrderTp() != null && componentData.getOrderTp() <=2) {

            if(componentData.getOrderTp() == 1) {
                sortType = "alpha";
            }else if (componentData.getOrderTp() == 2) {
            }
        }
        sort.setType(sortType);

        // No category, favorites or highlight restriction; only the module and the sort shape the
        // query.
        LnsListRequest request = new LnsListRequest
                .LnsListRequestBuilder(moduleId)
                .setCategoryQuery(null)
                .setFavoritesOnly(false)
                .setHighlightedOnly(false)
                .setSkipFieldSearch(false)
                .setSort(sort)
                .buildUnfiltered();

        return Application.getInstance().getCurrentSession().getLnsEntityDao().queryLazy(request.getSqlRequest(), request.getValues());
    }

    // Takes the next dataDisplayCount entities, wrapping around to the start of the list
    private List<LnsEntity> getDisplayList() {
        // The whole list is returned when there is no count, the list is empty, or the count
        // exceeds its size. A count equal to the size goes through the loop and returns the whole
        // list in rotated order.
        if(dataDisplayCount == null || CollectionUtils.isEmptyCollection(allEntities)
                || dataDisplayCount > allEntities.size()) {
            return allEntities;
        }

        List<LnsEntity> displayedList = new ArrayList<>();

        // With 5 entities, count 2 and rotationIndex 4, the loop adds index 4, wraps to 0 and adds
        // index 0, leaving rotationIndex at 1 for the next call.
        while(displayedList.size() < dataDisplayCount) {
            displayedList.add(allEntities.get(rotationIndex));

            if(rotationIndex == allEntities.size() - 1) {
                rotationIndex = 0;
            } else {
                rotationIndex++;
            }

            if(displayedList.size() == dataDisplayCount) {
                break;
            }
        }

        return displayedList;
    }

    @Override
    public void onDoneDelayed(long delay) {
        // Flipped before the checks, so the roles swap even when no further rotation is scheduled.
        listFlipped = !listFlipped;
        // Rotation stops when there is nothing to show or when the entities exactly fill one
        // slice. A delay of zero or less also schedules nothing.
        if(CollectionUtils.isEmptyCollection(allEntities)
                || allEntities.size() == dataDisplayCount
                || CollectionUtils.isEmptyCollection(displayedEntities)) {
            return;
        }

        if(delay > 0) {
            PageTransition.scheduleDone(activity, this, delay);
        }
    }
    @Override
    public void onDone() {
        // Fills the list that is now at the bottom with the next slice, without the fade or the
        // height pass.
        showList(false);
    }
}
