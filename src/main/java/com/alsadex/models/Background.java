/*
 * Background entity that Jackson maps while ignoring unknown properties. It renames the serialized
 * item array key to "bgs" and forwards its constructors to BackgroundBase.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Background extends BackgroundBase {

    public Background() {
        super();
    }

	public Background(Long id) {
        super(id);
    }

    public Background(Long id, Long idContainer, Integer rotation) {
        super(id, idContainer, rotation);
    }

	@Override
	public String getBackgroundItemListJSONArrayName() {
		return "bgs";
	}

}
