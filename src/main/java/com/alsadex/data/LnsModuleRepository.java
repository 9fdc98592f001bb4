/*
 * Serves read queries, and a few writes, for one module of an event's local greenDAO/SQLite store:
 * modules, categories, sorts, entities, their fields and sections, actions, comments and the
 * user's visit notes. An instance is bound to an event id and a module id, and most queries are
 * scoped to that module. Some methods read the session for that event; others read the
 * application's current session. Category lists are built in stages: listCategories loads stored
 * rows or hands off to the date and field builders, then filterCategories refreshes the "now" and
 * "visit" counts and drops empty rows. Entity lists come from LnsListRequest builders, whose SQL
 * and bound values run as raw cursors or lazy lists, and static helpers serve callers that hold
 * only an event id.
 */
package com.alsadex.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.dao.ALnsEntityCategoryDao;
import com.alsadex.dao.CommentDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.FileObjectDao;
import com.alsadex.dao.LnsActionDao;
import com.alsadex.dao.LnsCategoryDao;
import com.alsadex.dao.LnsEntityDao;
import com.alsadex.dao.LnsFieldDao;
import com.alsadex.dao.LnsFieldDescriptionDao;
import com.alsadex.dao.LnsModuleDao;
import com.alsadex.dao.LnsSectionDao;
import com.alsadex.dao.LnsSettingsDao;
import com.alsadex.dao.LnsSortDao;
import com.alsadex.dao.MvLnsAnnotationNoteDao;
import com.alsadex.dao.MvLnsAudioNoteDao;
import com.alsadex.dao.MvLnsDao;
import com.alsadex.dao.MvLnsPhotoNoteDao;
import com.alsadex.dao.MvLnsVideoNoteDao;
import com.alsadex.dao.MvLnsWrittenNoteDao;
import com.alsadex.dao.MvMapTourDao;
import com.alsadex.dao.StructureParamsBindsDao;
import com.alsadex.dao.VisitDao;
import com.alsadex.goomeo.R;
import com.alsadex.models.Comment;
import com.alsadex.models.InfoEvent;
import com.alsadex.models.LnsAction;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.models.LnsModule;
import com.alsadex.models.LnsSection;
import com.alsadex.models.LnsSettings;
import com.alsadex.models.LnsSort;
import com.alsadex.models.MvLnsAnnotationNote;
import com.alsadex.models.MvLnsAudioNote;
import com.alsadex.models.MvLnsPhotoNote;
import com.alsadex.models.MvLnsVideoNote;
import com.alsadex.models.MvLnsWrittenNote;
import com.alsadex.models.Segments;
import com.alsadex.models.Visit;
import com.alsadex.guri.UriRouter;
import com.alsadex.modules.lns.details.LnsFieldBuilder;
import com.alsadex.modules.lns.list.LnsListRequest;
import com.alsadex.modules.navigation.WebLinkFragment;
import com.alsadex.common.fragment.FragmentTag;
import de.greenrobot.event.EventBus;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.CursorUtils;
import com.alsadex.utils.DateUtils2;
import com.alsadex.utils.IntentUtils;
import com.alsadex.utils.LnsSqlUtils;

import timber.log.Timber;

import de.greenrobot.dao.query.LazyList;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * 
 * Provides methods for querying LNS database.
 * 
 */
public class LnsModuleRepository extends ModuleBase {

    /**
     * Event whose DAO session most queries open; stays 0 when the no-argument constructor is used.
     */
    private long eventId;
    /**
     * Module that the scoped queries filter on; null after the no-argument constructor.
     */
    private String moduleId;

    /**
     * Looks up one field description by primary key in this event's session; returns null when no
     * row has that id.
     */
    public LnsFieldDescription loadFieldDescription(String id) {
        DaoSession session = Application.getInstance().getSession(eventId);
        return session.getLnsFieldDescriptionDao().load(id);
    }

    /**
     * Leaves eventId at 0 and moduleId null, so methods that scope by module get no real module
     * from it.
     */
    public LnsModuleRepository() {
        super();
    }    
    
    public LnsModuleRepository(long eventId, String moduleId) {
        super();
        this.eventId = eventId;
        this.moduleId = moduleId;
    }

    public long getEventId() {
        return eventId;
    }

    @Override
    public String getModuleId() {
        return moduleId;
    }

    @Override
    public String getModuleName() {
        // Returns the constant from the static typeName rather than anything read from the stored
        // module.
        return typeName();
    }

    /**
     * Runs SQL on the current session's database, not the eventId session. A null params array
     * becomes an empty one, so SQL without placeholders can run. The returned cursor is open and
     * the caller must close it.
     */
    private Cursor rawQuery(String sql, String[] params) {
        DaoSession session = Application.getInstance().getCurrentSession();
        SQLiteDatabase db = session.getDatabase();
        if (params == null) {
            params = new String[0];
        }
        return db.rawQuery(sql, params);
    }    
    
    private Cursor rawQuery(String sql) {
        return rawQuery(sql, null);
    }

    /**
     * True when at least one visit row's enabled-modules column contains moduleId anywhere in its
     * stored value, since the LIKE pattern is %id%; e.g. id "12" also matches a stored value
     * holding "123".
     */
    public boolean isEnabledForVisit() {
        DaoSession session = Application.getInstance().getSession(eventId);
        return session.getVisitDao().queryBuilder()
                .where(VisitDao.Properties.LnsModulesEnabled.like("%" 
                                + moduleId + "%")).count() >= 1;
    }

    /**
     * Reads from the current session, not the eventId session; returns null when no module has
     * this id.
     */
    public LnsModule loadModule(String id) {
        DaoSession session = Application.getInstance().getCurrentSession();
        return session.getLnsModuleDao().load(id);                
    }
    
    /**
     * The eventId argument picks the session, independently of the field with the same name.
     */
    public LnsCategory loadCategory(long eventId, String id) {
        DaoSession session = Application.getInstance().getSession(eventId);
        return session.getLnsCategoryDao().load(id);                
    }    
    
    /**
     * The parameter shadows the field, so the caller picks the module. Returns the first default
     * sort in the order the database yields it, or null when there is none.
     */
    public LnsSort loadDefaultSort(String moduleId) {
        DaoSession session = Application.getInstance().getSession(eventId);
        List<LnsSort> sorts = session.getLnsSortDao().queryBuilder()
                .where(LnsSortDao.Properties.IdModule.eq(moduleId),
                        LnsSortDao.Properties.DefaultSort.eq(true))
                .list();
        if (CollectionUtils.isEmptyCollection(sorts)) {
            return null;
        }
        return sorts.get(0);        
    }   

    /**
     * Finds a default sort through an entity. The join keeps LNS_SORT rows whose module equals the
     * module of the entity with id queryId and whose DEFAULT_SORT is 1. The single bound value is
     * that entity id. Returns null when the entity is unknown or its module has no default sort.
     */
    public LnsSort loadSortFromQuery(String queryId) {
        String sqlRequest = "SELECT DISTINCT(T.ID), T.ID_MODULE, T.FIELD_DESCRIPTION_ID, T.NAME, T.TYPE, T.DEFAULT_SORT, T.ORDER_ASC " +
                " FROM LNS_SORT T " +
                " INNER JOIN LNS_ENTITY le ON le." + LnsEntityDao.Properties.IdModule.columnName
                + "=T." + LnsSortDao.Properties.IdModule.columnName
                + " WHERE le." + LnsEntityDao.Properties.Id.columnName + "=?"
                + " AND T." + LnsSortDao.Properties.DefaultSort.columnName + "=1;";
        List<Object> values = new ArrayList<Object>();
        values.add(queryId);

        DaoSession session = Application.getInstance().getSession(eventId);
        List<LnsSort> sorts = Query.internalCreate(session.getLnsSortDao(), sqlRequest, values.toArray()).list();
        if (CollectionUtils.isEmptyCollection(sorts)) {
            return null;
        }
        return sorts.get(0);
    }
    
    /**
     * Reads the single visit row with unique(), then loads each module id it lists through
     * loadModule. An id with no module row adds a null element. The visit row has to exist,
     * because its list is iterated directly.
     */
    public List<LnsModule> listEnabledModules() {
        List<LnsModule> modules = new ArrayList<LnsModule>();
        
        DaoSession session = Application.getInstance().getSession(eventId);
        Visit visit = session.getVisitDao().queryBuilder().unique();
        
        for (String moduleId : visit.getLnsModulesEnabled()) {
            modules.add(loadModule(moduleId));
        }
        return modules;
    }

    /**
     * Returns null when no module is enabled, but an empty list when modules are enabled and none
     * has the color-plan flag. Each module's settings are read, and a null flag counts as false.
     */
    public List<LnsModule> listColorPlanModules() {
        List<LnsModule> modules = new ArrayList<LnsModule>();

        DaoSession session = Application.getInstance().getSession(eventId);
        List<LnsModule> enabledModules = session.getLnsModuleDao().queryBuilder()
                                        .where(LnsModuleDao.Properties.IsEnabled.eq(true))
                                        .list();

        if (CollectionUtils.isEmptyCollection(enabledModules))
            return null;
        else {
            for (LnsModule m : enabledModules) {
                if (BooleanUtils.orFalseIfNull(m.getSettings().getHasColorPlan()))
                    modules.add(m);
            }
        }

        return modules;
    }

    /**
     * Returns only the given module's categories that have a non-null color; no sort order is
     * applied.
     */
    public List<LnsCategory> listCategories(LnsModule module) {
        DaoSession session = Application.getInstance().getSession(eventId);
        QueryBuilder<LnsCategory>
                qb = session.getLnsCategoryDao().queryBuilder();
        qb.where(LnsCategoryDao.Properties.IdModule.eq(module.getId()),
                 LnsCategoryDao.Properties.Color.isNotNull());
        return qb.build().list();
    }
        
    /**
     * Goes through loadModule, so it reads the current session; returns null when moduleId matches
     * no row.
     */
    public LnsModule getModule() {
        return loadModule(moduleId);
    }
    
    /**
     * Loads every field of the entity for that description and returns the first usable value. For
     * each field in turn it prefers the string, then the int, then the double; e.g. a field
     * holding only the int 5 gives "5". Fields holding only dates, booleans or arrays yield null,
     * and so does having no field at all.
     */
    public String fieldValueAsString(LnsEntity entity, String fieldDescription) {
        DaoSession session = Application.getInstance().getSession(eventId);
        List<LnsField> fields = session.getLnsFieldDao().queryBuilder()
                .where(LnsFieldDao.Properties.IdEntity.eq(entity.getId()),
                        LnsFieldDao.Properties.IdFieldDescription.eq(fieldDescription))
                .list();
        if (CollectionUtils.isEmptyCollection(fields)) {
            return null;
        }
        for (LnsField field : fields) {
            if (null != field) {
                if (null != field.getStringValue()) {
                    return field.getStringValue();
                } else if (null != field.getIntValue()) {
                    return field.getIntValue().toString();
                } else if (null != field.getDoubleValue()) {
					return field.getDoubleValue().toString();
				}
            }
        }
        return null;
    }    
    
    /**
     * Builds the synthetic "all" entry from the parent: its module, color and icon, type "all",
     * the localized all label, and the parent's default sort and count.
     */
    private LnsCategory allCategory(LnsCategory parent) {
        LnsCategory all = copyCategory(parent);
        all.setType("all");
        all.setName(Application.getInstance().getString(R.string.all));
        all.setDefaultSortId(parent.getDefaultSortId());
        all.setCount(parent.getCount());
        return all;
    }

    /**
     * Builds the synthetic "now" entry under the parent. Its count comes from a live query rather
     * than from a stored value.
     */
    private LnsCategory nowCategory(LnsCategory parent) {
        LnsCategory now = copyCategory(parent);
        now.setType("now");
        now.setName(Application.getInstance().getString(R.string.whats_on_now));
        now.setCount(countNowEntities());
        return now;
    }    

