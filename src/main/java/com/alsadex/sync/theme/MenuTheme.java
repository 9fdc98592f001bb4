/*
 * Menu screen theme that reads the current event's single menu template and its type 0 design from
 * the current database session. getBackgroundType, getBackgroundImageUrl and
 * getSolidBackgroundColor use the template when it has an image or colour and fall back to the
 * ButtonTheme defaults otherwise. getInstance rebuilds the shared instance when isStale reports it
 * stale.
 */
package com.alsadex.sync.theme;

import android.graphics.Color;
import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.button.theme.ButtonTheme;
import com.alsadex.common.AddressUtils;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.DesignDao;
import com.alsadex.models.MenuTemplate;

public class MenuTheme extends ButtonTheme {
    private static MenuTheme instance;

    public static MenuTheme getInstance() {
        if (isStale(instance)) {
            synchronized (MenuTheme.class) {
                if (isStale(instance)) {
                    instance = new MenuTheme();
                }
            }
        }
        return instance;
    }

    protected MenuTheme() {
        load();
    }

    @Override
    public void load() {
        // Records which event the loaded template and design belong to.
        loadedEventId = Application.getInstance().getCurrentEventId();
        context = Application.getInstance();
        DaoSession session = Application.getInstance().getCurrentSession();
        // A greenDAO unique query gives null when no template row exists, which sends every getter
        // below to the superclass.
        menuTemplate = session.getMenuTemplateDao().queryBuilder().unique();
        design = session.getDesignDao().queryBuilder().where(DesignDao.Properties.Type.eq(0)).unique();
    }

    private MenuTemplate menuTemplate;

    @Override
    public int getBackgroundType() {
        // An image wins over a colour: a template with both gives 2, one with only a colour gives
        // 0.
        if (menuTemplate != null) {
            if (!TextUtils.isEmpty(menuTemplate.getBgImage())) {
                return 2;
            } else if (!TextUtils.isEmpty(menuTemplate.getBgColor())) {
                return 0;
            }
        }
        return super.getBackgroundType();
    }

    @Override
    public String getBackgroundImageUrl() {
        if (menuTemplate != null && !TextUtils.isEmpty(menuTemplate.getBgImage())) {
            return AddressUtils.normalizeAddress(menuTemplate.getBgImage());
        } else {
            return super.getBackgroundImageUrl();
        }
    }


    @Override
    protected int getSolidBackgroundColor() {
        if (menuTemplate != null && !TextUtils.isEmpty(menuTemplate.getBgColor())) {
            // The stored colour has no leading '#', so "FF0000" becomes "#FF0000";
            // Color.parseColor throws IllegalArgumentException for text it cannot read.
            return Color.parseColor("#" + menuTemplate.getBgColor());
        } else {
            return super.getSolidBackgroundColor();
        }
    }
}
