/*
 * Builds message dialogs that have a single OK button closing them. newInstance creates the dialog
 * and sets that button through refresh, which has to be called again on a dialog restored after
 * recreation.
 */
package com.alsadex.modules;

import android.app.Dialog;

import com.alsadex.Application;
import com.alsadex.common.ui.dialogs.ConfigurableDialogFragment;

/**
 * The network error dialog of the main screen.
 */
public class ErrorDialogs {

    public static ConfigurableDialogFragment newInstance(String title, String message) {
        ConfigurableDialogFragment dialog = ConfigurableDialogFragment.newMessageInstance(title, message, true);
        refresh(dialog);
        return dialog;
    }

    /**
     * Sets the button again; a dialog restored after recreation has lost it, since buttons are
     * not kept in its arguments.
     */
    public static void refresh(ConfigurableDialogFragment dialog) {
        dialog.setPositiveButton(Application.getInstance().getString(android.R.string.ok), new ConfigurableDialogFragment.ButtonListener() {
            @Override
            public void onButtonClick(Dialog d) {
                // Only dismisses; the click reports no choice to anyone.
                d.dismiss();
            }
        });
    }
}