    /**
     * Counts this module's entities with both dates set that either start within the next hour
     * (inclusive at both ends) or are already running, i.e. started before now and end after now.
     * Example at 10:00: an item from 10:30 to 11:30 and one from 9:00 to 10:15 both count; one
     * from 11:05 to 12:00 does not.
     */
    private int countNowEntities() {
        long now = System.currentTimeMillis();
        // XXX Configurer intervalle
        long future = now + TimeUnit.HOURS.toMillis(1);
        DaoSession session = Application.getInstance().getSession(eventId);
        QueryBuilder<LnsEntity> qb = session.getLnsEntityDao().queryBuilder();
        qb.where(LnsEntityDao.Properties.IdModule.eq(moduleId),
                LnsEntityDao.Properties.StartDate.isNotNull(),
                LnsEntityDao.Properties.EndDate.isNotNull(),
                qb.or(LnsEntityDao.Properties.StartDate.between(now, future), 
                        qb.and(LnsEntityDao.Properties.EndDate.gt(now), 
                                LnsEntityDao.Properties.StartDate.lt(now))));
        return (int) qb.count();
    }
    
    /**
     * Loads the stored category by id; an unknown id, or a type other than "now", gives false.
     */
    public boolean isNowCategory(String categoryId) {
        LnsCategory category = loadCategory(eventId, categoryId);
        return (category != null && "now".equals(category.getType()));
    }

    /**
     * Creates an unsaved category whose parent is the given one. Module, color and icon are copied
     * only when a parent is given, so a null parent yields a bare category with prio 0.
     */
    private LnsCategory copyCategory(LnsCategory category) {
        LnsCategory c = new LnsCategory();
        c.setCategoryParent(category);
        if (category != null) {
            c.setLnsModule(category.getLnsModule());
            c.setColor(category.getColor());
            c.setIcon(category.getIcon());
        }
        
        // 0 = First in list.
        c.setPrio(0L);

        return c;
    }

    /**
     * Same as the three-argument form with addAll false, so no "all" entry is added.
     */
    public List<LnsCategory> listCategories(String parentId, LnsCategory parent) {        
        return listCategories(parentId, parent, false);
    }

    /**
     * The caller's addAll is passed on as is, and "entitiesWithSameCategory" is true whenever
     * parentId is non-empty.
     */
    public List<LnsCategory> listCategories(String parentId, LnsCategory parent, boolean addAll) {
        return listCategories(parentId,  parent,  addAll, !TextUtils.isEmpty(parentId));
    }	
    
    /**
     * A parent of type "date" or "field" bypasses the stored rows and returns generated children
     * instead. Otherwise stored rows of this module are filtered by parent, ordered, optionally
     * given an "all" entry at the top, and passed through filterCategories.
     */
    public List<LnsCategory> listCategories(String parentId, LnsCategory parent, boolean addAll, boolean entitiesWithSameCategory) {
        if (parent != null) {
            if ("date".equals(parent.getType())) {
                return listDateCategories(parent);
            } else if ("field".equals(parent.getType())) {
                return listFieldCategories(parent);
            }
        }

        // Stored categories are read from the current session, not the eventId session.
        DaoSession session = Application.getInstance().getCurrentSession();

        QueryBuilder<LnsCategory>
                qb = session.getLnsCategoryDao().queryBuilder();
        qb.where(LnsCategoryDao.Properties.IdModule.eq(moduleId));
        
        // This OR accepts a row whose count is null, positive or zero, or whose type is not
        // "custom"; only a custom category with a negative count fails it. Empty categories are
        // removed later by filterCategories.
        qb.where(qb.or(LnsCategoryDao.Properties.Count.isNull()
                , LnsCategoryDao.Properties.Count.gt(0)
                , LnsCategoryDao.Properties.Count.eq(0), LnsCategoryDao.Properties.Type.notEq("custom")));
        

        if (!TextUtils.isEmpty(parentId)) {
            // Parent matching is by suffix: any IdCategoryParent ending with parentId matches, so
            // "7" also matches a parent id "17". With no parentId, only root categories (null
            // parent) are returned.
            qb.where(LnsCategoryDao.Properties.IdCategoryParent.like("%" + parentId));
        } else {
            qb.where(LnsCategoryDao.Properties.IdCategoryParent.isNull());
        }
        // Ordered by prio, with name breaking ties between equal prios.
        qb.orderAsc(LnsCategoryDao.Properties.Prio,
                LnsCategoryDao.Properties.Name);
        // Copied into an ArrayList so that an entry can be inserted at index 0 and
        // filterCategories can remove rows; the query's own result list is left untouched.
        List<LnsCategory> categories = new ArrayList<LnsCategory>(qb.list());
        // The "all" entry is added only when a parent is given, the caller asked for it, and no
        // sibling has display "date".
        if (parent != null && addAll && !hasDateDisplay(categories)) {
            categories.add(0, allCategory(parent));
        }
        return filterCategories(categories);
    }

    /**
     * Builds one child per distinct string value of the parent's field description, each counted
     * by the number of fields holding that value. Returns null when there is no parent or the
     * parent names no field description.
     */
    private List<LnsCategory> listFieldCategories(LnsCategory parent) {
        if (parent == null) {
            return null;
        }
        String fieldId = parent.getIdFieldDescription();
        if (TextUtils.isEmpty(fieldId)) {
            return null;
        }
        // GROUP BY yields one row per string value. Column 0 is the value (null for fields without
        // a string) and column 1 the number of fields in that group; e.g. three fields with
        // "Paris" and one with "Lyon" give rows (Paris, 3) and (Lyon, 1).
        String sqlRequest =
                "SELECT DISTINCT (T." + LnsFieldDao.Properties.StringValue.columnName + "), " +
                        "COUNT(T." + LnsFieldDao.Properties.Id.columnName + ") " +
                        " FROM LNS_FIELD T " +
                        " WHERE T." + LnsFieldDao.Properties.IdFieldDescription.columnName + "=?" +
                        " GROUP BY T." + LnsFieldDao.Properties.StringValue.columnName + ";";

        Cursor cursor = null;
        try {
            DaoSession session = Application.getInstance().getSession(eventId);
            SQLiteDatabase db = session.getDatabase();
            String[] params = new String[]{
                    fieldId
            };

            // readFieldCategories reads the whole cursor before the finally block closes it.
            cursor = db.rawQuery(sqlRequest, params);
            return readFieldCategories(parent, cursor);
        } finally {
            CursorUtils.closeQuietly(cursor);
        }
    }

    /**
     * Returns null, not an empty list, when the cursor is null or has no rows. Each child is built
     * with the parent constructor, typed "fieldLeaf", named after the value and given the parent's
     * module.
     */
    private List<LnsCategory> readFieldCategories(LnsCategory parent,
            Cursor cursor) {
        if (cursor == null || !cursor.moveToFirst()) {
            return null;
        } else {
            List<LnsCategory> categories = new ArrayList<LnsCategory>();
            do {
                LnsCategory child = new LnsCategory(parent);
                child.setType("fieldLeaf");
                child.setName(cursor.getString(0));
                child.setCount(cursor.getInt(1));
                child.setLnsModule(parent.getLnsModule());
                categories.add(child);                
            } while (cursor.moveToNext());
            return categories;
        }
    }

    /**
     * Works on the given list in place and also returns it; a null or empty list comes back as is.
     * The "now" and "visit" counts are recomputed from live queries first, so their stored counts
     * are ignored. A category survives when its display is "lock", its count is non-null and
     * non-zero, or its type is one of now, date, highlight, visit or all; every other category is
     * removed.
     */
    public List<LnsCategory> filterCategories(List<LnsCategory> categories) {
        if (CollectionUtils.isEmptyCollection(categories)) {
            return categories;
        }
        Iterator<LnsCategory> iterator = categories.iterator();
        while (iterator.hasNext()) {
            LnsCategory category = iterator.next();
            if ("now".equals(category.getType())) {
                category.setCount(countNowEntities());
            } else if ("visit".equals(category.getType())) {
                category.setCount(countFavoriteEntities());
            }
            // A category whose type is null is kept only if it is locked or has a non-zero count.
            if ((category.getDisplay() != null && category.getDisplay().equals("lock"))
                    || (category.getCount() != null && category.getCount().intValue() != 0) //if count = 0 then we dont display it anymore
                    || "now".equals(category.getType())
                    || "date".equals(category.getType())
                    || "highlight".equals(category.getType())
                    || "visit".equals(category.getType())
                    || "all".equals(category.getType())
                    ) {
                continue;
            }
            iterator.remove();
        }
        return categories;
    }

    /**
     * Builds the children of a "date" category: a "now" entry, then one "day" entry for each
     * calendar day from the earliest start to the latest end on which some entity starts. Returns
     * an empty list, without the "now" entry, when the module has no entity with both dates set.
     */
    private List<LnsCategory> listDateCategories(LnsCategory parent) {
        List<LnsCategory> categories = new ArrayList<LnsCategory>();

        // Find min. date.
        DaoSession firstSession = Application.getInstance().getSession(eventId);
        // Earliest start among entities with both dates set; limit(1) keeps unique() down to one
        // row.
        LnsEntity firstEntity = firstSession.getLnsEntityDao().queryBuilder()
                .where(LnsEntityDao.Properties.IdModule.eq(moduleId),
                        LnsEntityDao.Properties.StartDate.isNotNull(),
                        LnsEntityDao.Properties.EndDate.isNotNull()
                ).orderAsc(LnsEntityDao.Properties.StartDate).limit(1).unique();

        DaoSession lastSession = Application.getInstance().getSession(eventId);
        // Latest end date, which can belong to a different entity than the earliest start.
        LnsEntity lastEntity = lastSession.getLnsEntityDao().queryBuilder()
                .where(LnsEntityDao.Properties.IdModule.eq(moduleId),
                        LnsEntityDao.Properties.StartDate.isNotNull(),
                        LnsEntityDao.Properties.EndDate.isNotNull()
                ).orderDesc(LnsEntityDao.Properties.EndDate).limit(1).unique();

        if (firstEntity == null || lastEntity == null) {
            return categories;
        }

        categories.add(nowCategory(parent));

        List<Date> dates = DateUtils2.datesBetween(firstEntity.getStartDate(),
                lastEntity.getEndDate(), true);

        // Picks the zone for the per-day counts: the event's zone when set, the device default
        // when the event row has none, and null when no event row exists. countEntitiesOnDay later
        // replaces a null zone with the default.
        InfoEvent currentEvent = Application.getInstance().getSession(eventId).getInfoEventDao().queryBuilder().unique();
        TimeZone timeZone = null;
        if(currentEvent != null) {
            if(currentEvent.getTimezone() == null) {
                timeZone = TimeZone.getDefault();
            } else {
                timeZone = TimeZone.getTimeZone(currentEvent.getTimezone());
            }
        }

        boolean isFind;
        int i=0;
        // The full entity list is queried once and closed after the date loop.
        List<LnsEntity> entities = listEntities(getModuleId(), "", null, false, false, false, parent.getDefaultSort(), false);
        // The forward scan expects entities in start order. With entities starting on days 1, 1
        // and 3, and dates 1, 2 and 3: day 1 matches at index 0; day 2 scans indexes 0 to 2
        // without a match and leaves i at 0; day 3 matches at index 2.
        for(Date date : dates) {
            isFind = false;

            // Search resumes from the last matching entity; the position only advances on a match.
            for (int index = i; index < entities.size(); index++) {
                if (DateUtils2.isSameDay(DateUtils2.startOfDay(entities.get(index).getStartDate()), DateUtils2.startOfDay(date))) {
                    isFind = true;
                    i = index;
                    break;
                }
            }
            if(isFind) {
                // The day child's target holds the day's instant in milliseconds as text, which
                // countEntitiesInCategory parses back for "day" categories. Prio takes the same
                // value, so days sort in date order. The name uses the default-locale date format.
                LnsCategory child = new LnsCategory();
                child.setTarget(String.valueOf(date.getTime()));
                child.setName(DateFormat.getDateInstance().format(date));
                child.setCategoryParent(parent);
                child.setDefaultSort(parent.getDefaultSort());
                child.setType("day");
                child.setPrio(date.getTime());
                child.setLnsModule(parent.getLnsModule());
                // Counts the module entities that start or end on that day, measured in the
                // event's zone.
                child.setCount(countEntitiesOnDay(date.getTime(), timeZone));
                categories.add(child);
            }
        }
        // The list comes from queryLazy, and a LazyList keeps its cursor open until it is closed.
        if (entities instanceof LazyList) {
            ((LazyList<LnsEntity>) entities).close();
        }

        // Drops children whose count is exactly zero, including the "now" entry when nothing is
        // running; children with a null count stay.
        removeEmptyCategories(categories);
        return categories;
    }

