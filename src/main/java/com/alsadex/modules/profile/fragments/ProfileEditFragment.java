/*
 * Edits the user's profile. Once field data loads, it builds an editable list; edits arrive as
 * event-bus events and update the in-memory fields, which submitProfile turns into a string map
 * for UpdateProfileInfoService. The service's result event either opens the profile home, marks
 * per-field errors or shows a toast. An optional social button opens a web sign-in dialog whose
 * authorization code leads to SocialCompleteService, and a later successful ProfileRefreshEvent
 * refetches the profile and reopens this screen. Layout listeners size the list to its content and
 * scroll the focused row into view when the keyboard shrinks the window.
 */
package com.alsadex.modules.profile.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.Application;
import com.alsadex.auth.AuthentProvider;
import com.alsadex.button.theme.AuthButtonTheme;
import com.alsadex.common.state.DataSyncEvent;
import com.alsadex.data.LnsModuleRepository;
import com.alsadex.data.ProfileModule;
import com.alsadex.exceptions.ExpiredTokenException;
import com.alsadex.exceptions.InvalidTokenException;
import com.alsadex.goomeo.R;
import de.greenrobot.event.EventBus;
import com.alsadex.mappers.module.LnsModuleMapper;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.models.SocialCompleteItem;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.lns.details.LnsDetailsFactory;
import com.alsadex.modules.lns.details.LnsDetailsFragment;
import com.alsadex.modules.lns.details.adapters.FieldArrayEvent;
import com.alsadex.modules.lns.details.adapters.ItemTextWatcher;
import com.alsadex.modules.lns.details.adapters.LnsBaseAdapter;
import com.alsadex.modules.lns.details.ui.BottomBarView;
import com.alsadex.modules.lns.details.ui.ProfileHeaderView;
import com.alsadex.modules.lns.details.ui.QuickReturnStickyListView;
import com.alsadex.modules.profile.LinkedInAccessTokenTask;
import com.alsadex.modules.profile.LinkedInCodeEvent;
import com.alsadex.modules.profile.LinkedInWebView;
import com.alsadex.modules.profile.ProfileRefreshEvent;
import com.alsadex.services.SocialCompleteService;
import com.alsadex.services.UpdateProfileInfoService;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.ColorUtils;
import com.alsadex.utils.DisplayUtils;
import com.alsadex.utils.StringUtils;

import timber.log.Timber;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import retrofit.client.Response;

/**
 * The OnScrollListener methods on the fragment only forward to the scrollListener field.
 */
public class ProfileEditFragment extends LnsDetailsFragment implements AbsListView.OnScrollListener {

	protected ProfileHeaderView headerView;
	protected QuickReturnStickyListView listView;
	protected LnsBaseAdapter adapter;
	private AsyncTask<Void, Void, Boolean> refreshTask;
	private ScrollTranslationListener scrollListener;
	protected Button submitButton;
	protected LinearLayout bottomButtonsContainer;
    protected BottomBarView bottomBar;
	protected ScrollView scrollView;
    /**
     * Height of the scroll view at its first nonzero layout; 0 means it has not been measured yet.
     */
    public int fullHeight = 0;
	/**
	 * How far the scroll view is currently shorter than fullHeight; 0 when the heights match.
	 */
	public int keyboardOffset = 0;
    protected LinearLayout linkedInButton;
	/**
	 * Null until onDataLoaded fills it. The event handlers write user edits into these objects,
	 * and submitProfile reads them.
	 */
	private List<LnsField> fields;
    private AlertDialog.Builder dialogBuilder;
    /**
     * Kept so that a successful ProfileRefreshEvent can close the sign-in dialog.
     */
    private AlertDialog dialog;
	private LinkedInWebView linkedInWebView;
	/**
	 * Static, so it is shared by every instance and overwritten each time views are bound.
	 */
	public static boolean socialCompleteEnabled = false;

