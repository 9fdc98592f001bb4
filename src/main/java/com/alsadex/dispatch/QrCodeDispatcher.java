/*
 * Opens the qrcode module screen and ignores any payload; setFinishAfter is turned on at
 * construction.
 */
package com.alsadex.dispatch;

import android.content.Context;
import android.content.Intent;

import com.alsadex.modules.basic.GEMainActivity;

public class QrCodeDispatcher extends BaseDispatchHandler {

    public QrCodeDispatcher(Context context, long eventId) {
        super(context, eventId);
        setFinishAfter(true);
    }

    @Override
    protected boolean dispatchDefault() {
        Intent i = new Intent(context, GEMainActivity.class);
        i.setAction("key_dispatch_module");
        // This is the same literal key the registry uses for this handler.
        i.putExtra("key_dispatch_module", "qrcode");
        launch(i);

        return true;
    }

    @Override
    protected boolean dispatchRaw(Object data) {
        return dispatchData((String) data);

    }

    protected boolean dispatchData(String data) {
        return false;
    }


    @Override
    public boolean handle(Object data) {
        // The data is dropped: dispatch receives null whatever is passed in.
        return dispatch(null);
    }
}
