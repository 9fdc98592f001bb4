/*
 * Routes an entities field to the adapter for its target module, looked up by module type name in
 * a fixed map. An empty target module falls back to the LNS module's type name, which maps to
 * LnsEntityLinkAdapter. Every argument is passed through to the chosen adapter unchanged.
 */
package com.alsadex.modules.lns.details.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.data.LnsModuleRepository;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.LnsField;
import com.alsadex.modules.lns.details.adapters.entities.LnsEntityLinkAdapter;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * Allows to display links
 */
@DelegateAdapterType(type = "entities", viewType = ViewType.TEXT_LINEARLAYOUT)
public class EntitiesLinkDelegateAdapter implements DelegateAdapter<LnsField> {


    /**
     * Static and unmodifiable, so all instances share one mapping; it holds a single entry, keyed
     * by the LNS repository's type name.
     */
    private final static Map<String, DelegateAdapter<LnsField>> mDelegateMap = Collections.unmodifiableMap(new HashMap<String, DelegateAdapter<LnsField>>() {{
        put(LnsModuleRepository.typeName(), new LnsEntityLinkAdapter());
    }});

    @Override
    public View getView(final DelegateAdapterDispatcher data, final View convertView, final ViewGroup parent, final LayoutInflater inflater, final LnsField item, final String currentModuleName, final int position, final boolean canEdit, Integer visibility) {
        final String module = item.getLnsFieldDescription().getTargetModule();
        // Example: a blank target module resolves to LnsModuleRepository.typeName(), while any
        // other name is looked up as given and may find no entry.
        String type = TextUtils.isEmpty(module) ? LnsModuleRepository.typeName() : module;

        final DelegateAdapter<LnsField> delegate = mDelegateMap.get(type);
        if (delegate == null) {
            // A new Exception is logged only to record the call stack; the row is returned as
            // received, without binding.
            Timber.d(new Exception(), "Unable to find delegate with module ID = " + item.getLnsFieldDescription().getTargetModule());
            return convertView;
        }
        return delegate.getView(data, convertView, parent, inflater, item, currentModuleName, position, canEdit, visibility);
    }
}
