/*
 * Holds Validate objects in the order added and runs all of them each time validate is called.
 */
package com.alsadex.libs.validator.com.throrinstudio.android.common.libs.validator;

import java.util.ArrayList;
import java.util.List;

/**
 * A set of fields validated together: the form is valid when every field is. All fields are
 * checked, so each invalid one shows its error.
 */
public class Form {

    private final List<Validate> mValidates = new ArrayList<Validate>();

    public void addValidates(Validate validate) {
        mValidates.add(validate);
    }

    public boolean validate() {
        boolean valid = true;
        for (Validate validate : mValidates) {
            // Non-short-circuit &= so every field is checked and shows its error even after one
            // fails; a form with no fields is valid.
            valid &= validate.isValid();
        }
        return valid;
    }
}