    /**
     * True when any non-null category has display exactly "date"; a null or empty list gives
     * false.
     */
    public boolean hasDateDisplay(List<LnsCategory> categories) {
        if(CollectionUtils.isEmptyCollection(categories)) {
            return false;
        }
        for(LnsCategory category : categories) {
            if(category != null && !TextUtils.isEmpty(category.getDisplay()) && category.getDisplay().equals("date")) {
                return true;
            }
        }
        return false;
    }

    private void removeEmptyCategories(List<LnsCategory> categories) {
        // XXX: Ou renvoyer à la base ?
        Iterator<LnsCategory> iterator = categories.iterator();
        while (iterator.hasNext()) {
            LnsCategory category = iterator.next();
            if ((null != category.getCount()) && (category.getCount() == 0)) {
                iterator.remove();
            }
        }
    }

    /**
     * Resolves the event's time zone the same way listDateCategories does, then delegates.
     */
    public Integer countEntitiesOnDay(long milis) {
        DaoSession daoSession = Application.getInstance().getSession(eventId);
        InfoEvent event = daoSession.getInfoEventDao().queryBuilder().unique();
        TimeZone timeZone = null;
        if(event != null) {
            if(event.getTimezone() == null) {
                timeZone = TimeZone.getDefault();
            } else {
                timeZone = TimeZone.getTimeZone(event.getTimezone());
            }
        }
        return countEntitiesOnDay(milis, timeZone);
    }

    /**
     * Counts distinct module entities whose start or end date falls on the same calendar day as
     * milis. Both sides are shifted by the zone's raw offset in whole hours. Example: a raw offset
     * of 3,600,000 ms gives offsetHours 1 and the modifier '1 hours', so an entity starting at
     * 23:30 UTC counts on the next day. Integer division drops fractions, so a +5:30 zone shifts
     * by 5 hours, and daylight saving is not part of the raw offset.
     */
    public Integer countEntitiesOnDay(long milis, TimeZone timeZone) {
        if (timeZone == null) {
            timeZone = TimeZone.getDefault();
        }
        int offsetHours = timeZone.getRawOffset() / (1000 * 60 * 60);
        String offsetSql = "'" + offsetHours + " hours'";
        // Stored dates are milliseconds, hence the /1000 before 'unixepoch'; milis is divided the
        // same way when it is bound below.
        String sqlRequest =
                "SELECT COUNT(DISTINCT(T." + LnsEntityDao.Properties.Id.columnName + ")) " +
                        "FROM LNS_ENTITY T " +
                        " WHERE T." + LnsEntityDao.Properties.StartDate.columnName + " IS NOT NULL " +
                        " AND T." + LnsEntityDao.Properties.EndDate.columnName + " IS NOT NULL " +
                        " AND T. '" + LnsEntityDao.Properties.IdModule.columnName + "' = ? " +
                        " AND (Date(T." + LnsEntityDao.Properties.StartDate.columnName
                        + "/1000, 'unixepoch', " + offsetSql + ")=Date(?, 'unixepoch'," + offsetSql + ")" +
                        " OR Date(T." + LnsEntityDao.Properties.EndDate.columnName
                        + "/1000, 'unixepoch', " + offsetSql + ")=Date(?, 'unixepoch'," + offsetSql + "))";
        DaoSession session = Application.getInstance().getSession(eventId);
        SQLiteDatabase db = session.getDatabase();
        // One value per placeholder: the module id, then the day for the start and end tests.
        String[] params = new String[]{
                String.valueOf(moduleId),
                String.valueOf(milis / 1000),
                String.valueOf(milis / 1000)
        };
        // COUNT returns one row even when nothing matches, giving 0; null is returned only when no
        // row or no cursor comes back.
        Cursor cursor = db.rawQuery(sqlRequest, params);
        try {
            if (cursor != null) {
                if (!cursor.moveToFirst()) {
                    return null;
                }
                return cursor.getInt(0);
            }
            return null;
        } finally {
            CursorUtils.closeQuietly(cursor);
        }
    }	

    /**
     * Produces "SELECT col FROM table " with a trailing space, so callers can append a WHERE
     * clause or a closing parenthesis directly.
     */
    private static String selectSql(String columnName, String tableName) {
        return "SELECT " + columnName + " FROM " + tableName + " ";
    }

    /**
     * Shared tail for queryEntityCursor, built once when the class loads. It joins each entity to
     * its visit row and keeps entities whose visit has an annotation, audio, photo, video or
     * written note not flagged deleted (IS_DELETED null or not 1), or whose NOTE5 is non-null. The
     * final "=?" binds a module id, and rows are ordered by name ignoring case.
     */
    private static final StringBuilder visitNotesJoinSql = new StringBuilder()
            .append(" INNER JOIN ").append("MV_LNS")
            .append(" mv ON ")
            .append("mv.ENT_ID")
            .append("=T.ID ")
            .append(" WHERE")
            .append(" (")
            .append("mv").append('.').append(MvLnsDao.Properties.Id.columnName)
            .append(" IN (")
            .append(selectSql(MvLnsAnnotationNoteDao.Properties.VisitId.columnName, "MV_LNS_ANNOTATION_NOTE"))
            .append(" WHERE ")
            .append("MV_LNS_ANNOTATION_NOTE").append('.').append(MvLnsAnnotationNoteDao.Properties.IsDeleted.columnName)
            .append(" IS NULL")
            .append(" OR ")
            .append("MV_LNS_ANNOTATION_NOTE").append('.').append(MvLnsAnnotationNoteDao.Properties.IsDeleted.columnName)
            .append("<>1")
            .append(')')
            .append(" OR ")
            .append("mv").append('.').append(MvLnsDao.Properties.Id.columnName)
            .append(" IN (")
            .append(selectSql(MvLnsAudioNoteDao.Properties.VisitId.columnName, "MV_LNS_AUDIO_NOTE"))
            .append(" WHERE ")
            .append("MV_LNS_AUDIO_NOTE").append('.').append(MvLnsAudioNoteDao.Properties.IsDeleted.columnName)
            .append(" IS NULL")
            .append(" OR ")
            .append("MV_LNS_AUDIO_NOTE").append('.').append(MvLnsAudioNoteDao.Properties.IsDeleted.columnName)
            .append("<>1")
            .append(')')
            .append(" OR ")
            .append("mv").append('.').append(MvLnsDao.Properties.Id.columnName)
            .append(" IN (")
            .append(selectSql(MvLnsPhotoNoteDao.Properties.VisitId.columnName, "MV_LNS_PHOTO_NOTE"))
            .append(" WHERE ")
            .append("MV_LNS_PHOTO_NOTE").append('.').append(MvLnsPhotoNoteDao.Properties.IsDeleted.columnName)
            .append(" IS NULL")
            .append(" OR ")
            .append("MV_LNS_PHOTO_NOTE").append('.').append(MvLnsPhotoNoteDao.Properties.IsDeleted.columnName)
            .append("<>1")
            .append(')')
            .append(" OR ")
            .append("mv").append('.').append(MvLnsDao.Properties.Id.columnName)
            .append(" IN (")
            .append(selectSql(MvLnsVideoNoteDao.Properties.VisitId.columnName, "MV_LNS_VIDEO_NOTE"))
            .append(" WHERE ")
            .append("MV_LNS_VIDEO_NOTE").append('.').append(MvLnsVideoNoteDao.Properties.IsDeleted.columnName)
            .append(" IS NULL")
            .append(" OR ")
            .append("MV_LNS_VIDEO_NOTE").append('.').append(MvLnsVideoNoteDao.Properties.IsDeleted.columnName)
            .append("<>1")
            .append(')')
            .append(" OR ")
            .append("mv").append('.').append(MvLnsDao.Properties.Id.columnName)
            .append(" IN (")
            .append(selectSql(MvLnsWrittenNoteDao.Properties.VisitId.columnName, "MV_LNS_WRITTEN_NOTE"))
            .append(" WHERE ")
            .append("MV_LNS_WRITTEN_NOTE").append('.').append(MvLnsWrittenNoteDao.Properties.IsDeleted.columnName)
            .append(" IS NULL")
            .append(" OR ")
            .append("MV_LNS_WRITTEN_NOTE").append('.').append(MvLnsWrittenNoteDao.Properties.IsDeleted.columnName)
            .append("<>1")
            .append(')')
            .append(" OR ")
            .append("mv").append('.').append(MvLnsDao.Properties.Note5.columnName)
            .append(" IS NOT NULL ")
            .append(")")
            .append(" AND ")
            .append("T").append('.').append(LnsEntityDao.Properties.IdModule.columnName)
            .append("=?")
            .append(" ORDER BY UPPER(T.").append(LnsEntityDao.Properties.Name.columnName)
            .append(") ASC");

    /**
     * The single bound value fills the ID_MODULE placeholder at the end of visitNotesJoinSql. The
     * id is aliased _id, as Android's CursorAdapter requires. The cursor comes from the current
     * session and the caller must close it.
     */
    public Cursor queryEntityCursor(String uniqueEntityId) {
        String[] params = {uniqueEntityId};
        String sqlRequest = "SELECT DISTINCT(T.ID) as _id, T.NAME, T.NAME2, T.PRINCIPAL, T.BADGE, T.DESCRIPTION, T.DESCRIPTION2, T.ICON, T.COLOR, T.START_DATE, T.END_DATE, T.HIGHLIGHTED, T.HEADER_IMAGE, T.LIKE_COUNT, T.CHECK_IN_COUNT, T.LIGHT_STATUS, T.MARKERS, T.REDIRECT, T.IS_IN_FOOTER, T.IS_IN_HEADER, T.FOOTER_IMG, T.FOOTER_TITLE, T.FOOTER_TITLE2, T.ID_SHEET_LNS_DESIGN, T.ID_FOOTER_REDIRECT, T.ID_MODULE, T.STRUCTURE_ID, T.STRINGIFIED_USER_OBJECT, T.UNIK, T.PROFILS, T.LOGIN, T.FOOTER, T.FOOTER2, T.FOOTER3, T.STATUS, T.AVAILABILITY, T.LAST_ACTIVITY, T.QRCODE, T.C128, T.C39, T.JWT, T.ID_PROFILE_SETTINGS "
                + " FROM LNS_ENTITY T "
                + visitNotesJoinSql.toString();

        DaoSession session = Application.getInstance().getCurrentSession();
        SQLiteDatabase db = session.getDatabase();
        return db.rawQuery(sqlRequest, params);
    }

    /**
     * Counts this module's entities whose visit row has favorite = 1. The GROUP BY on the module
     * column yields at most one row, and with no favorites there is no row, so 0 is returned.
     */
    public int countFavoriteEntities() {
        String columnCount = MessageFormat.format("COUNT(T.{0})", LnsEntityDao.Properties.Id.columnName);
        String sqlRequest = "SELECT " + columnCount
                + " FROM LNS_ENTITY T "
                + " INNER JOIN MV_LNS mv "
                + " ON T." + LnsEntityDao.Properties.Id.columnName + "=mv." + MvLnsDao.Properties.EntId.columnName
                + " WHERE mv." + MvLnsDao.Properties.Favorite.columnName + "=1"
                + " AND T." + LnsEntityDao.Properties.IdModule.columnName + "=?"
                + " GROUP BY T." + LnsEntityDao.Properties.IdModule.columnName + ";";

        DaoSession session = Application.getInstance().getCurrentSession();
        SQLiteDatabase db = session.getDatabase();
        Cursor c = db.rawQuery(sqlRequest, new String[]{moduleId});
        
        try {
        	if (c != null) {
	        	if (c.moveToFirst()) {
	        		return c.getInt(0);	
	        	}
        	}
        	
        	return 0;
        } finally {
        	CursorUtils.closeQuietly(c);
        }
    }
    
