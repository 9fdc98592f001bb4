/*
 * Gives static access to the single LeadsQualifier row stored in the current event's session, with
 * null-safe flag checks and a JSON export of every qualifier-qualifiers row.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.utils.CollectionUtils;

import java.util.List;

import org.json.JSONArray;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LeadsQualifier extends LeadsQualifierBase {

    public LeadsQualifier() {
    }

    public LeadsQualifier(Long id) {
        super(id);
    }


    public LeadsQualifier(Long id, String idModule, Boolean hasCustom, Boolean hasDefault, Boolean hasCreate) {
        super(id, idModule, hasCustom, hasDefault, hasCreate);
    }

    /**
     * Fetches the session for the current event on every call. unique() returns null when the
     * table is empty and throws when it holds more than one row.
     */
    public static LeadsQualifier getLeadsQualifier() {
        DaoSession daoSession = Application.getInstance()
                .getSession(Application.getInstance().getCurrentEventId());

        return daoSession.getLeadsQualifierDao()
                .queryBuilder().build().unique();
    }

    public static boolean getLeadsQualifierHasDefault() {
        // False when there is no qualifier or hasDefault is
        // null.
        LeadsQualifier leadsQualifier = getLeadsQualifier();
        return leadsQualifier != null && Boolean.TRUE.equals(leadsQualifier.getHasDefault());
    }

    /**
     * Queries again on every call; a missing qualifier or a null hasCreate gives false.
     */
    public static boolean getLeadsQualifierHasCreate() {
        LeadsQualifier leadsQualifier = getLeadsQualifier();
        return leadsQualifier != null && Boolean.TRUE.equals(leadsQualifier.getHasCreate());
    }

    @Override
    public JSONArray getQualifiersJSONArray() {
        JSONArray qualifiers = null;
        // Loads every row in that table, not only the rows linked to this qualifier, and returns
        // null instead of an empty array when there are none.
        List<LeadsQualifierQualifiers> leadsQualifierQualifiers = daoSession.getLeadsQualifierQualifiersDao().loadAll();
        if (!CollectionUtils.isEmptyCollection(leadsQualifierQualifiers)) {
            qualifiers = new JSONArray();
            for (LeadsQualifierQualifiers leadsQualifierQualifier : leadsQualifierQualifiers) {
                qualifiers.put(leadsQualifierQualifier.toJSONObject());
            }
        }
        return qualifiers;
    }

}
