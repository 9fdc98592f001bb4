/*
 * Shows a locally stored web page for an event module inside a WebView, after resolving the
 * attendee's profile and access token. loadData reads the profile entity, and onDataLoaded then
 * configures the WebView, registers the JavaScript bridge and both clients, and starts a
 * background task that hands the access token, or "0", to the onStoredIdLoaded hook. Links tapped
 * in the page go through handleUrl, which sends phone, message and mail schemes to the system,
 * turns downloaded .ics files into calendar intents, opens other non-file URLs outside the
 * WebView, and lets file URLs load in place. onSessionExpired shows a blocking dialog and, two
 * seconds later, runs RefreshProfileTask, which either refreshes the top bar or resyncs the event
 * and restarts the splash screen. Several of these paths replace the shared progressDialog, and
 * pause, detach, destroy and error exits dismiss it.
 */
package com.alsadex.modules.webview;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.alsadex.Application;
import com.alsadex.auth.AuthentProvider;
import com.alsadex.auth.ProfileAccountHelper;
import com.alsadex.common.data.config.EventSyncEvent;
import com.alsadex.common.state.DataSyncEvent;
import com.alsadex.common.events.sync.SyncStatusEvent;
import com.alsadex.common.ui.progress.ProgressDialogBuilder;
import com.alsadex.exceptions.ExpiredTokenException;
import com.alsadex.exceptions.InvalidTokenException;
import com.alsadex.goomeo.R;
import com.alsadex.guri.UriRouter;
import de.greenrobot.event.EventBus;
import com.alsadex.cache.EventManager;
import com.alsadex.button.theme.ButtonTheme;
import com.alsadex.data.AttendeeDirectoryModule2;
import com.alsadex.data.ModuleBase;
import com.alsadex.data.MyAgendaModule;
import com.alsadex.data.ProfileModule;
import com.alsadex.mappers.module.LnsModuleMapper;
import com.alsadex.models.LnsEntity;
import com.alsadex.modules.basic.BasicFragment;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.start.splash.SplashActivity;
import com.alsadex.requesters.RequesterFactory;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.CryptoUtils;
import com.alsadex.utils.GeneralInformation;
import com.alsadex.utils.IcsParser;
import com.alsadex.utils.IntentUtils;
import com.alsadex.utils.NetworkUtils;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;

/**
 * Fragment loading a local page in a web view.
 */
public class AuthWebViewFragment<T extends ModuleBase, V extends ButtonTheme> extends BasicFragment<T, V> {

    /**
     * Null until onDataLoaded takes its setup branch, and set back to null in onDestroy;
     * handleBackPress checks for null, while loadPage expects the view to exist already.
     */
    public WebView mWebView;
    public ProgressBar mProgressBar;

    /**
     * Written by StoredIdLoadTask on its background thread; RefreshProfileTask later passes this
     * token to invalidateSession when the server reports it expired.
     */
    public String sessionToken;
    /**
     * Set to true by loadData even when the profile lookup fails, and passed to logoutSession on
     * the branch of onDataLoaded that skips WebView setup.
     */
    public boolean dataLoaded;

    /**
     * Gates the console logging, web debugging and refresh menu helpers at the end of the class;
     * while it is false they return at once, and handleMenuItem defers to the base class.
     */
    private boolean debugMode = false;

    /**
     * Set to true in onPause; nothing in this class clears it.
     */
    protected boolean paused = false;

    /**
     * Writes the event id under "args_event_id" and returns the same bundle, so the call can be
     * chained while building fragment arguments.
     */
    public static Bundle withEventId(Bundle args, long eventId) {
        args.putLong("args_event_id", eventId);
        return args;
    }

    /**
     * Profile entity filled in by loadData; it stays null if ProfileModule throws.
     */
    public LnsEntity account = null;
    public String fallbackId = "0";