    /**
     * Counts distinct color values of the module's entities, optionally only those linked to
     * idCategory. COUNT(DISTINCT) skips NULL colors, while an empty string counts as a color. With
     * a category, params grows to two values, matching the two placeholders in order.
     */
    public int countColoredEntities(String idCategory) {
    	String sqlRequest = " SELECT COUNT(DISTINCT " + LnsEntityDao.Properties.Color.columnName + ")"
    			+ "  FROM LNS_ENTITY"
    			+ " WHERE " + LnsEntityDao.Properties.IdModule.columnName + " = ? ";
    	String[] params = new String[]{String.valueOf(moduleId)};

    	if (idCategory != null) {
    		sqlRequest = sqlRequest +
			    			" AND " + LnsEntityDao.Properties.Id.columnName + " IN ("
			    			+ "    SELECT " + ALnsEntityCategoryDao.Properties.IdEntity.columnName
			    			+ "    FROM ALNS_ENTITY_CATEGORY"
			    			+ "    WHERE " + ALnsEntityCategoryDao.Properties.IdCategory.columnName + " = ? "
			    			+ " ); ";
    		params = new String[]{String.valueOf(moduleId), idCategory};
    	}
    	
        Cursor c = rawQuery(sqlRequest, params);
        
        try {
        	if (c != null) {
	        	if (c.moveToFirst()) {
	        		return c.getInt(0);	
	        	}
        	}
        	
        	return 0;
        } finally {
        	CursorUtils.closeQuietly(c);
        }
    }

    /**
     * Returns the zero-based position of color among the module's colored entities sorted by
     * color, optionally limited to one category. Rows are not distinct, so a repeated color takes
     * several positions: with colors A, A, B, looking up B gives 2. A color that is not found, or
     * a null color, also returns 0, the same as the first position.
     */
    public int positionOfColor(String idCategory, String color) {
        String sqlRequest = " SELECT " + LnsEntityDao.Properties.Color.columnName
                + " FROM LNS_ENTITY"
                + " WHERE " + LnsEntityDao.Properties.IdModule.columnName + " = ? "
                + " AND ( " + LnsEntityDao.Properties.Color.columnName + " <> ''"
                + " OR " + LnsEntityDao.Properties.Color.columnName + " <> NULL ) ";
        String[] params = new String[]{String.valueOf(moduleId)};

        if (idCategory != null) {
            sqlRequest = sqlRequest +
                    " AND " + LnsEntityDao.Properties.Id.columnName + " IN ("
                    + "    SELECT " + ALnsEntityCategoryDao.Properties.IdEntity.columnName
                    + "    FROM ALNS_ENTITY_CATEGORY"
                    + "    WHERE " + ALnsEntityCategoryDao.Properties.IdCategory.columnName + " = ? "
                    + " ) ";
            params = new String[]{String.valueOf(moduleId), idCategory};
        }

        sqlRequest = sqlRequest + " ORDER BY " + LnsEntityDao.Properties.Color.columnName + " ASC; ";

        Cursor c = rawQuery(sqlRequest, params);

        try {
            if (c != null) {
                int position = 0;
                if (c.moveToFirst() && (color != null)) {
                    do {
                        if (c.getString(0).equals(color))
                            return position;
                        position++;
                    } while (c.moveToNext());
                }
            }

            return 0;
        } finally {
            CursorUtils.closeQuietly(c);
        }
    }

    /**
     * Builds the full list query with header and footer filters taken from the caller and no limit
     * applied. The cursor comes from the current session, and the caller owns it and must close
     * it.
     */
    public Cursor queryListCursor(String search, String idCategory,
            String idFilterGroup,
            boolean onlyFavorites, boolean onlyHighlighted,
            boolean between, LnsSort lnssort,
            Date startDate,
            Date endDate,
            Segments segments,
            final TimeZone timeZone,
            boolean nowDate, boolean groupOnTop, boolean favoriteFirst,
            String idField,
            String idFieldValue, String[] openedCategories, String idGroup,
            boolean onlyInHeader,
            boolean onlyInFooter,
            boolean fromSelect
            ) {

        // The loaders pass, in this order: module id, search text, category filter, favourites
        // only, highlighted only, placement filter, sort, day, exact date, segments, time zone,
        // ongoing only, highlights first, visit info, field filter, filter categories and their
        // operator.
        LnsListRequest request = listRequest(search, idCategory, idFilterGroup, onlyFavorites, onlyHighlighted,
                lnssort, startDate, endDate, segments, timeZone, nowDate, groupOnTop, favoriteFirst,
                idField, idFieldValue, openedCategories, idGroup)
                .setInHeader(onlyInHeader).setInFooter(onlyInFooter).build();
        DaoSession session = Application.getInstance().getCurrentSession();
        SQLiteDatabase db = session.getDatabase();

        return db.rawQuery(request.getSqlRequest(), request.getValues());
    }

    /**
     * Sets the in-header flag, applies the placement filter from between, and marks the request
     * limited before running it on the current session.
     */
    public Cursor queryListCursor(String search, String idCategory,
            String idFilterGroup,
            boolean onlyFavorites, boolean onlyHighlighted,
            boolean between, LnsSort lnssort,
            Date startDate,
            Date endDate,
            Segments segments,
            final TimeZone timeZone,
            boolean nowDate, boolean groupOnTop, boolean favoriteFirst,
            String idField,
            String idFieldValue,
            String[] openedCategories, String idGroup
            ) {

        LnsListRequest request = listRequest(search, idCategory, idFilterGroup, onlyFavorites, onlyHighlighted,
                lnssort, startDate, endDate, segments, timeZone, nowDate, groupOnTop, favoriteFirst,
                idField, idFieldValue, openedCategories, idGroup)
                .setInHeader(true).setPlacementFilter(between).setLimited(true).build();
        DaoSession session = Application.getInstance().getCurrentSession();
        SQLiteDatabase db = session.getDatabase();

        return db.rawQuery(request.getSqlRequest(), request.getValues());
    }

    /**
     * Same as the limited overload above, but sets the in-footer flag instead of the in-header
     * flag.
     */
    public Cursor queryGroupedCursor(String search, String idCategory,
            String idFilterGroup,
            boolean onlyFavorites, boolean onlyHighlighted,
            boolean between, LnsSort lnssort,
            Date startDate,
            Date endDate,
            Segments segments,
            final TimeZone timeZone,
            boolean nowDate, boolean groupOnTop, boolean favoriteFirst,
            String idField,
            String idFieldValue,
            String[] openedCategories, String idGroup
            ) {

        LnsListRequest request = listRequest(search, idCategory, idFilterGroup, onlyFavorites, onlyHighlighted,
                lnssort, startDate, endDate, segments, timeZone, nowDate, groupOnTop, favoriteFirst,
                idField, idFieldValue, openedCategories, idGroup)
                .setInFooter(true).setPlacementFilter(between).setLimited(true).build();
        DaoSession session = Application.getInstance().getCurrentSession();
        SQLiteDatabase db = session.getDatabase();

        return db.rawQuery(request.getSqlRequest(), request.getValues());
    }

    /**
     * Assembles a builder in one chain. The first argument goes to the builder's constructor, and
     * the category filter is resolved with this instance's eventId. The same time zone feeds the
     * day, exact-date and ongoing filters. Callers still set header, footer and limit flags and
     * call build().
     */
    private LnsListRequest.LnsListRequestBuilder listRequest(String moduleId, String search, String categoryQuery,
            boolean onlyFavorites, boolean onlyHighlighted, LnsSort lnssort, Date day, Date exactDate,
            Segments segments, TimeZone timeZone, boolean ongoingOnly, boolean highlightFirst,
            boolean withVisitInfo, String idField, String idFieldValue, String[] categories, String operator) {
        return new LnsListRequest.LnsListRequestBuilder(moduleId).setKeywords(search).setCategoryQuery(categoryQuery)
                .setFavoritesOnly(onlyFavorites).setHighlightedOnly(onlyHighlighted).setSort(lnssort)
                .setDay(day, timeZone).setExactDate(exactDate, timeZone).setSegments(segments)
                .setOngoingOnly(ongoingOnly, timeZone).setHighlightFirst(highlightFirst)
                .setWithVisitInfo(withVisitInfo).setFieldFilter(idField, idFieldValue)
                .setCategories(eventId, categories, operator);
    }

    /**
     * Loads entities by an id list, with an optional sort and a null constructor argument, through
     * buildUnfiltered on the eventId session. The LazyList keeps its cursor open until it is
     * closed.
     */
    public List<LnsEntity> listEntities(String[] uniqId, LnsSort lnssort) {
        LnsListRequest request = new LnsListRequest.LnsListRequestBuilder(null).setIds(uniqId).setSort(lnssort).buildUnfiltered();

        DaoSession session = Application.getInstance().getSession(eventId);
        return session.getLnsEntityDao().queryLazy(request.getSqlRequest(),
                request.getValues());
    }
    
    /**
     * Same as the eight-argument form with no sort.
     */
    public List<LnsEntity> listEntities(String search, String idCategory,
            String idFilterGroup,
            boolean onlyFavorites, boolean onlyHighlighted,
            boolean between, boolean nowDate) {
        return listEntities(search, idCategory, idFilterGroup, onlyFavorites, onlyHighlighted, between, null, nowDate);
    }

    /**
     * Arguments go into the builder by position: the first into its constructor, the second into
     * setKeywords and the third into setCategoryQuery. listDateCategories passes the module id
     * first. Returns a LazyList from the current session.
     */
    public List<LnsEntity> listEntities(String search, String idCategory,
                                         String idFilterGroup,
                                         boolean onlyFavorites, boolean onlyHighlighted,
                                         boolean between, LnsSort lnssort, boolean groupOnTop) {
        LnsListRequest request = new LnsListRequest.LnsListRequestBuilder(search).setKeywords(idCategory)
                .setCategoryQuery(idFilterGroup).setFavoritesOnly(onlyFavorites).setHighlightedOnly(onlyHighlighted)
                .setSort(lnssort).setHighlightFirst(groupOnTop).buildUnfiltered();

        DaoSession session = Application.getInstance().getCurrentSession();
        return session.getLnsEntityDao().queryLazy(request.getSqlRequest(),
                request.getValues());
    }
    
