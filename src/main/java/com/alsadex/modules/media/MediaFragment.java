/*
 * Abstract base for media module screens: reads the module id from an arguments bundle made by
 * newArguments, builds a MediaQueries repository for the current event and that module, uses the
 * null tile theme, and takes its title from the media module's name.
 */
package com.alsadex.modules.media;

import android.os.Bundle;

import com.alsadex.button.theme.ButtonTheme;
import com.alsadex.button.theme.NullTile;
import com.alsadex.data.MediaQueries;
import com.alsadex.data.ModuleBase;
import com.alsadex.models.MediaModule;
import com.alsadex.modules.basic.BasicFragment;

public abstract class MediaFragment extends BasicFragment {
    private static final String BUNDLE_MODULE_ID = "bundle_module_id";
    private MediaModule module;

    @Override
    protected ModuleBase createModel() {
        return newRepository();
    }

    @Override
    protected ButtonTheme createTheme() {
        return createNullTile();
    }

    public static Bundle newArguments(String moduleId) {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_MODULE_ID, moduleId);
        return bundle;
    }

    protected MediaModule getModule() {
        // Loaded from the model on first use and cached afterwards, so the model must already
        // exist when this is called.
        if (module == null)
            module = ((MediaQueries) getModel()).getMediaModule();
        return module;
    }

    protected String getModuleId() {
        // Requires the arguments bundle from newArguments; a fragment created without arguments
        // fails here.
        return getArguments().getString(BUNDLE_MODULE_ID);
    }

    protected NullTile createNullTile() {
        return NullTile.getNullTile();
    }

    protected MediaQueries newRepository() {
        return new MediaQueries(getEventId(), getModuleId());
    }

    @Override
    protected String getTitleText() {
        return getModule().getName();
    }

}
