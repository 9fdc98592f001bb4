/*
 * Maps the event information JSON onto an InfoEvent and writes it to the event's database session,
 * along with the top bar, splash screens, authentication profiles, tab bar, GDPR settings and
 * lists found in the same document. parseInfo reads the whole stream into one tree and maps the
 * root onto InfoEvent. It then hands each present subtree to a private save method, and each of
 * those deletes or replaces the rows it owns before inserting new ones. All of them share the
 * session, eventId, replaceExisting flag and objectMapper inherited from BaseMapper, and the owner
 * event's session is also updated when this event has a previous event. Authentication parsing is
 * recursive: multilogin profiles go through the same routine as the top-level profile.
 */
package com.alsadex.mappers.base;

import android.content.SharedPreferences;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.ExternalEventDao;
import com.alsadex.dao.ListElementDao;
import com.alsadex.dao.LnsEntityDao;
import com.alsadex.dao.RedirectDao;
import com.alsadex.dao.TagSettingsDao;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.models.AuthDesignProfile;
import com.alsadex.models.AuthField;
import com.alsadex.models.AuthGeneral;
import com.alsadex.models.AuthLogin;
import com.alsadex.models.AuthLoginConnectors;
import com.alsadex.models.AuthMultiLogin;
import com.alsadex.models.AuthMyVisit;
import com.alsadex.models.AuthMyVisitAutomaticReport;
import com.alsadex.models.AuthNotLogged;
import com.alsadex.models.AuthProfileMenu;
import com.alsadex.models.AuthSocialComplete;
import com.alsadex.models.AuthStructure;
import com.alsadex.models.AuthentRegistration;
import com.alsadex.models.BottomNavigation;
import com.alsadex.models.BottomNavigationItem;
import com.alsadex.models.ExternalEvent;
import com.alsadex.models.GDPR;
import com.alsadex.models.InfoEvent;
import com.alsadex.models.ListElement;
import com.alsadex.models.ListItem;
import com.alsadex.models.Redirect;
import com.alsadex.models.SocialCompleteItem;
import com.alsadex.models.Splash;
import com.alsadex.models.TagSettings;
import com.alsadex.models.TopBar;
import com.alsadex.models.TopBarItem;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.CollectionUtils;
import timber.log.Timber;

import java.io.IOException;
import java.util.Iterator;

/**
 * Each instance is built for one event id and one session, so every table it writes belongs to
 * that event.
 */
public class InfoEventMapper extends BaseMapper {

    /**
     * All four arguments are forwarded to BaseMapper. eventId and replaceExisting later decide
     * which rows are keyed or cleared, and session is the database every save method writes to.
     */
    public InfoEventMapper(long totalSize, DaoSession session, long eventId, boolean replaceExisting) {
        super(totalSize, session, eventId, replaceExisting);
    }

    /**
     * Entry point through the BaseMapper contract. It returns the parsed InfoEvent, or null when
     * the root maps to nothing.
     */
    @Override
    public Object parse(JsonParser jp) throws MapperException {

        return parseInfo(jp);
    }

