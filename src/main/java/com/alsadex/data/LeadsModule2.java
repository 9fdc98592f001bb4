/*
 * Supplies the leads module's data: settings, QR code configuration, list elements, encounters
 * (the leads themselves) and qualifiers, all read from and written to the greenDAO session. Writes
 * are also sent through LeadsSync and followed by a save through the Application. Settings come
 * from the LeadsModule row named by the slug, or from the last stored LeadsSettings row when there
 * is no slug or no such row. The shared instance from getInstance has no slug and event id 0, so
 * getSettings and getQrCodeSettings always take that fallback for it. Reads use the current
 * event's session, while the save notifications use the eventId field.
 */
package com.alsadex.data;

import com.alsadex.Application;

public class LeadsModule2 extends com.alsadex.data.ModuleBase implements com.alsadex.managers.leads.LeadsManager {
    private static com.alsadex.data.LeadsModule2 instance;
    private String slug;
    /**
     * Id of the event the module is in
     */
    private long eventId;

    public LeadsModule2() {
    }

    public LeadsModule2(long eventId, String slug) {
        this.eventId = eventId;
        this.slug = slug;
    }


    /**
     * Built with the no-arg constructor, so slug is null and eventId is 0; the lock and the second
     * isStale check keep two threads from each building an instance.
     */
    public static com.alsadex.data.LeadsModule2 getInstance() {
        if (isStale(instance)) {
            synchronized (com.alsadex.data.LeadsModule2.class) {
                if (isStale(instance))
                    instance = new com.alsadex.data.LeadsModule2();
            }
        }
        return instance;
    }

    @Override
    public String getModuleName() {
        return com.alsadex.data.LeadsModule2.moduleName();
    }

    public static String moduleName() {
        return "leads";
    }

    public static String getModuleKey() {
        return moduleName();
    }

    @Override
    public String getModuleId() {
        return this.slug;
    }

    public com.alsadex.models.LeadsModule getLeadsModule() {
        return this.loadLeadsModule(this.slug);
    }

    public com.alsadex.models.LeadsModule loadLeadsModule(String moduleId) {
        return Application.getInstance().getSession(this.eventId).getLeadsModuleDao().load(moduleId);
    }

    /**
     * Settings of this module, or the last stored settings when no module is named.
     */
    public com.alsadex.models.LeadsSettings getSettings() {
        // Checking slug first means the DAO is never asked to load a null key.
        com.alsadex.models.LeadsModule module = this.slug == null ? null : this.getLeadsModule();
        return module == null ? this.getLastSettings() : module.getSettings();
    }

    public com.alsadex.models.LeadsQRCode getQrCodeSettings() {
        com.alsadex.models.LeadsModule module = this.slug == null ? null : this.getLeadsModule();
        // Same fallback rule as getSettings, with the last stored QR code as the default.
        return module == null ? this.getQRCode() : module.getQrcode();
    }

    public boolean getSendTracker() {
        // Follows the enabled flag of the ask-for-id settings; false when those settings are
        // missing.
        return this.isAskForIdEnabled();
    }

    public boolean getSendCityTracker() {
        return this.isCityTrackerEnabled();
    }

    public String getCitySelectorTitle() {
        return this.getCityTrackerName();
    }

    public String getCitySelectorTextColor() {
        return this.getCityTrackerColor();
    }

    public String getCitySelectorBackgroundColor() {
        return this.getCityTrackerBgColor();
    }

    /**
     * Id of the lead the last scan stored.
     */
    public String getLastScannedCode() {
        return com.alsadex.scan.ScanResultHandler.getLastScanValue();
    }

    /**
     * The scan handler stores the lead of every accepted code, so a scanned code names a lead.
     */
    public boolean isEncounterCreatedOnScan() {
        // Looks the code up by encounter id only, not by badge.
        return this.getEncounterById(this.getLastScannedCode()) != null;
    }

    public com.alsadex.models.LeadsEncounter createEncounter(String id) {
        // Only looks up an existing encounter by id: nothing is created, and null comes back when
        // no row matches.
        return this.getEncounterById(id);
    }