    /**
     * Computes the count used to refresh a stored category, chosen by type. "date" counts dated
     * module entities, "day" counts the day stored in target, "highlight" counts highlighted
     * entities, "all" counts every module entity, and "field" counts entities having that field
     * description. Any other type counts distinct entities linked to a category whose id starts
     * with this one's id.
     */
    public int countEntitiesInCategory(DaoSession session, LnsCategory category) {
        if ("date".equals(category.getType())) {
            return (int) session.getLnsEntityDao().queryBuilder()
                    .where(LnsEntityDao.Properties.StartDate.isNotNull(),
                            LnsEntityDao.Properties.EndDate.isNotNull(),
                            LnsEntityDao.Properties.IdModule.eq(moduleId))
                    .count();
        } else if ("day".equals(category.getType())) {
            return countEntitiesOnDay(Long.parseLong(category.getTarget()));
        } else if ("highlight".equals(category.getType())) {
            return (int) session.getLnsEntityDao().queryBuilder()
                    .where(LnsEntityDao.Properties.IdModule.eq(moduleId),
                            LnsEntityDao.Properties.Highlighted.eq(true))
                    .count();
        } else if ("all".equals(category.getType())) {
            return (int) session.getLnsEntityDao().queryBuilder()
                    .where(LnsEntityDao.Properties.IdModule.eq(moduleId))
                    .count();
        } else if ("field".equals(category.getType())) {
            LnsListRequest request = new LnsListRequest.LnsListRequestBuilder(null)
                    .setFieldFilter(category.getIdFieldDescription(), null).buildUnfiltered();
            // The cursor from queryCursor is opened only to count its rows, and closed after.
            Cursor cursor = session.getLnsEntityDao().queryCursor(request.getSqlRequest(),
                    request.getValues());
            try {
                // getCount makes the cursor count its rows; the finally block closes the cursor
                // whatever happens.
                return cursor.getCount();
            } finally {
                CursorUtils.closeQuietly(cursor);
            }
        }

        // Matching is by prefix: with id "12", links to categories "12" and "123" both count, and
        // DISTINCT counts each entity once.
        String sqlRequest = "SELECT COUNT(DISTINCT("
                + ALnsEntityCategoryDao.Properties.IdEntity.columnName + ")) "
                + "FROM ALNS_ENTITY_CATEGORY WHERE ";
        String selection = ALnsEntityCategoryDao.Properties.IdCategory.columnName
                + " LIKE ? ;";
        sqlRequest += selection;

        SQLiteDatabase db = session.getALnsEntityCategoryDao().getDatabase();
        String[] params = new String[] { category.getId() + "%" };

        Cursor cursor = db.rawQuery(sqlRequest, params);
        try {
            if (cursor != null) {
                if (!cursor.moveToFirst()) {
                    return 0;
                }
                return cursor.getInt(0);
            }
            return 0;
        } finally {
            CursorUtils.closeQuietly(cursor);
        }
    }    
    
    /**
     * Reads the current session; returns null when the id is unknown.
     */
    public LnsEntity loadEntity(String id) {
        DaoSession session = Application.getInstance().getCurrentSession();
        return session.getLnsEntityDao().load(id);
    }

    /**
     * Returns the entity's displayable fields ordered by section prio, then description prio, then
     * field id. The inner joins drop fields whose description or section row is missing. The outer
     * joins bring in any file object, an entity whose id equals the field's string value, and that
     * entity's visit. Only T's columns are selected, so DISTINCT folds the rows that those joins
     * duplicate.
     */
    public List<LnsField> listFields(String idLnsEntity, LnsModule module) {
        final List<Object> values = new ArrayList<Object>();
        values.add(idLnsEntity);

        StringBuilder queryField = new StringBuilder("SELECT DISTINCT(T._id), T.ID_ENTITY, T.ID_FIELD_DESCRIPTION, T.DATE_VALUE, T.STRING_VALUE, T.STRING_ARRAY_VALUE, T.INT_VALUE, T.DOUBLE_VALUE, T.BOOLEAN_VALUE, T.DUP_VALUE, T.DUP_CAT_VALUE, T.OBJECT_VALUE, T.LOCS_ARRAY_VALUE, T.IS_EMPTY ");

        queryField.append(" FROM ");
        queryField.append("LNS_FIELD");
        queryField.append(" T ");

        queryField.append(" INNER JOIN LNS_ENTITY e ");
        queryField.append(" ON T." + LnsFieldDao.Properties.IdEntity.columnName + "=e." + LnsEntityDao.Properties.Id.columnName);

        queryField.append(" INNER JOIN LNS_FIELD_DESCRIPTION fd ");
        queryField.append(" ON fd." + LnsFieldDescriptionDao.Properties.Id.columnName);
        queryField.append("=T." + LnsFieldDao.Properties.IdFieldDescription.columnName);

        queryField.append(" INNER JOIN LNS_SECTION s ");
        queryField.append(" ON s." + LnsSectionDao.Properties.Id.columnName);
        queryField.append("=fd." + LnsFieldDescriptionDao.Properties.IdSection.columnName);

        queryField.append(" LEFT OUTER JOIN FILE_OBJECT fo ");
        queryField.append(" ON fo." + FileObjectDao.Properties.FieldId.columnName);
        queryField.append("=T." + LnsFieldDao.Properties.Id.columnName);

        queryField.append(" LEFT OUTER JOIN LNS_ENTITY le ");
        queryField.append(" ON T." + LnsFieldDao.Properties.StringValue.columnName
                + "=le." + LnsEntityDao.Properties.Id.columnName);

        queryField.append(" LEFT OUTER JOIN MV_LNS mv ");
        queryField.append(" ON le." + LnsEntityDao.Properties.Id.columnName
                + "=mv." + MvLnsDao.Properties.EntId.columnName);

        queryField.append(" WHERE");
        queryField.append(" T.");
        queryField.append(LnsFieldDao.Properties.IdEntity.columnName);
        queryField.append(" = ? ");

        // A field is kept when any typed value is set, an array or dup value is non-empty, a file
        // object of any type is attached, or an object or location array is present. A field whose
        // only content is an empty string array is dropped.
        queryField.append(" AND (");
        queryField.append(" T.");
        queryField.append(LnsFieldDao.Properties.BooleanValue.columnName);
        queryField.append(" IS NOT NULL ");
        queryField.append(" OR T.");
        queryField.append(LnsFieldDao.Properties.DateValue.columnName);
        queryField.append(" IS NOT NULL ");
        queryField.append(" OR T.");
        queryField.append(LnsFieldDao.Properties.DoubleValue.columnName);
        queryField.append(" IS NOT NULL ");
        queryField.append(" OR T.");
        queryField.append(LnsFieldDao.Properties.IntValue.columnName);
        queryField.append(" IS NOT NULL ");
        queryField.append(" OR (T.");
        queryField.append(LnsFieldDao.Properties.StringArrayValue.columnName);
        queryField.append(" IS NOT NULL AND T.");
        queryField.append(LnsFieldDao.Properties.StringArrayValue.columnName);
        queryField.append("!='')");

        queryField.append(" OR (T.");
        queryField.append(LnsFieldDao.Properties.DupValue.columnName);
        queryField.append(" IS NOT NULL AND T.");
        queryField.append(LnsFieldDao.Properties.DupValue.columnName);
        queryField.append("!='')");

        queryField.append(" OR (T.");
        queryField.append(LnsFieldDao.Properties.DupCatValue.columnName);
        queryField.append(" IS NOT NULL AND T.");
        queryField.append(LnsFieldDao.Properties.DupCatValue.columnName);
        queryField.append("!='')");

        queryField.append(" OR (T.");
        queryField.append(LnsFieldDao.Properties.StringValue.columnName);
        queryField.append(" IS NOT NULL)");

        queryField.append(" OR fo.");
        queryField.append(FileObjectDao.Properties.Type.columnName);
        queryField.append(" IS NOT NULL ");

        queryField.append(" OR (T.");
        queryField.append(LnsFieldDao.Properties.ObjectValue.columnName);
        queryField.append(" IS NOT NULL)");

        queryField.append(" OR (T.");
        queryField.append(LnsFieldDao.Properties.LocsArrayValue.columnName);
        queryField.append(" IS NOT NULL)");

        queryField.append(")");

        queryField.append(" ORDER BY s.");
        queryField.append(LnsSectionDao.Properties.Prio.columnName);
        queryField.append(", fd.");
        queryField.append(LnsFieldDescriptionDao.Properties.Prio.columnName);
        queryField.append(", T.");
        queryField.append(LnsFieldDao.Properties.Id.columnName);
        queryField.append(";");

        DaoSession session = Application.getInstance().getSession(eventId);
        return Query.internalCreate(session.getLnsFieldDao(),
                queryField.toString(), values.toArray()).list();
    }

    /**
     * Walks the structure's sections in prio order and stops at the first section that has
     * descriptions of that type. It then loads only the entity's fields for those descriptions.
     * Returns null when no section has such a description or when any step throws.
     */
    public List<LnsField> listFieldsBySectionType(LnsEntity lnsEntity, String typeOfSection){
        List<LnsField> fieldList = null;

        try {
            DaoSession daoSession = Application.getInstance().getSession(eventId);

            List<LnsSection> lnsSectionList = daoSession.getLnsSectionDao().queryBuilder()
                    .where(LnsSectionDao.Properties.IdStructure.eq(lnsEntity.getStructure_id()))
                    .orderAsc(LnsSectionDao.Properties.Prio).build().list();

            List<String> lnsFieldDescriptionListString = new ArrayList<String>();
            //parcour de chaque section jusqu'a trouver le fieldDesciption qui correspond au type
            for (LnsSection lnsSection : lnsSectionList) {
                List<LnsFieldDescription> lnsFieldDescriptionList = daoSession.getLnsFieldDescriptionDao().queryBuilder()
                        .where(LnsFieldDescriptionDao.Properties.IdSection.eq(lnsSection.getId()))
                        .where(LnsFieldDescriptionDao.Properties.Type.eq(typeOfSection))
                        .build().list();
                if(!CollectionUtils.isEmptyCollection(lnsFieldDescriptionList)) {
                    for(LnsFieldDescription lnsFieldDescription : lnsFieldDescriptionList) {
                        lnsFieldDescriptionListString.add(lnsFieldDescription.getId());
                    }
                    break;
                }
            }
            if(!CollectionUtils.isEmptyCollection(lnsFieldDescriptionListString)) {
                fieldList = daoSession.getLnsFieldDao().queryBuilder()
                        .where(LnsFieldDao.Properties.IdEntity.eq(lnsEntity.getId()))
                        .where(LnsFieldDao.Properties.IdFieldDescription.in(lnsFieldDescriptionListString)).list();
            }
        } catch(Exception e){

        }

        return fieldList;
    }

    /**
     * Builds detail rows from what listFields returns. LnsFieldBuilder writes them into results,
     * which is pre-sized to the number of raw fields.
     */
    public List<LnsField> listDetailFields(String idEntity, LnsModule module) {
        List<LnsField> fields = listFields(idEntity, module);
        List<LnsField> results = new ArrayList<LnsField>(fields.size());
        new LnsFieldBuilder(this).buildFields(idEntity, fields, results);
        return results;
    }

