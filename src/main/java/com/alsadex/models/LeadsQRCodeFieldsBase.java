/*
 * Base entity for one field definition attached to a LeadsQRCode row: a type string, a label, four
 * Boolean flags, two ordering integers, an index and a list_id. Jackson binds these by their
 * annotated names, while id, idLeadsQRCode and the session state stay out of JSON. After
 * __setDaoSession attaches a session, getLeadsQRCode lazily loads and caches the parent row, and
 * delete, update and refresh go through this entity's DAO. updateNotNull merges non-null values
 * from another instance, and toJSONObject writes the same ten properties that Jackson reads.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LeadsQRCodeDao;
import com.alsadex.dao.LeadsQRCodeFieldsDao;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class LeadsQRCodeFieldsBase {

    @JsonIgnore
    protected Long id;
    /**
     * This foreign key to the parent LeadsQRCode is excluded from JSON, so it has to be set in
     * code or through setLeadsQRCode.
     */
    @JsonIgnore
    protected Long idLeadsQRCode;
    @JsonProperty("type")
    protected String type;
    @JsonProperty("label")
    protected String label;
    /**
     * The flags are boxed, so null means unset and stays distinct from false in both updateNotNull
     * and toJSONObject.
     */
    @JsonProperty("isInQrcode")
    protected Boolean isInQrcode;
    @JsonProperty("isEditable")
    protected Boolean isEditable;
    @JsonProperty("isDisplayed")
    protected Boolean isDisplayed;
    @JsonProperty("isExported")
    protected Boolean isExported;
    /**
     * The orderings are boxed Integers; null ones are left out of toJSONObject rather than written
     * as zero.
     */
    @JsonProperty("orderExport")
    protected Integer orderExport;
    @JsonProperty("orderDisplay")
    protected Integer orderDisplay;
    @JsonProperty("index")
    protected Integer index;
    @JsonProperty("list_id")
    protected String list_id;

    @JsonIgnore
    protected transient DaoSession daoSession;

    @JsonIgnore
    protected LeadsQRCode leadsQRCode;
    /**
     * Records the key that leadsQRCode was cached for; setLeadsQRCode keeps it equal to
     * idLeadsQRCode, and getLeadsQRCode compares the two.
     */
    @JsonIgnore
    protected Long leadsQRCode__resolvedKey;

    @JsonIgnore
    protected transient LeadsQRCodeFieldsDao myDao;


    public LeadsQRCodeFieldsBase() {
    }

    public LeadsQRCodeFieldsBase(Long id) {
        this.id = id;
    }

    public LeadsQRCodeFieldsBase(Long id, Long idLeadsQRCode, String type, String label, Boolean isInQrcode, Boolean isEditable, Boolean isDisplayed, Boolean isExported, Integer orderExport, Integer orderDisplay, Integer index, String list_id) {
        this.id = id;
        this.idLeadsQRCode = idLeadsQRCode;
        this.type = type;
        this.label = label;
        this.isInQrcode = isInQrcode;
        this.isEditable = isEditable;
        this.isDisplayed = isDisplayed;
        this.isExported = isExported;
        this.orderExport = orderExport;
        this.orderDisplay = orderDisplay;
        this.index = index;
        this.list_id = list_id;
    }

    /**
     * Attach a session before calling getLeadsQRCode, delete, update or refresh. Passing null
     * detaches, and those calls then throw DaoException when they need the DAO.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getLeadsQRCodeFieldsDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdLeadsQRCode() {
        return idLeadsQRCode;
    }

    public void setIdLeadsQRCode(Long idLeadsQRCode) {
        this.idLeadsQRCode = idLeadsQRCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Boolean getIsInQrcode() {
        return isInQrcode;
    }

    public void setIsInQrcode(Boolean isInQrcode) {
        this.isInQrcode = isInQrcode;
    }

    public Boolean getIsEditable() {
        return isEditable;
    }

    public void setIsEditable(Boolean isEditable) {
        this.isEditable = isEditable;
    }

    public Boolean getIsDisplayed() {
        return isDisplayed;
    }

    public void setIsDisplayed(Boolean isDisplayed) {
        this.isDisplayed = isDisplayed;
    }

    public Boolean getIsExported() {
        return isExported;
    }

    public void setIsExported(Boolean isExported) {
        this.isExported = isExported;
    }

    public Integer getOrderExport() {
        return orderExport;
    }

    public void setOrderExport(Integer orderExport) {
        this.orderExport = orderExport;
    }

    public Integer getOrderDisplay() {
        return orderDisplay;
    }

    public void setOrderDisplay(Integer orderDisplay) {
        this.orderDisplay = orderDisplay;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public String getList_id() {
        return list_id;
    }

    public void setList_id(String list_id) {
        this.list_id = list_id;
    }

    /**
     * To-one relationship, reloaded when the foreign key changes.
     */
    public LeadsQRCode getLeadsQRCode() {
        // Loads only when nothing is resolved yet or idLeadsQRCode was changed through its plain
        // setter. For example, with resolved key 3, setIdLeadsQRCode(4) makes the next call load
        // row 4 and record 4.
        if (leadsQRCode__resolvedKey == null || !leadsQRCode__resolvedKey.equals(idLeadsQRCode)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LeadsQRCodeDao targetDao = daoSession.getLeadsQRCodeDao();
            leadsQRCode = targetDao.load(idLeadsQRCode);
            leadsQRCode__resolvedKey = idLeadsQRCode;
        }
        return leadsQRCode;
    }

    public void setLeadsQRCode(LeadsQRCode leadsQRCode) {
        this.leadsQRCode = leadsQRCode;
        // Takes the key from the object so the cached object and the foreign key cannot disagree;
        // a null argument clears both the key and the resolved key.
        idLeadsQRCode = leadsQRCode == null ? null : leadsQRCode.getId();
        leadsQRCode__resolvedKey = idLeadsQRCode;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The DAO is typed on LeadsQRCodeFields, so this cast only succeeds for instances of that
        // subclass.
        myDao.delete((LeadsQRCodeFields) this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((LeadsQRCodeFields) this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((LeadsQRCodeFields) this);
    }

    /**
     * inputObject must not be null. Only null values are skipped: a Boolean FALSE or an Integer 0
     * in inputObject overwrites this object's value, and no field can be cleared back to null this
     * way.
     */
    public void updateNotNull(LeadsQRCodeFields inputObject) {
        // Returning early on a self-merge also avoids the relation load at the end.
        if (this == inputObject) {
            return;
        }
        // When inputObject has a non-null id, this instance takes on the other's primary key.
        if (inputObject.id != null) {
            this.id = inputObject.id;
        }
        if (inputObject.idLeadsQRCode != null) {
            this.idLeadsQRCode = inputObject.idLeadsQRCode;
        }
        if (inputObject.type != null) {
            this.type = inputObject.type;
        }
        if (inputObject.label != null) {
            this.label = inputObject.label;
        }
        if (inputObject.isInQrcode != null) {
            this.isInQrcode = inputObject.isInQrcode;
        }
        if (inputObject.isEditable != null) {
            this.isEditable = inputObject.isEditable;
        }
        if (inputObject.isDisplayed != null) {
            this.isDisplayed = inputObject.isDisplayed;
        }
        if (inputObject.isExported != null) {
            this.isExported = inputObject.isExported;
        }
        if (inputObject.orderExport != null) {
            this.orderExport = inputObject.orderExport;
        }
        if (inputObject.orderDisplay != null) {
            this.orderDisplay = inputObject.orderDisplay;
        }
        if (inputObject.index != null) {
            this.index = inputObject.index;
        }
        if (inputObject.list_id != null) {
            this.list_id = inputObject.list_id;
        }
        // Hits the DAO through inputObject only when it is attached, else uses its cached object;
        // it overrides the idLeadsQRCode copied above.
        LeadsQRCode inputLeadsQRCode = inputObject.daoSession != null ? inputObject.getLeadsQRCode() : inputObject.leadsQRCode;
        if (inputLeadsQRCode != null) {
            this.setLeadsQRCode(inputLeadsQRCode);
        }
    }

    public void onBeforeSave() {
    }

    public JSONObject toJSONObject() {
        // Writes the same ten keys that Jackson binds and leaves out id and idLeadsQRCode; any key
        // whose value is null is omitted, because org.json's put removes it.
        JSONObject json = new JSONObject();
        try {
            json.put("type", getType());
            json.put("label", getLabel());
            json.put("isInQrcode", getIsInQrcode());
            json.put("isEditable", getIsEditable());
            json.put("isDisplayed", getIsDisplayed());
            json.put("isExported", getIsExported());
            json.put("orderExport", getOrderExport());
            json.put("orderDisplay", getOrderDisplay());
            json.put("index", getIndex());
            json.put("list_id", getList_id());
        } catch (Exception e) {
            return new JSONObject();
        }
        return json;
    }
}
