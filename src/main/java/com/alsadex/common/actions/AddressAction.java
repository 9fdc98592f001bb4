/*
 * Action that hands a stored address to IntentUtils to open a map.
 */
package com.alsadex.common.actions;

import android.content.Context;

import com.alsadex.utils.IntentUtils;

import timber.log.Timber;

public class AddressAction implements Action {

    private String address;
    private Context context;

    public AddressAction(Context context, String address) {
        this.address = address;
        this.context = context;
    }

    @Override
    public void perform() {
        try {
            IntentUtils.openMap(context, address);
        }catch (Exception e) {
            Timber.d(e, "Unable to launch Address activity with address %s", address);
        }
    }
}
