/*
 * Concrete ListElement type, adding only constructors that pass every argument unchanged to
 * ListElementBase, where all persistence, relation and JSON behaviour lives.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ListElement extends ListElementBase {

	public ListElement() {
	}

	public ListElement(Long id) {
		super(id);
	}

	public ListElement(Long id, String key, String s, Integer weight, String color, Integer order, Boolean title, String elementId) {
		super(id, key, s, weight, color, order, title, elementId);
	}

}
