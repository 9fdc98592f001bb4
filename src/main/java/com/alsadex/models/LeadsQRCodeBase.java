/*
 * Holds the persisted QR-code settings record for greenDAO and maps it to and from JSON. Scalar
 * columns map through Jackson annotations. The module, the encryption settings and the field list
 * are relations loaded lazily through the DaoSession injected by __setDaoSession, and each stays
 * cached until its key changes or the list is reset. delete, update and refresh pass the entity to
 * its DAO and throw DaoException while no session is attached. updateNotNull merges another record
 * into this one.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LeadsQRCodeDao;
import com.alsadex.utils.CollectionUtils;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class LeadsQRCodeBase {

  @JsonIgnore
  protected Long id;
  @JsonIgnore
  protected String idModule;
  @JsonProperty("type")
  protected String type;
  @JsonProperty("format")
  protected String format;
  @JsonProperty("separator")
  protected String separator;
  @JsonProperty("prefix")
  protected String prefix;
  @JsonProperty("validity")
  protected String validity;
  @JsonProperty("content")
  protected String content;
  @JsonProperty("encode")
  protected String encode;
  @JsonProperty("hasLandingPage")
  protected Boolean hasLandingPage;
  @JsonIgnore
  protected Integer fieldsCount;
  protected Long idQRCodeEncrypt;

  @JsonIgnore
  protected LeadsModule leadsModule;
  /**
   * Key that the cached leadsModule was loaded for; null means nothing is cached yet.
   */
  @JsonIgnore
  protected String leadsModule__resolvedKey;

  @JsonIgnore
  protected LeadsQRCodeEncrypt encrypt;
  /**
   * Key that the cached encrypt was loaded for; it is compared with idQRCodeEncrypt to decide
   * whether to reload.
   */
  @JsonIgnore
  protected Long encrypt__resolvedKey;

  /**
   * Cached result of getFields; null until the first load or after resetFields.
   */
  @JsonIgnore
  protected List<LeadsQRCodeFields> fields;

  @JsonIgnore
  protected transient DaoSession daoSession;

  @JsonIgnore
  protected transient LeadsQRCodeDao myDao;

  public LeadsQRCodeBase() {
      }

  public LeadsQRCodeBase(Long id) {
    this.id = id;
      }

  public LeadsQRCodeBase(Long id, String idModule, String type, String format, String separator, String prefix, String validity, String content, String encode, Boolean hasLandingPage, Integer fieldsCount, Long idQRCodeEncrypt) {
    this.id = id;
    this.idModule = idModule;
    this.type = type;
    this.format = format;
    this.separator = separator;
    this.prefix = prefix;
    this.validity = validity;
    this.content = content;
    this.encode = encode;
    this.hasLandingPage = hasLandingPage;
    this.fieldsCount = fieldsCount;
    this.idQRCodeEncrypt = idQRCodeEncrypt;
  }

  /**
   * Must be called before any lazy relation or delete/update/refresh is used. Passing null
   * detaches both the session and the DAO.
   */
  public void __setDaoSession(DaoSession daoSession) {
    this.daoSession = daoSession;
    LeadsQRCodeDao leadsQRCodeDao = daoSession != null ? daoSession.getLeadsQRCodeDao() : null;
    this.myDao = leadsQRCodeDao;
      }

  public Long getId() {
    return this.id;
      }

  public void setId(Long id) {
    this.id = id;
      }

  public String getIdModule() {
    return this.idModule;
      }

  public void setIdModule(String idModule) {
    this.idModule = idModule;
      }

  public String getType() {
    return this.type;
      }

  public void setType(String type) {
    this.type = type;
      }

  public String getFormat() {
    return this.format;
      }

  public void setFormat(String format) {
    this.format = format;
      }

  public String getSeparator() {
    return this.separator;
      }

  public void setSeparator(String separator) {
    this.separator = separator;
      }

  public String getPrefix() {
    return this.prefix;
      }

  public void setPrefix(String prefix) {
    this.prefix = prefix;
      }

  public String getValidity() {
    return this.validity;
      }

  public void setValidity(String validity) {
    this.validity = validity;
      }

  public String getContent() {
    return this.content;
      }

  public void setContent(String content) {
    this.content = content;
      }

  public String getEncode() {
    return this.encode;
      }

  public void setEncode(String encode) {
    this.encode = encode;
      }

  public Boolean getHasLandingPage() {
    return this.hasLandingPage;
      }

  public void setHasLandingPage(Boolean hasLandingPage) {
    this.hasLandingPage = hasLandingPage;
      }

  public Integer getFieldsCount() {
    return this.fieldsCount;
      }

  public void setFieldsCount(Integer fieldsCount) {
    this.fieldsCount = fieldsCount;
      }

  public Long getIdQRCodeEncrypt() {
    return this.idQRCodeEncrypt;
      }

  public void setIdQRCodeEncrypt(Long idQRCodeEncrypt) {
    this.idQRCodeEncrypt = idQRCodeEncrypt;
      }

  /**
   * Loads the module by idModule only when no key is cached or the cached key differs, then
   * remembers both. A detached entity with nothing cached throws DaoException.
   */
  public LeadsModule getLeadsModule() {
    String key = this.idModule;
    if ((this.leadsModule__resolvedKey == null) || (this.leadsModule__resolvedKey != key)) {
      if (this.daoSession == null) {
        throw new DaoException("Entity is detached from DAO context");
              }
      LeadsModule leadsModule = this.daoSession.getLeadsModuleDao().load(key);
      this.leadsModule = leadsModule;
      this.leadsModule__resolvedKey = key;
    }
    return this.leadsModule;
  }

  /**
   * Also rewrites idModule and marks that key as resolved, so the next getLeadsModule returns this
   * object without a database load. Null clears the foreign key.
   */
  public void setLeadsModule(LeadsModule leadsModule) {
    this.leadsModule = leadsModule;
    String key;
    if (leadsModule == null) {
      key = null;
    }
    else {
      key = leadsModule.getId();
    }
    this.idModule = key;
    this.leadsModule__resolvedKey = key;
  }

  /**
   * After setIdQRCodeEncrypt changes the id, the equals check fails and the next call loads the
   * new key.
   */
  public LeadsQRCodeEncrypt getEncrypt() {
    Long key = this.idQRCodeEncrypt;
    if ((this.encrypt__resolvedKey == null) || (!this.encrypt__resolvedKey.equals(key))) {
      if (this.daoSession == null) {
        throw new DaoException("Entity is detached from DAO context");
              }
      LeadsQRCodeEncrypt leadsQRCodeEncrypt = this.daoSession.getLeadsQRCodeEncryptDao().load(key);
      this.encrypt = leadsQRCodeEncrypt;
      this.encrypt__resolvedKey = key;
    }
    return this.encrypt;
  }

  public void setEncrypt(LeadsQRCodeEncrypt leadsQRCodeEncrypt) {
    this.encrypt = leadsQRCodeEncrypt;
    Long key;
    if (leadsQRCodeEncrypt == null) {
      key = null;
    }
    else {
      key = leadsQRCodeEncrypt.getId();
    }
    this.idQRCodeEncrypt = key;
    this.encrypt__resolvedKey = key;
  }

  /**
   * Loads this record's fields by id once and caches them. It is synchronized with resetFields, so
   * a reset cannot interleave with a load. Call resetFields after the fields table changes so that
   * the next call queries again.
   */
  public synchronized List<LeadsQRCodeFields> getFields() {
    if (this.fields == null) {
      if (this.daoSession == null) {
        throw new DaoException("Entity is detached from DAO context");
              }
      List<LeadsQRCodeFields> fields = this.daoSession.getLeadsQRCodeFieldsDao()._queryLeadsQRCode_Fields(this.id);
      this.fields = fields;
    }
    return this.fields;
  }

  public synchronized void resetFields() {
    this.fields = null;
      }

  public void delete() {
    if (this.myDao == null) {
      throw new DaoException("Entity is detached from DAO context");
          }
    this.myDao.delete((LeadsQRCode)this);
  }

  public void update() {
    if (this.myDao == null) {
      throw new DaoException("Entity is detached from DAO context");
          }
    this.myDao.update((LeadsQRCode)this);
  }

  public void refresh() {
    if (this.myDao == null) {
      throw new DaoException("Entity is detached from DAO context");
          }
    this.myDao.refresh((LeadsQRCode)this);
  }

  /**
   * Copies each non-null column from object and leaves the rest unchanged. The relation setters
   * run last, so the module and encryption ids override the copied idModule and idQRCodeEncrypt.
   * object must be attached, or have its module and encryption already resolved, because otherwise
   * its getLeadsModule and getEncrypt throw DaoException. A non-null field list replaces this
   * record's reference rather than being merged.
   */
  public void updateNotNull(LeadsQRCode object) {
    if (this == object) {
      return;
    }

    if(object.id != null)
      this.id = object.id;

    if(object.idModule != null)
      this.idModule = object.idModule;

    if(object.type != null)
      this.type = object.type;

    if(object.format != null)
      this.format = object.format;

    if(object.separator != null)
      this.separator = object.separator;

    if(object.prefix != null)
      this.prefix = object.prefix;

    if(object.validity != null)
      this.validity = object.validity;

    if(object.content != null)
      this.content = object.content;

    if(object.encode != null)
      this.encode = object.encode;

    if(object.hasLandingPage != null)
      this.hasLandingPage = object.hasLandingPage;

    if(object.fieldsCount != null)
      this.fieldsCount = object.fieldsCount;

    if(object.idQRCodeEncrypt != null)
      this.idQRCodeEncrypt = object.idQRCodeEncrypt;

    if(object.getLeadsModule() != null)
      this.setLeadsModule(object.getLeadsModule());

    if(object.getEncrypt() != null)
      this.setEncrypt(object.getEncrypt());

    if(object.getFields() != null)
      this.fields = object.getFields();

    }

  public void onBeforeSave() {
      }


  /**
   * Android's JSONObject.put drops a key whose value is null, so unset columns, missing encryption
   * and an empty field list are left out. id, idModule and fieldsCount are never written. Any
   * exception, including DaoException from a detached entity, returns an empty object instead of a
   * partial one.
   */
  public JSONObject toJSONObject() {
    JSONObject json = new JSONObject();
    try {
      json.put("type", type);
      json.put("format", format);
      json.put("separator", separator);
      json.put("prefix", prefix);
      json.put("validity", validity);
      json.put("content", content);
      json.put("encode", encode);
      json.put("hasLandingPage", hasLandingPage);
      json.put("idQRCodeEncrypt", idQRCodeEncrypt);
      json.put("encrypt", getEncryptJSONObject());
      json.put(getFieldsJSONArrayName(), getFieldsJSONArray());

    } catch (Exception e) {
      return new JSONObject();
          }
    return json;
  }

  public JSONObject getEncryptJSONObject() {
    JSONObject jsonObject = null;
    if(getEncrypt() != null)
      jsonObject = getEncrypt().toJSONObject();
    return jsonObject;
  }

  /**
   * Returns null rather than an empty array, so toJSONObject omits the key. getFields dispatches
   * to any subclass override.
   */
  public JSONArray getFieldsJSONArray() {
    if(!CollectionUtils.isEmptyCollection(getFields())) {
      JSONArray jsonArray = new JSONArray();
      for(LeadsQRCodeFields fields : getFields()) {
        jsonArray.put(fields.toJSONObject());
              }
      return jsonArray;
          }
    return null;
  }

  public String getFieldsJSONArrayName() {
    return "fields";
      }
}
