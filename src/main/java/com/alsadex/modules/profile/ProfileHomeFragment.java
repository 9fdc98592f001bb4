/*
 * Shows the profile home screen for the current event: a header with avatar, name and description
 * (or a sign-in prompt and an optional locked notice for a guest), an optional status grid and a
 * menu grid. onCreateView and onViewCreated each read the profile entity from ProfileModule and
 * the first AuthNotLogged row from the session DAO, set visibility from them, then call
 * applyHeaderColors before setupSignInButton. onViewCreated then shows cached data through
 * updateProfileViews and starts refreshProfileAsync, whose completion calls updateProfileViews
 * again with fetched data. Menu clicks are mapped by type string to settings, notifications,
 * profile details, badge or visit screens, mostly by starting GEMainActivity with an action
 * string. EventBus events for a changed picture or app config restart the refresh, and a
 * ColorScheme event rebuilds the menu adapter.
 */
package com.alsadex.modules.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.alsadex.Application;
import com.alsadex.auth.AuthentProvider;
import com.alsadex.common.data.config.AppConfig;
import com.alsadex.common.data.config.ProfilePictureUpdatedEvent;
import com.alsadex.common.state.DataSyncEvent;
import com.alsadex.common.image2.BlurTransformation;
import com.alsadex.common.image2.ImageLoader;
import com.alsadex.common.ui.views.imageviews.ArrowImageView;
import com.alsadex.common.ui.views.topbar.TopBarView;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.HomeButtonDao;
import com.alsadex.data.ModuleBase;
import com.alsadex.data.ProfileModule;
import com.alsadex.data.VisitModule;
import com.alsadex.button.theme.AuthButtonTheme;
import com.alsadex.button.theme.ButtonTheme;
import com.alsadex.exceptions.ExpiredTokenException;
import com.alsadex.exceptions.InvalidTokenException;
import com.alsadex.goomeo.R;
import de.greenrobot.event.EventBus;
import com.alsadex.loaders.ColorScheme;
import com.alsadex.mappers.module.LnsModuleMapper;
import com.alsadex.models.AuthLoginConnectors;
import com.alsadex.models.AuthNotLogged;
import com.alsadex.models.HomeButton;
import com.alsadex.models.LnsEntity;
import com.alsadex.modules.basic.BasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.lns.details.LnsDetailsFactory;
import com.alsadex.modules.preference.GEPreferencesActivity;
import com.alsadex.modules.profile.adapters.ProfileMenuAdapter;
import com.alsadex.modules.profile.adapters.ProfileStatusAdapter;
import com.alsadex.modules.profile.fragments.CircleTransformation;
import com.alsadex.modules.profile.fragments.ProfilePhotoFragment;
import com.alsadex.services.UpdateProfilePictureService;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.DisplayUtils;
import com.alsadex.utils.DrawableUtils;
import com.squareup.picasso.Picasso;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

/**
 * Also listens for menu grid clicks; the grid registers this fragment as its item click listener
 * in onViewCreated.
 */
public class ProfileHomeFragment extends BasicFragment implements AdapterView.OnItemClickListener {
    private GridView profileMenuGrid = null;
    private GridView statusGrid = null;
    private FrameLayout headerLayout = null;
    private View avatarCircle = null;
    private ImageView avatarPicture = null;
    private ArrowImageView blurredAvatarBackground = null;
    private ImageView editRemoveIcon = null;

    /**
     * Null means no signed-in profile, which selects the guest layout; reassigned by both view
     * callbacks and by every updateProfileViews call.
     */
    private LnsEntity profileEntity;
    /**
     * First AuthNotLogged row, supplying the guest title, description, locked text and native
     * button label; it stays null when that table has no rows.
     */
    private AuthNotLogged notLoggedUser;
    private Button signInButton;
    private ProfileMenuAdapter menuAdapter;
    /**
     * First login connector of the module; the sign-in click listener reads its type at click
     * time, not when the listener is set.
     */
    private AuthLoginConnectors loginConnector;
    // controls
    private RelativeLayout lockedIconLayout;
    private ImageView lockedIcon;
    private View lockedCircleBackground;
    protected TextView lockedText;
    protected TextView titleText;
    protected TextView descriptionText;
    /**
     * Taken from the "locked_content" argument and false when the argument is missing; it only has
     * an effect when guest data exists.
     */
    public boolean lockedContent;
    /**
     * Latest refresh task; each refreshProfileAsync call replaces it, the badge menu item waits
     * for it to finish, and handleBackPress cancels it.
     */
    private AsyncTask<Void, Void, Boolean> refreshTask;

    @Override
    public ModuleBase createModel() {
        // The model is the ProfileModule looked up for this fragment's event id.
        return getProfileModule();
    }

