/*
 * Profile settings model with an IdLnsEntity string, mail and push flags, a geolocation flag, an
 * update mode and a download setting; the constructors forward everything to the superclass
 * unchanged.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProfileSettings extends ProfileSettingsBase {

    public ProfileSettings() {
    }

    public ProfileSettings(Long id) {
        super(id);
    }

    /**
     * Unknown JSON properties are ignored while reading.
     */
    public ProfileSettings(Long id, String IdLnsEntity, Boolean sendMail, Boolean sendPush, Boolean sendPushGlobal, Boolean hasGeoLoc, String updateMode, String downloadRessources) {
        super(id, IdLnsEntity, sendMail, sendPush, sendPushGlobal, hasGeoLoc, updateMode, downloadRessources);
    }

    // KEEP CODE: Methods START

    // KEEP CODE: Methods END

}