	public static ProfileEditFragment newInstance(Bundle args) {
		ProfileEditFragment detailsFragment = new ProfileEditFragment();
		detailsFragment.setArguments(args);
		return detailsFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// ADJUST_RESIZE makes the window shrink when the keyboard opens, which is the height drop
		// ViewportLayoutListener watches for.
		super.onCreate(savedInstanceState);

		/* Resize the window when the soft keyboard is shown */
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	@Override
    protected void bindViews(View view) {
        super.bindViews(view);
		scrollView = (ScrollView) view.findViewById(R.id.scrollview);
        listView = (QuickReturnStickyListView) view.findViewById(R.id.listview_lns_details);
		headerView = (ProfileHeaderView) view.findViewById(R.id.lns_details_header_view);
		headerView.setVisibility(View.VISIBLE);

		// A zero divider height also makes the divider term in fitListToContent add nothing.
		listView.setDivider(null);
		listView.setDividerHeight(0);

		listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewportLayoutListener());
		bottomButtonsContainer = (LinearLayout) view.findViewById(R.id.bottom_buttons_container);
        bottomBar = (BottomBarView) view.findViewById(R.id.bottom_bar_view);
		linkedInButton = (LinearLayout) view.findViewById(R.id.button_fill_linkedin);
        submitButton = (Button) view.findViewById(R.id.edit_profile_btn);
		// useThemeBackground returns false in this class.
		socialCompleteEnabled = useThemeBackground();
		setupSocialButton(view);
    }

