/*
 * Shows the sign-in or sign-up form as a dialog inside the login activity, chosen by a boolean
 * argument. The user switches between the two forms by having the dialog replace itself with a new
 * instance that carries the typed values. Submitting encrypts the password and hands the request
 * to SignInUpService; the answer comes back as EventBus events, received only while the dialog is
 * resumed. Success returns RESULT_OK with KEY_BOOLEAN_RESULT to the host activity and finishes it,
 * while the back key finishes it as cancelled. The submit button is enabled only while the
 * required fields are filled.
 */
package com.alsadex.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.alsadex.button.theme.ButtonTheme;
import com.alsadex.common.FragmentAccountAuthenticatorActivity;
import com.alsadex.goomeo.R;
import de.greenrobot.event.EventBus;
import com.alsadex.modules.stats.StatsRecorder;
import com.alsadex.services.SignInUpService;
import com.alsadex.utils.AppMessageDialogs;
import com.alsadex.utils.CryptoUtils;
import com.alsadex.utils.ViewUtils;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public class SignInDialogFragment extends DialogFragment implements TextWatcher {

    /**
     * Read from the arguments in onCreateDialog; it decides the layout, the submit action and
     * which fields are required.
     */
    private boolean isSignUp;
    /**
     * Nullable because each view is looked up in whichever layout was inflated, and a layout may
     * lack some of them, such as the name fields.
     */
    @Nullable private EditText emailField;
    @Nullable private EditText passwordField;
    @Nullable private EditText firstNameField;
    @Nullable private EditText lastNameField;
    private TextView signUpButton;
    private TextView alreadyHaveAccountView;
    private SmoothProgressBar progressBar;
    private TextView titleView;
    /**
     * Kept so that switching to the other form reuses the same hints.
     */
    private String loginHint;
    private String passwordHint;
    private View rootView;
    private ViewGroup appMessageContainer;
    private ViewGroup formContainer;
    private ViewGroup accountsContainer;
    /**
     * Attached to the "already have an account" view in both layouts, so that view toggles between
     * sign-in and sign-up.
     */
    private View.OnClickListener switchToSignUpListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switchToSignUp();
        }
    };
    private View accountsTitleView;
    /**
     * Static, so the value is shared by all instances and outlives a dialog being replaced.
     */
    private static String sPendingValue;

    /**
     * The signUp flag is stored under "extra_state_sign_in" and read back as isSignUp, so passing
     * true shows the sign-up layout.
     */
    public static SignInDialogFragment newInstance(final boolean signUp, long eventId, final String loginHint, final String passwordHint,
                                                   String email, String password, String firstName, String lastName, boolean hidePassword) {
        SignInDialogFragment fragment = new SignInDialogFragment();
        Bundle args = new Bundle();

        args.putBoolean("extra_state_sign_in", signUp);

        args.putString("extra_firstname", firstName);
        args.putString("extra_lastname", lastName);
        args.putString("extra_password", password);
        args.putString("extra_email", email);

        args.putLong("key_event_id", eventId);
        args.putString("extra_hint_login", loginHint);
        args.putString("extra_hint_password", passwordHint);
        // hidePassword switches to a single-field mode in which the login field alone is enough to
        // submit.
        args.putBoolean("extra_hide_password", hidePassword);
        fragment.setArguments(args);

        return fragment;
    }

    public static SignInDialogFragment newInstance(final boolean signUp, long eventId, final String loginHint, final String passwordHint, boolean hidePassword) {
        return newInstance(signUp, eventId, loginHint, passwordHint, null, null, null, null, hidePassword);
    }

    //
    // Fragment Lifecycle
    //

    @Override
    public void onResume() {
        super.onResume();
        // Registered only between onResume and onPause, so sign-in results posted while the dialog
        // is paused are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        isSignUp = getArguments().getBoolean("extra_state_sign_in");

        rootView = createContentView();

        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setView(rootView)
                .create();

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back finishes the whole host activity with RESULT_CANCELED instead of only
                // closing the dialog; returning true stops the dialog's own back handling from
                // running.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    getActivity().setResult(Activity.RESULT_CANCELED);
                    StatsRecorder.getInstance().recordAccountCreation(getEventId(), true);
                    getActivity().finish();
                    return true;
                } else return false;
            }
        });

        // Taps outside the dialog do not close it.
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    private View createContentView() {
        View view;
        if (!isSignUp) {
            view = getActivity().getLayoutInflater().inflate(R.layout.dialog_authent_sign_in, null);
        } else {
            view = getActivity().getLayoutInflater().inflate(R.layout.dialog_authent_sign_up, null);
        }
        // Views must be bound before setupForm, which attaches listeners to them and fills them
        // in.
        bindViews(view);
        setupForm();

        return view;
    }

    private void bindViews(View view) {
        emailField = view.findViewById(R.id.edittext_email);
        passwordField = view.findViewById(R.id.edittext_password);
        firstNameField = view.findViewById(R.id.edittext_firstname);
        lastNameField = view.findViewById(R.id.edittext_lastname);
        signUpButton = view.findViewById(R.id.textview_sign_up);
        alreadyHaveAccountView = view.findViewById(R.id.textview_already_have_account);
        progressBar = view.findViewById(R.id.smoothprogressbar);
        titleView = view.findViewById(R.id.textview_title);
        appMessageContainer = view.findViewById(R.id.appmsg_container);
        formContainer = view.findViewById(R.id.form_container);
        accountsContainer = view.findViewById(R.id.accounts_container);
        accountsTitleView = view.findViewById(R.id.textview_title_accounts);
    }

    private View.OnClickListener signInClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            signIn(null);
        }
    };

    private View.OnClickListener signUpClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            signUp();
        }
    };

    private void setupForm() {

        //
        // Switch to signup button
        //

        alreadyHaveAccountView.setOnClickListener(switchToSignUpListener);

        //
        // Email field
        //

        final boolean hidePassword = getArguments().getBoolean("extra_hide_password", false);

        // The watcher is attached before setText, so filling in a passed email already updates the
        // button state.
        emailField.addTextChangedListener(this);
        emailField.setText(getArguments().getString("extra_email"));
        // In hidden-password mode the field is labelled as a licence by default; a missing or
        // empty hint argument falls back to the string resource.
        loginHint = getArgumentOrDefault("extra_hint_login", getString(hidePassword ? R.string.licence : R.string.email));
        emailField.setHint(loginHint);

        if (hidePassword) {
            // With only one field visible, the keyboard shows Done instead of moving on to the
            // hidden password field.
            emailField.setImeOptions(EditorInfo.IME_ACTION_DONE);
            passwordField.setVisibility(View.GONE);
        } else {

            //
            // Password field
            //

            passwordField.addTextChangedListener(this);
            passwordField.setText(getArguments().getString("extra_password"));
            passwordHint = getArgumentOrDefault("extra_hint_password", getString(R.string.password));
            passwordField.setHint(passwordHint);
            passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Matches the sign-in and sign-up IME action ids, so the keyboard's action key
                    // submits the form.
                    switch (actionId) {
                        case R.id.ime_action_sign_in:
                            signIn(null);
                            return true;

                        case R.id.ime_action_sign_up:
                            signUp();
                            return true;
                    }
                    return false;
                }
            });
        }

        if (!isSignUp) {
            signUpButton.setOnClickListener(signInClickListener);
        } else {
            signUpButton.setOnClickListener(signUpClickListener);
        }

        // These fields exist only in layouts that contain them, hence the null checks.
        if (lastNameField != null) {
            lastNameField.addTextChangedListener(this);
            lastNameField.setText(getArguments().getString("extra_lastname"));
        }

        if (firstNameField != null) {
            firstNameField.addTextChangedListener(this);
            firstNameField.setText(getArguments().getString("extra_firstname"));
        }

        // The bar takes the theme's primary color and stays invisible until a request starts.
        progressBar.setSmoothProgressDrawableColor(ButtonTheme.getInstance().getPrimaryColor());
        progressBar.setVisibility(View.INVISIBLE);

        //
        // Accounts
        //

        updateAccountsVisibility();
        // Sets the initial button state once every field has been filled in.
        updateSignUpButtonState();
    }

    public static String getPendingValue() {
        return sPendingValue;
    }

    public static void setPendingValue(String value) { sPendingValue = value; }

    private String getArgumentOrDefault(String key, String defaultValue) {
        // Returns the default when there are no arguments, when the key is missing, or when the
        // value is empty; for example, an empty hint argument yields the default.
        String argumentValue = getArguments() != null ? getArguments().getString(key, defaultValue) : null;
        return TextUtils.isEmpty(argumentValue) ? defaultValue : argumentValue;
    }

    private void updateAccountsVisibility() {
        if (accountsContainer == null)
            return;
        //
        // Get all available accounts; the accounts list is always hidden
        //
        AccountManager accountManager = AccountManager.get(getActivity());
        accountManager.getAccountsByType("com.alsadex.goomeo.auth");

        accountsContainer.setVisibility(View.GONE);
        accountsTitleView.setVisibility(View.GONE);
    }

    private void updateSignUpButtonState() {
        // Email is always required; the password is required unless hidden, and sign-up also needs
        // first and last name. For example, a filled email with an empty password enables the
        // button only when "extra_hide_password" is true.
        boolean fieldsOk = !TextUtils.isEmpty(emailField.getText()) &&
                (!TextUtils.isEmpty(passwordField.getText()) || getArguments().getBoolean("extra_hide_password", false));

        if (isSignUp) {
            fieldsOk &= !TextUtils.isEmpty(firstNameField.getText()) && !TextUtils.isEmpty(lastNameField.getText());
        }

        signUpButton.setEnabled(fieldsOk);
    }

    //
    // TextWatcher
    //

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // do nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // do nothing
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit in any watched field re-evaluates the button.
        updateSignUpButtonState();
    }

    //
    // Server communication
    //

    private void showLoading() {
        // Disables all input while a request is pending, so the submitted values cannot change and
        // the button cannot send twice.
        signUpButton.setEnabled(false);
        alreadyHaveAccountView.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        if (accountsContainer != null)
            ViewUtils.setEnabledRecursive(TextView.class, accountsContainer, false);

        ViewUtils.setEnabledRecursive(EditText.class, rootView, false);
    }

    private void hideLoading() {
        // The button state is recomputed instead of simply enabled, so it stays disabled if a
        // required field is empty.
        updateSignUpButtonState();
        alreadyHaveAccountView.setEnabled(true);
        progressBar.setVisibility(View.INVISIBLE);
        if (accountsContainer != null)
            ViewUtils.setEnabledRecursive(TextView.class, accountsContainer, true);

        ViewUtils.setEnabledRecursive(EditText.class, rootView, true);
    }

    private void signIn(final Account accountToLogin) {
        timber.log.Timber.d("Clicked on sign in");

        showLoading();

        String username;
        String encryptedPassword;

        // With an account, its password is read from AccountManager as stored and sent unchanged;
        // otherwise the typed password is encrypted first. Every caller in this class passes null.
        if (accountToLogin != null) {
            username = accountToLogin.name;
            encryptedPassword = AccountManager.get(getActivity()).getPassword(accountToLogin);
        } else {
            username = emailField.getText().toString();
            encryptedPassword = encryptPassword();
        }

        // The result arrives later as a SignInErrorEvent or a SignInSuccessEvent.
        SignInUpService.startSignIn(getActivity(), getEventId(), username, encryptedPassword);
    }

    private void signUp() {
        timber.log.Timber.d("Clicked on sign up");

        showLoading();

        String email = emailField.getText().toString();
        String encryptedPassword = encryptPassword();
        String firstname = firstNameField.getText().toString();
        String lastname = lastNameField.getText().toString();

        SignInUpService.startSignUp(getActivity(), getEventId(), email, encryptedPassword, firstname, lastname);
    }

    private void switchToSignUp() {
        // Current field values are carried over, with "" for fields absent from the layout; when
        // leaving sign-up, the names come from this dialog's arguments instead of the fields.
        final String email = emailField != null ? String.valueOf(emailField.getText()) : "";
        final String password = passwordField != null ? String.valueOf(passwordField.getText()) : "";
        final String firstname = isSignUp ? getArguments().getString("extra_firstname") : firstNameField != null ? String.valueOf(firstNameField.getText()) : "";
        final String lastname = isSignUp ? getArguments().getString("extra_lastname") : lastNameField != null ? String.valueOf(lastNameField.getText()) : "";
        final boolean hidePassword = getArguments().getBoolean("extra_hide_password", false);

        // The flag is inverted so that the new instance shows the other form.
        SignInDialogFragment fragment = SignInDialogFragment.newInstance(!isSignUp, getEventId(), loginHint, passwordHint, email, password, firstname, lastname, hidePassword);

        // This dialog is dismissed before its replacement is shown under the same tag.
        dismiss();
        fragment.show(getFragmentManager(), "dialog_authent");
    }

    private String encryptPassword() {
        try {
            // Encryption failures are logged and yield an empty string, which is still sent as the
            // password.
            return CryptoUtils.encrypt(passwordField.getText().toString());
        } catch (Exception e) {
            timber.log.Timber.w(e, "Cannot encrypt password in AES");
            return "";
        }
    }

    private long getEventId() {
        // Yields 0 if the argument was never set.
        return getArguments().getLong("key_event_id");
    }

    //
    // Event Bus
    //

    public void onEventMainThread(SignInUpService.SignInErrorEvent event) {
        // Re-enables the form and shows the error inside this dialog's message container rather
        // than over the activity.
        hideLoading();

        final com.devspark.appmsg.AppMsg result = com.devspark.appmsg.AppMsg.makeText(getActivity(), event.message, com.devspark.appmsg.AppMsg.STYLE_ALERT);
        result.setParent(appMessageContainer);
        AppMessageDialogs.showMessage(result);
    }

    public void onEventMainThread(SignInUpService.SignInSuccessEvent event) {
        StatsRecorder.getInstance().recordAccountCreation(getEventId(), true);

        //
        // Return the activity result
        //

        Intent intent = new Intent();
        intent.putExtra(AccountManager.KEY_BOOLEAN_RESULT, true);

        // Only an authenticator activity can pass the result back to the AccountManager request
        // that opened the login screen; other hosts get only the activity result.
        if (getActivity() instanceof FragmentAccountAuthenticatorActivity) {
            ((FragmentAccountAuthenticatorActivity) getActivity()).setAccountAuthenticatorResult(intent.getExtras());
        }
        getActivity().setResult(Activity.RESULT_OK, intent);
        // Finishing the host ends both the dialog and the login flow.
        getActivity().finish();
    }
}
