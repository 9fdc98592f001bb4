/*
 * Stores the shift and password arguments for one QR-code encryption setting, as a greenDAO entity
 * with a lazily loaded link back to that setting. Jackson maps only shift and password; the ids
 * and the relation are ignored in JSON. A DaoSession injected through __setDaoSession backs the
 * lazy getter and delete, update and refresh, which throw DaoException without it. updateNotNull
 * merges another instance, and toJSONObject emits the two arguments.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LeadsQRCodeEncryptArgumentsDao;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class LeadsQRCodeEncryptArgumentsBase {

  @JsonIgnore
  protected Long id;
  @JsonIgnore
  protected Long idLeadsQRCodeEncrypt;
  @JsonProperty("shift")
  protected Integer shift;
  @JsonProperty("password")
  protected String password;

  @JsonIgnore
  protected LeadsQRCodeEncrypt leadsQRCodeEncrypt;
  /**
   * Key that the cached leadsQRCodeEncrypt was loaded for, compared with equals against
   * idLeadsQRCodeEncrypt.
   */
  @JsonIgnore
  protected Long leadsQRCodeEncrypt__resolvedKey;

  @JsonIgnore
  protected transient DaoSession daoSession;

  @JsonIgnore
  protected transient LeadsQRCodeEncryptArgumentsDao myDao;

  public LeadsQRCodeEncryptArgumentsBase() {
      }

  public LeadsQRCodeEncryptArgumentsBase(Long id) {
    this.id = id;
      }

  public LeadsQRCodeEncryptArgumentsBase(Long id, Long idLeadsQRCodeEncrypt, Integer shift, String password) {
    this.id = id;
    this.idLeadsQRCodeEncrypt = idLeadsQRCodeEncrypt;
    this.shift = shift;
    this.password = password;
  }

  public void __setDaoSession(DaoSession daoSession) {
    this.daoSession = daoSession;
    myDao = daoSession != null ? daoSession.getLeadsQRCodeEncryptArgumentsDao() : null;
      }

  public Long getId() {
    return id;
      }

  public void setId(Long id) {
    this.id = id;
      }

  public Long getIdLeadsQRCodeEncrypt() {
    return idLeadsQRCodeEncrypt;
      }

  public void setIdLeadsQRCodeEncrypt(Long idLeadsQRCodeEncrypt) {
    this.idLeadsQRCodeEncrypt = idLeadsQRCodeEncrypt;
      }

  public Integer getShift() {
    return shift;
      }

  public void setShift(Integer shift) {
    this.shift = shift;
      }

  public String getPassword() {
    return password;
      }

  public void setPassword(String password) {
    this.password = password;
      }

  /**
   * Reloads the parent only when nothing is cached or idLeadsQRCodeEncrypt has changed since the
   * last load. Example: after a load for key 4, setIdLeadsQRCodeEncrypt(5) makes the next call
   * load key 5.
   */
  public LeadsQRCodeEncrypt getLeadsQRCodeEncrypt() {
    Long __key = this.idLeadsQRCodeEncrypt;
    if ((leadsQRCodeEncrypt__resolvedKey == null) || (!leadsQRCodeEncrypt__resolvedKey.equals(__key))) {
      if (daoSession == null) {
        throw new DaoException("Entity is detached from DAO context");
              }
      leadsQRCodeEncrypt = daoSession.getLeadsQRCodeEncryptDao().load(__key);
      leadsQRCodeEncrypt__resolvedKey = __key;
    }
    return leadsQRCodeEncrypt;
  }

  /**
   * Keeps the foreign key and the resolved key equal to the new parent's id, so the getter returns
   * this object without querying. Null clears both.
   */
  public void setLeadsQRCodeEncrypt(LeadsQRCodeEncrypt leadsQRCodeEncrypt) {
    this.leadsQRCodeEncrypt = leadsQRCodeEncrypt;
    idLeadsQRCodeEncrypt = leadsQRCodeEncrypt == null ? null : leadsQRCodeEncrypt.getId();
    leadsQRCodeEncrypt__resolvedKey = idLeadsQRCodeEncrypt;
  }

  public void delete() {
    if (myDao == null) {
      throw new DaoException("Entity is detached from DAO context");
          }
    myDao.delete((LeadsQRCodeEncryptArguments)this);
  }

  public void update() {
    if (myDao == null) {
      throw new DaoException("Entity is detached from DAO context");
          }
    myDao.update((LeadsQRCodeEncryptArguments)this);
  }

  public void refresh() {
    if (myDao == null) {
      throw new DaoException("Entity is detached from DAO context");
          }
    myDao.refresh((LeadsQRCodeEncryptArguments)this);
  }

  /**
   * Copies each non-null value from object. The relation setter runs last, so the parent's id
   * overwrites any copied idLeadsQRCodeEncrypt. object's getter throws DaoException when object is
   * detached and has nothing cached.
   */
  public void updateNotNull(LeadsQRCodeEncryptArguments object) {
    if (this == object)
      return;

    if(object.id != null)
      this.id = object.id;

    if(object.idLeadsQRCodeEncrypt != null)
      this.idLeadsQRCodeEncrypt = object.idLeadsQRCodeEncrypt;

    if(object.shift != null)
      this.shift = object.shift;

    if(object.password != null)
      this.password = object.password;

    if(object.getLeadsQRCodeEncrypt() != null)
      this.setLeadsQRCodeEncrypt(object.getLeadsQRCodeEncrypt());

    }

  public void onBeforeSave() {
      }


  /**
   * Unset values are left out because JSONObject.put drops null values. Any exception returns an
   * empty object instead of a partial one.
   */
  public JSONObject toJSONObject() {
    JSONObject json = new JSONObject();
    try {
      json.put("shift", shift);
      json.put("password", password);
    } catch (Exception e) {
      return new JSONObject();
          }
    return json;
  }
}
