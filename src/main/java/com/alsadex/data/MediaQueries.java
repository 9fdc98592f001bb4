/*
 * Reads media and media categories for one media module of an event. The constructor fixes the
 * event id and module id. listCategories, loadCategory and listMedia read from the application's
 * current session, while getMediaModule and the picture, movie and other checks use the session of
 * the stored event id. hasMedia is built on listCategories, and listMediaTypes combines the three
 * type checks into the list of types with at least one item.
 */
package com.alsadex.data;

import com.alsadex.Application;
import com.alsadex.dao.AMediaCateDao;
import com.alsadex.dao.CategoryMediaDao;
import com.alsadex.dao.MediaDao;
import com.alsadex.models.CategoryMedia;
import com.alsadex.models.Media;
import com.alsadex.models.MediaModule;

import de.greenrobot.dao.query.LazyList;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class MediaQueries extends ModuleBase {

    private long eventId;
    private String moduleId;

    public MediaQueries(long eventId, String moduleId) {
        this.eventId = eventId;
        this.moduleId = moduleId;
    }

    @Override
    public String getModuleName() {
        // The module name is the constant "media" for every instance.
        return getTypeName();
    }

    @Override
    public String getModuleId() {
        return moduleId;
    }

    public MediaModule getMediaModule() {
        // Returns null when no media module has this id.
        return Application.getInstance().getSession(eventId).getMediaModuleDao().load(moduleId);
    }

    /**
     * Returns categories of this module that are linked through AMEDIA_CATE to at least one media
     * whose type matches type with LIKE. Rows are grouped per category and ordered by PRIO. When
     * moduleId is null, the module comparison is written inline and no placeholder is added for
     * it. The LazyList holds a cursor until it is closed.
     */
    public LazyList<CategoryMedia> listCategories(String type) {
        String sql =
                "SELECT DISTINCT(T.ID), T.NAME, T.COUNT, T.PRIO, T.PARENT_ID, T.MODULE_ID  FROM CATEGORY_MEDIA T  INNER JOIN AMEDIA_CATE amc ON T." + CategoryMediaDao.Properties.Id.columnName +
                        "=amc." + AMediaCateDao.Properties.CateId.columnName + " INNER JOIN MEDIA m ON  amc." + AMediaCateDao.Properties.MediaId.columnName + " = m." + MediaDao.Properties.Id.columnName + " WHERE m." + MediaDao.Properties.Type.columnName +
                        " LIKE ?  AND T." + CategoryMediaDao.Properties.ModuleId.columnName + " = " + (moduleId != null ? "?" : "NULL") + " GROUP BY T." + CategoryMediaDao.Properties.Id.columnName + " HAVING Count(DISTINCT T." + CategoryMediaDao.Properties.Id.columnName + ") > 0  ORDER BY T.PRIO; ";


       // The arguments must follow placeholder order: type always, then moduleId only when the SQL
       // contains its "?".
       ArrayList<Object> array=new ArrayList<Object>();
                  array.add(type);
                  if (moduleId != null) {
                      array.add(moduleId);
                  }

        return Query.internalCreate(Application.getInstance().
                getCurrentSession().
                getCategoryMediaDao(),
                sql,
                array.toArray()).listLazy();
    }

    public CategoryMedia loadCategory(String categoryId) {
        return Application.getInstance().getCurrentSession().getCategoryMediaDao().load(categoryId);
    }

    /**
     * With a category, only media linked to it are returned; without one, all media of the type
     * are. The module clause (only with a module id) and ORDER BY clause are appended after either
     * branch, so the argument order stays type, [category], [module].
     */
    public LazyList<Media> listMedia(String cateId, String type) {
        String sql;
        ArrayList<Object> args = new ArrayList<Object>();
        if (cateId != null) {
            sql = "SELECT DISTINCT(T.ID), T.TYPE, T.PATH, T.THUMB, T.NAME, T.PRIO, T.MODULE_ID  FROM MEDIA T  INNER JOIN AMEDIA_CATE amc ON T." +
                    MediaDao.Properties.Id.columnName + " = amc." + AMediaCateDao.Properties.MediaId.columnName + " WHERE T." + MediaDao.Properties.Type.columnName + " LIKE ?  AND amc." + AMediaCateDao.Properties.CateId.columnName + " = ?";
            args.add(type);
            args.add(cateId);

        } else {
            sql = "SELECT DISTINCT(T.ID), T.TYPE, T.PATH, T.THUMB, T.NAME, T.PRIO, T.MODULE_ID  FROM MEDIA T  WHERE T." +
                    MediaDao.Properties.Type.columnName + " LIKE ? ";
            args.add(type);
        }
        if (moduleId != null) {
            sql+=" AND T." + MediaDao.Properties.ModuleId.columnName + "=?";
            args.add(moduleId);
        }
        // The PRIO ordering is appended last so it follows the optional module clause.
        sql+=" ORDER BY T." + MediaDao.Properties.Prio.columnName;
        return Query.internalCreate(Application.getInstance().
                getCurrentSession().getMediaDao(),sql,args.toArray()).listLazy();
    }

    /**
     * Counts the matching categories. The finally block closes the LazyList and its cursor even if
     * size() throws.
     */
    public boolean hasMedia(String type) {
        LazyList<CategoryMedia> list = listCategories(type);
        try {
            return list.size() > 0;
        } finally {
            list.close();
        }
    }


    public boolean hasPictures() {
        // Uses an exact "picture" match, unlike the LIKE in listCategories. The optional module
        // condition is a second where call, which greenDAO ANDs with the first; a null moduleId
        // counts pictures of every module.
        QueryBuilder<Media> qb = Application.getInstance().getSession(eventId).getMediaDao().queryBuilder().
                where(MediaDao.Properties.Type.eq("picture"));
        if (moduleId!=null) {
            qb.where(MediaDao.Properties.ModuleId.eq(moduleId));
        }
        return qb.count()>0;
    }

    public boolean hasMovies() {
        // Same as hasPictures, but for the type "movie".
        QueryBuilder<Media> qb = Application.getInstance().getSession(eventId).getMediaDao().queryBuilder().
                where(MediaDao.Properties.Type.eq("movie"));
        if (moduleId!=null) {
            qb.where(MediaDao.Properties.ModuleId.eq(moduleId));
        }
        return qb.count()>0;
    }

    public boolean hasOthers() {
        // Same as hasPictures, but for the type "other".
        QueryBuilder<Media> qb = Application.getInstance().getSession(eventId).getMediaDao().queryBuilder().
                where(MediaDao.Properties.Type.eq("other"));
        if (moduleId!=null) {
            qb.where(MediaDao.Properties.ModuleId.eq(moduleId));
        }
        return qb.count()>0;
    }


    public static String getTypeName() {
        return "media";
    }

    /**
     * Types are checked and added in a fixed order (picture, movie, other), each through its own
     * count query, so up to three queries run. No media of any type yields an empty list.
     */
    public List<String> listMediaTypes() {
        List<String> list = new ArrayList<String>();
        if (hasPictures()) {
            list.add("picture");
        }
        if (hasMovies()) {
            list.add("movie");
        }
        if (hasOthers()) {
            list.add("other");
        }
        return list;
    }
}