    /**
     * The lead with this id, else the lead of this badge.
     */
    public com.alsadex.models.LeadsEncounter findEncounter(String code) {
        com.alsadex.models.LeadsEncounter encounter = this.getEncounterById(code);
        return encounter != null ? encounter : this.getEncounterByBadge(code);
    }

    @Override
    public com.alsadex.models.LeadsEncounter getEncounter(String id) {
        return this.getEncounterById(id);
    }

    @Override
    public void updateQualifier(String id) {
        this.refreshQualifiers(id);
    }

    public com.alsadex.models.LeadsSettings getLastSettings() {
        com.alsadex.dao.LeadsSettingsDao leadsSettingsDao = this.getDaoSession().getLeadsSettingsDao();
        // loadAll runs a full query on each call, here up to three times. The last row in load
        // order is returned, or null when the table is empty.
        if (com.alsadex.utils.CollectionUtils.isEmptyCollection(leadsSettingsDao.loadAll())) {
            return null;
        }
        return leadsSettingsDao.loadAll().get(leadsSettingsDao.loadAll().size() - 1);
    }

    public com.alsadex.dao.DaoSession getDaoSession() {
        // Session of the application's current event, not of the eventId field.
        return com.alsadex.Application.getInstance().getSession(Application.getInstance().getCurrentEventId());
    }

    public com.alsadex.models.LeadsSettingsScan getScanSettings() {
        // Requires a module row whose settings link to scan settings, since every step is
        // dereferenced; the leads, qualifier and export getters below have the same precondition.
        return this.getDaoSession().getLeadsSettingsScanDao().load(this.getLeadsModule().getSettings().getScan().getId());
    }

    public com.alsadex.models.LeadsSettingsLeads getLeadsSettings() {
        return this.getDaoSession().getLeadsSettingsLeadsDao().load(this.getLeadsModule().getSettings().getLeads().getId());
    }

    public com.alsadex.models.LeadsSettingsQualifier getQualifierSettings() {
        return this.getDaoSession().getLeadsSettingsQualifierDao().load(this.getLeadsModule().getSettings().getQualifier().getId());
    }

    public com.alsadex.models.LeadsSettingsExport getExportSettings() {
        return this.getDaoSession().getLeadsSettingsExportDao().load(this.getLeadsModule().getSettings().getExport().getId());
    }

    public com.alsadex.models.LeadsSettingsSynchro getSynchroSettings() {
        // Unlike the four getters above, this gives null when the settings have no synchro link,
        // though the module and its settings must still exist.
        return this.getLeadsModule().getSettings().getSynchro() == null ? null : this.getDaoSession().getLeadsSettingsSynchroDao().load(this.getLeadsModule().getSettings().getSynchro().getId());
    }

    public com.alsadex.models.LeadsSettingsAskForId getAskForIdSettings() {
        com.alsadex.models.LeadsSettings settings = this.getSettings();
        // Null-safe at each level: missing settings or a missing ask-for-id link gives null.
        return settings == null || settings.getAskForId() == null ? null : this.getDaoSession().getLeadsSettingsAskForIdDao().load(settings.getAskForId().getId());
    }

    public com.alsadex.models.LeadsSettingsCityTracker getCityTrackerSettings() {
        com.alsadex.models.LeadsSettings settings = this.getSettings();
        return settings == null || settings.getCityTracker() == null ? null : this.getDaoSession().getLeadsSettingsCityTrackerDao().load(settings.getCityTracker().getId());
    }

    public String getAskForIdName() {
        return this.getAskForIdSettings() == null ? null : this.getAskForIdSettings().getName();
    }

    public boolean isAskForIdEnabled() {
        // Each getter in this group reloads the settings twice, once for the null check and once
        // for the value, and gives false or null when they are absent.
        return this.getAskForIdSettings() == null ? false : this.getAskForIdSettings().getEnabled();
    }

    public String getAskForIdColor() {
        return this.getAskForIdSettings() == null ? null : this.getAskForIdSettings().getColor();
    }

