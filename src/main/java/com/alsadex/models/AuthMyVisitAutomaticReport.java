/*
 * Subclass with no behaviour of its own; its constructors only forward their arguments, unchanged
 * and in order, to AuthMyVisitAutomaticReportBase.
 */
package com.alsadex.models;

public class AuthMyVisitAutomaticReport extends AuthMyVisitAutomaticReportBase {

    public AuthMyVisitAutomaticReport() {
    }

    public AuthMyVisitAutomaticReport(Long id) {
        super(id);
    }

    public AuthMyVisitAutomaticReport(Long eventId, Long id, Boolean enabled, String title, String presentationText, String customEmailText, Boolean isMultiLogin, String profileId) {
        super(eventId, id, enabled, title, presentationText, customEmailText, isMultiLogin, profileId);
    }

}
