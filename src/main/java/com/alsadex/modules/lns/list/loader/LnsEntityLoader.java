/*
 * Builds, off the main thread, the cursors behind one entity list screen: an optional leading
 * list, the main list and an optional trailing grouped list. The constructor turns the category
 * and the flags into a category filter, and decides whether the leading and trailing queries
 * apply. loadCursors then derives a day, a date and a time zone from the event and the category,
 * picks a field filter, and runs up to three repository queries. The result always has three slots
 * in a fixed order, with null where a list is not built, and isPriority reports the flag found by
 * the last load.
 */
package com.alsadex.modules.lns.list.loader;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.loader.content.AsyncTaskLoader;

import com.alsadex.Application;
import com.alsadex.data.LnsModuleRepository;
import com.alsadex.dao.DaoSession;
import com.alsadex.models.InfoEvent;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsSettings;
import com.alsadex.models.LnsSort;
import com.alsadex.models.Segments;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class LnsEntityLoader extends AsyncTaskLoader<Object> {
    private LnsModuleRepository repository;

    private String moduleId;
    private String title;
    private String categoryFilter;

    private LnsCategory category;

    private boolean showEmpty;
    private boolean showAll;

    private boolean randomSort;
    private boolean randomSortTrailing;

    private long eventId;

    private LnsSort sort;

    private long dateMillis;
    private Segments segments;

    private boolean hideEmpty;

    private String[] params;

    private boolean ignoreCategory;
    private boolean ignoreParent;

    private boolean withDates;

    private boolean leadingList;
    private boolean trailingList;
    private final boolean trailingRequested;

    private boolean priority;

    private LnsSettings settings;

    public LnsEntityLoader(Context context,
                           long eventId,
                           String moduleId,
                           String title,
                           String categoryId,
                           LnsCategory category,
                           long date,
                           Segments segments,
                           boolean showAll,
                           boolean showEmpty,
                           LnsSort sort,
                           boolean hideEmpty,
                           String params,
                           boolean leadingRequested,
                           boolean ignoreCategory,
                           boolean randomSort,
                           boolean trailingRequested,
                           boolean ignoreParent,
                           boolean randomSortTrailing,
                           boolean withDates,
                           LnsSettings lnsSettings) {
        super(context);

        this.eventId = eventId;
        this.moduleId = moduleId;
        this.title = title;
        this.showEmpty = showEmpty;
        this.showAll = showAll;
        this.repository = new LnsModuleRepository(eventId, moduleId);

        this.sort = sort;
        this.category = category;
        if (category != null) {
            this.category.__setDaoSession(Application.getInstance().getSession(eventId));
        }

        this.dateMillis = date;

        this.segments = segments;

        // Semicolon-separated params are split into an array; an empty or null string leaves
        // params null.
        this.params = !TextUtils.isEmpty(params) ? StringUtils.splitOrNull(params, ";") : null;

        // Category filter: with no category, the given categoryId is used. For types all,
        // highlight and visit, and for now without a parent, the parent category id is used. Any
        // other type uses the category's own id.
        if (this.category == null) {
            this.categoryFilter = categoryId;
        } else if ("all".equals(this.category.getType()) || "highlight".equals(this.category.getType()) || "visit".equals(this.category.getType()) ||
                ("now".equals(this.category.getType()) && this.category.getCategoryParent() == null)) {
            this.categoryFilter = this.category.getIdCategoryParent();
        } else {
            this.categoryFilter = this.category.getId();
        }

        this.hideEmpty = hideEmpty;

        // Leading and trailing lists are built only when no title is given; for example, a title
        // of "Search" with both lists requested yields null in slots 0 and 2.
        this.leadingList = leadingRequested && TextUtils.isEmpty(title);
        this.trailingList = trailingRequested && TextUtils.isEmpty(title);
        this.trailingRequested = trailingRequested;

        this.ignoreCategory = ignoreCategory;
        this.ignoreParent = ignoreParent;

        this.randomSort = randomSort;
        this.randomSortTrailing = randomSortTrailing;

        this.withDates = withDates;

        this.settings = lnsSettings;
    }

    @Override
    public Object loadInBackground() {
        return loadCursors();
    }

    public ArrayList<Cursor> loadCursors() {
        // A single InfoEvent row is read from the event's session; without one, day and tz both
        // stay null.
        DaoSession session = Application.getInstance().getSession(eventId);
        InfoEvent infoEvent = session.getInfoEventDao().queryBuilder().unique();

        Date day = null;
        TimeZone tz = null;

        if (infoEvent != null) {
            // For a category of type day, the target holds epoch milliseconds and is parsed with
            // Long.parseLong, so a target that is not a number throws NumberFormatException.
            if (category != null && "day".equals(category.getType())) {
                day = new Date(Long.parseLong(category.getTarget()));
            }

            // Uses the event's time zone id if one is set, otherwise the device default zone.
            if (infoEvent.getTimezone() == null) {
                tz = TimeZone.getDefault();
            } else {
                tz = TimeZone.getTimeZone(infoEvent.getTimezone());
            }
        }

        Date date = null;

        // A nonzero date passed to the constructor wins. Otherwise a date is read from category
        // names, but only when segments and a category are both present.
        if (this.dateMillis != 0) {
            date = new Date(dateMillis);
        } else if (segments != null && category != null) {
            if ("all".equals(category.getType())) {
                if (category.getCategoryParent() != null && "date".equals(category.getCategoryParent().getDisplay())) {
                    date = new Date(Long.parseLong(category.getCategoryParent().getName()));
                }
            } else if ("date".equals(category.getDisplay())) {
                date = new Date(Long.parseLong(category.getName()));
            }

            // A parent displayed as date overrides whatever the branches above chose, so for a
            // child of a date parent the date always comes from the parent's name.
            if (category.getCategoryParent() != null && "date".equals(category.getCategoryParent().getDisplay())) {
                date = new Date(Long.parseLong(category.getCategoryParent().getName()));
            }
        }

        // Highlights go first only when settings exist and BooleanUtils.isTrue accepts their
        // highlight flag.
        final boolean areHighlightsFirst = settings != null && BooleanUtils.isTrue(settings.getHighlightOnTop());

        // Kept in a field so isPriority can report it after loading; before the first load it is
        // false.
        priority = repository.isEnabledForVisit();

        // The filter operator defaults to OR when no settings are given.
        final String filterOperator = this.settings != null ? this.settings.getFilterOperator() : "OR";

        String field = null;
        String key = null;

        if (category != null) {
            String type = category.getType();

            // Only the category types field and fieldLeaf set a selector; any other type leaves c
            // at 65535, so field and key stay null.
            char c = 65535;
            switch (type.hashCode()) {
                case 97427706:
                    if (type.equals("field")) {
                        c = 0;
                    }
                    break;
                case 1264953208:
                    if (type.equals("fieldLeaf")) {
                        c = 1;
                    }
                    break;
            }
            switch (c) {
                // A field category filters by its field description alone, while fieldLeaf also
                // passes the category name as the key.
                case 0:
                    field = category.getIdFieldDescription();
                    key = null;
                    break;
                case 1:
                    field = category.getIdFieldDescription();
                    key = category.getName();
                    break;
            }
        }

        ArrayList<Cursor> cursors = new ArrayList<Cursor>();

        // Slot 0 holds the leading list. It drops the category filter when ignoreCategory is set,
        // and uses a fresh random sort instead of the configured one when randomSort is set.
        if (leadingList) {
            LnsSort sort = this.sort;
            if (randomSort) {
                sort = new LnsSort();
                sort.setType("random");
            }

            cursors.add(repository.queryListCursor(moduleId,
                title,
                ignoreCategory ? null : categoryFilter,
                showAll,
                showEmpty,
                TextUtils.isEmpty(title),
                sort,
                day,
                date,
                segments,
                tz,
                hideEmpty,
                areHighlightsFirst,
                priority,
                field,
                key,
                params,
                filterOperator));
        } else {
            // The null placeholder keeps the main cursor at index 1 whether or not a leading list
            // is built.
            cursors.add(null);
        }

        // Slot 1 holds the main list. It is always queried with the category filter and the
        // configured sort, and leadingList, trailingList and withDates are also passed on.
        cursors.add(repository.queryListCursor(moduleId,
            title,
            categoryFilter,
            showAll,
            showEmpty,
            TextUtils.isEmpty(title),
            sort,
            day,
            date,
            segments,
            tz,
            hideEmpty,
            areHighlightsFirst,
            priority,
            field,
            key,
            params,
            filterOperator ,
            leadingList,
            trailingList,
            withDates));

        // Slot 2 holds the grouped trailing list. ignoreParent drops the category filter, and
        // randomSortTrailing swaps in a random sort.
        if (trailingList) {
            LnsSort sort = this.sort;
            if (randomSortTrailing) {
                sort = new LnsSort();
                sort.setType("random");
            }

            cursors.add(repository.queryGroupedCursor(moduleId,
                title,
                ignoreParent ? null : categoryFilter,
                showAll,
                showEmpty,
                TextUtils.isEmpty(title),
                sort,
                day,
                date,
                segments,
                tz,
                hideEmpty,
                areHighlightsFirst,
                priority,
                field,
                key,
                params,
                filterOperator));
        } else {
            cursors.add(null);
        }

        return cursors;
    }

    /**
     * Returns the value set by the most recent loadCursors call.
     */
    public boolean isPriority() {
        return priority;
    }

    public CharSequence getTitle() {
        return title;
    }
}
