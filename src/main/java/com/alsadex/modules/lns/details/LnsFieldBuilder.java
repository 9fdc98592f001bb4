/*
 * Turns an entity's stored fields into the flat list shown on its detail screen. buildFields first
 * makes sure a synthetic categories field exists; when none is stored, it inserts one into the
 * field DAO and appends it to the caller's list. It then routes each field through addField.
 * addField drops hidden fields and fields with no description, and expands multi-valued ones so
 * that each value becomes its own LnsField copy via addFieldValue; this covers dup values,
 * categories and sub-structure entity lists. Multiple values are joined with character code 29
 * throughout.
 */
package com.alsadex.modules.lns.details;

import com.alsadex.Application;
import com.alsadex.dao.LnsFieldDao;
import com.alsadex.data.LnsModuleRepository;
import com.alsadex.models.ALnsEntityCategory;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.models.LnsSort;
import com.alsadex.modules.lns.details.adapters.entities.LnsCategoryLinkAdapter;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.StringUtils;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LnsFieldBuilder {

    private LnsModuleRepository repository;

    public LnsFieldBuilder(LnsModuleRepository repository) {
        this.repository = repository;
    }

    /**
     * fields is read and may be appended to; refinedFields receives the output. The entity must
     * exist, since it is used without a null check.
     */
    public void buildFields(final String entityId, List<LnsField> fields,
                            List<LnsField> refinedFields) {

        LnsEntity entity = repository.loadEntity(entityId);

        // Same structure choice as LnsDetailsFragment.getEntityStructureId: an own profile uses
        // the entity's structure, otherwise the module's structure is used.
        String structureId = entity.getIsmyprofile() ?
                entity.getStructure_id() : entity.getLnsModule().getIdStructure();

        List<LnsFieldDescription> fieldDescriptions = repository
                .listFieldDescriptionsByStructure(structureId);

        for (LnsFieldDescription fieldDescription : fieldDescriptions) {
            // Only descriptions of type "categories" produce a synthetic field; getType must be
            // non-null here.
            if (fieldDescription.getType().equals("categories")) {
                String sepString = Character.toString((char) 29);
                StringBuilder builder = new StringBuilder();
                List<ALnsEntityCategory> categories = entity.getALnsEntityCategoryList();
                // Appends each category id followed by the separator, then trims the trailing
                // separator, so ids a and b give a, sep, b. An empty category list gives "".
                for (int i = 0; i < categories.size(); i++) {
                    builder.append(categories.get(i).getIdCategory()).append(sepString);
                }

                if (builder.length() > 0) {
                    builder.deleteCharAt(builder.length() - 1);
                }

                LnsField categoryField = new LnsField();
                categoryField.setIdEntity(entity.getId());
                categoryField.setLnsEntity(entity);
                categoryField.setDupCatValue(builder.toString());
                categoryField.setIdFieldDescription(fieldDescription.getId());
                categoryField.setLnsFieldDescription(fieldDescription);

                LnsField storedCategoryField = null;
                LnsFieldDao fieldDao = Application.getInstance().getCurrentSession().getLnsFieldDao();
                // Any stored field of this entity with a non-null DupCatValue counts as the
                // existing categories field.
                List<LnsField> list = fieldDao.queryBuilder().where(
                        LnsFieldDao.Properties.IdEntity
                                .eq(entity.getId()),
                        LnsFieldDao.Properties.DupCatValue
                                .isNotNull()).list();
                if (!CollectionUtils.isEmptyCollection(list) && list.size() >= 1) {
                    storedCategoryField = list.get(0);
                }

                // The new field is added and persisted only when none is stored, so repeated
                // builds do not create duplicates. A stored field is not appended to fields here.
                if (storedCategoryField == null) {
                    fields.add(categoryField);
                    Application.getInstance().getCurrentSession().getLnsFieldDao().insertOrReplace(categoryField);

                }
            }
        }

        for (LnsField f : fields) {
            addField(refinedFields, f);
        }
    }

    private void addField(List<LnsField> refinedFields, LnsField field) {
        if (field == null) {
            return;
        }
        LnsFieldDescription fd = field.getLnsFieldDescription();
        if (fd == null) {
            Timber.d("Found lnsFieldDescription null for field %s", field.getId());
            return;
        }
        // Fields of type "hidden" or with the hidden flag set are skipped; a null flag does not
        // hide a field.
        if ("hidden".equals(fd.getType())) {
            return;
        }
        if (BooleanUtils.isTrue(fd.getHidden())) {
            return;
        }
        // Sub-structures expand only for the two entity-list display types. "module" is kept
        // whole, and any other display type is dropped.
        if ("subStructure".equals(fd.getType())) {
            if ("entitiesList".equals(fd.getDisplayType())) {
                addSubStructureFields(refinedFields, field);
            } else if ("entitiesDetailedList".equals(fd.getDisplayType())) {
                addSubStructureFields(refinedFields, field);
            } else if ("module".equals(fd.getDisplayType())) {
                refinedFields.add(field);
            }
        } else {
            // A non-null dup value takes priority over the categories type.
            if (field.getDupValue() != null) {
                addDupValueFields(refinedFields, field);
            } else {
                if (field.getLnsFieldDescription().getType()
                        .equals("categories")) {
                    addCategoryFields(refinedFields, field);
                } else {
                    refinedFields.add(field);
                }
            }
        }
    }

    private void addDupValueFields(List<LnsField> refinedFields, LnsField field) {
        String[] dups = StringUtils.splitOrNull(field.getDupValue(),
                String.valueOf((char) 29));
        if (CollectionUtils.isEmptyArray(dups)) {
            return;
        }

        // A single part becomes one copy holding that part.
        if (dups.length == 1) {
            addFieldValue(refinedFields, field, dups[0]);
            return;
        }

        // With two or more parts, the first part is passed to loadSortFromQuery and the whole
        // array to listEntities. Each non-null entity returned yields one copy holding its id.
        LnsSort sort = repository.loadSortFromQuery(dups[0]);
        List<LnsEntity> searchResult = repository.listEntities(dups, sort);
        if (!CollectionUtils.isEmptyCollection(searchResult)) {
            for (LnsEntity le : searchResult) {
                if (le == null) {
                    continue;
                }
                addFieldValue(refinedFields, field, le.getId());
            }
        } else {
            addFieldValue(refinedFields, field, String.valueOf(dups.length));
        }

    }

    private void addCategoryFields(final List<LnsField> refinedFields,
                                   LnsField field) {
        List<ALnsEntityCategory> aLnsCat = field.getLnsEntity()
                .getALnsEntityCategoryList();
        final Boolean breadcrumbs = field.getLnsFieldDescription().getBreadcrumbs();

        // Sorts the entity's own category list in place, comparing lowercased strings. It uses the
        // breadcrumb title when the description's flag is true and the category name otherwise; a
        // null flag counts as false. For example, "beta" and "Alpha" come out as Alpha, beta.
        Collections.sort(aLnsCat, new Comparator<ALnsEntityCategory>() {

            @Override
            public int compare(ALnsEntityCategory alnsCat,
                               ALnsEntityCategory alnsCat2) {
                if (BooleanUtils.orFalseIfNull(breadcrumbs)) {
                    return LnsCategoryLinkAdapter.getBreadcrumbsTitle(alnsCat.getLnsCategory()).toLowerCase()
                            .compareTo(LnsCategoryLinkAdapter.getBreadcrumbsTitle(alnsCat2.getLnsCategory()).toLowerCase());
                }
                return alnsCat.getLnsCategory().getName().toLowerCase()
                        .compareTo(alnsCat2.getLnsCategory().getName().toLowerCase());
            }

        });

        for (int i = 0; i < aLnsCat.size(); i++) {
            addFieldValue(refinedFields, field, aLnsCat.get(i).getIdCategory());
        }
    }

    private void addSubStructureFields(List<LnsField> refinedFields,
                                       LnsField field) {
        // The values are entity ids; ids that fail to load are skipped.
        String[] values = StringUtils.splitOrNull(field.getStringArrayValue(),
                String.valueOf((char) 29));
        ArrayList<LnsEntity> entities = new ArrayList<>();

        // Stays true only if every loaded entity has a start date. An empty list leaves it true,
        // and sorting an empty list does nothing.
        boolean allStartDates = true;

        if (!CollectionUtils.isEmptyArray(values)) {
            for (String id : values) {
                LnsEntity entity = repository.loadEntity(id);
                if (entity == null) {
                    continue;
                }
                if (entity.getStartDate() == null) {
                    allStartDates = false;
                }
                entities.add(repository.loadEntity(id));
            }
        }

        if (allStartDates) {
            Collections.sort(entities, new Comparator<LnsEntity>() {

                @Override
                public int compare(LnsEntity lhs, LnsEntity rhs) {
                    //sort by start date, then by name
                    int res = lhs.getStartDate().compareTo(rhs.getStartDate());
                    if (res != 0) {
                        return res;
                    } else {
                        // Two entities whose name comparison throws are treated as equal, and the
                        // stable sort keeps their input order.
                        try {
                            return lhs.getName().toLowerCase().compareTo(rhs.getName().toLowerCase());
                        } catch (Exception e) {
                            return 0;
                        }
                    }
                }
            });
        } else {
            // When not every entity has a start date, ordering is by lowercased name only.
            Collections.sort(entities, new Comparator<LnsEntity>() {

                @Override
                public int compare(LnsEntity lhs, LnsEntity rhs) {
                    //sort by  name
                    return lhs.getName().toLowerCase().compareTo(rhs.getName().toLowerCase());
                }
            });
        }

        for (LnsEntity e : entities) {
            addFieldValue(refinedFields, field, e.getId());
        }
    }

    /**
     * Each value gets a fresh copy of the template field from the copy constructor, with its
     * string value replaced and the template's description set on it.
     */
    private void addFieldValue(List<LnsField> refinedFields, LnsField field,
                               String value) {
        LnsField lnsField = new LnsField(field);
        lnsField.setStringValue(value);
        lnsField.setLnsFieldDescription(field.getLnsFieldDescription());
        refinedFields.add(lnsField);
    }
}
