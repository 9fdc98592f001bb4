package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.utils.BooleanUtils;

import java.util.List;

/**
 * Leads configuration for the current event, with static helpers that read the stored settings
 * row.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LeadsSettings extends LeadsSettingsBase {

    /**
     * Accepted mode values. The spellings must match what the server sends.
     */
    public static final String MODE_FREE = "free";
    public static final String MODE_PROFILE = "profil";
    public static final String MODE_LICENSE = "licence";

    public LeadsSettings() {

    }

    public LeadsSettings(Long id) {
        super(id);
    }

    public LeadsSettings(Long id, String mode, Boolean hasShareContact, Boolean isOnline, Integer comments, String label, Boolean noPassword, Boolean notationEnabled, Boolean enableReplyToComments, Long lastUpdateBarCode, Long lastUpdateAskForId, Long lastUpdateQualifierId, Long lastUpdateEnable64, Long lastUpdateQualifiers, Long lastUpdateColor, Long lastUpdateReplyToComment) {
        super(id, mode, hasShareContact, isOnline, comments, label, noPassword, notationEnabled, enableReplyToComments, lastUpdateBarCode, lastUpdateAskForId, lastUpdateQualifierId, lastUpdateEnable64, lastUpdateQualifiers, lastUpdateColor, lastUpdateReplyToComment);
    }


    @Override
    public Boolean getNotationEnabled() {
        // Never returns null: an unset value reads as false.
        return BooleanUtils.orFalseIfNull(notationEnabled);
    }

    @Override
    public void setNotationEnabled(Boolean notationEnabled) {
        // Null input is stored as false, so null cannot be persisted through this setter.
        this.notationEnabled = BooleanUtils.orFalseIfNull(notationEnabled);
    }

    /**
     * Reads the session of the current event. With several stored rows the last one listed wins.
     * With none, a new unsaved instance with all fields null is returned.
     */
    public static LeadsSettings getLeadsSettings() {
        DaoSession daoSession = Application.getInstance()
                .getSession(Application.getInstance().getCurrentEventId());

        List<LeadsSettings> settings = daoSession.getLeadsSettingsDao().queryBuilder()
                .build().list();

        return settings.size() > 0 ? settings.get(settings.size() - 1) : new LeadsSettings();
    }

    public static String getLeadsMode() {
        return getLeadsSettings().getMode();
    }

    public static Boolean getLeadsHasShareContact() {
        return BooleanUtils.orFalseIfNull(getLeadsSettings().getHasShareContact());
    }

    public static Boolean getLeadsIsOnline() {
        return BooleanUtils.orFalseIfNull(getLeadsSettings().getIsOnline());
    }

    public static int getLeadsCommentsNumber() {
        // Missing comment count reads as 0. Note that the settings are queried twice here.
        return getLeadsSettings().getComments() == null ? 0 : getLeadsSettings().getComments();
    }

    public static Boolean getLeadsHidePassword() {
        return BooleanUtils.orFalseIfNull(getLeadsSettings().getNoPassword());
    }

    public static Boolean getLeadsNotationEnabled() {
        return BooleanUtils.orFalseIfNull(getLeadsSettings().getNotationEnabled());
    }

}
