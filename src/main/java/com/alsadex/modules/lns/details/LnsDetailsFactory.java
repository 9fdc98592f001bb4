/*
 * Builds detail fragments and their argument bundles for LNS entities through a strategy map.
 * Every public method looks up the "" key, which maps to the single EntityDetailsStrategy, so the
 * fallback branches only log and reuse that same default. The bundles store the module id under
 * "key_lns_module_id", which BaseLnsFragment reads. The entity id goes under "key_entity_id",
 * which LnsDetailsFragment reads, or "key_entity_unik" for lookups by that value.
 */
package com.alsadex.modules.lns.details;

import android.os.Bundle;
import android.text.TextUtils;

import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsStructure;
import com.alsadex.modules.lns.details.profile.ProfileDetailsFragment;

import timber.log.Timber;

import java.util.HashMap;
import java.util.Map;

public class LnsDetailsFactory {

    private static final DetailsStrategy defaultStrategy = new EntityDetailsStrategy();

    /**
     * Both null and "" map to the default strategy; the anonymous HashMap subclass is filled when
     * the class loads.
     */
    private static final Map<String, DetailsStrategy> strategiesByType = new HashMap<String, DetailsStrategy>() {{
        put(null, defaultStrategy);
        put("", defaultStrategy);
    }};

    /**
     * Returns null, not a fragment, for a null entity.
     */
    public static LnsDetailsFragment createDetailsFragment(LnsEntity lnsEntity) {
        if (lnsEntity == null) {
            return null;
        }
        DetailsStrategy strategy = strategiesByType.get("");
        if (strategy == null) {
            Timber.d("Unknown lns type %s", "");
            strategy = defaultStrategy;
        }
        return strategy.createFragment(lnsEntity);
    }

    public static Bundle createDetailsArguments(LnsEntity lnsEntity) {
        if (lnsEntity == null) {
            return null;
        }
        DetailsStrategy strategy = strategiesByType.get("");
        if (strategy == null) {
            Timber.d("Unknown lns type %s", "");
            strategy = defaultStrategy;
        }
        return strategy.createEntityArguments(lnsEntity);
    }

    public static Bundle createStructureDetailsArguments(LnsEntity lnsEntity, LnsStructure structure) {
        if (lnsEntity == null) {
            return null;
        }

        DetailsStrategy strategy = strategiesByType.get("");

        if (strategy == null) {
            Timber.d("Unknown lns type %s", "");
            strategy = defaultStrategy;
        }

        return strategy.createEntityArguments(lnsEntity);
    }

    /**
     * A null or empty entity id gives null rather than a bundle with no id.
     */
    public static Bundle createArguments(String moduleId, String entityId) {
        if (TextUtils.isEmpty(entityId)) {
            return null;
        }
        DetailsStrategy strategy = strategiesByType.get("");
        if (strategy == null) {
            Timber.d("Unknown lns type %s", "");
            strategy = defaultStrategy;
        }
        return strategy.createArguments(moduleId, entityId);
    }

    public static Bundle createUnikArguments(String moduleId, String unik) {
        if (TextUtils.isEmpty(unik)) {
            return null;
        }
        DetailsStrategy strategy = strategiesByType.get("");
        if (strategy == null) {
            Timber.d("Unknown lns type %s", "");
            strategy = defaultStrategy;
        }
        return strategy.createUnikArguments(moduleId, unik);
    }

    static class EntityDetailsStrategy extends DetailsStrategy {

        @Override
        public LnsDetailsFragment createFragment(LnsEntity lnsEntity) {
            // Entities that are the user's own profile get ProfileDetailsFragment; all others get
            // LnsDetailsFragment2. Both receive the same argument bundle.
            if (lnsEntity.getIsmyprofile()) {
                return ProfileDetailsFragment.newInstance(createEntityArguments(lnsEntity));
            }
            return LnsDetailsFragment2.newInstance(createEntityArguments(lnsEntity));
        }
    }


    static abstract class DetailsStrategy {

        abstract LnsDetailsFragment createFragment(final LnsEntity lnsEntity);

        Bundle createEntityArguments(LnsEntity entity) {
            return createArguments(entity.getIdModule(), entity.getId());
        }

        /**
         * A null module id is stored as "", so the key is always present; the entity id is stored
         * as given.
         */
        Bundle createArguments(String moduleId, String entityId) {
            Bundle args = new Bundle();
            args.putString("key_lns_module_id", moduleId != null ? moduleId : "");
            args.putString("key_entity_id", entityId);
            return args;
        }

        /**
         * Same shape as createArguments, but the value goes under "key_entity_unik" instead of an
         * entity id.
         */
        Bundle createUnikArguments(String moduleId, String unik) {
            Bundle args = new Bundle();
            args.putString("key_lns_module_id", moduleId != null ? moduleId : "");
            args.putString("key_entity_unik", unik);
            return args;
        }

    }

}
