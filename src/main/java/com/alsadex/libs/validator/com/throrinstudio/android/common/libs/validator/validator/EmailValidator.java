/*
 * Trims the value and matches it against the email pattern of the Android platform; null fails.
 */
package com.alsadex.libs.validator.com.throrinstudio.android.common.libs.validator.validator;

import android.content.Context;
import android.util.Patterns;

import com.alsadex.libs.validator.com.throrinstudio.android.common.libs.validator.AbstractValidator;

/**
 * Accepts a value shaped as an email address.
 */
public class EmailValidator extends AbstractValidator {

    public EmailValidator(Context context) {
        super(context);
    }

    @Override
    public boolean isValid(String value) {
        return value != null && Patterns.EMAIL_ADDRESS.matcher(value.trim()).matches();
    }

    @Override
    public String getMessage() {
        // Fixed English text; the context is not used for it.
        return "Invalid email address";
    }
}
