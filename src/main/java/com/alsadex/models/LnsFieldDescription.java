/*
 * Describes how one kind of field is typed and shown. It extends LnsFieldDescriptionBase with
 * string constants for the type and display values and with helpers that read the linked section.
 * The constructors only pass their arguments to the base class. The section helpers go through the
 * inherited getLnsSection and return null when no section is linked. The three JSON array getters
 * are overridden to return null, so this class builds none of those nested lists.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import org.json.JSONArray;

/**
 * Unknown properties are ignored when Jackson reads a description.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LnsFieldDescription extends LnsFieldDescriptionBase {

    /**
     * Field type values as string constants; the literals are case-sensitive, e.g.
     * TYPE_STAND_LABEL is "standLabel".
     */
    public static final String TYPE_TEXT = "text";
    public static final String TYPE_EMAIL = "email";
    public static final String TYPE_URL = "url";
    public static final String TYPE_FIRSTNAME = "firstname";
    public static final String TYPE_LASTNAME = "lastname";
    public static final String TYPE_PHONE = "phone";
    public static final String TYPE_FAX = "fax";
    public static final String TYPE_ADDRESS = "address";
    public static final String TYPE_COMPANY = "company";
    public static final String TYPE_DATE = "date";
    public static final String TYPE_POSITION = "position";
    public static final String TYPE_COUNTRY = "country";
    public static final String TYPE_STAND_LABEL = "standLabel";
    public static final String TYPE_SUBSTRUCTURE = "subStructure";
    public static final String TYPE_MAPVIEW = "mapview";
    public static final String TYPE_TEXTAREA = "textarea";
    public static final String TYPE_HIDDEN = "hidden";
    public static final String TYPE_LIST = "list";
    public static final String TYPE_STAND = "stand";
    public static final String TYPE_CATEGORIES = "categories";
    public static final String TYPE_TAGS = "tags";
    public static final String TYPE_ENTITIES = "entities";
    public static final String TYPE_TAGENTITIES = "tagEntities";
    public static final String TYPE_FACEBOOK = "facebook";
    public static final String TYPE_TWITTER = "twitter";
    public static final String TYPE_GOOGLEPLUS = "googleplus";
    public static final String TYPE_LINKEDIN = "linkedin";
    public static final String TYPE_VIMEO = "vimeo";
    public static final String TYPE_INSTAGRAM = "instagram";
    public static final String TYPE_YOUTUBE = "youtube";
    public static final String TYPE_GALLERY = "gallery";
    public static final String TYPE_HTML = "html";
    public static final String TYPE_HTMLI18N = "htmli18n";
    public static final String TYPE_WEBVIEW_I18N = "webviewi18n";
    public static final String TYPE_TEXTI18N = "texti18n";
    public static final String TYPE_TEXTAREAI18N = "textareai18n";
    public static final String TYPE_C39 = "c39";
    public static final String TYPE_C128 = "c128";
    public static final String TYPE_QRCODE = "qrcode";
    public static final String TYPE_BIOGRAPHY = "biography";
    public static final String TYPE_AUDIO = "audioguide";
    public static final String TYPE_PREVIEW_MAP = "previewMap";
    public static final String TYPE_GEOID = "geoid";
    public static final String TYPE_GEOID_TOUR = "geoidtour";
    public static final String TYPE_WEBVIEW = "webview";
    public static final String TYPE_I18N_URL = "i18nurl";

    /**
     * Values for the displayType column, kept apart from the TYPE_ set.
     */
    public static final String DISPLAY_ENTITIES_LIST = "entitiesList";
    public static final String DISPLAY_ENTITIES_DETAILED_LIST = "entitiesDetailedList";
    public static final String DISPLAY_MODULE = "module";

    public LnsFieldDescription(){

    }

    /**
     * Builds a description with only its String key set, via the base constructor.
     */
    public LnsFieldDescription(String id){
        super(id);
    }

    /**
     * Passes all seventeen columns straight to the base constructor in the same order, with no
     * checks.
     */
    public LnsFieldDescription(String id, String idModule, Long idSection,
    String type, Boolean searchable, String icon, String name,
    String target, String targetModule, Integer prio, String displayType,
    Boolean hidden, Boolean breadcrumbs, Boolean required, Boolean editable,
    Integer min, Integer max){
        super(id, idModule, idSection, type, searchable, icon, name,
                target, targetModule, prio, displayType, hidden, breadcrumbs,
                required, editable, min, max);
    }


    /**
     * Returns the name of the section that getLnsSection yields, or null when it yields none.
     */
    public String getSectionName(){
        LnsSection lnsSection = getLnsSection();
        if(lnsSection!=null){
            return lnsSection.getName();
        }
        return null;
    }

    /**
     * Same lookup as getSectionName, returning the section's abbreviation instead of its name.
     */
    public String getSectionAbbreviation(){
        LnsSection lnsSection = getLnsSection();
        if(lnsSection!=null){
            return lnsSection.getAbbreviationName();
        }
        return null;
    }

    /**
     * Returns null instead of an array of this description's fields; the category and sort
     * overrides below do the same.
     */
    @Override
    public JSONArray getLnsFieldListJSONArray(){
        return null;
    }

    @Override
    public JSONArray getLnsCategoryListJSONArray(){
        return null;
    }

    @Override
    public JSONArray getLnsSortListJSONArray(){
        return null;
    }

}
