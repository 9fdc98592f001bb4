/*
 * Shows a web link module's content by resolving one URL from the fragment arguments or from the
 * stored module and model. It then either downloads a PDF on a background task into a PDFView, or
 * loads the page into a WebView configured for web apps. WebViewHandler sends app URIs to
 * UriRouter, hands mailto links to other apps and reloads a game page after a matched route.
 * WebChromeHandler drives the progress bar and, for one configuration page, swaps JavaScript
 * dialogs for app dialogs. The arguments bundle is shared state: resolveUrl writes args_is_game,
 * onPageFinished writes args_reload, and onCreateView reads both to pick what to load. onPause
 * saves webViewState and view creation restores it.
 */
package com.alsadex.modules.navigation;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.alsadex.Application;
import com.alsadex.button.theme.ButtonTheme;
import com.alsadex.button.theme.ResettableHomeTile;
import com.alsadex.common.ui.dialogs.ConfigurableDialogFragment;
import com.alsadex.common.ui.dialogs.PromptDialogFragment;
import com.alsadex.common.ui.views.topbar.TopBarView;
import com.alsadex.data.ModuleBase;
import com.alsadex.data.WebLinkHandler;
import com.alsadex.goomeo.R;
import com.alsadex.guri.UriRouter;
import com.alsadex.models.WebLinkModule;
import com.alsadex.modules.basic.BasicFragment;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.stats.StatsRecorder;
import com.alsadex.modules.tracking.XitiTracker;
import com.alsadex.utils.UrlUtils;

import timber.log.Timber;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fragment hosting either the WebView or the PDF viewer for one web link module, plugged into
 * BasicFragment's load, bind and theme hooks.
 */
public class WebLinkFragment extends BasicFragment {
    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Snapshot filled in onPause and replayed in onCreateView, so a view rebuilt while this
     * fragment instance survives keeps its page history.
     */
    private Bundle webViewState;
    /**
     * Lazily loaded by getWebLinkModule; stays null when there is no module id or nothing is
     * stored for it.
     */
    private WebLinkModule webLinkModule;
    /**
     * Made visible instead of webView only when the resolved URL ends in ".pdf".
     */
    public PDFView pdfView;

    /**
     * Substitutes an empty Bundle for null, so instances built here always have arguments for the
     * getArguments() calls below.
     */
    public static WebLinkFragment newInstance(Bundle arguments)
    {
        WebLinkFragment f = new WebLinkFragment();

        if (arguments == null) {
            arguments = new Bundle();
        }

        f.setArguments(arguments);
        return f;
    }

    /**
     * asDialog is stored as args_show_browser, which onCreateOptionsMenu uses to decide on the
     * open-in-browser item; the other keys are read back by getModuleId, resolveUrl and
     * getTitleText.
     */
    public static Bundle createArguments(long eventId, String moduleId, String title, String url, boolean asDialog)
    {
        Bundle args = new Bundle();

        args.putBoolean("args_show_browser", asDialog);
        args.putLong("args_event_id", eventId);
        args.putString("args_module_id", moduleId);
        args.putString("args_url", url);
        args.putString("args_title", title);

        return args;
    }

    /**
     * Loads the module once through the session DAO for this event; an empty or null id leaves the
     * cache null, so the lookup is retried on the next call.
     */
    private WebLinkModule getWebLinkModule()
    {
        if (webLinkModule == null) {
            String moduleId = getModuleId();

            if (!TextUtils.isEmpty(moduleId)) {
                webLinkModule = Application.getInstance().getSession(getEventId()).getWebLinkModuleDao().load(moduleId);
            }
        }

        return webLinkModule;
    }

    /**
     * Returns "" when there are no arguments, but null when the bundle lacks the key.
     */
    private String getModuleId()
    {
        return getArguments() != null ? getArguments().getString("args_module_id") : "";
    }

