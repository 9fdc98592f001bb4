/*
 * Reads the EditText text once per check and runs the validators in order, stopping at the first
 * that fails.
 */
package com.alsadex.libs.validator.com.throrinstudio.android.common.libs.validator;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks one EditText against its validators, in the order they were added. The first failing
 * validator's message is set as the field's error.
 */
public class Validate {

    private final EditText mSource;
    private final List<AbstractValidator> mValidators = new ArrayList<AbstractValidator>();

    public Validate(EditText source) {
        mSource = source;
    }

    public void addValidator(AbstractValidator validator) {
        mValidators.add(validator);
    }

    public boolean isValid() {
        String value = mSource.getText().toString();
        for (AbstractValidator validator : mValidators) {
            if (!validator.isValid(value)) {
                // Later validators don't run, so only one error message is shown at a time.
                mSource.setError(validator.getMessage());
                return false;
            }
        }
        // Clears an earlier error once every rule passes, so a corrected field loses its message;
        // a field with no validators is always valid.
        mSource.setError(null);
        return true;
    }
}
