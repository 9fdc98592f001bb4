/*
 * Concrete Collect entity that keeps CollectBase's behaviour and changes only how modules are
 * serialized.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.utils.CollectionUtils;

import java.util.List;

import org.json.JSONArray;

@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
public class Collect extends CollectBase {

    public Collect() {
    }

    public Collect(Long id) {
        super(id);
    }

    public Collect(Long id, Boolean enabled, String idVisit) {
        super(id, enabled, idVisit);
    }

    @Override
    public JSONArray getModulesJSONArray() {
        // Loads every CollectModules row through loadAll rather than only those linked by
        // idCollect. It reads daoSession directly, so the entity must be attached; otherwise the
        // NullPointerException is caught by CollectBase.toJSONObject, which returns an empty
        // object.
        List<CollectModules> collectModulesList = daoSession.getCollectModulesDao().loadAll();
        if (!CollectionUtils.isEmptyCollection(collectModulesList)) {
            JSONArray jsonArray = new JSONArray();
            for (CollectModules subItem: collectModulesList) {
                jsonArray.put(subItem.toJSONObject());
            }
            return jsonArray;
        } else {
            return null;
        }
    }

}