    /**
     * Warms the module cache off the UI path before the base class loads its data, so later
     * getWebLinkModule calls hit the cache.
     */
    @Override
    protected Object loadData()
    {
        getWebLinkModule();

        return super.loadData();
    }

    /**
     * Max 100 matches the 0 to 100 range WebChromeClient reports; until this runs, progressBar is
     * null and onProgressChanged ignores updates.
     */
    @Override
    protected void onDataLoaded(Object data)
    {
        progressBar = (ProgressBar) getView().findViewById(R.id.loading);
        progressBar.setMax(100);
    }

    @Override
    protected void bindViews(View view)
    {
        super.bindViews(view);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.module_weblink;
    }

    @Override
    protected boolean shouldRefreshAdverts()
    {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        pdfView = (PDFView) view.findViewById(R.id.pdfView);
        webView = (WebView) view.findViewById(R.id.webview);

        // JavaScript and DOM storage let hosted web apps run; overview mode plus wide viewport fit
        // pages to the screen width; pinch zoom stays on without on-screen zoom buttons.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(true);

        webView.setWebChromeClient(new WebChromeHandler());
        webView.setWebViewClient(new WebViewHandler());
        // Requests focus on touch down and up so form fields inside the page can receive the
        // keyboard; returning false leaves the touch for the WebView to handle as usual.
        webView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                int action = motionEvent.getAction();

                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
                    if (!view.hasFocus()) {
                        view.requestFocus();
                    }
                }