    public InfoEvent parseInfo(JsonParser jp) throws MapperException {

        Timber.d("Parsing Info...");

        InfoEvent info;

        try {

            // The stream is read into a tree once, so the same tree serves both the InfoEvent
            // mapping and the per-section lookups below; the parser is consumed here.
            JsonNode jsonNode = objectMapper.readTree(jp);
            info = objectMapper.treeToValue(jsonNode, InfoEvent.class);

            // Everything in this block needs info. The section saves after the block run on the
            // tree even when info is null.
            if (info != null) {

                // A missing isEventV6 value is recorded as false for this event.
                Application.getInstance().setEventV6(eventId, BooleanUtils.orFalseIfNull(info.getIsEventV6()));

                // The full root JSON is kept on the entity as a string, taken from a deep copy of
                // the tree.
                info.setStringifiedInfoObject(jsonNode.deepCopy().toString());

                // The event's audience-tracking account, read by XitiTracker.
                SharedPreferences.Editor prefs = Application.getInstance().getAppPreferences().edit();
                // Each key is stored with the event id as a suffix, so event 42 writes xtsd_42 and
                // xtsite_42. When a key is absent or null, asText(null) yields null, and Android's
                // putString treats null as removing the key, so no older value stays under it.
                for (String key : new String[]{"xtsd", "xtsite"}) {
                    prefs.putString(key + "_" + eventId, jsonNode.path(key).asText(null));
                }
                // apply() writes to disk asynchronously, but readers of the same preferences see
                // the new values in memory at once.
                prefs.apply();

                // save infoevent
                session.getInfoEventDao().deleteAll();
                // Together with the deleteAll above, this leaves exactly one InfoEvent row in this
                // event's database.
                session.getInfoEventDao().insert(info);

                // update the external event stored in the owner event's database
                long ownerId = Application.getInstance().getPreviousEventId(eventId);

                // A non-positive id means this event has no owner event, so there is no external
                // event entry to refresh.
                if (ownerId > 0) {

                    // When the owner's session cannot be obtained, nothing in the owner database
                    // is updated.
                    DaoSession ownerSession = Application.getInstance().getSession(ownerId);

                    if (ownerSession != null) {

                        if (ownerSession.getExternalEventDao() != null) {

                            // unique() returns null when no row matches and throws when several
                            // rows share this event id, so the owner database is expected to hold
                            // at most one entry per event.
                            ExternalEvent externalEvent = ownerSession.getExternalEventDao().
                                    queryBuilder()
                                    .where(ExternalEventDao.Properties.EventId.eq(eventId))
                                    .build()
                                    .unique();

                            if (externalEvent != null) {

                                // Only these fields are copied from the fresh info. The entry's
                                // key and event id stay as loaded, so insertOrReplace overwrites
                                // the same row.
                                externalEvent.setName(info.getName());
                                externalEvent.setIcon(info.getIcon());
                                externalEvent.setTimezone(info.getTimezone());
                                externalEvent.setStart(info.getStart());
                                externalEvent.setEnd(info.getEnd());
                                externalEvent.setSplash(info.getSplash());
                                externalEvent.setAuthRequired(info.getAuthRequired());
                                externalEvent.setAuthLoginHint(info.getAuthLoginHint());
                                externalEvent.setAuthPasswordHint(info.getAuthPasswordHint());
                                externalEvent.setType(info.getType());
                                externalEvent.setPlang(info.getPlang());
                                externalEvent.setLangs(info.getLangs());

                                ownerSession.getExternalEventDao().insertOrReplace(externalEvent);
                            }
                        }
                    }
                }
            }

            // Sections are saved in this fixed order. A section whose key is missing or JSON null
            // is skipped entirely, which leaves that section's stored rows untouched.
            if (jsonNode.hasNonNull("topbar")) {

                saveTopBar(jsonNode.get("topbar"));
            }

            if (jsonNode.hasNonNull("splashs")) {

                saveSplashs(jsonNode.get("splashs"));
            }

            // info is passed on because localized labels in the authentication profile are picked
            // by info's language.
            if (jsonNode.hasNonNull("authentication")) {

                saveAuthentication(jsonNode.get("authentication"), info);
            }

            // saveBottomNavigation catches its own exceptions, so a failing tab bar does not stop
            // the GDPR and list steps that follow.
            if (jsonNode.hasNonNull("tabsbar")) {

                saveBottomNavigation(jsonNode.get("tabsbar"));
            }
            if (jsonNode.hasNonNull("gdpr")) {

                saveGdpr(jsonNode.get("gdpr"));
            }

            // Lists come last. Depending on replaceExisting and the stored version, they are
            // merged into existing rows rather than always cleared.
            if (jsonNode.hasNonNull("lists")) {

                saveLists(jsonNode.get("lists"));
            }

        } catch (IOException e) {

            // Only IOException from mapping is wrapped here. Runtime exceptions from the DAOs or
            // from casts propagate unchanged, and rows written by earlier steps are not rolled
            // back by this method.
            throw new MapperException("Error while trying to parse InfoEvent object", e);
        }

        // May be null when the root maps to no InfoEvent, even though the sections were still
        // saved.
        return info;
    }

    /**
     * Replaces the stored top bar with the one in node, then stores its items and their redirects.
     */
    private void saveTopBar(JsonNode node) throws IOException {

        // The table is cleared before mapping, so a top bar that maps to null leaves none stored.
        session.getTopBarDao().deleteAll();

        TopBar topBar = objectMapper.treeToValue(node, TopBar.class);

        if (topBar == null) {

            return;
        }

        // The bar is inserted before its items, so its id is available as each item's foreign key.
        session.getTopBarDao().insertInTx(topBar);

        // Items are cleared only when a list is sent. Without one, the previously stored items
        // stay.
        if (node.hasNonNull("list")) {

            session.getTopBarItemDao().deleteAll();

            JsonNode topbarItemsNode = node.get("list");
            // The list must be a JSON array; any other node type fails this cast.
            ArrayNode topbarItemsArray = (ArrayNode) topbarItemsNode;
            for (Iterator<JsonNode> iter = topbarItemsArray.elements(); iter.hasNext(); ) {
                JsonNode topbarItemNode = iter.next();
                TopBarItem topBarItem;

                topBarItem = objectMapper.treeToValue(topbarItemNode, TopBarItem.class);

                // Entries that map to null are skipped without stopping the loop.
                if (topBarItem == null) {
                    continue;
                }
                topBarItem.setIdTopBar(topBar.getId());
                // process redirect
                if (topbarItemNode.hasNonNull("r")) {

                    // Redirects already linked to this item's id are deleted first, so re-saving
                    // the item leaves it one redirect.
                    session.getRedirectDao().queryBuilder()
                     .where(RedirectDao.Properties.IdTopBarItem.eq(topBarItem.getId())).buildDelete()
                     .executeDeleteWithoutDetachingEntities();

                    Redirect redirect = objectMapper.treeToValue(topbarItemNode.get("r"), Redirect.class);
                    if (redirect != null) {

                        // The redirect is inserted before the item, so the item can store the
                        // redirect's id.
                        session.getRedirectDao().insertInTx(redirect);
                        topBarItem.setIdRedirect(redirect.getId());
                    }
                }

                session.getTopBarItemDao().insertInTx(topBarItem);
            }
        }
    }

