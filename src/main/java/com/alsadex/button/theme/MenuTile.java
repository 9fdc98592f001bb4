package com.alsadex.button.theme;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.common.AddressUtils;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.DesignDao;
import com.alsadex.dao.MenuTemplateDao;
import com.alsadex.models.MenuTemplate;
import com.alsadex.cache.ImageLoader;
import com.alsadex.utils.DeviceUtils;

/**
 * Menu theme, built from the event's menu template and the type-0 design.
 */
public class MenuTile extends ButtonTheme {


    private static MenuTile instance;


    protected MenuTile(){
        super();
        load();
    }

    /**
     * Menu template of the current event.
     */
    private MenuTemplate menuTemplate;

    /**
     * Application context
     */
    private Context appContext;

    /**
     * Icons loader
     */
    private ImageLoader iconLoader;


    /**
     * Called from the constructor. It may run again to refresh state when the current event
     * changes.
     */
    @Override
    public void load() {
        // Current event, context and icon loader
        loadedEventId = Application.getInstance().getCurrentEventId();
        appContext = Application.getInstance();
        iconLoader = new ImageLoader(appContext, ImageLoader.ImageType.Icon, Application.getInstance().getCurrentEventId());

        // Menu template and the design with type 0
        final DaoSession currentSession = Application.getInstance().getCurrentSession();
        final MenuTemplateDao menuTemplateDao = currentSession.getMenuTemplateDao();

        // Takes the only menu template row; unique() yields null when there is none.
        menuTemplate = menuTemplateDao.queryBuilder().unique();
        design = currentSession.getDesignDao().queryBuilder().where(DesignDao.Properties.Type.eq(0)).unique();
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    /**
     * An image wins over a colour; with neither, the base type applies.
     */
    @Override
    public int getBackgroundType() {
        if(menuTemplate != null) {
            if(!TextUtils.isEmpty(menuTemplate.getBgImage())) {
                return 2;
            } else if(!TextUtils.isEmpty(menuTemplate.getBgColor())) {
                return 0;
            }
        }

        return super.getBackgroundType();
    }

    @Override
    public String getBackgroundImageUrl() {
        if(menuTemplate != null && !TextUtils.isEmpty(menuTemplate.getBgImage())) {
            return AddressUtils.normalizeAddress(menuTemplate.getBgImage());
        }
        return super.getBackgroundImageUrl();
    }

    @Override
    protected int getSolidBackgroundColor() {
        if(menuTemplate != null && !TextUtils.isEmpty(menuTemplate.getBgColor())) {
            // Stored colours have no leading '#', so it is added before parsing.
            return Color.parseColor("#" + menuTemplate.getBgColor());
        }
        return super.getSolidBackgroundColor();
    }

    /**
     * A template colour takes priority over the design colour; 0 means no colour is available.
     */
    public int getTextColor() {
        if(menuTemplate != null && !TextUtils.isEmpty(menuTemplate.getTextColor())) {
            return Color.parseColor("#" + menuTemplate.getTextColor());
        }
        else if(design != null && design.getCtxtColor() != null) {
            return Color.parseColor("#" + design.getCtxtColor());
        }
        else {
            return 0;
        }
    }

    public int getTextColorOrDefault() {
        if(menuTemplate != null) {
            return getTextColor();
        }
        else if(design != null && design.getCtxtColor() != null) {
            // Six or fewer characters are parsed as-is. Longer values lose their first two
            // characters, so "80FFFFFF" becomes "#FFFFFF".
            if(design.getCtxtColor().length() <="XXXXXX".length()) {
                return Color.parseColor("#" + design.getCtxtColor());
            }
            return Color.parseColor("#" + design.getCtxtColor().substring("00".length()));
        }
        else {
            return Color.BLACK;
        }
    }

    public int getMenuTextColor() {
        return getTextColorOrDefault();
    }

    /**
     * Get the lines' count which must be displayed in a list of element.
     *
     * @return Lines' count
     */
    public int getLinesCount() {
        if(DeviceUtils.getOrientation() == DeviceUtils.Orientation.Landscape) {
            return 1;
        }

        if(menuTemplate != null) {
            return menuTemplate.getLinesCount();
        }
        else {
            // The per-event key has the form "evt_<eventId>_menu_lines" and defaults to 1 line.
            int lines = Application.getInstance().getAppPreferences().getInt("evt_" + Application.getInstance().getCurrentEventId() + "_menu_lines", 1);

            // 1 line only on small low-density screens
            if(DeviceUtils.getScreenDensity().equals("120") &&
                    DeviceUtils.getScreenWidth() <= 240 && DeviceUtils.getScreenHeight() <= 432)
            {
                lines = 1;
            }

            // This cannot trigger, because landscape already returned 1 at the top.
            if(DeviceUtils.getOrientation() == DeviceUtils.Orientation.Landscape) {
                lines = 1; // 1 line only on landscape
            }

            return lines;
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Singleton implementation
    ///////////////////////////////////////////////////////////////////////////
    public static MenuTile getMenuTile(){
        // Double-checked creation: the inner isStale test prevents duplicate construction across
        // threads.
        if(isStale(instance)){
            synchronized (MenuTile.class){
                if(isStale(instance)){
                    instance = new MenuTile();
                }
            }
        }

        return instance;
    }
    /**
     * Forces the next getMenuTile call to reload the template and design.
     */
    public static void resetInstance(){
        instance = null;
    }

    /**
     * Extracts, from a menuTemplate's object, the template type which must be displayed.
     *
     * @return Template type
     */
    public String getTemplateType() {
        // Set a default value
        if (menuTemplate == null) {
            // These defaults apply only when no template exists: "modern" here, blur 0 to 1 and
            // opacity 0.2 to 0.35 below.
            return "modern";
        }

        return menuTemplate.getTemplateType();
    }

    /**
     * Get blur's minimum value
     *
     * @return blur filter minimum value
     */
    public float getBlurMin() {
        // Set a default value
        if(menuTemplate == null) {
            return 0;
        }

        return menuTemplate.getBlurMinOrDefault();
    }

    /**
     * Get blur's maximum value
     *
     * @return blur filter maximum value
     */
    public float getBlurMax() {
        // Set a default value
        if(menuTemplate == null) {
            return 1;
        }

        return menuTemplate.getBlurMaxOrDefault();
    }

    /**
     * Get opacity's minimum value
     *
     * @return opacity filter minimum value
     */
    public float getOpacityMin() {
        // Set a default value
        if(menuTemplate == null) {
            return 0.2f;
        }

        return menuTemplate.getOpacityMinOrDefault();
    }

    /**
     * Get opacity's maximum value
     *
     * @return opacity filter maximum value
     */
    public float getOpacityMax() {
        // Set a default value
        if(menuTemplate == null) {
            return 0.35f;
        }

        return menuTemplate.getOpacityMaxOrDefault();
    }
}
