package com.alsadex.auth;

import android.accounts.NetworkErrorException;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.exceptions.AlreadyUsedAccountException;
import com.alsadex.exceptions.EmailNotConfirmedException;
import com.alsadex.exceptions.WrongCredentialsException;
import com.alsadex.goomeo.R;
import com.alsadex.utils.CryptoUtils;

import java.net.SocketTimeoutException;
import java.util.HashMap;

import timber.log.Timber;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class AuthentRepository {

	private AuthentService service;

	/**
	 * Instantiate the service
	 *
	 * @param service The GE API authentication controller.
	 */
	public AuthentRepository(AuthentService service) {
		this.service = service;
	}

	/**
	 * Lead (attendees) authentification in GE API with STATUS
	 *
	 * @param eventId  The event id.
	 * @param login    The user login.
	 * @param password The user password
	 * @return A hash map containing the status and the error message.
	 */
	public HashMap<String, Object> leadsLogin(final long eventId, final String login, final String password) throws NetworkErrorException {
		try {
			return this.service.leadsLogin(eventId, login, password);
		} catch (RetrofitError e) {
			// Only a network error with no response, or a timeout, becomes NetworkErrorException.
			// HTTP errors are rethrown unchanged. Every method below uses this same mapping.
			if ((e.getKind() == RetrofitError.Kind.NETWORK && e.getResponse() == null) || e.getCause() instanceof SocketTimeoutException) {
				throw new NetworkErrorException("No network available", e);
			} else {
				throw e;
			}
		}
	}
	

	/**
	 * Lead (profile) authentification in GE API
	 *
	 * @param eventId The event id.
	 * @return The response body, or null if it is empty.
	 */
	public String leadsProfileLogin(final long eventId, final String nameTracker, final String cityTracker) throws NetworkErrorException {
		try {

			Response myResponse;
			// if tracker both not empty then request with both params
			if (!TextUtils.isEmpty(nameTracker) && !TextUtils.isEmpty(cityTracker)) {
				myResponse = service.leadsProfileLoginWithTrackers(eventId, nameTracker, cityTracker);
			} else if (!TextUtils.isEmpty(nameTracker)) {
				// else if tracker "nameTracker" not empty then request with nameTracker
				myResponse = service.leadsProfileLoginWithNameTracker(eventId, nameTracker);
			} else if (!TextUtils.isEmpty(cityTracker)) {
				// else if tracker "cityTracker" not empty then request with cityTracker
				myResponse = service.leadsProfileLoginWithCityTracker(eventId, cityTracker);
			} else {
				// else request with event no tracker
				myResponse = this.service.leadsLoginWithProfileResponse(eventId);
			}

			// Assumes the body is a TypedByteArray and decodes it with the platform default
			// charset.
			String json = new String(((TypedByteArray) myResponse.getBody()).getBytes());
			// cast the response to String before returning it
			return TextUtils.isEmpty(json) ? null : json;
		} catch (RetrofitError e) {
			if ((e.getKind() == RetrofitError.Kind.NETWORK && e.getResponse() == null) || e.getCause() instanceof SocketTimeoutException) {
				throw new NetworkErrorException("No network available", e);
			} else {
				throw e;
			}
		}
	}


	/**
	 * Profile authentification
	 *
	 * @param eventId  The event id.
	 * @param login    The user login.
	 * @param password The user password
	 * @return A hash map containing the status and the error message.
	 */
	public HashMap<String, Object> profileLogin(final long eventId, final String login, final String password, final String connectorName, final String connectorJSONParams)
			throws NetworkErrorException {
		try {

			HashMap<String, Object> result;
			final String eventIdString = String.valueOf(eventId);

			// Social login is chosen only when both login and password are null. If only one is
			// null, the native path runs.
			if (login == null && password == null) {
				result = this.service.profileSocialLogin(BasicAuthHeader.getBasicAuthHeader(), "password", eventIdString, connectorName, connectorJSONParams, "true");
			} else {
				// The callers hand the password encrypted, as the sign-in dialog and the stored account keep it.
				result = this.service.profileLogin(BasicAuthHeader.getBasicAuthHeader(), "password", login, password, eventIdString, "true", "native",
						connectorJSONParams, "true");

			}

			return result;
		} catch (WrongCredentialsException invalidCredentials) {
			throw new WrongCredentialsException("error msg", invalidCredentials);
		} catch (RetrofitError e) {
			if ((e.getKind() == RetrofitError.Kind.NETWORK && e.getResponse() == null) || e.getCause() instanceof SocketTimeoutException) {
				throw new NetworkErrorException("No network available", e);
			} else {
				throw e;
			}
		}
	}

	public JsonNode profileSignOut() throws NetworkErrorException {
		try {
			String refreshToken = Application.getInstance().getRefreshToken(Application.getInstance().getCurrentEventId());
			return this.service.profileSignOut(refreshToken, Application.getInstance().getCurrentEventId());
		} catch (RetrofitError e) {
			if ((e.getKind() == RetrofitError.Kind.NETWORK && e.getResponse() == null) || e.getCause() instanceof SocketTimeoutException) {
				throw new NetworkErrorException("No network available", e);
			} else {
				throw e;
			}
		}
	}

	/**
	 * Refresh Token from the GE API
	 *
	 * @param refreshCode The refreshCode unique identifier.
	 * @return A Json Node containing the status and the error message.
	 */
	public JsonNode refreshToken(final String refreshCode) throws NetworkErrorException {
		try {
			return this.service.refreshToken(BasicAuthHeader.getBasicAuthHeader(), "refresh_token", refreshCode, Application.getInstance().getCurrentEventId(), "true");
		} catch (RetrofitError e) {
			if ((e.getKind() == RetrofitError.Kind.NETWORK && e.getResponse() == null) || e.getCause() instanceof SocketTimeoutException) {
				throw new NetworkErrorException("No network available", e);
			} else {
				throw e;
			}
		}
	}

	/**
	 * Profile authentification
	 *
	 * @param eventId   The event id.
	 * @param email     The user email.
	 * @param password  The user password.
	 * @param firstname The user firstname.
	 * @param lastname  The user lastname.
	 * @return A hash map containing the status and the error message.
	 */
	public HashMap<String, Object> signUp(final long eventId, final String email, final String password, final String firstname, final String lastname) throws NetworkErrorException {
		try {
			return this.service.signUp(BasicAuthHeader.getBasicAuthHeader(), eventId, email, password, firstname, lastname, "true");
		} catch (RetrofitError e) {
			if ((e.getKind() == RetrofitError.Kind.NETWORK && e.getResponse() == null) || e.getCause() instanceof SocketTimeoutException) {
				throw new NetworkErrorException("No network available", e);
			} else {
				throw e;
			}
		}
	}

	public HashMap<String, Object> signUpProfile(final long eventId, final String structureId, final HashMap<String, String> params) throws NetworkErrorException {
		try {
			return this.service.signUpProfile(eventId, structureId, "true", params);
		} catch (AlreadyUsedAccountException alreadyUsedAccount) {
			// Replaces the message with the localized "already used" string.
			throw new AlreadyUsedAccountException(Application.getInstance().getResources().getString(R.string.login_already_used), alreadyUsedAccount);
		} catch (RetrofitError e) {
			if ((e.getKind() == RetrofitError.Kind.NETWORK && e.getResponse() == null) || e.getCause() instanceof SocketTimeoutException) {
				throw new NetworkErrorException("No network available", e);
			} else {
				throw e;
			}
		}
	}

	public Response confirmAuthent(final long eventId, final String login, final String password, final String code) throws NetworkErrorException {
		try {
			String encryptedPasswd = CryptoUtils.encrypt(password);
			return this.service.authentConfirm(login, encryptedPasswd, code, "true", eventId);
		} catch (RetrofitError e) {
			// Error bodies are read as JSON. An "invalid_credentials" or "email_not_confirmed"
			// devMsge becomes a typed exception carrying usrMsge; any other error falls through to
			// the network mapping below.
			if ((e.getResponse() != null)) {
				ObjectMapper mapper = new ObjectMapper();
				JsonNode actualObj = null;
				try {
					actualObj = mapper.readTree(new String(((TypedByteArray) e.getResponse().getBody()).getBytes()));
				} catch (Exception e1) {
					Timber.d(e1, "actualObj parsed in Profile Sign In is actually null");
				}
				String devMsge = "";
				String usrMsge = "";
				if (actualObj != null) {
					// If the body parses but lacks either key, path() returns a missing node and
					// the message stays empty.
					devMsge = actualObj.path("devMsge").asText();
					usrMsge = actualObj.path("usrMsge").asText();
				}

				if (devMsge.equals("invalid_credentials")) {
					throw new WrongCredentialsException(usrMsge, e);
				}
				if (devMsge.equals("email_not_confirmed")) {
					throw new EmailNotConfirmedException(usrMsge, e);
				}
			}

			if ((e.getKind() == RetrofitError.Kind.NETWORK && e.getResponse() == null) || e.getCause() instanceof SocketTimeoutException) {
				throw new NetworkErrorException("No network available", e);
			} else {
				throw e;
			}
		}
	}

	public Response getProfile(final long eventId) throws NetworkErrorException {
		try {
			final String accessToken = Application.getInstance().getAccessToken(eventId);
			return this.service.getProfile(eventId, "Bearer " + accessToken);
		} catch (RetrofitError e) {
			if ((e.getKind() == RetrofitError.Kind.NETWORK && e.getResponse() == null) || e.getCause() instanceof SocketTimeoutException) {
				throw new NetworkErrorException("No network available", e);
			} else {
				throw e;
			}
		}
	}
}