    /**
     * Rebuilds the tab bar and its tabs from node. Unlike the other sections, each tab field is
     * copied by hand from known keys, and child tabs go flat into the same table with isChild set.
     * Exceptions inside are caught and logged, not passed on to parseInfo.
     */
    private void saveBottomNavigation(JsonNode node) {

        try {

            // Cleared before mapping, so a bar that maps to null leaves none stored.
            session.getBottomNavigationDao().deleteAll();

            BottomNavigation bottomNavigation = objectMapper.treeToValue(node, BottomNavigation.class);

            if (bottomNavigation != null) {

                // Inserted first so its id can tag every tab and child tab.
                session.getBottomNavigationDao().insert(bottomNavigation);

                if (node.hasNonNull("tabs")) {

                    // Tabs are cleared only when a tabs array is sent; the array must be a JSON
                    // array for the cast below.
                    session.getBottomNavigationItemDao().deleteAll();

                    JsonNode tabsNode = node.get("tabs");
                    ArrayNode tabsArray = (ArrayNode) tabsNode;

                    for (Iterator<JsonNode> iter = tabsArray.elements(); iter.hasNext(); ) {

                        JsonNode tabNode = iter.next();
                        BottomNavigationItem bottomNavigationItem = new BottomNavigationItem();

                        bottomNavigationItem.setIdBottomNavigation(bottomNavigation.getId());

                        tabNode.hasNonNull("id");

                        if (tabNode.hasNonNull("name")) {
                            bottomNavigationItem.setName(tabNode.get("name").asText());
                        }

                        if (tabNode.hasNonNull("displayName")) {
                            // asInt(0) also parses numeric text such as "2", and falls back to 0
                            // when the value cannot be read as an int.
                            bottomNavigationItem.setDisplayName(tabNode.get("displayName").asInt(0));
                        }

                        if (tabNode.hasNonNull("displayName2")) {
                            bottomNavigationItem.setDisplayName2(tabNode.get("displayName2").asInt(0));
                        }

                        if (tabNode.hasNonNull("icon")) {
                            bottomNavigationItem.setIcon(tabNode.get("icon").asText());
                        }

                        if (tabNode.hasNonNull("txtColor")) {
                            bottomNavigationItem.setTextColor(tabNode.get("txtColor").asText());
                        }

                        if (tabNode.hasNonNull("bgColor")) {
                            bottomNavigationItem.setBackgroundColor(tabNode.get("bgColor").asText());
                        }

                        if (tabNode.hasNonNull("bdrColor")) {
                            bottomNavigationItem.setBorderColor(tabNode.get("bdrColor").asText());
                        }

                        if (tabNode.hasNonNull("bdrThcknss")) {
                            bottomNavigationItem.setBorderThickness(tabNode.get("bdrThcknss").asText());
                        }

                        if (tabNode.hasNonNull("iconSelect")) {
                            bottomNavigationItem.setIconSelect(tabNode.get("iconSelect").asText());
                        }

                        if (tabNode.hasNonNull("bgSelcol")) {
                            bottomNavigationItem.setBackgroundSelectColor(tabNode.get("bgSelcol").asText());
                        }

                        if (tabNode.hasNonNull("txtSelcol")) {
                            bottomNavigationItem.setTextSelectColor(tabNode.get("txtSelcol").asText());
                        }

                        if (tabNode.hasNonNull("bdrSelCol")) {
                            bottomNavigationItem.setBorderSelectColor(tabNode.get("bdrSelCol").asText());
                        }

                        if (tabNode.hasNonNull("isLock")) {
                            // Defaults to false when the value cannot be read as a boolean.
                            bottomNavigationItem.setIsLocked(tabNode.get("isLock").asBoolean(false));
                        }

                        // Top-level tabs are never children; hasChildren is set on them only when
                        // a child is found below.
                        bottomNavigationItem.setIsChild(false);

                        // process redirect
                        if (tabNode.hasNonNull("r")) {

                            session.getRedirectDao().queryBuilder()
                             .where(RedirectDao.Properties.IdBottomNavigationItem.eq(bottomNavigationItem.getId()))
                             .buildDelete().executeDeleteWithoutDetachingEntities();

                            Redirect redirect = objectMapper.treeToValue(tabNode.get("r"), Redirect.class);

                            if (redirect != null) {

                                // Inserted before the tab so the tab can hold the redirect's id.
                                session.getRedirectDao().insertInTx(redirect);

                                bottomNavigationItem.setIdRedirect(redirect.getId());
                            }
                        }

                        // Children carry the bar's id and isChild=true, but no reference to the
                        // parent tab is set on them.
                        if (tabNode.hasNonNull("children")) {
                            JsonNode tabsNodeChildren = tabNode.get("children");
                            ArrayNode tabsArrayChildren = (ArrayNode) tabsNodeChildren;

                            for (Iterator<JsonNode> iterChildren = tabsArrayChildren.elements(); iterChildren.hasNext(); ) {

                                JsonNode tabNodeChildren = iterChildren.next();
                                BottomNavigationItem bottomNavigationItemChildren = new BottomNavigationItem();

                                bottomNavigationItemChildren.setIdBottomNavigation(bottomNavigation.getId());

                                tabNodeChildren.hasNonNull("id");

                                if (tabNodeChildren.hasNonNull("name")) {
                                    bottomNavigationItemChildren.setName(tabNodeChildren.get("name").asText());
                                }

                                if (tabNodeChildren.hasNonNull("displayName")) {
                                    bottomNavigationItemChildren.setDisplayName(tabNodeChildren.get("displayName").asInt(0));
                                }

                                if (tabNodeChildren.hasNonNull("displayName2")) {
                                    bottomNavigationItemChildren.setDisplayName2(tabNodeChildren.get("displayName2").asInt(0));
                                }

                                if (tabNodeChildren.hasNonNull("icon")) {
                                    bottomNavigationItemChildren.setIcon(tabNodeChildren.get("icon").asText());
                                }

                                if (tabNodeChildren.hasNonNull("txtColor")) {
                                    bottomNavigationItemChildren.setTextColor(tabNodeChildren.get("txtColor").asText());
                                }

                                if (tabNodeChildren.hasNonNull("bgColor")) {
                                    bottomNavigationItemChildren.setBackgroundColor(tabNodeChildren.get("bgColor").asText());
                                }

                                if (tabNodeChildren.hasNonNull("bdrColor")) {
                                    bottomNavigationItemChildren.setBorderColor(tabNodeChildren.get("bdrColor").asText());
                                }

                                if (tabNodeChildren.hasNonNull("bdrThcknss")) {
                                    bottomNavigationItemChildren.setBorderThickness(tabNodeChildren.get("bdrThcknss").asText());
                                }

                                if (tabNodeChildren.hasNonNull("iconSelect")) {
                                    bottomNavigationItemChildren.setIconSelect(tabNodeChildren.get("iconSelect").asText());
                                }

                                if (tabNodeChildren.hasNonNull("bgSelcol")) {
                                    bottomNavigationItemChildren.setBackgroundSelectColor(tabNodeChildren.get("bgSelcol").asText());
                                }

                                if (tabNodeChildren.hasNonNull("txtSelcol")) {
                                    bottomNavigationItemChildren.setTextSelectColor(tabNodeChildren.get("txtSelcol").asText());
                                }

                                if (tabNodeChildren.hasNonNull("bdrSelCol")) {
                                    bottomNavigationItemChildren.setBorderSelectColor(tabNodeChildren.get("bdrSelCol").asText());
                                }

                                if (tabNodeChildren.hasNonNull("isLock")) {
                                    bottomNavigationItemChildren.setIsLocked(tabNodeChildren.get("isLock").asBoolean(false));
                                }

                                // process redirect
                                if (tabNodeChildren.hasNonNull("r")) {

                                    Redirect redirectChildren = objectMapper.treeToValue(tabNodeChildren.get("r"), Redirect.class);
                                    if (redirectChildren != null) {

                                        session.getRedirectDao().insertInTx(redirectChildren);
                                        bottomNavigationItemChildren.setIdRedirect(redirectChildren.getId());
                                    }
                                }

                                // Children are always leaves: a children array nested inside a
                                // child is not read. Finding any child marks the parent as having
                                // children.
                                bottomNavigationItemChildren.setIsChild(true);
                                bottomNavigationItemChildren.setHasChildren(false);
                                // make parent has children too
                                bottomNavigationItem.setHasChildren(true);

                                // Each child is inserted in its own try, so one failing child does
                                // not stop its siblings or its parent.
                                try {

                                    session.getBottomNavigationItemDao().insertInTx(bottomNavigationItemChildren);

                                } catch (Exception e) {
                                }
                            }
                        }

                        // The parent is inserted only after its children loop, so the hasChildren
                        // flag set there is part of the stored row.
                        try{
                            session.getBottomNavigationItemDao().insertInTx(bottomNavigationItem);
                        } catch (Exception e){

                        }
                    }
                }
            }
        } catch (Exception e){
              Timber.d("hgezhgzeo");
        }
        session.getBottomNavigationItemDao().loadAll();
        Timber.d("Hello biche");
    }

