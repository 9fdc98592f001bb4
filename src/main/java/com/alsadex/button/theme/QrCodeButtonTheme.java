/*
 * Base theme whose title and label both come from the qrcode string resource. The design is loaded
 * by the inherited constructor, and resetInstance clears the static field.
 */
package com.alsadex.button.theme;

import com.alsadex.Application;
import com.alsadex.goomeo.R;

public class QrCodeButtonTheme extends ButtonTheme {

    private static QrCodeButtonTheme instance;

    @Override
    public String getTitle() {
        return Application.getInstance().getString(R.string.qrcode);
    }

    @Override
    public String getLabel() {
        return Application.getInstance().getString(R.string.qrcode);
    }

    public static void resetInstance() {
        instance = null;
    }
}
