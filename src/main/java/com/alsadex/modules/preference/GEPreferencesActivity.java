/*
 * Builds the settings screen in code and shows the GDPR terms above it on request. The root holds
 * two full-screen containers: the preferences list goes in the first, and GDPRFragment is added to
 * the second, which is drawn on top. The preferences fragment calls back through
 * GdprListener.showGdpr. The container ids are generated once and saved with the instance state,
 * so fragments restored after recreation find their views again. The Up arrow goes through the
 * same path as Back: it first pops an open GDPR fragment and only then leaves the screen.
 */
package com.alsadex.modules.preference;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.alsadex.Application;
import com.alsadex.goomeo.R;
import com.alsadex.modules.gdpr.GDPRFragment;

/**
 * Settings screen of the current event: hosts {@link GEPreferencesFragment} and, from its GDPR row,
 * the GDPR terms with their refusal. It finishes with result 1 (restart the event through the
 * splash) or 2 (back to the previous event) when a setting asks for it.
 */
public class GEPreferencesActivity extends AppCompatActivity implements GEPreferencesFragment.GdprListener {

    private static final String TAG_PREFERENCES = "preferences";
    private static final String TAG_GDPR = "gdpr";
    /**
     * Bundle keys under which the generated container ids outlive recreation of the activity.
     */
    private static final String STATE_PREFERENCES_CONTAINER_ID = "preferencesContainerId";
    private static final String STATE_GDPR_CONTAINER_ID = "gdprContainerId";

    private int preferencesContainerId;
    private int gdprContainerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.settings);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        FrameLayout root = new FrameLayout(this);
        FrameLayout preferencesContainer = new FrameLayout(this);
        // The restored id must equal the one used before, because fragments that the framework
        // restores reattach to a view by its id. A freshly generated id would leave them with no
        // container. A new id is generated only on first creation or when the key is missing.
        preferencesContainerId = savedInstanceState != null
                ? savedInstanceState.getInt(STATE_PREFERENCES_CONTAINER_ID, View.generateViewId())
                : View.generateViewId();
        preferencesContainer.setId(preferencesContainerId);
        FrameLayout gdprContainer = new FrameLayout(this);
        gdprContainerId = savedInstanceState != null
                ? savedInstanceState.getInt(STATE_GDPR_CONTAINER_ID, View.generateViewId())
                : View.generateViewId();
        gdprContainer.setId(gdprContainerId);
        root.addView(preferencesContainer, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Added after the preferences container so it lies above it, letting the GDPR fragment
        // cover the list.
        root.addView(gdprContainer, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        setContentView(root);

        GEPreferencesFragment preferences = new GEPreferencesFragment();
        // The listener is set on the fragment created here, which replaces any fragment already in
        // the preferences container under the same tag.
        preferences.setGdprListener(this);
        getFragmentManager().beginTransaction().replace(preferencesContainer.getId(), preferences, TAG_PREFERENCES).commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_PREFERENCES_CONTAINER_ID, preferencesContainerId);
        outState.putInt(STATE_GDPR_CONTAINER_ID, gdprContainerId);
    }

    @Override
    public void showGdpr() {
        GDPRFragment gdprFragment = new GDPRFragment();
        // Uses add rather than replace and puts the fragment on the back stack, so the settings
        // stay underneath and Back removes only the GDPR layer.
        getSupportFragmentManager().beginTransaction().add(gdprContainerId, gdprFragment, TAG_GDPR).addToBackStack(TAG_GDPR).commit();
        // Runs the commit at once so the fragment is attached before setup and show are called on
        // it. A plain commit would still be pending at that point.
        getSupportFragmentManager().executePendingTransactions();
        long eventId = Application.getInstance().getCurrentEventId();
        gdprFragment.setup(this, eventId, GDPRFragment.Origin.PREFERENCES);
        gdprFragment.show(eventId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow behaves like Back: it pops the GDPR fragment when it is open, otherwise it
        // finishes the activity.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
