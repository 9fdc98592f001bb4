/*
 * Model keyed by a Long id that references a module through idModule and carries a callback
 * string; constructors forward to the base class.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AttendeeDirectorySettings extends AttendeeDirectorySettingsBase {

    public AttendeeDirectorySettings() {
    }

    public AttendeeDirectorySettings(Long id) {
        super(id);
    }

    public AttendeeDirectorySettings(Long id, String idModule, String callback) {
        super(id, idModule, callback);
    }

    // KEEP CODE: Methods START

    // KEEP CODE: Methods END

}
