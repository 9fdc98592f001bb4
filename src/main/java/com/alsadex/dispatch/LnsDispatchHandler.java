/*
 * Opens LNS entities, categories and modules. A target id is tried first as an entity in the
 * handler's event session, then as a category, and finally as a module id. dispatchByEntity and
 * dispatchByIdAndUnik do a local lookup only when the handler's event is the current one;
 * otherwise they launch details screens built from the ids alone. Details use the key_dispatch_lns
 * action and lists use key_dispatch_module. extraData holds the module id, which dispatchCategory
 * may fill in.
 */
package com.alsadex.dispatch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.dao.LnsCategoryDao;
import com.alsadex.dao.LnsEntityDao;
import com.alsadex.data.LnsModuleRepository;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsModule;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.lns.details.LnsDetailsFactory;
import com.alsadex.modules.lns.list.LnsListFragment;

public class LnsDispatchHandler extends BaseDispatchHandler<String> {
    public static final String MODULE_KEY = LnsModuleRepository.typeName();

    LnsModuleRepository lnsModule = null;
    public LnsDispatchHandler(Context context, long eventId) {
        super(context, eventId);
        lnsModule = new LnsModuleRepository(eventId, getExtraData());
    }

    @Override
    protected boolean dispatchDefault() {
        // An unknown or empty module id gives false, and nothing is launched.
        LnsModule module = Application.getInstance().getSession(getEventId()).getLnsModuleDao().load(getExtraData());
        if (module == null) {
            return false;
        } else {
            Intent intent = new Intent(context, GEMainActivity.class);
            intent.setAction("key_dispatch_module");
            intent.putExtra("key_dispatch_module", LnsModuleRepository.typeName());
            intent.putExtra("key_dispatch_module_id", getExtraData());
            launch(intent);
            return true;
        }
    }

    @Override
    protected boolean matches(String entity) {
        return dispatchEntity(entity);
    }

    public boolean dispatchByEntity(String moduleId, String entityId) {
        // For another event, the entity id is not looked up here; the ids are passed straight to
        // the details screen.
        if (getEventId() == Application.getInstance().getCurrentEventId()) {
            return dispatchEntity(entityId);
        } else {
            return dispatchEntityDetails(moduleId, entityId);
        }
    }

    public boolean dispatchByIdAndUnik(String moduleId, String entityUnik) {
        if (getEventId() == Application.getInstance().getCurrentEventId()) {
            // The entity must match both the module id and the unik. No match gives false, with no
            // category fallback.
            LnsEntity entity = Application.getInstance().getSession(getEventId())
                    .getLnsEntityDao()
                    .queryBuilder()
                    .where(
                            LnsEntityDao.Properties.IdModule.eq(moduleId),
                            LnsEntityDao.Properties.Unik.eq(entityUnik)
                    )
                    .unique();

            if (entity != null) {
                return dispatchEntity(entity.getId());
            }
            return false;
        } else {
            return dispatchUnikDetails(moduleId, entityUnik);
        }
    }

    /**
     * Returns true once the details are launched, so dispatch's fallback then runs only if keepTask
     * is set.
     */
    public boolean dispatchEntity(String entityId) {
        LnsEntity entity = Application.getInstance().getSession(getEventId()).getLnsEntityDao().load(entityId);
        if (entity == null) {
            // An id that is not an entity is tried as a category id, with no title.
            return dispatchCategory(entityId, null);
        } else {
            Intent intent = new Intent(context, GEMainActivity.class);
            intent.setAction("key_dispatch_lns");
            intent.putExtras(LnsDetailsFactory.createDetailsArguments(entity));
            launch(intent);
            return true;
        }
    }

    protected boolean dispatchEntityDetails(String moduleId, String entityId) {
        // Gives false only for empty ids; any non-empty pair is launched without checking that it
        // exists.
        if (TextUtils.isEmpty(moduleId) || TextUtils.isEmpty(entityId)) {
            return false;
        } else {
            Intent intent = new Intent(context, GEMainActivity.class);
            intent.setAction("key_dispatch_lns");
            intent.putExtras(LnsDetailsFactory.createArguments(moduleId, entityId));
            launch(intent);
        }
        return true;
    }

    protected boolean dispatchUnikDetails(String moduleId, String entityUnik) {
        if (TextUtils.isEmpty(moduleId) || TextUtils.isEmpty(entityUnik)) {
            return false;
        } else {
            Intent intent = new Intent(context, GEMainActivity.class);
            intent.setAction("key_dispatch_lns");
            intent.putExtras(LnsDetailsFactory.createUnikArguments(moduleId, entityUnik));
            launch(intent);
        }
        return true;
    }

    @Override
    public boolean handle(Object entity) {
        if (entity == null) {
            return dispatch(null);
        }
        return dispatch(entity.toString());
    }

    public boolean dispatchCategory(String scannedCategory, String scannedCategoryTitle) {
        LnsCategory category = null;
        try {
            // Queried in the current session, whatever the eventId. An exception is logged and
            // leaves category null.
            category = Application.getInstance().getCurrentSession().getLnsCategoryDao().queryBuilder().where(LnsCategoryDao.Properties.Id.eq(scannedCategory)).unique();
        } catch (Exception e) {
            timber.log.Timber.w(e, "Category not found");
        }
        // A push or a sheet's category link gives no module id: the category is listed in its own
        // module, and an id that is neither an entity nor a category names a module.
        if (TextUtils.isEmpty(getExtraData())) {
            // Example: with extraData empty and "55" not a category, dispatchModule("55") sets the
            // module id to "55", and the result of dispatchDefault is returned.
            if (category == null)
                return dispatchModule(scannedCategory);
            setExtraData(category.getIdModule());
        }
        Intent intent = new Intent(context, GEMainActivity.class);
        intent.setAction("key_dispatch_module");
        intent.putExtra("key_dispatch_module", LnsModuleRepository.typeName());
        intent.putExtra("key_dispatch_module_id", getExtraData());
        intent.putExtra("key_dispatch_category_id", scannedCategory);
        // category is null here whenever extraData was already set and the id matched no category.
        Bundle args = LnsListFragment.createArguments(getExtraData(), scannedCategory, category, true, false, null, null);
        // A React Native host makes the list screen redirect to its native form.
        args.putBoolean("key_force_redirect_to_native", isReactNative());
        intent.putExtra("key_extra_data", args);
        launch(intent);
        // The list is launched, so the dispatch is handled and no fallback opens over it.
        return true;
    }
}
