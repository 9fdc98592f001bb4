/*
 * Storage-neutral contract: fetch one encounter by its string id, save an encounter, re-save a
 * qualifier.
 */
package com.alsadex.managers.leads;

import com.alsadex.models.LeadsEncounter;

/**
 * Reads and writes the leads of a leads module.
 */
public interface LeadsManager {

    LeadsEncounter getEncounter(String id);

    void saveEncounter(LeadsEncounter encounter);

    /**
     * Re-saves the qualifier with the given id and tells the listeners.
     */
    void updateQualifier(String id);
}
