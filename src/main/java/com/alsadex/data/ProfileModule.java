/*
 * Answers questions about the signed-in user of one account by querying that account's DAO
 * session: the default and per-profile AuthGeneral and AuthLogin rows, the LnsEntity holding the
 * user profile, its LnsStructure and several related tables. Most getters wrap their query in a
 * try block and fall back to null, false or an empty string, so missing rows read as "not
 * available". The user entity is found by getLnsEntity as the first LnsEntity row with stored user
 * JSON. parseProfileResponse writes that JSON after the mapper has saved the profiles, structure
 * and user from a server response, and many lookups here go through getLnsEntity. accountId is
 * static, so the shared instance queries the account passed to the latest getInstance or
 * constructor call.
 */
package com.alsadex.data;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.dao.AttendeeDirectoryModuleDao;
import com.alsadex.dao.AuthGeneralDao;
import com.alsadex.dao.AuthLoginConnectorsDao;
import com.alsadex.dao.AuthLoginDao;
import com.alsadex.dao.AuthMyVisitAutomaticReportDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.HomeButtonDao;
import com.alsadex.dao.LnsEntityDao;
import com.alsadex.dao.LnsStructureDao;
import com.alsadex.goomeo.R;
import com.alsadex.mappers.module.LnsModuleMapper;
import com.alsadex.models.AccountProfile;
import com.alsadex.models.AuthGeneral;
import com.alsadex.models.AuthLogin;
import com.alsadex.models.AuthLoginConnectors;
import com.alsadex.models.AuthMyVisit;
import com.alsadex.models.AuthMyVisitAutomaticReport;
import com.alsadex.models.AuthProfileMenu;
import com.alsadex.models.AuthSocialComplete;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.models.LnsStructure;
import com.alsadex.models.ProfileBadge;
import com.alsadex.models.SocialCompleteItem;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.CollectionUtils;

import org.apache.commons.io.IOUtils;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit.client.Response;

public class ProfileModule extends ModuleBase {

    /**
     * Shared instance handed out by getInstance; replaced only when isStale reports it stale.
     */
    private static ProfileModule instance;
    /**
     * Static and public: every getInstance call and every constructor call overwrite it, so all
     * ProfileModule objects, and any code reading ProfileModule.accountId, use the most recently
     * supplied account.
     */
    public static long accountId;

    /**
     * The account is assigned before the stale check and outside the lock, so a reused instance
     * switches account too. Example: getInstance(1) then getInstance(2) return the same object
     * while it is fresh, and that object now queries account 2. The double-checked block creates a
     * new instance only when isStale says so.
     */
    public static ProfileModule getInstance(long accountId) {
        ProfileModule.accountId = accountId;
        if (isStale(instance)) {
            synchronized (ProfileModule.class) {
                if (isStale(instance)) {
                    instance = new ProfileModule(accountId);
                }
            }
        }
        return instance;
    }

    /**
     * The assignment below writes the static field, despite the this prefix.
     */
    public ProfileModule(long accountId) {
        this.accountId = accountId;
    }

    /**
     * Key returned by getModuleName.
     */
    public static String profileKey() {
        return "profile";
    }

    /**
     * True only when hasProfile() is false, the default AuthGeneral is activated and it grants
     * MyVisit. The && chain short-circuits, so isMyVisitAuthorized, which has no catch of its own,
     * is reached only after isActivated found a default row with activated set.
     */
    public boolean isLoggedIn() {
        return BooleanUtils.orFalseIfNull(!hasProfile() && isActivated() && isMyVisitAuthorized());
    }

    /**
     * The default AuthGeneral is the row with IsMultiLogin false. Null when there is none, and any
     * exception from the query, such as several rows matching for unique(), also yields null.
     */
    public AuthGeneral getDefaultAuthGeneral(){
        try{
            return Application.getInstance().getSession(accountId).getAuthGeneralDao().queryBuilder().where(AuthGeneralDao.Properties.IsMultiLogin.eq(false)).unique();
        }catch (Exception e){
            return null;
        }
    }

