/*
 * Keeps a module id in the fragment arguments and, on each resume, hashes the React launch
 * options. Only when that hash differs from the one the application last stored for this module
 * does it store the new hash and start SendEventsService with an "updateParams" event carrying the
 * options.
 */
package com.alsadex.modules.reactnative;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.button.theme.ButtonTheme;
import com.alsadex.data.ModuleBase;
import com.alsadex.services.reactnative.SendEventsService;
import com.alsadex.utils.CryptoUtils;

public abstract class BaseReactFragment<T extends ModuleBase, V extends ButtonTheme> extends BaseReactNativeFragment<T, V> {

    public String moduleId;

    /**
     * Builds the arguments bundle that getModuleId reads back under the same key.
     */
    public static Bundle createArguments(String moduleId) {
        Bundle bundle = new Bundle();
        bundle.putString("ARGS_MODULE_ID", moduleId);
        return bundle;
    }

    /**
     * Reads the id from the arguments on the first call and caches it in the field for later
     * calls.
     */
    public String getModuleId() {
        if (moduleId == null) {
            moduleId = getArguments().getString("ARGS_MODULE_ID");
        }
        return moduleId;
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // Any exception from hashing or starting the service is caught and only logged, so the
            // resume still completes.
            String hashed = CryptoUtils.hash(launchOptions.toString());
            if (!TextUtils.isEmpty(hashed) && !hashed.equals(Application.getInstance().getReactNativeHashProps(moduleId))) {
                Application.getInstance().setReactNativeHashProps(moduleId, hashed);

                Intent intent = new Intent(getActivity(), SendEventsService.class);
                intent.putExtra("extraName", "updateParams");
                intent.putExtra("params", launchOptions);
                getActivity().startService(intent);
            }
        } catch (Exception e) {
            timber.log.Timber.d("Cannot hash react native properties");
        }
    }

    @Override
    public boolean handleBackPress() {
        return super.handleBackPress();
    }
}