    /**
     * Replaces all stored splash screens with the array in node.
     */
    private void saveSplashs(JsonNode node) throws IOException {

        // Cleared first, so an empty or null array leaves no splash screens stored.
        session.getSplashDao().deleteAll();

        Splash[] splashs = objectMapper.treeToValue(node, Splash[].class);

        if (CollectionUtils.isEmptyArray(splashs)) {

            return;
        }

        for (Splash splash : splashs) {
            // Each splash is tagged with this event id before the batch insert.
            splash.setEventId(eventId);
        }

        // All splashes are inserted as one batch in a single transaction.
        session.getSplashDao().insertInTx(splashs);
    }

    /**
     * Clears all thirteen authentication tables once, then saves the top-level profile. Multilogin
     * profiles saved by the recursion add to these tables without clearing them again. Social
     * complete items are not cleared here but inside saveAuthProfile.
     */
    private void saveAuthentication(JsonNode node, InfoEvent info) throws IOException {

        session.getAuthGeneralDao().deleteAll();
        session.getAuthMyVisitDao().deleteAll();
        session.getAuthLoginDao().deleteAll();
        session.getAuthNotLoggedDao().deleteAll();
        session.getAuthLoginConnectorsDao().deleteAll();
        session.getAuthDesignProfileDao().deleteAll();
        session.getAuthProfileMenuDao().deleteAll();
        session.getAuthSocialCompleteDao().deleteAll();
        session.getAuthentRegistrationDao().deleteAll();
        session.getAuthStructureDao().deleteAll();
        session.getAuthFieldDao().deleteAll();
        session.getAuthMultiLoginDao().deleteAll();
        session.getAuthMyVisitAutomaticReportDao().deleteAll();

        // false marks this as the top-level profile, not a multilogin one.
        saveAuthProfile(node, info, false);
    }