    /**
     * Walks the entity's profile ids in order and returns the first multi-login AuthGeneral whose
     * ProfileId matches, otherwise the default row. Example: profils ["a","b"] with a multi-login
     * row only for "b" returns row b; with no matching rows it returns the default. An exception
     * gives null, not the default.
     */
    public AuthGeneral getActiveAuthGeneral(){
        try{
            if(getLnsEntity() != null && !CollectionUtils.isEmptyCollection(getLnsEntity().getProfils())){
                for(String profilId : getLnsEntity().getProfils()){
                    AuthGeneral authGeneral = Application.getInstance().getSession(accountId).getAuthGeneralDao().queryBuilder().where(
                            AuthGeneralDao.Properties.IsMultiLogin.eq(true),
                            AuthGeneralDao.Properties.ProfileId.eq(profilId)
                    ).unique();
                    if(authGeneral != null){
                        return authGeneral;
                    }
                }
            }
            return getDefaultAuthGeneral();
        }catch (Exception e){
            return null;
        }
    }

    /**
     * Same lookup as getDefaultAuthGeneral, applied to AuthLogin rows.
     */
    public AuthLogin getDefaultAuthLogin(){
        try{
            return Application.getInstance().getSession(accountId).getAuthLoginDao().queryBuilder().where(AuthLoginDao.Properties.IsMultiLogin.eq(false)).unique();
        }catch (Exception e){
            return null;
        }
    }

    /**
     * loadAll reads the whole table just to test for at least one row.
     */
    public boolean hasAuthGeneral() {
        return BooleanUtils.orFalseIfNull(!CollectionUtils.isEmptyCollection(Application.getInstance().getSession(accountId).getAuthGeneralDao().loadAll()));
    }

