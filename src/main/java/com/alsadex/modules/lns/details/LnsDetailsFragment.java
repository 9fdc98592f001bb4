/*
 * Base for LNS entity detail screens. The entity id comes from the fragment arguments, and the
 * entity is loaded lazily through the module repository. loadData gathers the entity's detail
 * fields, its comments when the social bar applies, and three levels of actions turned into action
 * items. When the entity cannot be loaded, loadData removes the last fragment from the main
 * activity instead. After the view is created, subclasses fill in setupListView and
 * setupScrollListener, which are called in that order.
 */
package com.alsadex.modules.lns.details;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alsadex.button.theme.LnsTile;
import com.alsadex.data.LnsModuleRepository;
import com.alsadex.models.Comment;
import com.alsadex.models.LnsAction;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.lns.base.BaseLnsFragment;
import com.alsadex.modules.lns.details.actions.BaseLnsAction;
import com.alsadex.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class LnsDetailsFragment extends BaseLnsFragment {

    protected LnsEntity entity;

    protected List<LnsAction> primaryActions;
    protected List<LnsAction> secondaryActions;
    protected List<LnsAction> tertiaryActions;

    protected List<BaseLnsAction> primaryActionItems;
    protected List<BaseLnsAction> secondaryActionItems;
    protected List<BaseLnsAction> tertiaryActionItems;

    protected List<Comment> comments;

    protected HashMap<String, Boolean> socialBarKeys;

    /**
     * Cached once loaded; a null result is loaded again on the next call.
     */
    protected LnsEntity getEntity() {
        if (entity == null) {
            entity = ((LnsModuleRepository) getModel()).loadEntity(getEntityId());
        }
        return entity;
    }

    protected boolean isOwnProfile(LnsEntity entity) {
        return entity != null && entity.getIsmyprofile();
    }

    /**
     * An own profile carries its own structure id; other entities use their module's structure. A
     * null entity takes the module branch.
     */
    protected String getEntityStructureId(LnsEntity entity) {
        return isOwnProfile(entity) ? entity.getStructure_id() : getModule().getIdStructure();
    }

    protected String getEntityType() {
        return isOwnProfile(getEntity()) ? "PROFILE" : getModule().getType();
    }

    protected String getEntityId() {
        return getArguments().getString("key_entity_id");
    }

    /**
     * moduleId and entityId must be non-null, because equals is called on them. Matches only when
     * the event id, module id and entity id are all equal.
     */
    public boolean matchesEntity(long eventId, String moduleId, String entityId) {
        return eventId == getEventId()
                && moduleId.equals(getModuleId())
                && entityId.equals(getEntityId());
    }

    /**
     * Own profiles never show the social bar, whatever the module setting.
     */
    protected boolean isSocialBarEnabled() {
        if (getEntity() != null && getEntity().getIsmyprofile()) {
            return false;
        }
        return getModule().isSocialBarActivated();
    }

    /**
     * Built once from the module's comma-separated parameter string: "like,share" gives
     * {like=true, share=true}, and null or empty gives an empty map. The null check is repeated
     * inside the lock so only one thread builds the map.
     */
    protected HashMap<String, Boolean> getSocialBarKeys() {
        if (socialBarKeys == null) {
            synchronized (this) {
                if (socialBarKeys == null) {
                    socialBarKeys = new HashMap<>();
                    String socialBarParams = getModule().getSocialBarParams();
                    if (!TextUtils.isEmpty(socialBarParams)) {
                        for (String key : socialBarParams.split(",")) {
                            socialBarKeys.put(key, true);
                        }
                    }
                }
            }
        }


        return socialBarKeys;
    }

    protected LnsTile getTheme() {
        return (LnsTile) getModuleTheme();
    }

    protected LnsModuleRepository getRepository() {
        return (LnsModuleRepository) getModel();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initAfterCreate(savedInstanceState);
    }

    /**
     * Runs once the views are bound: sets up the field list, then its scroll listener.
     */
    protected void initAfterCreate(Bundle savedInstanceState) {
        setupListView(savedInstanceState);
        setupScrollListener(savedInstanceState);
    }

    protected void setupListView(Bundle savedInstanceState) {
    }

    protected void setupScrollListener(Bundle savedInstanceState) {
    }

    protected Integer getEntityTemplate() {
        return getTheme().getTemplate(getEntity());
    }

    @Override
    protected Object loadData() {
        // Calling getEntity here fills the entity field, which the action calls below read
        // directly.
        super.loadData();

        if (getEntity() != null) {
            if (isSocialBarEnabled()) {
                comments = ((LnsModuleRepository) getModel()).listComments(getEntityId());
            }

            // These fields are the value returned to the base class as the loaded data.
            List<LnsField> fields = ((LnsModuleRepository) getModel()).listDetailFields(getEntityId(), getModule());

            // Levels 1, 2 and 3 fill the primary, secondary and tertiary action lists.
            primaryActions = ((LnsModuleRepository) getModel()).listActions(getEntityStructureId(entity), 1);
            primaryActionItems = buildActionItems(primaryActions);

            secondaryActions = ((LnsModuleRepository) getModel()).listActions(getEntityStructureId(entity), 2);
			secondaryActionItems = buildActionItems(secondaryActions);

			tertiaryActions = ((LnsModuleRepository) getModel()).listActions(getEntityStructureId(entity), 3);
			tertiaryActionItems = buildActionItems(tertiaryActions);

            return fields;
        } else {
            ((GEMainActivity)getActivity()).removeLastFragment();
        }
        return null;
    }

	/**
	 * Returns null for a null or empty input. Otherwise it returns a list, possibly empty, of the
	 * items from BaseLnsAction.create that are non-null and have content.
	 */
	private List<BaseLnsAction> buildActionItems(List<LnsAction> actionsToTransform) {
		if (CollectionUtils.isEmptyCollection(actionsToTransform)) {
			return null;
		}
		List<BaseLnsAction> actionItems = new ArrayList<>();
		for (LnsAction lnsAction : actionsToTransform) {
			BaseLnsAction actionItem = BaseLnsAction.create(getActionBarContext(), lnsAction, (LnsModuleRepository) getModel(),
					getEntity(), getEventId(), getEntityTemplate());
			if(actionItem != null && actionItem.hasContent()){
				actionItems.add(actionItem);
			}
		}
		return actionItems;
	}

}
