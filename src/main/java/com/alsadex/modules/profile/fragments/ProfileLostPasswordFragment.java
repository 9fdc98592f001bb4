/*
 * Shows a reset form whose input hint and optional HTML description come from the first stored
 * AuthLogin of the event. Pressing the reset button with non-empty input shows a blocking progress
 * dialog and hands the typed text to ProfileLostPasswordService. The outcome arrives as a
 * PasswordRecoveryEvent in onEvent, which dismisses the dialog, shows a toast, and on success
 * opens GEMainActivity. The header, avatar ring, content area and button are painted from profile
 * color resources, and the action bar is made transparent and is hidden in prelaunch mode.
 */
package com.alsadex.modules.profile.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Browser;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.alsadex.Application;
import com.alsadex.common.data.config.PasswordRecoveryEvent;
import com.alsadex.common.ui.progress.ProgressDialogBuilder;
import com.alsadex.common.web.SslWebViewClient;
import com.alsadex.data.ModuleBase;
import com.alsadex.data.ProfileModule;
import com.alsadex.button.theme.AuthButtonTheme;
import com.alsadex.button.theme.ButtonTheme;
import com.alsadex.goomeo.R;
import com.alsadex.models.AuthLogin;
import com.alsadex.modules.basic.BasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.services.ProfileLostPasswordService;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.DisplayUtils;
import timber.log.Timber;

import java.util.List;

public class ProfileLostPasswordFragment extends BasicFragment {

    /**
     * Static and shared by every instance; set from the fragment arguments when the view is
     * created.
     */
    private static long eventId;
    /**
     * Read from the "isPrelaunch" argument, defaulting to false; when true, setupActionBar hides
     * the action bar after configuring it.
     */
    public boolean isPrelaunch;
    private LinearLayout headerContainer;
    private View avatarCircle;
    private ImageView avatarPicture;
    private RelativeLayout contentContainer;
    private TextInputLayout passwordInput;
    private Button resetButton;
    /**
     * Created once in onCreateView and replaced by a fresh dialog on every accepted button press;
     * onEvent dismisses whichever instance the field holds at that moment.
     */
    private ProgressDialog progressDialog;
    private WebView descriptionView;

    // Model
    private AuthLogin authLogin;

    @Override
    protected ModuleBase createModel() {
        return createTypedModel();
    }

    @Override
    protected ButtonTheme createTheme() {
        return createTypedTheme();
    }

    /**
     * Copies the application's current event id into the static field and into the arguments, so
     * onCreateView can restore it from the bundle.
     */
    public static ProfileLostPasswordFragment newInstance(boolean pIsPrelaunch) {
        ProfileLostPasswordFragment fragment = new ProfileLostPasswordFragment();
        Bundle b = new Bundle();
        ProfileLostPasswordFragment.eventId = Application.getInstance().getCurrentEventId();
        b.putLong("eventId", ProfileLostPasswordFragment.eventId);
        b.putBoolean("isPrelaunch", pIsPrelaunch);
        fragment.setArguments(b);
        return fragment;
    }

    protected AuthButtonTheme createTypedTheme() {
        return AuthButtonTheme.getInstance();
    }

    protected ProfileModule createTypedModel() {
        return ProfileModule.getInstance(getEventId());
    }