    /**
     * Matched in onRequestPermissionsResult so that only this fragment's storage request is
     * handled there.
     */
    public final int permissionRequestCode = 1;
    /**
     * Both permissions are requested together, but hasStoragePermission tests only the write
     * permission.
     */
    public String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * The dialog can be cancelled with back but not by touching outside it; cancelling closes the
     * whole module through closeModule instead of leaving a half-loaded screen.
     */
    @Override
    protected void onLoadStarted() {
        progressDialog = new ProgressDialogBuilder(getActivity()).createDialog();
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeModule();
            }
        });
        progressDialog.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.auth_webview_fragment;
    }

    /**
     * Locks the host activity to portrait while this fragment is attached, and onDetach restores
     * the unspecified orientation. ADJUST_RESIZE shrinks the window above the soft keyboard so
     * page form fields stay visible.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Returns an empty string when no arguments were set; if arguments exist but lack the key,
     * Bundle.getString returns null.
     */
    public String getModuleId() {
        return getArguments() != null ? getArguments().getString("args_module_id") : "";
    }

    /**
     * Mirrors page-load progress into mProgressBar and sends console output to logConsoleMessage.
     */
    private class ProgressChromeClient extends WebChromeClient {

        /**
         * A blank 50x50 bitmap serves as the poster for video elements in place of WebView's
         * default image.
         */
        @Override
        public Bitmap getDefaultVideoPoster() {
            return Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        }

        /**
         * Returning true marks the message as handled, so WebView does not log it itself.
         */
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            logConsoleMessage(consoleMessage);
            return true;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        /**
         * Progress runs from 0 to 100. The bar is shown on every update, and at 100 it is reset to
         * 0 and hidden; for example, updates of 40 then 100 leave the bar empty and gone, ready
         * for the next load.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setProgress(newProgress);
            if (newProgress == 100) {
                mProgressBar.setProgress(0);
                mProgressBar.setVisibility(View.GONE);
            }
        }

    }

    /**
     * This fragment supplies no model of its own, and createTheme likewise returns null.
     */
    @Override
    protected T createModel() {
        return null;
    }

    /**
     * Without a call to super, neither this fragment nor its base classes write anything into
     * outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Any exception from the profile lookup is logged and swallowed, so the returned value is
     * always Boolean true and onDataLoaded takes its WebView setup branch.
     */
    @Override
    protected Object loadData() {
        super.loadData();
        try {
            account = ProfileModule.getInstance(getEventId()).getLnsEntity();
        } catch (Exception e) {
            timber.log.Timber.w(e, "Error while getting account in AttendeeDirectoryMessagesFragment");
        }
        dataLoaded = true;
        return dataLoaded;
    }

    /**
     * Reads the access token off the main thread, then delivers it to onStoredIdLoaded on the main
     * thread through onPostExecute.
     */
    private class StoredIdLoadTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(final Void... params) {
            return readStoredId(params);
        }

        @Override
        protected void onPostExecute(final String result) {
            onIdRead(result);
        }

        /**
         * Also stores the token in sessionToken. A null or empty token becomes "0", so the hook
         * always receives a non-empty string.
         */
        protected String readStoredId(final Void... params) {
            sessionToken = Application.getInstance().getAccessToken(getEventId());
            if (!TextUtils.isEmpty(sessionToken)) {
                return sessionToken;
            }
            return "0";
        }

        protected void onIdRead(final String result) {
            onStoredIdLoaded(result);
        }
    }

    public void onUrlCaptured(Context context, String url) {
    }

    /**
     * Dismisses the dialog only when the main activity is switching modules. The cast requires a
     * GEMainActivity host; any other host throws ClassCastException here.
     */
    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        if (((GEMainActivity) getActivity()).isChangingModule() && progressDialog != null)
            progressDialog.dismiss();
    }

    /**
     * The WebView is destroyed and the field nulled before super runs, so later calls such as
     * handleBackPress skip it.
     */
    @Override
    public void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    /**
     * Undoes the portrait lock set in onCreate, and closes any dialog still showing.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    protected V createTheme() {
        return null;
    }

    public class JsBridge {
        Context context;

        JsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void captureUrl(String url) {
            onUrlCaptured(context, url);
        }
    }

    /**
     * The WebView is set up when data is true or the network is not fast. Otherwise storage
     * permission is requested first, and once it is held the session is logged out. Because
     * loadData returns true, the setup branch runs.
     */
    @Override
    protected void onDataLoaded(Object data) {
        if (((Boolean) data) || !NetworkUtils.isOnFastNetwork()) {
            mProgressBar = (ProgressBar) getView().findViewById(R.id.loading);
            mProgressBar.setMax(100);
            // Keeps this fragment instance across configuration changes, so fields such as
            // sessionToken and account survive them.
            setRetainInstance(true);
            mWebView = (WebView) getView().findViewById(R.id.webview);
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setDomStorageEnabled(true);
            mWebView.getSettings().setSupportZoom(true);
            // File and content access let the page load local files and content URIs, while pages
            // loaded from file URLs are kept from reading other files or other origins through
            // script. The two file-URL setters exist only from API 16, which is why the JELLY_BEAN
            // check is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mWebView.getSettings().setAllowFileAccess(true);
                mWebView.getSettings().setAllowContentAccess(true);
                mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
                mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            }
            mWebView.setWebViewClient(new FragmentWebViewClient());
            mWebView.setWebChromeClient(new ProgressChromeClient());
            enableWebContentsDebugging();

            // The bridge is registered before any page loads, because script sees only interfaces
            // that were added before its page was loaded.
            mWebView.addJavascriptInterface(new JsBridge(getActivity()), "androidProxyObject");
            // Focus is requested on touch down and up so text fields inside the page can bring up
            // the keyboard; returning false lets the WebView still handle the touch normally.
            mWebView.setOnTouchListener(new View.OnTouchListener() {

                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    if(action == MotionEvent.ACTION_DOWN ||
                            action == MotionEvent.ACTION_UP){
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                    }
                    return false;
                }
            });

            // The token is loaded last, after all settings and clients are in place, because its
            // hook may load a page straight away.
            loadStoredId();
        } else {
            if (!hasStoragePermission()) {
                requestStoragePermission();
            } else {
                logoutSession(getActivity(), dataLoaded);
            }
        }
    }


    /**
     * Forwards link navigation and page-finished events to the overridable handleUrl and
     * onPageLoaded.
     */
    private class FragmentWebViewClient extends WebViewClient {

        /**
         * Resending without asking means that reloading the result of a POST silently submits the
         * form again.
         */
        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            resend.sendToTarget();
        }

        /**
         * Shows WebView's error description after a fixed message in a long toast; the page itself
         * is left as WebView rendered it.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Toast.makeText(getActivity(), "Your Internet Connection May not be active Or " + description, Toast.LENGTH_LONG).show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handleUrl(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            onPageLoaded(view, url);
        }
    }

    /**
     * Receives the token, or "0", from StoredIdLoadTask on the main thread; empty here.
     */
    public void onStoredIdLoaded(String storedId) {
    }

    /**
     * Called from onPageFinished once a page has loaded; empty here.
     */
    public void onPageLoaded(WebView webView, String url) {
    }

    public boolean handleUrl(WebView view, String urlString) {
        // Handle special cases
        if (urlString.startsWith("tel:") ||
                urlString.startsWith("sms:") || urlString.startsWith("smsto:") ||
                urlString.startsWith("mms:") || urlString.startsWith("mmsto:") || urlString.startsWith("mailto:")) {

            // If no app handles the scheme, the exception is only printed, and true is still
            // returned so the WebView never tries to load these schemes.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData((Uri.parse(urlString)));
                startActivity(intent);
            } catch (ActivityNotFoundException e1) {
                e1.printStackTrace();
            }

            return true;
        }

        if (urlString.endsWith(".ics")) {
            // The download runs in an AsyncTask because network I/O is not allowed on the main
            // thread; only the first event in the file is used.
            new AsyncTask<String, Void, IcsParser.Event>() {
                @Override
                protected IcsParser.Event doInBackground(String... params) {


                    try {

                        URL url = new URL(params[0]);
                        HttpURLConnection c = (HttpURLConnection) url.openConnection();
                        c.connect();

                        // Any status other than 200 yields null, and showEvent then does nothing.
                        if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                            return null;
                        }

                        InputStream is = c.getInputStream();
                        IcsParser icsParser = new IcsParser(is);
                        return icsParser.getFirstEvent();
                    } catch (Exception e) {
                        timber.log.Timber.w("Error", e);
                        return null;
                    }

                }

                @Override
                protected void onPostExecute(IcsParser.Event event) {
                    showEvent(event);
                }

                // Converts the event's start and end through ical4j DtStart and DtEnd into dates
                // and starts the intent that IntentUtils builds from them. A parse failure or a
                // missing calendar app is only printed.
                protected void showEvent(IcsParser.Event event) {
                    if (event != null) {
                        try {
                            Intent intent = IntentUtils.buildCalendarEventIntent(
                                    event.getSummary(),
                                    event.getDescription(),
                                    null,
                                    new net.fortuna.ical4j.model.property.DtStart(event.getStart()).getDate(),
                                    new net.fortuna.ical4j.model.property.DtEnd(event.getEnd()).getDate()
                            );
                            startActivity(intent);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }.execute(urlString);


        } else if (!urlString.startsWith("file://")){
            // Opens the URL outside the WebView through IntentUtils, together with the current
            // event id.
            IntentUtils.openUrl(getActivity(), getEventId(), urlString);
        } else {
            return false;
        }

        return true;
    }

    /**
     * An AsyncTask instance can execute only once, so each call creates a fresh task; repeated
     * calls each re-run onStoredIdLoaded.
     */
    public void loadStoredId() {
        new StoredIdLoadTask().execute();
    }

    /**
     * The refresh item is added only in debug mode, before the base class adds its own items.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        addRefreshMenu(menu, inflater);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return handleMenuItem(item);
    }

    public void loadPage(String pageUrl, String urlParams) {
        if (pageUrl.startsWith("file://")) {
            pageUrl = pageUrl.replaceFirst("file://","");
        }

        File testFile = new File(pageUrl);

        if (testFile.getAbsoluteFile().exists())
            mWebView.loadUrl("file://" + pageUrl + urlParams);
        else{
            // When the file is missing, the toast appears only if the "upnet_error" preference is
            // explicitly false, since it defaults to true; the module closes either way.
            if (progressDialog != null)
                progressDialog.dismiss();
            if (!Application.getInstance().getAppPreferences().getBoolean("upnet_error", true))
                Toast.makeText(getActivity(), getResources().getString(R.string.error_network_big), Toast.LENGTH_LONG).show();
            closeModule();
        }
    }

    /**
     * Back steps through the WebView's history first. Returning false lets the host handle back
     * once there is no history or the view is gone.
     */
    @Override
    public boolean handleBackPress() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Fetches the profile in the background. onRefreshed branches on the expired flag, not on the
     * Boolean this task returns.
     */
    public class RefreshProfileTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Written on the background thread and read in onRefreshed on the main thread; it is true
         * only after an expired token when an access token is still stored.
         */
        boolean expired;

        @Override
        protected Boolean doInBackground(Void... params) {
            return refreshProfileInBackground(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onRefreshed(result);
        }

        protected Boolean refreshProfileInBackground(Void... params) {
            boolean refreshed = false;
            try {
                retrofit.client.Response res = AuthentProvider.getService().getProfile(getEventId());
                // A missing response or an empty body skips parsing, so refreshed stays false.
                if (res != null && res.getBody().length() > 0) {

                    LnsModuleMapper mapper = new LnsModuleMapper(res.getBody().length(), Application.getInstance().getCurrentSession(), getEventId(), true);
                    refreshed = ProfileModule.getInstance(getEventId()).parseProfileResponse(res, mapper, true);

                }
            } catch (InvalidTokenException e) {
                timber.log.Timber.d("Database is deleted !");
            } catch (ExpiredTokenException e) {
                // The session is invalidated using the token captured by StoredIdLoadTask. expired
                // becomes true only if an access token can still be read afterwards.
                ProfileAccountHelper.invalidateSession(getActivity(), sessionToken);
                if (!TextUtils.isEmpty(Application.getInstance().getAccessToken(getEventId()))) {
                    expired = true;
                }
            } catch (Exception e) {
                // Any other failure posts a DataSyncEvent for this event, so listeners learn the
                // sync did not complete.
                timber.log.Timber.e("Refresh profile task has ben cancelled", e);
                EventBus.getDefault().post(new DataSyncEvent(getEventId(), false, null, true));
            }
            return refreshed;
        }

        /**
         * When expired, the dialog closes and the top bar refreshes in place. In every other case,
         * including a failed refresh, the module id is saved, the attendee cache and event are
         * refreshed between the STARTED and ENDED sync posts, the splash screen starts for this
         * event, and the current activity finishes.
         */
        protected void onRefreshed(Boolean result) {
            super.onPostExecute(result);
            if (BooleanUtils.orFalseIfNull(expired)) {
                if (progressDialog != null)
                    progressDialog.dismiss();
                refreshTopBar();
            } else {
                MyAgendaModule.getInstance().saveModuleId(getModuleId());
                new AttendeeDirectoryModule2().refreshCache();
                EventBus.getDefault().post(new EventSyncEvent(Application.getInstance().getCurrentEventId(), true));
                EventBus.getDefault().post(new SyncStatusEvent(Application.getInstance().getCurrentEventId(), SyncStatusEvent.SyncStatus.STARTED));
                EventManager.getInstance().refreshEvent(Application.getInstance().getCurrentEventId());
                EventBus.getDefault().post(new SyncStatusEvent(Application.getInstance().getCurrentEventId(), SyncStatusEvent.SyncStatus.ENDED));

                // The event id is passed under "key_event_id" so the splash screen opens the same
                // event.
                Intent intent = new Intent(getActivity(), SplashActivity.class);
                intent.putExtra("key_event_id", getEventId());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);

                getActivity().finish();
            }
        }
    }

    /**
     * Builds the dialog from the given context rather than getActivity. The dialog cannot be
     * cancelled and stays up until onRefreshed's expired branch or a lifecycle callback dismisses
     * it.
     */
    public void onSessionExpired(final Context context) {

        progressDialog = new ProgressDialogBuilder(context).createDialog();
        progressDialog.setMessage(context.getResources().getString(R.string.session_expired));
        progressDialog.setCancelable(false);
        progressDialog.show();
        // new Handler() binds to the calling thread's Looper, so this method must be called on a
        // thread that has one, such as the main thread. The refresh starts 2000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RequesterFactory.createV4Requester(Application.getInstance().getCurrentEventId());
                new RefreshProfileTask().execute();
            }
        }, 2000);
    }

    /**
     * Decodes the "q" query parameter with CryptoUtils, parses it as JSON and returns
     * params.roomId; for example, a decoded {"params":{"roomId":"12"}} gives "12". A missing key
     * or invalid JSON gives "".
     */
    public String extractRoomId(String url) {
        UriRouter uriRouter = UriRouter.fromString(getEventId(), url);
        JSONObject jsonObjectAllParams;
        try {
            jsonObjectAllParams = new JSONObject(CryptoUtils.decode(uriRouter.getUri().getQueryParameter("q")));

            if (jsonObjectAllParams.has("params")) {
                JSONObject jsonObjectParams = jsonObjectAllParams.getJSONObject("params");
                if (jsonObjectParams.has("roomId")) {
                    return jsonObjectParams.getString("roomId");

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Makes the same blocking profile request as RefreshProfileTask, so it belongs on a background
     * thread. Unlike the task, it ignores an expired token without invalidating the session and
     * posts no sync event.
     */
    public boolean refreshProfile() {
        boolean refreshed = false;
        try {
            retrofit.client.Response res = AuthentProvider.getService().getProfile(getEventId());
            if (res != null && res.getBody().length() > 0) {
                LnsModuleMapper mapper = new LnsModuleMapper(res.getBody().length(), Application.getInstance().getCurrentSession(), getEventId(), true);
                refreshed = ProfileModule.getInstance(getEventId()).parseProfileResponse(res, mapper, true);
            }
        } catch (ExpiredTokenException e) {
        } catch (InvalidTokenException e) {
            timber.log.Timber.d("Database is deleted !");
        } catch (Exception e) {
            timber.log.Timber.e("Refresh profile task has ben cancelled", e);
        }
        return refreshed;

    }

    /**
     * Only WRITE_EXTERNAL_STORAGE decides the result.
     */
    public boolean hasStoragePermission() {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * Fragment.requestPermissions delivers the answer to this fragment's
     * onRequestPermissionsResult.
     */
    public void requestStoragePermission() {
        requestPermissions(permissions, permissionRequestCode);
    }

    /**
     * Storage is granted: the page is loaded again, now able to install the module's web app.
     */
    public void onPermissionGranted() {
        refreshData();
    }

    /**
     * grantResults[0] belongs to the first requested permission, READ_EXTERNAL_STORAGE. An empty
     * array, which Android delivers when the request is interrupted, counts as a refusal.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == permissionRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (progressDialog != null)
                    progressDialog.dismiss();
                onPermissionGranted();
            } else {
                // The toast and closeModule are posted rather than run inline, so they execute
                // after this callback has returned.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getContext(), R.string.permission_declined, Toast.LENGTH_SHORT).show();
                        closeModule();
                    }
                };
                new Handler().post(runnable);
            }
        }
    }

    /**
     * Inside the main activity the fragment stack is reset; any other host has its root fragment's
     * activity finished.
     */
    private void closeModule() {
        if (getActivity() instanceof GEMainActivity) {
            ((GEMainActivity) getRootFragment().getActivity()).resetFragmentsStack();
        } else {
            getRootFragment().getActivity().finish();
        }
    }

    /* Begin DEBUG mode */
    private void enableWebContentsDebugging() {

        if (! debugMode) {
            return;
        }

        // setWebContentsDebuggingEnabled exists from KitKat and is a static switch that affects
        // every WebView in the process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            WebView.setWebContentsDebuggingEnabled ( new GeneralInformation(getContext()).appInfo.getBuildType ( ) == "dev" );
        }
    }

    /**
     * Logs the message together with its source line and file, and only in debug mode.
     */
    private void logConsoleMessage(ConsoleMessage consoleMessage) {

        if (!debugMode) {
            return;
        }

        timber.log.Timber.i("MyApplication " + consoleMessage.message() + " -- From line "
                + consoleMessage.lineNumber() + " of "
                + consoleMessage.sourceId() );

    }

    /**
     * The icon is chosen to match the activity's dark or light theme; the cast requires a
     * GEBaseActivity host.
     */
    private void addRefreshMenu(final Menu menu, final MenuInflater inflater){

        if (!debugMode) {
            return;
        }

        menu.add(0, R.id.menu_refresh, 0, R.string.refresh)
                .setIcon(((GEBaseActivity) getActivity()).getThemedDrawable(
                        R.drawable.ic_action_refresh_holo_dark, R.drawable.ic_action_refresh_holo_light
                )).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT
                );
    }

    /**
     * Refresh re-reads the token, which re-runs onStoredIdLoaded rather than reloading the WebView
     * directly.
     */
    private boolean handleMenuItem(final MenuItem item){

        if (!debugMode) {
            return super.onOptionsItemSelected(item);
        }

        switch (item.getItemId()) {
            case R.id.menu_refresh:
                loadStoredId();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    /* End DEBUG mode */

}
