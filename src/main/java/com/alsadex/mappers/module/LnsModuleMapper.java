/*
 * Turns a streamed JSON description of an LNS module into database rows through the greenDAO
 * session inherited from BaseMapper. parseModule walks the module object key by key with Jackson's
 * streaming parser and hands sub-values to helpers for settings and design, categories, structure
 * with its actions, sections and field descriptions, and elements, meaning entities with their
 * fields, file objects, category links, redirect and profile settings. Each helper stores its rows
 * as soon as it has read them, and some write foreign ids back onto the module or entity, which
 * are stored last. The inherited replaceExisting flag chooses between prior deletes plus
 * insertOrReplace and plain inserts, and helpers read ids parsed earlier, so JSON key order
 * matters.
 */
package com.alsadex.mappers.module;

import android.os.Environment;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.Application;
import com.alsadex.common.state.LoadingEvent;
import com.alsadex.dao.ALnsEntityCategoryDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.DesignListCatDao;
import com.alsadex.dao.DesignListLnsDao;
import com.alsadex.dao.DesignSheetLnsDao;
import com.alsadex.dao.FileObjectDao;
import com.alsadex.dao.LnsActionDao;
import com.alsadex.dao.LnsCategoryDao;
import com.alsadex.dao.LnsFieldDao;
import com.alsadex.dao.LnsFieldDescriptionDao;
import com.alsadex.dao.LnsMarkerDao;
import com.alsadex.dao.LnsSectionDao;
import com.alsadex.dao.LnsSettingsDao;
import com.alsadex.dao.LnsSortDao;
import com.alsadex.dao.LnsStructureParamsDao;
import com.alsadex.dao.ProfileSettingsDao;
import com.alsadex.dao.RedirectDao;
import com.alsadex.dao.SegmentsDao;
import com.alsadex.dao.StructureParamsBindsDao;
import de.greenrobot.event.EventBus;
import com.alsadex.mappers.base.BaseMapper;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.models.ALnsEntityCategory;
import com.alsadex.models.AccountProfile;
import com.alsadex.models.DesignListCat;
import com.alsadex.models.DesignListLns;
import com.alsadex.models.DesignSheetLns;
import com.alsadex.models.FileObject;
import com.alsadex.models.LnsAction;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.models.LnsMarker;
import com.alsadex.models.LnsModule;
import com.alsadex.models.LnsSection;
import com.alsadex.models.LnsSettings;
import com.alsadex.models.LnsSort;
import com.alsadex.models.LnsStructure;
import com.alsadex.models.LnsStructureParams;
import com.alsadex.models.ProfileBadge;
import com.alsadex.models.ProfileSettings;
import com.alsadex.models.Redirect;
import com.alsadex.models.Segments;
import com.alsadex.models.StructureParamsBinds;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.ColorUtils;
import com.alsadex.utils.StringUtils;
import timber.log.Timber;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Parser for lns modules
 */
public class LnsModuleMapper extends BaseMapper {

    /**
     * All parsing state lives in BaseMapper: the DAO session, the event id carried by loading
     * events, the shared currentName field and replaceExisting, which nearly every method below
     * consults to choose between replacing rows and plain inserting. totalSize is passed on
     * unchanged.
     */
    public LnsModuleMapper(long totalSize, DaoSession session, long eventId, boolean replaceExisting) {
        super(totalSize, session, eventId, replaceExisting);
    }

    /**
     * Entry point used through the BaseMapper type; the returned object is the LnsModule that
     * parseModule has already stored.
     */
    @Override
    public Object parse(JsonParser jp) throws MapperException {
        return parseModule(jp);
    }

    /**
     * Fills one LnsModule from the members of the current JSON object and stores it only after the
     * closing END_OBJECT. Because the module row is written last, the settings, design and
     * structure ids that helpers set on it during the loop are saved with it. An IOException from
     * Jackson or from a helper is wrapped in a MapperException; this method does no rollback of
     * rows the helpers already wrote.
     */
    public LnsModule parseModule(JsonParser jp) throws MapperException {
        Timber.i("Parsing LNS...");

        LnsModule module = new LnsModule();
        // A module starts enabled, and only an explicit isAvailable member changes that.
        module.setIsEnabled(true);

        try {
            // nextValue skips FIELD_NAME tokens and returns the next value token, whose field name
            // getCurrentName then gives. currentName is a shared base-class field that every
            // nested helper overwrites, so it is re-read at the top of each iteration rather than
            // kept across calls.
            while (jp.nextValue() != JsonToken.END_OBJECT) {
                currentName = jp.getCurrentName();
                // A value with no field name, such as the START_OBJECT token when the parser sits
                // just before the module object, is passed over.
                if (currentName == null) continue;

                if ("id".equals(currentName)) {
                    // id must come before settings, elements, categories and structure in the
                    // JSON, because those helpers copy module.getId() into their rows and delete
                    // filters at the moment they run; a later id would leave them keyed to null.
                    module.setId(jp.getValueAsString());
                } else if ("tp".equals(currentName)) {
                    String type = jp.getValueAsString();

                    // The loading event is posted once both name and type are known, from
                    // whichever of the two keys arrives second. For example, with name first and
                    // tp second the post happens here, using the name already set on the module.
                    // If either value is empty nothing is posted, and a repeated key can post
                    // again.
                    if (!TextUtils.isEmpty(module.getName())
                            && !TextUtils.isEmpty(type))
                        postModuleEvent(replaceExisting, module.getName(), type);

                    module.setType(type);
                } else if ("name".equals(currentName)) {
                    String name = jp.getValueAsString();

                    // Mirror of the check under tp, for JSON that lists name after tp.
                    if (!TextUtils.isEmpty(module.getType())
                            && !TextUtils.isEmpty(name))
                        postModuleEvent(replaceExisting, name, module.getType());

                    module.setName(name);
                } else if ("settings".equals(currentName)) {
                    // parseSettings tests the module type for social-feed, so tp has to be read
                    // before settings for that case to be recognised.
                    parseSettings(jp, module);
                } else if ("elements".equals(currentName)) {
                    // Entity parsing reads the field descriptions already stored for this module
                    // id. A structure member earlier in the same object therefore makes its
                    // freshly stored descriptions visible to the entities parsed here.
                    parseElements(jp, module);
                } else if ("categories".equals(currentName)) {
                    parseCategories(jp, module);
                } else if ("structure".equals(currentName)) {
                    parseStructure(jp, module);
                } else if ("isAvailable".equals(currentName)) {
                    module.setIsEnabled(jp.getValueAsBoolean());
                } else if ("display".equals(currentName)) {
                    module.setDisplay(jp.getValueAsString());
                } else if ("subModule".equals(currentName)) {
                    module.setIsSubModule(jp.getValueAsBoolean());
                } else if ("parent_id".equals(currentName)) {
                    module.setParentId(jp.getValueAsString());
                } else {
                    // For unknown keys, skipChildren jumps past a nested object or array and
                    // leaves a scalar untouched, so the loop resumes at the next member in either
                    // case.
                    jp.skipChildren();
                }
            }

            // Progress is reported once per module, after all its members, through the inherited
            // reportProgress.
            reportProgress(jp);

            // In replace mode a stored module with the same key is overwritten; otherwise a plain
            // insert is done, which fails with a constraint error if that key is already stored.
            if(replaceExisting)
                session.getLnsModuleDao().insertOrReplace(module);
            else
                session.getLnsModuleDao().insert(module);
        } catch (IOException e1) {
            throw new MapperException(e1);
        }

        Timber.i("LNS Module parsed!");
        return module;
    }

    /**
     * Convenience overload that always reports progress after the structure.
     */
    public void parseStructure(JsonParser jp, LnsModule module) throws IOException {
        parseStructure(jp, module, true);
    }

    /**
     * Reads one structure object and stores it after its members. module may be null: the
     * structure then gets no module id and no module learns the structure id, while sections still
     * parse because field descriptions skip the module id. The params key, however, calls
     * module.getId() directly, so it needs a module. Passing false for isProgressEnabled
     * suppresses the progress report.
     */
    public void parseStructure(JsonParser jp, LnsModule module, boolean isProgressEnabled) throws IOException {
        LnsStructure structure = new LnsStructure();

        while (jp.nextValue() != JsonToken.END_OBJECT) {
            currentName = jp.getCurrentName();
            if (currentName == null) continue;
            // _id and id are treated the same. The id must precede actions, sections, params and
            // badge, because those helpers copy structure.getId() into their rows and into their
            // replace-mode delete filters.
            if ("_id".equals(currentName) || "id".equals(currentName)) {
                structure.setId(jp.getValueAsString());
                if (module != null) {
                    module.setIdStructure(structure.getId());
                    structure.setIdModule(module.getId());
                }
            }else if ("unik".equals(currentName)) {
                structure.setUnik(jp.getValueAsString());
            } else if ("name".equals(currentName)) {
                structure.setName(jp.getValueAsString());
            } else if ("profilEditable".equals(currentName)) {
                structure.setProfilEditable(jp.getValueAsBoolean());
            } else if ("photoEditable".equals(currentName)) {
                // getBooleanValue needs a real true or false token and throws on anything else,
                // aborting the parse. getValueAsBoolean, used for profilEditable, converts or
                // falls back to false instead.
                structure.setPhotoEditable(jp.getBooleanValue());
            } else if ("pwdMobileEditable".equals(currentName)) {
                structure.setPwdMobileEditable(jp.getBooleanValue());
            } else if ("actions".equals(currentName)) {
                parseActions(jp, structure);
            } else if ("sections".equals(currentName)) {
                parseSections(jp, structure, module);
            } else if ("params".equals(currentName)) {
                // Stores the params row and any binds under both the module and this structure.
                parseStructureParams(jp, module, structure);
            } else if ("badge".equals(currentName)) {
                // parseProfileBadge sets the badge id on this structure object, and the structure
                // is stored below, so the link reaches the database.
                parseProfileBadge(jp, structure);
            } else {
                jp.skipChildren();
            }
        }

        // When isProgressEnabled is false, the structure is still stored but no progress is
        // reported for it.
        if(isProgressEnabled)
            reportProgress(jp);

        if(replaceExisting)
            session.getLnsStructureDao().insertOrReplace(structure);
        else
            session.getLnsStructureDao().insert(structure);
    }

