/*
 * Subclasses implement isValid and getMessage; the context passed at construction stays available
 * to them as mContext.
 */
package com.alsadex.libs.validator.com.throrinstudio.android.common.libs.validator;

import android.content.Context;

/**
 * One rule that a field value must meet, with the message shown when it does not.
 */
public abstract class AbstractValidator {

    protected final Context mContext;

    public AbstractValidator(Context context) {
        mContext = context;
    }

    /**
     * Receives the field text as a string and returns true when it passes this rule.
     */
    public abstract boolean isValid(String value);

    public abstract String getMessage();
}
