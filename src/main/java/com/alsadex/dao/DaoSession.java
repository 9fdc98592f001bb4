/*
 * Builds one greenDAO session over an Android SQLite database and keeps, for each of 142 entity
 * types, a private DaoConfig copy and the DAO built on it. The constructor works in three passes.
 * It clones each template config from the supplied map and gives the copy an identity scope of the
 * requested type. It then builds each DAO from its copy and this session, and finally registers
 * each DAO under its entity class with the base session. Callers then reach the DAOs through
 * getters, drop every cached entity object with clear, or empty every table with deleteAllData.
 */
package com.alsadex.dao;

import android.database.sqlite.SQLiteDatabase;

import com.alsadex.models.ALnsEntityCategory;
import com.alsadex.models.AMediaCate;
import com.alsadex.models.Account;
import com.alsadex.models.AccountProfile;
import com.alsadex.models.Advert;
import com.alsadex.models.AdvertCampaign;
import com.alsadex.models.AdvertConfig;
import com.alsadex.models.AgendaDesign;
import com.alsadex.models.AttendeeDirectoryModule;
import com.alsadex.models.AttendeeDirectorySettings;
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
import com.alsadex.models.Background;
import com.alsadex.models.BackgroundItem;
import com.alsadex.models.Badge;
import com.alsadex.models.BadgeStructure;
import com.alsadex.models.BeaconModule;
import com.alsadex.models.BeaconTrigger;
import com.alsadex.models.Booth;
import com.alsadex.models.BottomNavigation;
import com.alsadex.models.BottomNavigationItem;
import com.alsadex.models.BottomNavigationParent;
import com.alsadex.models.CategoryMedia;
import com.alsadex.models.Collect;
import com.alsadex.models.CollectModules;
import com.alsadex.models.Comment;
import com.alsadex.models.Component;
import com.alsadex.models.ComponentData;
import com.alsadex.models.ComponentFooter;
import com.alsadex.models.ComponentHeader;
import com.alsadex.models.ComponentPageModule;
import com.alsadex.models.Container;
import com.alsadex.models.Credits;
import com.alsadex.models.Design;
import com.alsadex.models.DesignListCat;
import com.alsadex.models.DesignListLns;
import com.alsadex.models.DesignSheetLns;
import com.alsadex.models.Download;
import com.alsadex.models.Encounter;
import com.alsadex.models.EventsLauncherModule;
import com.alsadex.models.ExternalEvent;
import com.alsadex.models.FileObject;
import com.alsadex.models.GDPR;
import com.alsadex.models.HomeButton;
import com.alsadex.models.HomeTopButton;
import com.alsadex.models.Info;
import com.alsadex.models.InfoEvent;
import com.alsadex.models.LeadsEncounter;
import com.alsadex.models.LeadsExport;
import com.alsadex.models.LeadsExportFormat;
import com.alsadex.models.LeadsModule;
import com.alsadex.models.LeadsQRCode;
import com.alsadex.models.LeadsQRCodeEncrypt;
import com.alsadex.models.LeadsQRCodeEncryptArguments;
import com.alsadex.models.LeadsQRCodeFields;
import com.alsadex.models.LeadsQualifier;
import com.alsadex.models.LeadsQualifierQualifiers;
import com.alsadex.models.LeadsSettings;
import com.alsadex.models.LeadsSettingsAskForId;
import com.alsadex.models.LeadsSettingsCityTracker;
import com.alsadex.models.LeadsSettingsExport;
import com.alsadex.models.LeadsSettingsLeads;
import com.alsadex.models.LeadsSettingsQualifier;
import com.alsadex.models.LeadsSettingsScan;
import com.alsadex.models.LeadsSettingsSynchro;
import com.alsadex.models.ListElement;
import com.alsadex.models.ListItem;
import com.alsadex.models.LnsAction;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.models.LnsMarker;
import com.alsadex.models.LnsModule;
import com.alsadex.models.LnsSection;
import com.alsadex.models.LnsSettings;
import com.alsadex.models.LnsSort;
import com.alsadex.models.LnsStructure;
import com.alsadex.models.LnsStructureParams;
import com.alsadex.models.LocsObject;
import com.alsadex.models.MapHDMobilMapJsonMap;
import com.alsadex.models.MapHDMobilMapJsonRoot;
import com.alsadex.models.MapHDMobilMapJsonVersions;
import com.alsadex.models.MapHDMobilModule;
import com.alsadex.models.MapLocation;
import com.alsadex.models.MapModule;
import com.alsadex.models.Media;
import com.alsadex.models.MediaModule;
import com.alsadex.models.MenuTemplate;
import com.alsadex.models.MvLns;
import com.alsadex.models.MvLnsAnnotationNote;
import com.alsadex.models.MvLnsAudioNote;
import com.alsadex.models.MvLnsPhotoNote;
import com.alsadex.models.MvLnsVideoNote;
import com.alsadex.models.MvLnsWrittenNote;
import com.alsadex.models.MvMapTour;
import com.alsadex.models.MyAgenda;
import com.alsadex.models.MyAgendaEvent;
import com.alsadex.models.MyAgendaForm;
import com.alsadex.models.MyAgendaGroup;
import com.alsadex.models.MyAgendaV4Module;
import com.alsadex.models.NetworkItem;
import com.alsadex.models.Partner;
import com.alsadex.models.Photobooth;
import com.alsadex.models.PhotoboothPicture;
import com.alsadex.models.Plan;
import com.alsadex.models.Poi;
import com.alsadex.models.ProfileBadge;
import com.alsadex.models.ProfileSettings;
import com.alsadex.models.PushNotification;
import com.alsadex.models.Redirect;
import com.alsadex.models.RootData;
import com.alsadex.models.Segments;
import com.alsadex.models.SocialCompleteItem;
import com.alsadex.models.Splash;
import com.alsadex.models.Startup;
import com.alsadex.models.Stat;
import com.alsadex.models.Statistic;
import com.alsadex.models.StructureParamsBinds;
import com.alsadex.models.TagSettings;
import com.alsadex.models.Timeline;
import com.alsadex.models.TimelineDesignBonjourCard;
import com.alsadex.models.TimelineDesignBonjourHome;
import com.alsadex.models.TimelineDesignFeed;
import com.alsadex.models.TimelineSettingsOptions;
import com.alsadex.models.TopBar;
import com.alsadex.models.TopBarItem;
import com.alsadex.models.Visit;
import com.alsadex.models.Wall;
import com.alsadex.models.Waypoint;
import com.alsadex.models.WebLinkModule;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.identityscope.IdentityScopeType;

import java.util.Map;