    /**
     * Reads an array of account profile objects, one row per object. Each row is stored with
     * insertOrReplace whatever replaceExisting says, so sending a profile again under a known id
     * updates it rather than failing.
     */
    public void parseProfiles(JsonParser jp) throws IOException {
        while (jp.nextValue() != JsonToken.END_ARRAY) {
            AccountProfile item = new AccountProfile();

            while (jp.nextValue() != JsonToken.END_OBJECT) {
                currentName = jp.getCurrentName();
                if (currentName == null) continue;
                if ("id".equals(currentName))
                    item.setId(jp.getValueAsString());
                else if ("name".equals(currentName))
                    item.setName(jp.getValueAsString());
                else if("badgeTxtColor".equals(currentName))
                    item.setBadgeTxtColor(jp.getValueAsString());
                else if("badgeBgColor".equals(currentName))
                    item.setBadgeBgColor(jp.getValueAsString());
                else {
                    jp.skipChildren();
                }
            }

            session.getAccountProfileDao().insertOrReplace(item);
        }
    }

    /**
     * Parsing functions
     */

    private void parseActions(JsonParser jp, LnsStructure structure) throws IOException {
        // In replace mode every action of this structure is deleted first, so the array fully
        // replaces the stored set and actions absent from the new JSON disappear.
        if(replaceExisting) {
            session.getLnsActionDao().queryBuilder()
                    .where(LnsActionDao.Properties.IdStructure.eq(structure.getId()))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }

        // Each element of the array is one action object, and the inner loop reads it up to its
        // own END_OBJECT.
        while (jp.nextValue() != JsonToken.END_ARRAY) {
            LnsAction action = new LnsAction();
            // The structure id is copied at creation, so it is whatever id the structure had when
            // the actions key was met.
            action.setIdStructure(structure.getId());

            while (jp.nextValue() != JsonToken.END_OBJECT) {
                currentName = jp.getCurrentName();
                if (currentName == null)
                    continue;

                if ("type".equals(currentName)) {
                    action.setType(jp.getValueAsString());
                } else if ("params".equals(currentName)) {
                    // An object or array "params" value is read whole and kept as its JSON text; a
                    // scalar value is kept as text.
                    if (jp.getCurrentToken() == JsonToken.START_OBJECT || jp.getCurrentToken() == JsonToken.START_ARRAY)
                        action.setJsonParams(jp.readValueAsTree().toString());
                    else
                        action.setJsonParams(jp.getValueAsString());
                } else if ("icon".equals(currentName)) {
                    action.setIcon(jp.getValueAsString());
                } else if ("name".equals(currentName)) {
                    action.setName(jp.getValueAsString());
                } else if ("prio".equals(currentName)) {
                    // getValueAsInt turns text such as "3" into 3 and yields 0 for values it
                    // cannot convert; the same holds for where.
                    action.setPrio(jp.getValueAsInt());
                } else if ("where".equals(currentName)) {
                    action.setWhere(jp.getValueAsInt());
                } else if ("isAvailable".equals(currentName)) {
                    action.setIsAvailable(jp.getValueAsBoolean());
                } else {
                    jp.skipChildren();
                }
            }

            if(replaceExisting)
                session.getLnsActionDao().insertOrReplace(action);
            else
                session.getLnsActionDao().insert(action);
        }
    }

    /**
     * Stores each section object of the array under the structure id, after clearing the
     * structure's sections in replace mode. A section with f is written twice: once before its
     * field descriptions so they can reference its id, and again after all its keys so that keys
     * after f reach the database. For example, in {"name":"A","f":[...],"prio":2} the first write
     * lacks prio 2 and the final insertOrReplace adds it. Without f, that final write is the only
     * one.
     */
    private void parseSections(JsonParser jp, final LnsStructure structure, LnsModule module) throws IOException {
        if(replaceExisting) {
            session.getLnsSectionDao().queryBuilder()
                    .where(LnsSectionDao.Properties.IdStructure.eq(structure.getId()))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }

        while (jp.nextValue() != JsonToken.END_ARRAY) {
            LnsSection section = new LnsSection();
            section.setIdStructure(structure.getId());

            while (jp.nextValue() != JsonToken.END_OBJECT) {
                currentName = jp.getCurrentName();
                if (currentName == null) continue;

                if ("prio".equals(currentName)) {
                    section.setPrio(jp.getValueAsInt());
                } else if ("col".equals(currentName)) {
                    section.setColumns(jp.getValueAsInt());
                } else if ("name".equals(currentName)) {
                    section.setName(jp.getValueAsString());
                } else if ("f".equals(currentName)) {
                    // Insert the section in DB for imbricated sections
                    // (in order to get the id and set it the fields descriptions)
                    if(replaceExisting)
                        session.getLnsSectionDao().insertOrReplace(section);
                    else
                        session.getLnsSectionDao().insert(section);
                    // The section passed here carries the id set by the insert just above, which
                    // each field description copies.
                    parseFieldDescriptions(jp, section, module);
                } else {
                    jp.skipChildren();
                }
            }

            // Re-save the section
            session.getLnsSectionDao().insertOrReplace(section);
        }
    }

    /**
     * Reads the params object into one LnsStructureParams row keyed by module and structure. The
     * replace-mode delete matches on module id only, so a module keeps one set of params rows
     * whatever structure they belonged to before. module must be non-null on this path.
     */
    private void parseStructureParams(JsonParser jp, LnsModule module, LnsStructure structure) throws IOException {

        if(replaceExisting) {
            session.getLnsStructureParamsDao().queryBuilder()
                    .where(LnsStructureParamsDao.Properties.IdModule.eq(module.getId()))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }

        LnsStructureParams structureParams = new LnsStructureParams();
        structureParams.setIdModule(module.getId());
        structureParams.setIdStructure(structure.getId());

        while (jp.nextValue() != JsonToken.END_OBJECT) {
            currentName = jp.getCurrentName();
            if (currentName == null)
                continue;

            if ("binds".equals(currentName)) {

                // In replace mode the module's previous binds are removed before the new ones are
                // stored.
                if(replaceExisting) {
                    session.getStructureParamsBindsDao().queryBuilder()
                            .where(StructureParamsBindsDao.Properties.IdModule.eq(module.getId()))
                            .buildDelete()
                            .executeDeleteWithoutDetachingEntities();
                }

                // readValueAsTree consumes the whole binds value, leaving the parser on its
                // closing token so the member loop carries on. The inherited objectMapper then
                // maps the tree to entity objects, and each gets the module and structure ids
                // before the batch write.
                JsonNode binds = jp.readValueAsTree();
                StructureParamsBinds[] paramsBinds = objectMapper.treeToValue(binds, StructureParamsBinds[].class);

                for (StructureParamsBinds bind : paramsBinds) {
                    bind.setIdModule(module.getId());
                    bind.setIdStructure(structure.getId());
                }

                // The InTx variants write the whole array in one transaction.
                if(replaceExisting)
                    session.getStructureParamsBindsDao().insertOrReplaceInTx(paramsBinds);
                else
                    session.getStructureParamsBindsDao().insertInTx(paramsBinds);

            } else if ("startD".equals(currentName)) {
                structureParams.setStartD(jp.getValueAsBoolean());
            } else if ("endD".equals(currentName)) {
                structureParams.setEndD(jp.getValueAsBoolean());
            } else if ("img".equals(currentName)) {
                structureParams.setImg(jp.getValueAsBoolean());
            } else if ("h_img".equals(currentName)) {
                structureParams.setH_img(jp.getValueAsBoolean());
            } else if ("links".equals(currentName)) {
                structureParams.setLinks(jp.getValueAsBoolean());
            } else {
                jp.skipChildren();
            }
        }

        if(replaceExisting)
            session.getLnsStructureParamsDao().insertOrReplace(structureParams);
        else
            session.getLnsStructureParamsDao().insert(structureParams);
    }

