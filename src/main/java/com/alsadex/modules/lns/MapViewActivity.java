/*
 * Has no screen of its own. It opens a geo URI for the passed coordinate in another app, then
 * finishes at once, whether or not a map app answered.
 */
package com.alsadex.modules.lns;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alsadex.entities.Coordinate;

import java.util.Locale;

import timber.log.Timber;

/**
 * Shows an entity's location: hands the coordinate to the device's map app and closes.
 */
public class MapViewActivity extends Activity {

    private static final String EXTRA_COORDINATE = "coordinate";

    public static Intent createIntent(Context context, Coordinate coordinate) {
        return new Intent(context, MapViewActivity.class).putExtra(EXTRA_COORDINATE, coordinate);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Coordinate coordinate = getIntent().getParcelableExtra(EXTRA_COORDINATE);
        if (coordinate != null) {
            // Locale.US keeps a dot as the decimal separator: 1.5 and -0.25 become
            // 1.500000,-0.250000.
            String point = String.format(Locale.US, "%f,%f", coordinate.getLatitude(), coordinate.getLongitude());
            try {
                // The point is repeated as the query so the map app marks it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + point + "?q=" + point)));
            } catch (ActivityNotFoundException e) {
                // Without a map app, the failure is only logged.
                Timber.d(e, "No map app for %s", point);
            }
        }
        finish();
    }
}
