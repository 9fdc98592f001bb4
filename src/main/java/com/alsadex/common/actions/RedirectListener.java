/*
 * Callback for taps on a view bound to a Redirect, with or without a list position.
 */
package com.alsadex.common.actions;

import android.view.View;

import com.alsadex.models.Redirect;

public interface RedirectListener {

    void onRedirectViewClicked(View view, Redirect redirect, int position);

    void onRedirectViewClicked(View view, Redirect redirect);
}
