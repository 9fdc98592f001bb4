/*
 * Declares the greenDAO schema for this app's SQLite database. It holds one schema version number,
 * static routines that create or drop every entity table by calling each generated DAO class, and
 * SQLiteOpenHelper subclasses that decide what happens when the database file is new or older than
 * that version. A master object registers every DAO class and builds sessions from them. The call
 * order the code supports is: open the database through DevOpenHelper, pass the resulting
 * SQLiteDatabase to the DaoMaster constructor, then call newSession to get a DaoSession. The
 * helpers and the master share SCHEMA_VERSION, and the master hands its single daoConfigMap to
 * every session it creates.
 */
package com.alsadex.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.alsadex.cache.UpdateManager;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 243): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * SQLiteOpenHelper stores this number in the database file and compares it on each open, and
     * AbstractDaoMaster receives it too. Raising it sends every existing database with a lower
     * stored number through onUpgrade once. For example, a file stamped 242 triggers onUpgrade(db,
     * 242, 243) on DevOpenHelper, which takes the in-place migration branch.
     */
    public static final int SCHEMA_VERSION = 243;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // Each DAO's static createTable receives the caller's ifNotExists flag unchanged. The
        // calls run one after another on the given connection, so an exception from one DAO leaves
        // every later table in this list uncreated.
        RootDataDao.createTable(db, ifNotExists);
        InfoEventDao.createTable(db, ifNotExists);
        AuthGeneralDao.createTable(db, ifNotExists);
        AuthDesignProfileDao.createTable(db, ifNotExists);
        AuthNotLoggedDao.createTable(db, ifNotExists);
        AuthMyVisitDao.createTable(db, ifNotExists);
        AuthLoginDao.createTable(db, ifNotExists);
        AuthLoginConnectorsDao.createTable(db, ifNotExists);
        AuthentRegistrationDao.createTable(db, ifNotExists);
        AuthStructureDao.createTable(db, ifNotExists);
        AuthFieldDao.createTable(db, ifNotExists);
        AuthProfileMenuDao.createTable(db, ifNotExists);
        AuthSocialCompleteDao.createTable(db, ifNotExists);
        SocialCompleteItemDao.createTable(db, ifNotExists);
        AuthMultiLoginDao.createTable(db, ifNotExists);
        AuthMyVisitAutomaticReportDao.createTable(db, ifNotExists);
        TopBarDao.createTable(db, ifNotExists);
        TopBarItemDao.createTable(db, ifNotExists);
        BottomNavigationDao.createTable(db, ifNotExists);
        BottomNavigationParentDao.createTable(db, ifNotExists);
        BottomNavigationItemDao.createTable(db, ifNotExists);
        SplashDao.createTable(db, ifNotExists);
        GDPRDao.createTable(db, ifNotExists);
        DesignDao.createTable(db, ifNotExists);
        MenuTemplateDao.createTable(db, ifNotExists);
        HomeButtonDao.createTable(db, ifNotExists);
        HomeTopButtonDao.createTable(db, ifNotExists);
        InfoDao.createTable(db, ifNotExists);
        PartnerDao.createTable(db, ifNotExists);
        VisitDao.createTable(db, ifNotExists);
        CollectDao.createTable(db, ifNotExists);
        CollectModulesDao.createTable(db, ifNotExists);
        EncounterDao.createTable(db, ifNotExists);
        LeadsEncounterDao.createTable(db, ifNotExists);
        BadgeDao.createTable(db, ifNotExists);
        StatDao.createTable(db, ifNotExists);
        NetworkItemDao.createTable(db, ifNotExists);
        MyAgendaDao.createTable(db, ifNotExists);
        MyAgendaFormDao.createTable(db, ifNotExists);
        MyAgendaGroupDao.createTable(db, ifNotExists);
        MyAgendaEventDao.createTable(db, ifNotExists);
        AccountDao.createTable(db, ifNotExists);
        DownloadDao.createTable(db, ifNotExists);
        PushNotificationDao.createTable(db, ifNotExists);
        StartupDao.createTable(db, ifNotExists);
        EventsLauncherModuleDao.createTable(db, ifNotExists);
        ExternalEventDao.createTable(db, ifNotExists);
        CommentDao.createTable(db, ifNotExists);
        MvMapTourDao.createTable(db, ifNotExists);
        RedirectDao.createTable(db, ifNotExists);
        ListItemDao.createTable(db, ifNotExists);
        ListElementDao.createTable(db, ifNotExists);
        TagSettingsDao.createTable(db, ifNotExists);
        AdvertCampaignDao.createTable(db, ifNotExists);
        AdvertDao.createTable(db, ifNotExists);
        AdvertConfigDao.createTable(db, ifNotExists);
        PhotoboothDao.createTable(db, ifNotExists);
        PhotoboothPictureDao.createTable(db, ifNotExists);
        StatisticDao.createTable(db, ifNotExists);
        LnsModuleDao.createTable(db, ifNotExists);
        LnsStructureDao.createTable(db, ifNotExists);
        LnsActionDao.createTable(db, ifNotExists);
        LnsSectionDao.createTable(db, ifNotExists);
        LnsStructureParamsDao.createTable(db, ifNotExists);
        StructureParamsBindsDao.createTable(db, ifNotExists);
        BadgeStructureDao.createTable(db, ifNotExists);
        LnsFieldDescriptionDao.createTable(db, ifNotExists);
        LnsEntityDao.createTable(db, ifNotExists);
        LnsFieldDao.createTable(db, ifNotExists);
        ProfileSettingsDao.createTable(db, ifNotExists);
        ProfileBadgeDao.createTable(db, ifNotExists);
        LnsCategoryDao.createTable(db, ifNotExists);
        LnsSettingsDao.createTable(db, ifNotExists);
        SegmentsDao.createTable(db, ifNotExists);
        DesignListLnsDao.createTable(db, ifNotExists);
        DesignListCatDao.createTable(db, ifNotExists);
        DesignSheetLnsDao.createTable(db, ifNotExists);
        MvLnsDao.createTable(db, ifNotExists);
        MvLnsAudioNoteDao.createTable(db, ifNotExists);
        MvLnsVideoNoteDao.createTable(db, ifNotExists);
        MvLnsPhotoNoteDao.createTable(db, ifNotExists);
        MvLnsAnnotationNoteDao.createTable(db, ifNotExists);
        MvLnsWrittenNoteDao.createTable(db, ifNotExists);
        FileObjectDao.createTable(db, ifNotExists);
        LocsObjectDao.createTable(db, ifNotExists);
        LnsSortDao.createTable(db, ifNotExists);
        LnsMarkerDao.createTable(db, ifNotExists);
        AccountProfileDao.createTable(db, ifNotExists);
        ALnsEntityCategoryDao.createTable(db, ifNotExists);
        MapModuleDao.createTable(db, ifNotExists);
        PoiDao.createTable(db, ifNotExists);
        MapLocationDao.createTable(db, ifNotExists);
        PlanDao.createTable(db, ifNotExists);
        BoothDao.createTable(db, ifNotExists);
        WallDao.createTable(db, ifNotExists);
        WaypointDao.createTable(db, ifNotExists);
        LeadsModuleDao.createTable(db, ifNotExists);
        LeadsSettingsDao.createTable(db, ifNotExists);
        LeadsSettingsScanDao.createTable(db, ifNotExists);
        LeadsSettingsLeadsDao.createTable(db, ifNotExists);
        LeadsSettingsQualifierDao.createTable(db, ifNotExists);
        LeadsSettingsExportDao.createTable(db, ifNotExists);
        LeadsSettingsSynchroDao.createTable(db, ifNotExists);
        LeadsSettingsAskForIdDao.createTable(db, ifNotExists);
        LeadsSettingsCityTrackerDao.createTable(db, ifNotExists);
        LeadsQRCodeDao.createTable(db, ifNotExists);
        LeadsQRCodeFieldsDao.createTable(db, ifNotExists);
        LeadsQRCodeEncryptDao.createTable(db, ifNotExists);
        LeadsQRCodeEncryptArgumentsDao.createTable(db, ifNotExists);
        LeadsQualifierDao.createTable(db, ifNotExists);
        LeadsQualifierQualifiersDao.createTable(db, ifNotExists);
        LeadsExportDao.createTable(db, ifNotExists);
        LeadsExportFormatDao.createTable(db, ifNotExists);
        MyAgendaV4ModuleDao.createTable(db, ifNotExists);
        AttendeeDirectoryModuleDao.createTable(db, ifNotExists);
        AttendeeDirectorySettingsDao.createTable(db, ifNotExists);
        ComponentPageModuleDao.createTable(db, ifNotExists);
        ContainerDao.createTable(db, ifNotExists);
        ComponentDao.createTable(db, ifNotExists);
        ComponentHeaderDao.createTable(db, ifNotExists);
        ComponentFooterDao.createTable(db, ifNotExists);
        ComponentDataDao.createTable(db, ifNotExists);
        AgendaDesignDao.createTable(db, ifNotExists);
        BackgroundDao.createTable(db, ifNotExists);
        BackgroundItemDao.createTable(db, ifNotExists);
        MapHDMobilModuleDao.createTable(db, ifNotExists);
        MapHDMobilMapJsonRootDao.createTable(db, ifNotExists);
        MapHDMobilMapJsonMapDao.createTable(db, ifNotExists);
        MapHDMobilMapJsonVersionsDao.createTable(db, ifNotExists);
        BeaconModuleDao.createTable(db, ifNotExists);
        BeaconTriggerDao.createTable(db, ifNotExists);
        WebLinkModuleDao.createTable(db, ifNotExists);
        MediaModuleDao.createTable(db, ifNotExists);
        MediaDao.createTable(db, ifNotExists);
        CategoryMediaDao.createTable(db, ifNotExists);
        AMediaCateDao.createTable(db, ifNotExists);
        CreditsDao.createTable(db, ifNotExists);
        TimelineDao.createTable(db, ifNotExists);
        TimelineDesignFeedDao.createTable(db, ifNotExists);
        TimelineDesignBonjourHomeDao.createTable(db, ifNotExists);
        TimelineDesignBonjourCardDao.createTable(db, ifNotExists);
        // Each table created here has a matching dropTable call in dropAllTables and a
        // registerDaoClass call in the constructor, all in the same sequence. A new DAO needs a
        // line in all three places, otherwise the pre-43 upgrade path never drops its table or
        // sessions receive no configuration for it.
        TimelineSettingsOptionsDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // Tables are dropped in the same sequence they are created, and ifExists is forwarded
        // unchanged to every DAO. The only caller in this class is the pre-43 upgrade branch,
        // which passes true.
        RootDataDao.dropTable(db, ifExists);
        InfoEventDao.dropTable(db, ifExists);
        AuthGeneralDao.dropTable(db, ifExists);
        AuthDesignProfileDao.dropTable(db, ifExists);
        AuthNotLoggedDao.dropTable(db, ifExists);
        AuthMyVisitDao.dropTable(db, ifExists);
        AuthLoginDao.dropTable(db, ifExists);
        AuthLoginConnectorsDao.dropTable(db, ifExists);
        AuthentRegistrationDao.dropTable(db, ifExists);
        AuthStructureDao.dropTable(db, ifExists);
        AuthFieldDao.dropTable(db, ifExists);
        AuthProfileMenuDao.dropTable(db, ifExists);
        AuthSocialCompleteDao.dropTable(db, ifExists);
        SocialCompleteItemDao.dropTable(db, ifExists);
        AuthMultiLoginDao.dropTable(db, ifExists);
        AuthMyVisitAutomaticReportDao.dropTable(db, ifExists);
        TopBarDao.dropTable(db, ifExists);
        TopBarItemDao.dropTable(db, ifExists);
        BottomNavigationDao.dropTable(db, ifExists);
        BottomNavigationParentDao.dropTable(db, ifExists);
        BottomNavigationItemDao.dropTable(db, ifExists);
        SplashDao.dropTable(db, ifExists);
        GDPRDao.dropTable(db, ifExists);
        DesignDao.dropTable(db, ifExists);
        MenuTemplateDao.dropTable(db, ifExists);
        HomeButtonDao.dropTable(db, ifExists);
        HomeTopButtonDao.dropTable(db, ifExists);
        InfoDao.dropTable(db, ifExists);
        PartnerDao.dropTable(db, ifExists);
        VisitDao.dropTable(db, ifExists);
        CollectDao.dropTable(db, ifExists);
        CollectModulesDao.dropTable(db, ifExists);
        EncounterDao.dropTable(db, ifExists);
        LeadsEncounterDao.dropTable(db, ifExists);
        BadgeDao.dropTable(db, ifExists);
        StatDao.dropTable(db, ifExists);
        NetworkItemDao.dropTable(db, ifExists);
        MyAgendaDao.dropTable(db, ifExists);
        MyAgendaFormDao.dropTable(db, ifExists);
        MyAgendaGroupDao.dropTable(db, ifExists);
        MyAgendaEventDao.dropTable(db, ifExists);
        AccountDao.dropTable(db, ifExists);
        DownloadDao.dropTable(db, ifExists);
        PushNotificationDao.dropTable(db, ifExists);
        StartupDao.dropTable(db, ifExists);
        EventsLauncherModuleDao.dropTable(db, ifExists);
        ExternalEventDao.dropTable(db, ifExists);
        CommentDao.dropTable(db, ifExists);
        MvMapTourDao.dropTable(db, ifExists);
        RedirectDao.dropTable(db, ifExists);
        ListItemDao.dropTable(db, ifExists);
        ListElementDao.dropTable(db, ifExists);
        TagSettingsDao.dropTable(db, ifExists);
        AdvertCampaignDao.dropTable(db, ifExists);
        AdvertDao.dropTable(db, ifExists);
        AdvertConfigDao.dropTable(db, ifExists);
        PhotoboothDao.dropTable(db, ifExists);
        PhotoboothPictureDao.dropTable(db, ifExists);
        StatisticDao.dropTable(db, ifExists);
        LnsModuleDao.dropTable(db, ifExists);
        LnsStructureDao.dropTable(db, ifExists);
        LnsActionDao.dropTable(db, ifExists);
        LnsSectionDao.dropTable(db, ifExists);
        LnsStructureParamsDao.dropTable(db, ifExists);
        StructureParamsBindsDao.dropTable(db, ifExists);
        BadgeStructureDao.dropTable(db, ifExists);
        LnsFieldDescriptionDao.dropTable(db, ifExists);
        LnsEntityDao.dropTable(db, ifExists);
        LnsFieldDao.dropTable(db, ifExists);
        ProfileSettingsDao.dropTable(db, ifExists);
        ProfileBadgeDao.dropTable(db, ifExists);
        LnsCategoryDao.dropTable(db, ifExists);
        LnsSettingsDao.dropTable(db, ifExists);
        SegmentsDao.dropTable(db, ifExists);
        DesignListLnsDao.dropTable(db, ifExists);
        DesignListCatDao.dropTable(db, ifExists);
        DesignSheetLnsDao.dropTable(db, ifExists);
        MvLnsDao.dropTable(db, ifExists);
        MvLnsAudioNoteDao.dropTable(db, ifExists);
        MvLnsVideoNoteDao.dropTable(db, ifExists);
        MvLnsPhotoNoteDao.dropTable(db, ifExists);
        MvLnsAnnotationNoteDao.dropTable(db, ifExists);
        MvLnsWrittenNoteDao.dropTable(db, ifExists);
        FileObjectDao.dropTable(db, ifExists);
        LocsObjectDao.dropTable(db, ifExists);
        LnsSortDao.dropTable(db, ifExists);
        LnsMarkerDao.dropTable(db, ifExists);
        AccountProfileDao.dropTable(db, ifExists);
        ALnsEntityCategoryDao.dropTable(db, ifExists);
        MapModuleDao.dropTable(db, ifExists);
        PoiDao.dropTable(db, ifExists);
        MapLocationDao.dropTable(db, ifExists);
        PlanDao.dropTable(db, ifExists);
        BoothDao.dropTable(db, ifExists);
        WallDao.dropTable(db, ifExists);
        WaypointDao.dropTable(db, ifExists);
        LeadsModuleDao.dropTable(db, ifExists);
        LeadsSettingsDao.dropTable(db, ifExists);
        LeadsSettingsScanDao.dropTable(db, ifExists);
        LeadsSettingsLeadsDao.dropTable(db, ifExists);
        LeadsSettingsQualifierDao.dropTable(db, ifExists);
        LeadsSettingsExportDao.dropTable(db, ifExists);
        LeadsSettingsSynchroDao.dropTable(db, ifExists);
        LeadsSettingsAskForIdDao.dropTable(db, ifExists);
        LeadsSettingsCityTrackerDao.dropTable(db, ifExists);
        LeadsQRCodeDao.dropTable(db, ifExists);
        LeadsQRCodeFieldsDao.dropTable(db, ifExists);
        LeadsQRCodeEncryptDao.dropTable(db, ifExists);
        LeadsQRCodeEncryptArgumentsDao.dropTable(db, ifExists);
        LeadsQualifierDao.dropTable(db, ifExists);
        LeadsQualifierQualifiersDao.dropTable(db, ifExists);
        LeadsExportDao.dropTable(db, ifExists);
        LeadsExportFormatDao.dropTable(db, ifExists);
        MyAgendaV4ModuleDao.dropTable(db, ifExists);
        AttendeeDirectoryModuleDao.dropTable(db, ifExists);
        AttendeeDirectorySettingsDao.dropTable(db, ifExists);
        ComponentPageModuleDao.dropTable(db, ifExists);
        ContainerDao.dropTable(db, ifExists);
        ComponentDao.dropTable(db, ifExists);
        ComponentHeaderDao.dropTable(db, ifExists);
        ComponentFooterDao.dropTable(db, ifExists);
        ComponentDataDao.dropTable(db, ifExists);
        AgendaDesignDao.dropTable(db, ifExists);
        BackgroundDao.dropTable(db, ifExists);
        BackgroundItemDao.dropTable(db, ifExists);
        MapHDMobilModuleDao.dropTable(db, ifExists);
        MapHDMobilMapJsonRootDao.dropTable(db, ifExists);
        MapHDMobilMapJsonMapDao.dropTable(db, ifExists);
        MapHDMobilMapJsonVersionsDao.dropTable(db, ifExists);
        BeaconModuleDao.dropTable(db, ifExists);
        BeaconTriggerDao.dropTable(db, ifExists);
        WebLinkModuleDao.dropTable(db, ifExists);
        MediaModuleDao.dropTable(db, ifExists);
        MediaDao.dropTable(db, ifExists);
        CategoryMediaDao.dropTable(db, ifExists);
        AMediaCateDao.dropTable(db, ifExists);
        CreditsDao.dropTable(db, ifExists);
        TimelineDao.dropTable(db, ifExists);
        TimelineDesignFeedDao.dropTable(db, ifExists);
        TimelineDesignBonjourHomeDao.dropTable(db, ifExists);
        TimelineDesignBonjourCardDao.dropTable(db, ifExists);
        // After this last drop none of the schema's tables remain, so createAllTables can follow
        // with ifNotExists false, as onCreate does.
        TimelineSettingsOptionsDao.dropTable(db, ifExists);
    }
    
    /**
     * Left abstract because SQLiteOpenHelper declares onUpgrade abstract and this class only
     * supplies onCreate. A concrete subclass such as DevOpenHelper decides how older databases are
     * brought up to SCHEMA_VERSION.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        /**
         * The version is not a parameter, so every helper built from this class opens the named
         * database file against SCHEMA_VERSION. SQLiteOpenHelper does not open the file here. That
         * happens on the first getWritableDatabase or getReadableDatabase call, which is when
         * onCreate or onUpgrade runs.
         */
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            // SQLiteOpenHelper rejects versions below 1, and 243 satisfies that.
            super(context, name, factory, SCHEMA_VERSION);
        }

        /**
         * SQLiteOpenHelper calls this only when the database has no stored version yet, meaning a
         * freshly created file. The call runs inside a transaction that commits only if the method
         * returns normally, and only then is the version stamped.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            // Logged under the "greenDAO" tag with the version being built, for example "Creating
            // tables for schema version 243".
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is enough here because a new file holds none of these tables. The same holds
            // when DevOpenHelper calls onCreate right after dropping all tables.
            createAllTables(db, false);
        }
    }
    
    /** Drops and recreates all tables when upgrading from a version below 43; otherwise migrates in place. */
    public static class DevOpenHelper extends OpenHelper {
        /**
         * Forwards to OpenHelper, so this helper also opens the file against SCHEMA_VERSION and
         * inherits its onCreate.
         */
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        /**
         * SQLiteOpenHelper calls this inside a transaction when the stored version is lower than
         * SCHEMA_VERSION. If either branch throws, the transaction is not committed and the stored
         * version stays at oldVersion, so the upgrade runs again on the next open. There is no
         * onDowngrade override, so a file stamped above 243 gets SQLiteOpenHelper's default
         * downgrade handling, which throws.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The same message is written for both branches below, for example "Upgrading schema
            // from version 242 to 243 by dropping all tables" for a database stamped 242.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");

            // 43 is the cutoff. A database stamped 42 or lower loses all tables and is rebuilt,
            // while one stamped 43 through 242 keeps its data and goes to UpdateManager.
            // newVersion plays no part in the choice.
            if (oldVersion < 43) {
                // true so that tables absent from an older schema do not make the drop fail
                // partway through the list.
                dropAllTables(db, true);
                // Runs after the drop and before the tables are recreated, so it sees the database
                // with the schema's tables removed and none rebuilt yet. Moving it after onCreate
                // would hand it freshly created, empty tables instead.
                UpdateManager.parseEventIdFromDb(db);
                // Recreates every table through OpenHelper.onCreate, which also logs the creation,
                // all within the same upgrade transaction.
                onCreate(db);
            } else {
                // From 43 upward this helper drops nothing. UpdateManager receives the open
                // database and both version numbers, for example onUpgrade(db, 242, 243), and any
                // schema change in that range happens there.
                UpdateManager.onUpgrade(db, oldVersion, newVersion);
            }

        }
    }

    /**
     * Takes a database that is already open, for example one returned by getWritableDatabase on a
     * helper above, and keeps it for every session this master creates.
     */
    public DaoMaster(SQLiteDatabase db) {
        // The superclass must store db and the version first, because each registerDaoClass call
        // below builds its configuration against that stored database.
        super(db, SCHEMA_VERSION);
        // Each call builds a configuration for one DAO class and stores it in daoConfigMap keyed
        // by that class. A DAO not registered here is absent from the map, so sessions created
        // below receive no configuration for it.
        registerDaoClass(RootDataDao.class);
        registerDaoClass(InfoEventDao.class);
        registerDaoClass(AuthGeneralDao.class);
        registerDaoClass(AuthDesignProfileDao.class);
        registerDaoClass(AuthNotLoggedDao.class);
        registerDaoClass(AuthMyVisitDao.class);
        registerDaoClass(AuthLoginDao.class);
        registerDaoClass(AuthLoginConnectorsDao.class);
        registerDaoClass(AuthentRegistrationDao.class);
        registerDaoClass(AuthStructureDao.class);
        registerDaoClass(AuthFieldDao.class);
        registerDaoClass(AuthProfileMenuDao.class);
        registerDaoClass(AuthSocialCompleteDao.class);
        registerDaoClass(SocialCompleteItemDao.class);
        registerDaoClass(AuthMultiLoginDao.class);
        registerDaoClass(AuthMyVisitAutomaticReportDao.class);
        registerDaoClass(TopBarDao.class);
        registerDaoClass(TopBarItemDao.class);
        registerDaoClass(BottomNavigationDao.class);
        registerDaoClass(BottomNavigationParentDao.class);
        registerDaoClass(BottomNavigationItemDao.class);
        registerDaoClass(SplashDao.class);
        registerDaoClass(GDPRDao.class);
        registerDaoClass(DesignDao.class);
        registerDaoClass(MenuTemplateDao.class);
        registerDaoClass(HomeButtonDao.class);
        registerDaoClass(HomeTopButtonDao.class);
        registerDaoClass(InfoDao.class);
        registerDaoClass(PartnerDao.class);
        registerDaoClass(VisitDao.class);
        registerDaoClass(CollectDao.class);
        registerDaoClass(CollectModulesDao.class);
        registerDaoClass(EncounterDao.class);
        registerDaoClass(LeadsEncounterDao.class);
        registerDaoClass(BadgeDao.class);
        registerDaoClass(StatDao.class);
        registerDaoClass(NetworkItemDao.class);
        registerDaoClass(MyAgendaDao.class);
        registerDaoClass(MyAgendaFormDao.class);
        registerDaoClass(MyAgendaGroupDao.class);
        registerDaoClass(MyAgendaEventDao.class);
        registerDaoClass(AccountDao.class);
        registerDaoClass(DownloadDao.class);
        registerDaoClass(PushNotificationDao.class);
        registerDaoClass(StartupDao.class);
        registerDaoClass(EventsLauncherModuleDao.class);
        registerDaoClass(ExternalEventDao.class);
        registerDaoClass(CommentDao.class);
        registerDaoClass(MvMapTourDao.class);
        registerDaoClass(RedirectDao.class);
        registerDaoClass(ListItemDao.class);
        registerDaoClass(ListElementDao.class);
        registerDaoClass(TagSettingsDao.class);
        registerDaoClass(AdvertCampaignDao.class);
        registerDaoClass(AdvertDao.class);
        registerDaoClass(AdvertConfigDao.class);
        registerDaoClass(PhotoboothDao.class);
        registerDaoClass(PhotoboothPictureDao.class);
        registerDaoClass(StatisticDao.class);
        registerDaoClass(LnsModuleDao.class);
        registerDaoClass(LnsStructureDao.class);
        registerDaoClass(LnsActionDao.class);
        registerDaoClass(LnsSectionDao.class);
        registerDaoClass(LnsStructureParamsDao.class);
        registerDaoClass(StructureParamsBindsDao.class);
        registerDaoClass(BadgeStructureDao.class);
        registerDaoClass(LnsFieldDescriptionDao.class);
        registerDaoClass(LnsEntityDao.class);
        registerDaoClass(LnsFieldDao.class);
        registerDaoClass(ProfileSettingsDao.class);
        registerDaoClass(ProfileBadgeDao.class);
        registerDaoClass(LnsCategoryDao.class);
        registerDaoClass(LnsSettingsDao.class);
        registerDaoClass(SegmentsDao.class);
        registerDaoClass(DesignListLnsDao.class);
        registerDaoClass(DesignListCatDao.class);
        registerDaoClass(DesignSheetLnsDao.class);
        registerDaoClass(MvLnsDao.class);
        registerDaoClass(MvLnsAudioNoteDao.class);
        registerDaoClass(MvLnsVideoNoteDao.class);
        registerDaoClass(MvLnsPhotoNoteDao.class);
        registerDaoClass(MvLnsAnnotationNoteDao.class);
        registerDaoClass(MvLnsWrittenNoteDao.class);
        registerDaoClass(FileObjectDao.class);
        registerDaoClass(LocsObjectDao.class);
        registerDaoClass(LnsSortDao.class);
        registerDaoClass(LnsMarkerDao.class);
        registerDaoClass(AccountProfileDao.class);
        registerDaoClass(ALnsEntityCategoryDao.class);
        registerDaoClass(MapModuleDao.class);
        registerDaoClass(PoiDao.class);
        registerDaoClass(MapLocationDao.class);
        registerDaoClass(PlanDao.class);
        registerDaoClass(BoothDao.class);
        registerDaoClass(WallDao.class);
        registerDaoClass(WaypointDao.class);
        registerDaoClass(LeadsModuleDao.class);
        registerDaoClass(LeadsSettingsDao.class);
        registerDaoClass(LeadsSettingsScanDao.class);
        registerDaoClass(LeadsSettingsLeadsDao.class);
        registerDaoClass(LeadsSettingsQualifierDao.class);
        registerDaoClass(LeadsSettingsExportDao.class);
        registerDaoClass(LeadsSettingsSynchroDao.class);
        registerDaoClass(LeadsSettingsAskForIdDao.class);
        registerDaoClass(LeadsSettingsCityTrackerDao.class);
        registerDaoClass(LeadsQRCodeDao.class);
        registerDaoClass(LeadsQRCodeFieldsDao.class);
        registerDaoClass(LeadsQRCodeEncryptDao.class);
        registerDaoClass(LeadsQRCodeEncryptArgumentsDao.class);
        registerDaoClass(LeadsQualifierDao.class);
        registerDaoClass(LeadsQualifierQualifiersDao.class);
        registerDaoClass(LeadsExportDao.class);
        registerDaoClass(LeadsExportFormatDao.class);
        registerDaoClass(MyAgendaV4ModuleDao.class);
        registerDaoClass(AttendeeDirectoryModuleDao.class);
        registerDaoClass(AttendeeDirectorySettingsDao.class);
        registerDaoClass(ComponentPageModuleDao.class);
        registerDaoClass(ContainerDao.class);
        registerDaoClass(ComponentDao.class);
        registerDaoClass(ComponentHeaderDao.class);
        registerDaoClass(ComponentFooterDao.class);
        registerDaoClass(ComponentDataDao.class);
        registerDaoClass(AgendaDesignDao.class);
        registerDaoClass(BackgroundDao.class);
        registerDaoClass(BackgroundItemDao.class);
        registerDaoClass(MapHDMobilModuleDao.class);
        registerDaoClass(MapHDMobilMapJsonRootDao.class);
        registerDaoClass(MapHDMobilMapJsonMapDao.class);
        registerDaoClass(MapHDMobilMapJsonVersionsDao.class);
        registerDaoClass(BeaconModuleDao.class);
        registerDaoClass(BeaconTriggerDao.class);
        registerDaoClass(WebLinkModuleDao.class);
        registerDaoClass(MediaModuleDao.class);
        registerDaoClass(MediaDao.class);
        registerDaoClass(CategoryMediaDao.class);
        registerDaoClass(AMediaCateDao.class);
        registerDaoClass(CreditsDao.class);
        registerDaoClass(TimelineDao.class);
        registerDaoClass(TimelineDesignFeedDao.class);
        registerDaoClass(TimelineDesignBonjourHomeDao.class);
        registerDaoClass(TimelineDesignBonjourCardDao.class);
        // Registration follows the same sequence as createAllTables. After this line the map holds
        // an entry for each DAO listed above, and that map is passed to every DaoSession built by
        // newSession.
        registerDaoClass(TimelineSettingsOptionsDao.class);
    }
    
    /**
     * Session scope means that within one DaoSession, loading the same row by key twice returns
     * the same entity object rather than a new copy, as long as the identity scope still holds it.
     */
    @Override
    public DaoSession newSession() {
        // Each call returns a new session on the same database and configuration map, and separate
        // sessions keep separate identity scopes.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    /**
     * Lets the caller choose the identity scope, for example IdentityScopeType.None so every load
     * builds a fresh entity object instead of reusing one already held.
     */
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Uses the same database and configuration map as newSession(); only the identity scope
        // differs.
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
