/*
 * Concrete city-tracker sub-settings entity that only adds constructors forwarding to
 * LeadsSettingsCityTrackerBase; Jackson skips unknown keys when reading it.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LeadsSettingsCityTracker extends LeadsSettingsCityTrackerBase {

	public LeadsSettingsCityTracker() {
		super();
	}

	public LeadsSettingsCityTracker(Long id) {
		super(id);
	}

	/**
	 * Forwards all ten column values, in the same order, to the base constructor.
	 */
	public LeadsSettingsCityTracker(Long id, Long idSettings, String name,
			String address, String city, String zipCode, String country,
			Boolean isEnabled, Boolean hasShareContact, Boolean showSplash) {
		super(id, idSettings, name, address, city, zipCode, country, isEnabled,
				hasShareContact, showSplash);
	}
}
