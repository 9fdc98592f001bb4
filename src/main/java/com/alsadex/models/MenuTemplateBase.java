/*
 * Holds one menu template's display settings (type, background, colors, opacity and blur ranges,
 * line count) as an entity that Jackson fills from JSON and a DAO session persists. Jackson maps
 * fields by their @JsonProperty names and skips unknown keys, while the Long id is left out of
 * JSON and set only through a constructor, setId or updateNotNull. After __setDaoSession attaches
 * a session, delete, update and refresh forward to the session's MenuTemplateDao. toJSONObject
 * writes the settings back under the same keys Jackson reads, and updateNotNull merges another
 * instance into this one.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MenuTemplateDao;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class MenuTemplateBase {

    /**
     * Excluded from Jackson mapping and not written by toJSONObject, so an incoming "id" key is
     * dropped and the key never appears in the output.
     */
    @JsonIgnore
    protected Long id;

    @JsonProperty("type")
    protected String type;

    @JsonProperty("bgImage")
    protected String bgImage;

    @JsonProperty("bgColor")
    protected String bgColor;

    @JsonProperty("textColor")
    protected String textColor;

    @JsonProperty("selectedColor")
    protected String selectedColor;

    @JsonProperty("layerColor")
    protected String layerColor;

    @JsonProperty("opacityMin")
    protected Float opacityMin;

    @JsonProperty("opacityMax")
    protected Float opacityMax;

    @JsonProperty("blurMin")
    protected Float blurMin;

    @JsonProperty("blurMax")
    protected Float blurMax;

    /**
     * The JSON key is "lines", not "linesCount"; toJSONObject writes it back under the same key.
     */
    @JsonProperty("lines")
    protected Integer linesCount;

    /**
     * Used to resolve relations
     */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    @JsonIgnore
    protected transient MenuTemplateDao myDao;

    public MenuTemplateBase() {
    }

    public MenuTemplateBase(Long id) {
        this.id = id;
    }

    public MenuTemplateBase(Long id, String type, String bgImage, String bgColor, String textColor, String selectedColor, String layerColor, Float opacityMin, Float opacityMax, Float blurMin, Float blurMax, Integer linesCount) {
        this.id = id;
        this.type = type;
        this.bgImage = bgImage;
        this.bgColor = bgColor;
        this.textColor = textColor;
        this.selectedColor = selectedColor;
        this.layerColor = layerColor;
        this.opacityMin = opacityMin;
        this.opacityMax = opacityMax;
        this.blurMin = blurMin;
        this.blurMax = blurMax;
        this.linesCount = linesCount;
    }

    /**
     * called by internal mechanics, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null also works: it clears myDao, after which delete, update and refresh throw
        // DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getMenuTemplateDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBgImage() {
        return bgImage;
    }

    public void setBgImage(String bgImage) {
        this.bgImage = bgImage;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(String selectedColor) {
        this.selectedColor = selectedColor;
    }

    public String getLayerColor() {
        return layerColor;
    }

    public void setLayerColor(String layerColor) {
        this.layerColor = layerColor;
    }

    public Float getOpacityMin() {
        return opacityMin;
    }

    public void setOpacityMin(Float opacityMin) {
        this.opacityMin = opacityMin;
    }

    public Float getOpacityMax() {
        return opacityMax;
    }

    public void setOpacityMax(Float opacityMax) {
        this.opacityMax = opacityMax;
    }

    public Float getBlurMin() {
        return blurMin;
    }

    public void setBlurMin(Float blurMin) {
        this.blurMin = blurMin;
    }

    public Float getBlurMax() {
        return blurMax;
    }

    public void setBlurMax(Float blurMax) {
        this.blurMax = blurMax;
    }

    public Integer getLinesCount() {
        return linesCount;
    }

    public void setLinesCount(Integer linesCount) {
        this.linesCount = linesCount;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context.
     */
    public void delete() {
        // The check turns a missing session into a DaoException instead of a NullPointerException.
        // The cast requires the runtime object to be a MenuTemplate; any other subclass of
        // MenuTemplateBase fails with ClassCastException. update and refresh below use the same
        // check and cast.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete((MenuTemplate) this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((MenuTemplate) this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((MenuTemplate) this);
    }

    /**
     * Update this {@link MenuTemplate} with the values of <i>menuTemplate</i> that are not NULLs.
     *
     * @param menuTemplate Information to replace into <i>this</i>.
     */
    public void updateNotNull(MenuTemplate menuTemplate) {

        // Merging an object into itself would change nothing, so it returns early. A null argument
        // is not checked and throws NullPointerException at the first field read.
        if (this == menuTemplate) {
            return;
        }

        // Each field is copied only when the source's value is non-null, so this merge can set or
        // overwrite values but never clear them; e.g. a source with only opacityMax = 0.5f changes
        // opacityMax and leaves the other eleven fields as they were. The session and DAO are not
        // copied.
        if (menuTemplate.id != null) {
            this.id = menuTemplate.id;
        }
        if (menuTemplate.type != null) {
            this.type = menuTemplate.type;
        }
        if (menuTemplate.bgImage != null) {
            this.bgImage = menuTemplate.bgImage;
        }
        if (menuTemplate.bgColor != null) {
            this.bgColor = menuTemplate.bgColor;
        }
        if (menuTemplate.textColor != null) {
            this.textColor = menuTemplate.textColor;
        }
        if (menuTemplate.selectedColor != null) {
            this.selectedColor = menuTemplate.selectedColor;
        }
        if (menuTemplate.layerColor != null) {
            this.layerColor = menuTemplate.layerColor;
        }
        if (menuTemplate.opacityMin != null) {
            this.opacityMin = menuTemplate.opacityMin;
        }
        if (menuTemplate.opacityMax != null) {
            this.opacityMax = menuTemplate.opacityMax;
        }
        if (menuTemplate.blurMin != null) {
            this.blurMin = menuTemplate.blurMin;
        }
        if (menuTemplate.blurMax != null) {
            this.blurMax = menuTemplate.blurMax;
        }
        if (menuTemplate.linesCount != null) {
            this.linesCount = menuTemplate.linesCount;
        }
    }

    /**
     * Kept as an empty hook; nothing in this entity needs preparing before a save.
     */
    public void onBeforeSave() {
        // No op on MenuTemplate entity.
    }

    public JSONObject toJSONObject() {
        // Keys match the @JsonProperty names, so the output can be read back by Jackson into a
        // MenuTemplate, with id left out. With org.json, putting a null value removes the key, so
        // unset fields are absent rather than JSON null.
        try {
            JSONObject json = new JSONObject();
            json.put("type", type);
            json.put("bgImage", bgImage);
            json.put("bgColor", bgColor);
            json.put("textColor", textColor);
            json.put("selectedColor", selectedColor);
            json.put("layerColor", layerColor);
            json.put("opacityMin", opacityMin);
            json.put("opacityMax", opacityMax);
            json.put("blurMin", blurMin);
            json.put("blurMax", blurMax);
            json.put("lines", linesCount);
            return json;
        } catch (final Exception e) {
            return new JSONObject();
        }
    }

}
