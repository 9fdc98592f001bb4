/*
 * Reads map-module data for the current event from the DAO session and joins it with polygons in a
 * map view's database to build map labels and points of interest. Entities link to the map through
 * fields whose description has type "geoid"; each such field's string value is a comma-separated
 * list of polygon ids. getGeoFields, getEntitiesForValue, getGeoValues and getMapPois follow that
 * link in different directions: fields to entities, one polygon id to entities, entities to id
 * values, and fields to map points. forEvent keeps one shared instance, which it replaces when
 * isStale reports it. getMapLocation parses polygon ids as longs, so each listed value must be
 * numeric once trimmed.
 */
package com.alsadex.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.common.image2.ImageLoader;
import com.alsadex.dao.HomeButtonDao;
import com.alsadex.dao.ListItemDao;
import com.alsadex.dao.LnsEntityDao;
import com.alsadex.dao.LnsFieldDao;
import com.alsadex.dao.LnsFieldDescriptionDao;
import com.alsadex.goomeo.R;
import com.alsadex.models.HomeButton;
import com.alsadex.models.ListElement;
import com.alsadex.models.ListItem;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.models.MapHDMobilModule;
import com.alsadex.models.MvLns;
import com.alsadex.modules.maphdm.map.MapStorage;
import com.alsadex.modules.maphdm.map.MapView;
import com.alsadex.modules.maphdm.map.database.model.GeoPolygon;
import com.alsadex.modules.maphdm.map.database.model.MapPoi;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.CollectionUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class MapModule2 extends EventContext
{
    /**
     * Created lazily by forEvent and swapped for a new one whenever isStale reports the cached
     * instance.
     */
    private static MapModule2 instance = null;

    public MapModule2()
    {
    }

    public MapModule2(final long eventId, final String slug)
    {
        super(eventId, slug);
    }

    public static MapModule2 getInstance()
    {
        return forEvent(Application.getInstance().getCurrentEventId());
    }

    /**
     * Uses double-checked locking: the first isStale test skips the lock on the common path, and
     * the second, under the lock, stops two threads from both creating an instance. The static
     * event id is written before any check, so every call changes it, even one that returns the
     * cached instance.
     */
    public static MapModule2 forEvent(long eventId)
    {
        MapModule2.eventId = eventId;
        if (isStale(instance))
        {
            synchronized (MapModule2.class)
            {
                if (isStale(instance))
                {
                    instance = new MapModule2();
                }
            }
        }
        return instance;
    }


    @Override
    public String getModuleName() {
        // The name is the fixed module code "maphdmobil", the same for every instance.
        return getModuleCode();
    }

    @Override
    public String getModuleId() {
        // The slug given at construction, which getMapModule also uses as the module's primary
        // key.
        return slug;
    }

    public MapHDMobilModule getMapModule()
    {
        // Each call runs a fresh DAO load by slug; getZoomFactor and getFloor call it more than
        // once per result.
        return loadMapModule(slug);
    }

    public MapHDMobilModule loadMapModule(String moduleId)
    {
        return getDaoSession().getMapHDMobilModuleDao().load(moduleId);
    }

    public boolean isMapAvailable()
    {
        // Only the first row of the whole module table is checked; an empty table means the map is
        // unavailable.
        List<MapHDMobilModule> mapmod = getDaoSession().getMapHDMobilModuleDao().queryBuilder().build().list();
        if (CollectionUtils.isEmptyCollection(mapmod))
            return false;
        return mapmod.get(0).getIsAvailable();
    }

    public boolean isSpecialEvent() {
        // Compares against two fixed event ids; isPrimaryEvent accepts only the first of them.
        return eventId == 5555L || eventId == 5578L;
    }

    public boolean isPrimaryEvent()
    {
        return eventId == 5555L;
    }

    public Float getZoomFactor()
    {
        // The stored zoom is a percentage added to 1: zoom 50 gives 50 / 100 + 1 = 1.5 and zoom 0
        // gives 1.0. The float cast makes the division fractional, since 50 / 100 in integers is
        // 0. The result is null when the module or its zoom is missing.
        return getMapModule() != null && getMapModule().getZoom() != null
                ? (float)getMapModule().getZoom() / 100 + 1
                : null;
    }


    public Integer getFloor()
    {
        return getMapModule() == null ? null : getMapModule().getFloor();
    }

    public boolean hasRoute()
    {
        // A null route flag counts as false.
        return BooleanUtils.orFalseIfNull(getMapModule().getRoute());
    }

    public List<ListElement> getListElements()
    {
        if (getMapModule() != null && getMapModule().getList() != null)
        {
            // The module's list value is the id of the ListItem whose elements are returned.
            ListItem listItem = getDaoSession().getListItemDao().queryBuilder().where(ListItemDao.Properties.Id.eq(getMapModule().getList())).unique();
            if (listItem != null)
            {
                Iterator<ListElement> iterator = listItem.getListElementList().iterator();
                // Elements with an empty S value are dropped through the iterator, which allows
                // removal while walking the list without a ConcurrentModificationException.
                while (iterator.hasNext())
                {
                    if (TextUtils.isEmpty(iterator.next().getS()))
                        iterator.remove();
                }
                return listItem.getListElementList();
            }
        }
        // A missing module, list id or item yields an empty list rather than null.
        return new ArrayList<ListElement>();
    }

    /**
     * Collects the fields of all entities whose description has type "geoid", running one field
     * query per matching description.
     */
    public List<LnsField> getGeoFields()
    {
        List<LnsField> allFields = new ArrayList<LnsField>();

        List<LnsFieldDescription> list = getDaoSession().getLnsFieldDescriptionDao()
        .queryBuilder().where(LnsFieldDescriptionDao.Properties.Type.eq("geoid")).build().list(); // finding fieldDescriptions

        for (LnsFieldDescription fd : list) {
            List<LnsField> fields = getDaoSession().getLnsFieldDao()
                    .queryBuilder().where(LnsFieldDao.Properties.IdFieldDescription.
                            eq(fd.getId()))
                    .build().list(); //finding all fields containing that field description
            allFields.addAll(fields);
        }
        return allFields;
    }

    /**
     * Returns one entity per field, in field order. A field whose entity is not found adds a null,
     * and an entity with several fields appears several times.
     */
    public List<LnsEntity> getEntitiesForFields(List<LnsField> fields)
    {
        List<LnsEntity> result = new ArrayList<LnsEntity>();
        for (LnsField curField : fields)
            result.add(getDaoSession().getLnsEntityDao().queryBuilder()
                    .where(LnsEntityDao.Properties.Id.eq(curField.getIdEntity())).unique());
        return result;
    }

    // The principal entity is placed first, the others are sorted by name
    public List<LnsEntity> getEntitiesForValue(List<LnsField> fields, String value)
    {
        List<LnsEntity> entities = new ArrayList<LnsEntity>();
        LnsEntity boothEntity = null;
        for (LnsField lf : fields)
        {
            // An entity with no place on the map keeps its field row with no value.
            if (lf.getStringValue() == null) continue;
            // Each part is trimmed before the comparison, so the value "12, 34" matches a lookup
            // of "34".
            String[] parts = lf.getStringValue().split(",");
            for (String s : parts)
            {
                if (s.trim().equals(value))
                {
                    LnsEntity entity = getDaoSession().getLnsEntityDao().queryBuilder()
                            .where(LnsEntityDao.Properties.Id.eq(lf.getIdEntity())).unique();

                    // A principal entity is held aside rather than listed; if several match, only
                    // the last one found is kept. An entity whose field lists the value twice is
                    // added twice.
                    if (entity != null)
                        if (BooleanUtils.orFalseIfNull(entity.getPrincipal()))
                            boothEntity = entity;
                        else entities.add(entity);
                }
            }
        }
        // The other entities are sorted by name, ignoring case, so every name must be non-null.
        Collections.sort(entities, new Comparator() {

            @Override
            public int compare(Object lhs, Object rhs) {
                return compareEntities((LnsEntity)lhs, (LnsEntity)rhs);
            }

            public int compareEntities(LnsEntity lhs, LnsEntity rhs) {
                return lhs.getName().compareToIgnoreCase((rhs.getName()));
            }
        });
        // The principal entity is inserted after sorting so that it stays first.
        if (boothEntity != null)
            entities.add(0, boothEntity);
        return entities;
    }

    public ArrayList<String> getGeoValues()
    {
        ArrayList<String> values = new ArrayList<String>();

        List<LnsFieldDescription> list = getDaoSession().getLnsFieldDescriptionDao()
                .queryBuilder().where(LnsFieldDescriptionDao.Properties.Type.eq("geoid")).list(); // finding fieldDescriptions

        // Holds the ids of every "geoid" description; each field is matched against these ids
        // below.
        ArrayList<String> checkedDescription= new ArrayList<String>();

        for (LnsFieldDescription fd : list)
        {
            checkedDescription.add(fd.getId());
        }

        List<MvLns> mvLnsList = getDaoSession().getMvLnsDao()
                .queryBuilder().build().list();

        ArrayList<LnsEntity> usedEntities = new ArrayList<LnsEntity>();

        for (MvLns ml : mvLnsList){
            LnsEntity curEntity = getDaoSession().getLnsEntityDao()
                    .queryBuilder()
                    .where(LnsEntityDao.Properties.Id.eq(ml.getEntId())).unique();
            // The contains check relies on LnsEntity equality to keep each entity once, even when
            // several MvLns rows point at it.
            if (curEntity != null)
                if (!usedEntities.contains(curEntity))
                    usedEntities.add(curEntity);
        }

        List<LnsField> fieldsToCheck;

        for (LnsEntity ent : usedEntities){
            fieldsToCheck = ent.getLnsFieldList();
            for (LnsField lf:fieldsToCheck){
                for(String fd: checkedDescription)
                {
                    if (lf.getIdFieldDescription().equals(fd))
                    {
                        String value=lf.getStringValue();
                        // A null value ends the description loop for this field, so the field adds
                        // nothing.
                        if (value == null)
                            break;
                        if (value.contains(","))
                        {
                            // Parts are not trimmed here, so "12, 34" adds "12" and " 34" as
                            // separate values.
                            String[] parts = value.split(",");
                            for (String s:parts)
                                if (!values.contains(s))
                                    values.add(s);
                        }
                        else if(!values.contains(value))
                            values.add(value);
                        // Stops at the first matching description, so each field is read at most
                        // once.
                        break;
                    }
                }
            }
        }
        return values;
    }

    /**
     * A polygon title of the form booth@hall becomes the booth label, the booth, the hall label,
     * then the hall with underscores shown as spaces: "A12@Hall_3" gives "<booth> A12 <hall> Hall
     * 3". A title without "@" gets the hall label in front, and "background" gives "". A title
     * such as "A@" splits to one part and is read as a hall.
     */
    public String getLocationLabel(MapView mapView, long id) {
        final GeoPolygon mapPoi = getMapLocation(mapView, String.valueOf(id));
        String title = mapPoi.title;
        String[] split = title.split("@");
        String result = "";
        if (split.length == 1 && !mapPoi.title.equals("background")) {
            result = mapView.getResources().getString(R.string.hall) + " " + mapPoi.title.replaceAll("_", " ");
        } else if (split.length > 1) {
            String booth = split[0];
            String hall = split[1].replaceAll("_", " ");
            result = mapView.getResources().getString(R.string.map_booth) + " " + booth + " " + mapView.getResources().getString(R.string.hall) + " " + hall;
        }
        return result;
    }

    public String getLocationLabel(MapView mapView, String title)
    {
        // The title argument is parsed as a polygon id, then replaced by that polygon's own title.
        final GeoPolygon mapPoi = getMapLocation(mapView, title);
        title = mapPoi.title;
        String[] split = title.split("@");
        String result = "";
        if (split.length == 1 && !mapPoi.title.equals("background")) {
            result = mapView.getResources().getString(R.string.hall) + " " + mapPoi.title.replaceAll("_", " ");
        } else if (split.length > 1) {
            String booth = split[0];
            String hall = split[1].replaceAll("_", " ");
            result = mapView.getResources().getString(R.string.map_booth) + " " + booth + " " + mapView.getResources().getString(R.string.hall) + " " + hall;
        }
        return result;
    }

    /**
     * The description is preferred and the name is the fallback; a null entity gives null.
     */
    public String getEntityLabel(LnsEntity entity)
    {
        if (entity != null)
        {
            if (!TextUtils.isEmpty(entity.getDescription()))
                return entity.getDescription();
            return entity.getName();
        }
        return null;
    }

    public List<MapPoi> getMapPois(MapView mapView)
    {
        List<MapPoi> mapPois = new ArrayList<MapPoi>();
        List<LnsFieldDescription> descriptions = getDaoSession().getLnsFieldDescriptionDao().queryBuilder().
                where(LnsFieldDescriptionDao.Properties.Type.eq("geoid")).build().list();

        for (LnsFieldDescription fd: descriptions)
        {
            List<LnsField> fields = getDaoSession().getLnsFieldDao().queryBuilder()
                    .where(LnsFieldDao.Properties.IdFieldDescription.eq(fd.getId())).build().list();

            for (LnsField lf: fields)
            {
                String value = lf.getStringValue();
                // A null value yields no parts, so the field adds no points.
                String[] parts = value == null ? new String[0] : value.split(",");
                for (String s : parts)
                {
                    // The same entity is queried once for every part of the field's value.
                    LnsEntity entity = getDaoSession().getLnsEntityDao().queryBuilder()
                            .where(LnsEntityDao.Properties.Id.eq(lf.getIdEntity())).unique();

                    // Parts with no matching polygon are skipped; a part that is not numeric makes
                    // getMapLocation throw NumberFormatException.
                    if (entity != null && getMapLocation(mapView, s) != null) {
                        MapPoi mapPoi = new MapPoi(entity.getId(), s, entity.getName(), getEntityLabel(entity), getLocationNumber(mapView ,s));
                        // Relies on MapPoi equality to skip a point already added through another
                        // field or description.
                        if (!mapPois.contains(mapPoi))
                            mapPois.add(mapPoi);
                    }
                }
            }
        }
        return mapPois;
    }

    public GeoPolygon getMapLocation(MapView mapView, String poiId) {
        // Trimming lets parts such as " 34" parse; a non-numeric id throws NumberFormatException.
        return mapView.getDatabaseHelper().polygonQuery.getPolygon(Long.parseLong(poiId.trim()));
    }

    public String getLocationNumber(MapView mapView, String poiId)
    {
        GeoPolygon mapLocation = getMapLocation(mapView, poiId);
        // A missing polygon gives an empty string rather than null.
        if (mapLocation != null)
        {
            return String.valueOf(mapLocation.number);
        }
        return "";
    }

    public Bitmap getHomeButtonIcon(Context context, String moduleId)
    {
        HomeButton homeButton = getDaoSession().getHomeButtonDao().queryBuilder()
                .where(HomeButtonDao.Properties.ModuleId.eq(moduleId)).unique();

        Bitmap b = null;
        try {
            // Picasso's get() loads the image synchronously and refuses to run on the main thread.
            // The image is resized to 100 by 100, and an IOException leaves the result null.
            b = ImageLoader.getPicasso(context).load(homeButton.getIcon()).resize(100, 100).get();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return b;
    }

    public List<LnsEntity> getGeoEntities()
    {
        return getEntitiesForFields(getGeoFields());
    }

    public String getMapPath()
    {
        // The map files sit in the "hdmmap" folder under the external map root.
        return MapStorage.externalMapRoot + "/hdmmap";
    }

    public static String getModuleCode() {
        return "maphdmobil";
    }

}