    public String getAskForIdBgColor() {
        return this.getAskForIdSettings() == null ? null : this.getAskForIdSettings().getBgColor();
    }

    public String getCityTrackerListId() {
        return this.getCityTrackerSettings() == null ? null : this.getCityTrackerSettings().getListId();
    }

    public String getCityTrackerName() {
        return this.getCityTrackerSettings() == null ? null : this.getCityTrackerSettings().getName();
    }

    public String getCityTrackerColor() {
        return this.getCityTrackerSettings() == null ? null : this.getCityTrackerSettings().getColor();
    }

    public String getCityTrackerBgColor() {
        return this.getCityTrackerSettings() == null ? null : this.getCityTrackerSettings().getBgColor();
    }

    public boolean isCityTrackerEnabled() {
        return this.getCityTrackerSettings() == null ? false : this.getCityTrackerSettings().getEnabled();
    }

    public String getCityTrackerText() {
        return this.getCityTrackerSettings() == null ? null : this.getCityTrackerSettings().getText();
    }

    public java.util.List<com.alsadex.models.ListElement> getSortedElementsByValue() {
        // The list id comes from the city tracker settings, and the list row must exist because
        // the result of unique() is dereferenced.
        java.util.List<com.alsadex.models.ListElement> elements = this.getDaoSession().getListItemDao().queryBuilder().where(com.alsadex.dao.ListItemDao.Properties.Id.eq(this.getCityTrackerListId())).unique().getListElementList();
        // Sorts the returned element list in place by display text, ignoring case: "b", "A", "c"
        // become "A", "b", "c".
        java.util.Collections.sort(elements, new java.util.Comparator<com.alsadex.models.ListElement>() {
            @Override
            public int compare(com.alsadex.models.ListElement lhs, com.alsadex.models.ListElement rhs) {
                return lhs.getS().compareToIgnoreCase(rhs.getS());
            }
        });
        return elements;
    }

    public com.alsadex.models.LeadsQRCode getQRCode() {
        com.alsadex.dao.LeadsQRCodeDao QRCodeDao = this.getDaoSession().getLeadsQRCodeDao();
        // A blank QR code when none is stored, as LeadsQRCode.getLeadsQRCode gives, since the
        // callers read it without a null check.
        java.util.List<com.alsadex.models.LeadsQRCode> QRCodes = QRCodeDao.loadAll();
        return QRCodes.isEmpty() ? new com.alsadex.models.LeadsQRCode() : QRCodes.get(QRCodes.size() - 1);
    }

    public java.util.List<com.alsadex.models.ListElement> getSortedElementsByKey(String listeId) {
        java.util.List<com.alsadex.models.ListElement> elements = this.getDaoSession().getListItemDao().queryBuilder().where(com.alsadex.dao.ListItemDao.Properties.Id.eq(listeId)).unique().getListElementList();
        java.util.Collections.sort(elements, new java.util.Comparator<com.alsadex.models.ListElement>() {
            @Override
            public int compare(com.alsadex.models.ListElement lhs, com.alsadex.models.ListElement rhs) {
                // Same in-place sort as above, but by key instead of display text.
                return lhs.getKey().compareToIgnoreCase(rhs.getKey());
            }
        });
        return elements;
    }

    public String getQRCodeFieldValue(String fieldName, String key) {
        // The QR code field is found by its type, and more than one field with that type makes
        // unique() throw.
        com.alsadex.models.LeadsQRCodeFields field = this.getDaoSession().getLeadsQRCodeFieldsDao().queryBuilder().where(com.alsadex.dao.LeadsQRCodeFieldsDao.Properties.Type.eq(fieldName)).build().unique();
        // The key itself comes back whenever it cannot be mapped: when there is no field, no list
        // id, no list, or no element with that key.
        if (field == null || android.text.TextUtils.isEmpty(field.getList_id()))
            return key;
        com.alsadex.models.ListItem list = this.getDaoSession().getListItemDao().queryBuilder().where(com.alsadex.dao.ListItemDao.Properties.Id.eq(field.getList_id())).build().unique();
        if (list == null)
            return key;
        for (com.alsadex.models.ListElement element : list.getListElementList()) {
            // Example: key "2" with an element whose key is "2" and text "Manager" returns
            // "Manager", while a key "9" that is not in the list returns "9".
            if (element.getKey().equals(key)) {
                return element.getS();
            }
        }
        return key;
    }