    /**
     * Returns modules from the current session that have at least one entity whose visit row
     * carries a note of any of the five kinds, or a non-null NOTE5. Unlike visitNotesJoinSql, this
     * query does not check IS_DELETED and has no module filter or bound value. The result is a
     * lazy list.
     */
    public List<LnsModule> listModulesWithVisits() {
        StringBuilder modulesSql = new StringBuilder();
        modulesSql.append("SELECT DISTINCT(T.ID), T.DISPLAY, T.NAME, T.TYPE, T.ID_SETTINGS, T.ID_STRUCTURE, T.IS_ENABLED, T.IS_SUB_MODULE, T.PARENT_ID, T.ID_DESIGN_LIST_LNS, T.ID_DESIGN_LIST_CAT, T.ID_DESIGN_SHEET_LNS, T.ID_LNS_STRUCTURE_PARAMS ");
               
        modulesSql.append(" FROM ");
        modulesSql.append("LNS_MODULE");
        modulesSql.append(" T ");

        modulesSql.append(" INNER JOIN LNS_ENTITY le ON ");
        modulesSql.append("T." + LnsModuleDao.Properties.Id.columnName);
        modulesSql.append("=le." + LnsEntityDao.Properties.IdModule.columnName);

        modulesSql.append(" INNER JOIN MV_LNS mv ON ");
        modulesSql.append("mv." + MvLnsDao.Properties.EntId.columnName);
        modulesSql.append("=le." + LnsEntityDao.Properties.Id.columnName);        
        
        modulesSql.append(" WHERE");
        modulesSql.append(" (");
        modulesSql.append("mv");
        modulesSql.append('.');
        modulesSql.append(MvLnsDao.Properties.Id.columnName);        
        modulesSql.append(" IN (");
        modulesSql.append(selectSql(MvLnsAnnotationNoteDao.Properties.VisitId.columnName, "MV_LNS_ANNOTATION_NOTE"));
        modulesSql.append(')');
        modulesSql.append(" OR ");
        modulesSql.append("mv");
        modulesSql.append('.');
        modulesSql.append(MvLnsDao.Properties.Id.columnName);        
        modulesSql.append(" IN (");
        modulesSql.append(selectSql(MvLnsAudioNoteDao.Properties.VisitId.columnName, "MV_LNS_AUDIO_NOTE"));
        modulesSql.append(')');
        modulesSql.append(" OR ");
        modulesSql.append("mv");
        modulesSql.append('.');
        modulesSql.append(MvLnsDao.Properties.Id.columnName);        
        modulesSql.append(" IN (");
        modulesSql.append(selectSql(MvLnsPhotoNoteDao.Properties.VisitId.columnName, "MV_LNS_PHOTO_NOTE"));
        modulesSql.append(')');        
        modulesSql.append(" OR ");
        modulesSql.append("mv");
        modulesSql.append('.');
        modulesSql.append(MvLnsDao.Properties.Id.columnName);        
        modulesSql.append(" IN (");
        modulesSql.append(selectSql(MvLnsVideoNoteDao.Properties.VisitId.columnName, "MV_LNS_VIDEO_NOTE"));
        modulesSql.append(')');
        modulesSql.append(" OR ");
        modulesSql.append("mv");
        modulesSql.append('.');
        modulesSql.append(MvLnsDao.Properties.Id.columnName);        
        modulesSql.append(" IN (");
        modulesSql.append(selectSql(MvLnsWrittenNoteDao.Properties.VisitId.columnName, "MV_LNS_WRITTEN_NOTE"));
        modulesSql.append(')');                
        modulesSql.append(" OR ");
        modulesSql.append("mv");
        modulesSql.append('.');
        modulesSql.append(MvLnsDao.Properties.Note5.columnName);
        modulesSql.append(" IS NOT NULL ");
        
        modulesSql.append(");");        
        
        DaoSession session = Application.getInstance().getCurrentSession();

        Query<LnsModule> query = Query.internalCreate(session.getLnsModuleDao(),
                        modulesSql.toString(), new Object[0]);
        return query.listLazy();
    }

    /**
     * Finds enabled modules that own an entity matching every word of the query. Each word becomes
     * one parenthesised group that tests name, name2, description, description2 and searchable
     * field strings or arrays with LIKE %word%, and the groups are joined with AND. Six values are
     * bound per word, so "foo bar" binds twelve.
     */
    public List<LnsModule> searchModules(String query) {
        StringBuilder sqlRequest = new StringBuilder();
        // A null query is treated as empty; "".split(" ") yields one empty word, whose pattern
        // "%%" matches any non-null value.
        if (null == query) {
            query = "";
        }
        // replaceAll replaces non-overlapping pairs of spaces, so three spaces become two, and
        // split then yields an empty word between them.
        query = query.replaceAll("  ", " ");
        String[] parts = query.split(" ");
        List<Object> params = new ArrayList<Object>();

        sqlRequest.append("SELECT DISTINCT(T.ID), T.DISPLAY, T.NAME, T.TYPE, T.ID_SETTINGS, T.ID_STRUCTURE, T.IS_ENABLED, T.IS_SUB_MODULE, T.PARENT_ID, T.ID_DESIGN_LIST_LNS, T.ID_DESIGN_LIST_CAT, T.ID_DESIGN_SHEET_LNS, T.ID_LNS_STRUCTURE_PARAMS ");

        sqlRequest.append(" FROM ");
        sqlRequest.append("LNS_MODULE");
        sqlRequest.append(" T ");

        sqlRequest.append(" INNER JOIN ").append("LNS_ENTITY").append(" le ");
        sqlRequest.append("ON T.").append(LnsModuleDao.Properties.Id.columnName);
        sqlRequest.append("=le.").append(LnsEntityDao.Properties.IdModule.columnName);
        sqlRequest.append(" LEFT OUTER JOIN ").append("LNS_FIELD").append(" lf ON ");
        sqlRequest.append("le.").append(LnsEntityDao.Properties.Id.columnName).append("=lf.")
                .append(LnsFieldDao.Properties.IdEntity.columnName);
        sqlRequest.append(" LEFT OUTER JOIN ").append("LNS_FIELD_DESCRIPTION")
                .append(" lfd ON ");
        sqlRequest.append("lf.").append(LnsFieldDao.Properties.IdFieldDescription.columnName)
                .append("=lfd.").append(LnsFieldDescriptionDao.Properties.Id.columnName);

        if (!CollectionUtils.isEmptyArray(parts)) {

            sqlRequest.append(" WHERE ");

            for (String word : parts) {
                sqlRequest.append("(").append("(").append("le.").append(LnsEntityDao.Properties.Name.columnName).append(" LIKE ? ");
                sqlRequest.append(" OR le.").append(LnsEntityDao.Properties.Name2.columnName).append(" LIKE ? ");
                sqlRequest.append(" OR le.").append(LnsEntityDao.Properties.Description.columnName).append(" LIKE ? ");
                sqlRequest.append(" OR le.").append(LnsEntityDao.Properties.Description2.columnName).append(" LIKE ? ");
                sqlRequest.append(
                        " OR (lfd." + LnsFieldDescriptionDao.Properties.Searchable.columnName)
                        .append(" = 1 AND (lf." + LnsFieldDao.Properties.StringValue.columnName).append(" LIKE ?")
                        .append(" OR lf." + LnsFieldDao.Properties.StringArrayValue.columnName).append(" LIKE ? ")
                        .append("))");
                sqlRequest.append(")");
                sqlRequest.append(" AND (T." + LnsModuleDao.Properties.IsEnabled.columnName + "=1)");
                sqlRequest.append(") AND ");

                params.add("%" + word + "%");
                params.add("%" + word + "%");
                params.add("%" + word + "%");
                params.add("%" + word + "%");
                params.add("%" + word + "%");
                params.add("%" + word + "%");
            }
            // Removes the four characters "AND " left by the last group, leaving ") " before the
            // semicolon.
            sqlRequest.delete(sqlRequest.length() - 4, sqlRequest.length());
        }
        sqlRequest.append(';');

        DaoSession session = Application.getInstance().getCurrentSession();
        return Query.internalCreate(session.getLnsModuleDao(), sqlRequest.toString(), params.toArray()).list();
    }

    /**
     * Removes modules in place when they are not enabled, or when their parent is not enabled; a
     * null flag counts as not enabled. The list must support removal, and each module's parent is
     * loaded again.
     */
    public List<LnsModule> filterEnabledModules(List<LnsModule> modules) {
        ListIterator<LnsModule> iterator = modules.listIterator();
        while (iterator.hasNext()) {
            LnsModule module = iterator.next();
            if (!BooleanUtils.orFalseIfNull(module.getIsEnabled()) || (!TextUtils.isEmpty(module.getParentId())
                    && !BooleanUtils
                    .orFalseIfNull(loadModule(module.getParentId()).getIsEnabled()))) {
                iterator.remove();
                continue;
            }
        }
        return modules;
    }

    /**
     * Reads the current session. Returns each section holding at least one field of the entity
     * once, ordered by prio, or null for an empty id.
     */
    public static List<LnsSection> listSections(String idEntity) {
        if (TextUtils.isEmpty(idEntity)) {
            return null;
        }
        String queryFieldSection = "SELECT DISTINCT(T._id), T.ID_STRUCTURE, T.PRIO, T.COLUMNS, T.NAME " +
                " FROM LNS_SECTION T " +
                " INNER JOIN LNS_FIELD_DESCRIPTION lfd ON " +
                "T." + LnsSectionDao.Properties.Id.columnName + "=lfd." + LnsFieldDescriptionDao.Properties.IdSection.columnName +
                " INNER JOIN LNS_FIELD lf ON " +
                "lfd." + LnsFieldDescriptionDao.Properties.Id.columnName + "=lf." + LnsFieldDao.Properties.IdFieldDescription.columnName +
                " WHERE lf." + LnsFieldDao.Properties.IdEntity.columnName + " = ?" +
                " ORDER BY T." + LnsSectionDao.Properties.Prio.columnName + ";";
        String[] fieldValues = {idEntity};

        DaoSession session = Application.getInstance().getCurrentSession();
        return Query.internalCreate(session.getLnsSectionDao(),
                queryFieldSection, fieldValues).list();
    }

    /**
     * Returns entities from the event's session whose visit changed after lastSave: a checked,
     * favorite or NOTE5 timestamp on the visit row, or a timestamp on any joined note. The outer
     * joins repeat an entity once per note, and GROUP BY T.ID folds them back to one row. params
     * goes to each helper call in the same order its clause is appended. The result is a lazy
     * list.
     */
    public static List<LnsEntity> listEntitiesUpdatedSince(long eventId,
            long lastSave) {

        List<Object> params = new ArrayList<Object>();
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT DISTINCT(T.ID), T.NAME, T.NAME2, T.PRINCIPAL, T.BADGE, T.DESCRIPTION, T.DESCRIPTION2, T.ICON, T.COLOR, T.START_DATE, T.END_DATE, T.HIGHLIGHTED, T.HEADER_IMAGE, T.LIKE_COUNT, T.CHECK_IN_COUNT, T.LIGHT_STATUS, T.MARKERS, T.REDIRECT, T.IS_IN_FOOTER, T.IS_IN_HEADER, T.FOOTER_IMG, T.FOOTER_TITLE, T.FOOTER_TITLE2, T.ID_SHEET_LNS_DESIGN, T.ID_FOOTER_REDIRECT, T.ID_MODULE, T.STRUCTURE_ID, T.STRINGIFIED_USER_OBJECT, T.UNIK, T.PROFILS, T.LOGIN, T.FOOTER, T.FOOTER2, T.FOOTER3, T.STATUS, T.AVAILABILITY, T.LAST_ACTIVITY, T.QRCODE, T.C128, T.C39, T.JWT, T.ID_PROFILE_SETTINGS ");

        sql.append(" FROM ");
        sql.append("LNS_ENTITY");
        sql.append(" T ");

        sql.append(" INNER JOIN MV_LNS mv ");
        sql.append(" ON mv." + MvLnsDao.Properties.EntId.columnName);
        sql.append("=T." + LnsEntityDao.Properties.Id.columnName);

        sql.append(" LEFT OUTER JOIN MV_LNS_ANNOTATION_NOTE na ");
        sql.append(" ON na." + MvLnsAnnotationNoteDao.Properties.VisitId.columnName);
        sql.append("=mv." + MvLnsDao.Properties.Id.columnName);

        sql.append(" LEFT OUTER JOIN MV_LNS_AUDIO_NOTE nau ");
        sql.append(" ON nau." + MvLnsAudioNoteDao.Properties.VisitId.columnName);
        sql.append("=mv." + MvLnsDao.Properties.Id.columnName);

        sql.append(" LEFT OUTER JOIN MV_LNS_VIDEO_NOTE nv ");
        sql.append(" ON nv." + MvLnsVideoNoteDao.Properties.VisitId.columnName);
        sql.append("=mv." + MvLnsDao.Properties.Id.columnName);

        sql.append(" LEFT OUTER JOIN MV_LNS_PHOTO_NOTE np ");
        sql.append(" ON np." + MvLnsPhotoNoteDao.Properties.VisitId.columnName);
        sql.append("=mv." + MvLnsDao.Properties.Id.columnName);

        sql.append(" LEFT OUTER JOIN MV_LNS_WRITTEN_NOTE nw ");
        sql.append(" ON nw." + MvLnsWrittenNoteDao.Properties.VisitId.columnName);
        sql.append("=mv." + MvLnsDao.Properties.Id.columnName);

        sql.append(" WHERE");

        sql.append(" ");
        sql.append(LnsSqlUtils.buildNotNullGreaterThan("mv." + MvLnsDao.Properties.TimestampChecked.columnName, params,
                        lastSave));

        sql.append(" OR ");
        sql.append(LnsSqlUtils.buildNotNullGreaterThan("mv." + MvLnsDao.Properties.TimestampFavorite.columnName,
                        params,
                        lastSave));
        sql.append(" OR ");
        sql.append(LnsSqlUtils.buildNotNullGreaterThan("mv." + MvLnsDao.Properties.TimestampNote5.columnName, params,
                        lastSave));
        sql.append(" OR ");
        sql.append(LnsSqlUtils.buildNotNullGreaterThan("na." + MvLnsAnnotationNoteDao.Properties.Timestamp.columnName,
                        params,
                        lastSave));
        sql.append(" OR ");
        sql.append(LnsSqlUtils.buildNotNullGreaterThan("nau." + MvLnsAudioNoteDao.Properties.Timestamp.columnName, params,
                        lastSave));
        sql.append(" OR ");
        sql.append(LnsSqlUtils.buildNotNullGreaterThan("nv." + MvLnsVideoNoteDao.Properties.Timestamp.columnName, params,
                        lastSave));
        sql.append(" OR ");
        sql.append(LnsSqlUtils.buildNotNullGreaterThan("np." + MvLnsPhotoNoteDao.Properties.Timestamp.columnName, params,
                        lastSave));
        sql.append(" OR ");
        sql.append(LnsSqlUtils.buildNotNullGreaterThan("nw." + MvLnsWrittenNoteDao.Properties.Timestamp.columnName, params,
                        lastSave));

        sql.append(" GROUP BY T." + LnsEntityDao.Properties.Id.columnName);
        sql.append(";");

        DaoSession session = Application.getInstance().getSession(eventId);
        return Query.internalCreate(session.getLnsEntityDao(), sql.toString(),
                        params.toArray()).listLazy();
    }

