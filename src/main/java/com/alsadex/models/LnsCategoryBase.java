/*
 * Holds one category record for a greenrobot DAO and for Jackson, with a string id, plain column
 * fields and lazily loaded relations: to-one links to a sort, a module, a parent category and a
 * field description, and to-many lists of entity links and child categories. Each to-one getter
 * caches its object together with the foreign key it was loaded for, and each to-many getter
 * caches its list until a reset call. __setDaoSession must run before any loading getter or
 * delete, update and refresh, which otherwise throw DaoException. updateNotNull merges another
 * category into this one, and toJSONObject exports the fields and, through overridable helpers,
 * the relations.
 */
package com.alsadex.models;

import android.os.Parcelable;
import android.util.Log;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LnsCategoryDao;
import com.alsadex.utils.CollectionUtils;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * On read, unknown keys are skipped and idModule, idCategoryParent and the relation fields are
 * ignored; idFieldDescription and count carry no annotation.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class LnsCategoryBase implements Parcelable {
    
    @JsonProperty("_id")
    protected String id;
    @JsonProperty("sortId")
    protected String defaultSortId;
    @JsonIgnore
    protected String idModule;
    @JsonIgnore
    protected String idCategoryParent;
    protected String idFieldDescription;
    @JsonProperty("name")
    protected String name;
    @JsonProperty("img")
    protected String icon;
    /**
     * Read from "clr" as an integer; LnsCategory writes it back as a hex string under the same
     * key.
     */
    @JsonProperty("clr")
    protected java.lang.Integer color;
    @JsonProperty("prio")
    protected Long prio;
    protected java.lang.Integer count;
    @JsonProperty("type")
    protected String type;
    @JsonProperty("display")
    protected String display;
    @JsonProperty("filterOperator")
    protected String filterOperator;
    @JsonProperty("bgImg")
    protected String bgImg;

    
    /**
     * Each relation object is paired with a __resolvedKey holding the foreign key it was loaded
     * for; a getter reloads when that key is null or is not the same String object as the current
     * id field.
     */
    @JsonIgnore
    protected LnsSort defaultSort;
    @JsonIgnore
    protected String defaultSort__resolvedKey;

    @JsonIgnore
    protected LnsModule lnsModule;
    @JsonIgnore
    protected String lnsModule__resolvedKey;

    @JsonIgnore
    protected LnsCategory categoryParent;
    @JsonIgnore
    protected String categoryParent__resolvedKey;

    @JsonIgnore
    protected LnsFieldDescription lnsFieldDescription;
    @JsonIgnore
    protected String lnsFieldDescription__resolvedKey;

    
    /**
     * Null until __setDaoSession; every relation getter that needs a load throws DaoException
     * while it is null.
     */
    @JsonIgnore
    protected transient DaoSession daoSession;

    
    @JsonIgnore
    protected transient LnsCategoryDao myDao;
    

    /**
     * Null means not yet loaded; the getters fill these on first call, and the reset methods set
     * them back to null.
     */
    @JsonIgnore
    protected List<ALnsEntityCategory> aLnsEntityCategoryList;
    @JsonIgnore
    protected List<LnsCategory> categoriesChildren;

    public LnsCategoryBase() {
    }

    public LnsCategoryBase(String id) {
        this.id = id;
    }

    /**
     * Parameters follow field order; the copy constructor in LnsCategory relies on this exact
     * order.
     */
    public LnsCategoryBase(String id, String defaultSortId, String idModule, String idCategoryParent, String idFieldDescription, String name, String icon, java.lang.Integer color, Long prio, java.lang.Integer count, String type, String display, String filterOperator, String bgImg) {
        this.id = id;
        this.defaultSortId = defaultSortId;
        this.idModule = idModule;
        this.idCategoryParent = idCategoryParent;
        this.idFieldDescription = idFieldDescription;
        this.name = name;
        this.icon = icon;
        this.color = color;
        this.prio = prio;
        this.count = count;
        this.type = type;
        this.display = display;
        this.filterOperator = filterOperator;
        this.bgImg = bgImg;
    }
    
    /**
     * Passing null detaches the entity and clears myDao too; relations already cached stay
     * readable.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getLnsCategoryDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDefaultSortId() {
        return defaultSortId;
    }

    public void setDefaultSortId(String defaultSortId) {
        this.defaultSortId = defaultSortId;
    }
    

     public String getIdModule() {
        return idModule;
    }
    
    public void setIdModule(String idModule) {
        this.idModule = idModule;
    }

    public String getIdCategoryParent() {
        return idCategoryParent;
    }

    public void setIdCategoryParent(String idCategoryParent) {
        this.idCategoryParent = idCategoryParent;
    }
    

     public String getIdFieldDescription() {
        return idFieldDescription;
    }
    
    public void setIdFieldDescription(String idFieldDescription) {
        this.idFieldDescription = idFieldDescription;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public java.lang.Integer getColor() {
        return color;
    }

    public void setColor(java.lang.Integer color) {
        this.color = color;
    }

    public Long getPrio() {
        return prio;
    }

    public void setPrio(Long prio) {
        this.prio = prio;
    }

    public java.lang.Integer getCount() {
        return count;
    }

    public void setCount(java.lang.Integer count) {
        this.count = count;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getFilterOperator() {
        return filterOperator;
    }

    public void setFilterOperator(String filterOperator) {
        this.filterOperator = filterOperator;
    }

    public String getBgImg() {
        return bgImg;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }



    /** To-one relationship, resolved on first access. */
    public LnsSort getDefaultSort() {
        // With a null defaultSortId the key stays null, so every call reaches the DAO again; after
        // setDefaultSortId the next call reloads, because the key is no longer the same object.
        if (defaultSort__resolvedKey == null || defaultSort__resolvedKey != defaultSortId) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            defaultSort = daoSession.getLnsSortDao().load(defaultSortId);
            defaultSort__resolvedKey = defaultSortId;
        }
        return defaultSort;
    }

    /**
     * Updates the id and key together so the getter returns this object without a load; null
     * clears the id.
     */
    public void setDefaultSort(LnsSort defaultSort) {
        this.defaultSort = defaultSort;
        defaultSortId = defaultSort == null ? null : defaultSort.getId();
        defaultSort__resolvedKey = defaultSortId;
    }

    /** To-one relationship, resolved on first access. */
    public LnsModule getLnsModule() {
        if (lnsModule__resolvedKey == null || lnsModule__resolvedKey != idModule) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            lnsModule = daoSession.getLnsModuleDao().load(idModule);
            lnsModule__resolvedKey = idModule;
        }
        return lnsModule;
    }

    public void setLnsModule(LnsModule lnsModule) {
        this.lnsModule = lnsModule;
        idModule = lnsModule == null ? null : lnsModule.getId();
        lnsModule__resolvedKey = idModule;
    }

    /** To-one relationship, resolved on first access. */
    public LnsCategory getCategoryParent() {
        // The parent is loaded through the category DAO, so it is itself a category with its own
        // lazy relations.
        if (categoryParent__resolvedKey == null || categoryParent__resolvedKey != idCategoryParent) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            categoryParent = daoSession.getLnsCategoryDao().load(idCategoryParent);
            categoryParent__resolvedKey = idCategoryParent;
        }
        return categoryParent;
    }

    public void setCategoryParent(LnsCategory categoryParent) {
        this.categoryParent = categoryParent;
        idCategoryParent = categoryParent == null ? null : categoryParent.getId();
        categoryParent__resolvedKey = idCategoryParent;
    }

    /** To-one relationship, resolved on first access. */
    public LnsFieldDescription getLnsFieldDescription() {
        if (lnsFieldDescription__resolvedKey == null || lnsFieldDescription__resolvedKey != idFieldDescription) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            lnsFieldDescription = daoSession.getLnsFieldDescriptionDao().load(idFieldDescription);
            lnsFieldDescription__resolvedKey = idFieldDescription;
        }
        return lnsFieldDescription;
    }

    public void setLnsFieldDescription(LnsFieldDescription lnsFieldDescription) {
        this.lnsFieldDescription = lnsFieldDescription;
        idFieldDescription = lnsFieldDescription == null ? null : lnsFieldDescription.getId();
        lnsFieldDescription__resolvedKey = idFieldDescription;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<ALnsEntityCategory> getALnsEntityCategoryList() {
        // Runs under this object's lock, so two threads calling first at once issue one query and
        // share the list.
        if (aLnsEntityCategoryList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query uses this category's id; the list is not queried again if id changes
            // later, until resetALnsEntityCategoryList is called.
            aLnsEntityCategoryList = daoSession.getALnsEntityCategoryDao()._queryLnsCategory_ALnsEntityCategoryList(id);
        }
        return aLnsEntityCategoryList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetALnsEntityCategoryList() {
        // The next getALnsEntityCategoryList call queries again and needs an attached session to
        // do so.
        aLnsEntityCategoryList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<LnsCategory> getCategoriesChildren() {
        if (categoriesChildren == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Queried with this category's id; callers get the cached list object itself, so
            // in-place edits to it show up in later calls too.
            categoriesChildren = daoSession.getLnsCategoryDao()._queryLnsCategory_CategoriesChildren(id);
        }
        return categoriesChildren;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetCategoriesChildren() {
        categoriesChildren = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // The cast requires the runtime object to be an LnsCategory, as in update and refresh.
        myDao.delete((LnsCategory) this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update((LnsCategory) this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh((LnsCategory) this);
    }



    public void onBeforeSave(){
        
    }

    /**
     * Copies each non-null plain field of target onto this one, then its relations; passing this
     * object itself is a no-op. For example, with target.name "B" and target.color null, name
     * becomes "B" and color keeps its value.
     */
    public void updateNotNull(LnsCategory target){
        if (this == target){
            return;
        }
        
        // The id is taken too, so later update or delete calls act on target's id.
        if(target.id != null){
            this.id = target.id;
        }
        
        if(target.defaultSortId != null){
            this.defaultSortId = target.defaultSortId;
        }
        
        if(target.idModule != null){
            this.idModule = target.idModule;
        }
        
        if(target.idCategoryParent != null){
            this.idCategoryParent = target.idCategoryParent;
        }
        
        if(target.idFieldDescription != null){
            this.idFieldDescription = target.idFieldDescription;
        }
        
        if(target.name != null){
            this.name = target.name;
        }
        
        if(target.icon != null){
            this.icon = target.icon;
        }
        
        if(target.color != null){
            this.color = target.color;
        }
        
        if(target.prio != null){
            this.prio = target.prio;
        }
        
        if(target.count != null){
            this.count = target.count;
        }
        
        if(target.type != null){
            this.type = target.type;
        }
        
        if(target.display != null){
            this.display = target.display;
        }
        
        if(target.filterOperator != null){
            this.filterOperator = target.filterOperator;
        }
        
        if(target.bgImg != null){
            this.bgImg = target.bgImg;
        }
        
        // Each relation getter on target throws DaoException if target is detached and that key is
        // unresolved, leaving the fields above already copied; the setters also rewrite this
        // object's foreign ids from the loaded objects.
        if(target.getDefaultSort() != null){
            this.setDefaultSort(target.getDefaultSort());
        }
        
        if(target.getLnsModule() != null){
            this.setLnsModule(target.getLnsModule());
        }
        
        if(target.getCategoryParent() != null){
            this.setCategoryParent(target.getCategoryParent());
        }
        
        if(target.getLnsFieldDescription() != null){
            this.setLnsFieldDescription(target.getLnsFieldDescription());
        }
        
        // This object then shares the very list instances of target, queried by target's id, so
        // edits to one show in the other.
        if(target.getALnsEntityCategoryList() != null){
            this.aLnsEntityCategoryList = target.getALnsEntityCategoryList();
        }
        
        if(target.getCategoriesChildren() != null){
            this.categoriesChildren = target.getCategoriesChildren();
        }
        
    }

    /**
     * If the relations cannot be resolved because the entity is detached, only the plain fields are
     * written; on any other exception the whole object is replaced by an empty one. idModule and
     * idCategoryParent are not written here.
     */
    public JSONObject toJSONObject() {
        JSONObject res = new JSONObject();

        try {
            // Keys match the Jackson names for the annotated fields; idFieldDescription and count
            // use their field names, and null values leave the key out.
            res.put("_id", this.id);
            res.put("sortId", this.defaultSortId);
            res.put("idFieldDescription", this.idFieldDescription);
            res.put("name", this.name);
            res.put("img", this.icon);
            res.put("clr", this.color);
            res.put("prio", this.prio);
            res.put("count", this.count);
            res.put("type", this.type);
            res.put("display", this.display);
            res.put("filterOperator", this.filterOperator);
            res.put("bgImg", this.bgImg);

            // Relations are written in this order, and put with null drops the key; a detached
            // entity fails at the first unresolved relation, and keys put before it stay.
            try {
                res.put("defaultSort", this.getDefaultSortJSONObject());
                res.put("lnsFieldDescription",this.getLnsFieldDescriptionJSONObject());

                // The key names come from overridable methods, while the values come from the
                // JSONArray helpers below.
                res.put(this.getALnsEntityCategoryListJSONArrayName(), this.getALnsEntityCategoryListJSONArray());
                res.put(this.getCategoriesChildrenJSONArrayName(), this.getCategoriesChildrenJSONArray());
            }
            catch (DaoException e){
                Log.w("LnsCategoryBase", "Relations not serialized, entity is detached from DAO context", e);
            }
        }
        catch (Exception e){
            res = new JSONObject();
        }

        return res;
    }

    /**
     * Serialises the loaded sort, or returns null so the key is omitted; getDefaultSort runs
     * twice, so with a null defaultSortId both calls go to the DAO.
     */
    public JSONObject getDefaultSortJSONObject(){
        return (this.getDefaultSort() != null) ? this.getDefaultSort().toJSONObject() : null;
    }

    public JSONObject getLnsFieldDescriptionJSONObject(){
        return (this.getLnsFieldDescription() != null) ? this.getLnsFieldDescription().toJSONObject() : null;
    }

    /**
     * Returns null rather than an empty array when CollectionUtils reports the list empty, so the
     * key is left out instead of written as []; each element contributes its own toJSONObject.
     */
    public JSONArray getALnsEntityCategoryListJSONArray(){
        JSONArray res = null;

        if(!CollectionUtils.isEmptyCollection(this.getALnsEntityCategoryList())){
            res = new JSONArray();

            for (ALnsEntityCategory obj: this.getALnsEntityCategoryList()){
                res.put(obj.toJSONObject());
            }
        }

        return res;
    }

    /**
     * Each child is written with its own toJSONObject; for LnsCategory children, whose overrides
     * return null for both lists and both to-one objects, the output stops after one level of
     * nesting.
     */
    public JSONArray getCategoriesChildrenJSONArray(){
        JSONArray res = null;

        if(!CollectionUtils.isEmptyCollection((this.getCategoriesChildren()))){
            res = new JSONArray();

            for (LnsCategory obj: this.getCategoriesChildren()){
                res.put(obj.toJSONObject());
            }
        }

        return res;
    }

    /**
     * Keys under which toJSONObject writes the two lists; subclasses can rename them by
     * overriding.
     */
    public String getALnsEntityCategoryListJSONArrayName(){
        return "aLnsEntityCategoryList";
    }

    public String getCategoriesChildrenJSONArrayName(){
        return "categoriesChildren";
    }
}
