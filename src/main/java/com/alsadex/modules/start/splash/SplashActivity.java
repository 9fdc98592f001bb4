/*
 * Runs the splash screen for one event and decides which screen comes next. On the first measured
 * layout it stores the screen scale and shows a first image, taken from the intent or from a
 * bundled drawable. A timer, and the data-init service when the event has no database yet, must
 * both finish before proceed() runs. The resumed, initRunning, timeUp and imageLoaded fields carry
 * this state. proceed() passes the account, password and disclaimer checks, whose dialogs and
 * callbacks call it again, then may show a second image whose own countdown leads to the legal,
 * auth or main screen.
 */
package com.alsadex.modules.start.splash;

import android.accounts.Account;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.alsadex.Application;
import com.alsadex.auth.AuthAccountUtils;
import com.alsadex.auth.LeadsAccountHelper;
import com.alsadex.cache.EventManager;
import com.alsadex.cache.SplashManager;
import com.alsadex.common.AddressUtils;
import com.alsadex.common.animation.CrossFadeDrawable;
import com.alsadex.common.data.task.ActivityResultHolder;
import com.alsadex.common.image2.ImageLoader;
import com.alsadex.common.state.DataSyncEvent;
import com.alsadex.common.state.PageState;
import com.alsadex.common.ui.dialogs.ConfigurableDialogFragment;
import com.alsadex.common.ui.dialogs.MessageDialogFragment;
import com.alsadex.data.ModuleBase;
import com.alsadex.data.ProfileModule;
import com.alsadex.goomeo.R;
import com.alsadex.guri.DeepLinkAction;
import com.alsadex.guri.TrackingGuri;
import com.alsadex.guri.UriRouter;
import com.alsadex.models.GDPR;
import com.alsadex.models.InfoEvent;
import com.alsadex.models.Redirect;
import com.alsadex.models.Splash;
import com.alsadex.models.Startup;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.reactnative.GETempReactActivity;
import com.alsadex.modules.reactnative.GoogleAuthReactNativeFragment;
import com.alsadex.modules.stats.StatsRecorder;
import com.alsadex.modules.tracking.XitiTracker;
import com.alsadex.services.MultipleInitUpdateIntentService;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.CryptoUtils;
import com.alsadex.utils.DeviceUtils;
import com.alsadex.utils.DisplayUtils;
import com.alsadex.utils.IntentUtils;
import com.alsadex.utils.NullableUtils;
import com.alsadex.utils.StartupUtils;
import com.alsadex.utils.UrlUtils;
import com.squareup.picasso.Target;
import com.squareup.picasso.MemoryPolicy;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * The activity is itself the Picasso target for the first image; the inner SplashImageTarget
 * handles the second-stage image.
 */
public class SplashActivity extends GEBaseActivity implements Target
{
	/**
	 * Runs on the Timer thread once the second-stage image has been shown for splashDuration; it
	 * navigates only while the activity is still resumed.
	 */
	class SplashTimeoutTask extends TimerTask
	{
		@Override
		public void run()
		{
			if (resumed)
			{
				// A connected user without a profile goes to the legal screen when the checked
				// GDPR version is negative or older than the current one, for example checked 2
				// against version 3; otherwise they go to the auth screen.
				if (ProfileModule.getInstance(eventId).isConnected() && !ProfileModule.getInstance(eventId).hasProfile())
				{
					GDPR gdpr = Application.getInstance().getGdpr(getEventID());
					if (gdpr != null && (Application.getInstance().getGdprVersionChecked(getEventID()) < 0
							|| Application.getInstance().getGdprVersionChecked(getEventID()) < gdpr.getVersion()))
					{
						openLegalScreen();
						return;
					}
					openAuthScreen();
				}
				else
					openMainScreen();
			}
		}
	}

	/**
	 * Receives the second-stage image, either the next splash or the event's sponsor image. On
	 * load it records stats, swaps the background, wires the tap action and starts the timeout
	 * countdown.
	 */
	private class SplashImageTarget implements Target
	{
		/**
		 * Also sets currentSplash so onConfigurationChanged can reload the same splash; null marks
		 * the sponsor image from infoEvent.
		 */
		public void setSplash(Splash splash) {
			this.splash = splash;
			currentSplash = splash;
		}