	private void setupSocialButton(View view) {

		// When the feature is off or there are no networks, the button keeps its layout-defined
		// visibility and the padding is left unchanged.
		if (!ProfileModule.getInstance(getEventId()).isSocialCompleteActivated()) {
			return;
		}
		List<SocialCompleteItem> networks = ProfileModule.getInstance(getEventId()).getSocialCompleteItems();
		if (CollectionUtils.isEmptyCollection(networks)) {
			return;
		}

		// Only the first social complete network is shown
		listView.setPadding(0, 0, 0, listView.getPaddingBottom() * 2);
		linkedInButton.setVisibility(View.VISIBLE);
		// Set margins layout for button
		ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) linkedInButton.getLayoutParams();
		marginLayoutParams.setMargins(0, DisplayUtils.dpToPx(15), 0, DisplayUtils.dpToPx(15));
		linkedInButton.setLayoutParams(marginLayoutParams);
		TextView label = (TextView) view.findViewById(R.id.profile_social_network_button_textview);
		// The icon and colors are fixed, whatever network the first item describes; only its label
		// is taken from the item.
		label.setCompoundDrawablesWithIntrinsicBounds(
				ContextCompat.getDrawable(getContext(), R.drawable.social_linkedin), null, null, null);
		label.setText(networks.get(0).getLabel());
		label.setTextColor(ColorUtils.parseOpaqueColor("FFFFFF", Color.WHITE));
		linkedInButton.setBackgroundColor(ColorUtils.parseOpaqueColor("068cc0", Color.BLUE));
		linkedInButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openLinkedInLogin();
			}
		});
	}

	private void openLinkedInLogin() {

		// Each click builds a new web view and dialog and replaces both fields.
		linkedInWebView = new LinkedInWebView(getContext());

		LinearLayout linearLayout = new LinearLayout(getContext());
		EditText editText = new EditText(getContext());
		editText.setVisibility(View.GONE);
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		// The web view fills the dialog; the EditText below it stays hidden.
		linearLayout.addView(linkedInWebView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		linearLayout.addView(editText, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		dialogBuilder = new AlertDialog.Builder(getContext());
		dialogBuilder.setView(linearLayout);

		dialogBuilder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				dialogInterface.dismiss();
			}
		});

		// show() builds and displays the dialog, and the reference is kept so a refresh can
		// dismiss it.
		dialog = dialogBuilder.show();

		linkedInWebView.prepareFreshSignIn();
		// The client is installed before the auth URL loads, so the first redirect already goes
		// through this check.
		linkedInWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// A redirect to the auth callback is never loaded. Instead, its query parameters
				// are read and the dialog stays open.
				if (url.startsWith("https://api.eventsapp.example/v1.1/linkedin/auth")) {
					Uri uri = Uri.parse(url);
					String stateToken = uri.getQueryParameter("state");

					// The state parameter must equal the fixed expected value. A missing or
					// different value drops the redirect with only a log line.
					if (stateToken == null || !stateToken.equals("987654321")) {
						Timber.e("Authorize", "State token doesn't match");
						return true;
					}

					String authorizationToken = uri.getQueryParameter("code");

					// No code parameter means authorization was not granted, per the log text, and
					// the flow stops here.
					if (authorizationToken == null) {
						Timber.d("Authorize", "The user doesn't allow authorization.");
						return true;
					}

					// The code is turned into the access-token URL, and LinkedInAccessTokenTask is
					// started with it.
					String accessTokenUrl = LinkedInWebView.getAccessTokenUrl(authorizationToken);
					LinkedInAccessTokenTask accessTokenTask = new LinkedInAccessTokenTask();
					accessTokenTask.execute(new String[]{accessTokenUrl});

				} else {
					// Every other URL is loaded in the same web view, so navigation stays inside
					// the dialog.
					linkedInWebView.loadUrl(url);
				}

				return true;
			}
		});

		String urlAuthentify = linkedInWebView.getAuthUrl();
		// If the auth URL is empty, nothing is loaded and the dialog stays blank until cancelled.
		if (!TextUtils.isEmpty(urlAuthentify)) {
			linkedInWebView.loadUrl(urlAuthentify);
		}
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// Clears the adapter's data when the fragment is destroyed.
		if (adapter != null) adapter.setNewData(null);
	}

	@Override
	public int getLayoutId() {
		return R.layout.profile_view_details_edit_layout;
	}

    @Override
    protected String getTitleText() {
        return "";
    }

	@Override
	protected void onDataLoaded(Object data) {
		// Loading can finish after the fragment is detached, and then nothing is bound.
		if (!isAdded() ) {
			return;
		}
		// Missing fields are inserted for every field description of the entity's structure before
		// the list is re-read. As a result, each description has a field row, and submitProfile
		// sends an entry for each one.
		List<LnsFieldDescription> lnsFieldDescriptions = ((LnsModuleRepository) getModel()).listFieldDescriptionsByStructure(getEntityStructureId(entity));
		((LnsModuleRepository) getModel()).insertMissingFields(entity, lnsFieldDescriptions, (List<LnsField>) data);
		fields = ((LnsModuleRepository) getModel()).listDetailFields(entity.getId(), null);
		adapter = new LnsBaseAdapter(getActivity(), fields,
				((LnsModuleRepository) getModel()).hasStabiloAction(getEntityStructureId(entity)),
				getEntity(),
				getModuleTheme(),
				true);
		adapter.setScrollView(scrollView);
		headerView.bind(AuthButtonTheme.getInstance(),
                getEntity(),
                primaryActionItems,
                getEntityType());
		headerView.setBackgroundColor(Color.WHITE);
		headerView.setVisibility(View.VISIBLE);

        bottomBar.setValues(getModuleTheme());
		listView.setAdapter(adapter);

        // The saved scroll position is restored first, then overridden by the key field from the
        // arguments when one is given.
        restoreScrollPosition(listView.getWrappedList());

        if (adapter.getCount() > 0) {
            scrollToField(getKeyFieldId());
        }

        if (!CollectionUtils.isEmptyCollection(secondaryActions)) getActivity().invalidateOptionsMenu();
        bottomBar.setActions(tertiaryActionItems);
		listView.setVisibility(View.VISIBLE);
		submitButton.setVisibility(View.VISIBLE);
		submitButton.setBackgroundColor(getResources().getColor(R.color.ge_profile_background_button_header_reference));
		submitButton.setTextColor(getResources().getColor(R.color.ge_profile_text_button_header_reference));
		submitButton.setText(R.string.submit);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitProfile();
			}
		});


		// Posted so that measuring runs after the list has been laid out and has a width.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				fitListToContent(listView.getWrappedList());
			}
		});
        // The base class is called last, after the adapter, header and buttons are bound.
        super.onDataLoaded(data);
    }

	private void submitProfile() {
		// Every field adds an entry. A non-empty string value takes precedence over the array
		// value, and when both are empty an empty string is sent so cleared values are submitted.
		HashMap<String, String> arguments = new HashMap<>();
		for (LnsField field : fields) {
			if (!TextUtils.isEmpty(field.getStringValue())) {
				arguments.put(field.getIdFieldDescription(), field.getStringValue());
			} else if(!TextUtils.isEmpty(field.getStringArrayValue())){

				// Convert all values in array to JSON string
				if(field.getStringArrayValue().contains(String.valueOf((char) 0x1D))) {
					String[] stringArray = StringUtils.splitOrNull(field.getStringArrayValue(), String.valueOf((char) 0x1D));
					// If the split yields no values, the field adds no entry at all.
					if(!CollectionUtils.isEmptyArray(stringArray)) {
						StringBuilder multiChoiceJson = new StringBuilder();
						multiChoiceJson.append("{\n" +
								"  \"sa\" : [\n");
						for(String value : stringArray) {
							multiChoiceJson.append(("\"" + value + "\"," ));
						}
						multiChoiceJson.deleteCharAt(multiChoiceJson.length() - 1);
						multiChoiceJson.append("\n" +
								"  ]\n" +
								"}");
						arguments.put(field.getIdFieldDescription(), multiChoiceJson.toString());
					}
				}

				// Convert single value to accepted JSON string format for multichoice field
				else {

					StringBuilder multiChoiceJson = new StringBuilder();
					multiChoiceJson.append("{\n" +
							"  \"sa\" : [\n");
					multiChoiceJson.append(("\"" + field.getStringArrayValue() + "\"" ));
					// The closing quote just appended is removed here and put back by the next
					// append. So value a ends as {"sa" : [ "a" ]} with newlines.
					multiChoiceJson.deleteCharAt(multiChoiceJson.length() - 1);
					multiChoiceJson.append("\" ]\n" +
							"}");
					arguments.put(field.getIdFieldDescription(), multiChoiceJson.toString());

				}
			} else {
				arguments.put(field.getIdFieldDescription(), "");
			}
		}
        UpdateProfileInfoService.startUpdate(getActivity(), getEventId(), arguments);
	}

	/**
	 * Returns null when the argument is absent, and scrollToField treats null as "do not scroll".
	 */
	protected Long getKeyFieldId() {
		Long fieldId = null;
		if (getArguments().containsKey("key_field_id")) {
			fieldId = getArguments().getLong("key_field_id");
		}
		return fieldId;
	}

	@Override
	protected void setupListView(Bundle savedInstanceState) {
		super.setupListView(savedInstanceState);

		// This listener is the one registered on the list.
		scrollListener = new ScrollTranslationListener();
		listView.setAreHeadersSticky(false);
		listView.setOnScrollListener(scrollListener);
	}

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
        ab.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The profile status bar is only applied on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            applyProfileStatusBar();
        }

		Drawable icon = getHomeIcon();
		// The home icon is tinted with the header text colour using MULTIPLY.
		icon.setColorFilter(new PorterDuffColorFilter(
				getResources().getColor(R.color.ge_profile_text_header_color_reference),
				PorterDuff.Mode.MULTIPLY));
		ab.setHomeAsUpIndicator(icon);
        // Replaces the scrollListener field, which the fragment's own onScroll forwards to. The
        // listener set on the list in setupListView is not changed here.
        scrollListener = new ScrollTranslationListener();
        listView.setAreHeadersSticky(false);
    }

    @Override
    protected int getActionBarHeight() {
        return 0;
    }

    protected void selectItem(int position) {
    }

	@Override
	protected boolean useThemeBackground() {
		return false;
	}

    @Override
    public void applyStatusBarColor() {
		applyProfileStatusBar();
	}

    @Override
    protected int getVisibilityType1() {
        return View.INVISIBLE;
    }

    @Override
    public boolean isBottomNavigationEnabled() {
        return false;
    }

    @Override
    protected boolean shouldRefreshAdverts() {
        return false;
    }

    @Override
    protected boolean isTransparentTopBar() {
        return true;
    }

    @Override
    protected void applyBottomPadding(View listView, boolean force, boolean white) {
    }

    private void scrollToField(final Long fieldId) {
		if (fieldId == null) {
			return;
		}
		// A negative position means the field is not in the adapter, and nothing scrolls.
		int position = adapter.getFieldPositionForField(fieldId);
		if (position < 0) {
			return;
		}
		// The row is offset by the default action bar height plus the header's action height.
		listView.setSelectionOffset(
                position,
                + getResources().getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_default_height_material)
                + headerView.getActionsHeight());
		listView.setSelected(false);
	}

    @Override
    public void reinstallBottomNavigation() {
        super.reinstallBottomNavigation();

        // Hides bottom navigation again after the base class reinstalls it.
        if (hasBottomNavigation()) basicActivity.setBottomNavigationVisibility(false);
    }

    class ScrollTranslationListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            View item = absListView.getChildAt(0);
            if (item == null) {
                return;
            }

            // The header gets a real offset only while row 0 is on screen; otherwise it gets
            // Integer.MIN_VALUE. For example, a top of 40 with padding 100 gives -60.
            int yTranslation = Integer.MIN_VALUE;
            if (firstVisibleItem == 0) {
                yTranslation = item.getTop() - listView.getPaddingTop();
            }

            headerView.setCurrentTranslationY(yTranslation);
        }
    }

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		scrollListener.onScrollStateChanged(view, scrollState);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}

    /**
     * Keeps fields in step with typed text, so submitProfile sends what is on screen. Every field
     * whose description id matches is updated.
     */
    public void onEventMainThread(ItemTextWatcher.TextChangedEvent event) {
    	for(int i = 0; i < fields.size(); i++){
    		if(fields.get(i).getIdFieldDescription().equals(event.fieldDescriptionId)){
    			fields.get(i).setStringValue(event.text);
    		}
    	}
    }

	public void onEventMainThread(FieldArrayEvent event) {
		for(int i = 0; i < fields.size(); i++){
			if(fields.get(i).getIdFieldDescription().equals(event.fieldDescriptionId)){
				// Joined with the same 0x1D separator that submitProfile splits on.
				String fieldsString = StringUtils.joinWithChar('\u001d', event.values);
				fields.get(i).setStringArrayValue(fieldsString);
			}
		}
	}

    public void onEventMainThread(UpdateProfileInfoService.ProfileUpdateResult result){
        // On success, a toast is shown and GEMainActivity is started with the profile-home action.
        if(result.success) {
            Toast.makeText(getActivity(), R.string.success, Toast.LENGTH_SHORT).show();
			Intent i = new Intent(getActivity(), GEMainActivity.class);
			i.setAction("key_dispatch_profile_home");
			getActivity().startActivity(i);
		} else if (result.missingData != null){
			// Old errors are cleared first, so only the fields in this response end up marked.
			clearFieldErrors();
			// Only rows that currently exist as child views are checked; rows scrolled off screen
			// get no error.
			for (int i = 0; i < listView.getChildCount(); i++) {
				try {
					View view = listView.getChildAt(i);
					// A new iterator is created for each row because the while loop below consumes
					// it.
					Iterator<Map.Entry<String, JsonNode>> fields = result.missingData.fields();
					if(view instanceof ViewGroup) {
						// Expects each row to hold a RelativeLayout first, with an
						// AppCompatEditText at index 1 tagged with the field key. A row of another
						// shape throws, is logged, and the loop moves on.
						RelativeLayout container = ((RelativeLayout) ((ViewGroup) view).getChildAt(0));
						AppCompatEditText edittext = ((AppCompatEditText) container.getChildAt(1));
						Object tag = edittext.getTag();
						while (fields.hasNext()) {
							Map.Entry<String, JsonNode> error = fields.next();
							if(tag.equals(error.getKey())) {
								edittext.setError(error.getValue().asText());
							}
						}
					}
				} catch (Exception e) {
					Timber.e(e, "Cannot clean error message on edit profile");
				}
			}
		} else {
            Toast.makeText(getActivity(), R.string.error_try_again, Toast.LENGTH_SHORT).show();
		}
    }

	private void clearFieldErrors() {
		for (int i = 0; i < listView.getChildCount(); i++) {
			try {
				View view = listView.getChildAt(i);
				if(view instanceof ViewGroup) {
					RelativeLayout container = ((RelativeLayout) ((ViewGroup) view).getChildAt(0));
					AppCompatEditText edittext = ((AppCompatEditText) container.getChildAt(1));
					edittext.setError(null);
				}
			} catch (Exception e) {
				Timber.e(e, "Cannot clean error message on edit profile");
			}
		}
	}

	public class ViewportLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{

        @Override
        public void onGlobalLayout() {

            // Layout passes before the scroll view has a height are ignored.
            if (scrollView.getHeight() == 0) return;

            if (fullHeight == 0) {
                fullHeight = scrollView.getHeight();
            } else {

                // A height below fullHeight means the window was resized smaller, as set up in
                // onCreate.
                if (fullHeight > scrollView.getHeight()) {

                    /* Scroll the view to the focused view */
                    final View editableItem = listView.getFocusedChild();

                    if (editableItem != null) {
                        // Runs 400 ms later and reads the row's position at that moment.
                        scrollView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // For example, a row top of 500, a header height of 300 and an
                                // action bar height of 56 scroll to 744.
                                int offset = editableItem.getTop() + headerView.getHeight() -
                                        getResources().getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_default_height_material);

                                scrollView.scrollTo(scrollView.getScrollX(), offset);
                            }
                        }, 400);
                    }
                }

                // For example, a full height of 1800 and a current height of 1100 give 700; the
                // value returns to 0 when the heights match.
                keyboardOffset = fullHeight - scrollView.getHeight();
            }
		}
	}

    /**
     * Sets the list's height to the sum of all row heights, so every row is laid out at once.
     */
    public void fitListToContent(final ListView targetList) {
        ListAdapter adap = targetList.getAdapter();
        if (adap == null) {
            return;
        }

        // The listener returns false, so it never consumes a touch.
        targetList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // Each row is measured at most the list's width with unbounded height. For example, rows
        // of 100, 120 and 80 total 300.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(targetList.getWidth(), View.MeasureSpec.AT_MOST);
        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < adap.getCount(); i++) {
            view = adap.getView(i, null, targetList);
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

            totalHeight += view.getMeasuredHeight();
        }

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) targetList.getLayoutParams();
        // With the zero divider height set in bindViews, the divider term adds nothing; an empty
        // adapter gives a height of 0.
        params.height = totalHeight + (targetList.getDividerHeight() * (adap.getCount() - 1));
        // The bottom margin equals the current height of the bottom buttons container.
        params.bottomMargin = bottomButtonsContainer.getHeight();
        targetList.setLayoutParams(params);
    }

	public void onEventMainThread(LinkedInCodeEvent event) {
		// A null event or an empty code is ignored, and failures starting the service are only
		// logged.
		if (event != null && !TextUtils.isEmpty(event.getCode())) {
			try {
				SocialCompleteService.startSocialComplete(getContext(), getEventId(), "linkedin", event.getCode());
			} catch (Exception e) {
				Timber.e(e, "Error while trying to launch Social Complete Service :");
			}
		}
	}

	public void onEventMainThread(final ProfileRefreshEvent event) {
		// Null or failed refreshes leave the screen as it is.
		if (event == null || !event.isSuccess()){
			return;
		}
		// Closes the sign-in dialog if one was opened.
		if(dialog != null) {
			dialog.dismiss();
		}
		refreshTask = new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... voids) {
				return refreshInBackground(voids);
			}

			@Override
			protected void onPostExecute(Boolean result) {

				onRefreshDone(result);
			}

			protected Boolean refreshInBackground(Void... voids) {
				boolean dataStaledRemove = false;
				try {
					// check access token is present
					String accessToken = Application.getInstance().getAccessToken(
							getEventId());

					// Without an access token for the event, nothing is fetched and the result is
					// false.
					if (TextUtils.isEmpty(accessToken)) {
						return false;
					}

					// Fetch the profile
					Response profileResponse = AuthentProvider.getService().getProfile(getEventId());

					// The response is parsed only when its body is non-empty, and the body length
					// is passed to the mapper.
					if (profileResponse != null &&
							profileResponse.getBody().length() > 0) {
						LnsModuleMapper mapper = new LnsModuleMapper(
								profileResponse.getBody().length(),
								Application.getInstance().getCurrentSession(),
								getEventId(),
								true);

						ProfileModule pm = ProfileModule.getInstance(getEventId());
						dataStaledRemove = pm.parseProfileResponse(profileResponse, mapper, true);
					}

				} catch (ExpiredTokenException e) {

				} catch (InvalidTokenException e) {
					Timber.i("Database is deleted !");
				} catch (Exception e) {
					Timber.w(e, "Refresh profile task has ben cancelled");
					// Report the failed sync
					EventBus.getDefault().post(new DataSyncEvent(getEventId(), false, null, true));
				}


				// The result is whatever parseProfileResponse returned, or false if parsing never
				// ran.
				return dataStaledRemove;

			}

			protected void onRefreshDone(Boolean success) {
				// Calls AsyncTask's own onPostExecute before acting.
				super.onPostExecute(success);
				// If the fragment is detached, no activity is started.
				if (!isAdded()) {
					return;
				}

				// Reopens the edit screen with the replace flag, using arguments built from the
				// freshly stored entity, whatever the result was.
				Intent intent = new Intent(Application.getInstance().getApplicationContext(), GEMainActivity.class);
				intent.setAction("key_dispatch_profile_edit");

				Bundle args = LnsDetailsFactory.createDetailsArguments(ProfileModule.getInstance(getEventId()).getLnsEntity());
				args.putBoolean("key_dispatch_and_replace", true);
				intent.putExtras(args);
				startActivity(intent);
			}

		};

		refreshTask.execute();
	}
}