    /**
     * @return Highest timestamp in lns db
     */
    public static long maxTimestamp() {
        // Takes the largest timestamp across the five note tables, the visit row's three
        // timestamps and the map tours. UNION ALL keeps duplicates, which MAX doesn't mind, and
        // MAX skips NULLs. Returns 0 when no row comes back.
        StringBuilder sb = new StringBuilder();

        sb.append(" SELECT MAX(TIMESTAMP) FROM ");
        sb.append("(                SELECT ").append(MvLnsPhotoNoteDao.Properties.Timestamp.columnName)
                .append("      FROM ").append("MV_LNS_PHOTO_NOTE");
        sb.append(
                "     UNION ALL SELECT ").append(MvLnsWrittenNoteDao.Properties.Timestamp.columnName)
                .append("    FROM ").append("MV_LNS_WRITTEN_NOTE");
        sb.append("     UNION ALL SELECT ").append(MvLnsAnnotationNoteDao.Properties.Timestamp
                .columnName).append(" FROM ").append("MV_LNS_ANNOTATION_NOTE");
        sb.append("     UNION ALL SELECT ").append(MvLnsAudioNoteDao.Properties.Timestamp.columnName)
                .append("      FROM ").append("MV_LNS_AUDIO_NOTE");
        sb.append("     UNION ALL SELECT ").append(MvLnsVideoNoteDao.Properties.Timestamp.columnName)
                .append("      FROM ").append("MV_LNS_VIDEO_NOTE");
        sb.append("     UNION ALL SELECT ").append(MvLnsDao.Properties.TimestampFavorite.columnName)
                .append("       FROM ").append("MV_LNS");
        sb.append("     UNION ALL SELECT ").append(MvLnsDao.Properties.TimestampChecked.columnName)
                .append("        FROM ").append("MV_LNS");
        sb.append("     UNION ALL SELECT ").append(MvLnsDao.Properties.TimestampNote5.columnName)
                .append("          FROM ").append("MV_LNS");
        sb.append("     UNION ALL SELECT ").append(MvMapTourDao.Properties.Timestamp.columnName)
                .append("           FROM ").append("MV_MAP_TOUR");
        sb.append(" ); ");

        Cursor cursor = CursorUtils.rawQuery(sb.toString());

        try {
            if (cursor != null) {
                if (!cursor.moveToFirst()) {
                    return 0;
                }
                return cursor.getLong(0);
            }
            return 0;
        } finally {
            CursorUtils.closeQuietly(cursor);
        }
    }   
    
    /**
     * Returns a structure's actions for one position (the where value), ordered by prio, with
     * untyped actions removed.
     */
    public List<LnsAction> listActions(String idStructure, int where) {
        DaoSession session = Application.getInstance().getCurrentSession();
        List<LnsAction> actions = session.getLnsActionDao().queryBuilder()
                .where(LnsActionDao.Properties.IdStructure.eq(idStructure),
                        LnsActionDao.Properties.Where.eq(where))
                .orderAsc(LnsActionDao.Properties.Prio).list();
        removeEmptyActions(actions);
        return actions;
    }

    /**
     * Removing through the iterator lets the list shrink in place while it is being walked.
     */
    private void removeEmptyActions(List<LnsAction> actions) {
        Iterator<LnsAction> iterator = actions.iterator();
        while (iterator.hasNext()) {
            LnsAction action = iterator.next();
            if (isEmptyAction(action)) {
                iterator.remove();
            }
        }
    }
    
    /**
     * An action counts as empty when its type is null or "".
     */
    private boolean isEmptyAction(LnsAction action) {
        if (TextUtils.isEmpty(action.getType())) {
            return true;
        }
        return false;
    }     
    
    /**
     * Returns the structure's first "note" action in database order, or null when there is none.
     */
    public LnsAction loadNoteAction(String idStructure) {
        DaoSession session = Application.getInstance().getCurrentSession();
        List<LnsAction> actions = session.getLnsActionDao().queryBuilder()
                .where(LnsActionDao.Properties.IdStructure
                        .eq(idStructure),
                        LnsActionDao.Properties.Type.eq("note"))
                .list();
        if (actions == null || actions.isEmpty()) {
            return null;
        }     
        return actions.get(0);
    }
    
    /**
     * Returns true when the note action's JSON parameters contain "stabilo" anywhere in the text.
     * No JSON parsing is done, so any key or value containing that text counts.
     */
    public boolean hasStabiloAction(String idStructure) {
        LnsAction action = loadNoteAction(idStructure);
        if (action == null) {
            return false;
        }
        String jsonParams = action.getJsonParams();
        if (jsonParams == null) {
            return false;
        }
        return jsonParams.contains("stabilo");
    }
    
    /**
     * Recomputes and saves the count of every category of the module. The categories are loaded
     * from the given session, so update() writes each one back through that session.
     */
    public void updateCategoryCounts(DaoSession session) {
        List<LnsCategory> categories = session.getLnsCategoryDao().queryBuilder()
                .where(LnsCategoryDao.Properties.IdModule.eq(moduleId))
                .listLazy();
        for (LnsCategory category : categories) {
            category.setCount(countEntitiesInCategory(session, category));
            category.update();
        }        
    }

    /**
     * Returns the entity's comments from the current session, newest first, as a lazy list.
     */
    public List<Comment> listComments(String idEntity) {
        DaoSession session = Application.getInstance().getCurrentSession();
        return session.getCommentDao().queryBuilder()
                .where(CommentDao.Properties.IdLnsEntity.eq(idEntity))
                .orderDesc(CommentDao.Properties.Date).listLazy();
    }
    
    /**
     * Needs only an event id, which picks the session. Returns the entity's annotation notes
     * reached through its visit rows, with deleted notes filtered by buildNullOrZeroCondition; the
     * one bound value is the entity id.
     */
    public static List<MvLnsAnnotationNote> listAnnotationNotes(long event,
            String idEntity) {

        List<Object> params = new ArrayList<Object>();

        StringBuilder sql = new StringBuilder();
        sql.append("SELECT DISTINCT(T.ID), T.VISIT_ID, T.FIELD_ID, T.NOTE, T.TEXT, T.OFFSET_START, T.LENGTH, T.STABILO, T.TIMESTAMP, T.IS_DELETED ");

        sql.append(" FROM ");
        sql.append("MV_LNS_ANNOTATION_NOTE");
        sql.append(" T ");

        sql.append(" INNER JOIN MV_LNS mv ");
        sql.append(" ON T." + MvLnsAnnotationNoteDao.Properties.VisitId.columnName);
        sql.append("=mv." + MvLnsDao.Properties.Id.columnName);

        sql.append(" WHERE");
        sql.append(" mv." + MvLnsDao.Properties.EntId.columnName);
        sql.append("=? ");
        params.add(idEntity);

        // Hide deleted items
        sql.append(" AND ");
        sql.append(LnsSqlUtils.buildNullOrZeroCondition("T",
                MvLnsAnnotationNoteDao.Properties.IsDeleted.columnName));

        sql.append(";");

        DaoSession session = Application.getInstance().getSession(event);
        return Query.internalCreate(session.getMvLnsAnnotationNoteDao(),
                sql.toString(), params.toArray()).list();
    }

    /**
     * Same join and deleted filter as listAnnotationNotes, applied to photo notes.
     */
    public static List<MvLnsPhotoNote> listPhotoNotes(long event,
            String idEntity) {

        List<Object> params = new ArrayList<Object>();

        StringBuilder sql = new StringBuilder();
        sql.append("SELECT DISTINCT(T.ID), T.VISIT_ID, T.URI, T.TIMESTAMP, T.IS_DELETED, T.AZURE_BLOB, T.IS_UPDATED ");

        sql.append(" FROM ");
        sql.append("MV_LNS_PHOTO_NOTE");
        sql.append(" T ");

        sql.append(" INNER JOIN MV_LNS mv ");
        sql.append(" ON T." + MvLnsPhotoNoteDao.Properties.VisitId.columnName);
        sql.append("=mv." + MvLnsDao.Properties.Id.columnName);

        sql.append(" WHERE");
        sql.append(" mv." + MvLnsDao.Properties.EntId.columnName);
        sql.append("=? ");
        params.add(idEntity);

        // Hide deleted items
        sql.append(" AND ");
        sql.append(LnsSqlUtils.buildNullOrZeroCondition("T",
                MvLnsPhotoNoteDao.Properties.IsDeleted.columnName));

        sql.append(";");

        DaoSession session = Application.getInstance().getSession(event);
        return Query.internalCreate(session.getMvLnsPhotoNoteDao(),
                sql.toString(), params.toArray()).list();
    }

    /**
     * Same join and deleted filter as listAnnotationNotes, applied to audio notes.
     */
    public static List<MvLnsAudioNote> listAudioNotes(long event,
            String idEntity) {

        List<Object> params = new ArrayList<Object>();

        StringBuilder sql = new StringBuilder();
        sql.append("SELECT DISTINCT(T.ID), T.VISIT_ID, T.URI, T.TIMESTAMP, T.IS_DELETED, T.AZURE_BLOB, T.IS_UPDATED ");

        sql.append(" FROM ");
        sql.append("MV_LNS_AUDIO_NOTE");
        sql.append(" T ");

        sql.append(" INNER JOIN MV_LNS mv ");
        sql.append(" ON T." + MvLnsAudioNoteDao.Properties.VisitId.columnName);
        sql.append("=mv." + MvLnsDao.Properties.Id.columnName);

        sql.append(" WHERE");
        sql.append(" mv." + MvLnsDao.Properties.EntId.columnName);
        sql.append("=? ");
        params.add(idEntity);

        // Hide deleted items
        sql.append(" AND ");
        sql.append(LnsSqlUtils.buildNullOrZeroCondition("T",
                MvLnsAudioNoteDao.Properties.IsDeleted.columnName));

        sql.append(";");

        DaoSession session = Application.getInstance().getSession(event);
        return Query.internalCreate(session.getMvLnsAudioNoteDao(),
                sql.toString(), params.toArray()).list();
    }

