/*
 * Action that hands a stored address to IntentUtils to start an email.
 */
package com.alsadex.common.actions;

import android.content.Context;

import com.alsadex.utils.IntentUtils;

import timber.log.Timber;

public class EmailAction implements Action {

    private String mail;
    private Context context;

    public EmailAction(Context context, String mail) {
        this.mail = mail;
        this.context = context;
    }

    @Override
    public void perform() {
        try {
            IntentUtils.sendEmail(context, mail);
        }catch (Exception e) {
            Timber.d(e, "Unable to launch Mail activity with mail %s", mail);
        }
    }
}
