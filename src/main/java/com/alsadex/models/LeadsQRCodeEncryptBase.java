/*
 * Holds one row that links a LeadsQRCode to a LeadsQRCodeEncryptArguments row through two foreign
 * keys, plus a name. Of the fields here, Jackson binds only name and idQRCodeEncryptArguments; the
 * ids, the session state and the cached relations stay out of JSON. Once __setDaoSession attaches
 * a session, the two relation getters lazily load and cache the linked rows, and delete, update
 * and refresh go through this entity's own DAO. updateNotNull merges another instance field by
 * field, and toJSONObject exports the name, the arguments key and the nested arguments object.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LeadsQRCodeDao;
import com.alsadex.dao.LeadsQRCodeEncryptArgumentsDao;
import com.alsadex.dao.LeadsQRCodeEncryptDao;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class LeadsQRCodeEncryptBase {

    @JsonIgnore
    protected Long id;
    @JsonIgnore
    protected Long idLeadsQRCode;
    @JsonProperty("name")
    protected String name;
    /**
     * Has no Jackson annotation, so it is bound through its public getter and setter under its own
     * name; it is the key that getArguments resolves.
     */
    protected Long idQRCodeEncryptArguments;

    @JsonIgnore
    protected transient DaoSession daoSession;

    @JsonIgnore
    protected LeadsQRCode leadsQRCode;
    /**
     * Records the key that the cached leadsQRCode was loaded or set for; getLeadsQRCode reloads
     * whenever it differs from idLeadsQRCode.
     */
    @JsonIgnore
    protected Long leadsQRCode__resolvedKey;

    @JsonIgnore
    protected LeadsQRCodeEncryptArguments arguments;
    /**
     * Plays the same role for arguments, compared against idQRCodeEncryptArguments.
     */
    @JsonIgnore
    protected Long arguments__resolvedKey;

    @JsonIgnore
    protected transient LeadsQRCodeEncryptDao myDao;


    public LeadsQRCodeEncryptBase() {
    }

    public LeadsQRCodeEncryptBase(Long id) {
        this.id = id;
    }

    public LeadsQRCodeEncryptBase(Long id, Long idLeadsQRCode, String name, Long idQRCodeEncryptArguments) {
        this.id = id;
        this.idLeadsQRCode = idLeadsQRCode;
        this.name = name;
        this.idQRCodeEncryptArguments = idQRCodeEncryptArguments;
    }

    /**
     * Must be called before the relation getters or delete, update and refresh; passing null
     * detaches both the session and myDao.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getLeadsQRCodeEncryptDao() : null;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getIdQRCodeEncryptArguments() {
        return idQRCodeEncryptArguments;
    }

    public void setIdQRCodeEncryptArguments(Long idQRCodeEncryptArguments) {
        this.idQRCodeEncryptArguments = idQRCodeEncryptArguments;
    }

    /**
     * To-one relationship, reloaded when the foreign key changes.
     */
    public LeadsQRCode getLeadsQRCode() {
        // Reloads only when no key was resolved yet or the foreign key has moved. With resolved
        // key 5, setIdLeadsQRCode(7) makes the next call load row 7, while repeated calls at 7
        // reuse the cached object.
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
        // Keeps the foreign key and the resolved key in step with the object passed, so the next
        // get returns it without a load; null clears both keys.
        idLeadsQRCode = leadsQRCode == null ? null : leadsQRCode.getId();
        leadsQRCode__resolvedKey = idLeadsQRCode;
    }

    /**
     * To-one relationship, reloaded when the foreign key changes.
     */
    public LeadsQRCodeEncryptArguments getArguments() {
        if (arguments__resolvedKey == null || !arguments__resolvedKey.equals(idQRCodeEncryptArguments)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LeadsQRCodeEncryptArgumentsDao targetDao = daoSession.getLeadsQRCodeEncryptArgumentsDao();
            arguments = targetDao.load(idQRCodeEncryptArguments);
            arguments__resolvedKey = idQRCodeEncryptArguments;
        }
        return arguments;
    }

    public void setArguments(LeadsQRCodeEncryptArguments arguments) {
        this.arguments = arguments;
        idQRCodeEncryptArguments = arguments == null ? null : arguments.getId();
        arguments__resolvedKey = idQRCodeEncryptArguments;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The DAO is typed on LeadsQRCodeEncrypt, so this cast only succeeds when the runtime
        // instance is that subclass.
        myDao.delete((LeadsQRCodeEncrypt) this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((LeadsQRCodeEncrypt) this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((LeadsQRCodeEncrypt) this);
    }

    public void updateNotNull(LeadsQRCodeEncrypt inputObject) {
        // Merging into itself would change nothing, and returning early also skips the relation
        // lookups below.
        if (this == inputObject) {
            return;
        }

        if (inputObject.id != null) {
            this.id = inputObject.id;
        }
        if (inputObject.idLeadsQRCode != null) {
            this.idLeadsQRCode = inputObject.idLeadsQRCode;
        }
        if (inputObject.name != null) {
            this.name = inputObject.name;
        }
        if (inputObject.idQRCodeEncryptArguments != null) {
            this.idQRCodeEncryptArguments = inputObject.idQRCodeEncryptArguments;
        }
        // Runs after the id copies, so a non-null related object replaces the idLeadsQRCode copied
        // above with its own id. The second getLeadsQRCode call reuses the cache that the first
        // call filled.
        if (inputObject.getLeadsQRCode() != null) {
            this.setLeadsQRCode(inputObject.getLeadsQRCode());
        }
        if (inputObject.getArguments() != null) {
            this.setArguments(inputObject.getArguments());
        }
    }

    public void onBeforeSave() {
    }

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        // Any exception, including a DaoException from a detached getArguments, yields an empty
        // object rather than a partial one. A null value passed to put leaves its key out.
        try {
            json.put("name", getName());
            json.put("idQRCodeEncryptArguments", getIdQRCodeEncryptArguments());
            json.put("arguments", getArgumentsJSONObject());
        } catch (Exception e) {
            return new JSONObject();
        }
        return json;
    }

    public JSONObject getArgumentsJSONObject() {
        // getArguments is called twice, and the second call returns the cached object because the
        // key is now resolved.
        return (getArguments()!=null)?getArguments().toJSONObject(): null;
    }
}