		@Override
		public void onBitmapLoaded(Bitmap bitmap, com.squareup.picasso.Picasso.LoadedFrom from)
		{
			// A load that completes after onPause is dropped, so no navigation timer starts for a
			// screen that is no longer shown.
			if (!resumed)
				return;
			String lan = null;
			Splash s = splash;
			if (s != null && !TextUtils.isEmpty(s.getImageUrl())) {
                lan = splash.getImageUrl();
			}
			// The chosen address is only used for the display statistic below.
			String url = null;
			if (lan != null) {
                // The image URL holds a portrait and a landscape address separated by a comma;
                // with no comma, the one address serves both, as when the image was loaded.
                String[] urls = lan.split(",");
                // For example, "p.jpg,l.jpg" in landscape gives l.jpg, and "p.jpg," splits to a
                // single element and gives p.jpg. ",l.jpg" fails both tests and leaves url null.
                if (urls.length > 1 && !TextUtils.isEmpty(urls[0]) && !TextUtils.isEmpty(urls[1]))
                    url = (DeviceUtils.isPortrait()) ? urls[0] : urls[1];
                else if (urls.length == 1)
                    url = urls[0];
            }
			StatsRecorder st = StatsRecorder.getInstance();
			st.recordSplashDisplay(getEventID(), url == null ? null : url);
			
			setSplashBackground(bitmap);
			imageLoaded = true;
			
			// Tap priority is the splash's own target, then the event's splink. With neither, the
			// listener is cleared so a tap action set for the first image no longer applies.
			if (splash != null && !TextUtils.isEmpty(splash.getTarget()))
			{
				contentView.setOnClickListener(new SplashClickListener(splash.getTarget()));
			}
			else if (!TextUtils.isEmpty(infoEvent.getSplink()))
			{
				contentView.setOnClickListener(new SplashClickListener(infoEvent.getSplink()));
			}
			else
				contentView.setOnClickListener(null);
			
			// En cas de re-rotation d'écran (recalcul de l'image) il faut relancer le timer
            if (timer != null) {
                timer.cancel();
            }
			// A cancelled java.util.Timer cannot schedule again, so a new one is made each time.
			timer = new Timer();
			
			if (splashCountDown != null)
				splashCountDown.cancel();
			timeoutTask = new SplashTimeoutTask();
			
			// La première fois le timer d'attente utilise le compte à rebour définie dans le splash
			// mais sinon, lorsqu'on fait une rotation, on veut que la durée d'attente restante serve
			// de timer pour le prochain.
			if (splashDuration < 0)
			{
				if (splash != null)
					splashDuration = Math.max(1, Math.min(10, NullableUtils.toIntOrZero(splash.getTime()))) * 1000;
				else
					splashDuration = Math.max(1, Math.min(10, NullableUtils.toIntOrZero(infoEvent.getSptime()))) * 1000;
			}
			
			// Ticks every 100 ms store the remaining time in splashDuration, so a reload after
			// rotation schedules only what is left. The minimum of 1 keeps the value non-negative
			// so it is never recomputed. onFinish is empty because timeoutTask does the
			// navigation.
			splashCountDown = new CountDownTimer(splashDuration, 100)
			{
				@Override
				public void onTick(long millisUntilFinished)
				{
					splashDuration = Math.max(1, Math.min(10000, millisUntilFinished));
				}
				
				@Override
				public void onFinish()
				{					
				}
			};
			splashCountDown.start();
			
			// The delay is at least 1 ms.
			timer.schedule(timeoutTask, Math.max(1, splashDuration));
			eventDataLoader.saveLastSplash(splash);
		}

		@Override
		public void onBitmapFailed(Drawable errorDrawable)
		{
			// A failed second-stage image goes straight to the main screen, skipping the
			// legal/auth branch of the timeout task.
			if (resumed)
				openMainScreen();
		}

		@Override
		public void onPrepareLoad(Drawable placeHolderDrawable)
		{
			// Removing the layout listener stops later layout passes, such as a rotation, from
			// loading the first image over the second stage.
			contentView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
		}

		private Splash	splash;
	}

	/**
	 * Routes a splash tap in-app when possible, otherwise opens it as a URL.
	 */
	class SplashClickListener implements View.OnClickListener
	{
		SplashClickListener(String url)
		{
			// The host string is rewritten before routing, so both tap paths use the replaced
			// address.
			if (!TextUtils.isEmpty(url) && url.contains("legacy.portal.example")) {
                url = url.replace("legacy.portal.example", "current.portal.example");
            }
			this.url = url;
		}

		@Override
		public void onClick(View view)
		{
			// Taps are ignored while the init service is running, as are empty targets.
			if (initRunning)
				return;
			if (TextUtils.isEmpty(url))
				return;
			
			// When the router can launch the address, nothing else happens; the tap statistic is
			// recorded only on the openUrl path.
			UriRouter router = UriRouter.fromString(eventId, url);
			if (router.launch(SplashActivity.this))
				return;
			
			try
			{
				IntentUtils.openUrl(SplashActivity.this, eventId, url);
				StatsRecorder st = StatsRecorder.getInstance();
				st.recordSplashTap(eventId, url);
			}
			catch (Exception e)
			{
				Timber.e(e, "Error clicking on splash with url %s",url);
			}
		}
		
		private String	url;
	}

	@Override
	protected int getReadyThemeId()
	{
		// One fixed event id gets the coloured splash theme and every other id the plain one. The
		// id falls back to the current event when the extra is missing.
		if (getIntent().getLongExtra("key_event_id", com.alsadex.Application.getInstance().getCurrentEventId()) != 6478L)
			return R.style.SplashTheme;
		else
			return R.style.SplashTheme_Colored;
	}
	