    /**
     * Same join and deleted filter as listAnnotationNotes, applied to video notes, whose columns
     * include a thumbnail.
     */
    public static List<MvLnsVideoNote> listVideoNotes(long event,
            String idEntity) {

        List<Object> params = new ArrayList<Object>();

        StringBuilder sql = new StringBuilder();
        sql.append("SELECT DISTINCT(T.ID), T.VISIT_ID, T.URI, T.TIMESTAMP, T.IS_DELETED, T.AZURE_BLOB, T.THUMB, T.IS_UPDATED ");

        sql.append(" FROM ");
        sql.append("MV_LNS_VIDEO_NOTE");
        sql.append(" T ");

        sql.append(" INNER JOIN MV_LNS mv ");
        sql.append(" ON T." + MvLnsVideoNoteDao.Properties.VisitId.columnName);
        sql.append("=mv." + MvLnsDao.Properties.Id.columnName);

        sql.append(" WHERE");
        sql.append(" mv." + MvLnsDao.Properties.EntId.columnName);
        sql.append("=? ");
        params.add(idEntity);

        // Hide deleted items
        sql.append(" AND ");
        sql.append(LnsSqlUtils.buildNullOrZeroCondition("T",
                MvLnsVideoNoteDao.Properties.IsDeleted.columnName));

        sql.append(";");

        DaoSession session = Application.getInstance().getSession(event);
        return Query.internalCreate(session.getMvLnsVideoNoteDao(),
                sql.toString(), params.toArray()).list();
    }

    /**
     * Same join and deleted filter as listAnnotationNotes, applied to written notes.
     */
    public static List<MvLnsWrittenNote> listWrittenNotes(long event,
            String idEntity) {

        List<Object> params = new ArrayList<Object>();

        StringBuilder sql = new StringBuilder();
        sql.append("SELECT DISTINCT(T.ID), T.VISIT_ID, T.WRITTEN_NOTE, T.TIMESTAMP, T.IS_DELETED ");

        sql.append(" FROM ");
        sql.append("MV_LNS_WRITTEN_NOTE");
        sql.append(" T ");

        sql.append(" INNER JOIN MV_LNS mv ");
        sql.append(" ON T." + MvLnsWrittenNoteDao.Properties.VisitId.columnName);
        sql.append("=mv." + MvLnsDao.Properties.Id.columnName);

        sql.append(" WHERE");
        sql.append(" mv." + MvLnsDao.Properties.EntId.columnName);
        sql.append("=? ");
        params.add(idEntity);

        // Hide deleted items
        sql.append(" AND ");
        sql.append(LnsSqlUtils.buildNullOrZeroCondition("T",
                MvLnsWrittenNoteDao.Properties.IsDeleted.columnName));

        sql.append(";");

        DaoSession session = Application.getInstance().getSession(event);
        return Query.internalCreate(session.getMvLnsWrittenNoteDao(),
                sql.toString(), params.toArray()).list();
    }

    /**
     * Flattens the descriptions of every section of the structure, read from the current session.
     * Sections come in database order, each followed by the descriptions its relation returns.
     */
    public List<LnsFieldDescription> listFieldDescriptionsByStructure(String idStructure){
        List<LnsFieldDescription> fieldDescriptions = new ArrayList<LnsFieldDescription>();

        DaoSession daoSession = Application.getInstance().getCurrentSession();

        List<LnsSection> lnsSectionList = daoSession.getLnsSectionDao().queryBuilder()
                .where(LnsSectionDao.Properties.IdStructure.eq(idStructure))
                .list();
        for(LnsSection section : lnsSectionList){
            for(LnsFieldDescription lnsFieldDescription: section.getLnsFieldDescriptionList()){
                fieldDescriptions.add(lnsFieldDescription);
            }
        }

        return fieldDescriptions;
    }

    /**
     * Returns every field description of a type across the event's session, not only those of this
     * module.
     */
    public List<LnsFieldDescription> listFieldDescriptionsByType(String type) {
        DaoSession session = Application.getInstance().getSession(eventId);
        return session.getLnsFieldDescriptionDao()
                .queryBuilder()
                .where(LnsFieldDescriptionDao.Properties.Type.eq(type))
                .build().list();
    }

    /**
     * Gives the entity an empty-string field for each description it lacks and saves each one with
     * insertOrReplace in the current session. Equal list sizes skip the check entirely. Matching
     * is by description id: with descriptions d1, d2, d3 and fields for d1 and d3, one field is
     * inserted, for d2.
     */
    public void insertMissingFields(LnsEntity entity, List<LnsFieldDescription> descriptions, List<LnsField> fields) {
        if(descriptions.size() == fields.size()) {
            return;
        } else {
            for(LnsFieldDescription description : descriptions) {
                boolean isFound = false;
                for(LnsField field : fields) {
                    if(description.getId().equals(field.getIdFieldDescription())) {
                        isFound = true;
                        break;
                    }
                }
                if(!isFound) {
                    LnsField field = new LnsField();
                    field.setIdEntity(entity.getId());
                    field.setLnsEntity(entity);
                    field.setStringValue("");
                    field.setIdFieldDescription(description.getId());
                    field.setLnsFieldDescription(description);
                    Application.getInstance().getCurrentSession().getLnsFieldDao().insertOrReplace(field);
                }
            }
        }
    }

    /**
     * A null or empty redirect gives false.
     */
    public boolean hasRedirect(LnsEntity entity) {
        return !TextUtils.isEmpty(entity.getRedirect());
    }

    /**
     * Tries three routes in order: an in-app route that UriRouter parses for this event, then a
     * social link through IntentUtils, and otherwise a WebLinkFragment titled with the entity
     * name. The fragment is not shown here; it is wrapped in a FragmentTag tagged "weblink" and
     * posted on the default EventBus for a subscriber to display.
     */
    public void openRedirect(Context context, LnsEntity entity) {
        // Attempts to find an inner redirection to a resource managed by the app 
        if (entity.getRedirect()!= null) {
            UriRouter matcher = UriRouter.fromString(eventId, entity.getRedirect());
            if (matcher.isMatched()) {
                matcher.launch(context);
                return;
            }        
        }        

        if (IntentUtils.openSocialLink(context, entity.getRedirect())) {
            return;
        }
        
        // Otherwise shows the link in a web link fragment
        WebLinkFragment fragment = WebLinkFragment.newInstance(WebLinkFragment
                .createArguments(eventId, null, entity.getName(),
                        entity.getRedirect(), false));
        FragmentTag fragmentTag = new FragmentTag(fragment, "weblink");
        EventBus.getDefault().post(fragmentTag);
    }

    /**
     * Reads the module's settings row with unique(). A missing row, more than one row, or a null
     * flag all give false; the first two reach false through the catch.
     */
    public boolean hasColorPlan() {
        LnsSettings settings = null;
        try {
            settings = Application.getInstance().getSession(eventId).getLnsSettingsDao().queryBuilder()
                    .where(LnsSettingsDao.Properties.IdModule.eq(moduleId)).unique();
            return BooleanUtils.orFalseIfNull(settings.getHasColorPlan());
        } catch (Exception e) {
            Timber.d("Cannot retrieve LnsSettings from moduleId : ", moduleId);
            return false;
        }
    }

    /**
     * True only when the module's structure has a "fav" action and the visit lists this module as
     * enabled. visitEventId picks the session that the visit is read from.
     */
    public boolean isFavoriteVisit(long visitEventId) {        
        boolean actionPresence = false;
        LnsModule module = getModule();
        
        // Check if any of the LNS actions contain in this module is an "fav", otherwise return false
        for (LnsAction action : module.getStructure().getActions()) {
            // An action with a null type is skipped.
            if ("fav".equals(action.getType())) {
                actionPresence = true;
                break;
            }
        }
        
        if (actionPresence) {
        	// The visit is read from the session of visitEventId, which can differ from this
        	// instance's eventId.
        	Visit visit = Application.getInstance().getSession(visitEventId).getVisitDao().queryBuilder().unique();
        	if (visit == null) {
        		return false;
        	}
    		// Any exception while reading the visit's module list is swallowed, and the method
    		// then returns false.
    		try {
	            List<String> visitLnsProfils = visit.getLnsModulesEnabled();
	            if (visitLnsProfils != null && visitLnsProfils.contains(getModuleId())) {
	                return true;
	            }
    		} catch (Exception e) {
            }
        } 
        
        return false;
    }

    /**
     * Returns false when the light-status flag is null.
     */
    public boolean isLightStatus() {
        LnsModule module = getModule();
        return BooleanUtils.orFalseIfNull(module.getSettings().getLightStatus());
    }

    /**
     * Returns false when there are no settings or the flag is null.
     */
    public boolean displayGroupsOnTop() {
        LnsModule module = getModule();
        LnsSettings settings = module.getSettings();
        if (null == settings) {
            return false;
        } else {
            return BooleanUtils.orFalseIfNull(settings.getDisplayGroupsOnTopOfListLns());
        }
    }

    /**
     * Returns "" when the header title is null or empty.
     */
    public String getHeaderTitle() {
        LnsModule module = getModule();
        return TextUtils.isEmpty(module.getSettings().getHeaderListTitle()) ? 
        		"" : module.getSettings().getHeaderListTitle();
    }

    /**
     * Returns "" when the footer title is null or empty.
     */
    public String getFooterTitle() {
        LnsModule module = getModule();
        return TextUtils.isEmpty(module.getSettings().getFooterListTitle()) ? 
                "" : module.getSettings().getFooterListTitle();

    }

    /**
     * True when a binding row matches this module, the parameter name and the field description
     * id; a null description gives false.
     */
    public boolean hasParamBinding(LnsFieldDescription fieldDescription, String param) {
        if (fieldDescription == null)
            return false;

        DaoSession session = Application.getInstance().getSession(eventId);
        return !CollectionUtils.isEmptyCollection(session.getStructureParamsBindsDao().queryBuilder()
                .where(StructureParamsBindsDao.Properties.IdModule.eq(moduleId),
                        StructureParamsBindsDao.Properties.Name.eq(param),
                        StructureParamsBindsDao.Properties.Field_id.eq(fieldDescription.getId())).build().list());
    }

    /**
     * Returns the entity's value for the module's "standLabel" description through
     * fieldValueAsString, or null when the module has no such description.
     */
    public String fieldValueForStandLabel(LnsEntity entity) {
        LnsFieldDescription d = loadStandLabelDescription();
        return (d != null) ? fieldValueAsString(entity, d.getId()) : null;
    }

    /**
     * Returns the module's first "standLabel" description in database order, or null when there is
     * none.
     */
    public LnsFieldDescription loadStandLabelDescription() {
        DaoSession s = Application.getInstance().getSession(eventId);
        List<LnsFieldDescription> l = s.getLnsFieldDescriptionDao().queryBuilder()
                .where(LnsFieldDescriptionDao.Properties.Type.eq("standLabel"),
                        LnsFieldDescriptionDao.Properties.IdModule.eq(moduleId)).build().list();
        return CollectionUtils.isEmptyCollection(l) ? null : l.get(0);
    }

    /**
     * Keeps the module's segments whose enable value equals 1, in the order getSegmentsList
     * returns them.
     */
    public List<Segments> listEnabledSegments() {
        List<Segments> segmentsList = new ArrayList<Segments>();
        for (Segments segment : getModule().getSegmentsList()) {
            if (segment.getEnable() == 1) {
                segmentsList.add(segment);
            }
        }
        return segmentsList;
    }

    /**
     * Requires both the settings flag, with null counting as false, and at least one enabled
     * segment.
     */
    public boolean isSegmentationEnabled() {
        if (!BooleanUtils.orFalseIfNull(getModule().getSettings().getEnableSegmentation())) {
            return false;
        }
        List<Segments> segments = listEnabledSegments();
        return !CollectionUtils.isEmptyCollection(segments);
    }

    /**
     * A dated list is cut into time sections when the module splits its days into segments.
     */
    public boolean hasTimeSections() {
        return isSegmentationEnabled();
    }

    /**
     * Returns false when the matchmaking flag is null.
     */
    public boolean isMatchmaking() {
        return BooleanUtils.orFalseIfNull(getModule().getSettings().getMatchmaking());
    }
    
    public static String typeName() {
        return "lns";
    }	
	
}
