/*
 * Extends BottomNavigationItemBase with a click counter and with a child list that toJSONObject
 * nests under a "children" key. getChildren queries the item table through the attached session.
 * toJSONObject calls getChildren and serializes each child with this same method.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.BottomNavigationItemDao;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BottomNavigationItem extends BottomNavigationItemBase {

    /**
     * Starts at 0 for every instance. No constructor sets it, and toJSONObject does not write it.
     */
    public int clicksCount = 0;

    public BottomNavigationItem() {
    }

    public BottomNavigationItem(Long id) {
        super(id);
    }

    public BottomNavigationItem(Long id,
                                String name,
                                Integer displayName,
                                String name2,
                                Integer displayName2,
                                String icon,
                                Boolean isLocked,
                                String textColor,
                                String backgroundColor,
                                String borderColor,
                                String borderThickness,
                                String iconSelect,
                                String backgroundSelectColor,
                                String textSelectColor,
                                String borderSelectColor,
                                Boolean isChild,
                                Boolean hasChildren,
                                Long idRedirect,
                                Long idBottomNavigation) {

        super(id,
              name,
              displayName,
              name2,
              displayName2,
              icon,
              isLocked,
              textColor,
              backgroundColor,
              borderColor,
              borderThickness,
              iconSelect,
              backgroundSelectColor,
              textSelectColor,
              borderSelectColor,
              isChild,
              hasChildren,
              idRedirect,
              idBottomNavigation);
    }

    public List<BottomNavigationItem> getChildren() {

        List<BottomNavigationItem> children;

        try {
            // The filter tests only IsChild = true, with no condition on this item's id, so the
            // result holds every stored item flagged as a child. Without a session, daoSession is
            // null, the resulting NullPointerException is caught and an empty list is returned.
            children = daoSession.getBottomNavigationItemDao().queryBuilder()
                    .where(BottomNavigationItemDao.Properties.IsChild.eq(true)).list();
        } catch (Exception e) {
            children = new ArrayList<>();
        }
        return children;
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject jsonObject = super.toJSONObject();

        try {
            // When this test passes, the child query runs twice: once for the emptiness check and
            // again for the loop.
            if (BooleanUtils.orFalseIfNull(hasChildren)
                    && !CollectionUtils.isEmptyCollection(getChildren())) {

                JSONArray bottomNavigationItemList = new JSONArray();

                for (BottomNavigationItem bottomNavigationItem : getChildren()) {
                    bottomNavigationItemList.put(bottomNavigationItem.toJSONObject());
                }
                jsonObject.put("children", bottomNavigationItemList);
            }
        } catch (Exception e) {
            // Any exception here replaces the object built by super.toJSONObject with an empty
            // one.
            jsonObject = new JSONObject();
        }
        return jsonObject;
    }

}