    /**
     * Delegates to createTheme, so the button theme is an AuthButtonTheme, which onViewCreated and
     * setupActionBar cast getModuleTheme to.
     */
    protected ButtonTheme createButtonTheme() {
        return createTheme();
    }

    public ProfileModule getProfileModule() {
        return ProfileModule.getInstance(getEventId());
    }

    protected AuthButtonTheme createTheme() {
        return AuthButtonTheme.getInstance();
    }

    /**
     * The caller's bundle becomes the arguments as is; "locked_content" is read from it if
     * present.
     */
    public static ProfileHomeFragment newInstance(Bundle bundle) {
        ProfileHomeFragment frag = new ProfileHomeFragment();
        frag.setArguments(bundle);
        return frag;
    }

    public static ProfileHomeFragment newInstance(boolean withLockIcon) {
        ProfileHomeFragment frag = new ProfileHomeFragment();
        Bundle bundle = new Bundle();
        // Read back under the same key in onCreateView and onViewCreated.
        bundle.putBoolean("locked_content", withLockIcon);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every view field below is found in this inflated tree, and the later callbacks work on
        // these references.
        View rootGridView = inflater.inflate(R.layout.profile_home_layout, container, false);
        ProfileModule module = ProfileModule.getInstance(getEventId());
        profileEntity = module.getLnsEntity();

        List<AuthNotLogged> dataNotLogged = null;
        // If opening the session or loading the guest rows throws, null is returned as the
        // fragment's view and none of the fields below are set.
        try {
            DaoSession session = Application.getInstance().getCurrentSession();
            dataNotLogged = session.getAuthNotLoggedDao().loadAll();
        } catch (Exception e) {
            return null;
        }

        // Only the first row is used; with no rows notLoggedUser keeps whatever value it already
        // held.
        if (!CollectionUtils.isEmptyCollection(dataNotLogged)) {
            notLoggedUser = dataNotLogged.get(0);
        }

        // controls
        profileMenuGrid = (GridView) rootGridView.findViewById(R.id.gridview_profile_menu);
        statusGrid = (GridView) rootGridView.findViewById(R.id.gridview_status_menu);
        headerLayout = (FrameLayout) rootGridView.findViewById(R.id.ll_profile_header);
        avatarCircle = rootGridView.findViewById(R.id.circle_profile_avatar);
        avatarPicture = (ImageView) rootGridView.findViewById(R.id.avatarPicture);
        editRemoveIcon = (ImageView) rootGridView.findViewById(R.id.avatarActionEditRemove);
        blurredAvatarBackground = (ArrowImageView) rootGridView.findViewById(R.id.avatarBlurredBackground);
        lockedIconLayout = (RelativeLayout) rootGridView.findViewById(R.id.locked_content_icon);
        lockedCircleBackground = rootGridView.findViewById(R.id.locked_circle_background);
        lockedIcon = (ImageView) rootGridView.findViewById(R.id.imageview_locked);
        lockedText = (TextView) rootGridView.findViewById(R.id.profile_locked);
        titleText = (TextView) rootGridView.findViewById(R.id.profile_title);
        descriptionText = (TextView) rootGridView.findViewById(R.id.profile_description);
        signInButton = (Button) rootGridView.findViewById(R.id.profile_button_signin);
        topBarView = (TopBarView) rootGridView.findViewById(R.id.topBarView);

        // process input datas
        try {
            // If there are no arguments the call throws, the exception is swallowed and
            // lockedContent keeps its previous value, false on a new instance.
            lockedContent = getArguments().getBoolean("locked_content", false);
        } catch (Exception e) {
        }

        // load datas if not null
        if (profileEntity != null) {
            // hide sign in button if we have an user
            signInButton.setVisibility(View.GONE);
            if (module.isPhotoEditable()) {
                editRemoveIcon.setVisibility(View.VISIBLE);
            }
        } else if (notLoggedUser != null) {
            // if there is no user logged in, show sign in button and show
            // titles
            signInButton.setVisibility(View.VISIBLE);
            titleText.setText(notLoggedUser.getTitle());
            descriptionText.setText(notLoggedUser.getDescription());
        }

        // The lock notice needs guest data for its text, so it shows only when the fragment was
        // created locked and a guest row exists; the circle and icon are tinted with the locked
        // reference colors.
        if (lockedContent && notLoggedUser != null) {
            lockedCircleBackground.setBackground(
                    DrawableUtils.tint(
                            lockedCircleBackground.getBackground(),
                            getResources().getColor(R.color.ge_profile_locked_button_background_color_reference)
                    )
            );
            lockedIcon.setImageDrawable(
                    DrawableUtils.tint(
                            lockedIcon.getDrawable(),
                            getResources().getColor(R.color.ge_profile_locked_icon_color_reference)
                    )
            );
            lockedText.setVisibility(View.VISIBLE);
            lockedText.setText(notLoggedUser.getLocked());
            lockedIconLayout.setVisibility(View.VISIBLE);

            // if there is profile data, hide the description
            if (profileEntity != null) {
                descriptionText.setVisibility(View.GONE);
            }
        }

        // Header colors must be applied before setupSignInButton. Otherwise the white background
        // and dark gray text set there for a Google connector would be overwritten by the generic
        // button colors.
        applyHeaderColors();

        setupSignInButton();

        return rootGridView;

    }

