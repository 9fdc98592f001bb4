/*
 * Holds one stored field value of an entity and acts as a greenDAO active entity. The typed value
 * columns (date, string, number, boolean and several string-encoded forms) are filled by
 * constructors or setters, and __setDaoSession attaches the object so relation getters and delete,
 * update and refresh can reach the DAOs. The owning entity and the field description are loaded
 * lazily by key and cached. The annotation and file lists are queried once by id and kept until
 * reset. updateNotNull merges another field into this one, and toJSONObject serializes the values
 * with the nested description, annotations and files; both call relation getters, which throw
 * DaoException on a detached object.
 */
package com.alsadex.models;

import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LnsFieldDao;
import com.alsadex.utils.CollectionUtils;

import de.greenrobot.dao.DaoException;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Abstract, and its DAO calls cast this to LnsField, so concrete instances are expected to be
 * LnsField; unknown properties are skipped when Jackson deserializes.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class LnsFieldBase implements Parcelable{

	/**
	 * Row key; the to-many queries for annotations and file objects are made with this value.
	 */
	protected Long id;
	
	/**
	 * Key of the owning LnsEntity; Jackson skips it and toJSONObject does not write it, and
	 * setLnsEntity keeps it in step with lnsEntity.
	 */
	@JsonIgnore
	protected String idEntity;
	protected String idFieldDescription;
	protected Date dateValue;
	protected String stringValue;
	protected String stringArrayValue;
	protected Integer intValue;
	protected Double doubleValue;
	protected Boolean booleanValue;
	
	/**
	 * Named "dup" both by Jackson and by toJSONObject.
	 */
	@JsonProperty("dup")
	protected String dupValue;

	protected String dupCatValue;

	protected String objectValue;

	protected String locsArrayValue;

	/** Used to resolve relations */
	@JsonIgnore
	protected transient DaoSession daoSession;

	/** Used for active entity operations. */
	@JsonIgnore
	protected transient LnsFieldDao myDao;
	
	/**
	 * Neither Jackson nor toJSONObject writes it; updateNotNull copies it only when the source
	 * value is non-null.
	 */
	@JsonIgnore
	protected Boolean isEmpty;
	
	/**
	 * Cached related entity; getLnsEntity reloads it whenever the key below no longer matches
	 * idEntity.
	 */
	@JsonIgnore
	protected LnsEntity lnsEntity;
	@JsonIgnore
	protected String lnsEntity__resolvedKey;

	/**
	 * Cached description, reloaded by getLnsFieldDescription when the key below no longer matches
	 * idFieldDescription.
	 */
	@JsonIgnore
	protected LnsFieldDescription lnsFieldDescription;
	@JsonIgnore
	protected String lnsFieldDescription__resolvedKey;

	/**
	 * Null means not yet loaded or reset; the getter queries and fills it on the next access.
	 */
	@JsonIgnore
	protected List<MvLnsAnnotationNote> annotations;
	@JsonIgnore
	protected List<FileObject> fileObjectList;

	public LnsFieldBase(){
		
	}
	
	public LnsFieldBase(Long id){
		this.id = id;
	}
	
	/**
	 * Assigns every column directly with no checks; the relation caches stay empty, so relations
	 * load on first get once a session is attached.
	 */
	public LnsFieldBase(Long id, String idEntity, String idFieldDescription, Date dateValue,String stringValue,String stringArrayValue,
	Integer intValue, Double doubleValue, Boolean booleanValue, String dupValue, String dupCatValue, String objectValue, String locsArrayValue, Boolean isEmpty){
		this.id = id;
		this.idEntity = idEntity;
		this.idFieldDescription = idFieldDescription;
		this.dateValue = dateValue;
		this.stringValue = stringValue;
		this.stringArrayValue = stringArrayValue;
		this.intValue = intValue;
		this.doubleValue = doubleValue;
		this.booleanValue = booleanValue;
		this.dupValue = dupValue;
		this.dupCatValue = dupCatValue;
		this.objectValue = objectValue;
		this.locsArrayValue = locsArrayValue;
		this.isEmpty = isEmpty;
	}
	
	/** called by internal mechanisms, do not call yourself. */
	public void __setDaoSession(DaoSession __daoSession) {
		// Keeps myDao in step with the session: a null session clears both, which makes later DAO
		// calls throw DaoException.
		daoSession = __daoSession;
		myDao = daoSession != null ? daoSession.getLnsFieldDao() : null;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getIdEntity() {
		return idEntity;
	}

	public void setIdEntity(String idEntity) {
		this.idEntity = idEntity;
	}
	
	public String getIdFieldDescription() {
		return idFieldDescription;
	}

	public void setIdFieldDescription(String idFieldDescription) {
		this.idFieldDescription = idFieldDescription;
	}

	public Date getDateValue() {
		return dateValue;
	}

	public void setDateValue(Date dateValue) {
		this.dateValue = dateValue;
	}

	public String getStringValue() {
		return stringValue;
	}

	public void setStringValue(String stringValue) {
		this.stringValue = stringValue;
	}

	public String getStringArrayValue() {
		return stringArrayValue;
	}

	public void setStringArrayValue(String stringArrayValue) {
		this.stringArrayValue = stringArrayValue;
	}

	public Integer getIntValue() {
		return intValue;
	}

	public void setIntValue(Integer intValue) {
		this.intValue = intValue;
	}

	public Double getDoubleValue() {
		return doubleValue;
	}

	public void setDoubleValue(Double doubleValue) {
		this.doubleValue = doubleValue;
	}

	public Boolean getBooleanValue() {
		return booleanValue;
	}

	public void setBooleanValue(Boolean booleanValue) {
		this.booleanValue = booleanValue;
	}

	public String getDupValue() {
		return dupValue;
	}

	public void setDupValue(String dupValue) {
		this.dupValue = dupValue;
	}

	public String getDupCatValue() {
		return dupCatValue;
	}

	public void setDupCatValue(String dupCatValue) {
		this.dupCatValue = dupCatValue;
	}

	public String getObjectValue() {
		return objectValue;
	}

	public void setObjectValue(String objectValue) {
		this.objectValue = objectValue;
	}

	public String getLocsArrayValue() {
		return locsArrayValue;
	}

	public void setLocsArrayValue(String locsArrayValue) {
		this.locsArrayValue = locsArrayValue;
	}
	
	public Boolean getIsEmpty() {
		return isEmpty;
	}

	public void setIsEmpty(Boolean isEmpty) {
		this.isEmpty = isEmpty;
	}

	/** To-one relationship, resolved on first access. */
	public LnsEntity getLnsEntity() {
		// Keys are compared with !=, by reference, so the entity is loaded again when the resolved
		// key is null or is not the same String object as idEntity.
		String __key = this.idEntity;
		if (lnsEntity__resolvedKey == null || lnsEntity__resolvedKey != __key) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			// The key is recorded even when load finds no row, so a null result is cached too.
			lnsEntity = daoSession.getLnsEntityDao().load(__key);
			lnsEntity__resolvedKey = __key;
		}
		return lnsEntity;
	}

	public void setLnsEntity(LnsEntity lnsEntity) {
		this.lnsEntity = lnsEntity;
		// Takes the foreign key from the entity and marks it resolved, so the next getLnsEntity
		// returns this object without a DAO call; with null both keys become null and the next get
		// goes to the DAO again.
		idEntity = lnsEntity == null ? null : lnsEntity.getId();
		lnsEntity__resolvedKey = idEntity;
	}

	/** To-one relationship, resolved on first access. */
	public LnsFieldDescription getLnsFieldDescription() {
		String __key = this.idFieldDescription;
		if (lnsFieldDescription__resolvedKey == null || lnsFieldDescription__resolvedKey != __key) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			lnsFieldDescription = daoSession.getLnsFieldDescriptionDao().load(__key);
			lnsFieldDescription__resolvedKey = __key;
		}
		return lnsFieldDescription;
	}

	public void setLnsFieldDescription(LnsFieldDescription lnsFieldDescription) {
		this.lnsFieldDescription = lnsFieldDescription;
		// Same scheme as setLnsEntity: the key and resolved key both take the description's id.
		idFieldDescription = lnsFieldDescription == null ? null : lnsFieldDescription.getId();
		lnsFieldDescription__resolvedKey = idFieldDescription;
	}

	/** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
	public synchronized List<MvLnsAnnotationNote> getAnnotations() {
		// Queries by id only while the cache is null; synchronized with resetAnnotations so a
		// reset and a load do not interleave.
		if (annotations == null) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			annotations = daoSession.getMvLnsAnnotationNoteDao()._queryLnsField_Annotations(id);
		}
		return annotations;
	}

	/** Resets a to-many relationship, making the next get call to query for a fresh result. */
	public synchronized void resetAnnotations() {
		annotations = null;
	}

	/** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
	public synchronized List<FileObject> getFileObjectList() {
		if (fileObjectList == null) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			fileObjectList = daoSession.getFileObjectDao()._queryLnsField_FileObjectList(id);
		}
		return fileObjectList;
	}

	/** Resets a to-many relationship, making the next get call to query for a fresh result. */
	public synchronized void resetFileObjectList() {
		fileObjectList = null;
	}

	/** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
	public void delete() {
		// Checks myDao rather than daoSession; __setDaoSession sets both together.
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		// The cast throws ClassCastException if the concrete object is not an LnsField.
		myDao.delete((LnsField)this);
	}

	/** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
	public void update() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.update((LnsField)this);
	}

	/** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
	public void refresh() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.refresh((LnsField)this);
	}


	/**
	 * Copies every non-null column from lnsField onto this object and leaves the rest untouched,
	 * e.g. a source with only stringValue set changes just stringValue. Passing this returns at
	 * once. The relation part calls lnsField's getters, which load through its session and throw
	 * DaoException if lnsField is detached; a null argument throws NullPointerException.
	 */
	public void updateNotNull(LnsField lnsField){

		if (this == lnsField) {
			return;
		}
		
		if(lnsField.id!=null) this.id = lnsField.id;
		if(lnsField.idEntity!=null) this.idEntity = lnsField.idEntity;
		if(lnsField.idFieldDescription!=null) this.idFieldDescription = lnsField.idFieldDescription;
		if(lnsField.dateValue!=null) this.dateValue = lnsField.dateValue;
		if(lnsField.stringValue!=null) this.stringValue = lnsField.stringValue;
		if(lnsField.stringArrayValue!=null) this.stringArrayValue = lnsField.stringArrayValue;
		if(lnsField.intValue!=null) this.intValue = lnsField.intValue;
		if(lnsField.doubleValue!=null) this.doubleValue = lnsField.doubleValue;
		if(lnsField.booleanValue!=null) this.booleanValue = lnsField.booleanValue;
		if(lnsField.dupValue!=null) this.dupValue = lnsField.dupValue;
		if(lnsField.dupCatValue!=null) this.dupCatValue = lnsField.dupCatValue;
		if(lnsField.objectValue!=null) this.objectValue = lnsField.objectValue;
		if(lnsField.locsArrayValue!=null) this.locsArrayValue = lnsField.locsArrayValue;

		if(lnsField.isEmpty!=null) this.isEmpty = lnsField.isEmpty;

		// setLnsEntity also rewrites idEntity from the entity's id, overriding the value copied
		// above.
		if(lnsField.getLnsEntity()!=null) {
			setLnsEntity(lnsField.getLnsEntity());
		}
		if(lnsField.getLnsFieldDescription()!=null) {
			setLnsFieldDescription(lnsField.getLnsFieldDescription());
		}
		// Assigns the same list object that lnsField's getter returns.
		if(lnsField.getAnnotations()!=null) {
			this.annotations = lnsField.getAnnotations();
		}
		if(lnsField.getFileObjectList()!=null) {
			this.fileObjectList = lnsField.getFileObjectList();
		}

	}

	/**
	 * Writes the value columns plus nested description, annotations and files, but not idEntity or
	 * isEmpty. org.json's put removes a key whose value is null, so unset columns and missing
	 * relations are left out. Any exception, including DaoException from a detached relation
	 * lookup, makes the method return an empty object instead of a partial one.
	 */
	public JSONObject toJSONObject(){
		JSONObject jsonObject = new JSONObject();
		try{
			jsonObject.put("id",id);
			jsonObject.put("idFieldDescription",idFieldDescription);
			jsonObject.put("dateValue",dateValue);
			jsonObject.put("stringValue",stringValue);
			jsonObject.put("stringArrayValue",stringArrayValue);
			jsonObject.put("intValue",intValue);
			jsonObject.put("doubleValue",doubleValue);
			jsonObject.put("booleanValue",booleanValue);
			jsonObject.put("dup",dupValue);
			jsonObject.put("dupCatValue",dupCatValue);
			jsonObject.put("objectValue",objectValue);
			jsonObject.put("locsArrayValue",locsArrayValue);
			jsonObject.put("lnsFieldDescription",getLnsFieldDescriptionJSONObject());
			// Array keys come from overridable name methods, so subclasses can rename them.
			jsonObject.put(getAnnotationsJSONArrayName(),getAnnotationsJSONArray());
			jsonObject.put(getFileObjectListJSONArrayName(),getFileObjectListJSONArray());
		}catch(Exception e){
			return new JSONObject();
		}
		return jsonObject;
	}

	/**
	 * Null when no description resolves, so the caller's put leaves the key out.
	 */
	public JSONObject getLnsFieldDescriptionJSONObject(){
		JSONObject jsonObject = null;
		if(getLnsFieldDescription()!=null){
			jsonObject = getLnsFieldDescription().toJSONObject();
		}
		return jsonObject;
	}

	public JSONArray getAnnotationsJSONArray(){
		JSONArray jsonArray = null;
		// When CollectionUtils reports the list empty the result is null, not an empty array; the
		// second getAnnotations call returns the cached list rather than querying again.
		if(!CollectionUtils.isEmptyCollection(getAnnotations())){
			jsonArray = new JSONArray();
			for(MvLnsAnnotationNote annotation:getAnnotations()){
				jsonArray.put(annotation.toJSONObject());
			}
		}
		return jsonArray;
	}

	public JSONArray getFileObjectListJSONArray(){
		JSONArray jsonArray = null;
		// Same pattern as the annotations array, serializing each file object with its own
		// toJSONObject.
		if(!CollectionUtils.isEmptyCollection(getFileObjectList())){
			jsonArray = new JSONArray();
			for(FileObject fileObject:getFileObjectList()){
				jsonArray.put(fileObject.toJSONObject());
			}
		}
		return jsonArray;
	}

	/**
	 * Key under which toJSONObject stores the annotations array.
	 */
	public String getAnnotationsJSONArrayName(){
		return "annotations";
	}

	public String getFileObjectListJSONArrayName(){
		return "fileObjectList";
	}

	/**
	 * Does nothing here; subclasses can override it to adjust values before a save.
	 */
	public void onBeforeSave(){

	}
	
}
