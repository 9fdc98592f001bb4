/*
 * handleTag does nothing, so it adds no spans and no text for tags Html does not handle. The field
 * passed to the constructor is not kept.
 */
package com.alsadex.common.html;

import android.text.Editable;
import android.text.Html;

import com.alsadex.models.LnsField;

import org.xml.sax.XMLReader;

/**
 * Tag handler for an entity field's HTML. Html renders the tags fields use; a tag it does not
 * know is left out with its markup, keeping its text.
 */
public class LnsFieldTagHandler implements Html.TagHandler {

    public LnsFieldTagHandler(LnsField field) {
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
    }
}