    /**
     * Saves one authentication profile from node. It is called once for the top level and again,
     * with isMultiLogin true, for each entry under multilogin.profiles, so the rows it writes
     * record which of the two they came from. The general settings row is written first because
     * most other rows take its profile id and entity as their link.
     */
    private void saveAuthProfile(JsonNode node, InfoEvent info, boolean isMultiLogin) throws IOException {

        // general
        AuthGeneral authGeneral = objectMapper.treeToValue(node, AuthGeneral.class);

        if (authGeneral != null) {

            // The event id comes from the application's current event, not from this mapper's
            // eventId.
            authGeneral.setIdEvent(Application.getInstance().getCurrentEventId());
            authGeneral.setIsMultiLogin(isMultiLogin);

            // Inserted early so later rows can reference it. Changes made to it afterwards are
            // saved by the update() at the end.
            session.getAuthGeneralDao().insertInTx(authGeneral);

            // clean social data on activated = false
            if (!BooleanUtils.orFalseIfNull(authGeneral.getActivated()) && session.getLnsEntityDao() != null) {

                // When authentication is off, or its flag is missing, stored social user data is
                // deleted: every LnsEntity row whose stringified user object is not null.
                session.getLnsEntityDao()
                        .queryBuilder()
                        .where(LnsEntityDao.Properties.StringifiedUserObject.isNotNull())
                        .buildDelete()
                        .executeDeleteWithoutDetachingEntities();
            }
        }

        // myvisit
        if (node.hasNonNull("myVisit")) {

            JsonNode objectNode = node.get("myVisit");
            AuthMyVisit myVisit = objectMapper.treeToValue(objectNode, AuthMyVisit.class);

            if (myVisit != null) {
                session.getAuthMyVisitDao().insertInTx(myVisit);
            }
        }

        // login
        if (node.hasNonNull("login")) {

            JsonNode objectNode = node.get("login");
            // The login also receives fields flattened from the nested forgotPwd object below.
            AuthLogin login = objectMapper.treeToValue(objectNode, AuthLogin.class);

            // forgotpwd
            if (objectNode.hasNonNull("forgotPwd")) {

                JsonNode forgotPwdNode = objectNode.get("forgotPwd");
                // label is read whenever forgotPwd is present, while type, url and desc are
                // optional.
                login.setForgotPwdLabel(forgotPwdNode.get("label").asText());
                if (forgotPwdNode.hasNonNull("type")) {
                    login.setForgotPwdType(forgotPwdNode.get("type").asText());
                }
                if (forgotPwdNode.hasNonNull("url")) {
                    login.setForgotPwdUrl(forgotPwdNode.get("url").asText());
                }
                if (forgotPwdNode.hasNonNull("desc")) {
                    login.setForgotPwdDesc(forgotPwdNode.get("desc").asText());
                }
            }

            if (objectNode.hasNonNull("connectors")) {

                JsonNode connectorsNode = objectNode.get("connectors");

                if (connectorsNode != null) {

                    // Connectors are stored as rows of their own and are not linked to the login
                    // or the profile here.
                    AuthLoginConnectors[] authLoginConnectors = objectMapper.treeToValue(connectorsNode, AuthLoginConnectors[].class);

                    if (!CollectionUtils.isEmptyArray(authLoginConnectors) && session.getAuthLoginConnectorsDao() != null) {

                        session.getAuthLoginConnectorsDao().insertInTx(authLoginConnectors);
                    }
                }
            }

            if (login != null) {
                if (authGeneral != null) {

                    // The login is linked to the general settings by profile id and by entity.
                    // With no general settings, the profile id stays as mapped.
                    login.setProfileId(authGeneral.getProfileId());
                }

                login.setAuthGeneral(authGeneral);
                login.setIsMultiLogin(isMultiLogin);

                session.getAuthLoginDao().insertInTx(login);
            }
        }

        // notLogged
        if (node.hasNonNull("notLogged")) {

            JsonNode objectNode = node.get("notLogged");
            AuthNotLogged notLogged = objectMapper.treeToValue(objectNode, AuthNotLogged.class);

            if (notLogged != null) {
                session.getAuthNotLoggedDao().insertInTx(notLogged);
            }
        }

        // design
        if (node.hasNonNull("design")) {

            JsonNode objectNode = node.get("design");

            AuthDesignProfile designProfile = objectMapper.treeToValue(objectNode, AuthDesignProfile.class);

            // Both id and event id are set to the current event id, so insertOrReplace keeps one
            // design row per event. When multilogin profiles also carry a design, each one
            // replaces the previous one, and the last profile processed wins over the top-level
            // design saved before them.
            designProfile.setId(Application.getInstance().getCurrentEventId());
            designProfile.setEventId(Application.getInstance().getCurrentEventId());
            designProfile.setAuthGeneral(authGeneral);

            session.getAuthDesignProfileDao().insertOrReplaceInTx(designProfile);
        }

        // menu
        if (node.hasNonNull("menu")) {

            JsonNode objectNode = node.get("menu");

            if (objectNode != null) {

                AuthProfileMenu[] profileMenu = objectMapper.treeToValue(objectNode, AuthProfileMenu[].class);

                if (!CollectionUtils.isEmptyArray(profileMenu)) {

                    // Every menu entry gets the same profile link and multilogin flag before the
                    // batch insert.
                    for (AuthProfileMenu authProfileMenu : profileMenu) {

                        if (authGeneral != null) {

                            authProfileMenu.setProfileId(authGeneral.getProfileId());
                        }

                        authProfileMenu.setAuthGeneral(authGeneral);
                        authProfileMenu.setIsMultiLogin(isMultiLogin);
                    }

                    session.getAuthProfileMenuDao().insertInTx(profileMenu);
                }
            }
        }

        // socialcomplete
        if (node.hasNonNull("socialComplete")) {

            JsonNode objectNode = node.get("socialComplete");
            AuthSocialComplete socialComplete = objectMapper.treeToValue(objectNode, AuthSocialComplete.class);
            // The social complete row is keyed by this event id, so insertOrReplace keeps a single
            // row.
            socialComplete.setId(String.valueOf(eventId));

            if (objectNode.hasNonNull("list")) {

                // Items are cleared only when a list is sent, and they are not linked to the
                // social complete row.
                session.getSocialCompleteItemDao().deleteAll();

                SocialCompleteItem[] socialCompleteItems = objectMapper.treeToValue(objectNode.get("list"), SocialCompleteItem[].class);

                if (socialCompleteItems != null && socialCompleteItems.length > 0) {
                    for (SocialCompleteItem socialCompleteItem : socialCompleteItems) {
                        // Items are inserted one at a time rather than in a batch transaction.
                        session.getSocialCompleteItemDao().insert(socialCompleteItem);
                    }
                }
            }

            // Saved after its items. Because the id is fixed to the event id, a multilogin
            // profile's socialComplete overwrites the one saved before it.
            session.getAuthSocialCompleteDao().insertOrReplace(socialComplete);
        }

        // registration
        if (node.hasNonNull("registration")) {

            JsonNode objectNode = node.get("registration");
            AuthentRegistration authentRegistration = objectMapper.treeToValue(objectNode, AuthentRegistration.class);

            // cgu
            if (objectNode.hasNonNull("cgu")) {

                JsonNode cguNode = objectNode.get("cgu");
                // label is read whenever cgu is present, while url and text are optional.
                authentRegistration.setCguLabel(cguNode.get("label").asText());
                if (cguNode.hasNonNull("url")) {
                    authentRegistration.setCguUrl(cguNode.get("url").asText());
                }

                if (cguNode.hasNonNull("text")) {
                    authentRegistration.setCguText(cguNode.get("text").asText());
                }
            }

            if (authentRegistration != null) {

                if (authGeneral != null) {

                    authentRegistration.setProfileId(authGeneral.getProfileId());
                }

                authentRegistration.setAuthGeneral(authGeneral);
                authentRegistration.setIsMultiLogin(isMultiLogin);

                session.getAuthentRegistrationDao().insertInTx(authentRegistration);
            }

            // structures
            JsonNode structuresNode = objectNode.get("structures");

            // Structures are read from the registration node even when the registration itself
            // maps to null; they are then linked to null.
            if (structuresNode != null) {

                AuthStructure[] authStructures = objectMapper.treeToValue(structuresNode, AuthStructure[].class);

                if (!CollectionUtils.isEmptyArray(authStructures)) {

                    for (int i = 0; i < authStructures.length; i++) {

                        // Index i pairs each mapped structure with its raw JSON node, relying on
                        // both following the array order. This lets the structure's fields be
                        // stored under that structure's _id.
                        JsonNode fieldsNode = structuresNode.get(i).get("fields");
                        saveAuthFields(fieldsNode, authStructures[i].get_id());
                        authStructures[i].setAuthentRegistration(authentRegistration);
                    }


                    // With insertOrReplace, a structure id sent by several profiles ends up as a
                    // single row, the last one written.
                    session.getAuthStructureDao().insertOrReplaceInTx(authStructures);
                }
            }
        }

        // authMenuItem
        if (node.hasNonNull("menuItemName")) {

            // menuItemName is set on the general settings already inserted and is persisted by the
            // update() at the end.
            if (authGeneral != null) {

                JsonNode menuItemNameNode = node.get("menuItemName");

                // With a per-language object, the value for info's language is used:
                // {"en":"Profile","fr":"Profil"} with language fr gives Profil. A plain string
                // fails this check and is used as is. An object lacking that language yields an
                // empty string from asText().
                if (menuItemNameNode.hasNonNull(info.getLang())) {
                    authGeneral.setMenuItemName(menuItemNameNode.get(info.getLang()).asText());
                } else {
                    // event is not localized
                    authGeneral.setMenuItemName(menuItemNameNode.asText());
                }
            }
        }

        // automatic report
        if (node.hasNonNull("myVisitAutomaticReport")) {

            JsonNode objectNode = node.get("myVisitAutomaticReport");

            AuthMyVisitAutomaticReport authMyVisitAutomaticReport = objectMapper.treeToValue(objectNode, AuthMyVisitAutomaticReport.class);

            if (authMyVisitAutomaticReport != null) {

                if (authGeneral != null) {

                    authMyVisitAutomaticReport.setProfileId(authGeneral.getProfileId());
                }

                authMyVisitAutomaticReport.setAuthGeneral(authGeneral);
                authMyVisitAutomaticReport.setIsMultiLogin(isMultiLogin);

                // Inserted with a plain insert, not the batch-transaction calls used by most other
                // sections.
                session.getAuthMyVisitAutomaticReportDao().insert(authMyVisitAutomaticReport);
            }
        }

        // multilogin
        if (node.hasNonNull("multilogin")) {

            JsonNode multilogin = node.get("multilogin");
            AuthMultiLogin authMultiLogin = objectMapper.treeToValue(multilogin, AuthMultiLogin.class);

            if (multilogin.hasNonNull("intro")) {

                JsonNode introNode = multilogin.get("intro");

                // The intro is localized the same way as menuItemName.
                if (introNode.hasNonNull(info.getLang())) {
                    authMultiLogin.setIntro(introNode.get(info.getLang()).asText());
                } else {
                    // event is not localized
                    authMultiLogin.setIntro(introNode.asText());
                }
            }

            if (multilogin.hasNonNull("profiles")) {

                JsonNode profilesNode = multilogin.get("profiles");

                if (profilesNode != null) {

                    // Each profile recurses with isMultiLogin true, so its rows are written before
                    // the AuthMultiLogin row below.
                    for (JsonNode profileNode : profilesNode) {

                        saveAuthProfile(profileNode, info, true);
                    }
                }
            }

            if (authMultiLogin != null) {

                session.getAuthMultiLoginDao().insertInTx(authMultiLogin);
            }
        }

        // persist changes made to the general settings after their insertion
        if (authGeneral != null) {

            // Needed because menuItemName may have been set after the insert; without update() the
            // stored row would lack it.
            authGeneral.update();
        }
    }

