/*
 * Shows one lead encounter as an editable contact card and writes the edits back to it. bindViews
 * reads the encounter key from the arguments, loads the encounter through the manager and finds
 * every field row; the other hooks depend on the views and encounter it sets. initViews fills the
 * identity, address, phone and email rows, initListeners fills the comment rows, and initData
 * builds the qualifier checkboxes. Each editable field registers this fragment as its TextWatcher,
 * which raises the saving flag on a real edit. saveValues packs the rows back into the encounter's
 * encoded strings and saves it; addToContacts sends the same values to a contact intent.
 */
package com.alsadex.modules.leads;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alsadex.Application;
import com.alsadex.common.ui.views.layouts.LeadsCheckableLinearLayout;
import com.alsadex.goomeo.R;
import com.alsadex.models.LeadsEncounter;
import com.alsadex.models.LeadsQualifierQualifiers;
import com.alsadex.models.LeadsSettings;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.IntentUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LeadsVcardDetailsFragment extends AbstractLeadsFragment implements TextWatcher {

    /**
     * Each row layout holds a label at child 0 and its EditText at child 1, which is what
     * getValueEdit and updateBadgeDate rely on.
     */
    private LinearLayout badgeDateLayout;
    /**
     * Section containers keep a header at child 0; showSectionIfChildVisible shows it once any row
     * below it is visible.
     */
    private LinearLayout identityContainer;
    private TextView identityView;
    private LinearLayout lastNameLayout;
    private LinearLayout firstNameLayout;
    private LinearLayout functionLayout;
    private LinearLayout companyLayout;
    private LinearLayout cityLayout;
    private LinearLayout countryLayout;
    private LinearLayout regionLayout;
    private LinearLayout addressContainer;
    private TextView addressView;
    private LinearLayout addressLayout;
    private LinearLayout addressExtra1Layout;
    private LinearLayout addressExtra2Layout;
    private LinearLayout phoneContainer;
    private TextView phonesView;
    private LinearLayout mobilePhoneLayout;
    private LinearLayout normalPhoneLayout;
    private LinearLayout extraPhone1Layout;
    private LinearLayout extraPhone2Layout;
    private LinearLayout emailContainer;
    private TextView emailsView;
    private LinearLayout emailLayout;
    private LinearLayout emailExtra1Layout;
    private LinearLayout emailExtra2Layout;
    private TextView commentsView;
    private LinearLayout commentLayout1;
    private LinearLayout commentLayout2;
    private LinearLayout commentLayout3;
    private LinearLayout commentLayout4;
    private LinearLayout commentLayout5;
    private TextView qualifiersView;
    private LinearLayout qualifiersContainer;

    /**
     * Number of comment rows in the layout, and the upper bound of the loop in initListeners
     * whatever the settings ask for.
     */
    protected final int maxComments = 5;

    /**
     * Keys parsed from the stored entries, one per slot. saveValues writes them back in front of
     * each value so that editing a value keeps its key.
     */
    String[] addressKeys;
    String[] phoneKeys;
    String[] mailKeys;

    /**
     * Text of the field just before the current change, set in beforeTextChanged and compared in
     * onTextChanged.
     */
    String previousText;

    /**
     * Each key array has three slots to match the three rows of its section. Slots start as empty
     * strings, so a slot with no loaded entry is saved with an empty key.
     */
    public LeadsVcardDetailsFragment() {
        addressKeys = new String[]{"", "", ""};
        phoneKeys = new String[]{"", "", ""};
        mailKeys = new String[]{"", "", ""};

        previousText = "";
    }

    /**
     * The synchronizing flag is set directly on the new fragment; setEditMode reads it, and while
     * it is true every field is shown read-only.
     */
    public static LeadsVcardDetailsFragment newInstance(String moduleId, String encounterKey, boolean synchronizing) {
        LeadsVcardDetailsFragment fragment = new LeadsVcardDetailsFragment();
        fragment.setArguments(LeadsBaseFragment.bundleWithEncounterId(moduleId, encounterKey));
        fragment.synchronizing = synchronizing;
        return fragment;
    }

    @Override
    protected void bindViews(View rootView) {
        super.bindViews(rootView);

        // Online state comes from the global leads settings, not from the arguments.
        loaded = LeadsSettings.getLeadsIsOnline();
        Bundle bundle = getArguments();

        // The key is taken from the arguments only when present; otherwise the encounterKey
        // already held is used for the lookup below.
        if (bundle.getString("bundle_encounter_id") != null) {
            encounterKey = bundle.getString("bundle_encounter_id");
        }

        encounter = getManager().getEncounter(encounterKey);

        badgeDateLayout = (LinearLayout) rootView.findViewById(R.id.linear_layout_badge_date);

        identityContainer = (LinearLayout) rootView.findViewById(R.id.linear_layout_identity_container);
        identityView = (TextView) rootView.findViewById(R.id.leads_identity);
        lastNameLayout = (LinearLayout) rootView.findViewById(R.id.linear_layout_lastname);
        firstNameLayout = (LinearLayout) rootView.findViewById(R.id.linear_layout_firstname);
        functionLayout = (LinearLayout) rootView.findViewById(R.id.linear_layout_function);
        companyLayout = (LinearLayout) rootView.findViewById(R.id.linear_layout_company);
        cityLayout = (LinearLayout) rootView.findViewById(R.id.linear_layout_city);
        countryLayout = (LinearLayout) rootView.findViewById(R.id.linear_layout_country);
        regionLayout = (LinearLayout) rootView.findViewById(R.id.linear_layout_region);

        addressContainer = (LinearLayout) rootView.findViewById(R.id.linear_layout_address_container);
        addressView = (TextView) rootView.findViewById(R.id.leads_address);
        addressLayout = (LinearLayout) rootView.findViewById(R.id.linear_layout_address);
        addressExtra1Layout = (LinearLayout) rootView.findViewById(R.id.linear_layout_address_extra1);
        addressExtra2Layout = (LinearLayout) rootView.findViewById(R.id.linear_layout_address_extra2);

        phoneContainer = (LinearLayout) rootView.findViewById(R.id.linear_layout_phone_container);
        phonesView = (TextView) rootView.findViewById(R.id.leads_phones);
        mobilePhoneLayout = (LinearLayout) rootView.findViewById(R.id.linear_layout_phone_mobile);
        normalPhoneLayout = (LinearLayout) rootView.findViewById(R.id.linear_layout_phone_normal);
        extraPhone1Layout = (LinearLayout) rootView.findViewById(R.id.linear_layout_phone_extra1);
        extraPhone2Layout = (LinearLayout) rootView.findViewById(R.id.linear_layout_phone_extra2);

        emailContainer = (LinearLayout) rootView.findViewById(R.id.linear_layout_email_container);
        emailsView = (TextView) rootView.findViewById(R.id.leads_emails);
        emailLayout = (LinearLayout) rootView.findViewById(R.id.linear_layout_email);
        emailExtra1Layout = (LinearLayout) rootView.findViewById(R.id.linear_layout_email_extra1);
        emailExtra2Layout = (LinearLayout) rootView.findViewById(R.id.linear_layout_email_extra2);

        commentsView = (TextView) rootView.findViewById(R.id.leads_comments);
        commentLayout1 = (LinearLayout) rootView.findViewById(R.id.linear_layout_comment_1);
        commentLayout2 = (LinearLayout) rootView.findViewById(R.id.linear_layout_comment_2);
        commentLayout3 = (LinearLayout) rootView.findViewById(R.id.linear_layout_comment_3);
        commentLayout4 = (LinearLayout) rootView.findViewById(R.id.linear_layout_comment_4);
        commentLayout5 = (LinearLayout) rootView.findViewById(R.id.linear_layout_comment_5);

        qualifiersView = (TextView) rootView.findViewById(R.id.leads_qualifiers);
        qualifiersContainer = (LinearLayout) rootView.findViewById(R.id.container_qualifiers);

        notationContainer = (LinearLayout) rootView.findViewById(R.id.linearlayout_stars);
        notationLayout = (LinearLayout) rootView.findViewById(R.id.linearlayout_notation_container);

        // These rows are hidden before any data is bound. addToContacts still reads their
        // EditTexts, so they contribute whatever text they hold.
        setFieldVisible(lastNameLayout, false, false);
        setFieldVisible(cityLayout, false, false);
        setFieldVisible(countryLayout, false, false);
        setFieldVisible(regionLayout, false, false);
        setFieldVisible(mobilePhoneLayout, false, false);

        shareContactView = (TextView) rootView.findViewById(R.id.button_add_to_contact);
    }

    /**
     * The badge date is written after the base preparation, once badgeDateLayout and encounter
     * have been set by bindViews.
     */
    @Override
    protected void prepareView() {
        super.prepareView();
        updateBadgeDate();
    }

    @Override
    protected void initViews() {
        // Only non-empty values are written, so rows for missing values keep their bound state and
        // don't count toward showing a section header.
        if (!TextUtils.isEmpty(encounter.getName())) {
            setFieldText(firstNameLayout, encounter.getName(), true, true);
        }
        if (!TextUtils.isEmpty(encounter.getFunction())) {
            setFieldText(functionLayout, encounter.getFunction(), true, true);
        }
        if (!TextUtils.isEmpty(encounter.getCompany())) {
            setFieldText(companyLayout, encounter.getCompany(), true, true);
        }

        // Entries are stored as "key" + recordSeparator + "value", joined by groupSeparator
        if (!TextUtils.isEmpty(encounter.getAddress())) {
            // Example: "k1<rec>v1<grp>k2<rec>v2" splits into two entries. addressKeys becomes {k1,
            // k2, ""}, addressLayout shows v1, addressExtra1Layout shows v2 and the third row is
            // left untouched.
            String[] entries = encounter.getAddress().split(groupSeparator);
            for (int i = 0; i < entries.length; i++) {
                String[] keyAndValue = entries[i].split(recordSeparator);
                addressKeys[i] = keyAndValue[0];

                if (i == 0) {
                    setFieldText(addressLayout, keyAndValue[1], true, true);
                }
                if (i == 1) {
                    setFieldText(addressExtra1Layout, keyAndValue[1], true, true);
                }
                if (i == 2) {
                    setFieldText(addressExtra2Layout, keyAndValue[1], true, true);
                }
            }

        }

        // Phones follow the same key and value encoding as addresses. The first stored entry goes
        // to the normal phone row, because the mobile row was hidden in bindViews.
        if (!TextUtils.isEmpty(encounter.getPhone())) {
            String[] entries = encounter.getPhone().split(groupSeparator);
            for (int i = 0; i < entries.length; i++) {
                String[] keyAndValue = entries[i].split(recordSeparator);
                phoneKeys[i] = keyAndValue[0];
                if (i == 0) {
                    setFieldText(normalPhoneLayout, keyAndValue[1], true, true);
                }
                if (i == 1) {
                    setFieldText(extraPhone1Layout, keyAndValue[1], true, true);
                }
                if (i == 2) {
                    setFieldText(extraPhone2Layout, keyAndValue[1], true, true);
                }
            }
        }

        // Email entries are parsed the same way into mailKeys and the three email rows.
        if (!TextUtils.isEmpty(encounter.getMail())) {
            String[] entries = encounter.getMail().split(groupSeparator);
            for (int i = 0; i < entries.length; i++) {
                String[] keyAndValue = entries[i].split(recordSeparator);
                mailKeys[i] = keyAndValue[0];
                if (i == 0) {
                    setFieldText(emailLayout, keyAndValue[1], true, true);
                }
                if (i == 1) {
                    setFieldText(emailExtra1Layout, keyAndValue[1], true, true);
                }
                if (i == 2) {
                    setFieldText(emailExtra2Layout, keyAndValue[1], true, true);
                }
            }
        }

        // Headers are shown after all rows are filled, because the check looks at row visibility.
        // A section with no visible row keeps its header as the layout set it.
        showSectionIfChildVisible(identityContainer);
        showSectionIfChildVisible(addressContainer);
        showSectionIfChildVisible(phoneContainer);
        showSectionIfChildVisible(emailContainer);
    }

    @Override
    protected void addToContacts() {
        // Without an encounter there is nothing to export, so the method logs a warning with a
        // stack trace and starts no activity.
        if (encounter == null) {
            timber.log.Timber.w(new RuntimeException(), "Cannot find leads encounter");
            return;
        }

        // Joins first and last name with a space; with the last name row empty this leaves a
        // trailing space.
        String name = getValueEdit(firstNameLayout).getText() + " " + getValueEdit(lastNameLayout).getText();
        String company = getValueEdit(companyLayout).getText().toString();
        String job = getValueEdit(functionLayout).getText().toString();

        ArrayList<String> emailList = new ArrayList<String>();
        emailList.add(getValueEdit(emailLayout).getText().toString());
        emailList.add(getValueEdit(emailExtra1Layout).getText().toString());
        emailList.add(getValueEdit(emailExtra2Layout).getText().toString());
        String[] emails = emailList.toArray(new String[emailList.size()]);

        ArrayList<String> phoneList = new ArrayList<String>();
        // The mobile row is put first, so phones holds four entries in the order mobile, normal,
        // extra 1, extra 2; empty rows are passed as empty strings.
        phoneList.add(getValueEdit(mobilePhoneLayout).getText().toString());
        phoneList.add(getValueEdit(normalPhoneLayout).getText().toString());
        phoneList.add(getValueEdit(extraPhone1Layout).getText().toString());
        phoneList.add(getValueEdit(extraPhone2Layout).getText().toString());
        String[] phones = phoneList.toArray(new String[phoneList.size()]);

        ArrayList<String> addressList = new ArrayList<String>();
        addressList.add(getValueEdit(addressLayout).getText().toString());
        addressList.add(getValueEdit(addressExtra1Layout).getText().toString());
        addressList.add(getValueEdit(addressExtra2Layout).getText().toString());
        String[] addresses = addressList.toArray(new String[addressList.size()]);

        String city = getValueEdit(cityLayout).getText().toString();
        String country = getValueEdit(countryLayout).getText().toString();
        String region = getValueEdit(regionLayout).getText().toString();

        ArrayList<String> noteList = new ArrayList<String>();
        // Notes start with the badge value, followed by all five comment rows in order, including
        // rows hidden by the settings.
        noteList.add(encounter.getBadge());
        noteList.add(getValueEdit(commentLayout1).getText().toString());
        noteList.add(getValueEdit(commentLayout2).getText().toString());
        noteList.add(getValueEdit(commentLayout3).getText().toString());
        noteList.add(getValueEdit(commentLayout4).getText().toString());
        noteList.add(getValueEdit(commentLayout5).getText().toString());
        String[] notes = noteList.toArray(new String[noteList.size()]);

        startActivity(IntentUtils.buildContactIntentFromArrays(name, company,
                job, emails, phones, addresses, city, region, country, notes));
    }

    private void updateBadgeDate() {
        // Child 1 of the badge row is the value TextView. The date uses the default locale's
        // date-time format, and nothing is written when the scan date is null.
        if (encounter.getScan_date() != null) {
            ((TextView) badgeDateLayout.getChildAt(1)).setText(DateFormat.getDateTimeInstance().format(encounter.getScan_date()));
        }
    }

    @Override
    protected void initListeners() {
        // Both lists are indexed together, so comment i from the encounter goes into comment row
        // i.
        List<LinearLayout> commentLayouts = Arrays.asList(commentLayout1, commentLayout2, commentLayout3, commentLayout4, commentLayout5);
        List<String> comments = Arrays.asList(encounter.getComment1(), encounter.getComment2(), encounter.getComment3(),
                encounter.getComment4(), encounter.getComment5());
        for (int i = 0; i < maxComments; i++) {
            // Example: with a comments setting of 2, rows 1 and 2 are shown, editable and labelled
            // using i + 1, while rows 3 to 5 are hidden. A setting above 5 still shows only five
            // rows.
            if (i < getSettings().getComments().intValue()) {
                TextView label = getLabelView(commentLayouts.get(i));
                EditText edit = getValueEdit(commentLayouts.get(i));
                setFieldVisible(commentLayouts.get(i), true, true);
                edit.setText(comments.get(i));
                label.setText(getResources().getString(R.string.comment_x, i + 1));
            } else {
                setFieldVisible(commentLayouts.get(i), false, false);
            }
        }
        // With no comment rows enabled, the comments section title is hidden too.
        if (getSettings().getComments().intValue() == 0) {
            commentsView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {

        // Clearing first keeps repeated calls from stacking duplicate checkboxes.
        qualifiersContainer.removeAllViews();

        // Loads every qualifier stored in the event's session with no filter, so each one becomes
        // a checkbox.
        List<LeadsQualifierQualifiers> qualifiers = Application.getInstance().getSession(getEventId()).getLeadsQualifierQualifiersDao()
                .queryBuilder().build().list();
        // The title is only ever made visible here; an empty list leaves it as the layout set it.
        if (qualifiers.size() > 0) {
            qualifiersView.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < qualifiers.size(); i++) {
            LeadsQualifierQualifiers qualifier = qualifiers.get(i);
            LeadsCheckableLinearLayout qualifierView = (LeadsCheckableLinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.leads_include_checkable_linearlayout, qualifiersContainer, false);

            ((TextView) qualifierView.findViewById(R.id.checkable_linearlayout_text)).setText(qualifier.getValue());

            // Stored checked ids are joined by groupSeparator and compared as strings to each
            // qualifier id, so a qualifier with id 7 is checked when the stored list contains "7".
            if (encounter.getQualifiersId() != null) {
                String[] qualifierChecked = encounter.getQualifiersId().split(groupSeparator);

                for (String qc : qualifierChecked) {
                    if (qc.equals(String.valueOf(qualifier.get_id()))) {
                        qualifierView.setChecked(true);
                        break;
                    }
                }
            }

            // The tag holds "id_checked", for example "7_true". saveValues splits it on "_" to get
            // the id back and rewrites it with the current state.
            qualifierView.setTag(qualifier.get_id() + "_" + String.valueOf(qualifierView.isChecked()));

            qualifierView.setOnClickListener(checkClickListener);
            qualifiersContainer.addView(qualifierView);
        }
    }

    /**
     * Text and edit mode are applied in a posted Runnable, so they run later on the UI thread,
     * after the current work; the visibility change takes effect at once.
     */
    public void setFieldText(final LinearLayout layout, final String value, boolean visible, final boolean edit) {
        final EditText text = getValueEdit(layout);

        // When visible is false the row is only hidden; its text isn't set and edit mode isn't
        // applied.
        if (visible) {
            layout.setVisibility(View.VISIBLE);
            text.post(new Runnable() {
                @Override
                public void run() {
                    setEditMode(text, edit);
                    // A null value is written as an empty string.
                    text.setText(value == null ? "" : value);
                }
            });
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * Same as setFieldText but leaves the current text unchanged. Hiding a row ignores the edit
     * flag.
     */
    public void setFieldVisible(final LinearLayout layout, boolean visible, final boolean edit) {
        final EditText text = getValueEdit(layout);

        if (visible) {
            layout.setVisibility(View.VISIBLE);
            text.post(new Runnable() {
                @Override
                public void run() {
                    setEditMode(text, edit);
                }
            });
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * isAdded is checked because the posted call can run after the fragment has left its activity,
     * when getActivity and the drawable lookup need an attached host.
     */
    public void setEditMode(EditText text, boolean edit) {
        if (isAdded()) {
            // A field becomes editable only when edit is requested and no synchronization is
            // running. An editable field gets the standard edit-text background, black text and
            // this fragment as its TextWatcher.
            if (edit && !synchronizing) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    text.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), androidx.appcompat.R.drawable.abc_edit_text_material));
                } else {
                    text.setBackground(ContextCompat.getDrawable(getActivity(), androidx.appcompat.R.drawable.abc_edit_text_material));
                }
                text.setTextColor(Color.parseColor("#000000"));
                text.addTextChangedListener(this);
            } else {
                // A read-only field gets a white background and grey text and can't be clicked or
                // focused.
                text.setBackgroundColor(Color.parseColor("#ffffff"));
                text.setTextColor(Color.parseColor("#757575"));
                text.setClickable(false);
                text.setFocusable(false);
            }
        }
    }

    /**
     * Starts at index 1 because child 0 is the header. Example: a container holding a header, a
     * hidden row and a visible row shows its header when the loop reaches index 2.
     * Non-LinearLayout children are ignored.
     */
    public void showSectionIfChildVisible(LinearLayout parentLayout) {
        for (int i = 1; i < parentLayout.getChildCount(); i++) {
            if (parentLayout.getChildAt(i) instanceof LinearLayout && parentLayout.getChildAt(i).getVisibility() == View.VISIBLE) {
                parentLayout.getChildAt(0).setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * When the expected child isn't a TextView, a new detached TextView is returned, so callers
     * never get null.
     */
    private TextView getLabelView(LinearLayout root) {
        return root.getChildAt(1) instanceof TextView ? (TextView) root.getChildAt(0) : new TextView(getActivity());
    }

    /**
     * When child 1 isn't an EditText, a new detached EditText is returned. Reads then see empty
     * text and writes reach no visible view.
     */
    private EditText getValueEdit(LinearLayout root) {
        return root.getChildAt(1) instanceof EditText ? (EditText) root.getChildAt(1) : new EditText(getActivity());
    }

    @Override
    protected void saveValues() {
        // The pending action is recorded before the encounter is changed or saved.
        pendingAction = PendingAction.SAVE_VALUES;
        // This is the same object as encounter, so the setters below change the loaded encounter
        // directly.
        LeadsEncounter encounterToEdit = encounter;

        encounterToEdit.setFirstname(TextUtils.isEmpty(getValueEdit(firstNameLayout).getText()) ? "" : getValueEdit(firstNameLayout).getText().toString());
        encounterToEdit.setFunction(TextUtils.isEmpty(getValueEdit(functionLayout).getText()) ? "" : getValueEdit(functionLayout).getText().toString());
        encounterToEdit.setCompany(TextUtils.isEmpty(getValueEdit(companyLayout).getText()) ? "" : getValueEdit(companyLayout).getText().toString());

        ArrayList<String> addresses = new ArrayList<>();
        // Rows that are blank after trimming are skipped, so the saved entries move up. If only
        // addressExtra1Layout holds text, one entry keyed with addressKeys[1] is saved, and the
        // next initViews shows it in addressLayout.
        if (!TextUtils.isEmpty(getValueEdit(addressLayout).getText().toString().trim())) {
            // Separators typed into the value are removed so that initViews can split the stored
            // string again into the same entries.
            addresses.add(addressKeys[0] + recordSeparator + stripSeparators(getValueEdit(addressLayout).getText().toString()));
        }
        if (!TextUtils.isEmpty(getValueEdit(addressExtra1Layout).getText().toString().trim())) {
            addresses.add(addressKeys[1] + recordSeparator + stripSeparators(getValueEdit(addressExtra1Layout).getText().toString()));
        }
        if (!TextUtils.isEmpty(getValueEdit(addressExtra2Layout).getText().toString().trim())) {
            addresses.add(addressKeys[2] + recordSeparator + stripSeparators(getValueEdit(addressExtra2Layout).getText().toString()));
        }
        // The kept entries are joined with groupSeparator, giving the encoding that initViews
        // parses.
        encounterToEdit.setAddress(CollectionUtils.joinNonEmpty(groupSeparator, addresses));


        ArrayList<String> phones = new ArrayList<>();
        if (!TextUtils.isEmpty(getValueEdit(normalPhoneLayout).getText().toString().trim())) {
            phones.add(phoneKeys[0] + recordSeparator + stripSeparators(getValueEdit(normalPhoneLayout).getText().toString()));
        }
        if (!TextUtils.isEmpty(getValueEdit(extraPhone1Layout).getText().toString().trim())) {
            phones.add(phoneKeys[1] + recordSeparator + stripSeparators(getValueEdit(extraPhone1Layout).getText().toString()));
        }
        if (!TextUtils.isEmpty(getValueEdit(extraPhone2Layout).getText().toString().trim())) {
            phones.add(phoneKeys[2] + recordSeparator + stripSeparators(getValueEdit(extraPhone2Layout).getText().toString()));
        }
        encounterToEdit.setPhone(CollectionUtils.joinNonEmpty(groupSeparator, phones));


        ArrayList<String> mails = new ArrayList<>();
        if (!TextUtils.isEmpty(getValueEdit(emailLayout).getText().toString().trim())) {
            mails.add(mailKeys[0] + recordSeparator + stripSeparators(getValueEdit(emailLayout).getText().toString()));
        }
        if (!TextUtils.isEmpty(getValueEdit(emailExtra1Layout).getText().toString().trim())) {
            mails.add(mailKeys[1] + recordSeparator + stripSeparators(getValueEdit(emailExtra1Layout).getText().toString()));
        }
        if (!TextUtils.isEmpty(getValueEdit(emailExtra2Layout).getText().toString().trim())) {
            mails.add(mailKeys[2] + recordSeparator + stripSeparators(getValueEdit(emailExtra2Layout).getText().toString()));
        }
        encounterToEdit.setMail(CollectionUtils.joinNonEmpty(groupSeparator, mails));

        // Empty comments are stored as empty strings rather than null, including rows hidden by
        // the comments setting.
        encounterToEdit.setComment1(TextUtils.isEmpty(getValueEdit(commentLayout1).getText()) ? "" : getValueEdit(commentLayout1).getText().toString());
        encounterToEdit.setComment2(TextUtils.isEmpty(getValueEdit(commentLayout2).getText()) ? "" : getValueEdit(commentLayout2).getText().toString());
        encounterToEdit.setComment3(TextUtils.isEmpty(getValueEdit(commentLayout3).getText()) ? "" : getValueEdit(commentLayout3).getText().toString());
        encounterToEdit.setComment4(TextUtils.isEmpty(getValueEdit(commentLayout4).getText()) ? "" : getValueEdit(commentLayout4).getText().toString());
        encounterToEdit.setComment5(TextUtils.isEmpty(getValueEdit(commentLayout5).getText()) ? "" : getValueEdit(commentLayout5).getText().toString());

        ArrayList<String> qualifiersIds = new ArrayList<>();
        for (int i = 0; i < qualifiersContainer.getChildCount(); i++) {
            LeadsCheckableLinearLayout qualifierView = (LeadsCheckableLinearLayout) qualifiersContainer.getChildAt(i);
            // The id part is read back from the "id_checked" tag that initData set.
            String[] tagParts = ((String) qualifierView.getTag()).split("_");

            String id = tagParts[0];
            // The tag is updated to the state at save time.
            qualifierView.setTag(id + "_" + String.valueOf(qualifierView.isChecked()));

            // updateQualifier is called for every qualifier row, checked or not; only checked ids
            // go into the list.
            getManager().updateQualifier(id);
            if (qualifierView.isChecked()) {
                qualifiersIds.add(id);
            }
        }

        encounterToEdit.setQualifiersIdArray(qualifiersIds);

        encounterToEdit.setTracker(encounter.getTracker());
        encounterToEdit.setCity_tracker(encounter.getCity_tracker());
        encounterToEdit.setNotation(encounter.getNotation());

        // The edited encounter is marked as not synchronized before the manager saves it, and the
        // callback is notified only after the save call.
        encounterToEdit.setIsSynchronized(false);

        getManager().saveEncounter(encounterToEdit);

        notifyCallback();
    }

    /**
     * Example: "12 main<rec>st " loses the separator and the trailing space and becomes "12
     * mainst".
     */
    private String stripSeparators(String input) {
        return input.replace(recordSeparator, "").replace(groupSeparator, "").trim();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Stores the text before each change for the comparison in onTextChanged.
        previousText = String.valueOf(s);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Saving is flagged only for a change between two non-empty texts. Typing into an empty
        // field or clearing a field doesn't set it. Example: "abc" becoming "abcd" sets saving
        // once, then previousText is reset to "".
        if (!isSaving() && !String.valueOf(s).equals(previousText) && !TextUtils.isEmpty(s) && !TextUtils.isEmpty(previousText)) {
            setSaving(true);
            previousText = "";
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.leads_vcard_details_layout;
    }
}
