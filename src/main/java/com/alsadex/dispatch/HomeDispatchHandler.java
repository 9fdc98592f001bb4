/*
 * Opens the home screen. handle ignores its argument and calls dispatch(null); with the
 * finishAfter that the constructor sets, that goes to dispatchDefault, which launches the home
 * action and returns true.
 */
package com.alsadex.dispatch;

import android.content.Context;
import android.content.Intent;

import com.alsadex.modules.basic.GEMainActivity;

public class HomeDispatchHandler extends BaseDispatchHandler<String> {
    public HomeDispatchHandler(Context context, long eventId) {
        super(context, eventId);
        setFinishAfter(true);
    }

    @Override
    protected boolean dispatchDefault() {

        Intent intent = new Intent(context, GEMainActivity.class);
        intent.setAction("key_dispatch_home");
        launch(intent);
        return true;
    }

    @Override
    protected boolean matches(String target) {
        return matchText(target);
    }

    @Override
    public boolean handle(Object data) {
        return dispatch(null);
    }

    protected boolean matchText(String text) {
        return false;
    }
}
