/*
 * Shows one lead encounter as a form built from QR code field definitions, plus comment rows and
 * checkable qualifier rows. Each row's view tag is the key that later reads use: saveValues walks
 * the rows in order and writes visible values back into the encounter before saving it through the
 * model, and addToContacts turns the same rows into label and value pairs for a contact intent.
 * bindViews fills the fields and views that initViews, initListeners and initData then use. Edits
 * reach the base class through setSaving, and the static synchronizing flag forces every row
 * read-only.
 */
package com.alsadex.modules.leads;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import timber.log.Timber;

import com.alsadex.Application;
import com.alsadex.common.ui.views.layouts.LeadsCheckableLinearLayout;
import com.alsadex.goomeo.R;
import com.alsadex.models.LeadsEncounter;
import com.alsadex.models.LeadsQRCodeFields;
import com.alsadex.models.LeadsQualifierQualifiers;
import com.alsadex.models.LeadsSettings;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.IntentUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class LeadsDetailsFragment extends AbstractLeadsFragment {

    /**
     * Field definitions in display order; initViews inflates one row per entry in this order, so
     * the rows appear in the same sequence.
     */
    private List<LeadsQRCodeFields> qrCodeFields;
    /**
     * fieldsContainer holds one row per field, commentsContainer one row per comment and
     * qualifiersContainer one checkable row per qualifier; saveValues reads all three back.
     */
    private LinearLayout fieldsContainerLayout, fieldsContainer, commentsSection, commentsContainer, qualifiersSection, qualifiersContainer;
    private TextView commentsLabel, qualifiersLabel;

    /**
     * The encounter id goes into the arguments bundle, while the synchronizing flag is stored
     * separately.
     */
    public static LeadsDetailsFragment newInstance(String moduleId, String encounterId, boolean isSynchronizing) {
        LeadsDetailsFragment f = new LeadsDetailsFragment();
        Bundle args = LeadsBaseFragment.bundleWithEncounterId(moduleId, encounterId);
        f.setArguments(args);
        // synchronizing is assigned from a static method, so it is a static field: the last value
        // set applies to every instance and is read later by setFieldEditable.
        synchronizing = isSynchronizing;

        return f;
    }

    @Override
    protected void bindViews(View v) {
        super.bindViews(v);

        // Used by isFieldVisible as one of three ways a non-tracker field can be shown.
        loaded = LeadsSettings.getLeadsIsOnline();

        Bundle args = getArguments();
        // The list passed to sortByOrderDisplay is the same list that initViews iterates.
        qrCodeFields = getQRCode().getFields();
        getQRCode().sortByOrderDisplay(qrCodeFields);

        // encounterKey is replaced only when the argument is present; otherwise it keeps whatever
        // value it already had.
        if (args.getString("bundle_encounter_id") != null) {
            encounterKey = args.getString("bundle_encounter_id");
        }

        encounter = getModel().getEncounterById(encounterKey);

        fieldsContainerLayout = (LinearLayout) v.findViewById(R.id.linearlayout_fields_container);
        fieldsContainer = (LinearLayout) v.findViewById(R.id.container_fields);

        commentsSection = (LinearLayout) v.findViewById(R.id.comments_section);
        commentsLabel = (TextView) v.findViewById(R.id.leads_comments);
        commentsContainer = (LinearLayout) v.findViewById(R.id.container_comments);

        qualifiersSection = (LinearLayout) v.findViewById(R.id.qualifiers_section);
        qualifiersLabel = (TextView) v.findViewById(R.id.leads_qualifiers);
        qualifiersContainer = (LinearLayout) v.findViewById(R.id.container_qualifiers);

        shareContactView = (TextView) v.findViewById(R.id.button_add_to_contact);
        notationContainer = (LinearLayout) v.findViewById(R.id.linearlayout_stars);
        notationLayout = (LinearLayout) v.findViewById(R.id.linearlayout_notation_container);

    }

    @Override
    protected void initViews() {
        // Runs after bindViews, because it needs qrCodeFields and encounter.
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        for (LeadsQRCodeFields field : qrCodeFields) {
            LinearLayout view;
            String key = field.getType();
            // A non-empty list id picks the spinner layout, but the type "section" is checked
            // first and wins even when a list id is set.
            boolean isList = !TextUtils.isEmpty(field.getList_id());
            if (key.equals("section")) {
                view = (LinearLayout) inflater.inflate(R.layout.leads_details_list_section, null, false);
            } else if (isList) {
                view = (LinearLayout) inflater.inflate(R.layout.leads_details_list_item_list, null, false);
            } else {
                view = (LinearLayout) inflater.inflate(R.layout.leads_details_list_item_edittext, null, false);
            }
            // List rows skip this block, so their input type and link icon are never set here.
            if (!isList) {
                EditText editText = getEditText(view);
                ImageView iconView = getIconView(view);
                if (key.equals("address")
                        || key.equals("address1")
                        || key.equals("address2")
                        || key.equals("elected_id")
                        || key.equals("entity_type")) {
                    // We keep those on multiline
                    editText.setTextAppearance(getActivity(), R.style.LeadsDetails_EditText_Field_Vertical_MultiLine);
                } else if (key.equals("email")
                        || key.equals("email_ce")
                        || key.equals("elected_email")) {
                    // Those can only be on one line and might contain a @ symbol
                    editText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                } else if (key.equals("phone")
                        || key.equals("phone_mobile")
                        || key.equals("phone_ce")
                        || key.equals("phone_fax")
                        || key.equals("fax_ce")) {
                    // Those should be a phone number
                    editText.setInputType(InputType.TYPE_CLASS_PHONE);
                } else if (key.equals("website")) {
                    editText.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
                    // The icon shows only when the stored value is already a valid URL.
                    // FieldTextWatcher updates it later as the user types.
                    setLinkIcon(iconView, encounter.getData(key), getLinkIconRes("website"));
                } else if (key.equals("social_twitter")) {
                    editText.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
                    setLinkIcon(iconView, encounter.getData(key), getLinkIconRes("social_twitter"));
                } else if (key.equals("social_linkedin")) {
                    editText.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
                    setLinkIcon(iconView, encounter.getData(key), getLinkIconRes("social_linkedin"));
                } else if (key.equals("social_facebook")) {
                    editText.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
                    setLinkIcon(iconView, encounter.getData(key), getLinkIconRes("social_facebook"));
                }
            }

            // addFieldView checks the type again to tag the row and fill it, then appends it to
            // fieldsContainer.
            addFieldView(view, encounter.getData(key), field, isList);
        }
    }

    @Override
    protected void addToContacts() {
        // Without an encounter there is nothing to export, so no intent is started.
        if (this.encounter == null) {
            Timber.d(new RuntimeException(), "Cannot find leads encounter");

            return;
        }

        // The map is keyed by row tag, so if two rows share a type, the later row's entry replaces
        // the earlier one.
        HashMap<String, FieldEntry> fields = new HashMap<String, FieldEntry>();
        for (int i = 0; i < fieldsContainer.getChildCount(); i++) {
            LinearLayout fieldView = (LinearLayout) fieldsContainer.getChildAt(i);
            String key = String.valueOf(fieldView.getTag());
            if (!key.equals("section")) {
                // An empty label or value becomes "", so FieldEntry never holds a null taken from
                // the view text.
                fields.put(key, new FieldEntry(TextUtils.isEmpty(getLabelView(fieldView).getText()) ? "" : getLabelView(fieldView).getText().toString(), TextUtils.isEmpty(getEditText(fieldView).getText()) ? "" : getEditText(fieldView).getText().toString()));
            }
        }

        ArrayList<String> comments = new ArrayList<String>();
        // Each comment is numbered by its row position, not by how many comments are filled. If
        // only rows 1 and 3 hold text, the entries carry 1 and 3.
        for (int i = 0; i < commentsContainer.getChildCount(); i++) {
            LinearLayout fieldView = (LinearLayout) commentsContainer.getChildAt(i);
            String commentI = getEditText(fieldView).getText().toString();
            if (!TextUtils.isEmpty(commentI)) {
                commentI = String.format(getString(R.string.comment_x), i + 1) + " : " + commentI;
                comments.add(commentI);
            }
        }

        Intent intent = IntentUtils.buildLeadContactIntent(fields, comments);
        // Cleared before leaving for another activity, as LinkClickListener also does before
        // opening a URL.
        resumed = false;

        startActivity(intent);
    }

    /**
     * One label and value pair per form row, handed to IntentUtils.buildLeadContactIntent.
     */
    public static class FieldEntry {
        public String label, value;

        public FieldEntry(String label, String value) {
            this.label = label;
            this.value = value;
        }
    }

	/**
	 * The next three overrides only delegate to the base class.
	 */
	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

    @Override
    protected void initListeners() {
        // There are always exactly five stored comment slots, so getSettings().getComments() must
        // not exceed five or comments.get(i) below throws.
        String[] commentsSplit = new String[]{encounter.getComment1(), encounter.getComment2(), encounter.getComment3(), encounter.getComment4(), encounter.getComment5()};
        List<String> comments = Arrays.asList(commentsSplit);

        // With zero comments no rows are inflated, so saveValues and addToContacts find an empty
        // commentsContainer.
        if (getSettings().getComments() == 0) {
            commentsSection.setVisibility(View.GONE);
        } else {
            // Clearing first keeps repeated calls from stacking duplicate comment rows.
            commentsContainer.removeAllViews();

            LayoutInflater inflater = LayoutInflater.from(getActivity());

            for (int i = 0; i < getSettings().getComments(); i++) {
                LinearLayout fieldView = (LinearLayout) inflater.inflate(R.layout.leads_details_list_item_edittext, null, false);
                // Tags run "comment1", "comment2" and so on, and saveValues uses them as the data
                // keys for the encounter.
                fieldView.setTag("comment" + (i + 1));
                getLabelView(fieldView).setVisibility(View.GONE);
                EditText editText = getEditText(fieldView);
                editText.setText(comments.get(i));
                editText.setHint(R.string.comment_hint);

                // Comment rows are always displayed and editable unless synchronizing, which
                // setFieldEditable checks.
                setCommentVisible(fieldView, true, true);

                commentsContainer.addView(fieldView);
            }
        }
    }

    @Override
    protected void initData() {
        // Cleared so that a repeat call rebuilds the list instead of appending to it.
        qualifiersContainer.removeAllViews();

        // Every qualifier in the event session is loaded, without filtering.
        List<LeadsQualifierQualifiers> qualifiers = Application.getInstance().getSession(getEventId()).getLeadsQualifierQualifiersDao().queryBuilder().build().list();

        // The section is hidden, and the loop below then adds nothing.
        if (qualifiers.size() == 0) {
            qualifiersSection.setVisibility(View.GONE);
        }

        for (int i = 0; i < qualifiers.size(); i++) {
            LeadsQualifierQualifiers item = qualifiers.get(i);

            LeadsCheckableLinearLayout qualifierView = (LeadsCheckableLinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.leads_include_checkable_linearlayout, qualifiersContainer, false);
            TextView qualifierTextView = (TextView) qualifierView.findViewById(R.id.checkable_linearlayout_text);

            qualifierTextView.setText(item.getValue());
            if (encounter.getQualifiersId() != null) {
                // The stored value joins qualifier ids with groupSeparator, which split treats as
                // a regular expression. A value of ids 3 and 7 checks only the qualifiers whose id
                // text equals "3" or "7".
                String[] qualifiersId = encounter.getQualifiersId().split(groupSeparator);
                for (String qual : qualifiersId) {
                    if (qual.equals(String.valueOf(item.get_id()))) {
                        qualifierView.setChecked(true);
                        break;
                    }
                }
            }

            // Tag format: "<qualifier id>_<checked>"
            qualifierView.setTag(item.get_id() + "_" + String.valueOf(qualifierView.isChecked()));
            // checkClickListener comes from the base class and handles toggling.
            qualifierView.setOnClickListener(checkClickListener);

            qualifiersContainer.addView(qualifierView);
        }
    }

    /**
     * Section rows get their display order appended to the tag, for example "section2", so several
     * sections have distinct tags. Other rows are tagged with the bare field type.
     */
    public void addFieldView(LinearLayout fieldView, String data, LeadsQRCodeFields field, boolean isList) {
        if (field.getType().equals("section")) {
            fieldView.setTag(field.getType() + field.getOrderDisplay());
            applyFieldDisplay(fieldView, field);
        } else if (isList) {
            fieldView.setTag(field.getType());
            setupListField(fieldView, data, field);
        } else {
            fieldView.setTag(field.getType());
            setupFieldValue(fieldView, data, field);
        }

        fieldsContainer.addView(fieldView);
    }

    public void applyFieldDisplay(LinearLayout fieldView, LeadsQRCodeFields field) {
        // A null isDisplayed counts as hidden through orFalseIfNull.
        if (BooleanUtils.orFalseIfNull(field.getIsDisplayed())) {
            fieldView.setVisibility(View.VISIBLE);
            // An empty label keeps whatever text the inflated layout already has.
            if (!TextUtils.isEmpty(field.getLabel())) {
                getLabelView(fieldView).setText(field.getLabel());
            }
        } else {
            fieldView.setVisibility(View.GONE);
        }
    }

    public void setCommentVisible(LinearLayout fieldView, boolean isDisplayed, boolean isEditable) {
        if (isDisplayed) {
            fieldView.setVisibility(View.VISIBLE);

            setFieldEditable(fieldView, isEditable);
        } else {
            fieldView.setVisibility(View.GONE);
        }
    }

    /**
     * Whether the row shows at all is decided by isFieldVisible. The text is then set in a posted
     * runnable on the view's message queue.
     */
    public void setupTextField(final LinearLayout fieldView, final String data, String type, String label, boolean isDisplayed, final boolean isEditable, boolean showInQRCode) {
        final TextView fieldLabel = getLabelView(fieldView);
        final EditText editText = getEditText(fieldView);

        if (!isFieldVisible(data, type, isDisplayed, isEditable, showInQRCode)) {
            fieldView.setVisibility(View.GONE);
        } else {
            fieldView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(label)) {
                fieldLabel.setText(label);
            }
            // setText runs before setFieldEditable attaches the FieldTextWatcher, so filling in
            // the stored value does not mark the form as changed.
            editText.post(new Runnable() {
                @Override
                public void run() {
                    editText.setText(data != null ? data : "");
                    setFieldEditable(fieldView, isEditable);
                }
            });
        }
    }

    public void setupFieldValue(final LinearLayout fieldView, final String data, LeadsQRCodeFields field) {
        setupTextField(fieldView, data, field.getType(), field.getLabel(), field.getIsDisplayed(), field.getIsEditable(), field.getIsInQrcode());
    }

    /**
     * If the inflated layout has no spinner, the row is left as inflated with no label, value or
     * visibility change, though addFieldView still adds it.
     */
    public void setupListField(final LinearLayout fieldView, final String data, final LeadsQRCodeFields field) {
        final TextView labelView = getLabelView(fieldView);
        final Spinner spinner = getSpinner(fieldView);
        final EditText editText = getEditText(fieldView);

        if (spinner != null) {

            if (!isFieldVisible(data, field.getType(), field.getIsDisplayed(), field.getIsEditable(), field.getIsInQrcode())) {
                fieldView.setVisibility(View.GONE);
            } else {
                fieldView.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(field.getLabel())) {
                    labelView.setText(field.getLabel());
                }
                final FrameLayout fieldValues = (FrameLayout) fieldView.findViewById(R.id.field_list_container);

                // The spinner is filled with the list's sorted elements, and data is the stored
                // key.
                setupSpinner(spinner, getModel().getSortedElementsByKey(field.getList_id()), data);
                // The selection listener is attached in a later posted runnable, not directly
                // after setupSpinner. Once attached, any selection refreshes the text from the
                // stored data and calls setSaving(true).
                spinner.post(new Runnable() {
                    @Override
                    public void run() {
                        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                editText.setText(data != null ? getModel().getQRCodeFieldValue(field.getType(), data) : "");

                                setSaving(true);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                                // Do nothing
                            }
                        });
                    }
                });
                // The text shows the display value for the stored key and is always made
                // read-only, whatever the field's editable flag.
                editText.post(new Runnable() {
                    @Override
                    public void run() {
                        editText.setText(data != null ? getModel().getQRCodeFieldValue(field.getType(), data) : "");

                        setFieldEditable(fieldView, false);
                    }
                });

                // Editable list fields show the spinner container and hide the text, while
                // read-only ones do the reverse.
                if (field.getIsEditable()) {
                    editText.setVisibility(View.GONE);
                    fieldValues.setVisibility(View.VISIBLE);
                } else {
                    fieldValues.setVisibility(View.GONE);
                    editText.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    /**
     * Checks run in order. Not displayed means hidden. Trackers are always shown. Otherwise the
     * field needs showInQRCode, isEditable or loaded, and a non-editable field also needs data.
     * Example: displayed, not in QR code, not editable, loaded true and data "" is hidden at the
     * last check; the same with data "Paris" is shown.
     */
    private boolean isFieldVisible(String data, String type, boolean isDisplayed, boolean isEditable, boolean showInQRCode) {
        boolean isVisible;

        if (!isDisplayed) {
            return false;
        }

        if ("name_tracker".equals(type) || "city_tracker".equals(type)) {
            return true;
        }

        isVisible = showInQRCode || isEditable || loaded;

        if (!isVisible) {
            return false;
        }

        if (TextUtils.isEmpty(data) && !isEditable) {//empty value, and not editable -> hide
            return false;
        }

        return true;
    }

    public void setFieldEditable(LinearLayout fieldView, boolean editable) {

        // getActivity() is needed for the drawable below, so nothing changes when the fragment is
        // not attached.
        if (!isAdded()) {
            return;
        }

        EditText view = getEditText(fieldView);
        // While synchronizing, every row takes the read-only branch even if it is editable.
        if (editable && !synchronizing) {
            // setBackground only exists from Jelly Bean onward, so older versions use
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), androidx.appcompat.R.drawable.abc_edit_text_material));
            } else {
                view.setBackground(ContextCompat.getDrawable(getActivity(), androidx.appcompat.R.drawable.abc_edit_text_material));
            }
            view.setTextColor(Color.parseColor("#000000"));

            // Each call on an editable row adds one more watcher, keyed by the row tag, and none
            // are removed here.
            view.addTextChangedListener(new FieldTextWatcher(String.valueOf(fieldView.getTag()), getIconView(fieldView)));
        } else {
            // Read-only rows get a white background, grey text, and cannot be clicked or focused.
            view.setBackgroundColor(Color.parseColor("#ffffff"));
            view.setTextColor(Color.parseColor("#757575"));
            view.setClickable(false);
            view.setFocusable(false);
        }
    }

    @Override
    protected void saveValues() {
        // Marks the action as pending before the work starts; pendingAction is handled by the base
        // class.
        pendingAction = PendingAction.SAVE_VALUES;
        LinearLayout fieldView;

        // The encounter is read again by key, and the changes go onto this copy before it is
        // saved.
        LeadsEncounter newEncounter = getModel().getEncounterById(encounterKey);

        for (int i = 0; i < fieldsContainer.getChildCount(); i++) {
            fieldView = (LinearLayout) fieldsContainer.getChildAt(i);
            String data = "";

            Spinner spinner = getSpinner(fieldView);
            // Spinner rows store the adapter key of the selected item, not the text shown, so the
            // saved data matches what getQRCodeFieldValue expects.
            if (spinner != null && spinner.getAdapter() != null) {
                data = ((LeadsBaseFragment.KeyedListAdapter) spinner.getAdapter()).getKeyAt(spinner.getSelectedItemPosition());
            } else {
                data = TextUtils.isEmpty(getEditText(fieldView).getText()) ? "" : getEditText(fieldView).getText().toString();
            }

            // Hidden rows are skipped, so their stored values stay as they were.
            if (fieldView.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(String.valueOf(fieldView.getTag()))) {
                newEncounter.setData(String.valueOf(fieldView.getTag()), data);
            }
        }

        for (int i = 0; i < commentsContainer.getChildCount(); i++) {
            fieldView = (LinearLayout) commentsContainer.getChildAt(i);
            String comment = TextUtils.isEmpty(getEditText(fieldView).getText()) ? "" : getEditText(fieldView).getText().toString();

            // Comments are written under their "commentN" tags, with empty text saved as "".
            if (fieldView.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(String.valueOf(fieldView.getTag()))) {
                newEncounter.setData(String.valueOf(fieldView.getTag()), comment);
            }
        }

        LeadsCheckableLinearLayout qualifierView;
        ArrayList<String> qualifierArray = new ArrayList<String>();

        for (int i = 0; i < qualifiersContainer.getChildCount(); i++) {
            qualifierView = (LeadsCheckableLinearLayout) qualifiersContainer.getChildAt(i);
            // Takes the id before the first underscore, so "12_true" gives "12". The tag is then
            // rewritten with the current checked state.
            String qualifierId = ((String) qualifierView.getTag()).split("_")[0];
            qualifierView.setTag(qualifierId + "_" + String.valueOf(qualifierView.isChecked()));

            getModel().refreshQualifiers(qualifierId);
            if (qualifierView.isChecked()) {
                qualifierArray.add(qualifierId);
            }
        }
        // Only checked qualifiers are stored, in row order.
        newEncounter.setQualifiersIdArray(qualifierArray);

        // Notation and trackers have no rows here, so they are copied across from the fragment's
        // encounter.
        newEncounter.setNotation(encounter.getNotation());
        newEncounter.setTracker(encounter.getTracker());
        newEncounter.setCity_tracker(encounter.getCity_tracker());

        // The saved encounter is marked as not synchronized.
        newEncounter.setIsSynchronized(false);

        getModel().saveEncounter(newEncounter);

        notifyCallback();
    }

    /**
     * One watcher is created for each editable row in setFieldEditable. previousText holds the
     * text from just before each change.
     */
    public class FieldTextWatcher implements TextWatcher {

        String previousText = "";
        String fieldKey;
        ImageView iconView;

        public FieldTextWatcher(String fieldKey, ImageView iconView) {
            this.fieldKey = fieldKey;
            this.iconView = iconView;
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            previousText = String.valueOf(s);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int count, int after) {
            // setSaving(true) fires only when not already saving, the text really differs, and the
            // old and new text are not both empty. For example, "a" to "ab" fires it, and "" to ""
            // does not.
            if (!isSaving() && !String.valueOf(s).equals(previousText) && !(TextUtils.isEmpty(s) && TextUtils.isEmpty(previousText))) {
                setSaving(true);
                previousText = "";
            }
            // The link icon is refreshed on every change; keys with no icon resource hide it.
            setLinkIcon(iconView, String.valueOf(s), getLinkIconRes(this.fieldKey));
        }
    }

    /**
     * The view getters return a new detached view when the id is missing, so callers never get
     * null; text read from that view is empty, and changes to it are not shown.
     */
    private TextView getLabelView(LinearLayout field) {
        return (field.findViewById(R.id.field_label) instanceof TextView ? (TextView) field.findViewById(R.id.field_label) : new TextView(getActivity()));
    }

    private ImageView getIconView(LinearLayout field) {
        return (field.findViewById(R.id.field_icon) instanceof ImageView ? (ImageView) field.findViewById(R.id.field_icon) : new ImageView(getActivity()));
    }

    private EditText getEditText(LinearLayout field) {
        return (field.findViewById(R.id.field_data) instanceof EditText ? (EditText) field.findViewById(R.id.field_data) : new EditText(getActivity()));
    }

    /**
     * Unlike the other getters, this returns null when there is no spinner, and callers check for
     * that.
     */
    private Spinner getSpinner(LinearLayout field) {
        return (Spinner) (field.findViewById(R.id.field_list_data) instanceof Spinner ? field.findViewById(R.id.field_list_data) : null);
    }

    private void setLinkIcon(ImageView iconView, String url, Integer iconRes) {
        // URLUtil.isValidUrl needs a scheme prefix, so a bare host name hides the icon.
        if (URLUtil.isValidUrl(url) && iconRes != null) {
            iconView.setImageDrawable(ContextCompat.getDrawable(getActivity(), iconRes));
            iconView.setVisibility(View.VISIBLE);
            // Each valid value installs a new listener holding that exact URL.
            iconView.setOnClickListener(new LinkClickListener(url));
        } else {
            iconView.setVisibility(View.GONE);
        }
    }

    private class LinkClickListener implements View.OnClickListener {

        private String url;

        public LinkClickListener(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View v) {
            // The URL is checked again before opening, and resumed is cleared because another
            // screen takes over.
            if (!TextUtils.isEmpty(this.url) && URLUtil.isValidUrl(this.url)) {
                resumed = false;
                IntentUtils.openUrl(getActivity(), getEventId(), url);
            }
        }
    }

    /**
     * Keys other than these four get null, and setLinkIcon then hides the icon.
     */
    private Integer getLinkIconRes(String fieldKey) {
        switch (fieldKey) {
            case "website":
                return R.drawable.ic_action_globe_holo_light;
            case "social_twitter":
                return R.drawable.ic_action_twitter_holo_light;
            case "social_linkedin":
                return R.drawable.ic_action_linkedin_holo_light;
            case "social_facebook":
                return R.drawable.ic_action_facebook_holo_light;
        }

        return null;
    }

    /**
     * The base class inflates this layout, which holds the containers found in bindViews.
     */
    @Override
    public int getLayoutId() {
        return R.layout.leads_custom_details_layout;
    }

}
