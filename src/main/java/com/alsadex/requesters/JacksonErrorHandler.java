/*
 * Turns a failed Retrofit call into a typed exception from ErrorExceptionFactory when the response
 * body holds a server error with a developer message; otherwise it returns the original
 * RetrofitError. The body is first read as a wrapper with a nested error, and, if that has no
 * error, as a bare error object.
 */
package com.alsadex.requesters;

import android.text.TextUtils;

import com.alsadex.exceptions.ErrorExceptionFactory;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class JacksonErrorHandler implements ErrorHandler {

  @Override public Throwable handleError(RetrofitError cause) {
    retrofit.client.Response resp = cause.getResponse();
    if (resp != null) {
      final int status = resp.getStatus();

      try {
        final ServerError serverError = ((ServerError) cause.getBodyAs(ServerError.class));
        if (serverError == null) {
          return cause;
        }
        if (serverError.getError() != null) {
          if (!TextUtils.isEmpty(serverError.getError().getDevMsge())) {
            // The wrapped form passes the HTTP status as the code and no params, while the bare
            // form below uses the error's own code and params.
            Throwable exception = ErrorExceptionFactory.fromErrorCode(status,
                serverError.getError().getDevMsge(),
                serverError.getError().getUsrMsge(),
                null);

            if (exception != null) {
              return exception;
            }
          }
        } else {
          final ServerError.Error error = ((ServerError.Error) cause.getBodyAs(ServerError.Error.class));
          if (error == null) {
            return cause;
          }
          if (!TextUtils.isEmpty(error.getDevMsge())) {
            Throwable exception = ErrorExceptionFactory
                .fromErrorCode(error.getCode(),
                    error.getDevMsge(),
                    error.getUsrMsge(),
                    error.getParams());
            if (exception != null) {
              return exception;
            }
          }
        }
      } catch (Exception e) {
        //parsing error NO-OP
      }
    }
    return cause;
  }
}
