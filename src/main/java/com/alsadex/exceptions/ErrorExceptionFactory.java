/*
 * Maps a server error code string to a matching exception instance, choosing by exact string
 * comparison. Unknown codes and a null code yield null, so the caller must handle that case
 * itself. Some codes pass the server's detail text or the error JSON node into the exception, and
 * several distinct codes map to the same type.
 */
package com.alsadex.exceptions;

import com.fasterxml.jackson.databind.JsonNode;

public class ErrorExceptionFactory {

    /**
     * The httpStatus argument is never read; only errorCode picks the branch, while detail and
     * errorNode go only to the exception types that take them.
     */
    public static Throwable fromErrorCode(int httpStatus, String errorCode, String detail, JsonNode errorNode) {
        if (errorCode == null) {
            return null;
        }
        // Building an InvalidTokenException clears the current event's session and account in its
        // constructor, so returning one for these codes already changes stored state.
        if ("invalid_grant".equals(errorCode)) {
            return new InvalidTokenException();
        } else if ("expired_grant".equals(errorCode)) {
            return new InvalidTokenException();
        } else if ("locked_user".equals(errorCode)) {
            return new LockedAccountException();
        } else if ("login_already_used".equals(errorCode)) {
            return new AlreadyUsedAccountException();
        } else if ("empty_required_data".equals(errorCode)) {
            return new RequiredDataMissionException(errorNode);
        } else if ("invalid_token".equals(errorCode)) {
            return new InvalidTokenException();
        } else if ("invalid_event_or_credentials".equals(errorCode)) {
            return new WrongCredentialsException();
        } else if ("missing_token".equals(errorCode)) {
            return new MissingTokenException();
        } else if ("expired_token".equals(errorCode)) {
            return new ExpiredTokenException();
        } else if ("email_not_confirmed".equals(errorCode)) {
            return new EmailNotConfirmedException();
        } else if ("leads_licence_used".equals(errorCode)) {
            return new LeadsLicenceUsedException(detail);
        } else if ("leads_auth_error".equals(errorCode)) {
            return new LeadsAuthErrorException(detail);
        } else if ("unknown_event".equals(errorCode)) {
            return new UnknownEventException();
        } else if ("missing_tracker".equals(errorCode)) {
            return new LeadsMissingTrackerException();
        } else if ("leads_disabled".equals(errorCode)) {
            return new LeadsDisabledException(detail);
        } else if ("server_error".equals(errorCode)) {
            return new LeadsServerErrorException(detail);
        } else if ("leads_mode_unexists".equals(errorCode)) {
            return new LeadsModeUnexistsException(detail);
        } else if ("unknown event".equals(errorCode)) {
            return new UnknownEventException();
        } else if ("custom_error".equals(errorCode)) {
            return new CustomErrorException(detail);
        }
        return null;
    }
}