    /**
     * Stores one structure's fields, each tagged with structureId.
     */
    private void saveAuthFields(JsonNode node, String structureId) {

        // A structure with no fields key is skipped.
        if (node == null) {

            return;
        }

        AuthField[] fields;

        try {

            // A fields array that fails to map is ignored. Only this structure loses its fields,
            // and the remaining structures are still saved.
            fields = objectMapper.treeToValue(node, AuthField[].class);
        } catch (Exception e) {

            return;
        }

        if (CollectionUtils.isEmptyArray(fields)) {

            return;
        }

        for (AuthField field : fields) {

            field.setIdField(structureId);
        }

        session.getAuthFieldDao().insertInTx(fields);
    }

    /**
     * Replaces the GDPR settings. Consent comes from the JSON when sent, otherwise from the
     * version recorded for this event by getGdprVersionChecked.
     */
    private void saveGdpr(JsonNode node) throws IOException {

        // Cleared before mapping, so settings that map to null leave none stored.
        session.getGDPRDao().deleteAll();

        GDPR gdpr = objectMapper.treeToValue(node, GDPR.class);

        if (gdpr == null) {

            return;
        }

        if (node.hasNonNull("consent")) {

            gdpr.setConsent(node.get("consent").asBoolean());

        } else {

            // Without an explicit consent, consent holds only if the recorded version is above -1
            // and at least the current version. Recorded 3 with version 2 gives true, recorded 2
            // with version 3 gives false, and -1 gives false.
            gdpr.setConsent(Application.getInstance().getGdprVersionChecked(eventId) > -1
                    && Application.getInstance().getGdprVersionChecked(eventId) >= gdpr.getVersion());
        }

        session.getGDPRDao().insertInTx(gdpr);
    }

