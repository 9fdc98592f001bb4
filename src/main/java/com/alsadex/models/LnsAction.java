/*
 * Concrete action type that passes its nine constructor arguments straight to LnsActionBase. It
 * adds named constants: string type codes and the int levels 1, 2 and 3.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LnsAction extends LnsActionBase {

	public static final String TYPE_FAVOURITE = "fav";
	public static final String TYPE_SHARE = "share2";
	public static final String TYPE_GUIDE_ME = "guideMe";
	public static final String TYPE_FIELD = "field";
	public static final String TYPE_NOTE = "note";
	public static final String TYPE_ADD_TO_CALENDAR = "addCal";
	public static final String TYPE_ADD_TO_CONTACTS = "addCont";
	public static final String TYPE_MAP_LOCATION = "mapLoc";
	public static final String TYPE_TABLEOFCONTENTS = "toc";

	public static final String fTYPE_NOTE_STABILO = "stabilo";

	/**
	 * Three distinct int values, 1 to 3, of the kind the full constructor's Integer where argument
	 * takes.
	 */
	public static final int fWHERE_PRIMARY = 1;
	public static final int fWHERE_SECONDARY = 2;
	public static final int fWHERE_TERTIARY = 3;

	public LnsAction() {
	}

	public LnsAction(Long id) {
		super(id);
	}

	public LnsAction(Long id, String idStructure, String type, String jsonParams, String name, String icon, Boolean isAvailable, Integer where, Integer prio) {
		super(id, idStructure, type, jsonParams, name, icon, isAvailable, where, prio);
	}

}
