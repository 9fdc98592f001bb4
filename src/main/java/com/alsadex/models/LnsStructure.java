/*
 * Concrete structure entity that adds a cached table-of-contents check and changes the inherited
 * JSON output: params are looked up by structure id, and the module and parameter binds are left
 * out.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.LnsStructureParamsDao;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LnsStructure extends LnsStructureBase{

    private Boolean mTableOfContents;

    public LnsStructure() {
    }

    public LnsStructure(String id) {
        super(id);
    }

    public LnsStructure(String id, String unik, String name,
            Boolean profilEditable, Boolean photoEditable,
            Boolean pwdMobileEditable, String emailField, String idModule,
            Long idBadgeStructure, Long idProfileBadge, Long idLnsStructureParams) {
        super(id, unik, name, profilEditable, photoEditable, pwdMobileEditable, emailField, idModule, idBadgeStructure, idProfileBadge, idLnsStructureParams);
    }

    public boolean hasTableOfContents() {

        // Only a positive result is cached. When no action has type "toc" the flag stays null, so
        // the action list is scanned again on every call. getActions throws if the entity is
        // detached and the actions are not loaded yet.
        if (this.mTableOfContents == null)
        {
            List<LnsAction> actions = this.getActions();

            if (actions != null)
            {
                for(LnsAction a : actions)
                {
                    if("toc".equals(a.getType()))
                    {
                        this.mTableOfContents = true;
                        break;
                    }
                }
            }
        }

        return Boolean.TRUE.equals(this.mTableOfContents);
    }

    @Override
    public JSONObject getParamsJSONObject() {
        // Matches params on their IdStructure column against this id, not on idLnsStructureParams.
        // unique() expects at most one match and gives null when there is none. This method reads
        // daoSession directly, so a session must be attached.
        LnsStructureParams lnsStructureParams = daoSession.getLnsStructureParamsDao().queryBuilder().where(
                LnsStructureParamsDao.Properties.IdStructure.eq(id)).build().unique();
        return lnsStructureParams != null ? lnsStructureParams.toJSONObject() : null;
    }

    @Override
    public JSONObject getLnsModuleJSONObject() {
        // Returning null removes the "lnsModule" key in toJSONObject, and the null from the method
        // below does the same for "structureParamsBindsList".
        return null;
    }

    @Override
    public JSONArray getStructureParamsBindsListJSONArray() {
        return null;
    }
}
