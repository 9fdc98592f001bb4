/*
 * Concrete profile menu entry that adds the allowed type strings to its base class and forwards
 * construction unchanged.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AuthProfileMenu extends AuthProfileMenuBase {

	/**
	 * Values compared against the type field; spellings such as profil must match exactly.
	 */
	public static final String TYPE_BADGE = "badge";
	public static final String TYPE_MESSAGES = "messages";
	public static final String TYPE_MY_AGENDA = "myagenda";
	public static final String TYPE_PROFILE = "profil";
	public static final String TYPE_SETTINGS = "settings";
	public static final String TYPE_MY_VISIT = "myvisit";

    public AuthProfileMenu() {

    }

	/**
	 * Passes every argument straight to the base constructor in the same order.
	 */
	public AuthProfileMenu(Long idEvent, String type, String text, Integer prio, Boolean isMultiLogin, String profileId) {

		super(idEvent, type, text, prio, isMultiLogin, profileId);
	}
}
