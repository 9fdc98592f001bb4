/*
 * Base for a plain account row of six columns with no relations, bound by Jackson with unknown
 * properties ignored. __setDaoSession stores the session and its AccountDao. delete, update and
 * refresh need that DAO and pass this object, cast to Account, to it. updateNotNull merges another
 * account's non-null fields, and toJSONObject writes every column.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.AccountDao;
import com.alsadex.dao.DaoSession;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class AccountBase {

	protected Long id;
	protected String code;
	protected String login;
	protected String password;
	protected String driver;
	protected String badge;

	/** Used for active entity operations. */
	@JsonIgnore
	protected transient AccountDao myDao;

	@JsonIgnore
	protected transient DaoSession daoSession;

	public AccountBase() {
	}

	public AccountBase(Long id) {
		this.id = id;
	}

	public AccountBase(Long id, String code, String login, String password,
			String driver, String badge) {
		this.id = id;
		this.code = code;
		this.login = login;
		this.password = password;
		this.driver = driver;
		this.badge = badge;
	}

	/**
	 * Passing null detaches the entity: the DAO becomes null and later DAO calls throw
	 * DaoException.
	 */
	public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
		myDao = daoSession != null ? daoSession.getAccountDao() : null;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getDriver() {
		return driver;
	}

	public void setDriver(String driver) {
		this.driver = driver;
	}

	public String getBadge() {
		return badge;
	}

	public void setBadge(String badge) {
		this.badge = badge;
	}

	/** Convenient call for {@link AbstractDao#delete(Object)} */
	public void delete() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		// The cast requires this object to be an Account.
		myDao.delete((Account) this);
	}

	/** Convenient call for {@link AbstractDao#update(Object)} */
	public void update() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.update((Account) this);
	}

	/** Convenient call for {@link AbstractDao#refresh(Object)} */
	public void refresh() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.refresh((Account) this);
	}

	/**
	 * A null field in other leaves the current value, so a merge can set a field but never clear
	 * it; merging an object with itself does nothing.
	 */
	public void updateNotNull(Account other) {
		if (this == other) {
			return;
		}
		if (other.id != null) {
			this.id = other.id;
		}
		if (other.code != null) {
			this.code = other.code;
		}
		if (other.login != null) {
			this.login = other.login;
		}
		if (other.password != null) {
			this.password = other.password;
		}
		if (other.driver != null) {
			this.driver = other.driver;
		}
		if (other.badge != null) {
			this.badge = other.badge;
		}
	}

	/**
	 * Null columns are left out, as org.json removes a key put with a null value. If any put
	 * throws, an empty object is returned instead of a partial one.
	 */
	public JSONObject toJSONObject() {
		JSONObject json = new JSONObject();
		try {

			json.put("id", id);
			json.put("code", code);
			json.put("login", login);
			json.put("password", password);
			json.put("driver", driver);
			json.put("badge", badge);
		} catch (Exception e) {
			return new JSONObject();
		}
		return json;
	}

	/**
	 * Empty hook; nothing in this class calls it.
	 */
	public void onBeforeSave() {
	};
}
