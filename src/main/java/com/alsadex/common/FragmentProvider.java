/*
 * Supplies a fragment together with the string resource for its title.
 */
package com.alsadex.common;

import androidx.fragment.app.Fragment;

public interface FragmentProvider {

    int getTitleRes();
    Fragment getFragment();
}
