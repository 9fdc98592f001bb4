/*
 * Shows a field's list of referenced ids as clickable tags, labelled according to the module they
 * point at. A static unmodifiable map picks a Taggable from the field description's target module.
 * Plans and LNS entities are looked up for their name or title, while an empty or null module
 * shows the raw id. addTags splits the field value into ids, labels each through that Taggable,
 * and gives each tag a listener that builds a dispatch handler for the module and hands it the id.
 * getView clears old tags first because the container is reused.
 */
package com.alsadex.modules.lns.details.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.Application;
import com.alsadex.common.ui.views.tags.TagViewContainer;
import com.alsadex.data.LnsModuleRepository;
import com.alsadex.data.MapQueries;
import com.alsadex.dispatch.BaseDispatchHandler;
import com.alsadex.dispatch.DispatcherRegistry;
import com.alsadex.libs.delegateadapter.AbstractViewHolder;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.models.Plan;
import timber.log.Timber;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@DelegateAdapterType(type = {"tagEntities", "tags"}, viewType = ViewType.TAGVIEW)
public class TagEntitiesDelegateAdapter implements DelegateAdapter<LnsField> {

    /**
     * Interface used for the HashMap mapping
     */
    private static interface Taggable {
        public String toLabel(String id);
    }

    /**
     * Returns the id as label
     */
    private static final Taggable fDEFAULT_TAGGABLE = new Taggable() {
        @Override
        public String toLabel(String id) {
            return id;
        }
    };

    /**
     * Map containing the Taggable to use depending on the target module
     */
    private static final Map<String, Taggable> mTaggableMap;

    static {
        // HashMap accepts a null key, so a description with no target module still finds the
        // default Taggable.
        mTaggableMap = Collections.unmodifiableMap(new HashMap<String, Taggable>() {{
            put("", fDEFAULT_TAGGABLE);
            put(null, fDEFAULT_TAGGABLE);
            put(MapQueries.getTypeName(), new Taggable() {
                @Override
                public String toLabel(String id) {

                    Plan plan = null;
                    try {
                        // If loadPlan throws NumberFormatException, plan stays null, so the tag
                        // gets an empty label.
                        plan = MapQueries.loadPlan(com.alsadex.Application.getInstance().getCurrentEventId(), id);
                    } catch (NumberFormatException e) {
                        // Ignore
                    }

                    if (plan == null) {
                        Timber.d(new Exception(), "Unable to retrieve Product with ID " + id);
                        return "";
                    }
                    return plan.getName();
                }
            });
            put(LnsModuleRepository.typeName(), new Taggable() {
                @Override
                public String toLabel(String id) {
                    // A new repository is built for each label lookup; a missing entity gives an
                    // empty label.
                    LnsEntity entity = new LnsModuleRepository().loadEntity(id);
                    if (entity == null) {
                        Timber.d(new Exception(), "Unable to retrieve Lns Entity with ID " + id);
                        return "";
                    }
                    return entity.getTitle();
                }
            });
        }});
    }


    @Override
    public View getView(DelegateAdapterDispatcher adapter, View view, ViewGroup parent, LayoutInflater inflater, LnsField field,
                        String type, int position, boolean viewMode, Integer color) {
        AbstractViewHolder.TagViewHolder holder = (AbstractViewHolder.TagViewHolder) ViewType.TAGVIEW.getViewHolder(view);
        holder.mTagViewContainer.clearTags();
        addTags(inflater.getContext(), holder.mTagViewContainer, field);
        return view;
    }


    private void addTags(final Context context, TagViewContainer tagViewContainer, LnsField field) {
        final String groupSeparatedIds = field.getStringArrayValue();

        if (groupSeparatedIds == null)
            return;

        final String[] idArray = groupSeparatedIds.split(String.valueOf('\u001d'));

        if (idArray == null || idArray.length == 0)
            return;

        LnsFieldDescription description = field.getLnsFieldDescription();
        if (description == null) {
            Timber.d(new Exception(), "Unable to find lnsFieldDescription for field with id " + field.getId());
            return;
        }

        final String targetModule = description.getTargetModule();
        // The lookup is keyed on the raw module name; a module not put in the static map is
        // logged, and no tags are shown.
        final Taggable taggable = mTaggableMap.get(targetModule);
        if (taggable == null) {
            Timber.d(new Exception(), "Unable to find taggable with module " + description.getTargetModule());
            return;
        }

        for (final String id : idArray) {
            if (id == null)
                continue;

            // Labels are resolved synchronously while binding, so each plan or entity lookup runs
            // once per id on every bind.
            final String label = taggable.toLabel(id);
            tagViewContainer.addTag(label, new TagViewContainer.OnTagClickListener() {
                @Override
                public void onTagClick(View view) {

                    // The handler is built on each tap from the captured context and module, plus
                    // the event that is current at tap time.
                    BaseDispatchHandler handler =
                            DispatcherRegistry.create(context, targetModule, Application.getInstance().getCurrentEventId());

                    // When no handler is registered for the module, the tap is logged and ignored.
                    if (handler == null) {
                        Timber.d(new Exception(), "Unable to dispatch with module " + targetModule);
                        return;
                    }

                    // setEntity hands the id to the handler's handle, which dispatches it.
                    handler.setEntity(id);
                }
            });
        }
    }
}