	@Override
	protected void internalOnCreate(Bundle savedInstanceState)
	{
		super.internalOnCreate(savedInstanceState);
		
		// handleDeepLink runs first because it may rewrite key_event_id and the image, time and
		// action extras read below and in scheduleSplash.
		handleDeepLink();
		
		eventId = this.getIntent().getLongExtra("key_event_id", com.alsadex.Application.getInstance().getCurrentEventId());
		// An id of 0, from the extra or the fallback, stops creation here.
		if (eventId == 0)
			throw new IllegalArgumentException("Event ID can't be 0 here!");
		
		if (eventId != 6478l)
			setTheme(R.style.SplashTheme);
		
		setContentView(R.layout.splash_fragment);
		
		trackSplashView();
		
		// Also set here so image callbacks that arrive before onResume are not dropped.
		resumed = true;

		progressBar = (ProgressBar) findViewById(R.id.progressBar_splash_fragment_init);
		initLayout = (LinearLayout) findViewById(R.id.linearLayout_splah_fragment_init);
		
		getSupportFragmentManager();
		
		progressBar.setMax(100);
		
		// An array is used so the anonymous listener can write the normalized address back into a
		// final local.
		final String[] tabUrls = new String[]
		{
			null, null
		};
		tabUrls[0] = getIntent().getStringExtra("key_img_splash");

		contentView = getWindow().getDecorView().findViewById(android.R.id.content);
		// Runs on every global layout pass and scales against a 1920x1080 reference, using the
		// longer side against 1920. For a portrait 1080x2340 view, scale = max(2340/1920,
		// 1080/1080) = 1.21875 and the portrait ratio is 1080/2340 ≈ 0.46.
		layoutListener = new ViewTreeObserver.OnGlobalLayoutListener()
		{			
			int lastWidth;
			int lastHeight;
			
			@Override
			public void onGlobalLayout()
			{
				// Waits until the content view has been measured.
				if (contentView.getWidth() == 0 || contentView.getHeight() == 0)
					return;
				
				// An unchanged size returns early, so the image is not reloaded on every layout
				// pass.
				if (lastWidth == contentView.getWidth() && lastHeight == contentView.getHeight())
					return;
				
				lastWidth = contentView.getWidth();
				lastHeight = contentView.getHeight();
				
				float screenRatio = (float) contentView.getWidth() / (float) contentView.getHeight();
				
				float scale = 0;
				if (DeviceUtils.isLandscape())
				{
					scale = Math.max((float) contentView.getWidth() / 1920, (float) contentView.getHeight() / 1080);
					com.alsadex.Application.getInstance().setInversePortraitRatio(screenRatio);
				}
				else
				{
					scale = Math.max((float) contentView.getHeight() / 1920, (float) contentView.getWidth() / 1080);
					com.alsadex.Application.getInstance().setPortraitRatio(screenRatio);
				}
				
				Application.getInstance().setScale(scale);
				
				// The intent image is loaded into this activity as target. The status bar takes
				// the placeholder colour parsed from the address, where 0 means none.
				if (tabUrls[0] != null)
				{
					tabUrls[0] = AddressUtils.normalizeAddress(tabUrls[0]);

					ImageLoader.load(SplashActivity.this, tabUrls[0])
							.resize(contentView.getWidth(), contentView.getHeight())
							.centerCrop()
							.into(SplashActivity.this);

					if (DeviceUtils.isLollipopOrLater())
					{
						int color = ImageLoader.parsePlaceholderColor(tabUrls[0], 0);
						if (color != 0)
							getWindow().setStatusBarColor(color);
					}
				}
				else
				{
					// Fallback to a bundled drawable named splash; getIdentifier returns 0 when it
					// does not exist.
					int res = getResources().getIdentifier("splash", "drawable", getPackageName());
					if (res > 0)
					{
						Point p = DisplayUtils.getScreenSize();
						ImageLoader.getPicasso(SplashActivity.this)
								.load(res)
								.resize(p.x, p.y)
								.centerCrop()
								.into(SplashActivity.this);

						if (DeviceUtils.isLollipopOrLater())
							getWindow().setStatusBarColor(Color.DKGRAY);
					}
				}
				// Runs on each size change after the first image has been queued.
				loadSplashImage();
			}
		};
		contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
		
		progressVisible = false;
		
		initSentry(this);
	}

