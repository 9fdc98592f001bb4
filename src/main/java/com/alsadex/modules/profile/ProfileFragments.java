/*
 * Builds the profile home fragment for other modules, passing the lock flag in a fresh argument
 * bundle; the private constructor prevents instances.
 */
package com.alsadex.modules.profile;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * The profile screen that a module opens: the profile home, showing the lock and the sign-in
 * invitation when the content it guards needs a signed-in user.
 */
public final class ProfileFragments {

    private ProfileFragments() {
    }

    public static Fragment create(boolean lockedContent) {
        Bundle args = new Bundle();
        // Stored in the bundle handed to ProfileHomeFragment.newInstance, under the key
        // "locked_content".
        args.putBoolean("locked_content", lockedContent);
        return ProfileHomeFragment.newInstance(args);
    }
}
