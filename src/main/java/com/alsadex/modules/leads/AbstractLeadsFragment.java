/*
 * Holds one lead encounter for a subclass screen and tracks unsaved edits through the saving flag.
 * Any edit, whether a check tap or a star tap, calls setSaving(true), which rebuilds the menu so
 * that a save item appears. saveValues runs from that item or from onPause, and notifyCallback
 * clears the flag and tells the static callback. Subclasses supply the views, listeners, data,
 * saving and contact export; setupViews calls the first three in that order before the notation
 * and the share button are set up.
 */
package com.alsadex.modules.leads;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.goomeo.R;
import com.alsadex.managers.leads.LeadsManager;
import com.alsadex.models.LeadsEncounter;
import com.alsadex.models.LeadsQRCode;
import com.alsadex.models.LeadsSettings;
import com.alsadex.utils.BooleanUtils;

/**
 * Base of the screens showing one lead: binds the encounter named in the arguments, tracks
 * unsaved edits (a save item in the menu, saved when the screen is left), the notation stars, the
 * qualifier checks and the share-to-contacts button.
 */
public abstract class AbstractLeadsFragment extends LeadsBaseFragment {

    /**
     * What the lead screen last asked for; the home screen opens a scanned lead only when nothing
     * is pending.
     */
    public enum PendingAction {
        NONE, SAVE_VALUES
    }

    /**
     * Told when a lead has been saved.
     */
    public interface Callback2 {
        void onFinished();
    }

    public static final int MAX_NOTATION = 5;

    protected static final String groupSeparator = String.valueOf((char) 0x1d);
    protected static final String recordSeparator = String.valueOf((char) 0x1e);

    /**
     * Static, so it is shared by all lead screens and outlives any one of them.
     */
    public static PendingAction pendingAction = PendingAction.NONE;
    /**
     * Fields are read-only while the lead is being synchronised.
     */
    protected static boolean synchronizing;
    /**
     * Static and set by LeadsBaseFragment.openLeadDetailsWithOptions before a detail screen opens;
     * it stays until the next open replaces it.
     */
    static Callback2 callback;

    protected LeadsEncounter encounter;
    protected String encounterKey;
    /**
     * Whether the leads are online, which shows fields the badge does not carry.
     */
    protected boolean loaded;
    /**
     * False while the screen is left for another application (contacts, browser): no save then.
     */
    protected boolean resumed;
    protected TextView shareContactView;
    protected LinearLayout notationContainer;
    protected LinearLayout notationLayout;

    private boolean saving;

    protected View.OnClickListener checkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A tap on a qualifier check only marks edits as pending; nothing is written here.
            setSaving(true);
        }
    };

    protected abstract void initViews();

    protected abstract void initListeners();

    protected abstract void initData();

    protected abstract void saveValues();

    protected abstract void addToContacts();

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // Without a bound encounter no subclass hook runs, so the views stay as they were
        // inflated.
        if (encounter == null) {
            return;
        }
        initViews();
        initListeners();
        initData();
        // Runs after the subclass hooks, so any notation views they set are in place.
        setupNotation();
        if (shareContactView != null) {
            // Hidden when the settings or their share flag are null.
            boolean share = BooleanUtils.orFalseIfNull(getSettings() == null ? null : getSettings().getHasShareContact());
            shareContactView.setVisibility(share ? View.VISIBLE : View.GONE);
            shareContactView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addToContacts();
                }
            });
        }
    }

    private void setupNotation() {
        // Screens without these views have no notation.
        if (notationLayout == null || notationContainer == null) {
            return;
        }
        boolean enabled = BooleanUtils.orFalseIfNull(getSettings() == null ? null : getSettings().getNotationEnabled());
        notationLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);
        if (!enabled) {
            return;
        }
        // Cleared first so that a second setupViews does not add five more stars.
        notationContainer.removeAllViews();
        notationContainer.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 1; i <= MAX_NOTATION; i++) {
            final int value = i;
            ImageView star = new ImageView(getActivity());
            star.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (synchronizing) {
                        return;
                    }
                    // A tap on the current notation clears it.
                    Integer current = encounter.getNotation();
                    // Example: with notation 3, tapping the third star sets 0 and tapping the
                    // fifth sets 5; while synchronising, the tap was ignored above.
                    encounter.setNotation(current != null && current == value ? 0 : value);
                    updateStars();
                    setSaving(true);
                }
            });
            notationContainer.addView(star);
        }
        updateStars();
    }

    private void updateStars() {
        // Null counts as 0; with notation 3 the first three stars are filled and the other two are
        // empty.
        int notation = encounter.getNotation() == null ? 0 : encounter.getNotation();
        for (int i = 0; i < notationContainer.getChildCount(); i++) {
            ((ImageView) notationContainer.getChildAt(i)).setImageResource(
                    i < notation ? R.drawable.ic_action_star_10_holo_dark : R.drawable.ic_action_star_0_holo_dark);
        }
    }

    public LeadsManager getManager() {
        return getModel();
    }

    public LeadsSettings getSettings() {
        return getModel().getSettings();
    }

    public LeadsQRCode getQRCode() {
        return getModel().getQRCode();
    }

    public boolean isSaving() {
        return saving;
    }

    public void setSaving(boolean saving) {
        // The menu is rebuilt only on a change, which adds or removes the save item in
        // onCreateOptionsMenu.
        if (this.saving != saving) {
            this.saving = saving;
            if (getActivity() != null) {
                getActivity().invalidateOptionsMenu();
            }
        }
    }

    /**
     * The edits are saved: the pending save is over and the registered screen is told.
     */
    protected void notifyCallback() {
        setSaving(false);
        if (callback != null) {
            callback.onFinished();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (saving) {
            // Added at runtime only while edits are pending, and shown as an action so it stays
            // visible.
            MenuItem item = menu.add(0, R.id.menu_save, 0, R.string.save);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_save) {
            // Consumed here; other items go to the base class.
            saveValues();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onPause() {
        // Leaving the screen keeps the edits, unless it is left for another application.
        if (resumed && saving && encounter != null) {
            saveValues();
        }
        super.onPause();
    }
}