    /**
     * Reads the badge object into one ProfileBadge, stores it and links it from the structure
     * through its id, which is set once insertOrReplace returns. The existing comment below marks
     * that the preceding delete clears the whole badge table, not just this structure's badge.
     */
    private void parseProfileBadge(JsonParser jp, LnsStructure structure) throws IOException {
        // Every stored badge is deleted, whatever replaceExisting says
        session.getProfileBadgeDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();

        ProfileBadge badge = new ProfileBadge();
        badge.setIdStructure(structure.getId());

        while (jp.nextValue() != JsonToken.END_OBJECT) {
            currentName = jp.getCurrentName();
            if (currentName == null)
                continue;

            if ("headerImage".equals(currentName)) {
                badge.setHeaderImage(jp.getValueAsString());
            } else if ("title".equals(currentName)) {
                // title, subTitle1 and subTitle2 arrive as string arrays and are joined by
                // StringUtils.joinNonEmpty with the U+001D separator character, so each array fits
                // one text column.
                badge.setTitle( StringUtils.joinNonEmpty(jp.readValueAs(String[].class), '\u001D') );
            } else if ("subTitle1".equals(currentName)) {
                badge.setSubTitle1( StringUtils.joinNonEmpty(jp.readValueAs(String[].class), '\u001D') );
            } else if ("subTitle2".equals(currentName)) {
                badge.setSubTitle2( StringUtils.joinNonEmpty(jp.readValueAs(String[].class), '\u001D') );
            } else if ("Qrcode".equals(currentName)) {
                badge.setQrcode(jp.getValueAsString());
            } else if ("C128".equals(currentName)) {
                badge.setC128(jp.getValueAsString());
            } else if ("C39".equals(currentName)) {
                badge.setC39(jp.getValueAsString());
            } else if ("badge".equals(currentName)) {
                badge.setBadge(jp.getValueAsString());
            } else if ("profil".equals(currentName)) {
                badge.setProfil(jp.getValueAsString());
            } else if ("footerImage".equals(currentName)) {
                badge.setFooterImage(jp.getValueAsString());
            } else if ("footerLink".equals(currentName)) {
                badge.setFooterLink(jp.getValueAsString());
            } else if ("wallet".equals(currentName)) {
                badge.setWallet(jp.getValueAsBoolean());
            } else if ("walletCode".equals(currentName)) {
                badge.setWalletCode(jp.getValueAsString());
            } else {
                jp.skipChildren();
            }
        }

        session.getProfileBadgeDao().insertOrReplace(badge);
        structure.setIdProfileBadge(badge.getId());
    }

    /**
     * Stores each description of the array under the section id, after clearing that section's
     * descriptions in replace mode. The prio counter records the array position, so the first
     * description gets 0, the second 1 and so on, and the JSON order can be rebuilt from the rows.
     */
    private void parseFieldDescriptions(JsonParser jp, LnsSection section, LnsModule module) throws IOException {
        int prio = 0;
        if(replaceExisting) {
            session.getLnsFieldDescriptionDao().queryBuilder()
                    .where(LnsFieldDescriptionDao.Properties.IdSection.eq(section.getId()))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }

        while (jp.nextValue() != JsonToken.END_ARRAY) {
            LnsFieldDescription fieldDescription = new LnsFieldDescription();
            fieldDescription.setIdSection(section.getId());
            fieldDescription.setPrio(prio++);

            // Without a module the descriptions get no module id. parseElements looks descriptions
            // up by module id, so such descriptions are not used to pre-create entity fields.
            if (module != null) {
                fieldDescription.setIdModule(module.getId());
            }

            while (jp.nextValue() != JsonToken.END_OBJECT) {
                currentName = jp.getCurrentName();
                if (currentName == null)
                    continue;

                if ("tp".equals(currentName)) {
                    fieldDescription.setType(jp.getValueAsString());
                } else if ("name".equals(currentName)) {
                    fieldDescription.setName(jp.getValueAsString());
                } else if ("sc".equals(currentName)) {
                    // sc, breadcrumbs, editable and required use getBooleanValue, which throws on
                    // anything but a true or false token.
                    fieldDescription.setSearchable(jp.getBooleanValue());
                } else if ("id".equals(currentName)) {
                    fieldDescription.setId(jp.getValueAsString());
                } else if ("img".equals(currentName)) {
                    fieldDescription.setIcon(jp.getValueAsString());
                } else if ("tg".equals(currentName)) {
                    fieldDescription.setTarget(jp.getValueAsString());
                } else if ("tgmod".equals(currentName)) {
                    fieldDescription.setTargetModule(jp.getValueAsString());
                } else if ("display".equals(currentName)) {
                    fieldDescription.setDisplayType(jp.getValueAsString());
                } else if ("hidden".equals(currentName)) {
                    fieldDescription.setHidden(jp.getValueAsBoolean());
                } else if ("breadcrumbs".equals(currentName)) {
                    fieldDescription.setBreadcrumbs(jp.getBooleanValue());
                } else if ("editable".equals(currentName)) {
                    fieldDescription.setEditable(jp.getBooleanValue());
                } else if ("required".equals(currentName)) {
                    fieldDescription.setRequired(jp.getBooleanValue());
                } else if ("min".equals(currentName)) {
                    // min and max use getIntValue, which needs a numeric token. A quoted number
                    // raises an exception that propagates up and aborts the module parse.
                    fieldDescription.setMin(jp.getIntValue());
                } else if ("max".equals(currentName)) {
                    fieldDescription.setMax(jp.getIntValue());
                } else {
                    jp.skipChildren();
                }
            }

            if(replaceExisting)
                session.getLnsFieldDescriptionDao().insertOrReplace(fieldDescription);
            else
                session.getLnsFieldDescriptionDao().insert(fieldDescription);
        }
    }

    /**
     * Reads an object that may hold a list of categories to store and a delete array of category
     * ids. reportProgress runs after every member of this object, so an object with both list and
     * delete reports twice.
     */
    private void parseCategories(JsonParser jp, LnsModule module) throws IOException {
        while (jp.nextValue() != JsonToken.END_OBJECT) {
            currentName = jp.getCurrentName();
            if (currentName == null) continue;

            if ("list".equals(currentName)) {
                while (jp.nextValue() != JsonToken.END_ARRAY) {
                    // Each array element is one category object; parseCategory consumes it through
                    // its END_OBJECT.
                    parseCategory(jp, module);
                }
            } else if ("delete".equals(currentName)) {
                while (jp.nextValue() != JsonToken.END_ARRAY) {
                    // Outside replace mode the ids are read past and ignored.
                    if(!replaceExisting)
                        continue;

                    String deleteIdCat = jp.getValueAsString();

                    session.getLnsCategoryDao().queryBuilder()
                            .where(LnsCategoryDao.Properties.Id.eq(deleteIdCat))
                            .buildDelete()
                            .executeDeleteWithoutDetachingEntities();
                    // Removing a category also removes the entity links that point at it, so no
                    // ALnsEntityCategory row keeps the deleted id.
                    session.getALnsEntityCategoryDao().queryBuilder()
                            .where(ALnsEntityCategoryDao.Properties.IdCategory.eq(deleteIdCat))
                            .buildDelete()
                            .executeDeleteWithoutDetachingEntities();
                }
            } else {
                jp.skipChildren();
            }

            reportProgress(jp);
        }
    }

    /**
     * Stores one category under the current module id, which is read before any key, so the module
     * and its id must already be set.
     */
    private void parseCategory(JsonParser jp, LnsModule module) throws IOException {
        LnsCategory category = new LnsCategory();
        category.setIdModule(module.getId());

        while (jp.nextValue() != JsonToken.END_OBJECT) {
            currentName = jp.getCurrentName();
            if (currentName == null) continue;

            if ("_id".equals(currentName)) {
                category.setId(jp.getValueAsString());
            } else if ("name".equals(currentName)) {
                category.setName(jp.getValueAsString());
            } else if ("img".equals(currentName)) {
                category.setIcon(jp.getValueAsString());
            } else if ("clr".equals(currentName)) {
                String colStr = jp.getValueAsString();

                if (!TextUtils.isEmpty(colStr)) {
                    // The colour is only parsed for non-empty text; an empty or missing clr leaves
                    // the category's default colour.
                    category.setColor(ColorUtils.parseColorWithAlpha(colStr, 0, false));
                }
            } else if ("parent".equals(currentName)) {
                category.setIdCategoryParent(jp.getValueAsString());
            } else if ("prio".equals(currentName)) {
                // getLongValue needs a numeric token; a quoted prio throws and aborts the parse.
                category.setPrio(jp.getLongValue());
            } else if ("sortId".equals(currentName)) {
                category.setDefaultSortId(jp.getValueAsString());
            } else if ("type".equals(currentName)) {
                category.setType(jp.getValueAsString());
            } else if ("fdid".equals(currentName)) {
                category.setIdFieldDescription(jp.getValueAsString());
            } else if ("display".equals(currentName)) {
                category.setDisplay(jp.getValueAsString());
            } else if ("count".equals(currentName)) {
                category.setCount(jp.getIntValue());
            } else if ("filterOperator".equals(currentName)) {
                category.setFilterOperator(jp.getValueAsString());
            } else if ("bgImg".equals(currentName)) {
                category.setBgImg(jp.getValueAsString());
            } else {
                jp.skipChildren();
            }
        }

        if(replaceExisting)
            session.getLnsCategoryDao().insertOrReplace(category);
        else
            session.getLnsCategoryDao().insert(category);
    }

