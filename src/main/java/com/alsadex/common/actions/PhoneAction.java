/*
 * Action that hands a stored number to IntentUtils to dial it.
 */
package com.alsadex.common.actions;

import android.content.Context;

import com.alsadex.utils.IntentUtils;

import timber.log.Timber;

public class PhoneAction implements Action {

    private String phone;
    private Context context;

    public PhoneAction(Context context, String phone) {
        this.phone = phone;
        this.context = context;
    }

    @Override
    public void perform() {
        try {
            IntentUtils.dialPhone(context, phone);
        }catch (Exception e) {
            Timber.d(e, "Unable to launch Phone Number activity with number %s", phone);
        }
    }
}