    /**
     * With no default row, getActivated is called on null; the catch turns that into false.
     */
    public boolean isActivated() {
        try {
            return BooleanUtils.orFalseIfNull(getDefaultAuthGeneral().getActivated());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A user entity or an access token on its own is enough for true; an exception while checking
     * gives false.
     */
    public boolean hasProfile() {
        try {
            // If we have neither a user nor an access token, then there is no profile
            if(getLnsEntity() == null && Application.getInstance().getAccessToken(accountId) == null){
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * Reads the guest flag from the default AuthGeneral only; no default row means false.
     */
    public boolean isGuest() {
        AuthGeneral authGeneral = getDefaultAuthGeneral();
        if (authGeneral != null) {
            return BooleanUtils.orFalseIfNull(authGeneral.getGuest());
        }
        return false;
    }

    /**
     * Takes the single AuthMyVisit row with no filter; null when the table is empty.
     */
    public AuthMyVisit getMyVisit() {
        return Application.getInstance().getSession(accountId).getAuthMyVisitDao().queryBuilder().unique();
    }

    /**
     * There is no try block, so with no default AuthGeneral this throws NullPointerException to
     * the caller.
     */
    public boolean isMyVisitAuthorized() {
        return BooleanUtils.orFalseIfNull(getDefaultAuthGeneral().getMyVisitAuth());
    }

    /**
     * Photo requirement comes from the default AuthLogin; a missing row gives false through the
     * catch.
     */
    public boolean isPhotoRequired(){
        try{
            return BooleanUtils.orFalseIfNull(getDefaultAuthLogin().getPhotoRequired());
        }catch (Exception e){
            return false;
        }
    }

    /**
     * Unlike hasProfile, reads the profil flag of the single AuthLogin row with no IsMultiLogin
     * filter; no row or several rows give false through the catch.
     */
    public boolean hasProfil() {
        try {
            return BooleanUtils.orFalseIfNull(Application.getInstance().getSession(accountId).getAuthLoginDao().queryBuilder().unique().getProfil());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The setting is keyed by the ProfileId of the active AuthGeneral, so each multi-login profile
     * can have its own. No active row, no report row or a null flag gives false.
     */
    public boolean isAutomaticReportEnabled(){
        try{
            AuthGeneral authGeneral = getActiveAuthGeneral();
            if(authGeneral != null){
                AuthMyVisitAutomaticReport authMyVisitAutomaticReport = Application.getInstance().getSession(accountId).getAuthMyVisitAutomaticReportDao().queryBuilder().where(AuthMyVisitAutomaticReportDao.Properties.ProfileId.eq(authGeneral.getProfileId())).unique();
                if(authMyVisitAutomaticReport != null){
                    return BooleanUtils.orFalseIfNull(authMyVisitAutomaticReport.getEnabled());
                }
                return false;
            }
            return false;
        }catch (Exception e){
            return false;
        }
    }

    /**
     * Returns the first LnsEntity whose user JSON is stored. The query sets no order, so with
     * several qualifying rows any of them may come first. Failures are logged and return null, as
     * does an empty result.
     */
    public LnsEntity getLnsEntity() {
        try {
            List<LnsEntity> list = Application.getInstance().getSession(accountId).getLnsEntityDao().queryBuilder().where(LnsEntityDao.Properties.StringifiedUserObject.isNotNull()).list();
            if (!CollectionUtils.isEmptyCollection(list)) {
                return list.get(0);
            }
        } catch (Exception e) {
            timber.log.Timber.w("There is no profile data in database..", e);
        }
        return null;
    }

    /**
     * All AccountProfile rows of this account, unfiltered.
     */
    public List<AccountProfile> getAccountProfiles(){
	    return Application.getInstance().getSession(accountId).getAccountProfileDao().loadAll();
    }

    /**
     * getLnsEntity() is not null-checked here, so with no entity this throws NullPointerException.
     * Returns the first profile, in loadAll order, whose id appears in the entity's profile list.
     * Each of the two getAccountProfiles calls runs its own query.
     */
    public AccountProfile getCurrentAccountProfile(){
        List<String> profileIds = getLnsEntity().getProfils();
        if(!CollectionUtils.isEmptyCollection(profileIds) && !CollectionUtils.isEmptyCollection(getAccountProfiles())){
            for(AccountProfile aProfile: getAccountProfiles()){
                if(profileIds.contains(aProfile.getId())){
                    return aProfile;
                }
            }

        }

        return null;
    }

	public String getFieldValues(String fieldId) {
		if(TextUtils.isEmpty(fieldId))
			return null;

		// several field ids are separated by the group separator character
		String[] fieldIds = fieldId.split(String.valueOf('\u001D'));

		List<String> values = new ArrayList<String>();

		for(String id : fieldIds) {
			String value = getFieldValue(id);
			if(!TextUtils.isEmpty(value))
				values.add(value);
		}

		return values.size() > 0 ? CollectionUtils.joinNonEmpty(" ", values) : null;
	}

	/**
	 * Builds a new repository on each call and lists the current entity's fields of this type.
	 * Returns the first field's string value, or null for an empty id or no match.
	 */
	public String getFieldValue(String fieldId) {
        if(TextUtils.isEmpty(fieldId))
            return null;

        List<LnsField> fields = new LnsModuleRepository(accountId, null).listFieldsBySectionType(getLnsEntity(), fieldId);
        return !CollectionUtils.isEmptyCollection(fields) ? fields.get(0).getStringValue() : null;
    }

    /**
     * The name comes from the field descriptions, not from the user's entity.
     */
    public String getFieldName(String fieldId) {
        if(TextUtils.isEmpty(fieldId))
            return null;

        List<LnsFieldDescription> fields = new LnsModuleRepository(accountId, null).listFieldDescriptionsByType(fieldId);
        return !CollectionUtils.isEmptyCollection(fields) ? fields.get(0).getName() : null;
    }

    /**
     * Maps the availability code to a localized string. An unknown code leaves the label empty. A
     * null code or a missing entity throws inside the switch, and the catch returns "".
     * WordUtils.capitalize upper-cases the first letter of each space-separated word, so "not
     * here" becomes "Not Here".
     */
    public String getAvailabilityLabel() {
        try {
            String label = "";
            switch (getLnsEntity().getAvailability()) {
                case "available":
                    label = Application.getInstance().getApplicationContext().getResources().getString(R.string.status_available);
                    break;
                case "absent":
                    label = Application.getInstance().getApplicationContext().getResources().getString(R.string.status_absent);
                    break;
                case "unavailable":
                    label = Application.getInstance().getApplicationContext().getResources().getString(R.string.status_unavailable);
                    break;
                case "invisible":
                    label = Application.getInstance().getApplicationContext().getResources().getString(R.string.status_invisible);
                    break;
            }
            return org.apache.commons.lang3.text.WordUtils.capitalize(label);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Same mapping as getAvailabilityLabel, for the "public" and "private" status codes.
     */
    public String getProfileTypeLabel() {
        try {
            String label = "";
            switch (getLnsEntity().getStatus()) {
                case "public":
                    label = Application.getInstance().getApplicationContext().getResources().getString(R.string.profile_type_public);
                    break;
                case "private":
                    label = Application.getInstance().getApplicationContext().getResources().getString(R.string.profile_type_private);
                    break;
            }
            return org.apache.commons.lang3.text.WordUtils.capitalize(label);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Reads the flag from the structure named by the entity's structure_id. No entity, no
     * structure or a null flag gives false.
     */
    public boolean isProfilEditable(){
        try{
            return BooleanUtils.orFalseIfNull(Application.getInstance().getSession(accountId).getLnsStructureDao().load(getLnsEntity().getStructure_id()).getProfilEditable());
        }catch (Exception e){}
        return false;
    }

    /**
     * Same chain as isProfilEditable, for the photo flag.
     */
    public boolean isPhotoEditable(){
        try{
            LnsEntity entity = getLnsEntity();
            return BooleanUtils.orFalseIfNull(Application.getInstance().getSession(accountId).getLnsStructureDao().load(entity.getStructure_id()).getPhotoEditable());
        }catch (Exception e){}
        return false;
    }

    /**
     * True when the entity has at least one non-empty badge, qrcode, c39 or c128 value. Each
     * getLnsEntity() call re-runs the query, up to five times.
     */
    public boolean hasBadgeCode(){
        return getLnsEntity() != null && (!TextUtils.isEmpty(getLnsEntity().getBadge()) || !TextUtils.isEmpty(getLnsEntity().getQrcode()) || !TextUtils.isEmpty(getLnsEntity().getC39()) || !TextUtils.isEmpty(getLnsEntity().getC128()));
    }

    /**
     * No null checks: with no entity this throws NullPointerException, and load gives null when no
     * structure has that id.
     */
    public LnsStructure getStructure(){
        return Application.getInstance().getSession(accountId).getLnsStructureDao().load(getLnsEntity().getStructure_id());
    }

    /**
     * Throws when getStructure returns null.
     */
    public ProfileBadge getProfileBadge() {
        return getStructure().getProfileBadge();
    }

    /**
     * Menu of the active AuthGeneral after filterMenu. An empty result, no active row or any
     * exception gives null.
     */
    public List<AuthProfileMenu> getProfileMenu(){
        try{
            List<AuthProfileMenu> menu = filterMenu(getActiveAuthGeneral().getMenu());
            if(!CollectionUtils.isEmptyCollection(menu)){
                return menu;
            }
        }catch (Exception e){}
        return null;
    }

    /**
     * Removes items in place from the list passed in, using the iterator so removal during the
     * walk does not throw ConcurrentModificationException. "profil" items go when hasProfile() is
     * false, and "badge" items go when there is no code. Both flags are computed once before the
     * loop. An item with a null type throws, which getProfileMenu catches.
     */
    private List<AuthProfileMenu> filterMenu(List<AuthProfileMenu> menu){
        boolean hasProfil = hasProfile();
        boolean hasBadge = hasBadgeCode();

        Iterator<AuthProfileMenu> it = menu.iterator();

        while(it.hasNext()){
            AuthProfileMenu item = it.next();
            if(item.getType().equals("profil") && !hasProfil){
                it.remove();
            }else if(item.getType().equals("badge") && !hasBadge){
                it.remove();
            }
        }

        return menu;
    }

    /**
     * Deletes the entity's structure, if one exists, then the entity. Does nothing when there is
     * no entity, and leaves the auth tables untouched.
     */
    public void deleteProfile(){
        DaoSession session = Application.getInstance().getSession(accountId);
        LnsEntity entity = getLnsEntity();
        if(entity != null){
            LnsStructure structure = session.getLnsStructureDao().queryBuilder().where(LnsStructureDao.Properties.Id.eq(entity.getStructure_id())).unique();
            if(structure != null){
                session.getLnsStructureDao().delete(structure);
            }
            session.getLnsEntityDao().delete(entity);
        }
    }

    @Override
    public String getModuleName() {
        return profileKey();
    }

    /**
     * Connected flag of the default AuthGeneral; a missing row gives false.
     */
    public boolean isConnected(){
        try{
            return BooleanUtils.orFalseIfNull(getDefaultAuthGeneral().getConnected());
        }catch (Exception e){
            return false;
        }
    }

    /**
     * Connectors sorted by Prio ascending; null on failure.
     */
    public List<AuthLoginConnectors> getLoginConnectors(){
        DaoSession daoSession = Application.getInstance().getSession(accountId);

        try{
            return daoSession.getAuthLoginConnectorsDao().queryBuilder().orderAsc(AuthLoginConnectorsDao.Properties.Prio).list();
        }catch (Exception e){
            return null;
        }
    }

    /**
     * Reads the single AuthSocialComplete row; none or several give false through the catch.
     */
    public boolean isSocialCompleteActivated(){
        DaoSession session = Application.getInstance().getSession(accountId);
        try{
            return BooleanUtils.orFalseIfNull(session.getAuthSocialCompleteDao().queryBuilder().unique().getIsActivated());
        }catch (Exception e){
            return false;
        }
    }



    /**
     * Returns null for an empty table as well as for failures, never an empty list.
     */
    public List<SocialCompleteItem> getSocialCompleteItems(){
        DaoSession session = Application.getInstance().getSession(accountId);
        try{
            List<SocialCompleteItem> items = session.getSocialCompleteItemDao().loadAll();
            if(!CollectionUtils.isEmptyCollection(items)){
                return items;
            }
        }catch (Exception e){
            timber.log.Timber.w("Could not get social complete items", e);
        }
        return null;
    }

    /**
     * All three counts must hold: at least one AttendeeDirectoryModule row, no HomeButton for that
     * module with Display "lock", and at least one row with IsAvailable true. The && chain stops
     * at the first failing count.
     */
    public boolean isAttendeeDirectoryAvailable(){
        DaoSession session = Application.getInstance().getSession(accountId);
        try{
            return BooleanUtils.orFalseIfNull(session.getAttendeeDirectoryModuleDao().queryBuilder().count() > 0
                    && session.getHomeButtonDao().queryBuilder().where(HomeButtonDao.Properties.Module.eq(AttendeeDirectoryModule2.moduleName()), HomeButtonDao.Properties.Display.eq("lock")).count() == 0
                    && session.getAttendeeDirectoryModuleDao().queryBuilder().where(AttendeeDirectoryModuleDao.Properties.IsAvailable.eq(true)).count() > 0
            );
        }catch (Exception e){}
        return false;
    }

    /**
     * The body is read fully into bytes so it can be parsed twice: a streaming pass that feeds the
     * mapper, then a tree pass for the raw user JSON. Returns true once the loop reaches
     * END_OBJECT, even if no user entity is found afterwards; any exception is logged and gives
     * false.
     */
    public boolean parseProfileResponse(Response response, LnsModuleMapper mapper, boolean activateUser){
        try {
            JsonFactory factory = new ObjectMapper().getFactory();
            byte[] bodyBytes = IOUtils.toByteArray(response.getBody().in());

            JsonParser parser = factory.createParser(new ByteArrayInputStream(bodyBytes));

            // nextValue() also stops at an END_OBJECT that closes a nested object the mapper did
            // not consume. The end of input (an empty body) makes the method return false.
            JsonToken token;
            // nextValue moves to the next value token. The root START_OBJECT arrives first with no
            // field name and falls to the empty-name skip.
            while ((token = parser.nextValue()) != JsonToken.END_OBJECT) {
                if (token == null) {
                    return false;
                }

                String fieldName = parser.getCurrentName();

                if (TextUtils.isEmpty(fieldName)) {
                    // skip values without a field name
                    continue;
                }

                // Each branch hands the parser to the mapper, which reads that value's tokens;
                // values under other names are stepped over token by token.
                if (fieldName.equals("profiles")) {
                    mapper.parseProfiles(parser);
                } else if(fieldName.equals("structure")){
                    mapper.parseStructure(parser, null, false);
                } else if (fieldName.equals("user")) {
                    mapper.parseEntity(parser, null, null, activateUser);
                }
            }

            LnsEntity user = null;

            // Takes the first LnsEntity with a non-null Login as the user to annotate.
            List<LnsEntity> list = Application.getInstance().getSession(accountId).getLnsEntityDao().queryBuilder().where(LnsEntityDao.Properties.Login.isNotNull()).list();
            if(!CollectionUtils.isEmptyCollection(list)){
                user = list.get(0);
            }

            if (user != null) {
                // A fresh parser over the same bytes is needed because the first one has already
                // consumed the body.
                parser = factory.createParser(new ByteArrayInputStream(bodyBytes));

                JsonNode node = parser.readValueAsTree();

                if(node.hasNonNull("user")){
                    // Stores the "user" object's JSON text on the entity and persists it with
                    // update(). This non-null StringifiedUserObject is what lets getLnsEntity
                    // return the row. A missing or null "user" leaves the entity unchanged.
                    user.setStringifiedUserObject(node.get("user").deepCopy().toString());
                    user.update();
                }
            }

            return true;
        }catch(Exception e){
            timber.log.Timber.w("Error while parsing GetProfile response", e);
            return false;
        }
    }
}