    /**
     * Reads an object that may hold a list of entities to store and a delete array of entity ids.
     */
    private void parseElements(JsonParser jp, LnsModule module) throws IOException, MapperException {
        while (jp.nextValue() != JsonToken.END_OBJECT) {
            currentName = jp.getCurrentName();
            if (currentName == null) continue;

            if ("list".equals(currentName)) {
                // The field descriptions are loaded once per list and shared by every entity in
                // it, which uses them to pre-create empty fields. Only descriptions already stored
                // under this module id are seen.
                List<LnsFieldDescription> fieldDescriptions = session.getLnsFieldDescriptionDao().queryBuilder()
                        .where(LnsFieldDescriptionDao.Properties.IdModule.eq(module.getId())).build().list();
                while (jp.nextValue() != JsonToken.END_ARRAY) {
                    try {
                        // lets the ParseException handler below compile
                        if (false) throw (ParseException) null;
                        // Passing true makes every entity report progress after it is stored.
                        parseEntity(jp, module, fieldDescriptions, true);
                    } catch (ParseException e) {
                        // Rewraps a ParseException as a MapperException whose message points at
                        // the date members.
                        throw new MapperException("Error while trying to parse a lns ElementEntity because of startDate or endDate", e);
                    }
                }
            } else if ("delete".equals(currentName)) {
                while (jp.nextValue() != JsonToken.END_ARRAY) {
                    // As for categories, ids are read past and ignored outside replace mode.
                    if(!replaceExisting) continue;

                    String deleteId = jp.getValueAsString();

                    // Only the entity row, found by primary key, and its category links are
                    // removed here.
                    session.getLnsEntityDao().deleteByKey(deleteId);
                    session.getALnsEntityCategoryDao().queryBuilder()
                            .where(ALnsEntityCategoryDao.Properties.IdEntity.eq(deleteId))
                            .buildDelete()
                            .executeDeleteWithoutDetachingEntities();
                }
            } else {
                jp.skipChildren();
            }
        }
    }

    /**
     * Entity parsing
     */

    public void parseEntity(JsonParser jp, LnsModule module, List<LnsFieldDescription> fieldDescriptions,  boolean isProgressEnabled) throws IOException {
        // Reads one entity object and stores it after its members. Nested keys write their own
        // rows as they are met (fields, category links, redirect, profile settings and sheet
        // design), each keyed by entity.getId() at that moment, so _id or id must appear before
        // them. module may be null for the module id, but sheetLnsDesign reads module.getId().
        LnsEntity entity = new LnsEntity();

        if (module != null)
            entity.setIdModule(module.getId());

        while (jp.nextValue() != JsonToken.END_OBJECT) {
            currentName = jp.getCurrentName();
            if (currentName == null) continue;

            switch (currentName) {
                case "_id":
                    // _id also clears the stringified user object, while plain id leaves it as it
                    // is.
                    entity.setId(jp.getValueAsString());
                    entity.setStringifiedUserObject(null);
                    break;
                case "id":
                    entity.setId(jp.getValueAsString());
                    break;
                case "name":
                    entity.setName(jp.getValueAsString());
                    break;
                case "name2":
                    entity.setName2(jp.getValueAsString());
                    break;
                case "status":
                    entity.setStatus(jp.getValueAsString());
                    break;
                case "availability":
                    entity.setAvailability(jp.getValueAsString());
                    break;
                case "principal":
                    entity.setPrincipal(jp.getValueAsBoolean());
                    break;
                case "desc":
                    entity.setDescription(jp.getValueAsString());
                    break;
                case "desc2":
                    entity.setDescription2(jp.getValueAsString());
                    break;
                // img and photo both set the icon; whichever comes later in the object wins.
                case "img":
                case "photo":
                    entity.setIcon(jp.getValueAsString());
                    break;
                case "h_img":
                    entity.setHeaderImage(jp.getValueAsString());
                    break;
                case "structure_id":
                    entity.setStructure_id(jp.getValueAsString());
                    break;
                case "unik":
                    entity.setUnik(jp.getValueAsString());
                    break;
                case "profils":
                    parseProfils(jp, entity);
                    break;
                case "login":
                    entity.setLogin(jp.getValueAsString());
                    break;
                case "badge":
                    entity.setBadge(jp.getValueAsString());
                    break;
                case "startD":
                    // The number is read as milliseconds since the epoch through new Date(long).
                    // getLongValue needs a numeric token, so a quoted date throws.
                    entity.setStartDate(new Date(jp.getLongValue()));
                    break;
                case "endD":
                    entity.setEndDate(new Date(jp.getLongValue()));
                    break;
                case "h":
                    entity.setHighlighted(jp.getBooleanValue());
                    break;
                case "cats":
                    parseEntityCategories(jp, entity);
                    break;
                case "f":
                    parseEntityFields(jp, entity, module, fieldDescriptions);
                    break;
                case "markers":
                    parseMarkers(jp, entity);
                    break;
                case "sheetLnsDesign":
                    // readValueAsTree consumes the whole nested object; parseDesignSheetLns stores
                    // an entity-specific sheet design and sets its id on this entity.
                    parseDesignSheetLns(jp.readValueAsTree(), module, entity);
                    break;
                case "isInFooter":
                    entity.setIsInFooter(jp.getValueAsBoolean());
                    break;
                case "isInHeader":
                    entity.setIsInHeader(jp.getValueAsBoolean());
                    break;
                case "footerRedirect":
                    // remove current redirect before parsing the new one
                    session.getRedirectDao().queryBuilder()
                            .where(RedirectDao.Properties.IdLnsEntity.eq(entity.getId()))
                            .buildDelete()
                            .executeDeleteWithoutDetachingEntities();

                    // The old redirect for this entity id is deleted in both modes. readValueAs
                    // gives null for a JSON null, so the entity is then left without a redirect
                    // row.
                    Redirect footerRedirect = jp.readValueAs(Redirect.class);
                    if (footerRedirect != null) {
                        footerRedirect.setIdLnsEntity(entity.getId());
                        session.getRedirectDao().insertInTx(footerRedirect);
                        // insertInTx fills the new row's id, and the entity then references it.
                        entity.setIdFooterRedirect(footerRedirect.getId());
                    }
                    break;
                case "footerImg":
                    entity.setFooterImg(jp.getValueAsString());
                    break;
                case "footerTitle":
                    entity.setFooterTitle(jp.getValueAsString());
                    break;
                case "footerTitle2":
                    entity.setFooterTitle2(jp.getValueAsString());
                    break;
                case "redirect":
                    entity.setRedirect(jp.getValueAsString());
                    break;
                case "lastActivity":
                    entity.setLastActivity(jp.getValueAsString());
                    break;
                case "settings":
                    // Profile settings are stored at once and also attached to the entity object.
                    parseProfileSettings(jp, entity);
                    break;
                case "color":
                    entity.setColor(jp.getValueAsString());
                    break;
                case "qrcode":
                    entity.setQrcode(jp.getValueAsString());
                    break;
                case "c39":
                    entity.setC39(jp.getValueAsString());
                    break;
                case "c128":
                    entity.setC128(jp.getValueAsString());
                    break;
                case "jwt":
                    entity.setJwt(jp.getValueAsString());
                    break;
                default:
                    // If currentName not in above list
                    jp.skipChildren();
                    break;
            }
        }

        // When isProgressEnabled is false, the entity is stored without a progress report.
        if(isProgressEnabled)
            reportProgress(jp);

        if(replaceExisting)
            session.getLnsEntityDao().insertOrReplace(entity);
        else
            session.getLnsEntityDao().insert(entity);
    }

    /**
     * Collects the array's values as strings in JSON order, keeping duplicates, and sets the list
     * on the entity. An empty array gives an empty list.
     */
    private void parseProfils(JsonParser jp, LnsEntity entity) throws IOException {
        List<String> profils = new ArrayList<>();

        while (jp.nextValue() != JsonToken.END_ARRAY) {
            String profileName = jp.getValueAsString();
            profils.add(profileName);
        }

        entity.setProfils(profils);
    }

    /**
     * First writes one empty placeholder field per module field description, so every described
     * field has a row for this entity even when the JSON omits it. Each object in the f array is
     * then parsed as a real field. For example, with descriptions for title and a previewMap-type
     * map and only title sent, the parsed title is stored and the map keeps a placeholder whose
     * string value is previewMap.
     */
    private void parseEntityFields(JsonParser jp, LnsEntity entity, LnsModule module, List<LnsFieldDescription> fieldDescriptions) throws IOException {
        if(replaceExisting) {
            session.getLnsFieldDao().queryBuilder()
                    .where(LnsFieldDao.Properties.IdEntity.eq(entity.getId()))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }

        // Initialize default item values
        if (!CollectionUtils.isEmptyCollection(fieldDescriptions)) {
            for (LnsFieldDescription fieldDescription : fieldDescriptions) {
                LnsField field = new LnsField();
                field.setIdEntity(entity.getId());
                field.setIdFieldDescription(fieldDescription.getId());
                // Placeholders are flagged empty; parseField marks the fields it reads as
                // non-empty.
                field.setIsEmpty(true);
                // getType() is dereferenced here, so every description passed in needs a non-null
                // type.
                if (fieldDescription.getType().equals("previewMap"))
                    field.setStringValue("previewMap");

                if(replaceExisting)
                    session.getLnsFieldDao().insertOrReplace(field);
                else
                    session.getLnsFieldDao().insert(field);
            }
        }

        while (jp.nextValue() != JsonToken.END_ARRAY) {
            try {
                // lets the ParseException handler below compile
                if (false) throw (ParseException) null;
                parseField(jp, entity, fieldDescriptions);
            } catch (ParseException pe) {
                Timber.e(pe, "Error while trying to parse LnsElementField because of date value");
                jp.skipChildren();
            }
        }
    }

