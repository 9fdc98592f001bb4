/*
 * Trims, then fails on null, empty or whitespace-only input; any other text passes.
 */
package com.alsadex.libs.validator.com.throrinstudio.android.common.libs.validator.validator;

import android.content.Context;
import android.text.TextUtils;

import com.alsadex.libs.validator.com.throrinstudio.android.common.libs.validator.AbstractValidator;

/**
 * Rejects an empty or blank value.
 */
public class NotEmptyValidator extends AbstractValidator {

    public NotEmptyValidator(Context context) {
        super(context);
    }

    @Override
    public boolean isValid(String value) {
        // E.g. "   " trims to "" and fails, while " a " passes.
        return value != null && !TextUtils.isEmpty(value.trim());
    }

    @Override
    public String getMessage() {
        // Fixed English text; the context is not used for it.
        return "This field is required";
    }
}
