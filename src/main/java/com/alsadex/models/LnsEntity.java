/*
 * Wraps a stored entity record with a cached display title, Android parceling, visit and
 * media-note creation, and JSON export. The Parcel constructor and writeToParcel read and write
 * the same subset of fields in the same order, so fields outside that subset, such as name2 or
 * markers, are not carried across a parcel. createVisitIfNeeded gives addPhoto and addVideo a
 * visit row to attach notes to, inserting through daoSession. Each method here that can change
 * name or name2 clears the cached title so getTitle rebuilds it. toJSONObject picks its id and
 * image keys by whether stringifiedUserObject is empty, and pulls field and category arrays
 * through the session.
 */
package com.alsadex.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.Application;
import com.alsadex.dao.LnsFieldDao;
import com.alsadex.data.LnsModuleRepository;
import com.alsadex.entities.JsonEntity;
import com.alsadex.modules.lns.AnnotationSpanFactory;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.DateRangeFormatter;
import com.alsadex.utils.StringUtils;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LnsEntity extends LnsEntityBase implements Parcelable, JsonEntity {

    public static final String STATUS_PUBLIC = "public";
    public static final String STATUS_PRIVATE = "private";

    public static final String STATUS_AVAILABLE = "available";
    public static final String STATUS_UNAVAILABLE = "unavailable";
    public static final String STATUS_ABSENT = "absent";
    public static final String STATUS_INVISIBLE = "invisible";

    public static final String MY_PROFILE_ID = "myProfileId";

    // Interface Parcelable

    public static final Parcelable.Creator<LnsEntity> CREATOR = new Parcelable.Creator<LnsEntity>() {
        @Override
        public LnsEntity createFromParcel(Parcel source) {
            return new LnsEntity(source);
        }

        @Override
        public LnsEntity[] newArray(int size) {
            return new LnsEntity[size];
        }
    };
    // Cached display title built from name and name2
    private String title = null;

    /**
     * Must read in exactly the order writeToParcel writes. Dates use -1 as the null marker, so a
     * stored Date whose time is exactly -1 would come back as null. Any nonzero highlighted byte
     * reads as true.
     */
    protected LnsEntity(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.description = in.readString();
        this.description2 = in.readString();
        this.icon = in.readString();
        long tmpStartDate = in.readLong();
        this.startDate = tmpStartDate != -1 ? new Date(tmpStartDate) : null;
        long tmpEndDate = in.readLong();
        this.endDate = tmpEndDate != -1 ? new Date(tmpEndDate) : null;
        this.highlighted = in.readByte() != 0;
        this.idModule = in.readString();
    }

    public LnsEntity() {
    }

    public LnsEntity(final String id) {
        super(id);
    }

    public LnsEntity(final String id, final String name, final String name2, final Boolean principal, final String description,
                     final String description2, final String icon, final String stringifiedUserObject, final String idModule,
                     final Date startDate, final Date endDate, final Boolean highlighted, final String headerImage,
                     final Integer sortIndex, final Integer footerIndex, final Integer flags, final List<String> markers, final String redirect,
                     final Boolean isInFooter, final Boolean isInHeader, final String footerImg, final String footerTitle,
                     final String footerTitle2, final Long unik, final Long timestamp, final String lightStatus, final String uid,
                     final String colorCode, final String planId, final List<String> categoryIds, final String sectionName,
                     final String sectionTitle, final String sectionIcon, final String sectionColor, final String sectionLabel,
                     final String sectionType, final String sectionDescription, final String sectionActionText,
                     final String sectionActionRedirect, final String sectionDownloadHint, final String sectionExtra,
                     final Long sectionId) {
        super(id, name, name2, principal, description, description2, icon, stringifiedUserObject, idModule, startDate, endDate,
              highlighted, headerImage, sortIndex, footerIndex, flags, markers, redirect, isInFooter, isInHeader, footerImg,
              footerTitle, footerTitle2, unik, timestamp, lightStatus, uid, colorCode, planId, categoryIds, sectionName,
              sectionTitle, sectionIcon, sectionColor, sectionLabel, sectionType, sectionDescription, sectionActionText,
              sectionActionRedirect, sectionDownloadHint, sectionExtra, sectionId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.description2);
        dest.writeString(this.icon);
        // -1 stands for a missing date and is turned back into null by the Parcel constructor.
        dest.writeLong(this.startDate != null ? this.startDate.getTime() : -1);
        dest.writeLong(this.endDate != null ? this.endDate.getTime() : -1);
        dest.writeByte(this.highlighted ? (byte) 1 : (byte) 0);
        dest.writeString(this.idModule);
    }

    /**
     * Returns the first existing visit if there is one. Otherwise it inserts a new MvLns linked to
     * this entity, calls update(), then resetVisit() so that a later getVisit() reads the list
     * again and finds the new row instead of the earlier empty result.
     */
    public MvLns createVisitIfNeeded() {
        List<MvLns> mvLns = getVisit();
        if (!CollectionUtils.isEmptyCollection(mvLns)) {
            return mvLns.get(0);
        }

        MvLns visit = new MvLns();
        visit.setLnsEntity(this);
        this.daoSession.getMvLnsDao().insert(visit);

        update();

        resetVisit();

        return visit;
    }

    /**
     * Attaches a photo note to this entity's visit, creating the visit first when none exists. The
     * note id comes from AnnotationSpanFactory.nextId(). If the first insert throws, a fresh id is
     * drawn and the insert is tried once more; a second failure propagates to the caller.
     * resetPhotos() then lets the visit's photo list be read again with the new note.
     */
    public void addPhoto(final String path) {
        final MvLns visit = createVisitIfNeeded();

        final MvLnsPhotoNote photo = new MvLnsPhotoNote(AnnotationSpanFactory.nextId());
        photo.setUri(path);
        photo.setVisit(visit);
        photo.setTimestamp(System.currentTimeMillis());

        try {
            daoSession.getMvLnsPhotoNoteDao().insert(photo);
        }
        catch (Exception e) {
            photo.setId(AnnotationSpanFactory.nextId());
            daoSession.getMvLnsPhotoNoteDao().insert(photo);
        }

        visit.resetPhotos();
    }

    /**
     * Same flow as addPhoto, but for a video note: create or reuse the visit, insert with one
     * retry under a new id, then resetVideos() on the visit.
     */
    public void addVideo(final String path) {
        final MvLns visit = createVisitIfNeeded();

        final MvLnsVideoNote video = new MvLnsVideoNote(AnnotationSpanFactory.nextId());
        video.setUri(path);
        video.setVisit(visit);
        video.setTimestamp(System.currentTimeMillis());

        try {
            daoSession.getMvLnsVideoNoteDao().insert(video);
        }
        catch (Exception e) {
            video.setId(AnnotationSpanFactory.nextId());
            daoSession.getMvLnsVideoNoteDao().insert(video);
        }

        visit.resetVideos();
    }

    /**
     * Same lookup as createVisitIfNeeded, but returns null instead of inserting a visit when none
     * exists.
     */
    public MvLns getSingleVisit() {
        List<MvLns> mvLns = getVisit();
        if (!CollectionUtils.isEmptyCollection(mvLns)) {
            return mvLns.get(0);
        }
        return null;
    }

    /**
     * Joins name and name2 with a space through StringUtils.joinWithChar on the first call, and
     * then returns the cached string until one of the clearing methods resets title.
     */
    @Override
    public String getTitle() {
        if (this.title == null) {
            this.title = StringUtils.joinWithChar(' ', new String[] {this.name, this.name2});
        }
        return this.title;
    }

    @Override
    public String[] getDescriptions() {
        return new String[] {this.description, this.description2};
    }

    /**
     * Returns a formatted range only when both dates are set, using the event time zone from
     * Application. If either date is missing, the result is null.
     */
    @Override
    public String getDates() {
        if (this.startDate != null && this.endDate != null) {
            return new DateRangeFormatter.Builder().setTimeZone(Application.getInstance().getEventTimeZone()).build()
                    .format(this.startDate, this.endDate);
        }
        return null;
    }

    @Override
    public void refresh() {
        super.refresh();
        // The base refresh can reload name and name2, so the cached title must be dropped.
        this.title = null;
    }

    @Override
    public void setName(String name) {
        super.setName(name);
        this.title = null;
    }

    @Override
    public void setName2(String name2) {
        super.setName2(name2);
        this.title = null;
    }

    /**
     * Values copied from the other entity may include the name fields, so the cached title is
     * cleared.
     */
    @Override
    public void updateNotNull(LnsEntity lnsEntity) {
        super.updateNotNull(lnsEntity);
        this.title = null;
    }

    /**
     * True exactly when stringifiedUserObject is non-empty, the same test toJSONObject uses to
     * choose between the "_id"/"img" and "id"/"photo" keys.
     */
    public boolean getIsmyprofile() {
        return !TextUtils.isEmpty(this.stringifiedUserObject);
    }

    // Service Methods

    public String getFieldByType(long eventId, final String specialType) {
        if (TextUtils.isEmpty(specialType))
            return null;

        LnsModuleRepository repository = new LnsModuleRepository(eventId, null);

        List<LnsField> fields = repository.listFieldsBySectionType(this, specialType);

        return !CollectionUtils.isEmptyCollection(fields) ? fields.get(0).getStringValue() : null;
    }

    // Conversions

    @Override
    public JSONObject toJSONObject() {

        JSONObject json = new JSONObject();

        try {
            // With an empty stringifiedUserObject the id goes under "_id" and the icon under
            // "img". Otherwise they go under "id" and "photo".
            if (TextUtils.isEmpty(this.stringifiedUserObject))
                json.put("_id", this.id);
            else
                json.put("id", this.id);

            json.put("name", this.name);
            json.put("name2", this.name2);
            json.put("principal", this.principal);
            json.put("desc", this.description);
            json.put("desc2", this.description2);

            if (TextUtils.isEmpty(this.stringifiedUserObject))
                json.put("img", this.icon);
            else
                json.put("photo", this.icon);

            // org.json's put removes the key when given null, so a missing date, and likewise any
            // other null value below, leaves its key out entirely.
            json.put("start", this.startDate != null ? this.startDate.getTime() : null);
            json.put("end", this.endDate != null ? this.endDate.getTime() : null);
            json.put("h", this.highlighted);
            json.put("h_img", this.headerImage);
            json.put("status", this.lightStatus);
            json.put("markers", this.markers);
            json.put("redirect", this.redirect);
            json.put("isInFooter", this.isInFooter);
            json.put("isInHeader", this.isInHeader);
            json.put("footerImg", this.footerImg);
            json.put("footerTitle", this.footerTitle);
            json.put("footerTitle2", this.footerTitle2);
            json.put("unik", this.unik);
            json.put("footerRedirect", getFooterRedirectJSONObject());
            json.put("f", getLnsFieldListJSONArray());
            // getLnsFieldListJSONArray and getCatsJSONArray return null when there is nothing to
            // list, so "f" and "cats" are then omitted.
            json.put("cats", getCatsJSONArray());

        }
        catch (Exception e) {
            // Any exception, including one from the database lookups for fields and categories,
            // discards the partly built object and yields an empty one.
            json = new JSONObject();
        }
        return json;
    }

    @Override
    public JSONArray getLnsFieldListJSONArray() {
        // Only fields of this entity whose IsEmpty column is false are exported.
        List<LnsField> fields = this.daoSession.getLnsFieldDao()
                .queryBuilder()
                .where(LnsFieldDao.Properties.IdEntity.eq(this.id), LnsFieldDao.Properties.IsEmpty.eq(false))
                .build()
                .list();

        return getFilteredLnsFieldListJSONArray(fields);
    }

    /**
     * Returns null rather than an empty array for a null or empty list, so callers that put the
     * result into JSON omit the key.
     */
    public JSONArray getFilteredLnsFieldListJSONArray(List<LnsField> fields) {
        if (!CollectionUtils.isEmptyCollection(fields)) {
            JSONArray fieldsJsonArray = new JSONArray();
            for (LnsField field : fields) {
                fieldsJsonArray.put(field.toJSONObject());
            }
            return fieldsJsonArray;
        }
        return null;
    }

    /**
     * Exports only the category ids from the link records. The result is null when the entity has
     * no categories.
     */
    private JSONArray getCatsJSONArray() {
        if (!CollectionUtils.isEmptyCollection(getALnsEntityCategoryList())) {
            JSONArray catJSONArray = new JSONArray();
            for (ALnsEntityCategory aLnsEntityCategory : getALnsEntityCategoryList()) {

                catJSONArray.put(aLnsEntityCategory.getIdCategory());
            }
            return catJSONArray;
        }
        return null;
    }

    /**
     * A reduced export that always uses "_id" and "img", whatever the value of
     * stringifiedUserObject. Like toJSONObject, it returns an empty object on any exception.
     */
    public JSONObject toCollectJSONObject() {

        JSONObject json = new JSONObject();

        try {
            json.put("_id", this.id);
            json.put("name", this.name);
            json.put("desc", this.description);
            json.put("desc2", this.description2);
            json.put("img", this.icon);
            json.put("start", this.startDate != null ? this.startDate.getTime() : null);
            json.put("end", this.endDate != null ? this.endDate.getTime() : null);
        }
        catch (Exception e) {
            json = new JSONObject();
        }
        return json;
    }
}