                return false;
            }
        });

        // Restores history captured in onPause when the view is rebuilt without a saved instance
        // state.
        if (webViewState != null) {
            webView.restoreState(webViewState);
        }

        // When the last finished page matched a router URI (args_reload) on a game link, the game
        // URL is reloaded directly. Otherwise content is loaded only on first creation, since with
        // saved state onViewStateRestored restores the history instead.
        if (getArguments() != null && getArguments().getBoolean("args_is_game", false) && getArguments().getBoolean("args_reload", false)) {
            // Reload the game
            webView.loadUrl(buildGameUrl());
        } else if (savedInstanceState == null) {
            loadContent();
        }

        // topBarView and hasTopBar come from the base class; without a top bar the content is
        // pushed down by the default action bar height.
        topBarView = (TopBarView) view.findViewById(R.id.topBarView);
        if (!hasTopBar) {
            topBarView.setVisibility(View.GONE);

            int statusBarHeight = getResources().getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_default_height_material);

            view.setPadding(view.getPaddingLeft(), statusBarHeight, view.getPaddingRight(), view.getPaddingBottom());
        }

        return view;
    }

    /**
     * Must stay a WebLinkHandler, since resolveUrl casts getModel() to that type.
     */
    @Override
    public ModuleBase createModel()
    {
        return createTypedModel();
    }

    @Override
    public ButtonTheme createTheme()
    {
        return createTypedTheme();
    }

    public ResettableHomeTile createTypedTheme()
    {
        return ResettableHomeTile.getTileInstance();
    }

    public WebLinkHandler createTypedModel()
    {
        return new WebLinkHandler(getEventId(), getModuleId());
    }

    /**
     * Walks back through the WebView's history first; returning false lets the caller run its
     * normal back handling.
     */
    @Override
    public boolean handleBackPress()
    {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return false;
    }


    /**
     * Saves into a fresh Bundle each time so keys from an earlier snapshot cannot leak into the
     * restore in onCreateView.
     */
    @Override
    public void onPause()
    {
        super.onPause();

        if (webView != null) {
            webView.onPause();

            webViewState = new Bundle();
            webView.saveState(webViewState);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        if (webView != null) {
            webView.onResume();
        }
    }

    /**
     * Nulling after destroy makes handleBackPress, getCurrentUrl and onPause treat the view as
     * absent.
     */
    @Override
    public void onDestroy()
    {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }

        super.onDestroy();
    }

    /**
     * Refresh is always added; open-in-browser appears when arguments are missing or
     * args_show_browser is true, which is also its default.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        menu.add(Menu.NONE, R.id.menu_refresh, 0, R.string.refresh)
            .setIcon(((GEBaseActivity) getActivity()).getThemedDrawable(R.drawable.ic_action_refresh_holo_dark, R.drawable.ic_action_refresh_holo_light))
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

        if (getArguments() == null || getArguments().getBoolean("args_show_browser", true)) {
            menu.add(Menu.NONE, R.id.menu_open_browser, 0, R.string.open_in_browser)
                .setIcon(((GEBaseActivity) getActivity()).getThemedDrawable(R.drawable.ic_action_globe_holo_dark, R.drawable.ic_action_globe_holo_light))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()) {
            // Opens the resolved starting URL, not the page currently shown; a missing browser is
            // only logged.
            case R.id.menu_open_browser:
                try {
                    Uri uri = Uri.parse(resolveUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    Timber.i("No activity found to handle this Intent");
                }
                break;

            // Re-runs loadContent, so the PDF or web choice is made again from the resolved URL.
            case R.id.menu_refresh:
                loadContent();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    private String resolveUrl()
    {
        String url = null;

        if (getArguments() != null) {
            url = getArguments().getString("args_url");
        }

        if (!TextUtils.isEmpty(url) && getWebLinkModule() == null) {
            url = ((WebLinkHandler) getModel()).resolveUrl(url);
        } else if (TextUtils.isEmpty(url)) {
            url = ((WebLinkHandler) getModel()).getUrl();
        }

        // Recomputed on each call; onCreateView reads this flag to decide whether to rebuild the
        // game URL.
        getArguments().putBoolean("args_is_game", url != null && url.contains("scan.eventgame.example"));

        if (getArguments().getBoolean("args_is_game", false)) {
            // User params are appended only when neither u nor d is present, so URLs that already
            // carry one are left as they are.
            if (TextUtils.isEmpty(Uri.parse(url).getQueryParameter("u"))
                && TextUtils.isEmpty(Uri.parse(url).getQueryParameter("d"))) {
                url = UrlUtils.appendEncryptedUserParams(getEventId(), url);
            }
        }

        if (!url.startsWith("http")) {
            url = "http://" + url;
        }
        return url;
    }

    /**
     * The ".pdf" test is case-sensitive and applies to the whole string, so a URL with a query
     * after ".pdf" goes to the WebView.
     */
    private void loadContent()
    {
        String url = resolveUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (url.endsWith(".pdf")) {
            pdfView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);

            // The download runs off the UI thread and resolves the URL again there; a null stream
            // from a failed request still goes to showPdf.
            AsyncTask<String, Void, InputStream> task = new AsyncTask<String, Void, InputStream>()
            {
                @Override
                protected InputStream doInBackground(String... strings)
                {
                    InputStream is = null;
                    try {
                        HttpURLConnection conn;
                        conn = (HttpURLConnection) new URL(resolveUrl()).openConnection();
                        conn.connect();
                        // Only a 200 response yields a stream; any other code, or any exception,
                        // leaves the result null.
                        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            is = conn.getInputStream();
                        }
                    } catch (Exception e) {
                        Timber.e(e, "Error");
                    }
                    return is;
                }

                @Override
                protected void onPostExecute(InputStream inputStream)
                {
                    showPdf(inputStream);
                }

                protected void showPdf(InputStream inputStream)
                {
                    // PDF rendering errors are only logged; the view stays visible with whatever
                    // it managed to draw.
                    pdfView.fromStream(inputStream)
                           .onError(new OnErrorListener()
                           {
                               @Override
                               public void onError(Throwable t)
                               {
                                   Timber.e("error while loading PDF :" + t);
                               }
                           })
                           .load();
                }
            };

            task.execute();
        } else {
            pdfView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            // Non-PDF URLs go through UrlUtils.toViewerUrl before loading.
            webView.loadUrl(UrlUtils.toViewerUrl(url));
        }
    }

    /**
     * Reports the page actually displayed, which differs from resolveUrl after in-page navigation;
     * null once the view is destroyed.
     */
    public String getCurrentUrl()
    {
        if (webView != null) {
            return webView.getUrl();
        } else {
            return null;
        }
    }

    /**
     * handledByApp keeps the outcome of the last router launch and is read by onPageFinished; only
     * shouldOverrideUrlLoading updates it.
     */
    private class WebViewHandler extends WebViewClient {
        boolean handledByApp;

        /**
         * Reposts form data without asking the user whenever a page asks to resubmit.
         */
        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend)
        {
            resend.sendToTarget();
        }

        /**
         * Returning true means the WebView never navigates on its own here. A matched URI is
         * launched by the router, mailto goes to an external app, and anything else is loaded
         * explicitly into the same view.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            UriRouter router = UriRouter.fromString(getEventId(), url);
            if (router.isMatched()) {
                handledByApp = router.launch(getActivity());
            } else {
                if (url.startsWith("mailto:")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Timber.i("No activity found to handle this Intent");
                    }
                } else {
                    view.loadUrl(url);
                }
            }

            return true;
        }

        /**
         * A finished page whose URL matches the router sets args_reload; if the router did not
         * handle the last link, the game URL is loaded in its place.
         */
        @Override
        public void onPageFinished(WebView view, String url)
        {
            boolean reLoadGame = UriRouter.fromString(getEventId(), url).isMatched();

            getArguments().putBoolean("args_reload", reLoadGame);

            if (reLoadGame && !handledByApp) {
                // Reload the game page
                webView.loadUrl(buildGameUrl());
            }else {
                super.onPageFinished(view, url);
            }
        }

        /**
         * Both dialog buttons cancel the load, so a page with a certificate error is not shown
         * either way. A failure building the dialog, such as a detached activity, is only printed.
         */
        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error)
        {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("This page uses an invalid SSL Certificate and cannot be loaded.");
                builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        handler.cancel();
                    }
                });

                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        handler.cancel();
                    }
                });

                builder.create().show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String buildGameUrl()
    {
        String url = resolveUrl();
        Uri uri = Uri.parse(url);
        String user = uri.getQueryParameter("u");
        return url.split("\\?")[0]+(TextUtils.isEmpty(user) ? "?d="+ uri.getQueryParameter("d") : "?u="+ user);
    }

    /**
     * Stores the WebView's history in the fragment's own saved state so onViewStateRestored can
     * rebuild it.
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        webView.saveState(outState);
    }

    /**
     * Pairs with onSaveInstanceState, restoring the history instead of loadContent running again.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState)
    {
        super.onViewStateRestored(savedInstanceState);

        webView.restoreState(savedInstanceState);
    }

    /**
     * getModuleId returns "" rather than null when arguments are missing, so that case still
     * records stats and tracks the page.
     */
    @Override
    protected void initialize()
    {
        super.initialize();

        if (getModuleId() != null) {
            StatsRecorder.getInstance().recordWebLinkEntry(getEventId(), getModuleId());
            XitiTracker.getInstance(getActivity()).trackPage("9", "Accueil_Ticket");
        }
    }

    @Override
    protected boolean useThemeBackground()
    {
        return true;
    }

    /**
     * Title order: the args_title argument, then the stored module's name, then the base class
     * title, and finally "".
     */
    @Override
    protected String getTitleText()
    {
        String title = null;
        if (getArguments() != null) {
            title = getArguments().getString("args_title", null);
        }
        if (title == null) {
            title = getWebLinkModule() == null ? "" : getWebLinkModule().getName();
        }
        // title is null here only when the module exists but has no name, which falls through to
        // the base title or "".
        return title == null ? super.getTitleText() != null ? super.getTitleText() : "" : title;
    }

    /**
     * Internal WebChromeClient
     */
    private class WebChromeHandler extends WebChromeClient {

        /**
         * Supplies a blank 50x50 bitmap as the video poster in place of the WebView's default one.
         */
        @Override
        public Bitmap getDefaultVideoPoster()
        {
            return Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        }

        /**
         * Shows the bar while loading and hides it on completion. A report of 40 shows the bar at
         * 40; a report of 100 resets the bar to 0 and hides it.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress)
        {
            if (progressBar == null) {
                return;
            }

            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(newProgress);
            if (newProgress == 100) {
                progressBar.setProgress(0);
                progressBar.setVisibility(View.GONE);
            }
        }

        /**
         * The check uses the resolved starting URL, not the alerting page's url. For that
         * configuration page a single-button, non-cancelable app dialog confirms the alert, and
         * returning true tells the WebView the result is handled here.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
        {
            if (resolveUrl().contains("v3.eventplatform.example/webview/2confi/index")) {

                ConfigurableDialogFragment dlgFrag = ConfigurableDialogFragment.newMessageInstance(null, message, false);
                dlgFrag.setPositiveButton(getString(android.R.string.ok), new ConfigurableDialogFragment.ButtonListener()
                {
                    @Override
                    public void onButtonClick(Dialog dialog)
                    {
                        result.confirm();
                        dialog.dismiss();
                    }
                });
                dlgFrag.setCancelable(false);
                dlgFrag.setNegativeButton(null, null);
                dlgFrag.show(getFragmentManager(), "webviewAlert");
                return true; // I have handled the alert

            } else {
                return super.onJsAlert(view, url, message, result);
            }
        }

        /**
         * Same page check as onJsAlert: OK confirms and Cancel cancels, and the dialog cannot be
         * dismissed without choosing one.
         */
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result)
        {
            if (resolveUrl().contains("v3.eventplatform.example/webview/2confi/index")) {
                ConfigurableDialogFragment dlgFrag = ConfigurableDialogFragment.newMessageInstance(null, message, false);
                dlgFrag.setPositiveButton(getString(android.R.string.ok), new ConfigurableDialogFragment.ButtonListener()
                {
                    @Override
                    public void onButtonClick(Dialog dialog)
                    {
                        result.confirm();
                        dialog.dismiss();
                    }
                });
                dlgFrag.setNegativeButton(getString(android.R.string.cancel), new ConfigurableDialogFragment.ButtonListener()
                {
                    @Override
                    public void onButtonClick(Dialog dialog)
                    {
                        result.cancel();
                        dialog.dismiss();
                    }
                });
                dlgFrag.setCancelable(false);
                dlgFrag.show(getFragmentManager(), "webviewAlert");
                return true;

            } else {
                return super.onJsConfirm(view, url, message, result);
            }
        }

        /**
         * The prompt answers with the text the dialog returns from getPassword; defaultValue is
         * not passed to the dialog, and Cancel cancels the prompt.
         */
        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result)
        {
            if (resolveUrl().contains("v3.eventplatform.example/webview/2confi/index")) {
                final PromptDialogFragment dlgFrag = PromptDialogFragment.newInstance(message, false);
                dlgFrag.setPositiveButton(getString(android.R.string.ok), new ConfigurableDialogFragment.ButtonListener()
                {
                    @Override
                    public void onButtonClick(Dialog dialog)
                    {
                        result.confirm(dlgFrag.getPassword());
                        dialog.dismiss();
                    }
                });
                dlgFrag.setNegativeButton(getString(android.R.string.cancel), new ConfigurableDialogFragment.ButtonListener()
                {
                    @Override
                    public void onButtonClick(Dialog dialog)
                    {
                        result.cancel();
                        dialog.dismiss();
                    }
                });
                dlgFrag.setCancelable(false);
                dlgFrag.show(getFragmentManager(), "webviewAlert");
                return true;

            } else {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        }
    }
}
