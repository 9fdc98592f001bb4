/*
 * Shows a URL from the fragment arguments in an embedded WebView with JavaScript, DOM storage and
 * zoom enabled. The screen has no module model; onDataLoaded sets up the WebView, its clients and
 * a focus listener, then loads the page through UrlUtils.toViewerUrl. A progress bar follows the
 * chrome client's progress reports, a refresh menu item reloads the converted URL, and back
 * presses walk the WebView history first. The title comes from the title argument, or the URL when
 * none is given.
 */
package com.alsadex.modules.weblink;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.alsadex.button.theme.ButtonTheme;
import com.alsadex.data.ModuleBase;
import com.alsadex.goomeo.R;
import com.alsadex.modules.basic.BasicFragment;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.utils.UrlUtils;

public class WebLinkFragment extends BasicFragment<ModuleBase, ButtonTheme> {

    private static final String ARGS_URL = "args_url";

    private static final String ARGS_TITLE = "args_title";

    private WebView webView;

    private ProgressBar progressBar;

    public static WebLinkFragment newInstance(String url, String title) {
        WebLinkFragment fragment = new WebLinkFragment();
        Bundle args = new Bundle();
        args.putString(ARGS_URL, url);
        args.putString(ARGS_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object loadData() {
        return super.loadData();
    }

    @Override
    protected void onDataLoaded(Object data) {
        // Relies on the inflated module_weblink layout holding views with the loading and webview
        // ids.
        progressBar = (ProgressBar) getView().findViewById(R.id.loading);
        progressBar.setMax(100);
        if (progressBar == null) {
            return;
        }

        webView = (WebView) getView().findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.setWebChromeClient(new WebLinkChromeClient());
        webView.setWebViewClient(new WebLinkViewClient());
        // Requests focus on touch down and up so the WebView takes focus when touched; returning
        // false lets the WebView still handle the touch itself.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
                    if (!v.hasFocus()) {
                        v.requestFocus();
                    }
                }
                return false;
            }
        });
        // First load; later loads come from the refresh menu item.
        loadPage();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        final MenuItem menuItem = menu.add(0, R.id.menu_refresh, 0, R.string.refresh);

        // Casts the host activity to GEBaseActivity for the themed icon, so this fragment must be
        // hosted by one.
        menuItem.setIcon(((GEBaseActivity) getActivity()).getThemedDrawable(R.drawable.ic_action_refresh_holo_dark, R.drawable.ic_action_refresh_holo_light))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any other item is passed on to the base class.
        if (item.getItemId() != R.id.menu_refresh)
            return super.onOptionsItemSelected(item);

        loadPage();
        return true;
    }

    private String getUrl() {
        // Yields null when the fragment has no arguments, and that null is then passed to
        // toViewerUrl.
        return getArguments() == null ? null : getArguments().getString(ARGS_URL);
    }

    private void loadPage() {
        // Only loads started here go through toViewerUrl; links followed inside the page are
        // loaded as written by WebLinkViewClient.
        webView.loadUrl(UrlUtils.toViewerUrl(getUrl()));
    }

    @Override
    protected String getTitleText() {
        String title = getArguments() != null ? getArguments().getString(ARGS_TITLE, null) : null;
        // Example: a null title argument with the URL argument set shows the URL as the title.
        return title != null ? title : getUrl();
    }

    @Override
    public boolean handleBackPress() {
        // Steps back through WebView history first; once no history is left, the base handler runs
        // but false is returned whatever it did.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        super.handleBackPress();
        return false;
    }

    @Override
    public ButtonTheme createTheme() {
        return ButtonTheme.getInstance();
    }

    @Override
    public int getLayoutId() {
        return R.layout.module_weblink;
    }

    @Override
    public ModuleBase createModel() {
        // No model is needed, since everything the screen shows comes from its arguments.
        return null;
    }

    @Override
    protected boolean useThemeBackground() {
        return false;
    }

    @Override
    protected boolean shouldRefreshAdverts() {
        return false;
    }

    private class WebLinkChromeClient extends WebChromeClient {

        @Override
        public Bitmap getDefaultVideoPoster() {
            // Supplies a blank 50 by 50 bitmap as the poster shown before a page's video plays.
            return Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            // Each update shows the bar with the new value; at 100 it resets to 0 and hides, so a
            // report of 30 shows the bar at 30 and a report of 100 removes it.
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(progress);
            if (progress == 100) {
                progressBar.setProgress(0);
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    private class WebLinkViewClient extends WebViewClient {

        @Override
        public void onFormResubmission(WebView view, Message dontResend,
                                       Message resend) {
            // Resends the form data without asking the user.
            resend.sendToTarget();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
           // mailto links are handed to an external app as written; all other URLs stay
           // inside this WebView. Returning true means the WebView never loads a link on its own.
           if (url.startsWith("mailto:")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                        // Launches an app that handles mailto URIs; when none is installed, the
                        // exception is printed and the link is ignored.
                        startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                view.loadUrl(url);
            }
            return true;
        }
    }
}
