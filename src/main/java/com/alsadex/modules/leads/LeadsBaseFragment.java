/*
 * Supplies the leads screens with a LeadsModule2 built from the event id and the module id kept in
 * the fragment arguments, together with a placeholder theme. The static bundle helpers and
 * withModuleId build those arguments, and onViewCreated then calls setupViews, which subclasses
 * override to bind their views. Spinners are filled through ThemedSpinnerAdapter, and a lead's
 * detail screen is opened in the host activity, with the save callback handed over through a
 * static field.
 */
package com.alsadex.modules.leads;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.alsadex.Application;
import com.alsadex.button.theme.ButtonTheme;
import com.alsadex.button.theme.PlaceholderTile;
import com.alsadex.data.LeadsModule2;
import com.alsadex.models.LeadsEncounter;
import com.alsadex.models.ListElement;
import com.alsadex.modules.basic.BasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.utils.ColorUtils;

import java.util.List;

/**
 * Base of the leads screens: the leads module of the event named in the arguments, and the
 * helpers the screens share (city spinner, permissions, opening a lead).
 */
public abstract class LeadsBaseFragment extends BasicFragment<LeadsModule2, ButtonTheme> {

    public static final String ARGS_MODULE_ID = "bundle_module_id";
    public static final String ARGS_ENCOUNTER_ID = "bundle_encounter_id";

    /**
     * An adapter whose rows stand for keys of a list.
     */
    public interface KeyedListAdapter {
        String getKeyAt(int position);
    }

    public static Bundle bundleWithModuleId(String moduleId) {
        Bundle args = new Bundle();
        args.putString(ARGS_MODULE_ID, moduleId);
        return args;
    }

    public static Bundle bundleWithEncounterId(String moduleId, String encounterId) {
        // Starts from the module bundle so that a detail screen also knows its module.
        Bundle args = bundleWithModuleId(moduleId);
        args.putString(ARGS_ENCOUNTER_ID, encounterId);
        return args;
    }

    @SuppressWarnings("unchecked")
    public <T extends LeadsBaseFragment> T withModuleId(String moduleId) {
        // Replaces any earlier arguments, so an encounter id set before is dropped.
        setArguments(bundleWithModuleId(moduleId));
        // The unchecked cast lets a caller chain the call and get its own fragment type back.
        return (T) this;
    }

    public String getModuleId() {
        // Null without arguments, and then the model is built with a null module id.
        return getArguments() == null ? null : getArguments().getString(ARGS_MODULE_ID);
    }

    @Override
    protected LeadsModule2 createModel() {
        return new LeadsModule2(getEventId(), getModuleId());
    }

    @Override
    protected ButtonTheme createTheme() {
        return PlaceholderTile.getPlaceholderTile();
    }

    public LeadsModule2 getModule() {
        return getModel();
    }

    /**
     * Leads are synchronised with the event they were taken in.
     */
    public long getSyncId() {
        return getEventId();
    }

    public boolean isVCardType() {
        return getModel().isVCardQRCode();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views exist only from here on, so setupViews runs after the base class has finished.
        setupViews();
    }

    protected void setupViews() {
    }

    public void refresh() {
    }

    protected void onSynchronized() {
        refresh();
    }

    /**
     * The leads settings carry no disclaimer text, so there is never one to show.
     */
    protected boolean showDisclaimerIfNeeded() {
        return false;
    }

    protected void onDisclaimerAccepted() {
    }

    /**
     * Fills the spinner with the cities of the city tracker list and selects the one stored for
     * the profile account.
     */
    protected void fillCitySpinner(Spinner spinner) {
        LeadsModule2 module = getModel();
        // An empty colour gives null, which leaves the adapter's own text colour.
        Integer textColor = TextUtils.isEmpty(module.getCityTrackerColor()) ? null
                : ColorUtils.parseOpaqueColor(module.getCityTrackerColor(), 0);
        ThemedSpinnerAdapter adapter = new ThemedSpinnerAdapter(getActivity(), module.getSortedElementsByValue(), textColor);
        spinner.setAdapter(adapter);
        // The stored city is looked up for the profile account of the application's current event,
        // not of this fragment's event id.
        String accountName = Application.getInstance().getProfileAccountName(Application.getInstance().getCurrentEventId());
        int position = adapter.getPositionOfKey(Application.getInstance().getLeadsCityTracker(accountName));
        // A negative position, when the key is not in the list, keeps the spinner's default
        // selection.
        if (position >= 0) {
            spinner.setSelection(position);
        }
    }

    /**
     * Shows the elements of a list in the spinner and selects the one with the given key.
     */
    protected void setupSpinner(Spinner spinner, List<ListElement> elements, String selectedKey) {
        ThemedSpinnerAdapter adapter = new ThemedSpinnerAdapter(getActivity(), elements, null);
        spinner.setAdapter(adapter);
        int position = adapter.getPositionOfKey(selectedKey);
        // As in fillCitySpinner, a key that is not in the list leaves the default selection.
        if (position >= 0) {
            spinner.setSelection(position);
        }
    }

    /**
     * Opens the details of the lead stored under the given id, as a vCard or as a badge lead.
     */
    protected void openLeadDetailsWithOptions(String encounterId, boolean isVCard, boolean synchronizing, AbstractLeadsFragment.Callback2 callback) {
        LeadsEncounter encounter = getModel().findEncounter(encounterId);
        if (encounter == null) {
            // An unknown id opens nothing and leaves the static callback unchanged.
            return;
        }
        // Shared through a static field, so only the callback of the latest opened detail screen
        // is kept.
        AbstractLeadsFragment.callback = callback;
        Fragment fragment = isVCard
                ? LeadsVcardDetailsFragment.newInstance(getModuleId(), encounter.getId(), synchronizing)
                : LeadsDetailsFragment.newInstance(getModuleId(), encounter.getId(), synchronizing);
        ((GEMainActivity) getActivity()).addFragment(fragment, "fragment_lead_details");
    }
}
