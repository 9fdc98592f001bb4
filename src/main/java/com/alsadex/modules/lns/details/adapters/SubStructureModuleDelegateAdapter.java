/*
 * Binds a field that points at another module to a text row showing that module's name; tapping
 * the row opens the module. The constructor builds one LnsModuleRepository for the current event.
 * getView uses it to load the module named by the field description's target. ModuleClickListener
 * then dispatches through LnsDispatchHandler with the repository's event id.
 */
package com.alsadex.modules.lns.details.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.Application;
import com.alsadex.data.LnsModuleRepository;
import com.alsadex.dispatch.BaseDispatchHandler;
import com.alsadex.dispatch.LnsDispatchHandler;
import com.alsadex.libs.delegateadapter.AbstractViewHolder;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsModule;

@DelegateAdapterType(type = {"subStructure_module"}, viewType = ViewType.TEXT_ICON)
public class SubStructureModuleDelegateAdapter implements DelegateAdapter<LnsField> {

    // Created once per adapter, so its event id is the one that was current when the adapter was
    // constructed.
    private LnsModuleRepository mProvider;

    public SubStructureModuleDelegateAdapter() {
        mProvider = new LnsModuleRepository(com.alsadex.Application.getInstance().getCurrentEventId(), null);
    }


    @Override
    public View getView(DelegateAdapterDispatcher adapter, View view, ViewGroup parent, LayoutInflater inflater, LnsField lnsField,
                        String type, int position, boolean viewMode, Integer color) {

        LnsModule module = null;

        AbstractViewHolder.TextViewHolder holder = (AbstractViewHolder.TextViewHolder) ViewType.TEXT_ICON.getViewHolder(view);
        String moduleId = lnsField.getLnsFieldDescription().getTarget();

        if (!TextUtils.isEmpty(moduleId))
            module = mProvider.loadModule(moduleId);

        holder.lnsField = lnsField;

        // With an empty target or an unknown module, the text and listener are cleared so a
        // recycled row keeps nothing from its previous binding.
        if (module == null) {
            holder.textView.setText(null);
            holder.textView.setOnClickListener(null);
        } else {
            holder.textView.setText(module.getName());
            holder.textView.setOnClickListener(new ModuleClickListener(mProvider.getEventId(), module.getId()));
        }

        return view;
    }

    class ModuleClickListener implements View.OnClickListener {

        private String moduleId;
        private long eventId;

        ModuleClickListener(long eventId, String moduleId) {
            this.moduleId = moduleId;
            this.eventId = eventId;
        }

        /**
         * Passes the module id as extra data and asks the handler to finish the current screen
         * after dispatch, without clearing the back stack.
         */
        @Override
        public void onClick(View v) {
            ((BaseDispatchHandler) new LnsDispatchHandler(v.getContext(), eventId)
                    .setExtraData(moduleId)
                    .setFinishAfter(true)
                    .setClearStack(false))
                    .dispatch((Object) null);
        }
    }

}