    /**
     * Configures the sign-in label, click action and styling from the module's login connectors,
     * falling back to the guest button text and the "native" type when there are none.
     */
    private void setupSignInButton() {
        List<AuthLoginConnectors> connectorModels = ProfileModule.getInstance(getEventId()).getLoginConnectors();

        // With no connectors, the label comes from the guest row and clicks go through as
        // "native"; without guest data the button is left untouched.
        if (CollectionUtils.isEmptyCollection(connectorModels)) {
            if (notLoggedUser != null) {
                signInButton.setText(notLoggedUser.getButton());
                signInButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onSignInClick(v, "native");
                    }
                });
            }

        }
        // The first connector decides the click type and the Google styling, while the label
        // depends on the count: for connectors of types gmail and native the label is the generic
        // connect string, clicks pass "gmail" and the white Google look is applied.
        if (connectorModels.size() >= 1) {
            // Set Connexion Type
            loginConnector = connectorModels.get(0);
            if (loginConnector == null) {
                return;
            }

            String signInLabel;
            if (connectorModels.size() == 1) {
                // With a single connector the label follows its type: native uses the guest button
                // text when there is one, gmail the Google sign-in string, any other type the
                // generic connect string.
                switch (connectorModels.get(0).getTp()) {
                    case "native":
                        signInLabel = notLoggedUser != null ? notLoggedUser.getButton() : getString(R.string.connect);
                        break;
                    case "gmail":
                        signInLabel = getString(R.string.sign_in_google);
                        break;
                    default:
                        signInLabel = getString(R.string.connect);
                        break;
                }

            } else {
                signInLabel = getString(R.string.connect);
            }

            signInButton.setText(signInLabel);
            signInButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // onSignInClick hides the keyboard and asks GEMainActivity to launch the
                    // profile screen.
                    onSignInClick(v, loginConnector.getTp());
                }
            });

            // Google
            if (loginConnector.getTp().equals("gmail")) {
                // logo
                signInButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(), R.drawable.social_google), null, null, null);

                // button color
                signInButton.setBackgroundColor(Color.WHITE);
                signInButton.setTextColor(Color.DKGRAY);
            }

        }
    }

    /**
     * Sets header, avatar ring, texts, sign-in button and menu grid colors from reference color
     * resources; the header color depends on whether a profile is loaded.
     */
    private void applyHeaderColors() {
        // Set background for header layout
        int resourceIdHeader;
        if (profileEntity == null) {
            resourceIdHeader = R.color.ge_profile_background_header_color_reference;
        } else {
            resourceIdHeader = R.color.ge_profile_background_content_reference;
        }
        headerLayout.setBackgroundColor(getResources().getColor(resourceIdHeader));

        // Set background for avatar
        GradientDrawable gradientColorDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0x00000000, 0x00000000});
        gradientColorDrawable.setShape(GradientDrawable.OVAL);
        gradientColorDrawable.setStroke(DisplayUtils.dpToPx(2), getResources().getColor(R.color.ge_profile_text_header_color_reference));
        avatarCircle.setBackground(gradientColorDrawable);

        // The tint is applied only when there is no profile photo, so a loaded photo keeps its own
        // colors.
        if (profileEntity == null || TextUtils.isEmpty(profileEntity.getIcon())) {
            avatarPicture.setColorFilter(getResources().getColor(R.color.ge_profile_text_header_color_reference));
        }
        // Set text color for locked layout
        lockedText.setTextColor(getResources().getColor(R.color.ge_profile_text_header_color_reference));

        // The color passed to CircleTransformation is a hex string with the alpha removed by the
        // mask: a color 0xFF3366CC becomes "#3366CC".
        ImageLoader.getPicasso(getActivity().getApplicationContext())
                .load(R.drawable.ic_action_edit_holo_dark)
                .transform(new CircleTransformation(2, false,
                                String.format("#%06X", (0xFFFFFF & getResources().getColor(R.color.ge_profile_icon_button_content_reference)))))
                .centerCrop()
                .resize(DisplayUtils.dpToPx(25), DisplayUtils.dpToPx(25))
                .into(editRemoveIcon);

        // Set text color for title and description layout
        descriptionText.setTextColor(getResources().getColor(R.color.ge_profile_text_header_color_reference));
        titleText.setTextColor(getResources().getColor(R.color.ge_profile_text_header_color_reference));

        // Generic button colors; a Google connector later overrides them in setupSignInButton.
        signInButton.setBackgroundColor(getResources().getColor(R.color.ge_profile_background_button_header_reference));
        signInButton.setTextColor(getResources().getColor(R.color.ge_profile_text_button_header_reference));

        // Set background for menu layout
        profileMenuGrid.setBackgroundColor(getResources().getColor(R.color.ge_profile_background_content_reference));
    }

    @Override
    public int getLayoutId() {
        return R.layout.profile_home_layout;
    }

    @Override
    protected boolean isTransparentTopBar() {
        // The top bar is drawn transparent over the header, and setupActionBar matches this by
        // clearing the action bar background.
        return true;
    }

    @Override
    protected boolean shouldRefreshAdverts() {
        return false;
    }

    protected void getItem2(int position) {
        return;
    }

    @Override
    protected boolean useThemeBackground() {
        return false;
    }

    @Override
    protected int getActionBarHeight() {
        // Zero action bar height lets the header start at the top of the screen under the
        // transparent bar.
        return 0;
    }

    @Override
    protected int getVisibilityType1() {
        return View.INVISIBLE;
    }

    @Override
    protected int getVisibilityType5() {
        return View.GONE;
    }

    @Override
    protected int computeBottomPadding(View view, boolean hasBottomNavigation) {
        // No bottom padding is reserved, in line with bottom navigation being disabled for this
        // screen.
        return 0;
    }

    @Override
    public boolean isBottomNavigationEnabled() {
        return false;
    }

    /**
     * Repeats the reads and visibility setup of onCreateView so the state matches the module at
     * this point, then fills the views, starts the refresh and attaches adapters and click
     * listeners; unlike onCreateView it does not tint the lock icon.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        savedState = savedInstanceState;
        // The cast requires the module theme to be an AuthButtonTheme; hasTopBar is false when
        // that theme has no top bar.
        topBar = ((AuthButtonTheme) getModuleTheme()).getTopBar();
        hasTopBar = topBar != null;

        ProfileModule module = ProfileModule.getInstance(getEventId());
        profileEntity = module.getLnsEntity();

        List<AuthNotLogged> dataNotLogged = null;
        try {
            DaoSession session = Application.getInstance().getCurrentSession();
            dataNotLogged = session.getAuthNotLoggedDao().loadAll();
        } catch (Exception e) {
            // A session failure returns before adapters, listeners and the refresh are set up,
            // leaving the screen static.
            return;
        }

        if (!CollectionUtils.isEmptyCollection(dataNotLogged)) {
            notLoggedUser = dataNotLogged.get(0);
        }

        // process input datas
        try {
            lockedContent = getArguments().getBoolean("locked_content", false);
        } catch (Exception e) {
        }

        // load datas if not null
        if (profileEntity != null) {
            // hide sign in button if we have an user
            signInButton.setVisibility(View.GONE);
            if (module.isPhotoEditable()) {
                editRemoveIcon.setVisibility(View.VISIBLE);
            }
        } else if (notLoggedUser != null) {
            // if there is no user logged in, show sign in button and show
            // titles
            signInButton.setVisibility(View.VISIBLE);
            titleText.setText(notLoggedUser.getTitle());
            descriptionText.setText(notLoggedUser.getDescription());
        }

        if (lockedContent && notLoggedUser != null) {
            lockedText.setVisibility(View.VISIBLE);
            lockedText.setText(notLoggedUser.getLocked());
            lockedIconLayout.setVisibility(View.VISIBLE);
            // if there is profile data, hide the description
            if (profileEntity != null) {
                descriptionText.setVisibility(View.GONE);
            }
        }

        applyHeaderColors();

        setupSignInButton();

        // Shows the cached profile at once; the refresh started next calls updateProfileViews
        // again with fetched data.
        updateProfileViews();

        refreshProfileAsync();

        // The status grid appears only for a signed-in user when the attendee directory is
        // available.
        if (profileEntity != null && module.isAttendeeDirectoryAvailable()) {
            statusGrid.setVisibility(View.VISIBLE);
            statusGrid.setAdapter(new ProfileStatusAdapter(getActivity()));
        }

        // This adapter is replaced by updateProfileViews and by the ColorScheme event;
        // onNotificationsLoaded and openMenuItem always use the current one.
        menuAdapter = new ProfileMenuAdapter(getActivity());
        profileMenuGrid.setAdapter(menuAdapter);
        menuAdapter.notifyDataSetChanged();
        profileMenuGrid.setOnItemClickListener(this);

        // Handle avatar click with external action
        avatarPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ProfileModule.getInstance(getEventId()).hasProfile()
                        && ProfileModule.getInstance(getEventId()).isPhotoEditable()) {
                    onAvatarClick();
                }
            }
        });

        // Handle avatar click with edit icon
        editRemoveIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ProfileModule.getInstance(getEventId()).hasProfile()
                        && ProfileModule.getInstance(getEventId()).isPhotoEditable()) {
                    onAvatarClick();
                }
            }
        });
    }

    @Override
    public boolean handleBackPress() {
        super.handleBackPress();
        try {
            if (refreshTask != null) {
                refreshTask.cancel(true);
                EventBus.getDefault().post(new DataSyncEvent(getEventId(), false, null, true));
            }
        } catch (Exception e) {
        }
        // Always false after the base handling.
        return false;
    }

    // Enables the menu badge when there is something to show
    @Override
    public void onNotificationsLoaded(androidx.loader.content.Loader notificationManager, ColorScheme colorScheme) {
        if (menuAdapter != null) {
            // The badge shows when unread and pending counts sum above zero: 0 unread and 2
            // pending enables it, 0 and 0 disables it.
            menuAdapter.setBadgeEnabled((colorScheme.getUnreadCount() + colorScheme.getPendingCount()) > 0);
            menuAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void applyStatusBarColor() {
        applyProfileStatusBar();
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();

        // The profile status bar is applied here only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            applyProfileStatusBar();
        }

        // The cast requires the host to be an AppCompatActivity with a support action bar.
        ActionBar actionBarCompat = ((AppCompatActivity) getActivity()).getSupportActionBar();

        // Set actionbar transparent
        actionBarCompat.setBackgroundDrawable(new ColorDrawable(0));
        Drawable homeUp = getHomeIcon();

        // Set colorFilter according to photo profile state
        int colorFilter;
        // The arrow is tinted with the theme accent color over a profile photo and with the header
        // text color otherwise.
        if (profileEntity != null && !TextUtils.isEmpty(profileEntity.getIcon())) {
            colorFilter = ((AuthButtonTheme) getModuleTheme()).getAccentColor();
        } else {
            colorFilter = getResources().getColor(R.color.ge_profile_text_header_color_reference);
        }

        // Apply color filter to actionbar home arrow

        homeUp.setColorFilter(new PorterDuffColorFilter(colorFilter, PorterDuff.Mode.MULTIPLY));


        actionBarCompat.setHomeAsUpIndicator(homeUp);
    }

    @Override
    public void reinstallBottomNavigation() {
        super.reinstallBottomNavigation();
        // The base class may reinstall bottom navigation, so it is hidden again afterwards when
        // present.
        if (hasBottomNavigation()) {
            basicActivity.setBottomNavigationVisibility(false);
        }
    }

    /**
     * Fetches the profile in the background, parses it into ProfileModule, then on the main thread
     * updates the views if the fragment is still added and posts a finished DataSyncEvent. Each
     * call creates a new task and overwrites refreshTask while earlier tasks keep running.
     */
    private void refreshProfileAsync() {
        refreshTask = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                ProfileHomeFragment parentFrag = ProfileHomeFragment.this;

                // The result may arrive after the fragment was removed; touching views then is
                // skipped, but the sync event is still posted.
                if (parentFrag.isAdded()) {
                    updateProfileViews();
                }
                EventBus.getDefault().post(new DataSyncEvent(getEventId(), true, null, true));
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                boolean update = false;
                try {
                    String accessToken = Application.getInstance().getAccessToken(getEventId());
                    // Without an access token no request is made and false is returned;
                    // onPostExecute still runs and posts its event.
                    if (TextUtils.isEmpty(accessToken)) {
                        return false;
                    }

                    Response response = AuthentProvider.getService().getProfile(getEventId());
                    LnsModuleMapper requestContext;
                    // The response is parsed only when it has a non-empty body, whose byte length
                    // is passed to the mapper.
                    if (response != null && response.getBody().length() > 0) {
                        requestContext = new LnsModuleMapper(response.getBody().length(),
                                Application.getInstance().getCurrentSession(), getEventId(), true);
                        update = ProfileModule.getInstance(getEventId()).parseProfileResponse(response, requestContext, true);
                    }
                } catch (ExpiredTokenException e1) {

                } catch (InvalidTokenException e1) {
                    Timber.i("Database is deleted !");
                } catch (Exception e) {
                    Timber.w(e, "Refresh profile task has ben cancelled");
                    EventBus.getDefault().post(new DataSyncEvent(getEventId(), false, null, true));
                }
                return update;
            }
        };

        refreshTask.execute();
    }

    /**
     * Reloads the profile from ProfileModule into profileEntity and redraws name, description,
     * menu, status grid, avatar and background; it returns early if the header has no layout
     * params yet or there is no profile.
     */
    private void updateProfileViews() {
        int circleRadius = DisplayUtils.dpToPx(80);
        // The cast requires the header's parent to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerLayout.getLayoutParams();
        if (params == null) {
            return;
        }

        LnsEntity newProfile = ProfileModule.getInstance(getEventId()).getLnsEntity();
        profileEntity = newProfile;
        if (newProfile == null) {
            return;
        }

        // Joins the two name parts with a space only when the second exists: "Ana" and "Lee" give
        // "Ana Lee", "Ana" alone gives "Ana", and "Lee" alone gives " Lee".
        String name = (TextUtils.isEmpty(profileEntity.getName()) ? "" : profileEntity.getName())
                .concat((TextUtils.isEmpty(profileEntity.getName2()) ? "" : " " + profileEntity.getName2()));

        // A fresh adapter is built each time so the menu reflects the newly loaded profile.
        menuAdapter = new ProfileMenuAdapter(getActivity());
        profileMenuGrid.setAdapter(menuAdapter);
        menuAdapter.notifyDataSetChanged();

        titleText.setText(name);
        descriptionText.setText(profileEntity.getDescription());

        if (ProfileModule.getInstance(getEventId()).isAttendeeDirectoryAvailable()) {
            statusGrid.setVisibility(View.VISIBLE);
            statusGrid.setAdapter(new ProfileStatusAdapter(getActivity()));
        }
        //Chargement de l'image de profil si elle existe ou affichage d'une image par défaut
        if (getActivity() != null) {

            // With a photo the sign-in button is hidden, the photo is drawn as an 80dp circle, and
            // the blurred copy waits for a layout pass so the background view's height is known.
            if (!TextUtils.isEmpty(profileEntity.getIcon())) {
                signInButton.setVisibility(View.GONE);
                if (ProfileModule.getInstance(getEventId()).isPhotoEditable()) {
                    editRemoveIcon.setVisibility(View.VISIBLE);
                }

                int resourceId = R.color.ge_profile_background_content_reference;

                headerLayout.setBackgroundColor(getResources().getColor(resourceId));
                ImageLoader.load(getActivity().getApplicationContext(), profileEntity.getIcon())
                        .transform(new CircleTransformation(0))
                        .centerCrop()
                        .resize(circleRadius, circleRadius)
                        .into(avatarPicture);

                final ViewTreeObserver viewTreeObserver = headerLayout.getViewTreeObserver();
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            headerLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            headerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                        // Assumes the header's second child holds the general info and gives it
                        // 30dp of bottom padding.
                        View generalInfo = headerLayout.getChildAt(1);
                        generalInfo.setPadding(generalInfo.getPaddingLeft(),
                                generalInfo.getPaddingTop(),
                                generalInfo.getPaddingRight(),
                                DisplayUtils.dpToPx(30));

                        blurredAvatarBackground.setVisibility(View.VISIBLE);
                        ImageLoader.load(getActivity().getApplicationContext(),
                                profileEntity.getIcon())
                                .transform(new BlurTransformation())
                                .resize(decorView.getWidth(),
                                        blurredAvatarBackground.getHeight())
                                .priority(Picasso.Priority.HIGH)
                                .centerCrop()
                                .into(blurredAvatarBackground);
                    }
                });
            } else {
                // Without a photo the guest avatar is shown, and the background view gets a
                // single-pixel bitmap filled with the header color instead of a blur.
                ImageLoader.getPicasso(getActivity().getApplicationContext())
                        .load(R.drawable.ic_avatar_guest_holo_dark)
                        .transform(new CircleTransformation(0))
                        .centerCrop()
                        .resize(circleRadius, circleRadius)
                        .into(avatarPicture);
                View generalInfo = headerLayout.getChildAt(1);
                generalInfo.setPadding(generalInfo.getPaddingLeft(),
                        generalInfo.getPaddingTop(),
                        generalInfo.getPaddingRight(),
                        DisplayUtils.dpToPx(30));

                final Bitmap image = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                image.eraseColor(getResources().getColor(R.color.ge_profile_background_header_color_reference));
                blurredAvatarBackground.setImageBitmap(image);
                blurredAvatarBackground.setVisibility(View.VISIBLE);
                int resourceId = R.color.ge_profile_background_content_reference;
                headerLayout.setBackgroundColor(getResources().getColor(resourceId));
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The grid position indexes the current menu adapter.
        openMenuItem(position);
    }

    /**
     * Maps the menu item's type string to a number and acts on it; unknown types map to -1 and do
     * nothing. The profile is read for the application's current event id rather than this
     * fragment's.
     */
    private void openMenuItem(int position) {
        LnsEntity profilEntity;
        profilEntity = ProfileModule.getInstance(Application.getInstance().getCurrentEventId()).getLnsEntity();

        Intent intent;
        int type = -1;

        String menuType = menuAdapter.getMenu(position).getType();
        switch (menuType) {
            case "settings":
                type = 0;
                break;
            case "messages":
                type = 1;
                break;
            case "profil":
                type = 2;
                break;
            case "badge":
                type = 3;
                break;
            case "myvisit":
                type = 4;
                break;
        }

        switch (type) {
            case 0: // SETTINGS
                // The locale is set from the event's language map before preferences open; the
                // result goes to the activity because the activity starts it.
                GEMainActivity.setLocaleLang(Application.getInstance().getLangsMap(Application.getInstance().getCurrentEventId()));
                Intent preferencesIntent = new Intent(getActivity(), GEPreferencesActivity.class);
                getActivity().startActivityForResult(preferencesIntent, getResources().getInteger(R.integer.requestcode_preferences));
                break;
            case 1: // MESSAGES NOTIF CENTER CLICK

                ((GEMainActivity) getActivity()).performNotifCenterClick();

                break;
            case 2: // PROFIL USER VIEW
                // Profile details need a signed-in profile; otherwise the click does nothing.
                if (profilEntity == null) {
                    return;
                }
                try {
                    intent = new Intent(Application.getInstance().getApplicationContext(), GEMainActivity.class);
                    intent.setAction("key_dispatch_profile");
                    intent.putExtras(LnsDetailsFactory.createDetailsArguments(profilEntity));
                    startActivity(intent);
                } catch (Exception connE) {
                    Timber.e(connE, "Something was wrong when trying to display the profile");
                }
                break;
            case 3: // BADGE
                // The badge also needs the latest refresh to have finished, so the profile and
                // structure come from fetched data.
                if (profilEntity == null || !(refreshTask.getStatus() == AsyncTask.Status.FINISHED)) {
                    return;
                }
                try {
                    intent = new Intent(Application.getInstance().getApplicationContext(), GEMainActivity.class);
                    intent.setAction("key_dispatch_profile_badge");
                    intent.putExtras(LnsDetailsFactory.createStructureDetailsArguments(profilEntity, ProfileModule.getInstance(Application.getInstance().getCurrentEventId()).getStructure()));
                    startActivity(intent);
                } catch (Exception connB) {
                    Timber.e(connB, "Something was wrong when trying to display the badge profile user through ProfileMenu");
                }
                break;
            case 4: // MyVisit
                try {
                    DaoSession session = Application.getInstance().getSession(getEventId());
                    // Looks for the home button whose module is "myVisit"; nothing happens unless
                    // the visit table has rows, and any exception is only logged.
                    HomeButton visitHomeButton = session.getHomeButtonDao().queryBuilder().where(HomeButtonDao.Properties.Module.eq("myVisit")).unique();
                    if (!CollectionUtils.isEmptyCollection(session.getVisitDao().loadAll())) {
                        // A "lock" display blocks the visit screen with a dialog; other values or
                        // no button open it directly.
                        if (visitHomeButton != null && !TextUtils.isEmpty(visitHomeButton.getDisplay()) && visitHomeButton.getDisplay().equals("lock")) {
                            final AlertDialog.Builder alertDialogBuilder;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                alertDialogBuilder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Light_Dialog);
                            } else {
                                alertDialogBuilder = new AlertDialog.Builder(getActivity());
                            }

                            // Not connected
                            if (profilEntity == null) {
                                // A guest gets Cancel and Sign in; the dialog actually shown is
                                // built by the later create call on the same builder.
                                alertDialogBuilder.setMessage(getString(R.string.locked_module_not_connected)).setNegativeButton(R.string.cancel,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                            }
                                        }).setPositiveButton(R.string.sign_in, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        openSignInScreen();
                                    }
                                }).create();
                                // No enough rights for this profile
                            } else {
                                // A signed-in user who is still locked gets only a dismiss button,
                                // under the insufficient rights message.
                                alertDialogBuilder.setMessage(getString(R.string.locked_module_insufficient_rights)).setPositiveButton(R.string.cancel,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                            }
                                        }).create();
                            }

                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.show();
                        } else {
                            openMyVisit();
                        }
                    }
                } catch (Exception exceptionProfilVisite) {
                    Timber.e(exceptionProfilVisite, "Something was wrong when trying to launch myVisit through ProfileMenu");
                }
                break;
            default:
                break;
        }
    }

    private void openSignInScreen() {
        // The new task flag plus the connection action makes GEMainActivity open the sign-in
        // screen; isPrelaunch is false.
        Intent intent = new Intent(getActivity(), GEMainActivity.class);
        intent.putExtra("isPrelaunch", false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("key_dispatch_profile_connection");
        startActivity(intent);
    }



    /**
     * Dispatches to GEMainActivity with the visit action and the visit module key.
     */
    private void openMyVisit() {
        Intent intent = new Intent(getActivity(), GEMainActivity.class);
        intent.setAction("key_dispatch_myvisit");
        intent.putExtra("key_dispatch_module", VisitModule.getModuleKey());
        startActivity(intent);
    }

    private void openProfilePictureEdit() {
        // Only a loaded profile can edit its picture; the photo fragment is added through
        // GEMainActivity under a fixed tag.
        if (profileEntity != null) {
            ProfilePhotoFragment fragment = new ProfilePhotoFragment();
            ((GEMainActivity) getActivity()).addFragment(fragment, "profile_profilePictureEdit");
        }
    }

    private void onSignInClick(View v, String network) {
        hideKeyboard();
        ((GEMainActivity) getActivity()).launchProfileReact();
    }

    /**
     * A loaded profile without a photo goes straight to the picture editor; otherwise a dialog
     * offers take photo or delete.
     */
    private void onAvatarClick() {
        // Check if profile exists and if a picture is set
        if (ProfileModule.getInstance(getEventId()).getLnsEntity() == null
                || !TextUtils.isEmpty(ProfileModule.getInstance(getEventId()).getLnsEntity().getIcon())) {
            // Build dialog with remove picture action
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setNegativeButton(R.string.cancel, null);

            List<String> items = new ArrayList<String>();
            items.add(getResources().getString(R.string.pick_take_photo));
            items.add(getResources().getString(R.string.delete));
            // Item order matters: index 0 is take photo and index 1 is delete, matching
            // onAvatarDialogChoice.
            builder.setItems(items.toArray(new CharSequence[items.size()]), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onAvatarDialogChoice(which);
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            // Just show profile picture edit (no remove action set)
            openProfilePictureEdit();
        }
    }

    private void onAvatarDialogChoice(int which) {
        switch (which) {
            case 0:
                // Get picture from camera or file
                openProfilePictureEdit();
                break;
            case 1:
                // Just remove current profile picture
                UpdateProfilePictureService.start(getActivity(), getEventId(), null, null, "true");
                refreshTopBar();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results with this request code are passed to the Google sign-in API; all others get only
        // the base handling.
        if (requestCode == 9001) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleGoogleSignIn(result);
        }
    }

    private void handleGoogleSignIn(GoogleSignInResult result) {
        // On success the ID token and email are read and shown in toasts, then a background token
        // request for the profile scope runs; its result is not kept and its exceptions are
        // swallowed.
        if (result.isSuccess()) {

            GoogleSignInAccount acct = result.getSignInAccount();

            String accessToken = acct.getIdToken();
            final String email = acct.getEmail();

            Toast.makeText(getActivity(),"displayName = "+acct.getDisplayName()+accessToken,Toast.LENGTH_LONG).show();
            Toast.makeText(getActivity(),"Email = "+email,Toast.LENGTH_LONG).show();

            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        GoogleAuthUtil.getToken(getActivity().getApplicationContext(), email,
                                "oauth2:https://www.googleapis.com/auth/userinfo.profile");
                    } catch (Exception e) {
                    }
                    return null;
                }
            }.execute();
        } else {
            Toast.makeText(getActivity(),"Error",Toast.LENGTH_LONG).show();
        }
    }


    /**
     * A changed profile picture restarts the background refresh so the avatar and blurred
     * background reload.
     */
    public void onEvent(ProfilePictureUpdatedEvent event) {
        refreshProfileAsync();
    }

    /**
     * Runs on the main thread by EventBus naming convention and rebuilds the menu adapter; the
     * scheme itself is not read.
     */
    public void onEventMainThread(final ColorScheme colorScheme) {
        menuAdapter = new ProfileMenuAdapter(getActivity());
        profileMenuGrid.setAdapter(menuAdapter);
        menuAdapter.notifyDataSetChanged();
    }

    /**
     * A new app config also restarts the profile refresh.
     */
    public void onEvent(AppConfig appConfig) {
        refreshProfileAsync();
    }
}