	/**
	 * For tracking links, copies the link's parameters into intent extras read later. key_time,
	 * converted from seconds (5 becomes 5000), is read by scheduleSplash and key_img_splash by the
	 * layout listener. key_action_tap is read by onBitmapLoaded, key_action_complete by
	 * openMainScreen and key_only_first_splash by proceed. Other links and unresolved URIs leave
	 * the intent untouched.
	 */
	private void handleDeepLink()
	{
		Intent intent = getIntent();
		Uri uri = intent.getData();
		if (uri == null)
			return;
		
		uri = UrlUtils.addQueryParams(getEventID(), uri);
		DeepLinkAction action = UriRouter.of(getEventID(), uri).resolve();
		if (action == null)
			return;
		
		if (action instanceof TrackingGuri)
		{
			TrackingGuri trackingDeepLinkAction = (TrackingGuri) action;
			TrackingGuri.TrackingParams params = trackingDeepLinkAction.getParams();
			if (params == null)
				return;
			
			intent.putExtra("key_event_id", action.getEventId());
			intent.putExtra("key_time", TimeUnit.SECONDS.toMillis(params.getTime()));
			intent.putExtra("key_action_complete", params.getComplete());
			intent.putExtra("key_action_tap", params.getTap());
			intent.putExtra("key_img_splash", params.getUrl());
			intent.putExtra("key_only_first_splash", true);
			// Handled here: the link is not handed on to the main screen.
			intent.setData(null);
		}
	}
	
	/**
	 * Runs only once the event database exists. It creates the SplashManager and InfoEvent that
	 * proceed reuses; an exception leaves infoEvent null so proceed loads it again. fetch() loads
	 * the sponsor image without a target, so nothing is displayed here.
	 */
	private void loadSplashImage()
	{
		if (!EventManager.getInstance().hasDatabase(eventId))
			return;

		try
		{
			eventDataLoader = new SplashManager(eventId);
			infoEvent = eventDataLoader.getInfoEvent();
		}
		catch (Exception e)
		{
			infoEvent = null;
		}

		if (infoEvent == null || TextUtils.isEmpty(infoEvent.getSpimg()))
			return;

		String imgUrl = AddressUtils.normalizeAddress(infoEvent.getSpimg());

		contentView.getMeasuredWidth();
		contentView.getMeasuredHeight();

		ImageLoader.load(this, imgUrl)
				.memoryPolicy(MemoryPolicy.NO_CACHE)
				.resize(contentView.getWidth(), contentView.getHeight())
				.centerCrop()
				.fetch();
	}

	/**
	 * imageLoaded is reset so proceed may load the second-stage image again, and the splash timer
	 * restarts on every resume.
	 */
	@Override
	public void onResume()
	{
		resumed = true;
		imageLoaded = false;
		super.onResume();
		scheduleSplash();
	}
	
	/**
	 * Leaving the foreground finishes the activity, so the splash is never resumed from the back
	 * stack.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (!isFinishing())
		    finish();
	}

	@Override
	public void onPause()
	{
	    // The timer field holds whichever Timer was made last, either the first-stage one or the
	    // one from SplashImageTarget, so only that one is cancelled.
	    if (timer != null)
        {
            timer.cancel();
            timer.purge();
        }
		super.onPause();
		resumed = false;
	}

	/**
	 * Starts the init service when the event has no database. The "skipped" extra makes proceed
	 * run at once and is cleared, so the next resume waits again. Otherwise onSplashTimeout runs
	 * on a timer thread after 0 ms for a restarted splash, or after key_time, which defaults to
	 * 1000 ms.
	 */
	private void scheduleSplash()
	{
        timeUp = false;

		if (eventId != 0L && !EventManager.getInstance().hasDatabase(eventId))
			startMultipleInit(eventId);

		if (getIntent().getBooleanExtra("skipped", false))
		{
			getIntent().putExtra("skipped", false);
			proceed();
			return;
		}

		timer = new Timer();
		timerTask = new TimerTask()
		{
			@Override
			public void run()
			{
				onSplashTimeout();
			}
		};

		long ms = 0;
		if (!getIntent().getBooleanExtra("key_restart_splash", false))
			ms = getIntent().getLongExtra("key_time", 1000);

		timer.schedule(timerTask, ms);
	}

    /**
     * Whichever of this and onInitFinished comes second calls proceed. Here, proceed runs only if
     * init is no longer running; otherwise onInitFinished sees timeUp and calls it.
     */
    private void onSplashTimeout()
    {
        waitingForInit = false;
        timeUp = true;
        
        if(!initRunning)
            proceed();
    }

	/**
	 * The splash is not finished here; onStop finishes it once the new screen covers it.
	 */
	private void openAuthScreen()
	{
		registerPushIfChanged(eventId);

		// Clear authenticate cache
		GoogleAuthReactNativeFragment.clearCache(eventId + "_Auth");

		Intent intent = new Intent(SplashActivity.this, GETempReactActivity.class);
		intent.putExtra("ARGS_EVENT_ID", eventId);
		intent.putExtra("ARGS_ROUTE_NAME", "Auth");
		intent.putExtra("ARGS_IS_PRELAUNCH", true);
		startActivity(intent);
	}