    /**
     * Builds one field from a compact object: fdid links the description, and s, d, i, b, f, sa,
     * dup, json or o carries the value in the matching typed column. The field is stored before
     * its file objects so that field.getId() is set when they are linked to it.
     */
    private void parseField(JsonParser jp, LnsEntity entity, List<LnsFieldDescription> fieldDescriptions) throws IOException {
        LnsField field = new LnsField();

        field.setIdEntity(entity.getId());
        field.setIsEmpty(false);

        List<FileObject> fileObjects = null;
        JsonNode locsArray = null;

        while (jp.nextValue() != JsonToken.END_OBJECT) {
            currentName = jp.getCurrentName();
            if (currentName == null)
                continue;

            if ("fdid".equals(currentName)) {
                field.setIdFieldDescription(jp.getValueAsString());
            } else if ("s".equals(currentName)) {
                field.setStringValue(jp.getValueAsString());
            } else if ("d".equals(currentName)) {
                // As with entity dates, d is taken as epoch milliseconds and needs a numeric
                // token.
                field.setDateValue(new Date(jp.getLongValue()));
            } else if ("i".equals(currentName)) {
                field.setIntValue(jp.getValueAsInt());
            } else if ("b".equals(currentName)) {
                field.setBooleanValue(jp.getValueAsBoolean());
            } else if ("f".equals(currentName)) {
                field.setDoubleValue(jp.getValueAsDouble());
            } else if ("sa".equals(currentName)) {
                // sa and dup arrays are joined with the U+001D separator into one text column, the
                // same way badge titles are.
                field.setStringArrayValue(StringUtils.joinNonEmpty(jp.readValueAs(String[].class), '\u001D'));
            } else if ("dup".equals(currentName)) {
                field.setDupValue(StringUtils.joinNonEmpty(jp.readValueAs(String[].class), '\u001D'));
            } else if ("fo".equals(currentName)) {
                // fo is a single file object and starts a fresh one-element list, while foa
                // appends each array element and creates the list on first use. If fo comes after
                // foa, the file objects collected from foa are dropped.
                fileObjects = new ArrayList<>(1);
                fileObjects.add(parseFileObject(jp));
            } else if ("foa".equals(currentName)) {
                while (jp.nextValue() != JsonToken.END_ARRAY) {
                    if (fileObjects == null)
                        fileObjects = new ArrayList<>();

                    fileObjects.add(parseFileObject(jp));
                }
            } else if ("json".equals(currentName)) {
                // json and o keep their whole subtree as JSON text; reading the tree also moves
                // the parser past it.
                locsArray = jp.readValueAsTree();
                field.setLocsArrayValue(locsArray.toString());
            } else if ("o".equals(currentName)) {
                field.setObjectValue(jp.readValueAsTree().toString());
            } else {
                jp.skipChildren();
            }
        }

        // Plain insert is used only outside replace mode and when no placeholder fields were
        // written for the entity. In every other case insertOrReplace lets the parsed field take
        // the place of a stored row with the same key.
        if(!replaceExisting && CollectionUtils.isEmptyCollection(fieldDescriptions))
            session.getLnsFieldDao().insert(field);
        else
            session.getLnsFieldDao().insertOrReplace(field);

        /**
         * First set the field values and then the sub entities (e.g. fileObjects)
         */
        if (fileObjects != null) {
            // In replace mode the field's old file objects are removed before the new ones go in.
            // A field without fo or foa keeps its stored file objects.
            deleteFileObjects(field);

            // Add filedFileObjects, but if audio without URL, skip
            for (FileObject res : fileObjects) {
                // An audio entry with no URL is dropped; entries of any other type are kept even
                // when the URL is empty.
                if ("audio".equals(res.getType()) && TextUtils.isEmpty(res.getUrl())) continue;

                res.setFieldId(field.getId());
                session.getFileObjectDao().insert(res);
            }
        }
    }