    /**
     * Applies deletions before inserts, so an id present in both delete and list ends up stored.
     */
    private void saveLists(JsonNode node) throws IOException {

        if (node == null) {

            return;
        }

        if (node.hasNonNull("delete")) {

            deleteListItems(node.get("delete"));
        }

        if (node.hasNonNull("list")) {

            saveListItems(node.get("list"));
        }
    }

    /**
     * Upserts the list items, then walks the raw nodes again to save each list's elements and tag
     * settings under its id.
     */
    private void saveListItems(JsonNode node) throws IOException {

        ListItem[] items = objectMapper.treeToValue(node, ListItem[].class);

        if (CollectionUtils.isEmptyArray(items)) {

            return;
        }

        // insertOrReplace lets a sent item overwrite a stored item with the same key instead of
        // failing.
        session.getListItemDao().insertOrReplaceInTx(items);

        for (JsonNode listNode : CollectionUtils.iterableOf(node.elements())) {

            // Every list node must have an id. Its text becomes the key under which the list's
            // elements and tag settings are stored.
            String elementId = listNode.get("id").asText();

            // elements
            if (listNode.hasNonNull("elements")) {

                saveListElements(listNode.get("elements"), elementId);
            }

            // tagSettings
            if (listNode.hasNonNull("tagSettings")) {

                saveTagSettings(listNode.get("tagSettings"), elementId);
            }
        }
    }