	/**
	 * May run on the timer thread, the main thread, or from dialog, account and activity-result
	 * callbacks. Each check that returns false shows UI whose success path calls proceed again, so
	 * the checks run in order: account, password, disclaimer.
	 */
	public void proceed()
	{
		if (infoEvent == null)
		{
			eventDataLoader = new SplashManager(eventId);
			infoEvent = eventDataLoader.getInfoEvent();
		}

		// With still no event info, the stored version is set to -1 and the splash is rescheduled,
		// which starts the init service again when the database is missing.
		if (infoEvent == null)
		{
			Timber.d("BigCrash, reinitializing");
			Application.getInstance().setStoredVersion(eventId, -1);
			scheduleSplash();
			return;
		}

		//tout d'abord afficher le dialog contenant les cgu... si on passe dessus, on va recevoir l'appel de proceed

		if (!checkAuthRequired())
			return;

		if (!checkPassword())
			return;

		if(!checkDisclaimer())
			return;

		// Clearing the target means the sponsor branch below leaves currentSplash null.
		splashTarget.setSplash(null);

		boolean firstOnly = getIntent().getBooleanExtra("key_only_first_splash", false);
		Splash splash = null;

		// firstOnly only rules out the next-splash branch. A splash with time 0 and an event
		// sptime of "0" sets it, yet a non-empty spimg still shows the sponsor image below.
		if (!firstOnly)
		{
			splash = eventDataLoader.getNextSplash();
			if (splash == null || NullableUtils.toIntOrZero(splash.getTime()) == 0)
			{
				if (infoEvent.getSpimg() == null || NullableUtils.toIntOrZero(infoEvent.getSptime()) == 0)
				{
					firstOnly = true;
				}
			}
		}
		
		if (!firstOnly && splash != null && Application.getInstance().isSplashShown(eventId))
		{
			final Splash splashToShow = splash;
			// Posted to the UI thread because proceed may be running on a Timer thread.
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
                    if(!imageLoaded) {
                        String url = AddressUtils.normalizeAddress(splashToShow.getImageUrl());
                        if (!TextUtils.isEmpty(url)) {
                            splashTarget.setSplash(splashToShow);
                            Point p = DisplayUtils.getScreenSize();
                            ImageLoader.load(SplashActivity.this, url)
                                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                                    .resize(p.x, p.y)
                                    .centerCrop()
                                    .into(splashTarget);
                        }
                    }
				}
			});
		}
		else if (!TextUtils.isEmpty(infoEvent.getSpimg()))
		{
			XitiTracker.getInstance(this).trackPage("15", "Sponsor");
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
                    if(!imageLoaded) {
                        String imgUrl = AddressUtils.normalizeAddress(infoEvent.getSpimg());
                        ImageLoader.getPicasso(SplashActivity.this)
                                .load(imgUrl)
                                .memoryPolicy(MemoryPolicy.NO_CACHE)
                                .resize(contentView.getWidth(), contentView.getHeight())
                                .centerCrop()
                                .into(splashTarget);
                    }
				}
			});
		}
		else if (ProfileModule.getInstance(eventId).isConnected() && !ProfileModule.getInstance(eventId).hasProfile())
		{
		    // Same legal-or-auth choice as SplashTimeoutTask, taken here when no second-stage
		    // image is shown.
		    GDPR gdpr = Application.getInstance().getGdpr(getEventID());
                if (gdpr != null && (Application.getInstance().getGdprVersionChecked(getEventID()) < 0
                        || Application.getInstance().getGdprVersionChecked(getEventID()) < gdpr.getVersion()))
                {
                    openLegalScreen();
                    return;
                }
                openAuthScreen();
		}
		else
		{
			openMainScreen();
		}
	}

    /**
     * Shows the event's disclaimer until it is accepted once. Acceptance is stored per event under
     * "disclaimer_" plus the id and calls proceed; declining finishes the activity. With empty
     * disclaimer content the check passes.
     */
    private boolean checkDisclaimer()
    {
		SharedPreferences settings = Application.getInstance().getAppPreferences();
    	//on test si le dialog est déjà passé par là
		boolean b = settings.getBoolean("disclaimer_" + eventId, false);

		if(!TextUtils.isEmpty(infoEvent.getDiscontent()) && !b) {
			ConfigurableDialogFragment fragment = ConfigurableDialogFragment.newMessageInstance(infoEvent.getDistitle(), infoEvent.getDiscontent());
			fragment.setCancelable(false);
			fragment.setPositiveText(getString(R.string.accept));
			fragment.setNegativeText(getString(R.string.delete));

			fragment.setNegativeListener(new ConfigurableDialogFragment.ButtonListener() {
				@Override
				public void onButtonClick(Dialog dialog)
				{
					dialog.dismiss();
					finish();
				}
			});
			fragment.setPositiveListener(new ConfigurableDialogFragment.ButtonListener() {
				@Override
				public void onButtonClick(Dialog dialog)
				{
					SharedPreferences.Editor edit = Application.getInstance().getAppPreferences().edit();
					edit.putBoolean("disclaimer_" + eventId, true);
					edit.apply();
					dialog.dismiss();
					proceed();
				}
			});

			fragment.show(getSupportFragmentManager(), "passwordDialog");
			return false;
		}
		return true;
    }
    /**
     * Stores the encrypted form that checkPassword compares, under a per-event key such as
     * key_entered_password_42.
     */
    private void saveEnteredPassword(String password)
    {
		SharedPreferences settings = Application.getInstance().getAppPreferences();
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(String.format("key_entered_password_%d", eventId), password);
        editor.apply();
    }

    /**
     * A password is asked for when the event has one and the stored value differs. If the event's
     * password changes, the old stored value no longer matches and the dialog returns.
     */
    private boolean isPasswordRequired()
    {
		if (infoEvent == null)
			return false;
		if (infoEvent.getPassword() != null && infoEvent.getPassword().length() > 0)
		{
			SharedPreferences settings = Application.getInstance().getAppPreferences();
			String pw = settings.getString(String.format("key_entered_password_%d", eventId), "");
			return !pw.equals(infoEvent.getPassword());
		}
		return false;
    }

    /**
     * With auth required and no account from either helper, an account is requested with this
     * activity as callback. Only onGetOrCreateAccountSuccess calls proceed again; cancel and error
     * only call super.
     */
    private boolean checkAuthRequired()
    {
		if (infoEvent != null)
		{
			boolean isRequired = BooleanUtils.isTrue(infoEvent.getAuthRequired());
			if (isRequired && AuthAccountUtils.getAccount(this, eventId) == null && LeadsAccountHelper.getAccountForEvent(this, eventId) == null)
			{
				LeadsAccountHelper.getOrCreateAccount(this, ModuleBase.getAuthOptions(eventId, eventId), this);
				return false;
			}
		}
		
        return true;
    }

    /**
     * A wrong entry shows a toast and leaves the dialog open; the negative button finishes the
     * activity.
     */
    private boolean checkPassword()
    {
		if (isPasswordRequired())
		{
			ConfigurableDialogFragment dialog = ConfigurableDialogFragment.newLayoutInstance(getString(R.string.password), R.layout.dialog_password);
			dialog.setNegativeListener(new ConfigurableDialogFragment.ButtonListener()
			{
				@Override
				public void onButtonClick(Dialog d)
				{
					d.dismiss();
					finish();
				}
			});
			
			dialog.setPositiveListener(new ConfigurableDialogFragment.ButtonListener()
			{
				@Override
				public void onButtonClick(Dialog d)
				{
					EditText passwd = (EditText) d.findViewById(R.id.passwd);
					// The entry is encrypted before comparing, so the event's password is held and
					// stored in encrypted form.
					String text = CryptoUtils.encrypt(passwd.getText().toString());
					if (text.equals(infoEvent.getPassword()))
					{
						saveEnteredPassword(text);
						d.dismiss();
						proceed();
					}
					else
						Toast.makeText(SplashActivity.this, getString(R.string.password_wrong), Toast.LENGTH_LONG).show();
				}
			});
			dialog.setCancelable(false);
			dialog.show(getSupportFragmentManager(), "passwordDialog");
			return false;
		}

        return true;
    }

    public void registerPushIfChanged(long eventId)
    {
		Timber.i("checking push");
		// Registration runs when either flag is set and Play services is available.
		if (((com.alsadex.Application)(getApplicationContext())).shouldRegisterNotifications(eventId) || ((com.alsadex.Application)(getApplicationContext())).isRegisteredNotifDisabled(eventId))
		{
			Timber.i("Push status changed");
			if (DeviceUtils.isPlayServicesAvailable(this))
			{
				Timber.i("Play services OK, Launching GCM register service...");
				IntentUtils.startGcmService(this, eventId );
			}
		}
    }

	/**
	 * A restarted splash simply finishes. A completion action that the router can launch replaces
	 * the main screen. Otherwise the main screen gets this intent's action, data and extras, with
	 * a dispatch action possibly added from the startup table or the startup redirect.
	 */
	private void openMainScreen()
	{
		registerPushIfChanged(eventId);

		boolean restarted = getIntent().getBooleanExtra("key_restart_splash", false);
		if (restarted)
		{
			finish();
			return;
		}

		String completeAction = getIntent().getStringExtra("key_action_complete");
		if (!TextUtils.isEmpty(completeAction))
		{
			UriRouter router = UriRouter.fromString(eventId, completeAction);
			if (router.launch(this))
				return;
		}
		
		Intent intent = new Intent(SplashActivity.this, GEMainActivity.class);
		intent.setAction(getIntent().getAction());
		intent.setData(getIntent().getData());
		Bundle extras = getIntent().getExtras();
		if (extras != null)
			intent.putExtras(extras);
		
		// Only the last row of the Startup list is used.
		List<Startup> all = Application.getInstance().getSession(getEventID()).getStartupDao().queryBuilder().build().list();
		if (!CollectionUtils.isEmptyCollection(all))
		{
			Startup startup = all.get(all.size() - 1);
			if (startup != null && StartupUtils.isStartupAvailable(getEventID(), startup))
			{
				intent.setAction("key_dispatch_module");
				intent.putExtra("key_dispatch_module", startup.getModule());
				intent.putExtra("key_dispatch_module_id", startup.getModuleId());
			}
		}
		else
		{
			// The redirect action is set only when the last startup redirect is available and
			// differs from the current one.
			Redirect redirectStartup = StartupUtils.getLastStartupRedirect(getEventID());
			if (redirectStartup != null && StartupUtils.isRedirectAvailable(getEventID(), redirectStartup))
			{
    			Redirect startupRedirect = StartupUtils.getStartupRedirect(getEventID());
    			if (!redirectStartup.isSameRedirect(startupRedirect))
    				intent.setAction("key_dispatch_v6_startup");
			}
		}

		// The link and the extras of the splash intent are handed on so deep link and tracking data
		// reach the main screen.
		finish();
		startActivity(intent);
	}

	/**
	 * Opens the legal route in the React screen; as with the auth screen, onStop finishes the
	 * splash.
	 */
	private void openLegalScreen()
	{
		// Clear authenticate cache
		GoogleAuthReactNativeFragment.clearCache(eventId + "_Legal");

		Intent intent = new Intent(SplashActivity.this, GETempReactActivity.class);
		intent.putExtra("ARGS_EVENT_ID", eventId);
		intent.putExtra("ARGS_ROUTE_NAME", "Legal");
		intent.putExtra("ARGS_IS_PRELAUNCH", true);
		startActivity(intent);
	}
	
	protected void trackSplashView()
	{
	    XitiTracker.getInstance(this).trackPage("15", "Splash");
	}

	@Override
	public void onGetOrCreateAccountCancelled()
	{
		super.onGetOrCreateAccountCancelled();
	}
	
	@Override
	public void onGetOrCreateAccountSuccess(Account account)
	{
		super.onGetOrCreateAccountSuccess(account);
		
		proceed();
	}
	
	@Override
	public void onGetOrCreateAccountError()
	{
		super.onGetOrCreateAccountError();
	}
	
	/**
	 * Request 100 continues only with RESULT_OK and non-null data and finishes otherwise; request
	 * 666 continues whatever the result.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == 100)
		{
		    if (requestCode == 100)
		    {
		        if (data != null && resultCode == RESULT_OK)
		            proceed();
		        else
		            finish();
		    }
		}
		else if (requestCode == 666)
		{
			Timber.i("HELLO BITCIHZZZ");
			proceed();
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Pairs with onSplashTimeout: if the timer already fired, proceed runs now; otherwise it runs
	 * when the timer fires.
	 */
	private void onInitFinished()
	{
		waitingForInit = true;
		initRunning = false;

		//on se met en attente du timer
		if (timeUp)
            proceed();
	}
	
    /**
     * An empty message falls back to the generic init-error string.
     */
    private void showInitError(String message){
        showErrorDialog(null, TextUtils.isEmpty(message) ? Application.getInstance().getString(R.string.error_init_data) : message);
    }

    /**
     * The dialog finishes the activity on click. It is shown from a post to the main looper, and
     * an exception from show is caught, in which case no dialog appears.
     */
    public void showErrorDialog(String title, String message)
    {
        final FragmentManager fm = getSupportFragmentManager();
        final MessageDialogFragment dialog = MessageDialogFragment.newInstanceWithActivity(null, title, message);
        dialog.setClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                try {
                    dialog.show(fm, "exception_dialog");
                }
                catch(Exception e) {}
            }
        });
    }
	
	/**
	 * initRunning is set before the service starts so a timer that fires meanwhile waits. The
	 * service's progress and result arrive through the onEventMainThread methods.
	 */
	private void startMultipleInit(long eventId)
	{
		initRunning = true;
		
		Intent intent = new Intent(this, MultipleInitUpdateIntentService.class);
		intent.putExtra("key_event_id", eventId);
		intent.putExtra("key_isinit", true);
		
		startService(intent);
	}
	
	/**
	 * Both progress methods return early when the panel is already in the wanted state; the slide
	 * animation is optional and the visibility change happens without it.
	 */
	private void showProgress()
	{
		if (progressVisible)
			return;
		
		progressVisible = true;
		Animation slide = null;
		try
		{
			slide = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_top);
		}
		catch (Exception e)
		{}
		
		if (slide != null)
			initLayout.startAnimation(slide);
		
		initLayout.setVisibility(View.VISIBLE);
	}
	
	private void hideProgress()
	{
		if (!progressVisible)
			return;
		
		progressVisible = false;
		
		Animation slide = null;
		try
		{
			slide = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_top);
		}
		catch (Exception e)
		{}
		
		if (slide != null)
			initLayout.startAnimation(slide);
		
		initLayout.setVisibility(View.GONE);
	}

	/**
	 * With no current background the bitmap is set directly. Otherwise the existing background is
	 * wrapped, or reused if it is already a CrossFadeDrawable, and faded to the bitmap over 200
	 * ms.
	 */
	private void setSplashBackground(Bitmap bitmap)
	{
		Drawable original = contentView.getBackground();
		Drawable cfd;
		if (original != null)
		{
			if (original instanceof CrossFadeDrawable)
				cfd = original;
			else
				cfd = new CrossFadeDrawable(original);
		}
		else
			cfd = new BitmapDrawable(getResources(), bitmap);
		
		contentView.setBackgroundDrawable(cfd);
		
		if (cfd instanceof CrossFadeDrawable)
			((CrossFadeDrawable) cfd).startTransition(new BitmapDrawable(getResources(), bitmap), 200);
	}

	/**
	 * First-stage image only: it sets the background and the intent's tap action, while navigation
	 * timing comes from scheduleSplash.
	 */
	@Override
	public void onBitmapLoaded(Bitmap bitmap, com.squareup.picasso.Picasso.LoadedFrom from)
	{
		setSplashBackground(bitmap);
		
		String url = getIntent().getStringExtra("key_action_tap");
		if (!TextUtils.isEmpty(url))
		{
			contentView.setOnClickListener(new SplashClickListener(url));
		}
	}

	@Override
	public void onBitmapFailed(Drawable errorDrawable)
	{
	}

	@Override
	public void onPrepareLoad(Drawable placeHolderDrawable)
	{
		findViewById(android.R.id.content).setBackgroundDrawable(placeHolderDrawable);
	}
	
	/**
	 * Only events for this event id count. Success clears initRunning through onInitFinished;
	 * failure shows an error dialog that finishes the activity.
	 */
	@SuppressWarnings("unused")
	public void onEventMainThread(DataSyncEvent ev)
	{
		if (ev.getEventId() != eventId)
			return;
		
		hideProgress();
		
		if (ev.isSuccessful())
		{
			onInitFinished();
		}
		else
		{
			showInitError(ev.getErrorMessage());
		}
	}
	
	/**
	 * Events whose timestamp differs from eventId are ignored. A flagged event shows determinate
	 * progress with its count out of the maximum of 100; otherwise the bar is indeterminate.
	 */
	@SuppressWarnings("unused")
	public void onEventMainThread(PageState ev)
	{
		if (ev.getTimestamp() != eventId)
			return;
		
		showProgress();
		if (ev.isFlagged())
		{
			progressBar.setIndeterminate(false);
			progressBar.setProgress(ev.getCount());
		}
		else
		{
			progressBar.setIndeterminate(true);
		}
	}

	/**
	 * Accepted without any event id check.
	 */
	@SuppressWarnings("unused")
	public void onEventMainThread(ActivityResultHolder ev)
	{
		hideProgress();
		// The init stopped for want of a token: the splash goes on to the event's gate, which asks
		// for the account; the main screen, finding no data yet, brings the splash back to run the
		// init with the token.
		onInitFinished();
	}
	
	/**
	 * Reloads the current splash at the new screen size into splashTarget, whose onBitmapLoaded
	 * restarts the timeout with the remaining splashDuration. The sponsor image, with
	 * currentSplash null, is not reloaded here.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		if (currentSplash != null)
		{
			String url = AddressUtils.normalizeAddress(currentSplash.getImageUrl());
			if (!TextUtils.isEmpty(url))
			{
				splashTarget.setSplash(currentSplash);
				Point p = DisplayUtils.getScreenSize();
				ImageLoader.load(this, url)
						.memoryPolicy(MemoryPolicy.NO_CACHE)
						.resize(p.x, p.y)
						.centerCrop()
						.into(splashTarget);
			}
		}
	}

	private LinearLayout			initLayout;
	private boolean					progressVisible;
	private ProgressBar				progressBar;

	/**
	 * Added in internalOnCreate and removed when the second-stage load begins.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
	private View					contentView;
	/**
	 * Shared by the first-stage schedule and the second-stage timeout; onPause cancels only the
	 * one stored last.
	 */
	private Timer					timer;
	private CountDownTimer			splashCountDown;
	private TimerTask				timerTask;
	/**
	 * Checked by the image callbacks and the timeout task so nothing navigates while paused.
	 */
	private boolean					resumed;

	private long					eventId;
	private InfoEvent				infoEvent;
	/**
	 * True from startMultipleInit until init finishes; it blocks splash taps and delays proceed.
	 */
	private boolean					initRunning;
	private boolean					imageLoaded;
	private SplashTimeoutTask		timeoutTask;

	private SplashImageTarget		splashTarget	= new SplashImageTarget();
	private SplashManager			eventDataLoader;
	private Splash					currentSplash;

    private boolean                 waitingForInit = false;
    /**
     * Set by onSplashTimeout and reset by scheduleSplash; read by onInitFinished.
     */
    private boolean                 timeUp;

	/**
	 * -1 means no countdown yet, so the next load derives the duration from the splash time; after
	 * that it holds the remaining ms.
	 */
	long							splashDuration = -1;
}
