/*
 * Immutable entity placement whose identity is the pair of entity id and code. Two POIs with the
 * same pair are equal whatever their title, subtitle or floor.
 */
package com.alsadex.modules.maphdm.map.database.model;

/**
 * An entity placed on the HD map: the entity id, the geo id (code) it is placed on, its name,
 * its label and the number of the polygon, shown as its floor.
 */
public class MapPoi {

	public final String searchName;

	private final String entityId;
	private final String code;
	private final String title;
	private final String subtitle;
	private final String floor;

	public MapPoi(String entityId, String code, String title, String subtitle, String floor) {
		this.entityId = entityId;
		this.code = code;
		this.title = title;
		this.subtitle = subtitle;
		this.floor = floor;
		// Title and subtitle are joined with a space. A null subtitle leaves a trailing space, so
		// title "Stand" gives "Stand ".
		this.searchName = title + " " + (subtitle == null ? "" : subtitle);
	}

	public String getEntityId() {
		return entityId;
	}

	public String getCode() {
		return code;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getFloor() {
		return floor;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof MapPoi))
			return false;
		MapPoi other = (MapPoi) o;
		// equals and hashCode both use only entityId and code, so they stay consistent; both need
		// these two to be non-null.
		return entityId.equals(other.entityId) && code.equals(other.code);
	}

	@Override
	public int hashCode() {
		return entityId.hashCode() * 31 + code.hashCode();
	}
}