    /**
     * Saves the elements of one list under listId, either after clearing them or by merging into
     * the stored ones.
     */
    private void saveListElements(JsonNode node, String listId) throws IOException {

        // clear the list's elements when replacing or when no version is stored
        if (replaceExisting || Application.getInstance().getStoredVersion(eventId) < 0) {

            session.getListElementDao().
                    queryBuilder()
                    .where(ListElementDao.Properties.ElementId.eq(listId))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }

        // elements
        for (JsonNode listElementNode : CollectionUtils.iterableOf(node.elements())) {

            // Each element is mapped from its own node, then tied to its list by the list id.
            ListElement listElement = objectMapper.treeToValue(listElementNode, ListElement.class);

            listElement.setElementId(listId);

            // When the delete above did not run, this merges: elements with a matching key are
            // overwritten, and stored elements that were not sent stay.
            session.getListElementDao().insertOrReplace(listElement);
        }
    }

    /**
     * Saves one list's tag settings under listId.
     */
    private void saveTagSettings(JsonNode node, String listId) throws IOException {

        // set TagSettings
        if (replaceExisting) {

            // Unlike list elements, tag settings are cleared only when replaceExisting is set, not
            // when no version is stored.
            session.getTagSettingsDao()
                    .queryBuilder().where(TagSettingsDao.Properties.IdList.eq(listId))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }

        TagSettings tagSettings = objectMapper.treeToValue(node, TagSettings.class);

        if (tagSettings == null) {

            return;
        }

        tagSettings.setIdList(listId);
        // insertOrReplace overwrites a stored row with the same key, so without replaceExisting
        // the new settings are merged with the stored ones.
        session.getTagSettingsDao().insertOrReplace(tagSettings);
    }

    /**
     * Removes list items by key, reading the ids from an array of strings.
     */
    private void deleteListItems(JsonNode node) throws IOException {

        String[] ids = objectMapper.treeToValue(node, String[].class);

        if (CollectionUtils.isEmptyArray(ids)) {

            return;
        }

        for (String id : ids) {

            // deleteByKey on an id that is not stored deletes nothing, so unknown ids are
            // harmless.
            session.getListItemDao().deleteByKey(id);
        }
    }
}