    public boolean isVCardQRCode() {
        // Compares the stored QR code type to "vcard" exactly, with case included.
        return com.alsadex.models.LeadsQRCode.getQRCodeType().equals("vcard");
    }

    public String getVCardTypeName() {
        return com.alsadex.scan.ScanResultHandler.getTypeName();
    }

    public com.alsadex.models.LeadsEncounter getEncounterById(String Id) {
        return this.getDaoSession().getLeadsEncounterDao().queryBuilder().where(com.alsadex.dao.LeadsEncounterDao.Properties.Id.eq(Id)).build().unique();
    }

    public com.alsadex.models.LeadsEncounter getEncounterByBadge(String badge) {
        return this.getDaoSession().getLeadsEncounterDao().queryBuilder().where(com.alsadex.dao.LeadsEncounterDao.Properties.Badge.eq(badge)).build().unique();
    }

    @Override
    public void saveEncounter(com.alsadex.models.LeadsEncounter encounter) {
        // Sends the encounter first, then stores it locally and saves the event's encounters
        // through the Application. The send uses the current event, while the save uses the
        // eventId field.
        com.alsadex.common.download.LeadsSync.sendEncounter(encounter, Application.getInstance().getCurrentEventId());
        this.getDaoSession().getLeadsEncounterDao().update(encounter);
        this.notifyEncounterChanged();

    }

    public void setEncounterDeleted(String id, boolean isDeleted) {
        com.alsadex.dao.LeadsEncounterDao encounterDao = this.getDaoSession().getLeadsEncounterDao();
        // The encounter must exist, since a null result would fail on setIsDeleted. Deleting only
        // sets a flag on the row; the row itself stays.
        com.alsadex.models.LeadsEncounter encounter = this.getEncounterById(id);
        encounter.setIsDeleted(isDeleted);
        encounterDao.update(encounter);
        this.notifyEncounterChanged();
    }

    public void notifyEncounterChanged() {
        com.alsadex.Application.getInstance().saveLeadsEncounters(this.eventId);
    }

    public void saveQualifiers(com.alsadex.models.LeadsQualifierQualifiers qualifier) {
        // Same order as saveEncounter: send, update locally, then save through the Application.
        com.alsadex.common.download.LeadsSync.sendQualifier(qualifier, Application.getInstance().getCurrentEventId());
        this.getDaoSession().getLeadsQualifierQualifiersDao().update(qualifier);
        this.notifyQualifiersChanged();

    }

    public void refreshQualifiers(String id) {
        com.alsadex.dao.LeadsQualifierQualifiersDao qualifiersDao = this.getDaoSession().getLeadsQualifierQualifiersDao();
        com.alsadex.models.LeadsQualifierQualifiers qualifier = qualifiersDao.queryBuilder().where(com.alsadex.dao.LeadsQualifierQualifiersDao.Properties._id.eq(id)).build().unique();
        if (qualifier != null) {
            // Updates the row with its own loaded values, and the save notification runs even when
            // no qualifier has that id.
            qualifiersDao.update(qualifier);
        }
        this.notifyQualifiersChanged();
    }

    public void deleteQualifiers(com.alsadex.models.LeadsQualifierQualifiers qualifier) {
        // The deletion is sent before the local row is removed, and the qualifiers are saved
        // afterwards.
        com.alsadex.common.download.LeadsSync.sendQualifierDeletion(qualifier, Application.getInstance().getCurrentEventId());
        this.getDaoSession().getLeadsQualifierQualifiersDao().delete(qualifier);
        this.notifyQualifiersChanged();
    }

    public void notifyQualifiersChanged() {
        Application.getInstance().saveLeadsQualifiers(this.eventId);
    }
}
