/*
 * Base theme whose design is the Mod_id 0 row of the current session, without the Type filter that
 * load() applies, kept as its own cached instance.
 */
package com.alsadex.button.theme;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.DesignDao;

public class DesignButtonTheme extends ButtonTheme {

    private static DesignButtonTheme instance;
    private ButtonTheme fallbackTheme = null;

    public static DesignButtonTheme getInstance() {
        if (isStale(instance)) {
            synchronized (DesignButtonTheme.class) {
                if (isStale(instance)) {
                    instance = new DesignButtonTheme();
                }
            }
        }

        return instance;
    }

    protected DesignButtonTheme() {
        super();

        loadedEventId = Application.getInstance().getCurrentEventId();
        context = Application.getInstance();
        DaoSession session = Application.getInstance().getCurrentSession();
        DesignDao designDao = session.getDesignDao();
        // Replaces the design that load() fetched in super(). When unique() finds no row, the
        // shared ButtonTheme is captured as fallbackTheme.
        design = designDao.queryBuilder().where(DesignDao.Properties.Mod_id.eq(0L)).unique();

        if (design == null) {
            fallbackTheme = ButtonTheme.getInstance();
        }
    }
}