/**
 * Extends greenDAO's AbstractDaoSession, which keeps the database handle and the class-to-DAO map
 * that registerDao fills. The session's generic entity methods, such as insert, load or
 * queryBuilder given an entity class, find their DAO in that map. Each entity type appears in
 * seven matching places: a config field, a DAO field, a clone block, a construction line, a
 * registration, a line in clear and a line in deleteAllData, plus a getter. Because the fields are
 * final, the compiler rejects a missing clone or construction line. A missing registration, clear
 * line or delete line still compiles and fails only that path.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the template configs, one per entity type, each assigned once in the
     * constructor. A copy carries the table mapping and the identity scope its DAO works with, so
     * clear can empty a DAO's cache by reaching the config instead of the DAO. They stay private,
     * and other code reaches the data only through the DAO getters.
     */
    private final DaoConfig rootDataDaoConfig;
    private final DaoConfig infoEventDaoConfig;
    /**
     * The run of configs for the Auth types, with SocialCompleteItem among them. Field order means
     * nothing to the code, because every lookup goes by class literal. The same order is repeated
     * in the constructor, clear and deleteAllData, so the lists can be compared entry by entry
     * when a type is added or removed.
     */
    private final DaoConfig authGeneralDaoConfig;
    private final DaoConfig authDesignProfileDaoConfig;
    private final DaoConfig authNotLoggedDaoConfig;
    private final DaoConfig authMyVisitDaoConfig;
    private final DaoConfig authLoginDaoConfig;
    private final DaoConfig authLoginConnectorsDaoConfig;
    private final DaoConfig authentRegistrationDaoConfig;
    private final DaoConfig authStructureDaoConfig;
    private final DaoConfig authFieldDaoConfig;
    private final DaoConfig authProfileMenuDaoConfig;
    private final DaoConfig authSocialCompleteDaoConfig;
    private final DaoConfig socialCompleteItemDaoConfig;
    private final DaoConfig authMultiLoginDaoConfig;
    private final DaoConfig authMyVisitAutomaticReportDaoConfig;
    /**
     * Navigation configs, TopBar and TopBarItem followed by the three BottomNavigation types. Each
     * type has a config and scope of its own. Deleting one type's rows through its DAO therefore
     * clears only that type's cache and leaves the caches of the neighbouring types as they were.
     */
    private final DaoConfig topBarDaoConfig;
    private final DaoConfig topBarItemDaoConfig;
    private final DaoConfig bottomNavigationDaoConfig;
    private final DaoConfig bottomNavigationParentDaoConfig;
    private final DaoConfig bottomNavigationItemDaoConfig;
    private final DaoConfig splashDaoConfig;
    private final DaoConfig gDPRDaoConfig;
    private final DaoConfig designDaoConfig;
    private final DaoConfig menuTemplateDaoConfig;
    private final DaoConfig homeButtonDaoConfig;
    private final DaoConfig homeTopButtonDaoConfig;
    private final DaoConfig infoDaoConfig;
    private final DaoConfig partnerDaoConfig;
    private final DaoConfig visitDaoConfig;
    private final DaoConfig collectDaoConfig;
    private final DaoConfig collectModulesDaoConfig;
    private final DaoConfig encounterDaoConfig;
    /**
     * Encounter and LeadsEncounter are separate entity types here, each with its own config and
     * scope, and this class never links them. A lookup or delete on one never reaches the other.
     */
    private final DaoConfig leadsEncounterDaoConfig;
    private final DaoConfig badgeDaoConfig;
    private final DaoConfig statDaoConfig;
    private final DaoConfig networkItemDaoConfig;
    /**
     * The four MyAgenda configs. MyAgendaV4Module, further down, is a different entity type with
     * its own config, and this class treats the two independently.
     */
    private final DaoConfig myAgendaDaoConfig;
    private final DaoConfig myAgendaFormDaoConfig;
    private final DaoConfig myAgendaGroupDaoConfig;
    private final DaoConfig myAgendaEventDaoConfig;
    private final DaoConfig accountDaoConfig;
    private final DaoConfig downloadDaoConfig;
    private final DaoConfig pushNotificationDaoConfig;
    private final DaoConfig startupDaoConfig;
    private final DaoConfig eventsLauncherModuleDaoConfig;
    private final DaoConfig externalEventDaoConfig;
    private final DaoConfig commentDaoConfig;
    private final DaoConfig mvMapTourDaoConfig;
    private final DaoConfig redirectDaoConfig;
    private final DaoConfig listItemDaoConfig;
    private final DaoConfig listElementDaoConfig;
    private final DaoConfig tagSettingsDaoConfig;
    private final DaoConfig advertCampaignDaoConfig;
    private final DaoConfig advertDaoConfig;
    private final DaoConfig advertConfigDaoConfig;
    private final DaoConfig photoboothDaoConfig;
    private final DaoConfig photoboothPictureDaoConfig;
    private final DaoConfig statisticDaoConfig;
    /**
     * The Lns run, from LnsModule to LnsSettings, with StructureParamsBinds, BadgeStructure,
     * ProfileSettings and ProfileBadge interleaved. Each keeps its own config, so reordering these
     * declarations has no effect on behaviour.
     */
    private final DaoConfig lnsModuleDaoConfig;
    private final DaoConfig lnsStructureDaoConfig;
    private final DaoConfig lnsActionDaoConfig;
    private final DaoConfig lnsSectionDaoConfig;
    private final DaoConfig lnsStructureParamsDaoConfig;
    private final DaoConfig structureParamsBindsDaoConfig;
    private final DaoConfig badgeStructureDaoConfig;
    private final DaoConfig lnsFieldDescriptionDaoConfig;
    private final DaoConfig lnsEntityDaoConfig;
    private final DaoConfig lnsFieldDaoConfig;
    private final DaoConfig profileSettingsDaoConfig;
    private final DaoConfig profileBadgeDaoConfig;
    private final DaoConfig lnsCategoryDaoConfig;
    private final DaoConfig lnsSettingsDaoConfig;
    private final DaoConfig segmentsDaoConfig;
    private final DaoConfig designListLnsDaoConfig;
    private final DaoConfig designListCatDaoConfig;
    private final DaoConfig designSheetLnsDaoConfig;
    /**
     * MvLns and its five note types: audio, video, photo, annotation and written. Deleting through
     * the MvLns DAO alone does not touch the note tables. deleteAllData reaches them only because
     * each note type has its own line there.
     */
    private final DaoConfig mvLnsDaoConfig;
    private final DaoConfig mvLnsAudioNoteDaoConfig;
    private final DaoConfig mvLnsVideoNoteDaoConfig;
    private final DaoConfig mvLnsPhotoNoteDaoConfig;
    private final DaoConfig mvLnsAnnotationNoteDaoConfig;
    private final DaoConfig mvLnsWrittenNoteDaoConfig;
    private final DaoConfig fileObjectDaoConfig;
    private final DaoConfig locsObjectDaoConfig;
    private final DaoConfig lnsSortDaoConfig;
    private final DaoConfig lnsMarkerDaoConfig;
    private final DaoConfig accountProfileDaoConfig;
    private final DaoConfig aLnsEntityCategoryDaoConfig;
    private final DaoConfig mapModuleDaoConfig;
    private final DaoConfig poiDaoConfig;
    private final DaoConfig mapLocationDaoConfig;
    private final DaoConfig planDaoConfig;
    private final DaoConfig boothDaoConfig;
    private final DaoConfig wallDaoConfig;
    private final DaoConfig waypointDaoConfig;
    /**
     * Seventeen configs for the Leads module and its settings, QR code, qualifier and export
     * types, the largest single run in the class. The same seventeen appear in the same order in
     * the clone pass, the construction pass, the registrations, clear and deleteAllData.
     */
    private final DaoConfig leadsModuleDaoConfig;
    private final DaoConfig leadsSettingsDaoConfig;
    private final DaoConfig leadsSettingsScanDaoConfig;
    private final DaoConfig leadsSettingsLeadsDaoConfig;
    private final DaoConfig leadsSettingsQualifierDaoConfig;
    private final DaoConfig leadsSettingsExportDaoConfig;
    private final DaoConfig leadsSettingsSynchroDaoConfig;
    private final DaoConfig leadsSettingsAskForIdDaoConfig;
    private final DaoConfig leadsSettingsCityTrackerDaoConfig;
    private final DaoConfig leadsQRCodeDaoConfig;
    private final DaoConfig leadsQRCodeFieldsDaoConfig;
    private final DaoConfig leadsQRCodeEncryptDaoConfig;
    private final DaoConfig leadsQRCodeEncryptArgumentsDaoConfig;
    private final DaoConfig leadsQualifierDaoConfig;
    private final DaoConfig leadsQualifierQualifiersDaoConfig;
    private final DaoConfig leadsExportDaoConfig;
    private final DaoConfig leadsExportFormatDaoConfig;
    private final DaoConfig myAgendaV4ModuleDaoConfig;
    private final DaoConfig attendeeDirectoryModuleDaoConfig;
    private final DaoConfig attendeeDirectorySettingsDaoConfig;
    /**
     * ComponentPageModule, Container and the four Component types. Each is cloned from the map
     * under its own DAO class, so the map needs six distinct entries for this group alone.
     */
    private final DaoConfig componentPageModuleDaoConfig;
    private final DaoConfig containerDaoConfig;
    private final DaoConfig componentDaoConfig;
    private final DaoConfig componentHeaderDaoConfig;
    private final DaoConfig componentFooterDaoConfig;
    private final DaoConfig componentDataDaoConfig;
    private final DaoConfig agendaDesignDaoConfig;
    private final DaoConfig backgroundDaoConfig;
    private final DaoConfig backgroundItemDaoConfig;
    /**
     * The four MapHDMobil configs, module, JSON root, JSON map and JSON versions, kept as separate
     * types, each with its own cache.
     */
    private final DaoConfig mapHDMobilModuleDaoConfig;
    private final DaoConfig mapHDMobilMapJsonRootDaoConfig;
    private final DaoConfig mapHDMobilMapJsonMapDaoConfig;
    private final DaoConfig mapHDMobilMapJsonVersionsDaoConfig;
    private final DaoConfig beaconModuleDaoConfig;
    private final DaoConfig beaconTriggerDaoConfig;
    private final DaoConfig webLinkModuleDaoConfig;
    /**
     * Media configs. The field names lower only the first letter of the class name
     * (aMediaCateDaoConfig, like gDPRDaoConfig and aLnsEntityCategoryDaoConfig), while the
     * matching getters keep the class name whole.
     */
    private final DaoConfig mediaModuleDaoConfig;
    private final DaoConfig mediaDaoConfig;
    private final DaoConfig categoryMediaDaoConfig;
    private final DaoConfig aMediaCateDaoConfig;
    private final DaoConfig creditsDaoConfig;
    /**
     * The five Timeline configs close the list. They are also last in every later list, which is
     * where a newly added type would normally go to keep the lists aligned.
     */
    private final DaoConfig timelineDaoConfig;
    private final DaoConfig timelineDesignFeedDaoConfig;
    private final DaoConfig timelineDesignBonjourHomeDaoConfig;
    private final DaoConfig timelineDesignBonjourCardDaoConfig;
    private final DaoConfig timelineSettingsOptionsDaoConfig;

    /**
     * The DAOs, one per config above, each built once in the constructor and returned unchanged by
     * its getter. Every caller of a getter on one session therefore shares the same DAO object
     * and, through its config, the same cache. The fields are final and never rebuilt, so DAOs
     * with a different scope type need a new DaoSession.
     */
    private final RootDataDao rootDataDao;
    private final InfoEventDao infoEventDao;
    private final AuthGeneralDao authGeneralDao;
    private final AuthDesignProfileDao authDesignProfileDao;
    private final AuthNotLoggedDao authNotLoggedDao;
    private final AuthMyVisitDao authMyVisitDao;
    private final AuthLoginDao authLoginDao;
    private final AuthLoginConnectorsDao authLoginConnectorsDao;
    private final AuthentRegistrationDao authentRegistrationDao;
    private final AuthStructureDao authStructureDao;
    private final AuthFieldDao authFieldDao;
    private final AuthProfileMenuDao authProfileMenuDao;
    private final AuthSocialCompleteDao authSocialCompleteDao;
    private final SocialCompleteItemDao socialCompleteItemDao;
    private final AuthMultiLoginDao authMultiLoginDao;
    private final AuthMyVisitAutomaticReportDao authMyVisitAutomaticReportDao;
    private final TopBarDao topBarDao;
    private final TopBarItemDao topBarItemDao;
    private final BottomNavigationDao bottomNavigationDao;
    private final BottomNavigationParentDao bottomNavigationParentDao;
    private final BottomNavigationItemDao bottomNavigationItemDao;
    private final SplashDao splashDao;
    private final GDPRDao gDPRDao;
    private final DesignDao designDao;
    private final MenuTemplateDao menuTemplateDao;
    private final HomeButtonDao homeButtonDao;
    private final HomeTopButtonDao homeTopButtonDao;
    private final InfoDao infoDao;
    private final PartnerDao partnerDao;
    private final VisitDao visitDao;
    private final CollectDao collectDao;
    private final CollectModulesDao collectModulesDao;
    private final EncounterDao encounterDao;
    private final LeadsEncounterDao leadsEncounterDao;
    private final BadgeDao badgeDao;
    private final StatDao statDao;
    private final NetworkItemDao networkItemDao;
    private final MyAgendaDao myAgendaDao;
    private final MyAgendaFormDao myAgendaFormDao;
    private final MyAgendaGroupDao myAgendaGroupDao;
    private final MyAgendaEventDao myAgendaEventDao;
    private final AccountDao accountDao;
    private final DownloadDao downloadDao;
    private final PushNotificationDao pushNotificationDao;
    private final StartupDao startupDao;
    private final EventsLauncherModuleDao eventsLauncherModuleDao;
    private final ExternalEventDao externalEventDao;
    private final CommentDao commentDao;
    private final MvMapTourDao mvMapTourDao;
    private final RedirectDao redirectDao;
    private final ListItemDao listItemDao;
    private final ListElementDao listElementDao;
    private final TagSettingsDao tagSettingsDao;
    private final AdvertCampaignDao advertCampaignDao;
    private final AdvertDao advertDao;
    private final AdvertConfigDao advertConfigDao;
    private final PhotoboothDao photoboothDao;
    private final PhotoboothPictureDao photoboothPictureDao;
    private final StatisticDao statisticDao;
    /**
     * Lns DAO fields. Each is typed by its concrete DAO class, so a getter hands callers the
     * type's own query methods and not just the AbstractDao base.
     */
    private final LnsModuleDao lnsModuleDao;
    private final LnsStructureDao lnsStructureDao;
    private final LnsActionDao lnsActionDao;
    private final LnsSectionDao lnsSectionDao;
    private final LnsStructureParamsDao lnsStructureParamsDao;
    private final StructureParamsBindsDao structureParamsBindsDao;
    private final BadgeStructureDao badgeStructureDao;
    private final LnsFieldDescriptionDao lnsFieldDescriptionDao;
    private final LnsEntityDao lnsEntityDao;
    private final LnsFieldDao lnsFieldDao;
    private final ProfileSettingsDao profileSettingsDao;
    private final ProfileBadgeDao profileBadgeDao;
    private final LnsCategoryDao lnsCategoryDao;
    private final LnsSettingsDao lnsSettingsDao;
    private final SegmentsDao segmentsDao;
    private final DesignListLnsDao designListLnsDao;
    private final DesignListCatDao designListCatDao;
    private final DesignSheetLnsDao designSheetLnsDao;
    private final MvLnsDao mvLnsDao;
    private final MvLnsAudioNoteDao mvLnsAudioNoteDao;
    private final MvLnsVideoNoteDao mvLnsVideoNoteDao;
    private final MvLnsPhotoNoteDao mvLnsPhotoNoteDao;
    private final MvLnsAnnotationNoteDao mvLnsAnnotationNoteDao;
    private final MvLnsWrittenNoteDao mvLnsWrittenNoteDao;
    private final FileObjectDao fileObjectDao;
    private final LocsObjectDao locsObjectDao;
    private final LnsSortDao lnsSortDao;
    private final LnsMarkerDao lnsMarkerDao;
    private final AccountProfileDao accountProfileDao;
    private final ALnsEntityCategoryDao aLnsEntityCategoryDao;
    private final MapModuleDao mapModuleDao;
    private final PoiDao poiDao;
    private final MapLocationDao mapLocationDao;
    private final PlanDao planDao;
    private final BoothDao boothDao;
    private final WallDao wallDao;
    private final WaypointDao waypointDao;
    /**
     * The seventeen Leads DAO fields, matching the seventeen configs one to one and in the same
     * order.
     */
    private final LeadsModuleDao leadsModuleDao;
    private final LeadsSettingsDao leadsSettingsDao;
    private final LeadsSettingsScanDao leadsSettingsScanDao;
    private final LeadsSettingsLeadsDao leadsSettingsLeadsDao;
    private final LeadsSettingsQualifierDao leadsSettingsQualifierDao;
    private final LeadsSettingsExportDao leadsSettingsExportDao;
    private final LeadsSettingsSynchroDao leadsSettingsSynchroDao;
    private final LeadsSettingsAskForIdDao leadsSettingsAskForIdDao;
    private final LeadsSettingsCityTrackerDao leadsSettingsCityTrackerDao;
    private final LeadsQRCodeDao leadsQRCodeDao;
    private final LeadsQRCodeFieldsDao leadsQRCodeFieldsDao;
    private final LeadsQRCodeEncryptDao leadsQRCodeEncryptDao;
    private final LeadsQRCodeEncryptArgumentsDao leadsQRCodeEncryptArgumentsDao;
    private final LeadsQualifierDao leadsQualifierDao;
    private final LeadsQualifierQualifiersDao leadsQualifierQualifiersDao;
    private final LeadsExportDao leadsExportDao;
    private final LeadsExportFormatDao leadsExportFormatDao;
    private final MyAgendaV4ModuleDao myAgendaV4ModuleDao;
    private final AttendeeDirectoryModuleDao attendeeDirectoryModuleDao;
    private final AttendeeDirectorySettingsDao attendeeDirectorySettingsDao;
    private final ComponentPageModuleDao componentPageModuleDao;
    private final ContainerDao containerDao;
    private final ComponentDao componentDao;
    private final ComponentHeaderDao componentHeaderDao;
    private final ComponentFooterDao componentFooterDao;
    private final ComponentDataDao componentDataDao;
    private final AgendaDesignDao agendaDesignDao;
    private final BackgroundDao backgroundDao;
    private final BackgroundItemDao backgroundItemDao;
    private final MapHDMobilModuleDao mapHDMobilModuleDao;
    private final MapHDMobilMapJsonRootDao mapHDMobilMapJsonRootDao;
    private final MapHDMobilMapJsonMapDao mapHDMobilMapJsonMapDao;
    private final MapHDMobilMapJsonVersionsDao mapHDMobilMapJsonVersionsDao;
    private final BeaconModuleDao beaconModuleDao;
    private final BeaconTriggerDao beaconTriggerDao;
    private final WebLinkModuleDao webLinkModuleDao;
    private final MediaModuleDao mediaModuleDao;
    private final MediaDao mediaDao;
    private final CategoryMediaDao categoryMediaDao;
    private final AMediaCateDao aMediaCateDao;
    private final CreditsDao creditsDao;
    private final TimelineDao timelineDao;
    private final TimelineDesignFeedDao timelineDesignFeedDao;
    private final TimelineDesignBonjourHomeDao timelineDesignBonjourHomeDao;
    private final TimelineDesignBonjourCardDao timelineDesignBonjourCardDao;
    private final TimelineSettingsOptionsDao timelineSettingsOptionsDao;

    /**
     * Takes the database, the identity scope type to apply, and a map from DAO class to a template
     * DaoConfig. The map must hold an entry for every DAO class named below. For a missing entry,
     * get returns null and the clone call on it throws NullPointerException, so no session is
     * built. The one type is applied to every config alike, so a single session cannot mix cached
     * and uncached tables.
     */
    public DaoSession(final SQLiteDatabase db, IdentityScopeType type,
            final Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        // Hands the database to AbstractDaoSession first, as Java requires of a super call. The
        // base class uses the handle for its own helpers such as runInTx.
        super(db);

        // First pass, config setup. clone gives this session a DaoConfig of its own, so the
        // template in the map is left as it was and other sessions built from the same map keep
        // separate caches. Calling initIdentityScope on the template itself would instead tie
        // every such session to one cache.
        this.rootDataDaoConfig = daoConfigMap.get(RootDataDao.class).clone();
        // The scope must exist before the DAO is constructed, because an AbstractDao takes its
        // identity scope from the config when it is created. That is why this whole pass runs
        // before the construction pass. A scope set up afterwards would not be seen by an already
        // built DAO.
        this.rootDataDaoConfig.initIdentityScope(type);

        // Each block touches only its own config, so the order of blocks within this pass does not
        // change behaviour. What matters is that the whole pass finishes before any DAO is built.
        this.infoEventDaoConfig = daoConfigMap.get(InfoEventDao.class).clone();
        this.infoEventDaoConfig.initIdentityScope(type);

        this.authGeneralDaoConfig = daoConfigMap.get(AuthGeneralDao.class).clone();
        this.authGeneralDaoConfig.initIdentityScope(type);

        this.authDesignProfileDaoConfig = daoConfigMap.get(AuthDesignProfileDao.class).clone();
        this.authDesignProfileDaoConfig.initIdentityScope(type);

        this.authNotLoggedDaoConfig = daoConfigMap.get(AuthNotLoggedDao.class).clone();
        this.authNotLoggedDaoConfig.initIdentityScope(type);

        this.authMyVisitDaoConfig = daoConfigMap.get(AuthMyVisitDao.class).clone();
        this.authMyVisitDaoConfig.initIdentityScope(type);

        this.authLoginDaoConfig = daoConfigMap.get(AuthLoginDao.class).clone();
        this.authLoginDaoConfig.initIdentityScope(type);

        this.authLoginConnectorsDaoConfig = daoConfigMap.get(AuthLoginConnectorsDao.class).clone();
        this.authLoginConnectorsDaoConfig.initIdentityScope(type);

        // The key is a Class object and map lookup matches it exactly. A DAO class the map was
        // filled under, but not named here, is ignored, and a class named here but absent from the
        // map yields null.
        this.authentRegistrationDaoConfig = daoConfigMap.get(AuthentRegistrationDao.class).clone();
        this.authentRegistrationDaoConfig.initIdentityScope(type);

        this.authStructureDaoConfig = daoConfigMap.get(AuthStructureDao.class).clone();
        this.authStructureDaoConfig.initIdentityScope(type);

        this.authFieldDaoConfig = daoConfigMap.get(AuthFieldDao.class).clone();
        this.authFieldDaoConfig.initIdentityScope(type);

        this.authProfileMenuDaoConfig = daoConfigMap.get(AuthProfileMenuDao.class).clone();
        this.authProfileMenuDaoConfig.initIdentityScope(type);

        this.authSocialCompleteDaoConfig = daoConfigMap.get(AuthSocialCompleteDao.class).clone();
        this.authSocialCompleteDaoConfig.initIdentityScope(type);

        // SocialCompleteItem is looked up under its own DAO class even though it sits in the Auth
        // run. Its place in this list has no effect on which template it gets.
        this.socialCompleteItemDaoConfig = daoConfigMap.get(SocialCompleteItemDao.class).clone();
        this.socialCompleteItemDaoConfig.initIdentityScope(type);

        this.authMultiLoginDaoConfig = daoConfigMap.get(AuthMultiLoginDao.class).clone();
        this.authMultiLoginDaoConfig.initIdentityScope(type);

        this.authMyVisitAutomaticReportDaoConfig = daoConfigMap.get(AuthMyVisitAutomaticReportDao.class).clone();
        this.authMyVisitAutomaticReportDaoConfig.initIdentityScope(type);

        this.topBarDaoConfig = daoConfigMap.get(TopBarDao.class).clone();
        this.topBarDaoConfig.initIdentityScope(type);

        this.topBarItemDaoConfig = daoConfigMap.get(TopBarItemDao.class).clone();
        this.topBarItemDaoConfig.initIdentityScope(type);

        this.bottomNavigationDaoConfig = daoConfigMap.get(BottomNavigationDao.class).clone();
        this.bottomNavigationDaoConfig.initIdentityScope(type);

        this.bottomNavigationParentDaoConfig = daoConfigMap.get(BottomNavigationParentDao.class).clone();
        this.bottomNavigationParentDaoConfig.initIdentityScope(type);

        this.bottomNavigationItemDaoConfig = daoConfigMap.get(BottomNavigationItemDao.class).clone();
        this.bottomNavigationItemDaoConfig.initIdentityScope(type);

        this.splashDaoConfig = daoConfigMap.get(SplashDao.class).clone();
        this.splashDaoConfig.initIdentityScope(type);

        // The field spelling gDPRDaoConfig has to match across the declaration, this block, the
        // construction line and clear. A typo in a final field's assignment is caught at compile
        // time, but a typo that names another config is not.
        this.gDPRDaoConfig = daoConfigMap.get(GDPRDao.class).clone();
        this.gDPRDaoConfig.initIdentityScope(type);

        this.designDaoConfig = daoConfigMap.get(DesignDao.class).clone();
        this.designDaoConfig.initIdentityScope(type);

        this.menuTemplateDaoConfig = daoConfigMap.get(MenuTemplateDao.class).clone();
        this.menuTemplateDaoConfig.initIdentityScope(type);

        this.homeButtonDaoConfig = daoConfigMap.get(HomeButtonDao.class).clone();
        this.homeButtonDaoConfig.initIdentityScope(type);

        this.homeTopButtonDaoConfig = daoConfigMap.get(HomeTopButtonDao.class).clone();
        this.homeTopButtonDaoConfig.initIdentityScope(type);

        this.infoDaoConfig = daoConfigMap.get(InfoDao.class).clone();
        this.infoDaoConfig.initIdentityScope(type);

        this.partnerDaoConfig = daoConfigMap.get(PartnerDao.class).clone();
        this.partnerDaoConfig.initIdentityScope(type);

        this.visitDaoConfig = daoConfigMap.get(VisitDao.class).clone();
        this.visitDaoConfig.initIdentityScope(type);

        this.collectDaoConfig = daoConfigMap.get(CollectDao.class).clone();
        this.collectDaoConfig.initIdentityScope(type);

        this.collectModulesDaoConfig = daoConfigMap.get(CollectModulesDao.class).clone();
        this.collectModulesDaoConfig.initIdentityScope(type);

        this.encounterDaoConfig = daoConfigMap.get(EncounterDao.class).clone();
        this.encounterDaoConfig.initIdentityScope(type);

        // LeadsEncounter gets a template of its own, distinct from Encounter's, so a change to
        // either template's table mapping affects only that type.
        this.leadsEncounterDaoConfig = daoConfigMap.get(LeadsEncounterDao.class).clone();
        this.leadsEncounterDaoConfig.initIdentityScope(type);

        this.badgeDaoConfig = daoConfigMap.get(BadgeDao.class).clone();
        this.badgeDaoConfig.initIdentityScope(type);

        this.statDaoConfig = daoConfigMap.get(StatDao.class).clone();
        this.statDaoConfig.initIdentityScope(type);

        this.networkItemDaoConfig = daoConfigMap.get(NetworkItemDao.class).clone();
        this.networkItemDaoConfig.initIdentityScope(type);

        // The four MyAgenda blocks. Each clone is independent of the others, so one type's cache
        // holds only its own entities.
        this.myAgendaDaoConfig = daoConfigMap.get(MyAgendaDao.class).clone();
        this.myAgendaDaoConfig.initIdentityScope(type);

        this.myAgendaFormDaoConfig = daoConfigMap.get(MyAgendaFormDao.class).clone();
        this.myAgendaFormDaoConfig.initIdentityScope(type);

        this.myAgendaGroupDaoConfig = daoConfigMap.get(MyAgendaGroupDao.class).clone();
        this.myAgendaGroupDaoConfig.initIdentityScope(type);

        this.myAgendaEventDaoConfig = daoConfigMap.get(MyAgendaEventDao.class).clone();
        this.myAgendaEventDaoConfig.initIdentityScope(type);

        this.accountDaoConfig = daoConfigMap.get(AccountDao.class).clone();
        this.accountDaoConfig.initIdentityScope(type);

        this.downloadDaoConfig = daoConfigMap.get(DownloadDao.class).clone();
        this.downloadDaoConfig.initIdentityScope(type);

        this.pushNotificationDaoConfig = daoConfigMap.get(PushNotificationDao.class).clone();
        this.pushNotificationDaoConfig.initIdentityScope(type);

        this.startupDaoConfig = daoConfigMap.get(StartupDao.class).clone();
        this.startupDaoConfig.initIdentityScope(type);

        this.eventsLauncherModuleDaoConfig = daoConfigMap.get(EventsLauncherModuleDao.class).clone();
        this.eventsLauncherModuleDaoConfig.initIdentityScope(type);

        this.externalEventDaoConfig = daoConfigMap.get(ExternalEventDao.class).clone();
        this.externalEventDaoConfig.initIdentityScope(type);

        this.commentDaoConfig = daoConfigMap.get(CommentDao.class).clone();
        this.commentDaoConfig.initIdentityScope(type);

        this.mvMapTourDaoConfig = daoConfigMap.get(MvMapTourDao.class).clone();
        this.mvMapTourDaoConfig.initIdentityScope(type);

        this.redirectDaoConfig = daoConfigMap.get(RedirectDao.class).clone();
        this.redirectDaoConfig.initIdentityScope(type);

        this.listItemDaoConfig = daoConfigMap.get(ListItemDao.class).clone();
        this.listItemDaoConfig.initIdentityScope(type);

        this.listElementDaoConfig = daoConfigMap.get(ListElementDao.class).clone();
        this.listElementDaoConfig.initIdentityScope(type);

        this.tagSettingsDaoConfig = daoConfigMap.get(TagSettingsDao.class).clone();
        this.tagSettingsDaoConfig.initIdentityScope(type);

        this.advertCampaignDaoConfig = daoConfigMap.get(AdvertCampaignDao.class).clone();
        this.advertCampaignDaoConfig.initIdentityScope(type);

        this.advertDaoConfig = daoConfigMap.get(AdvertDao.class).clone();
        this.advertDaoConfig.initIdentityScope(type);

        this.advertConfigDaoConfig = daoConfigMap.get(AdvertConfigDao.class).clone();
        this.advertConfigDaoConfig.initIdentityScope(type);

        this.photoboothDaoConfig = daoConfigMap.get(PhotoboothDao.class).clone();
        this.photoboothDaoConfig.initIdentityScope(type);

        this.photoboothPictureDaoConfig = daoConfigMap.get(PhotoboothPictureDao.class).clone();
        this.photoboothPictureDaoConfig.initIdentityScope(type);

        this.statisticDaoConfig = daoConfigMap.get(StatisticDao.class).clone();
        this.statisticDaoConfig.initIdentityScope(type);

        // Start of the Lns blocks. Like every other block, each takes a fresh copy, and nothing in
        // the copies is shared between types by this class.
        this.lnsModuleDaoConfig = daoConfigMap.get(LnsModuleDao.class).clone();
        this.lnsModuleDaoConfig.initIdentityScope(type);

        this.lnsStructureDaoConfig = daoConfigMap.get(LnsStructureDao.class).clone();
        this.lnsStructureDaoConfig.initIdentityScope(type);

        this.lnsActionDaoConfig = daoConfigMap.get(LnsActionDao.class).clone();
        this.lnsActionDaoConfig.initIdentityScope(type);

        this.lnsSectionDaoConfig = daoConfigMap.get(LnsSectionDao.class).clone();
        this.lnsSectionDaoConfig.initIdentityScope(type);

        this.lnsStructureParamsDaoConfig = daoConfigMap.get(LnsStructureParamsDao.class).clone();
        this.lnsStructureParamsDaoConfig.initIdentityScope(type);

        this.structureParamsBindsDaoConfig = daoConfigMap.get(StructureParamsBindsDao.class).clone();
        this.structureParamsBindsDaoConfig.initIdentityScope(type);

        this.badgeStructureDaoConfig = daoConfigMap.get(BadgeStructureDao.class).clone();
        this.badgeStructureDaoConfig.initIdentityScope(type);

        this.lnsFieldDescriptionDaoConfig = daoConfigMap.get(LnsFieldDescriptionDao.class).clone();
        this.lnsFieldDescriptionDaoConfig.initIdentityScope(type);

        this.lnsEntityDaoConfig = daoConfigMap.get(LnsEntityDao.class).clone();
        this.lnsEntityDaoConfig.initIdentityScope(type);

        this.lnsFieldDaoConfig = daoConfigMap.get(LnsFieldDao.class).clone();
        this.lnsFieldDaoConfig.initIdentityScope(type);

        this.profileSettingsDaoConfig = daoConfigMap.get(ProfileSettingsDao.class).clone();
        this.profileSettingsDaoConfig.initIdentityScope(type);

        this.profileBadgeDaoConfig = daoConfigMap.get(ProfileBadgeDao.class).clone();
        this.profileBadgeDaoConfig.initIdentityScope(type);

        this.lnsCategoryDaoConfig = daoConfigMap.get(LnsCategoryDao.class).clone();
        this.lnsCategoryDaoConfig.initIdentityScope(type);

        this.lnsSettingsDaoConfig = daoConfigMap.get(LnsSettingsDao.class).clone();
        this.lnsSettingsDaoConfig.initIdentityScope(type);

        this.segmentsDaoConfig = daoConfigMap.get(SegmentsDao.class).clone();
        this.segmentsDaoConfig.initIdentityScope(type);

        this.designListLnsDaoConfig = daoConfigMap.get(DesignListLnsDao.class).clone();
        this.designListLnsDaoConfig.initIdentityScope(type);

        this.designListCatDaoConfig = daoConfigMap.get(DesignListCatDao.class).clone();
        this.designListCatDaoConfig.initIdentityScope(type);

        this.designSheetLnsDaoConfig = daoConfigMap.get(DesignSheetLnsDao.class).clone();
        this.designSheetLnsDaoConfig.initIdentityScope(type);

        // MvLns and its five note types each get their own copy and scope. Clearing one of these
        // scopes on its own, through its config, leaves the other five intact.
        this.mvLnsDaoConfig = daoConfigMap.get(MvLnsDao.class).clone();
        this.mvLnsDaoConfig.initIdentityScope(type);

        this.mvLnsAudioNoteDaoConfig = daoConfigMap.get(MvLnsAudioNoteDao.class).clone();
        this.mvLnsAudioNoteDaoConfig.initIdentityScope(type);

        this.mvLnsVideoNoteDaoConfig = daoConfigMap.get(MvLnsVideoNoteDao.class).clone();
        this.mvLnsVideoNoteDaoConfig.initIdentityScope(type);

        this.mvLnsPhotoNoteDaoConfig = daoConfigMap.get(MvLnsPhotoNoteDao.class).clone();
        this.mvLnsPhotoNoteDaoConfig.initIdentityScope(type);

        this.mvLnsAnnotationNoteDaoConfig = daoConfigMap.get(MvLnsAnnotationNoteDao.class).clone();
        this.mvLnsAnnotationNoteDaoConfig.initIdentityScope(type);

        this.mvLnsWrittenNoteDaoConfig = daoConfigMap.get(MvLnsWrittenNoteDao.class).clone();
        this.mvLnsWrittenNoteDaoConfig.initIdentityScope(type);

        this.fileObjectDaoConfig = daoConfigMap.get(FileObjectDao.class).clone();
        this.fileObjectDaoConfig.initIdentityScope(type);

        this.locsObjectDaoConfig = daoConfigMap.get(LocsObjectDao.class).clone();
        this.locsObjectDaoConfig.initIdentityScope(type);

        this.lnsSortDaoConfig = daoConfigMap.get(LnsSortDao.class).clone();
        this.lnsSortDaoConfig.initIdentityScope(type);

        this.lnsMarkerDaoConfig = daoConfigMap.get(LnsMarkerDao.class).clone();
        this.lnsMarkerDaoConfig.initIdentityScope(type);

        this.accountProfileDaoConfig = daoConfigMap.get(AccountProfileDao.class).clone();
        this.accountProfileDaoConfig.initIdentityScope(type);

        // The leading capital A stays in the class name ALnsEntityCategoryDao and in the getter,
        // while the field lowers it to aLnsEntityCategoryDaoConfig.
        this.aLnsEntityCategoryDaoConfig = daoConfigMap.get(ALnsEntityCategoryDao.class).clone();
        this.aLnsEntityCategoryDaoConfig.initIdentityScope(type);

        this.mapModuleDaoConfig = daoConfigMap.get(MapModuleDao.class).clone();
        this.mapModuleDaoConfig.initIdentityScope(type);

        this.poiDaoConfig = daoConfigMap.get(PoiDao.class).clone();
        this.poiDaoConfig.initIdentityScope(type);

        this.mapLocationDaoConfig = daoConfigMap.get(MapLocationDao.class).clone();
        this.mapLocationDaoConfig.initIdentityScope(type);

        this.planDaoConfig = daoConfigMap.get(PlanDao.class).clone();
        this.planDaoConfig.initIdentityScope(type);

        this.boothDaoConfig = daoConfigMap.get(BoothDao.class).clone();
        this.boothDaoConfig.initIdentityScope(type);

        this.wallDaoConfig = daoConfigMap.get(WallDao.class).clone();
        this.wallDaoConfig.initIdentityScope(type);

        this.waypointDaoConfig = daoConfigMap.get(WaypointDao.class).clone();
        this.waypointDaoConfig.initIdentityScope(type);

        // First of the seventeen Leads blocks. Removing one of these types means deleting its
        // block here and its lines in the four later lists, plus its field and getter.
        this.leadsModuleDaoConfig = daoConfigMap.get(LeadsModuleDao.class).clone();
        this.leadsModuleDaoConfig.initIdentityScope(type);

        this.leadsSettingsDaoConfig = daoConfigMap.get(LeadsSettingsDao.class).clone();
        this.leadsSettingsDaoConfig.initIdentityScope(type);

        this.leadsSettingsScanDaoConfig = daoConfigMap.get(LeadsSettingsScanDao.class).clone();
        this.leadsSettingsScanDaoConfig.initIdentityScope(type);

        this.leadsSettingsLeadsDaoConfig = daoConfigMap.get(LeadsSettingsLeadsDao.class).clone();
        this.leadsSettingsLeadsDaoConfig.initIdentityScope(type);

        this.leadsSettingsQualifierDaoConfig = daoConfigMap.get(LeadsSettingsQualifierDao.class).clone();
        this.leadsSettingsQualifierDaoConfig.initIdentityScope(type);

        this.leadsSettingsExportDaoConfig = daoConfigMap.get(LeadsSettingsExportDao.class).clone();
        this.leadsSettingsExportDaoConfig.initIdentityScope(type);

        this.leadsSettingsSynchroDaoConfig = daoConfigMap.get(LeadsSettingsSynchroDao.class).clone();
        this.leadsSettingsSynchroDaoConfig.initIdentityScope(type);

        this.leadsSettingsAskForIdDaoConfig = daoConfigMap.get(LeadsSettingsAskForIdDao.class).clone();
        this.leadsSettingsAskForIdDaoConfig.initIdentityScope(type);

        this.leadsSettingsCityTrackerDaoConfig = daoConfigMap.get(LeadsSettingsCityTrackerDao.class).clone();
        this.leadsSettingsCityTrackerDaoConfig.initIdentityScope(type);

        this.leadsQRCodeDaoConfig = daoConfigMap.get(LeadsQRCodeDao.class).clone();
        this.leadsQRCodeDaoConfig.initIdentityScope(type);

        this.leadsQRCodeFieldsDaoConfig = daoConfigMap.get(LeadsQRCodeFieldsDao.class).clone();
        this.leadsQRCodeFieldsDaoConfig.initIdentityScope(type);

        this.leadsQRCodeEncryptDaoConfig = daoConfigMap.get(LeadsQRCodeEncryptDao.class).clone();
        this.leadsQRCodeEncryptDaoConfig.initIdentityScope(type);

        this.leadsQRCodeEncryptArgumentsDaoConfig = daoConfigMap.get(LeadsQRCodeEncryptArgumentsDao.class).clone();
        this.leadsQRCodeEncryptArgumentsDaoConfig.initIdentityScope(type);

        this.leadsQualifierDaoConfig = daoConfigMap.get(LeadsQualifierDao.class).clone();
        this.leadsQualifierDaoConfig.initIdentityScope(type);

        this.leadsQualifierQualifiersDaoConfig = daoConfigMap.get(LeadsQualifierQualifiersDao.class).clone();
        this.leadsQualifierQualifiersDaoConfig.initIdentityScope(type);

        this.leadsExportDaoConfig = daoConfigMap.get(LeadsExportDao.class).clone();
        this.leadsExportDaoConfig.initIdentityScope(type);

        this.leadsExportFormatDaoConfig = daoConfigMap.get(LeadsExportFormatDao.class).clone();
        this.leadsExportFormatDaoConfig.initIdentityScope(type);

        // MyAgendaV4Module is cloned under its own DAO class, separately from the four MyAgenda
        // blocks above.
        this.myAgendaV4ModuleDaoConfig = daoConfigMap.get(MyAgendaV4ModuleDao.class).clone();
        this.myAgendaV4ModuleDaoConfig.initIdentityScope(type);

        this.attendeeDirectoryModuleDaoConfig = daoConfigMap.get(AttendeeDirectoryModuleDao.class).clone();
        this.attendeeDirectoryModuleDaoConfig.initIdentityScope(type);

        this.attendeeDirectorySettingsDaoConfig = daoConfigMap.get(AttendeeDirectorySettingsDao.class).clone();
        this.attendeeDirectorySettingsDaoConfig.initIdentityScope(type);

        this.componentPageModuleDaoConfig = daoConfigMap.get(ComponentPageModuleDao.class).clone();
        this.componentPageModuleDaoConfig.initIdentityScope(type);

        this.containerDaoConfig = daoConfigMap.get(ContainerDao.class).clone();
        this.containerDaoConfig.initIdentityScope(type);

        this.componentDaoConfig = daoConfigMap.get(ComponentDao.class).clone();
        this.componentDaoConfig.initIdentityScope(type);

        this.componentHeaderDaoConfig = daoConfigMap.get(ComponentHeaderDao.class).clone();
        this.componentHeaderDaoConfig.initIdentityScope(type);

        this.componentFooterDaoConfig = daoConfigMap.get(ComponentFooterDao.class).clone();
        this.componentFooterDaoConfig.initIdentityScope(type);

        this.componentDataDaoConfig = daoConfigMap.get(ComponentDataDao.class).clone();
        this.componentDataDaoConfig.initIdentityScope(type);

        this.agendaDesignDaoConfig = daoConfigMap.get(AgendaDesignDao.class).clone();
        this.agendaDesignDaoConfig.initIdentityScope(type);

        this.backgroundDaoConfig = daoConfigMap.get(BackgroundDao.class).clone();
        this.backgroundDaoConfig.initIdentityScope(type);

        this.backgroundItemDaoConfig = daoConfigMap.get(BackgroundItemDao.class).clone();
        this.backgroundItemDaoConfig.initIdentityScope(type);

        // The four MapHDMobil blocks, each cloned and scoped like every other type.
        this.mapHDMobilModuleDaoConfig = daoConfigMap.get(MapHDMobilModuleDao.class).clone();
        this.mapHDMobilModuleDaoConfig.initIdentityScope(type);

        this.mapHDMobilMapJsonRootDaoConfig = daoConfigMap.get(MapHDMobilMapJsonRootDao.class).clone();
        this.mapHDMobilMapJsonRootDaoConfig.initIdentityScope(type);

        this.mapHDMobilMapJsonMapDaoConfig = daoConfigMap.get(MapHDMobilMapJsonMapDao.class).clone();
        this.mapHDMobilMapJsonMapDaoConfig.initIdentityScope(type);

        this.mapHDMobilMapJsonVersionsDaoConfig = daoConfigMap.get(MapHDMobilMapJsonVersionsDao.class).clone();
        this.mapHDMobilMapJsonVersionsDaoConfig.initIdentityScope(type);

        this.beaconModuleDaoConfig = daoConfigMap.get(BeaconModuleDao.class).clone();
        this.beaconModuleDaoConfig.initIdentityScope(type);

        this.beaconTriggerDaoConfig = daoConfigMap.get(BeaconTriggerDao.class).clone();
        this.beaconTriggerDaoConfig.initIdentityScope(type);

        this.webLinkModuleDaoConfig = daoConfigMap.get(WebLinkModuleDao.class).clone();
        this.webLinkModuleDaoConfig.initIdentityScope(type);

        this.mediaModuleDaoConfig = daoConfigMap.get(MediaModuleDao.class).clone();
        this.mediaModuleDaoConfig.initIdentityScope(type);

        this.mediaDaoConfig = daoConfigMap.get(MediaDao.class).clone();
        this.mediaDaoConfig.initIdentityScope(type);

        this.categoryMediaDaoConfig = daoConfigMap.get(CategoryMediaDao.class).clone();
        this.categoryMediaDaoConfig.initIdentityScope(type);

        this.aMediaCateDaoConfig = daoConfigMap.get(AMediaCateDao.class).clone();
        this.aMediaCateDaoConfig.initIdentityScope(type);

        this.creditsDaoConfig = daoConfigMap.get(CreditsDao.class).clone();
        this.creditsDaoConfig.initIdentityScope(type);

        // The Timeline blocks. A type added after them should take the same clone-then-scope pair,
        // so that its DAO sees a scope when built.
        this.timelineDaoConfig = daoConfigMap.get(TimelineDao.class).clone();
        this.timelineDaoConfig.initIdentityScope(type);

        this.timelineDesignFeedDaoConfig = daoConfigMap.get(TimelineDesignFeedDao.class).clone();
        this.timelineDesignFeedDaoConfig.initIdentityScope(type);

        this.timelineDesignBonjourHomeDaoConfig = daoConfigMap.get(TimelineDesignBonjourHomeDao.class).clone();
        this.timelineDesignBonjourHomeDaoConfig.initIdentityScope(type);

        this.timelineDesignBonjourCardDaoConfig = daoConfigMap.get(TimelineDesignBonjourCardDao.class).clone();
        this.timelineDesignBonjourCardDaoConfig.initIdentityScope(type);

        // Last config of the pass. From here on every config field holds a scoped copy, which the
        // construction pass depends on.
        this.timelineSettingsOptionsDaoConfig = daoConfigMap.get(TimelineSettingsOptionsDao.class).clone();
        this.timelineSettingsOptionsDaoConfig.initIdentityScope(type);

        // Second pass. Each DAO is built from its own config and this session, which it keeps for
        // reaching the session later. The session is still only partly built at this point: DAO
        // fields assigned later in this pass, and all registrations, do not exist yet. A DAO
        // constructor that called a getter here would receive null for the DAOs not yet built.
        rootDataDao = new RootDataDao(rootDataDaoConfig, this);
        infoEventDao = new InfoEventDao(infoEventDaoConfig, this);
        authGeneralDao = new AuthGeneralDao(authGeneralDaoConfig, this);
        authDesignProfileDao = new AuthDesignProfileDao(authDesignProfileDaoConfig, this);
        authNotLoggedDao = new AuthNotLoggedDao(authNotLoggedDaoConfig, this);
        authMyVisitDao = new AuthMyVisitDao(authMyVisitDaoConfig, this);
        authLoginDao = new AuthLoginDao(authLoginDaoConfig, this);
        authLoginConnectorsDao = new AuthLoginConnectorsDao(authLoginConnectorsDaoConfig, this);
        authentRegistrationDao = new AuthentRegistrationDao(authentRegistrationDaoConfig, this);
        authStructureDao = new AuthStructureDao(authStructureDaoConfig, this);
        authFieldDao = new AuthFieldDao(authFieldDaoConfig, this);
        authProfileMenuDao = new AuthProfileMenuDao(authProfileMenuDaoConfig, this);
        authSocialCompleteDao = new AuthSocialCompleteDao(authSocialCompleteDaoConfig, this);
        // DaoConfig is not generic, so passing a neighbouring type's config to a DAO constructor
        // would compile. That DAO would then work against the other type's table mapping. Each
        // line must pair a DAO with the config of its own type.
        socialCompleteItemDao = new SocialCompleteItemDao(socialCompleteItemDaoConfig, this);
        authMultiLoginDao = new AuthMultiLoginDao(authMultiLoginDaoConfig, this);
        authMyVisitAutomaticReportDao = new AuthMyVisitAutomaticReportDao(authMyVisitAutomaticReportDaoConfig, this);
        topBarDao = new TopBarDao(topBarDaoConfig, this);
        topBarItemDao = new TopBarItemDao(topBarItemDaoConfig, this);
        bottomNavigationDao = new BottomNavigationDao(bottomNavigationDaoConfig, this);
        bottomNavigationParentDao = new BottomNavigationParentDao(bottomNavigationParentDaoConfig, this);
        bottomNavigationItemDao = new BottomNavigationItemDao(bottomNavigationItemDaoConfig, this);
        splashDao = new SplashDao(splashDaoConfig, this);
        // The gDPRDao field is built here from gDPRDaoConfig. The getter getGDPRDao returns it
        // under the class-name spelling.
        gDPRDao = new GDPRDao(gDPRDaoConfig, this);
        designDao = new DesignDao(designDaoConfig, this);
        menuTemplateDao = new MenuTemplateDao(menuTemplateDaoConfig, this);
        homeButtonDao = new HomeButtonDao(homeButtonDaoConfig, this);
        homeTopButtonDao = new HomeTopButtonDao(homeTopButtonDaoConfig, this);
        infoDao = new InfoDao(infoDaoConfig, this);
        partnerDao = new PartnerDao(partnerDaoConfig, this);
        visitDao = new VisitDao(visitDaoConfig, this);
        collectDao = new CollectDao(collectDaoConfig, this);
        collectModulesDao = new CollectModulesDao(collectModulesDaoConfig, this);
        encounterDao = new EncounterDao(encounterDaoConfig, this);
        leadsEncounterDao = new LeadsEncounterDao(leadsEncounterDaoConfig, this);
        badgeDao = new BadgeDao(badgeDaoConfig, this);
        statDao = new StatDao(statDaoConfig, this);
        networkItemDao = new NetworkItemDao(networkItemDaoConfig, this);
        myAgendaDao = new MyAgendaDao(myAgendaDaoConfig, this);
        myAgendaFormDao = new MyAgendaFormDao(myAgendaFormDaoConfig, this);
        myAgendaGroupDao = new MyAgendaGroupDao(myAgendaGroupDaoConfig, this);
        myAgendaEventDao = new MyAgendaEventDao(myAgendaEventDaoConfig, this);
        accountDao = new AccountDao(accountDaoConfig, this);
        downloadDao = new DownloadDao(downloadDaoConfig, this);
        pushNotificationDao = new PushNotificationDao(pushNotificationDaoConfig, this);
        startupDao = new StartupDao(startupDaoConfig, this);
        eventsLauncherModuleDao = new EventsLauncherModuleDao(eventsLauncherModuleDaoConfig, this);
        externalEventDao = new ExternalEventDao(externalEventDaoConfig, this);
        commentDao = new CommentDao(commentDaoConfig, this);
        mvMapTourDao = new MvMapTourDao(mvMapTourDaoConfig, this);
        redirectDao = new RedirectDao(redirectDaoConfig, this);
        listItemDao = new ListItemDao(listItemDaoConfig, this);
        listElementDao = new ListElementDao(listElementDaoConfig, this);
        tagSettingsDao = new TagSettingsDao(tagSettingsDaoConfig, this);
        advertCampaignDao = new AdvertCampaignDao(advertCampaignDaoConfig, this);
        advertDao = new AdvertDao(advertDaoConfig, this);
        advertConfigDao = new AdvertConfigDao(advertConfigDaoConfig, this);
        photoboothDao = new PhotoboothDao(photoboothDaoConfig, this);
        photoboothPictureDao = new PhotoboothPictureDao(photoboothPictureDaoConfig, this);
        statisticDao = new StatisticDao(statisticDaoConfig, this);
        // The Lns DAOs, each built from its own config in the same order as the config pass. Every
        // one exists before registration starts, so none is registered as null.
        lnsModuleDao = new LnsModuleDao(lnsModuleDaoConfig, this);
        lnsStructureDao = new LnsStructureDao(lnsStructureDaoConfig, this);
        lnsActionDao = new LnsActionDao(lnsActionDaoConfig, this);
        lnsSectionDao = new LnsSectionDao(lnsSectionDaoConfig, this);
        lnsStructureParamsDao = new LnsStructureParamsDao(lnsStructureParamsDaoConfig, this);
        structureParamsBindsDao = new StructureParamsBindsDao(structureParamsBindsDaoConfig, this);
        badgeStructureDao = new BadgeStructureDao(badgeStructureDaoConfig, this);
        lnsFieldDescriptionDao = new LnsFieldDescriptionDao(lnsFieldDescriptionDaoConfig, this);
        lnsEntityDao = new LnsEntityDao(lnsEntityDaoConfig, this);
        lnsFieldDao = new LnsFieldDao(lnsFieldDaoConfig, this);
        profileSettingsDao = new ProfileSettingsDao(profileSettingsDaoConfig, this);
        profileBadgeDao = new ProfileBadgeDao(profileBadgeDaoConfig, this);
        lnsCategoryDao = new LnsCategoryDao(lnsCategoryDaoConfig, this);
        lnsSettingsDao = new LnsSettingsDao(lnsSettingsDaoConfig, this);
        segmentsDao = new SegmentsDao(segmentsDaoConfig, this);
        designListLnsDao = new DesignListLnsDao(designListLnsDaoConfig, this);
        designListCatDao = new DesignListCatDao(designListCatDaoConfig, this);
        designSheetLnsDao = new DesignSheetLnsDao(designSheetLnsDaoConfig, this);
        // The MvLns DAO and its five note DAOs, each independent of the others in this session.
        mvLnsDao = new MvLnsDao(mvLnsDaoConfig, this);
        mvLnsAudioNoteDao = new MvLnsAudioNoteDao(mvLnsAudioNoteDaoConfig, this);
        mvLnsVideoNoteDao = new MvLnsVideoNoteDao(mvLnsVideoNoteDaoConfig, this);
        mvLnsPhotoNoteDao = new MvLnsPhotoNoteDao(mvLnsPhotoNoteDaoConfig, this);
        mvLnsAnnotationNoteDao = new MvLnsAnnotationNoteDao(mvLnsAnnotationNoteDaoConfig, this);
        mvLnsWrittenNoteDao = new MvLnsWrittenNoteDao(mvLnsWrittenNoteDaoConfig, this);
        fileObjectDao = new FileObjectDao(fileObjectDaoConfig, this);
        locsObjectDao = new LocsObjectDao(locsObjectDaoConfig, this);
        lnsSortDao = new LnsSortDao(lnsSortDaoConfig, this);
        lnsMarkerDao = new LnsMarkerDao(lnsMarkerDaoConfig, this);
        accountProfileDao = new AccountProfileDao(accountProfileDaoConfig, this);
        aLnsEntityCategoryDao = new ALnsEntityCategoryDao(aLnsEntityCategoryDaoConfig, this);
        mapModuleDao = new MapModuleDao(mapModuleDaoConfig, this);
        poiDao = new PoiDao(poiDaoConfig, this);
        mapLocationDao = new MapLocationDao(mapLocationDaoConfig, this);
        planDao = new PlanDao(planDaoConfig, this);
        boothDao = new BoothDao(boothDaoConfig, this);
        wallDao = new WallDao(wallDaoConfig, this);
        waypointDao = new WaypointDao(waypointDaoConfig, this);
        // The seventeen Leads DAOs, in the config order. Each constructor gets only its own config
        // and the session.
        leadsModuleDao = new LeadsModuleDao(leadsModuleDaoConfig, this);
        leadsSettingsDao = new LeadsSettingsDao(leadsSettingsDaoConfig, this);
        leadsSettingsScanDao = new LeadsSettingsScanDao(leadsSettingsScanDaoConfig, this);
        leadsSettingsLeadsDao = new LeadsSettingsLeadsDao(leadsSettingsLeadsDaoConfig, this);
        leadsSettingsQualifierDao = new LeadsSettingsQualifierDao(leadsSettingsQualifierDaoConfig, this);
        leadsSettingsExportDao = new LeadsSettingsExportDao(leadsSettingsExportDaoConfig, this);
        leadsSettingsSynchroDao = new LeadsSettingsSynchroDao(leadsSettingsSynchroDaoConfig, this);
        leadsSettingsAskForIdDao = new LeadsSettingsAskForIdDao(leadsSettingsAskForIdDaoConfig, this);
        leadsSettingsCityTrackerDao = new LeadsSettingsCityTrackerDao(leadsSettingsCityTrackerDaoConfig, this);
        leadsQRCodeDao = new LeadsQRCodeDao(leadsQRCodeDaoConfig, this);
        leadsQRCodeFieldsDao = new LeadsQRCodeFieldsDao(leadsQRCodeFieldsDaoConfig, this);
        leadsQRCodeEncryptDao = new LeadsQRCodeEncryptDao(leadsQRCodeEncryptDaoConfig, this);
        leadsQRCodeEncryptArgumentsDao = new LeadsQRCodeEncryptArgumentsDao(leadsQRCodeEncryptArgumentsDaoConfig, this);
        leadsQualifierDao = new LeadsQualifierDao(leadsQualifierDaoConfig, this);
        leadsQualifierQualifiersDao = new LeadsQualifierQualifiersDao(leadsQualifierQualifiersDaoConfig, this);
        leadsExportDao = new LeadsExportDao(leadsExportDaoConfig, this);
        leadsExportFormatDao = new LeadsExportFormatDao(leadsExportFormatDaoConfig, this);
        myAgendaV4ModuleDao = new MyAgendaV4ModuleDao(myAgendaV4ModuleDaoConfig, this);
        attendeeDirectoryModuleDao = new AttendeeDirectoryModuleDao(attendeeDirectoryModuleDaoConfig, this);
        attendeeDirectorySettingsDao = new AttendeeDirectorySettingsDao(attendeeDirectorySettingsDaoConfig, this);
        componentPageModuleDao = new ComponentPageModuleDao(componentPageModuleDaoConfig, this);
        containerDao = new ContainerDao(containerDaoConfig, this);
        componentDao = new ComponentDao(componentDaoConfig, this);
        componentHeaderDao = new ComponentHeaderDao(componentHeaderDaoConfig, this);
        componentFooterDao = new ComponentFooterDao(componentFooterDaoConfig, this);
        componentDataDao = new ComponentDataDao(componentDataDaoConfig, this);
        agendaDesignDao = new AgendaDesignDao(agendaDesignDaoConfig, this);
        backgroundDao = new BackgroundDao(backgroundDaoConfig, this);
        backgroundItemDao = new BackgroundItemDao(backgroundItemDaoConfig, this);
        // The MapHDMobil DAOs. Each one's identity scope is the one its config received in the
        // first pass.
        mapHDMobilModuleDao = new MapHDMobilModuleDao(mapHDMobilModuleDaoConfig, this);
        mapHDMobilMapJsonRootDao = new MapHDMobilMapJsonRootDao(mapHDMobilMapJsonRootDaoConfig, this);
        mapHDMobilMapJsonMapDao = new MapHDMobilMapJsonMapDao(mapHDMobilMapJsonMapDaoConfig, this);
        mapHDMobilMapJsonVersionsDao = new MapHDMobilMapJsonVersionsDao(mapHDMobilMapJsonVersionsDaoConfig, this);
        beaconModuleDao = new BeaconModuleDao(beaconModuleDaoConfig, this);
        beaconTriggerDao = new BeaconTriggerDao(beaconTriggerDaoConfig, this);
        webLinkModuleDao = new WebLinkModuleDao(webLinkModuleDaoConfig, this);
        mediaModuleDao = new MediaModuleDao(mediaModuleDaoConfig, this);
        mediaDao = new MediaDao(mediaDaoConfig, this);
        categoryMediaDao = new CategoryMediaDao(categoryMediaDaoConfig, this);
        aMediaCateDao = new AMediaCateDao(aMediaCateDaoConfig, this);
        creditsDao = new CreditsDao(creditsDaoConfig, this);
        timelineDao = new TimelineDao(timelineDaoConfig, this);
        timelineDesignFeedDao = new TimelineDesignFeedDao(timelineDesignFeedDaoConfig, this);
        timelineDesignBonjourHomeDao = new TimelineDesignBonjourHomeDao(timelineDesignBonjourHomeDaoConfig, this);
        timelineDesignBonjourCardDao = new TimelineDesignBonjourCardDao(timelineDesignBonjourCardDaoConfig, this);
        // Last construction. After it every DAO field is assigned, as Java requires of final
        // fields before the constructor returns.
        timelineSettingsOptionsDao = new TimelineSettingsOptionsDao(timelineSettingsOptionsDaoConfig, this);

        // Third pass. registerDao records each entity class against its DAO in the base session's
        // map, which the generic session methods consult. Registration must follow construction
        // because it stores the DAO reference itself. A DAO field still null at this point would
        // be stored as null. The keys here are model classes, unlike the DAO classes that keyed
        // the template map.
        registerDao(RootData.class, rootDataDao);
        registerDao(InfoEvent.class, infoEventDao);
        registerDao(AuthGeneral.class, authGeneralDao);
        registerDao(AuthDesignProfile.class, authDesignProfileDao);
        registerDao(AuthNotLogged.class, authNotLoggedDao);
        registerDao(AuthMyVisit.class, authMyVisitDao);
        registerDao(AuthLogin.class, authLoginDao);
        registerDao(AuthLoginConnectors.class, authLoginConnectorsDao);
        registerDao(AuthentRegistration.class, authentRegistrationDao);
        registerDao(AuthStructure.class, authStructureDao);
        registerDao(AuthField.class, authFieldDao);
        registerDao(AuthProfileMenu.class, authProfileMenuDao);
        registerDao(AuthSocialComplete.class, authSocialCompleteDao);
        // The model classes imported at the top are used only as keys in these registrations.
        registerDao(SocialCompleteItem.class, socialCompleteItemDao);
        registerDao(AuthMultiLogin.class, authMultiLoginDao);
        registerDao(AuthMyVisitAutomaticReport.class, authMyVisitAutomaticReportDao);
        registerDao(TopBar.class, topBarDao);
        registerDao(TopBarItem.class, topBarItemDao);
        registerDao(BottomNavigation.class, bottomNavigationDao);
        registerDao(BottomNavigationParent.class, bottomNavigationParentDao);
        registerDao(BottomNavigationItem.class, bottomNavigationItemDao);
        registerDao(Splash.class, splashDao);
        registerDao(GDPR.class, gDPRDao);
        registerDao(Design.class, designDao);
        registerDao(MenuTemplate.class, menuTemplateDao);
        registerDao(HomeButton.class, homeButtonDao);
        registerDao(HomeTopButton.class, homeTopButtonDao);
        registerDao(Info.class, infoDao);
        registerDao(Partner.class, partnerDao);
        registerDao(Visit.class, visitDao);
        registerDao(Collect.class, collectDao);
        registerDao(CollectModules.class, collectModulesDao);
        registerDao(Encounter.class, encounterDao);
        // LeadsEncounter and Encounter register separately. The base map matches on exact class,
        // so a lookup for one never yields the other's DAO.
        registerDao(LeadsEncounter.class, leadsEncounterDao);
        registerDao(Badge.class, badgeDao);
        registerDao(Stat.class, statDao);
        registerDao(NetworkItem.class, networkItemDao);
        registerDao(MyAgenda.class, myAgendaDao);
        registerDao(MyAgendaForm.class, myAgendaFormDao);
        registerDao(MyAgendaGroup.class, myAgendaGroupDao);
        registerDao(MyAgendaEvent.class, myAgendaEventDao);
        registerDao(Account.class, accountDao);
        registerDao(Download.class, downloadDao);
        registerDao(PushNotification.class, pushNotificationDao);
        registerDao(Startup.class, startupDao);
        registerDao(EventsLauncherModule.class, eventsLauncherModuleDao);
        registerDao(ExternalEvent.class, externalEventDao);
        registerDao(Comment.class, commentDao);
        registerDao(MvMapTour.class, mvMapTourDao);
        registerDao(Redirect.class, redirectDao);
        registerDao(ListItem.class, listItemDao);
        registerDao(ListElement.class, listElementDao);
        registerDao(TagSettings.class, tagSettingsDao);
        registerDao(AdvertCampaign.class, advertCampaignDao);
        registerDao(Advert.class, advertDao);
        registerDao(AdvertConfig.class, advertConfigDao);
        registerDao(Photobooth.class, photoboothDao);
        registerDao(PhotoboothPicture.class, photoboothPictureDao);
        registerDao(Statistic.class, statisticDao);
        // The Lns registrations. Each model class maps to the DAO built from the config of the
        // same type.
        registerDao(LnsModule.class, lnsModuleDao);
        registerDao(LnsStructure.class, lnsStructureDao);
        registerDao(LnsAction.class, lnsActionDao);
        registerDao(LnsSection.class, lnsSectionDao);
        registerDao(LnsStructureParams.class, lnsStructureParamsDao);
        registerDao(StructureParamsBinds.class, structureParamsBindsDao);
        registerDao(BadgeStructure.class, badgeStructureDao);
        registerDao(LnsFieldDescription.class, lnsFieldDescriptionDao);
        registerDao(LnsEntity.class, lnsEntityDao);
        registerDao(LnsField.class, lnsFieldDao);
        registerDao(ProfileSettings.class, profileSettingsDao);
        registerDao(ProfileBadge.class, profileBadgeDao);
        registerDao(LnsCategory.class, lnsCategoryDao);
        registerDao(LnsSettings.class, lnsSettingsDao);
        registerDao(Segments.class, segmentsDao);
        registerDao(DesignListLns.class, designListLnsDao);
        registerDao(DesignListCat.class, designListCatDao);
        registerDao(DesignSheetLns.class, designSheetLnsDao);
        registerDao(MvLns.class, mvLnsDao);
        registerDao(MvLnsAudioNote.class, mvLnsAudioNoteDao);
        registerDao(MvLnsVideoNote.class, mvLnsVideoNoteDao);
        registerDao(MvLnsPhotoNote.class, mvLnsPhotoNoteDao);
        registerDao(MvLnsAnnotationNote.class, mvLnsAnnotationNoteDao);
        registerDao(MvLnsWrittenNote.class, mvLnsWrittenNoteDao);
        registerDao(FileObject.class, fileObjectDao);
        registerDao(LocsObject.class, locsObjectDao);
        registerDao(LnsSort.class, lnsSortDao);
        registerDao(LnsMarker.class, lnsMarkerDao);
        registerDao(AccountProfile.class, accountProfileDao);
        // ALnsEntityCategory is registered under its model class, ALnsEntityCategory, and not
        // under a lowered spelling.
        registerDao(ALnsEntityCategory.class, aLnsEntityCategoryDao);
        registerDao(MapModule.class, mapModuleDao);
        registerDao(Poi.class, poiDao);
        registerDao(MapLocation.class, mapLocationDao);
        registerDao(Plan.class, planDao);
        registerDao(Booth.class, boothDao);
        registerDao(Wall.class, wallDao);
        registerDao(Waypoint.class, waypointDao);
        // The seventeen Leads registrations, matching the seventeen DAOs built above.
        registerDao(LeadsModule.class, leadsModuleDao);
        registerDao(LeadsSettings.class, leadsSettingsDao);
        registerDao(LeadsSettingsScan.class, leadsSettingsScanDao);
        registerDao(LeadsSettingsLeads.class, leadsSettingsLeadsDao);
        registerDao(LeadsSettingsQualifier.class, leadsSettingsQualifierDao);
        registerDao(LeadsSettingsExport.class, leadsSettingsExportDao);
        registerDao(LeadsSettingsSynchro.class, leadsSettingsSynchroDao);
        registerDao(LeadsSettingsAskForId.class, leadsSettingsAskForIdDao);
        registerDao(LeadsSettingsCityTracker.class, leadsSettingsCityTrackerDao);
        registerDao(LeadsQRCode.class, leadsQRCodeDao);
        registerDao(LeadsQRCodeFields.class, leadsQRCodeFieldsDao);
        registerDao(LeadsQRCodeEncrypt.class, leadsQRCodeEncryptDao);
        registerDao(LeadsQRCodeEncryptArguments.class, leadsQRCodeEncryptArgumentsDao);
        registerDao(LeadsQualifier.class, leadsQualifierDao);
        registerDao(LeadsQualifierQualifiers.class, leadsQualifierQualifiersDao);
        registerDao(LeadsExport.class, leadsExportDao);
        registerDao(LeadsExportFormat.class, leadsExportFormatDao);
        registerDao(MyAgendaV4Module.class, myAgendaV4ModuleDao);
        registerDao(AttendeeDirectoryModule.class, attendeeDirectoryModuleDao);
        registerDao(AttendeeDirectorySettings.class, attendeeDirectorySettingsDao);
        registerDao(ComponentPageModule.class, componentPageModuleDao);
        registerDao(Container.class, containerDao);
        registerDao(Component.class, componentDao);
        registerDao(ComponentHeader.class, componentHeaderDao);
        registerDao(ComponentFooter.class, componentFooterDao);
        registerDao(ComponentData.class, componentDataDao);
        registerDao(AgendaDesign.class, agendaDesignDao);
        registerDao(Background.class, backgroundDao);
        registerDao(BackgroundItem.class, backgroundItemDao);
        // The MapHDMobil registrations. The session's generic methods, called with these classes,
        // reach these four DAOs.
        registerDao(MapHDMobilModule.class, mapHDMobilModuleDao);
        registerDao(MapHDMobilMapJsonRoot.class, mapHDMobilMapJsonRootDao);
        registerDao(MapHDMobilMapJsonMap.class, mapHDMobilMapJsonMapDao);
        registerDao(MapHDMobilMapJsonVersions.class, mapHDMobilMapJsonVersionsDao);
        registerDao(BeaconModule.class, beaconModuleDao);
        registerDao(BeaconTrigger.class, beaconTriggerDao);
        registerDao(WebLinkModule.class, webLinkModuleDao);
        registerDao(MediaModule.class, mediaModuleDao);
        registerDao(Media.class, mediaDao);
        registerDao(CategoryMedia.class, categoryMediaDao);
        registerDao(AMediaCate.class, aMediaCateDao);
        registerDao(Credits.class, creditsDao);
        registerDao(Timeline.class, timelineDao);
        registerDao(TimelineDesignFeed.class, timelineDesignFeedDao);
        registerDao(TimelineDesignBonjourHome.class, timelineDesignBonjourHomeDao);
        registerDao(TimelineDesignBonjourCard.class, timelineDesignBonjourCardDao);
        // Registering one class twice would replace the earlier DAO in the base map. Each class
        // appears only once in this list, so no DAO here is hidden by another.
        registerDao(TimelineSettingsOptions.class, timelineSettingsOptionsDao);
    }
    
    /**
     * Empties the identity scope of every config, so entity objects loaded earlier are no longer
     * handed back. The next load reads the row again and builds a new object. Rows in the database
     * stay as they are, and DAOs stay registered and usable. Objects the caller still holds keep
     * their field values but are no longer the ones later loads return.
     */
    public void clear() {
        // Goes through the configs in declaration order. Each scope is independent, so order does
        // not matter. Because each DAO took its scope from its config, clearing through the config
        // reaches the same cache the DAO uses.
        rootDataDaoConfig.getIdentityScope().clear();
        infoEventDaoConfig.getIdentityScope().clear();
        authGeneralDaoConfig.getIdentityScope().clear();
        authDesignProfileDaoConfig.getIdentityScope().clear();
        authNotLoggedDaoConfig.getIdentityScope().clear();
        authMyVisitDaoConfig.getIdentityScope().clear();
        authLoginDaoConfig.getIdentityScope().clear();
        authLoginConnectorsDaoConfig.getIdentityScope().clear();
        authentRegistrationDaoConfig.getIdentityScope().clear();
        authStructureDaoConfig.getIdentityScope().clear();
        authFieldDaoConfig.getIdentityScope().clear();
        authProfileMenuDaoConfig.getIdentityScope().clear();
        authSocialCompleteDaoConfig.getIdentityScope().clear();
        socialCompleteItemDaoConfig.getIdentityScope().clear();
        authMultiLoginDaoConfig.getIdentityScope().clear();
        authMyVisitAutomaticReportDaoConfig.getIdentityScope().clear();
        topBarDaoConfig.getIdentityScope().clear();
        topBarItemDaoConfig.getIdentityScope().clear();
        bottomNavigationDaoConfig.getIdentityScope().clear();
        bottomNavigationParentDaoConfig.getIdentityScope().clear();
        bottomNavigationItemDaoConfig.getIdentityScope().clear();
        splashDaoConfig.getIdentityScope().clear();
        // The GDPR cache is cleared through gDPRDaoConfig, the same copy that gDPRDao was built
        // from.
        gDPRDaoConfig.getIdentityScope().clear();
        designDaoConfig.getIdentityScope().clear();
        menuTemplateDaoConfig.getIdentityScope().clear();
        homeButtonDaoConfig.getIdentityScope().clear();
        homeTopButtonDaoConfig.getIdentityScope().clear();
        infoDaoConfig.getIdentityScope().clear();
        partnerDaoConfig.getIdentityScope().clear();
        visitDaoConfig.getIdentityScope().clear();
        collectDaoConfig.getIdentityScope().clear();
        collectModulesDaoConfig.getIdentityScope().clear();
        encounterDaoConfig.getIdentityScope().clear();
        leadsEncounterDaoConfig.getIdentityScope().clear();
        badgeDaoConfig.getIdentityScope().clear();
        statDaoConfig.getIdentityScope().clear();
        networkItemDaoConfig.getIdentityScope().clear();
        myAgendaDaoConfig.getIdentityScope().clear();
        myAgendaFormDaoConfig.getIdentityScope().clear();
        myAgendaGroupDaoConfig.getIdentityScope().clear();
        myAgendaEventDaoConfig.getIdentityScope().clear();
        accountDaoConfig.getIdentityScope().clear();
        downloadDaoConfig.getIdentityScope().clear();
        pushNotificationDaoConfig.getIdentityScope().clear();
        startupDaoConfig.getIdentityScope().clear();
        eventsLauncherModuleDaoConfig.getIdentityScope().clear();
        externalEventDaoConfig.getIdentityScope().clear();
        commentDaoConfig.getIdentityScope().clear();
        mvMapTourDaoConfig.getIdentityScope().clear();
        redirectDaoConfig.getIdentityScope().clear();
        listItemDaoConfig.getIdentityScope().clear();
        listElementDaoConfig.getIdentityScope().clear();
        tagSettingsDaoConfig.getIdentityScope().clear();
        advertCampaignDaoConfig.getIdentityScope().clear();
        advertDaoConfig.getIdentityScope().clear();
        advertConfigDaoConfig.getIdentityScope().clear();
        photoboothDaoConfig.getIdentityScope().clear();
        photoboothPictureDaoConfig.getIdentityScope().clear();
        statisticDaoConfig.getIdentityScope().clear();
        // The Lns caches. After this, a load of an Lns entity builds a new object from the row,
        // even if an older object for the same key is still referenced elsewhere.
        lnsModuleDaoConfig.getIdentityScope().clear();
        lnsStructureDaoConfig.getIdentityScope().clear();
        lnsActionDaoConfig.getIdentityScope().clear();
        lnsSectionDaoConfig.getIdentityScope().clear();
        lnsStructureParamsDaoConfig.getIdentityScope().clear();
        structureParamsBindsDaoConfig.getIdentityScope().clear();
        badgeStructureDaoConfig.getIdentityScope().clear();
        lnsFieldDescriptionDaoConfig.getIdentityScope().clear();
        lnsEntityDaoConfig.getIdentityScope().clear();
        lnsFieldDaoConfig.getIdentityScope().clear();
        profileSettingsDaoConfig.getIdentityScope().clear();
        profileBadgeDaoConfig.getIdentityScope().clear();
        lnsCategoryDaoConfig.getIdentityScope().clear();
        lnsSettingsDaoConfig.getIdentityScope().clear();
        segmentsDaoConfig.getIdentityScope().clear();
        designListLnsDaoConfig.getIdentityScope().clear();
        designListCatDaoConfig.getIdentityScope().clear();
        designSheetLnsDaoConfig.getIdentityScope().clear();
        mvLnsDaoConfig.getIdentityScope().clear();
        mvLnsAudioNoteDaoConfig.getIdentityScope().clear();
        mvLnsVideoNoteDaoConfig.getIdentityScope().clear();
        mvLnsPhotoNoteDaoConfig.getIdentityScope().clear();
        mvLnsAnnotationNoteDaoConfig.getIdentityScope().clear();
        mvLnsWrittenNoteDaoConfig.getIdentityScope().clear();
        fileObjectDaoConfig.getIdentityScope().clear();
        locsObjectDaoConfig.getIdentityScope().clear();
        lnsSortDaoConfig.getIdentityScope().clear();
        lnsMarkerDaoConfig.getIdentityScope().clear();
        accountProfileDaoConfig.getIdentityScope().clear();
        aLnsEntityCategoryDaoConfig.getIdentityScope().clear();
        mapModuleDaoConfig.getIdentityScope().clear();
        poiDaoConfig.getIdentityScope().clear();
        mapLocationDaoConfig.getIdentityScope().clear();
        planDaoConfig.getIdentityScope().clear();
        boothDaoConfig.getIdentityScope().clear();
        wallDaoConfig.getIdentityScope().clear();
        waypointDaoConfig.getIdentityScope().clear();
        // The seventeen Leads caches, cleared in the same order they were created.
        leadsModuleDaoConfig.getIdentityScope().clear();
        leadsSettingsDaoConfig.getIdentityScope().clear();
        leadsSettingsScanDaoConfig.getIdentityScope().clear();
        leadsSettingsLeadsDaoConfig.getIdentityScope().clear();
        leadsSettingsQualifierDaoConfig.getIdentityScope().clear();
        leadsSettingsExportDaoConfig.getIdentityScope().clear();
        leadsSettingsSynchroDaoConfig.getIdentityScope().clear();
        leadsSettingsAskForIdDaoConfig.getIdentityScope().clear();
        leadsSettingsCityTrackerDaoConfig.getIdentityScope().clear();
        leadsQRCodeDaoConfig.getIdentityScope().clear();
        leadsQRCodeFieldsDaoConfig.getIdentityScope().clear();
        leadsQRCodeEncryptDaoConfig.getIdentityScope().clear();
        leadsQRCodeEncryptArgumentsDaoConfig.getIdentityScope().clear();
        leadsQualifierDaoConfig.getIdentityScope().clear();
        leadsQualifierQualifiersDaoConfig.getIdentityScope().clear();
        leadsExportDaoConfig.getIdentityScope().clear();
        leadsExportFormatDaoConfig.getIdentityScope().clear();
        myAgendaV4ModuleDaoConfig.getIdentityScope().clear();
        attendeeDirectoryModuleDaoConfig.getIdentityScope().clear();
        attendeeDirectorySettingsDaoConfig.getIdentityScope().clear();
        componentPageModuleDaoConfig.getIdentityScope().clear();
        containerDaoConfig.getIdentityScope().clear();
        componentDaoConfig.getIdentityScope().clear();
        componentHeaderDaoConfig.getIdentityScope().clear();
        componentFooterDaoConfig.getIdentityScope().clear();
        componentDataDaoConfig.getIdentityScope().clear();
        agendaDesignDaoConfig.getIdentityScope().clear();
        backgroundDaoConfig.getIdentityScope().clear();
        backgroundItemDaoConfig.getIdentityScope().clear();
        mapHDMobilModuleDaoConfig.getIdentityScope().clear();
        mapHDMobilMapJsonRootDaoConfig.getIdentityScope().clear();
        mapHDMobilMapJsonMapDaoConfig.getIdentityScope().clear();
        mapHDMobilMapJsonVersionsDaoConfig.getIdentityScope().clear();
        beaconModuleDaoConfig.getIdentityScope().clear();
        beaconTriggerDaoConfig.getIdentityScope().clear();
        webLinkModuleDaoConfig.getIdentityScope().clear();
        mediaModuleDaoConfig.getIdentityScope().clear();
        mediaDaoConfig.getIdentityScope().clear();
        categoryMediaDaoConfig.getIdentityScope().clear();
        aMediaCateDaoConfig.getIdentityScope().clear();
        creditsDaoConfig.getIdentityScope().clear();
        timelineDaoConfig.getIdentityScope().clear();
        timelineDesignFeedDaoConfig.getIdentityScope().clear();
        timelineDesignBonjourHomeDaoConfig.getIdentityScope().clear();
        timelineDesignBonjourCardDaoConfig.getIdentityScope().clear();
        // Last cache. A type missing from this list would still hand back objects cached before
        // clear, which could differ from rows changed in the database outside the DAO since.
        timelineSettingsOptionsDaoConfig.getIdentityScope().clear();
    }

    /**
     * Runs deleteAll on every DAO, emptying each table in turn. greenDAO's deleteAll also clears
     * that DAO's identity scope, so after a full run the caches match the empty tables without a
     * separate clear. Nothing here wraps the calls in a transaction. If one throws, the tables
     * earlier in the list are already empty and the later ones keep their rows. A caller wanting
     * all or nothing can run this inside runInTx.
     */
    public void deleteAllData() {
        // Each call issues its own DELETE. Unless the caller has opened a transaction, other
        // readers of the database see each table empty as soon as its statement completes.
        rootDataDao.deleteAll();
        infoEventDao.deleteAll();
        authGeneralDao.deleteAll();
        authDesignProfileDao.deleteAll();
        authNotLoggedDao.deleteAll();
        authMyVisitDao.deleteAll();
        authLoginDao.deleteAll();
        authLoginConnectorsDao.deleteAll();
        authentRegistrationDao.deleteAll();
        authStructureDao.deleteAll();
        authFieldDao.deleteAll();
        authProfileMenuDao.deleteAll();
        authSocialCompleteDao.deleteAll();
        socialCompleteItemDao.deleteAll();
        authMultiLoginDao.deleteAll();
        authMyVisitAutomaticReportDao.deleteAll();
        topBarDao.deleteAll();
        topBarItemDao.deleteAll();
        bottomNavigationDao.deleteAll();
        bottomNavigationParentDao.deleteAll();
        bottomNavigationItemDao.deleteAll();
        splashDao.deleteAll();
        gDPRDao.deleteAll();
        designDao.deleteAll();
        menuTemplateDao.deleteAll();
        homeButtonDao.deleteAll();
        homeTopButtonDao.deleteAll();
        infoDao.deleteAll();
        partnerDao.deleteAll();
        visitDao.deleteAll();
        collectDao.deleteAll();
        collectModulesDao.deleteAll();
        encounterDao.deleteAll();
        // Encounter and LeadsEncounter are emptied by separate calls. Emptying one leaves the
        // other's rows until its own line runs.
        leadsEncounterDao.deleteAll();
        badgeDao.deleteAll();
        statDao.deleteAll();
        networkItemDao.deleteAll();
        myAgendaDao.deleteAll();
        myAgendaFormDao.deleteAll();
        myAgendaGroupDao.deleteAll();
        myAgendaEventDao.deleteAll();
        accountDao.deleteAll();
        downloadDao.deleteAll();
        pushNotificationDao.deleteAll();
        startupDao.deleteAll();
        eventsLauncherModuleDao.deleteAll();
        externalEventDao.deleteAll();
        commentDao.deleteAll();
        mvMapTourDao.deleteAll();
        redirectDao.deleteAll();
        listItemDao.deleteAll();
        listElementDao.deleteAll();
        tagSettingsDao.deleteAll();
        advertCampaignDao.deleteAll();
        advertDao.deleteAll();
        advertConfigDao.deleteAll();
        photoboothDao.deleteAll();
        photoboothPictureDao.deleteAll();
        statisticDao.deleteAll();
        // The Lns tables are emptied in declaration order. Nothing in this method adapts that
        // order to the data, so any order needed between tables would have to come from the list
        // itself.
        lnsModuleDao.deleteAll();
        lnsStructureDao.deleteAll();
        lnsActionDao.deleteAll();
        lnsSectionDao.deleteAll();
        lnsStructureParamsDao.deleteAll();
        structureParamsBindsDao.deleteAll();
        badgeStructureDao.deleteAll();
        lnsFieldDescriptionDao.deleteAll();
        lnsEntityDao.deleteAll();
        lnsFieldDao.deleteAll();
        profileSettingsDao.deleteAll();
        profileBadgeDao.deleteAll();
        lnsCategoryDao.deleteAll();
        lnsSettingsDao.deleteAll();
        segmentsDao.deleteAll();
        designListLnsDao.deleteAll();
        designListCatDao.deleteAll();
        designSheetLnsDao.deleteAll();
        // The MvLns table and its five note tables each get their own call. Leaving a note type
        // out would keep its rows while the MvLns rows are gone.
        mvLnsDao.deleteAll();
        mvLnsAudioNoteDao.deleteAll();
        mvLnsVideoNoteDao.deleteAll();
        mvLnsPhotoNoteDao.deleteAll();
        mvLnsAnnotationNoteDao.deleteAll();
        mvLnsWrittenNoteDao.deleteAll();
        fileObjectDao.deleteAll();
        locsObjectDao.deleteAll();
        lnsSortDao.deleteAll();
        lnsMarkerDao.deleteAll();
        accountProfileDao.deleteAll();
        aLnsEntityCategoryDao.deleteAll();
        mapModuleDao.deleteAll();
        poiDao.deleteAll();
        mapLocationDao.deleteAll();
        planDao.deleteAll();
        boothDao.deleteAll();
        wallDao.deleteAll();
        waypointDao.deleteAll();
        // The seventeen Leads tables, emptied in the same order as everywhere else in the class.
        leadsModuleDao.deleteAll();
        leadsSettingsDao.deleteAll();
        leadsSettingsScanDao.deleteAll();
        leadsSettingsLeadsDao.deleteAll();
        leadsSettingsQualifierDao.deleteAll();
        leadsSettingsExportDao.deleteAll();
        leadsSettingsSynchroDao.deleteAll();
        leadsSettingsAskForIdDao.deleteAll();
        leadsSettingsCityTrackerDao.deleteAll();
        leadsQRCodeDao.deleteAll();
        leadsQRCodeFieldsDao.deleteAll();
        leadsQRCodeEncryptDao.deleteAll();
        leadsQRCodeEncryptArgumentsDao.deleteAll();
        leadsQualifierDao.deleteAll();
        leadsQualifierQualifiersDao.deleteAll();
        leadsExportDao.deleteAll();
        leadsExportFormatDao.deleteAll();
        myAgendaV4ModuleDao.deleteAll();
        attendeeDirectoryModuleDao.deleteAll();
        attendeeDirectorySettingsDao.deleteAll();
        componentPageModuleDao.deleteAll();
        containerDao.deleteAll();
        componentDao.deleteAll();
        componentHeaderDao.deleteAll();
        componentFooterDao.deleteAll();
        componentDataDao.deleteAll();
        agendaDesignDao.deleteAll();
        backgroundDao.deleteAll();
        backgroundItemDao.deleteAll();
        mapHDMobilModuleDao.deleteAll();
        mapHDMobilMapJsonRootDao.deleteAll();
        mapHDMobilMapJsonMapDao.deleteAll();
        mapHDMobilMapJsonVersionsDao.deleteAll();
        beaconModuleDao.deleteAll();
        beaconTriggerDao.deleteAll();
        webLinkModuleDao.deleteAll();
        mediaModuleDao.deleteAll();
        mediaDao.deleteAll();
        categoryMediaDao.deleteAll();
        aMediaCateDao.deleteAll();
        creditsDao.deleteAll();
        timelineDao.deleteAll();
        timelineDesignFeedDao.deleteAll();
        timelineDesignBonjourHomeDao.deleteAll();
        timelineDesignBonjourCardDao.deleteAll();
        // Last delete. A type added to the class needs a line here too, or its rows survive every
        // call to this method.
        timelineSettingsOptionsDao.deleteAll();
    }
    
    
    /**
     * Returns the DAO built in the constructor. Repeated calls give the same object, and so the
     * same identity scope, for the life of the session.
     */
    public RootDataDao getRootDataDao() {
        return rootDataDao;
    }

    public InfoEventDao getInfoEventDao() {
        return infoEventDao;
    }

    public AuthGeneralDao getAuthGeneralDao() {
        return authGeneralDao;
    }

    public AuthDesignProfileDao getAuthDesignProfileDao() {
        return authDesignProfileDao;
    }

    public AuthNotLoggedDao getAuthNotLoggedDao() {
        return authNotLoggedDao;
    }

    public AuthMyVisitDao getAuthMyVisitDao() {
        return authMyVisitDao;
    }

    public AuthLoginDao getAuthLoginDao() {
        return authLoginDao;
    }

    public AuthLoginConnectorsDao getAuthLoginConnectorsDao() {
        return authLoginConnectorsDao;
    }

    public AuthentRegistrationDao getAuthentRegistrationDao() {
        return authentRegistrationDao;
    }

    public AuthStructureDao getAuthStructureDao() {
        return authStructureDao;
    }

    public AuthFieldDao getAuthFieldDao() {
        return authFieldDao;
    }

    public AuthProfileMenuDao getAuthProfileMenuDao() {
        return authProfileMenuDao;
    }

    public AuthSocialCompleteDao getAuthSocialCompleteDao() {
        return authSocialCompleteDao;
    }

    /**
     * Getters follow the pattern get plus class name plus Dao and only return a field. Calling one
     * never touches the database, so callers can call it as often as they like.
     */
    public SocialCompleteItemDao getSocialCompleteItemDao() {
        return socialCompleteItemDao;
    }

    public AuthMultiLoginDao getAuthMultiLoginDao() {
        return authMultiLoginDao;
    }

    public AuthMyVisitAutomaticReportDao getAuthMyVisitAutomaticReportDao() {
        return authMyVisitAutomaticReportDao;
    }

    public TopBarDao getTopBarDao() {
        return topBarDao;
    }

    public TopBarItemDao getTopBarItemDao() {
        return topBarItemDao;
    }

    public BottomNavigationDao getBottomNavigationDao() {
        return bottomNavigationDao;
    }

    public BottomNavigationParentDao getBottomNavigationParentDao() {
        return bottomNavigationParentDao;
    }

    public BottomNavigationItemDao getBottomNavigationItemDao() {
        return bottomNavigationItemDao;
    }

    public SplashDao getSplashDao() {
        return splashDao;
    }

    /**
     * The getter keeps the class-name spelling GDPR while the field it returns is gDPRDao.
     */
    public GDPRDao getGDPRDao() {
        return gDPRDao;
    }

    public DesignDao getDesignDao() {
        return designDao;
    }

    public MenuTemplateDao getMenuTemplateDao() {
        return menuTemplateDao;
    }

    public HomeButtonDao getHomeButtonDao() {
        return homeButtonDao;
    }

    public HomeTopButtonDao getHomeTopButtonDao() {
        return homeTopButtonDao;
    }

    public InfoDao getInfoDao() {
        return infoDao;
    }

    public PartnerDao getPartnerDao() {
        return partnerDao;
    }

    public VisitDao getVisitDao() {
        return visitDao;
    }

    public CollectDao getCollectDao() {
        return collectDao;
    }

    public CollectModulesDao getCollectModulesDao() {
        return collectModulesDao;
    }

    public EncounterDao getEncounterDao() {
        return encounterDao;
    }

    /**
     * Returns the LeadsEncounter DAO, which is separate from the one getEncounterDao returns.
     */
    public LeadsEncounterDao getLeadsEncounterDao() {
        return leadsEncounterDao;
    }

    public BadgeDao getBadgeDao() {
        return badgeDao;
    }

    public StatDao getStatDao() {
        return statDao;
    }

    public NetworkItemDao getNetworkItemDao() {
        return networkItemDao;
    }

    public MyAgendaDao getMyAgendaDao() {
        return myAgendaDao;
    }

    public MyAgendaFormDao getMyAgendaFormDao() {
        return myAgendaFormDao;
    }

    public MyAgendaGroupDao getMyAgendaGroupDao() {
        return myAgendaGroupDao;
    }

    public MyAgendaEventDao getMyAgendaEventDao() {
        return myAgendaEventDao;
    }

    /**
     * With a Session scope type, each session's DAO caches its own objects. Two sessions built
     * from the same map therefore return distinct objects for the same row.
     */
    public AccountDao getAccountDao() {
        return accountDao;
    }

    public DownloadDao getDownloadDao() {
        return downloadDao;
    }

    public PushNotificationDao getPushNotificationDao() {
        return pushNotificationDao;
    }

    public StartupDao getStartupDao() {
        return startupDao;
    }

    public EventsLauncherModuleDao getEventsLauncherModuleDao() {
        return eventsLauncherModuleDao;
    }

    public ExternalEventDao getExternalEventDao() {
        return externalEventDao;
    }

    public CommentDao getCommentDao() {
        return commentDao;
    }

    public MvMapTourDao getMvMapTourDao() {
        return mvMapTourDao;
    }

    public RedirectDao getRedirectDao() {
        return redirectDao;
    }

    public ListItemDao getListItemDao() {
        return listItemDao;
    }

    public ListElementDao getListElementDao() {
        return listElementDao;
    }

    public TagSettingsDao getTagSettingsDao() {
        return tagSettingsDao;
    }

    public AdvertCampaignDao getAdvertCampaignDao() {
        return advertCampaignDao;
    }

    public AdvertDao getAdvertDao() {
        return advertDao;
    }

    public AdvertConfigDao getAdvertConfigDao() {
        return advertConfigDao;
    }

    public PhotoboothDao getPhotoboothDao() {
        return photoboothDao;
    }

    public PhotoboothPictureDao getPhotoboothPictureDao() {
        return photoboothPictureDao;
    }

    public StatisticDao getStatisticDao() {
        return statisticDao;
    }

    /**
     * Returns the Lns module DAO. Its cache is emptied by clear and, along with its rows, by
     * deleteAllData.
     */
    public LnsModuleDao getLnsModuleDao() {
        return lnsModuleDao;
    }

    public LnsStructureDao getLnsStructureDao() {
        return lnsStructureDao;
    }

    public LnsActionDao getLnsActionDao() {
        return lnsActionDao;
    }

    public LnsSectionDao getLnsSectionDao() {
        return lnsSectionDao;
    }

    public LnsStructureParamsDao getLnsStructureParamsDao() {
        return lnsStructureParamsDao;
    }

    public StructureParamsBindsDao getStructureParamsBindsDao() {
        return structureParamsBindsDao;
    }

    public BadgeStructureDao getBadgeStructureDao() {
        return badgeStructureDao;
    }

    public LnsFieldDescriptionDao getLnsFieldDescriptionDao() {
        return lnsFieldDescriptionDao;
    }

    public LnsEntityDao getLnsEntityDao() {
        return lnsEntityDao;
    }

    public LnsFieldDao getLnsFieldDao() {
        return lnsFieldDao;
    }

    public ProfileSettingsDao getProfileSettingsDao() {
        return profileSettingsDao;
    }

    public ProfileBadgeDao getProfileBadgeDao() {
        return profileBadgeDao;
    }

    public LnsCategoryDao getLnsCategoryDao() {
        return lnsCategoryDao;
    }

    public LnsSettingsDao getLnsSettingsDao() {
        return lnsSettingsDao;
    }

    public SegmentsDao getSegmentsDao() {
        return segmentsDao;
    }

    public DesignListLnsDao getDesignListLnsDao() {
        return designListLnsDao;
    }

    public DesignListCatDao getDesignListCatDao() {
        return designListCatDao;
    }

    public DesignSheetLnsDao getDesignSheetLnsDao() {
        return designSheetLnsDao;
    }

    /**
     * Returns the MvLns DAO only. Its five note types each have their own getter below.
     */
    public MvLnsDao getMvLnsDao() {
        return mvLnsDao;
    }

    public MvLnsAudioNoteDao getMvLnsAudioNoteDao() {
        return mvLnsAudioNoteDao;
    }

    public MvLnsVideoNoteDao getMvLnsVideoNoteDao() {
        return mvLnsVideoNoteDao;
    }

    public MvLnsPhotoNoteDao getMvLnsPhotoNoteDao() {
        return mvLnsPhotoNoteDao;
    }

    public MvLnsAnnotationNoteDao getMvLnsAnnotationNoteDao() {
        return mvLnsAnnotationNoteDao;
    }

    public MvLnsWrittenNoteDao getMvLnsWrittenNoteDao() {
        return mvLnsWrittenNoteDao;
    }

    public FileObjectDao getFileObjectDao() {
        return fileObjectDao;
    }

    public LocsObjectDao getLocsObjectDao() {
        return locsObjectDao;
    }

    public LnsSortDao getLnsSortDao() {
        return lnsSortDao;
    }

    public LnsMarkerDao getLnsMarkerDao() {
        return lnsMarkerDao;
    }

    public AccountProfileDao getAccountProfileDao() {
        return accountProfileDao;
    }

    /**
     * The getter keeps the capital A of ALnsEntityCategoryDao, while the field it returns starts
     * with a lowercase a.
     */
    public ALnsEntityCategoryDao getALnsEntityCategoryDao() {
        return aLnsEntityCategoryDao;
    }

    public MapModuleDao getMapModuleDao() {
        return mapModuleDao;
    }

    public PoiDao getPoiDao() {
        return poiDao;
    }

    public MapLocationDao getMapLocationDao() {
        return mapLocationDao;
    }

    public PlanDao getPlanDao() {
        return planDao;
    }

    public BoothDao getBoothDao() {
        return boothDao;
    }

    public WallDao getWallDao() {
        return wallDao;
    }

    public WaypointDao getWaypointDao() {
        return waypointDao;
    }

    /**
     * First of the seventeen Leads getters. Each returns a DAO whose cache is separate from the
     * others in the group.
     */
    public LeadsModuleDao getLeadsModuleDao() {
        return leadsModuleDao;
    }

    public LeadsSettingsDao getLeadsSettingsDao() {
        return leadsSettingsDao;
    }

    public LeadsSettingsScanDao getLeadsSettingsScanDao() {
        return leadsSettingsScanDao;
    }

    public LeadsSettingsLeadsDao getLeadsSettingsLeadsDao() {
        return leadsSettingsLeadsDao;
    }

    public LeadsSettingsQualifierDao getLeadsSettingsQualifierDao() {
        return leadsSettingsQualifierDao;
    }

    public LeadsSettingsExportDao getLeadsSettingsExportDao() {
        return leadsSettingsExportDao;
    }

    public LeadsSettingsSynchroDao getLeadsSettingsSynchroDao() {
        return leadsSettingsSynchroDao;
    }

    public LeadsSettingsAskForIdDao getLeadsSettingsAskForIdDao() {
        return leadsSettingsAskForIdDao;
    }

    public LeadsSettingsCityTrackerDao getLeadsSettingsCityTrackerDao() {
        return leadsSettingsCityTrackerDao;
    }

    public LeadsQRCodeDao getLeadsQRCodeDao() {
        return leadsQRCodeDao;
    }

    public LeadsQRCodeFieldsDao getLeadsQRCodeFieldsDao() {
        return leadsQRCodeFieldsDao;
    }

    public LeadsQRCodeEncryptDao getLeadsQRCodeEncryptDao() {
        return leadsQRCodeEncryptDao;
    }

    public LeadsQRCodeEncryptArgumentsDao getLeadsQRCodeEncryptArgumentsDao() {
        return leadsQRCodeEncryptArgumentsDao;
    }

    public LeadsQualifierDao getLeadsQualifierDao() {
        return leadsQualifierDao;
    }

    public LeadsQualifierQualifiersDao getLeadsQualifierQualifiersDao() {
        return leadsQualifierQualifiersDao;
    }

    public LeadsExportDao getLeadsExportDao() {
        return leadsExportDao;
    }

    public LeadsExportFormatDao getLeadsExportFormatDao() {
        return leadsExportFormatDao;
    }

    /**
     * Returns the MyAgendaV4Module DAO, which this class keeps apart from the four MyAgenda DAOs.
     */
    public MyAgendaV4ModuleDao getMyAgendaV4ModuleDao() {
        return myAgendaV4ModuleDao;
    }

    public AttendeeDirectoryModuleDao getAttendeeDirectoryModuleDao() {
        return attendeeDirectoryModuleDao;
    }

    public AttendeeDirectorySettingsDao getAttendeeDirectorySettingsDao() {
        return attendeeDirectorySettingsDao;
    }

    public ComponentPageModuleDao getComponentPageModuleDao() {
        return componentPageModuleDao;
    }

    public ContainerDao getContainerDao() {
        return containerDao;
    }

    public ComponentDao getComponentDao() {
        return componentDao;
    }

    public ComponentHeaderDao getComponentHeaderDao() {
        return componentHeaderDao;
    }

    public ComponentFooterDao getComponentFooterDao() {
        return componentFooterDao;
    }

    public ComponentDataDao getComponentDataDao() {
        return componentDataDao;
    }

    public AgendaDesignDao getAgendaDesignDao() {
        return agendaDesignDao;
    }

    public BackgroundDao getBackgroundDao() {
        return backgroundDao;
    }

    public BackgroundItemDao getBackgroundItemDao() {
        return backgroundItemDao;
    }

    /**
     * Returns the MapHDMobil module DAO. The three JSON types each have their own getter after it.
     */
    public MapHDMobilModuleDao getMapHDMobilModuleDao() {
        return mapHDMobilModuleDao;
    }

    public MapHDMobilMapJsonRootDao getMapHDMobilMapJsonRootDao() {
        return mapHDMobilMapJsonRootDao;
    }

    public MapHDMobilMapJsonMapDao getMapHDMobilMapJsonMapDao() {
        return mapHDMobilMapJsonMapDao;
    }

    public MapHDMobilMapJsonVersionsDao getMapHDMobilMapJsonVersionsDao() {
        return mapHDMobilMapJsonVersionsDao;
    }

    public BeaconModuleDao getBeaconModuleDao() {
        return beaconModuleDao;
    }

    public BeaconTriggerDao getBeaconTriggerDao() {
        return beaconTriggerDao;
    }

    public WebLinkModuleDao getWebLinkModuleDao() {
        return webLinkModuleDao;
    }

    public MediaModuleDao getMediaModuleDao() {
        return mediaModuleDao;
    }

    public MediaDao getMediaDao() {
        return mediaDao;
    }

    public CategoryMediaDao getCategoryMediaDao() {
        return categoryMediaDao;
    }

    /**
     * Returns aMediaCateDao under the getter spelling getAMediaCateDao, matching the class name.
     */
    public AMediaCateDao getAMediaCateDao() {
        return aMediaCateDao;
    }

    public CreditsDao getCreditsDao() {
        return creditsDao;
    }

    public TimelineDao getTimelineDao() {
        return timelineDao;
    }

    public TimelineDesignFeedDao getTimelineDesignFeedDao() {
        return timelineDesignFeedDao;
    }

    public TimelineDesignBonjourHomeDao getTimelineDesignBonjourHomeDao() {
        return timelineDesignBonjourHomeDao;
    }

    public TimelineDesignBonjourCardDao getTimelineDesignBonjourCardDao() {
        return timelineDesignBonjourCardDao;
    }

    /**
     * Last getter. It returns the DAO for TimelineSettingsOptions, the final type in every list of
     * this class.
     */
    public TimelineSettingsOptionsDao getTimelineSettingsOptionsDao() {
        return timelineSettingsOptionsDao;
    }

}
