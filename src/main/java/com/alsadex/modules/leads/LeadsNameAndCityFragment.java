/*
 * Shows only the prompts its arguments ask for, an id field and a city spinner, each coloured from
 * the leads module settings. Validating checks each shown prompt in turn. It stores the trimmed id
 * as the tracker and the chosen city key as the city tracker, both under the profile account name.
 * It then asks LeadsFragmentFactory for the next leads screen and replaces this one. A missing
 * value stops validation at that prompt.
 */
package com.alsadex.modules.leads;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.alsadex.Application;
import com.alsadex.data.LeadsModule2;
import com.alsadex.goomeo.R;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.utils.ColorUtils;

/**
 * Asks the exhibitor's id (tracker) and the city of the day (city tracker) the leads settings
 * require, stores them for the profile account, then opens the leads module again.
 */
public class LeadsNameAndCityFragment extends LeadsBaseFragment {

    /**
     * Passed on unchanged to LeadsFragmentFactory once validation succeeds.
     */
    private static final String ARGS_FORCE_INTRO = "ARGS_FORCE_INTRO";
    private static final String ARGS_ASK_FOR_ID = "ARGS_ASK_FOR_ID";
    private static final String ARGS_ASK_FOR_CITY = "ARGS_ASK_FOR_CITY";

    private View idFrame, cityFrame;
    private TextView idLabel, cityLabel;
    private EditText idEdit;
    private Spinner citySpinner;

    public static Fragment newInstance(String moduleId, boolean forceIntro, boolean askForId, boolean askForCity) {
        LeadsNameAndCityFragment fragment = new LeadsNameAndCityFragment();
        Bundle args = bundleWithModuleId(moduleId);
        args.putBoolean(ARGS_FORCE_INTRO, forceIntro);
        args.putBoolean(ARGS_ASK_FOR_ID, askForId);
        args.putBoolean(ARGS_ASK_FOR_CITY, askForCity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.leads_fragment_name_city;
    }

    @Override
    protected void bindViews(View rootView) {
        super.bindViews(rootView);
        idFrame = rootView.findViewById(R.id.linearlayout_ask_for_id);
        idLabel = (TextView) rootView.findViewById(R.id.textview_ask_for_id);
        idEdit = (EditText) rootView.findViewById(R.id.edittext_ask_for_id);
        cityFrame = rootView.findViewById(R.id.linearlayout_select_city);
        cityLabel = (TextView) rootView.findViewById(R.id.textview_select_city);
        citySpinner = (Spinner) rootView.findViewById(R.id.spinner_select_city);
        Button validate = (Button) rootView.findViewById(R.id.button_validate);
        validate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validate();
            }
        });
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        LeadsModule2 module = getModel();
        // A GONE frame takes no space, so a screen asking only for the city shows just that
        // prompt.
        if (getArguments().getBoolean(ARGS_ASK_FOR_ID, false)) {
            idFrame.setVisibility(View.VISIBLE);
            idLabel.setText(module.getAskForIdName());
            // Background and text colours come from the module, with transparent and black given
            // as the defaults.
            idFrame.setBackgroundColor(ColorUtils.parseOpaqueColor(module.getAskForIdBgColor(), Color.TRANSPARENT));
            idLabel.setTextColor(ColorUtils.parseOpaqueColor(module.getAskForIdColor(), Color.BLACK));
        } else {
            idFrame.setVisibility(View.GONE);
        }
        if (getArguments().getBoolean(ARGS_ASK_FOR_CITY, false)) {
            cityFrame.setVisibility(View.VISIBLE);
            // Uses the city tracker text, or the tracker's name when that text is empty.
            cityLabel.setText(TextUtils.isEmpty(module.getCityTrackerText()) ? module.getCityTrackerName() : module.getCityTrackerText());
            cityFrame.setBackgroundColor(ColorUtils.parseOpaqueColor(module.getCityTrackerBgColor(), Color.TRANSPARENT));
            cityLabel.setTextColor(ColorUtils.parseOpaqueColor(module.getCityTrackerColor(), Color.BLACK));
            // validate casts the spinner's adapter to ThemedSpinnerAdapter, so this fill must set
            // one.
            fillCitySpinner(citySpinner);
        } else {
            cityFrame.setVisibility(View.GONE);
        }
    }

    private void validate() {
        Application app = Application.getInstance();
        // The account name is looked up for the application's current event, while the city
        // timestamp below is keyed by this screen's event id.
        String accountName = app.getProfileAccountName(app.getCurrentEventId());
        if (getArguments().getBoolean(ARGS_ASK_FOR_ID, false)) {
            // Trimmed, so a value of only spaces counts as empty.
            String tracker = idEdit.getText().toString().trim();
            if (TextUtils.isEmpty(tracker)) {
                idEdit.setError(getString(R.string.required_field));
                // Nothing is stored when the id is missing, and the error shows on the field
                // itself.
                return;
            }
            app.setLeadsTracker(accountName, tracker);
        }
        if (getArguments().getBoolean(ARGS_ASK_FOR_CITY, false)) {
            // Reads the key, not the label. With no selection the position is -1, and getKeyAt
            // returns an empty string.
            String city = ((ThemedSpinnerAdapter) citySpinner.getAdapter()).getKeyAt(citySpinner.getSelectedItemPosition());
            if (TextUtils.isEmpty(city)) {
                Toast.makeText(getActivity(), R.string.required_field, Toast.LENGTH_SHORT).show();
                // The id, if it was asked for, is already stored at this point.
                return;
            }
            app.setLeadsCityTracker(accountName, city);
            // Records, per event, when the city was chosen.
            app.setLeadsCityTrackerTimestamp(getEventId(), System.currentTimeMillis());
        }
        Fragment fragment = LeadsFragmentFactory.createFragment(getActivity(), getEventId(), getModuleId(),
                getArguments().getBoolean(ARGS_FORCE_INTRO, false));
        // The factory picks the next leads screen, and a null result leaves this screen shown.
        if (fragment != null) {
            ((GEMainActivity) getActivity()).replaceFragment(fragment, "leads");
        }
    }
}