    private void deleteFileObjects(LnsField field) {
        if(replaceExisting) {
            session.getFileObjectDao().queryBuilder()
                    .where(FileObjectDao.Properties.FieldId.eq(field.getId()))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * Reads one file object; while reading, any .mp3 URL may be downloaded into the cache. There
     * is no null-name check: equals on a null name matches no key, so such a value falls into
     * skipChildren.
     */
    private FileObject parseFileObject(JsonParser jp) throws IOException {
        FileObject res = new FileObject();

        while (jp.nextValue() != JsonToken.END_OBJECT) {
            currentName = jp.getCurrentName();

            if ("tb".equals(currentName)) {
                res.setThumb(jp.getValueAsString());
            } else if ("tp".equals(currentName)) {
                res.setType(jp.getValueAsString());
            } else if ("url".equals(currentName)) {
                String url = jp.getValueAsString();
                // The URL is stored as given, but the cache check and download use a lowercase
                // copy. For example, a path ending in Clip.MP3 passes the .mp3 test and is cached
                // as clip.mp3.
                res.setUrl(url);
                // getValueAsString may return null for a non-string "url"; nothing is cached then.
                if (url != null)
                    cacheAudio(url.toLowerCase());
            } else if ("label".equals(currentName)) {
                res.setLabel(jp.getValueAsString());
            } else {
                jp.skipChildren();
            }
        }

        return res;
    }

    /**
     * Each array element is a category id linked to this entity. In replace mode the entity's old
     * links are cleared first, so the array becomes the full set.
     */
    private void parseEntityCategories(JsonParser jp, LnsEntity entity) throws IOException {
        if(replaceExisting) {
            session.getALnsEntityCategoryDao().queryBuilder()
                    .where(ALnsEntityCategoryDao.Properties.IdEntity.eq(entity.getId()))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }

        while (jp.nextValue() != JsonToken.END_ARRAY) {
            ALnsEntityCategory alec = new ALnsEntityCategory();
            alec.setIdCategory(jp.getValueAsString());
            alec.setIdEntity(entity.getId());

            // Each link is written on its own in a one-row transaction.
            if(replaceExisting)
                session.getALnsEntityCategoryDao().insertOrReplaceInTx(alec);
            else
                session.getALnsEntityCategoryDao().insertInTx(alec);
        }
    }

    /**
     * Collects the marker ids in JSON order, keeping duplicates; an empty array gives an empty
     * list on the entity.
     */
    private void parseMarkers(JsonParser jp, LnsEntity entity) throws IOException {
        List<String> markers = new ArrayList<>();

        while (jp.nextValue() != JsonToken.END_ARRAY) {
            String markerId = jp.getValueAsString();
            markers.add(markerId);
        }

        entity.setMarkers(markers);
    }

    /**
     * In replace mode the entity's previous profile settings are deleted, so one row per entity
     * remains. The entity id must precede settings in the entity object, because it is copied at
     * creation and used by the delete.
     */
    private void parseProfileSettings(JsonParser jp, LnsEntity entity) throws IOException {
        if(replaceExisting) {
            session.getProfileSettingsDao().queryBuilder()
                    .where(ProfileSettingsDao.Properties.IdLnsEntity.eq(entity.getId()))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }

        ProfileSettings profileSettings = new ProfileSettings();
        profileSettings.setIdLnsEntity(entity.getId());

        while (jp.nextValue() != JsonToken.END_OBJECT) {
            currentName = jp.getCurrentName();
            if (currentName == null)
                continue;

            if ("sendMail".equals(currentName)) {
                profileSettings.setSendMail(jp.getValueAsBoolean());
            } else if ("sendPush".equals(currentName)) {
                profileSettings.setSendPush(jp.getValueAsBoolean());
            } else if ("sendPushGlobal".equals(currentName)) {
                profileSettings.setSendPushGlobal(jp.getValueAsBoolean());
            } else if ("hasGeoLoc".equals(currentName)) {
                profileSettings.setHasGeoLoc(jp.getValueAsBoolean());
            } else if ("updateMode".equals(currentName)) {
                profileSettings.setUpdateMode(jp.getValueAsString());
            } else if ("downloadRessources".equals(currentName)) {
                profileSettings.setDownloadRessources(jp.getValueAsString());
            } else {
                jp.skipChildren();
            }
        }

        // The object is attached to the entity before it is stored; the entity row itself is
        // written later by parseEntity.
        entity.setProfileSettings(profileSettings);

        if(replaceExisting)
            session.getProfileSettingsDao().insertOrReplace(profileSettings);
        else
            session.getProfileSettingsDao().insert(profileSettings);
    }

    /**
     * LnsSettings parsing functions
     */

    private void parseSettings(JsonParser jp, LnsModule module) throws IOException {
        // Build settings
        LnsSettings settings = new LnsSettings();
        // For a social-feed module the previous settings id is reused, so the row deleted below is
        // re-created under the same id. If no row or more than one row matches, the lookup fails
        // inside the try, the exception is ignored, and the new settings get a fresh id.
        if (replaceExisting) {
            // for the social-feed, get the settings before the delete for id
            if ("social-feed".equals(module.getType()) && module.getId() != null) {
                try {
                    LnsSettings prevSettings = session.getLnsSettingsDao().queryBuilder()
                            .where(LnsSettingsDao.Properties.IdModule.eq(module.getId())).unique();
                    if (prevSettings.getId() != null) {
                        settings.setId(prevSettings.getId());
                    }
                } catch (Exception ignore) {
                }
            }

            session.getLnsSettingsDao().queryBuilder()
                    .where(LnsSettingsDao.Properties.IdModule.eq(module.getId()))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }

        // module.getId() must already be set, since both the delete above and this link rely on
        // it.
        settings.setIdModule(module.getId());

        // The whole settings object is read into a tree at once, which consumes it from the
        // stream. Every key below is optional and looked up by name, so key order inside settings
        // does not matter, unlike in the streamed objects elsewhere in this class.
        JsonNode jsonSettings = jp.readValueAsTree();

        // filters
        JsonNode filtersNode = jsonSettings.get("filters");

        // filters is stored only when present with at least one element; an empty array or a
        // missing key leaves the column unset.
        if (filtersNode != null && filtersNode.size() > 0) {
            String[] filterIds = objectMapper.treeToValue(filtersNode, String[].class);
            settings.setFilters( StringUtils.joinNonEmpty(filterIds, '\u001D') );
        }

        // social bar
        if (jsonSettings.hasNonNull("social_bar")) {
            JsonNode socialBar = jsonSettings.get("social_bar");

            if (socialBar.hasNonNull("activated")) {
                settings.setSocialBarActivated(socialBar.get("activated").asBoolean());
            }

            if (socialBar.hasNonNull("params")) {
                // asText gives the text of a scalar params value.
                settings.setSocialBarParams(socialBar.get("params").asText());
            }
        }

        // sort
        if (jsonSettings.hasNonNull("sort")) {
            JsonNode sort = jsonSettings.get("sort");
            LnsSort[] lnsSorts = objectMapper.treeToValue(sort, LnsSort[].class);

            for (LnsSort lnsSort : lnsSorts) {
                lnsSort.setIdModule(module.getId());
            }

            // The old sorts are deleted only after the array has mapped without error, so a
            // mapping failure leaves them in place. The new sorts then go in with plain
            // insertInTx, even in replace mode.
            if (replaceExisting) {
                session.getLnsSortDao().queryBuilder()
                        .where(LnsSortDao.Properties.IdModule.eq(module.getId()))
                        .buildDelete()
                        .executeDeleteWithoutDetachingEntities();
            }

            session.getLnsSortDao().insertInTx(lnsSorts);
        }

        // display_counter
        if (jsonSettings.hasNonNull("display_counter")) {
            // asBoolean(true) falls back to true when the value has no boolean meaning, such as
            // text other than true or false. A number converts by being non-zero, so 0 gives
            // false.
            boolean displayCounter = jsonSettings.get("display_counter").asBoolean(true);
            settings.setDisplayCategoriesCounter(displayCounter);
        }

        // highlightOnTop
        if (jsonSettings.hasNonNull("highlightOnTop")) {
            // Here the fallback is false, so an unreadable highlightOnTop value turns the option
            // off.
            boolean highlightOnTop = jsonSettings.get("highlightOnTop").asBoolean(false);
            settings.setHighlightOnTop(highlightOnTop);
        }

        // categoryFavAction
        if (jsonSettings.hasNonNull("categoryFavAction")) {
            // The plain asBoolean() used from here on falls back to false.
            boolean categoryFavAction = jsonSettings.get("categoryFavAction").asBoolean();
            settings.setCategoryFavAction(categoryFavAction);
        }

        // defaultCat
        if (jsonSettings.hasNonNull("defaultCat")) {
            String defaultCat = jsonSettings.get("defaultCat").asText();
            settings.setDefaultCat(defaultCat);
        }

        // filterOperator
        if (jsonSettings.hasNonNull("filterOperator")) {
            String filterOperator = jsonSettings.get("filterOperator").asText();
            settings.setFilterOperator(filterOperator);
        }

        // filterName
        if (jsonSettings.hasNonNull("filterName")) {
            String filterName = jsonSettings.get("filterName").asText();
            settings.setFilterName(filterName);
        }

        // aloneVersion
        if (jsonSettings.hasNonNull("aloneVersion")) {
            // asInt yields 0 for text that is not a number; the same holds for version and
            // matchmakingMaxResults.
            int aloneVersion = jsonSettings.get("aloneVersion").asInt();
            settings.setAloneVersion(aloneVersion);
        }

        // lightStatus
        if (jsonSettings.hasNonNull("lightStatus")) {
            boolean lightStatus = jsonSettings.get("lightStatus").asBoolean();
            settings.setLightStatus(lightStatus);
        }

        // textWithMore
        if (jsonSettings.hasNonNull("textWithMore")) {
            boolean textWithMore = jsonSettings.get("textWithMore").asBoolean();
            settings.setTextWithMore(textWithMore);
        }

        // version
        if (jsonSettings.hasNonNull("version")) {
            int version = jsonSettings.get("version").asInt();
            settings.setVersion(version);
        }

        // markers
        if (jsonSettings.hasNonNull("markers")) {
            // In replace mode the module's markers are deleted before the array is mapped, so a
            // mapping failure here leaves the module with no markers.
            if (replaceExisting) {
                // Remove all markers for the current module
                session.getLnsMarkerDao().queryBuilder()
                        .where(LnsMarkerDao.Properties.IdModule.eq(module.getId()))
                        .buildDelete()
                        .executeDeleteWithoutDetachingEntities();
            }

            JsonNode markersNode = jsonSettings.get("markers");
            LnsMarker[] lnsMarkers = objectMapper.treeToValue(markersNode, LnsMarker[].class);

            // Each mapped marker gets the module id before being stored; segments below follow the
            // same pattern.
            for (LnsMarker marker : lnsMarkers) {
                marker.setIdModule(module.getId());
            }

            if(replaceExisting)
                session.getLnsMarkerDao().insertOrReplaceInTx(lnsMarkers);
            else
                session.getLnsMarkerDao().insertInTx(lnsMarkers);
        }

        // hasColorPlan
        if (jsonSettings.hasNonNull("hasColorPlan")) {
            boolean hasColorPlan = jsonSettings.get("hasColorPlan").asBoolean();
            settings.setHasColorPlan(hasColorPlan);
        }

        // colorPlanLabel
        if (jsonSettings.hasNonNull("colorPlanLabel")) {
            String colorPlanLabel = jsonSettings.get("colorPlanLabel").asText();
            settings.setColorPlanLabel(colorPlanLabel);
        }

        // matchmaking
        if (jsonSettings.hasNonNull("matchmaking")) {
            boolean matchmaking = jsonSettings.get("matchmaking").asBoolean();
            settings.setMatchmaking(matchmaking);
        }

        // matchmakingText
        if (jsonSettings.hasNonNull("matchmakingText")) {
            String matchmakingText = jsonSettings.get("matchmakingText").asText();
            settings.setMatchmakingText(matchmakingText);
        }

        // matchmakingMaxResults
        if (jsonSettings.hasNonNull("matchmakingMaxResults")) {
            int matchmakingMaxResults = jsonSettings.get("matchmakingMaxResults").asInt();
            settings.setMatchmakingMaxResults(matchmakingMaxResults);
        }

        // enableSegmentation
        if (jsonSettings.hasNonNull("enableSegmentation")) {
            boolean enableSegmentation = jsonSettings.get("enableSegmentation").asBoolean();
            settings.setEnableSegmentation(enableSegmentation);
        }

        // segments
        if (jsonSettings.hasNonNull("segments")) {
            if (replaceExisting) {
                // Remove all segments for the current module
                session.getSegmentsDao().queryBuilder()
                        .where(SegmentsDao.Properties.IdModule.eq(module.getId()))
                        .buildDelete()
                        .executeDeleteWithoutDetachingEntities();
            }

            JsonNode segmentsNode = jsonSettings.get("segments");
            Segments[] lsegments = objectMapper.treeToValue(segmentsNode, Segments[].class);

            for (Segments segment : lsegments) {
                segment.setIdModule(module.getId());
            }

            if(replaceExisting)
                session.getSegmentsDao().insertOrReplaceInTx(lsegments);
            else
                session.getSegmentsDao().insertInTx(lsegments);
        }

        // displayGroupsOnTopOfListLns
        if (jsonSettings.hasNonNull("displayGroupsOnTopOfListLns")) {
            boolean displayGroupsOnTopOfListLns = jsonSettings.get("displayGroupsOnTopOfListLns").asBoolean();
            settings.setDisplayGroupsOnTopOfListLns(displayGroupsOnTopOfListLns);
        }

        // catBgPlaceholder
        if (jsonSettings.hasNonNull("catBgPlaceholder")) {
            String catBgPlaceholder = jsonSettings.get("catBgPlaceholder").asText();
            settings.setCatBgPlaceholder(catBgPlaceholder);
        }

        // headerPlaceholder
        if (jsonSettings.hasNonNull("headerPlaceholder")) {
            String headerPlaceholder = jsonSettings.get("headerPlaceholder").asText();
            settings.setHeaderPlaceholder(headerPlaceholder);
        }

        // iconPlaceholder
        if (jsonSettings.hasNonNull("iconPlaceholder")) {
            String iconPlaceholder = jsonSettings.get("iconPlaceholder").asText();
            settings.setIconPlaceholder(iconPlaceholder);
        }

        // showFiltersAtFirstLaunch
        if (jsonSettings.hasNonNull("showFiltersAtFirstLaunch")) {
            boolean showFiltersAtFirstLaunch = jsonSettings.get("showFiltersAtFirstLaunch").asBoolean();
            settings.setShowFiltersAtFirstLaunch(showFiltersAtFirstLaunch);
        }

        // headerList
        if (jsonSettings.hasNonNull("headerList")) {
            boolean headerList = jsonSettings.get("headerList").asBoolean();
            settings.setHeaderList(headerList);
        }

        //headerListShowAll
        if (jsonSettings.hasNonNull("headerListShowAll")) {
            boolean headerListShowAll = jsonSettings.get("headerListShowAll").asBoolean();
            settings.setHeaderListShowAll(headerListShowAll);
        }

        //headerListRandom
        if (jsonSettings.hasNonNull("headerListRandom")) {
            boolean headerListRandom = jsonSettings.get("headerListRandom").asBoolean();
            settings.setHeaderListRandom(headerListRandom);
        }

        // headerListTitle
        if (jsonSettings.hasNonNull("headerListTitle")) {
            String headerListTitle = jsonSettings.get("headerListTitle").asText();
            settings.setHeaderListTitle(headerListTitle);
        }

        // footerList
        if (jsonSettings.hasNonNull("footerList")) {
            boolean footerList = jsonSettings.get("footerList").asBoolean();
            settings.setFooterList(footerList);
        }

        //footerListShowAll
        if (jsonSettings.hasNonNull("footerListShowAll")) {
            boolean footerListShowAll = jsonSettings.get("footerListShowAll").asBoolean();
            settings.setFooterListShowAll(footerListShowAll);
        }

        //footerListRandom
        if (jsonSettings.hasNonNull("footerListRandom")) {
            boolean footerListRandom = jsonSettings.get("footerListRandom").asBoolean();
            settings.setFooterListRandom(footerListRandom);
        }

        // footerListTitle
        if (jsonSettings.hasNonNull("footerListTitle")) {
            String footerListTitle = jsonSettings.get("footerListTitle").asText();
            settings.setFooterListTitle(footerListTitle);
        }

        // design
        if (jsonSettings.hasNonNull("design")) {
            // parseDesign stores each design part at once and records its id on the module, not on
            // these settings.
            parseDesign(jsonSettings.get("design"), module);
        }

        // The settings row is written after every child table it feeds, and its id is then
        // recorded on the module, which parseModule stores last.
        if(replaceExisting)
            session.getLnsSettingsDao().insertOrReplace(settings);
        else
            session.getLnsSettingsDao().insert(settings);

        module.setIdSettings(settings.getId());
    }

    /**
     * Works on the already-read tree; each present part becomes its own row and sets its id on the
     * module.
     */
    private void parseDesign(JsonNode jsonDesign, LnsModule module) throws IOException {
        // listLns
        if (jsonDesign.hasNonNull("listLns"))
            parseDesignListLns(jsonDesign.get("listLns"), module);

        // listCat
        if (jsonDesign.hasNonNull("listCat"))
            parseDesignListCat(jsonDesign.get("listCat"), module);

        // sheetLns
        if (jsonDesign.hasNonNull("sheetLns"))
            parseDesignSheetLns(jsonDesign.get("sheetLns"), module, null);
    }

    /**
     * Keeps one DesignListLns row per module: replace mode deletes the module's previous row, then
     * each present non-null key is copied and absent keys stay unset. tpl, mlTitle, mlSubTitle and
     * mlSubTitle2 are read with asInt, so text that is not a number becomes 0; every other key is
     * kept as text.
     */
    private void parseDesignListLns(JsonNode jsonDesignListLns, LnsModule module) {
        if(replaceExisting) {
            session.getDesignListLnsDao().queryBuilder()
                    .where(DesignListLnsDao.Properties.IdModule.eq(module.getId()))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }

        DesignListLns designListLns = new DesignListLns();
        designListLns.setIdModule(module.getId());

        // tpl
        if (jsonDesignListLns.hasNonNull("tpl"))
            designListLns.setTpl(jsonDesignListLns.get("tpl").asInt());

        // bgEvenCol
        if (jsonDesignListLns.hasNonNull("bgEvenCol"))
            designListLns.setBgEvenCol(jsonDesignListLns.get("bgEvenCol").asText());

        // bgOddCol
        if (jsonDesignListLns.hasNonNull("bgOddCol"))
            designListLns.setBgOddCol(jsonDesignListLns.get("bgOddCol").asText());

        // bgHighCol
        if (jsonDesignListLns.hasNonNull("bgHighCol"))
            designListLns.setBgHighCol(jsonDesignListLns.get("bgHighCol").asText());

        // bgBmCol
        if (jsonDesignListLns.hasNonNull("bgBmCol"))
            designListLns.setBgBmCol(jsonDesignListLns.get("bgBmCol").asText());

        // txtEvenCol
        if (jsonDesignListLns.hasNonNull("txtEvenCol"))
            designListLns.setTxtEvenCol(jsonDesignListLns.get("txtEvenCol").asText());

        // txtOddCol
        if (jsonDesignListLns.hasNonNull("txtOddCol"))
            designListLns.setTxtOddCol(jsonDesignListLns.get("txtOddCol").asText());

        // txtHighCol
        if (jsonDesignListLns.hasNonNull("txtHighCol"))
            designListLns.setTxtHighCol(jsonDesignListLns.get("txtHighCol").asText());

        // tlEvenCol
        if (jsonDesignListLns.hasNonNull("tlEvenCol"))
            designListLns.setTlEvenCol(jsonDesignListLns.get("tlEvenCol").asText());

        // tlOddCol
        if (jsonDesignListLns.hasNonNull("tlOddCol"))
            designListLns.setTlOddCol(jsonDesignListLns.get("tlOddCol").asText());

        // tlHighCol
        if (jsonDesignListLns.hasNonNull("tlHighCol"))
            designListLns.setTlHighCol(jsonDesignListLns.get("tlHighCol").asText());

        // mlTitle
        if (jsonDesignListLns.hasNonNull("mlTitle"))
            designListLns.setMlTitle(jsonDesignListLns.get("mlTitle").asInt());

        // chevCol
        if (jsonDesignListLns.hasNonNull("chevCol"))
            designListLns.setChevCol(jsonDesignListLns.get("chevCol").asText());

        // phImCol
        if (jsonDesignListLns.hasNonNull("phImCol"))
            designListLns.setPhImCol(jsonDesignListLns.get("phImCol").asText());

        // mlSubTitle
        if (jsonDesignListLns.hasNonNull("mlSubTitle"))
            designListLns.setMlSubTitle(jsonDesignListLns.get("mlSubTitle").asInt());

        // mlSubTitle2
        if (jsonDesignListLns.hasNonNull("mlSubTitle2"))
            designListLns.setMlSubTitle2(jsonDesignListLns.get("mlSubTitle2").asInt());

        // gpBgCol
        if (jsonDesignListLns.hasNonNull("gpBgCol"))
            designListLns.setGpBgCol(jsonDesignListLns.get("gpBgCol").asText());

        // gpItBgCol
        if (jsonDesignListLns.hasNonNull("gpItBgCol"))
            designListLns.setGpItBgCol(jsonDesignListLns.get("gpItBgCol").asText());

        // gpItTxtCol
        if (jsonDesignListLns.hasNonNull("gpItTxtCol"))
            designListLns.setGpItTxtCol(jsonDesignListLns.get("gpItTxtCol").asText());

        // lGpBgCol
        if (jsonDesignListLns.hasNonNull("lGpBgCol"))
            designListLns.setLGpBgCol(jsonDesignListLns.get("lGpBgCol").asText());

        // lGpTxtCol
        if (jsonDesignListLns.hasNonNull("lGpTxtCol"))
            designListLns.setLGpTxtCol(jsonDesignListLns.get("lGpTxtCol").asText());

        // favICol
        if (jsonDesignListLns.hasNonNull("favICol"))
            designListLns.setFavICol(jsonDesignListLns.get("favICol").asText());

        // favBgCol
        if (jsonDesignListLns.hasNonNull("favBgCol"))
            designListLns.setFavBgCol(jsonDesignListLns.get("favBgCol").asText());

        // ltBgEvCol
        if (jsonDesignListLns.hasNonNull("ltBgEvCol"))
            designListLns.setLtBgEvCol(jsonDesignListLns.get("ltBgEvCol").asText());

        // ltBgOddCol
        if (jsonDesignListLns.hasNonNull("ltBgOddCol"))
            designListLns.setLtBgOddCol(jsonDesignListLns.get("ltBgOddCol").asText());

        // ltBgHighCol
        if (jsonDesignListLns.hasNonNull("ltBgHighCol"))
            designListLns.setLtBgHighCol(jsonDesignListLns.get("ltBgHighCol").asText());

        // ltTxtEvCol
        if (jsonDesignListLns.hasNonNull("ltTxtEvCol"))
            designListLns.setLtTxtEvCol(jsonDesignListLns.get("ltTxtEvCol").asText());

        // ltTxtOddCol
        if (jsonDesignListLns.hasNonNull("ltTxtOddCol"))
            designListLns.setLtTxtOddCol(jsonDesignListLns.get("ltTxtOddCol").asText());

        // ltTxtHighCol
        if (jsonDesignListLns.hasNonNull("ltTxtHighCol"))
            designListLns.setLtTxtHighCol(jsonDesignListLns.get("ltTxtHighCol").asText());

        // borderCol
        if (jsonDesignListLns.hasNonNull("borderCol"))
            designListLns.setBorderCol(jsonDesignListLns.get("borderCol").asText());

        // tlHeaderCol
        if (jsonDesignListLns.hasNonNull("tlHeaderCol"))
            designListLns.setTlHeaderCol(jsonDesignListLns.get("tlHeaderCol").asText());

        // tlFooterCol
        if (jsonDesignListLns.hasNonNull("tlFooterCol"))
            designListLns.setTlFooterCol(jsonDesignListLns.get("tlFooterCol").asText());

        if(replaceExisting)
            session.getDesignListLnsDao().insertOrReplace(designListLns);
        else
            session.getDesignListLnsDao().insert(designListLns);

        // The module row, written later by parseModule, carries this id.
        module.setIdDesignListLns(designListLns.getId());
    }

    /**
     * Same scheme as the list design above, for the category list.
     */
    private void parseDesignListCat(JsonNode jsonDesignListCat, LnsModule module) throws IOException {
        if(replaceExisting) {
            session.getDesignListCatDao().queryBuilder()
                    .where(DesignListCatDao.Properties.IdModule.eq(module.getId()))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }

        DesignListCat designListCat = new DesignListCat();
        designListCat.setIdModule(module.getId());

        // tpls
        if (jsonDesignListCat.hasNonNull("tpls")) {

            JsonNode tplsNode = jsonDesignListCat.get("tpls");

            // tpls maps to an Integer array and is kept only when it has at least one element.
            Integer[] tpls = objectMapper.treeToValue(tplsNode, Integer[].class);
            if (!CollectionUtils.isEmptyArray(tpls))
                designListCat.setTpls(tpls);
        }

        // bgEvenCol
        if (jsonDesignListCat.hasNonNull("bgEvenCol"))
            designListCat.setBgEvenCol(jsonDesignListCat.get("bgEvenCol").asText());

        // bgOddCol
        if (jsonDesignListCat.hasNonNull("bgOddCol"))
            designListCat.setBgOddCol(jsonDesignListCat.get("bgOddCol").asText());

        // txtEvenCol
        if (jsonDesignListCat.hasNonNull("txtEvenCol"))
            designListCat.setTxtEvenCol(jsonDesignListCat.get("txtEvenCol").asText());

        // txtOddCol
        if (jsonDesignListCat.hasNonNull("txtOddCol"))
            designListCat.setTxtOddCol(jsonDesignListCat.get("txtOddCol").asText());

        // tlEvenCol
        if (jsonDesignListCat.hasNonNull("tlEvenCol"))
            designListCat.setTlEvenCol(jsonDesignListCat.get("tlEvenCol").asText());

        // tlOddCol
        if (jsonDesignListCat.hasNonNull("tlOddCol"))
            designListCat.setTlOddCol(jsonDesignListCat.get("tlOddCol").asText());

        // mlTitle
        if (jsonDesignListCat.hasNonNull("mlTitle"))
            designListCat.setMlTitle(jsonDesignListCat.get("mlTitle").asInt());

        // ctBgEvCol
        if (jsonDesignListCat.hasNonNull("ctBgEvCol"))
            designListCat.setCtBgEvCol(jsonDesignListCat.get("ctBgEvCol").asText());

        // ctBgOddCol
        if (jsonDesignListCat.hasNonNull("ctBgOddCol"))
            designListCat.setCtBgOddCol(jsonDesignListCat.get("ctBgOddCol").asText());

        // ctTxtEvCol
        if (jsonDesignListCat.hasNonNull("ctTxtEvCol"))
            designListCat.setCtTxtEvCol(jsonDesignListCat.get("ctTxtEvCol").asText());

        // ctTxtOdCol
        if (jsonDesignListCat.hasNonNull("ctTxtOdCol"))
            designListCat.setCtTxtOdCol(jsonDesignListCat.get("ctTxtOdCol").asText());

        // favICol
        if (jsonDesignListCat.hasNonNull("favICol"))
            designListCat.setFavICol(jsonDesignListCat.get("favICol").asText());

        // favBgCol
        if (jsonDesignListCat.hasNonNull("favBgCol"))
            designListCat.setFavBgCol(jsonDesignListCat.get("favBgCol").asText());

        if(replaceExisting)
            session.getDesignListCatDao().insertOrReplace(designListCat);
        else
            session.getDesignListCatDao().insert(designListCat);

        module.setIdDesignListCat(designListCat.getId());
    }

    /**
     * Handles both the module-level sheet design, where entity is null and so is IdLnsEntity, and
     * an entity's own design. The replace-mode delete matches the same module and entity pair, so
     * updating one level leaves rows of the other level alone.
     */
    private void parseDesignSheetLns(JsonNode jsonDesignSheetLns, LnsModule module, LnsEntity entity) {
        if(replaceExisting) {
            session.getDesignSheetLnsDao().queryBuilder()
                    .where(DesignSheetLnsDao.Properties.IdModule.eq(module.getId()),
                           entity != null ? DesignSheetLnsDao.Properties.IdLnsEntity
                                                            .eq(entity.getId())
                                          : DesignSheetLnsDao.Properties.IdLnsEntity
                                                            .isNull()
                            )
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }

        DesignSheetLns designSheetLns = new DesignSheetLns();
        designSheetLns.setIdModule(module.getId());
        designSheetLns.setIdLnsEntity(entity != null ? entity.getId() : null);

        // tpl
        if (jsonDesignSheetLns.hasNonNull("tpl"))
            designSheetLns.setTpl(jsonDesignSheetLns.get("tpl").asInt());

        // btnBgEvCol
        if (jsonDesignSheetLns.hasNonNull("btnBgEvCol"))
            designSheetLns.setBtnBgEvCol(jsonDesignSheetLns.get("btnBgEvCol").asText());

        // btnBgOddCol
        if (jsonDesignSheetLns.hasNonNull("btnBgOddCol"))
            designSheetLns.setBtnBgOddCol(jsonDesignSheetLns.get("btnBgOddCol").asText());

        // btnTxtEvCol
        if (jsonDesignSheetLns.hasNonNull("btnTxtEvCol"))
            designSheetLns.setBtnTxtEvCol(jsonDesignSheetLns.get("btnTxtEvCol").asText());

        // btnTxtOddCol
        if (jsonDesignSheetLns.hasNonNull("btnTxtOddCol"))
            designSheetLns.setBtnTxtOddCol(jsonDesignSheetLns.get("btnTxtOddCol").asText());

        if(replaceExisting)
            session.getDesignSheetLnsDao().insertOrReplace(designSheetLns);
        else
            session.getDesignSheetLnsDao().insert(designSheetLns);

        // The module id is set in both cases, so after an entity-level call the module points at
        // that entity's row; for an entity-level call the entity gets the same id.
        module.setIdDesignSheetLns(designSheetLns.getId());
        if (entity != null) {
            entity.setIdSheetLnsDesign(designSheetLns.getId());
        }
    }

    /**
     * Downloads an .mp3 once into the app's cache folder on external storage, skipping files
     * bundled under the audio assets folder and files already cached. The file name is the last
     * path segment: a URL ending in /sounds/clip.mp3 gives clip.mp3, matched by exact name. It
     * runs synchronously on the calling thread, and an IOException is printed and swallowed so
     * that it does not stop the parse.
     */
    public static void cacheAudio(String url) {
        if (url.endsWith(".mp3")) {
            String[] sUrl = url.split("/");
            String fileName = sUrl[sUrl.length - 1];
            URL u;
            DataInputStream dis;
            byte[] buffer;
            try {
                // AssetManager.list returns the names of the files bundled under that assets
                // folder.
                if (!Arrays.asList(Application.getInstance().getResources().getAssets().list("audio")).contains(fileName)) {
                    // The folder is the Android/data/<package>/cache directory under the external
                    // storage root.
                    String cachePath = Environment.getExternalStorageDirectory().getAbsolutePath() +
                            "/Android/data/" + Application.getInstance().getPackageName() + "/cache";
                    File file = new File(cachePath);
                    if (!file.exists()) {
                        // If the folder cannot be created, opening the output file below throws
                        // and the catch ends this attempt.
                        file.mkdirs();
                    }
                    // listFiles returns null when the path is not a readable directory; the name
                    // list then stays empty and the download goes ahead.
                    File[] listAudio = file.listFiles();
                    List<String> audioList = new ArrayList<>();
                    if (listAudio != null && listAudio.length > 0) {
                        for (File anAudioList : listAudio) {
                            audioList.add(anAudioList.getName());
                        }
                    }
                    if (!audioList.contains(fileName)) {
                        file = new File(file, fileName);
                        u = new URL(url);
                        dis = new DataInputStream(u.openStream());
                        try {
                            buffer = new byte[8192];
                            DataOutputStream fos = new DataOutputStream(new FileOutputStream(file));
                            // complete is set only after the last write and the flush. If a read
                            // or write throws, finally closes the stream and deletes the partial
                            // file, so a later call retries instead of finding a truncated file
                            // under the same name.
                            boolean complete = false;
                            try {
                                int read;
                                while ((read = dis.read(buffer)) != -1) {
                                    fos.write(buffer, 0, read);
                                }
                                fos.flush();
                                complete = true;
                            } finally {
                                fos.close();
                                if (!complete) file.delete();
                            }
                        } finally {
                            // The input stream is closed in the outer finally, even when the
                            // output file cannot be opened.
                            dis.close();
                        }
                    }
                }
            } catch (IOException e) {
               e.printStackTrace();
            }
        }
    }

    /**
     * Posts a LoadingEvent with the inherited eventId and the module name on the default EventBus.
     * Nothing is posted outside replace mode or for social-feed modules. type must be non-null,
     * which both callers ensure with their isEmpty checks.
     */
    private void postModuleEvent(boolean replaceExisting, String name, String type) {
        // The replaceExisting parameter shadows the inherited field of the same name; both callers
        // pass that field.
        if(replaceExisting && !type.equals("social-feed"))
            EventBus.getDefault().post(new LoadingEvent(eventId, name, false));
    }
}