    @Override
    public int getLayoutId() {
        return R.layout.profile_lost_password_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // topBar and hasTopBar are inherited state; when the theme supplies no top bar,
        // onViewCreated hides topBarView.
        topBar = ((AuthButtonTheme) getModuleTheme()).getTopBar();
        hasTopBar = topBar != null;

        progressDialog = new ProgressDialogBuilder(getActivity()).createDialog();

        // If the arguments are null the getter throws and the exception is swallowed, so
        // isPrelaunch keeps its current value and eventId keeps the static value.
        try {
            isPrelaunch = getArguments().getBoolean("isPrelaunch", false);
            // The static value is the default, so a missing key keeps whatever newInstance stored.
            eventId = getArguments().getLong("eventId", eventId);
        } catch (Exception e) {
        }

        // The first stored login config supplies labels and description; when none is stored
        // authLogin stays null and onViewCreated then skips the label and description.
        final List<AuthLogin> authLoginList = Application.getInstance().getSession(eventId).getAuthLoginDao().loadAll();
        if (!CollectionUtils.isEmptyCollection(authLoginList)) {
            authLogin = authLoginList.get(0);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void bindViews(View v) {
        super.bindViews(v);
        headerContainer = (LinearLayout) v.findViewById(R.id.ll_profile_header);
        avatarCircle = v.findViewById(R.id.circle_profile_avatar);
        avatarPicture = (ImageView) v.findViewById(R.id.avatarPicture);
        contentContainer = (RelativeLayout) v.findViewById(R.id.background_content);
        passwordInput = (TextInputLayout) v.findViewById(R.id.profile_lost_password_editText);
        resetButton = (Button) v.findViewById(R.id.profile_lost_password_btn);
        descriptionView = (WebView) v.findViewById(R.id.profile_lost_password_description);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (passwordInput != null && authLogin != null) {
            passwordInput.setHint(authLogin.getLoginLabel());
        }
        if (resetButton != null) {
            resetButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Empty input does nothing: no dialog and no request. The text is not trimmed,
                    // so a lone space is accepted and sent.
                    if (passwordInput.getEditText().getText().length() > 0) {
                        // Made non-cancelable so the user cannot dismiss it; it stays up until
                        // onEvent runs.
                        progressDialog = new ProgressDialogBuilder(getActivity()).createDialog();
                        progressDialog.setMessage(getString(R.string.loading));
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        requestPasswordReset(passwordInput.getEditText().getText().toString());
                    }
                }
            });
        }
        // Set  description
        if (descriptionView != null && authLogin != null && !TextUtils.isEmpty(authLogin.getForgotPwdDesc())) {
            descriptionView.setVisibility(View.VISIBLE);

            descriptionView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            descriptionView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

            // The stored description is inserted as-is between fixed markup, with a viewport that
            // pins the scale to 1; the null base URL means relative links have no origin to
            // resolve against.
            descriptionView.loadDataWithBaseURL(null, "<html><meta name='viewport' content='width=device-width, minimum-scale=1, maximum-scale=1' /><header><body>" + authLogin.getForgotPwdDesc() + "<body></html>", "text/html", "utf-8", null);
            descriptionView.setWebViewClient(new SslWebViewClient(getActivity()) {

                @Override
                public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                    // A form resubmission is always resent without asking the user.
                    resend.sendToTarget();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    // Any URL containing "mailto:" goes to an external ACTION_VIEW intent; if no
                    // app can handle it, the exception is only logged at debug level.
                    if (url.contains("mailto:")) {
                        Intent emailIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        emailIntent.putExtra(Browser.EXTRA_APPLICATION_ID, getActivity().getApplicationContext().getPackageName());

                        try {
                            startActivity(emailIntent);
                        } catch (Exception e) {

                            Timber.d(e, "User has no application to send email");
                        }

                    } else {
                        // Other links load inside this same WebView, replacing the description.
                        view.loadUrl(url);
                    }

                    // Returning true in both branches keeps the WebView's default handling from
                    // running as well.
                    return true;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // Hiding the view while a page loads and showing it once loading finishes
                    // keeps a half-rendered page off screen.
                    descriptionView.setVisibility(View.GONE);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    descriptionView.setVisibility(View.VISIBLE);
                }
            });

        }

        if (!hasTopBar) {
            topBarView.setVisibility(View.GONE);
        }

        // Runs after bindViews and dereferences the header, avatar, content and button views
        // without null checks, so the layout must contain all of them.
        applyProfileColors();
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    protected void getItem(int position) {

    }

    @Override
    protected int getActionBarHeight() {
        return 0;
    }

    @Override
    protected boolean isTransparentTopBar() {
        return true;
    }

    @Override
    protected int getVisibilityType1() {
        return View.INVISIBLE;
    }

    @Override
    public boolean isBottomNavigationEnabled() {
        return false;
    }

    /**
     * Passes this fragment's getEventId() and the typed text to the service; this class learns the
     * outcome only through onEvent.
     */
    private void requestPasswordReset(String password) {
        ProfileLostPasswordService.startPasswordRecovery(getActivity(), getEventId(), password);
    }

    public void onEvent(final PasswordRecoveryEvent event) {
        // The dialog, toast and activity start are posted to the UI thread; getActivity() must
        // still be non-null when the event arrives.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                String message = "";

                // On success the user sees the success string and GEMainActivity starts in a new
                // task with the connection-dispatch action and isPrelaunch false. On failure the
                // event's own error message is shown. The toast is shown in both cases.
                if (event.isSuccessful()) {
                    message = getString(R.string.password_successfully_reset);

                    Intent startAct = new Intent(getActivity(), GEMainActivity.class);
                    startAct.putExtra("isPrelaunch", false);
                    startAct.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startAct.setAction("key_dispatch_profile_connection");
                    startActivity(startAct);

                } else {
                    message = event.getErrorMessage();
                }

                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void applyProfileColors() {

        headerContainer.setBackgroundColor(getResources().getColor(R.color.ge_profile_background_header_color_reference));
        // Both gradient colors are 0 (fully transparent), so only the 2 dp stroke is visible,
        // drawn as an oval ring in the header text color.
        GradientDrawable border = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0, 0});
        border.setShape(GradientDrawable.OVAL);
        border.setStroke(DisplayUtils.dpToPx(2), getResources().getColor(R.color.ge_profile_text_header_color_reference));
        avatarCircle.setBackground(border);
        // Tints the avatar with the same header text color as the ring around it.
        avatarPicture.setColorFilter(getResources().getColor(R.color.ge_profile_text_header_color_reference));
        contentContainer.setBackgroundColor(getResources().getColor(R.color.ge_profile_background_content_reference));
        resetButton.setBackgroundColor(getResources().getColor(R.color.ge_profile_button_form_color_reference));
        resetButton.setTextColor(getResources().getColor(R.color.ge_profile_text_button_form_color_reference));

    }

    @Override
    protected boolean useThemeBackground() {
        return false;
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();

        // The profile status bar is applied here only on API 21 and above, while
        // applyStatusBarColor calls it without that check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            applyProfileStatusBar();
        }

        ActionBar actionbar = ((AppCompatActivity) getActivity()).getSupportActionBar();

        // The transparent background lets the profile-colored header show through behind the
        // action bar.
        actionbar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Drawable backButton = getHomeIcon();
        // MULTIPLY tints the home icon toward the header text color; on a white icon the result is
        // exactly that color.
        backButton.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.ge_profile_text_header_color_reference), PorterDuff.Mode.MULTIPLY));
        actionbar.setHomeAsUpIndicator(backButton);

        // In prelaunch mode the action bar is configured first and then hidden, so it keeps these
        // settings if it is shown again later.
        if (isPrelaunch) {
            actionbar.hide();
        }
    }

    @Override
    public void applyStatusBarColor() {
        applyProfileStatusBar();
    }

    @Override
    public boolean handleBackPress() {

        return super.handleBackPress();
    }

    @Override
    protected boolean shouldRefreshAdverts() {
        return false;
    }

}
