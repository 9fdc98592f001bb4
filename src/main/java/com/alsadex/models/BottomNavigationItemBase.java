/*
 * Holds one navigation button's labels, icons, colours and border settings, along with the ids of
 * its Redirect and of its parent BottomNavigation. After __setDaoSession attaches a greenDAO
 * session, getR and getBottomNavigation load and cache the related rows by foreign key, and
 * delete, update and refresh act through the item DAO. setR and setBottomNavigation change the
 * object and its id together, so the cache stays consistent. updateNotNull merges non-null values
 * from another item, and toJSONObject writes the fields under the short keys the Jackson
 * annotations declare, plus the Redirect's own JSON.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.BottomNavigationItemDao;
import com.alsadex.dao.DaoSession;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

/**
 * Jackson skips unknown keys when reading. The id, the parent key, both child flags and the
 * relation objects are marked ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class BottomNavigationItemBase {

    @JsonIgnore
    protected Long id;
    protected String name;
    protected Integer displayName;
    protected String name2;
    protected Integer displayName2;
    protected String icon;
    @JsonProperty("isLock")
    protected Boolean isLocked;
    @JsonProperty("txtColor")
    protected String textColor;
    @JsonProperty("bgColor")
    protected String backgroundColor;
    @JsonProperty("bdrColor")
    protected String borderColor;
    @JsonProperty("bdrThcknss")
    protected String borderThickness;
    protected String iconSelect;
    @JsonProperty("bgSelcol")
    protected String backgroundSelectColor;
    @JsonProperty("txtSelcol")
    protected String textSelectColor;
    @JsonProperty("bdrSelcol")
    protected String borderSelectColor;
    /**
     * isChild and hasChildren are stored but not read from JSON. BottomNavigationItem uses them
     * for its child query and for nesting.
     */
    @JsonIgnore
    protected Boolean isChild;
    @JsonIgnore
    protected Boolean hasChildren;
    protected Long idRedirect;
    @JsonIgnore
    protected Long idBottomNavigation;

    @JsonIgnore
    protected BottomNavigation bottomNavigation;
    /**
     * Holds the foreign key value at the last load or set of bottomNavigation. A mismatch with
     * idBottomNavigation triggers a reload.
     */
    @JsonIgnore
    protected Long bottomNavigation__resolvedKey;
    @JsonIgnore
    protected Redirect r;
    /**
     * Plays the same role for r against idRedirect.
     */
    @JsonIgnore
    protected Long r__resolvedKey;

    /**
     * Used to resolve relations
     */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    @JsonIgnore
    protected transient BottomNavigationItemDao myDao;

    public BottomNavigationItemBase() {
    }

    public BottomNavigationItemBase(Long id) {
        this.id = id;
    }

    /**
     * Arguments are assigned in declaration order. Any field, including the two foreign keys, may
     * be null.
     */
    public BottomNavigationItemBase(Long id,
                                    String name,
                                    Integer displayName,
                                    String name2,
                                    Integer displayName2,
                                    String icon,
                                    Boolean isLocked,
                                    String textColor,
                                    String backgroundColor,
                                    String borderColor,
                                    String borderThickness,
                                    String iconSelect,
                                    String backgroundSelectColor,
                                    String textSelectColor,
                                    String borderSelectColor,
                                    Boolean isChild,
                                    Boolean hasChildren,
                                    Long idRedirect,
                                    Long idBottomNavigation) {
        this.id = id;
        this.name = name;
        this.displayName = displayName;
        this.name2 = name2;
        this.displayName2 = displayName2;
        this.icon = icon;
        this.isLocked = isLocked;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.borderColor = borderColor;
        this.borderThickness = borderThickness;
        this.iconSelect = iconSelect;
        this.backgroundSelectColor = backgroundSelectColor;
        this.textSelectColor = textSelectColor;
        this.borderSelectColor = borderSelectColor;
        this.isChild = isChild;
        this.hasChildren = hasChildren;
        this.idRedirect = idRedirect;
        this.idBottomNavigation = idBottomNavigation;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null clears myDao as well, after which delete, update and refresh throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getBottomNavigationItemDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getDisplayName() {
        return displayName;
    }

    public void setDisplayName(Integer displayName) {
        this.displayName = displayName;
    }

    public String getName2() {
        return name2;
    }

    public void setName2(String name2) {
        this.name2 = name2;
    }

    public Integer getDisplayName2() {
        return displayName2;
    }

    public void setDisplayName2(Integer displayName2) {
        this.displayName2 = displayName2;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Boolean getIsLocked() {
        return isLocked;
    }

    public void setIsLocked(Boolean isLocked) {
        this.isLocked = isLocked;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    public String getBorderThickness() {
        return borderThickness;
    }

    public void setBorderThickness(String borderThickness) {
        this.borderThickness = borderThickness;
    }

    public String getIconSelect() {
        return iconSelect;
    }

    public void setIconSelect(String iconSelect) {
        this.iconSelect = iconSelect;
    }

    public String getBackgroundSelectColor() {
        return backgroundSelectColor;
    }

    public void setBackgroundSelectColor(String backgroundSelectColor) {
        this.backgroundSelectColor = backgroundSelectColor;
    }

    public String getTextSelectColor() {
        return textSelectColor;
    }

    public void setTextSelectColor(String textSelectColor) {
        this.textSelectColor = textSelectColor;
    }

    public String getBorderSelectColor() {
        return borderSelectColor;
    }

    public void setBorderSelectColor(String borderSelectColor) {
        this.borderSelectColor = borderSelectColor;
    }

    public Boolean getIsChild() {
        return isChild;
    }

    public void setIsChild(Boolean isChild) {
        this.isChild = isChild;
    }

    public Boolean getHasChildren() {
        return hasChildren;
    }

    public void setHasChildren(Boolean hasChildren) {
        this.hasChildren = hasChildren;
    }

    public Long getIdRedirect() {
        return idRedirect;
    }

    public void setIdRedirect(Long idRedirect) {
        this.idRedirect = idRedirect;
    }

    public Long getIdBottomNavigation() {
        return idBottomNavigation;
    }

    public void setIdBottomNavigation(Long idBottomNavigation) {
        // If the key changes here without setBottomNavigation, the old object stays cached only
        // until the next getBottomNavigation, which sees the key mismatch and reloads.
        this.idBottomNavigation = idBottomNavigation;
    }

    /** To-one relationship, resolved on first access. */
    public BottomNavigation getBottomNavigation() {
        Long __key = this.idBottomNavigation;
        // Worked case: with a resolved key of 3 and idBottomNavigation 3, the cached object is
        // returned with no query. After setIdBottomNavigation(4) the keys differ, and the parent
        // is reloaded. A null key never matches, because the resolved key is then null too, so
        // each call queries again and needs a session.
        if (bottomNavigation__resolvedKey == null || !bottomNavigation__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // If load returns null, the key is still recorded, so that null result is cached like
            // any other.
            bottomNavigation = daoSession.getBottomNavigationDao().load(__key);
            bottomNavigation__resolvedKey = __key;
        }
        return bottomNavigation;
    }

    public void setBottomNavigation(BottomNavigation bottomNavigation) {
        this.bottomNavigation = bottomNavigation;
        // Setting the object also rewrites the foreign key and marks it resolved, so the next get
        // returns this object without a query. Passing null clears both.
        idBottomNavigation = bottomNavigation == null ? null : bottomNavigation.getId();
        bottomNavigation__resolvedKey = idBottomNavigation;
    }

    /** To-one relationship, resolved on first access. */
    public Redirect getR() {
        Long __key = this.idRedirect;
        // Follows the same caching rule as getBottomNavigation, keyed by idRedirect.
        if (r__resolvedKey == null || !r__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            r = daoSession.getRedirectDao().load(__key);
            r__resolvedKey = __key;
        }
        return r;
    }

    public void setR(Redirect r) {
        this.r = r;
        // Keeps idRedirect and the resolved key in step with the new Redirect. Passing null clears
        // the key.
        idRedirect = r == null ? null : r.getId();
        r__resolvedKey = idRedirect;
    }

    /** Deletes this entity through its DAO. Entity must be attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast requires the instance to be a BottomNavigationItem; update and refresh cast the
        // same way.
        myDao.delete((BottomNavigationItem) this);
    }

    /** Updates this entity through its DAO. Entity must be attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((BottomNavigationItem) this);
    }

    /** Reloads this entity through its DAO. Entity must be attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((BottomNavigationItem) this);
    }

    public void onBeforeSave() {

    }

    /**
     * Copies each non-null field from the source and leaves fields alone where the source is null.
     * It returns at once for a self-merge.
     */
    public void updateNotNull(BottomNavigationItem bottomNavigationItem) {
        if (this == bottomNavigationItem)
            return;
        if (bottomNavigationItem.id != null)
            this.id = bottomNavigationItem.id;
        if (bottomNavigationItem.name != null)
            this.name = bottomNavigationItem.name;
        if (bottomNavigationItem.displayName != null)
            this.displayName = bottomNavigationItem.displayName;
        if (bottomNavigationItem.name2 != null)
            this.name2 = bottomNavigationItem.name2;
        if (bottomNavigationItem.displayName2 != null)
            this.displayName2 = bottomNavigationItem.displayName2;
        if (bottomNavigationItem.icon != null)
            this.icon = bottomNavigationItem.icon;
        if (bottomNavigationItem.isLocked != null)
            this.isLocked = bottomNavigationItem.isLocked;
        if (bottomNavigationItem.textColor != null)
            this.textColor = bottomNavigationItem.textColor;
        if (bottomNavigationItem.backgroundColor != null)
            this.backgroundColor = bottomNavigationItem.backgroundColor;
        if (bottomNavigationItem.borderColor != null)
            this.borderColor = bottomNavigationItem.borderColor;
        if (bottomNavigationItem.borderThickness != null)
            this.borderThickness = bottomNavigationItem.borderThickness;
        if (bottomNavigationItem.iconSelect != null)
            this.iconSelect = bottomNavigationItem.iconSelect;
        if (bottomNavigationItem.backgroundSelectColor != null)
            this.backgroundSelectColor = bottomNavigationItem.backgroundSelectColor;
        if (bottomNavigationItem.textSelectColor != null)
            this.textSelectColor = bottomNavigationItem.textSelectColor;
        if (bottomNavigationItem.borderSelectColor != null)
            this.borderSelectColor = bottomNavigationItem.borderSelectColor;
        if (bottomNavigationItem.isChild != null)
            this.isChild = bottomNavigationItem.isChild;
        if (bottomNavigationItem.hasChildren != null)
            this.hasChildren = bottomNavigationItem.hasChildren;
        if (bottomNavigationItem.idRedirect != null)
            this.idRedirect = bottomNavigationItem.idRedirect;
        if (bottomNavigationItem.idBottomNavigation != null)
            this.idBottomNavigation = bottomNavigationItem.idBottomNavigation;
        // The source's relation getters run here. A detached source whose relations are not yet
        // resolved therefore makes this throw DaoException, after the scalar fields have already
        // been copied. When the getters return objects, the setters overwrite the ids copied just
        // above with those objects' ids.
        if (bottomNavigationItem.getBottomNavigation() != null)
            this.setBottomNavigation(bottomNavigationItem.getBottomNavigation());
        if (bottomNavigationItem.getR() != null)
            this.setR(bottomNavigationItem.getR());
    }

    /**
     * BottomNavigationItem overrides this; it calls this version first and may then add children.
     */
    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();

        // A detached item whose Redirect cannot be loaded is written without "r"; any other
        // failure yields an empty object instead of a partial one.
        try {
            // Keys match the @JsonProperty names declared on the fields. org.json's put removes
            // the key when the value is null, so unset fields are left out.
            jsonObject.put("name", name);
            jsonObject.put("displayName", displayName);
            jsonObject.put("name2", name2);
            jsonObject.put("displayName2", displayName2);
            jsonObject.put("icon", icon);
            jsonObject.put("isLock", isLocked);
            jsonObject.put("txtColor", textColor);
            jsonObject.put("bgColor", backgroundColor);
            jsonObject.put("bdrColor", borderColor);
            jsonObject.put("bdrThcknss", borderThickness);
            jsonObject.put("iconSelect", iconSelect);
            jsonObject.put("bgSelcol", backgroundSelectColor);
            jsonObject.put("txtSelcol", textSelectColor);
            jsonObject.put("bdrSelcol", borderSelectColor);
            jsonObject.put("idRedirect", idRedirect);
            try {
                // A null Redirect yields a null value, which likewise leaves "r" out.
                jsonObject.put("r", getRJSONObject());
            } catch (DaoException e) {
                // Detached from the DAO context; the other fields are kept.
            }
        } catch (Exception e) {
            jsonObject = new JSONObject();
        }
        return jsonObject;
    }

    public JSONObject getRJSONObject() {
        // getR is called twice. With a non-null idRedirect the second call hits the cache; with a
        // null key, load runs again. The Redirect is serialized by its own toJSONObject.
        return getR() != null ? getR().toJSONObject() : null;
    }

}
