/*
 * Shared screen behaviour: an event bus subscription that lasts from onResume to onPause, a light
 * or dark icon choice computed from the theme's top bar colour, and the account callbacks, where a
 * cancelled or failed account request closes the screen.
 */
package com.alsadex.modules.basic;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.alsadex.auth.AuthAccountUtils;
import com.alsadex.auth.LeadsAccountHelper;
import com.alsadex.button.theme.ButtonTheme;
import com.alsadex.ui.GEDesignActivity;
import com.alsadex.utils.ColorUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

/**
 * Base of every screen: receives bus events while resumed, picks the action bar icons that suit
 * the event's top bar colour and answers the account requests made for its gates.
 */
public abstract class GEBaseActivity extends GEDesignActivity implements LeadsAccountHelper.GetOrCreateAccountCallback, AuthAccountUtils.AccountOperationListener {

    /**
     * Error reporting service: the project holds no reporting key, so nothing is set up or sent.
     */
    public static void initSentry(Context context) {
    }

    @Override
    protected void internalOnCreate(Bundle savedInstanceState) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Registering here and unregistering in onPause means events posted while the screen
            // is paused are not delivered to it.
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            // screens without onEvent methods listen to nothing
        }
    }

    @Override
    protected void onPause() {
        // Unregistered before super.onPause so that no event reaches the screen once pausing has
        // begun.
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    /**
     * True when the event's top bar is light, so dark icons are needed on it.
     */
    public boolean isActionBarLight() {
        // A luminance strictly above 0.5 counts as light; exactly 0.5 counts as dark, which
        // selects the dark resource in getThemedDrawable.
        return ColorUtils.luminance(ButtonTheme.getInstance().getTopBarBgColor()) > 0.5f;
    }

    /**
     * Icon for the action bar: the holo dark variant on a dark bar, the holo light one on a
     * light bar.
     */
    public int getThemedDrawable(int darkResId, int lightResId) {
        return isActionBarLight() ? lightResId : darkResId;
    }

    public void showInfoMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onGetOrCreateAccountSuccess(Account account) {
    }

    @Override
    public void onGetOrCreateAccountCancelled() {
        // Without the account the screen cannot go on, so a cancelled request closes it; an error
        // does the same below.
        finish();
    }

    @Override
    public void onGetOrCreateAccountError() {
        finish();
    }
}
