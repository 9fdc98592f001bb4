/*
 * Declares only getters, so each implementer decides how these values are built.
 */
package com.alsadex.entities;

/**
 * An entity that can be shown as a title, its dates and its descriptions.
 */
public interface JsonEntity {

    String getTitle();

    String getDates();

    String[] getDescriptions();
}
