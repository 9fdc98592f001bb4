/*
 * Concrete AccountProfile entity whose constructors pass an id, or the id with name and two badge
 * colours, straight to AccountProfileBase.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AccountProfile extends AccountProfileBase {

	public AccountProfile() {
	}

	public AccountProfile(String id) {
		super(id);
	}

	/**
	 * Sets every field, the id included.
	 */
	public AccountProfile(String id, String name, String badgeTxtColor,
			String badgeBgColor) {
		super(id, name, badgeTxtColor, badgeBgColor);
	}

}
