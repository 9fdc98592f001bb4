/*
 * Shows a web page inside the app's module frame. The layout supplies a WebView and a loading
 * panel. prepareView configures the WebView and its clients, then loadConfiPage POSTs locale,
 * event and device fields to the API's confi page. While a page loads the WebView is hidden behind
 * the loading panel, and JavaScript alert, confirm and prompt calls are answered through in-app
 * dialog fragments. Back presses step through web history unless a load error has been seen.
 */
package com.alsadex.modules.webview2;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.alsadex.Application;
import com.alsadex.common.ui.dialogs.ConfigurableDialogFragment;
import com.alsadex.common.ui.dialogs.PromptDialogFragment;
import com.alsadex.common.web.SslWebViewClient;
import com.alsadex.button.theme.ButtonTheme;
import com.alsadex.button.theme.ConfigTile;
import com.alsadex.data.ConfiModule;
import com.alsadex.data.ModuleBase;
import com.alsadex.goomeo.R;
import com.alsadex.modules.basic.BasicFragment;
import com.alsadex.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WebViewFragment extends BasicFragment {

	private WebView webView;
	private LinearLayout loadingView;

	private Uri pageUri;
	/**
	 * Set true by onReceivedError; from then on handleBackPress stops going back through web
	 * history and defers to the base fragment.
	 */
	private boolean loadFailed;
	
	/**
	 * The stored flag is read by getTitleText: when true, the title comes from ConfiModule instead
	 * of the tile theme.
	 */
	public static Fragment newInstance(boolean launchWithTop) {
		WebViewFragment webViewFragment = new WebViewFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("key_launch_with_top", launchWithTop);
		webViewFragment.setArguments(bundle);
		return webViewFragment;
	}
	
	public WebViewFragment() {
		super();
	}


    @Override
    public int getLayoutId() {
        return R.layout.fragment_webview;
    }

    @Override
    public ModuleBase createModel() {
        return createTypedModel();
    }

    @Override
    public ButtonTheme createTheme() {
        return createTypedTheme();
    }

    public ConfiModule createTypedModel() {
        return ConfiModule.getInstance();
    }

    public ConfigTile createTypedTheme() {
        return ConfigTile.getConfigTile();
    }

    @Override
    protected boolean shouldRefreshAdverts() {
        return false;
    }

    @Override
    protected String getTitleText() {
        // Needs the arguments set by newInstance; when the key is absent it falls back to the
        // theme title.
        return getArguments().getBoolean("key_launch_with_top", false) ? ConfiModule.getInstance().getTitle()
                : ((ConfigTile) getModuleTheme()).getTitle();
    }

    @Override
    protected boolean useThemeBackground() {
        return true;
    }

    @Override
    protected void bindViews(View container) {
        super.bindViews(container);
        webView = (WebView) container.findViewById(R.id.webview);
        loadingView = (LinearLayout) container.findViewById(R.id.webview_loading);
    }
	
	
	
	@Override
	protected void prepareView() {
		super.prepareView();

        webView.setBackgroundColor(0x00000000); // transparent background

        // setLayerType exists only from API 11, hence the version check.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
    		webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        }

        // Gives the WebView focus on touch down or up if it lacks it; returning false leaves the
        // event to the WebView's own handling.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int act = event.getAction();
                if ((act == MotionEvent.ACTION_DOWN) || (act == MotionEvent.ACTION_UP)) {
                    if (!v.hasFocus()) {
                        v.requestFocus();
                    }
                }
                return false;
            }
        });
		
		webView.setWebViewClient(new SslWebViewClient(getActivity()) {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view,String url){
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Hides the page behind the loading panel on each navigation; onPageFinished swaps
				// them back.
				webView.setVisibility(View.GONE);
				loadingView.setVisibility(View.VISIBLE);

			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				webView.setVisibility(View.VISIBLE);
				loadingView.setVisibility(View.GONE);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				loadFailed = true;
			}

        });
		
		
		webView.setWebChromeClient(new WebChromeClient() {
			
			// Returning true keeps the page's script waiting for result; the dialog cannot be
			// cancelled and has no negative button, so OK is the only way out and it always
			// confirms.
			@Override
			public boolean onJsAlert(WebView view, String url,
					String message, final JsResult result) {
				ConfigurableDialogFragment dial = ConfigurableDialogFragment.newMessageInstance(null, message, false);
				dial.setPositiveButton(getString(android.R.string.ok), new ConfigurableDialogFragment.ButtonListener() {

					@Override
					public void onButtonClick(Dialog dialog) {
						result.confirm();
						dialog.dismiss();
					}
				});
				dial.setCancelable(false);
	            dial.setNegativeButton(null, null);
				dial.show(getFragmentManager(), "webviewAlert");
				return true;
			}
			
			// Non-cancelable, so the page always gets exactly one of confirm or cancel, from OK or
			// Cancel.
			@Override
			public boolean onJsConfirm(WebView view, String url,
					String message, final JsResult result) {
				ConfigurableDialogFragment dial = ConfigurableDialogFragment.newMessageInstance(null, message, false);
				dial.setPositiveButton(getString(android.R.string.ok), new ConfigurableDialogFragment.ButtonListener() {

					@Override
					public void onButtonClick(Dialog dialog) {
						result.confirm();
						dialog.dismiss();
					}
				});
				dial.setNegativeButton(getString(android.R.string.cancel), new ConfigurableDialogFragment.ButtonListener() {

					@Override
					public void onButtonClick(Dialog dialog) {
						result.cancel();
						dialog.dismiss();
					}
				});
				dial.setCancelable(false);
				dial.show(getFragmentManager(), "webviewAlert");
				return true;
			}
			// The text returned to the page is read from the dialog's getPassword when OK is
			// pressed; Cancel returns no value.
			@Override
			public boolean onJsPrompt(WebView view, String url, String message,
					String defaultValue, final JsPromptResult result) {
				
				final PromptDialogFragment prompt = PromptDialogFragment.newInstance(message, false);
				prompt.setPositiveButton(getString(android.R.string.ok), new ConfigurableDialogFragment.ButtonListener() {

					@Override
					public void onButtonClick(Dialog dialog) {
						result.confirm(prompt.getPassword());
						dialog.dismiss();
					}
				});
				prompt.setNegativeButton(getString(android.R.string.cancel), new ConfigurableDialogFragment.ButtonListener() {

					@Override
					public void onButtonClick(Dialog dialog) {
						result.cancel();
						dialog.dismiss();
					}
				});
				prompt.setCancelable(false);
				prompt.show(getFragmentManager(), "webviewAlert");
				
				return true;
			}
			
			
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
			
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}
		});
		
		// Clears earlier history, form data and the cache, including disk files, before the first
		// load, so the first load goes to the network.
		webView.clearHistory();
		webView.clearFormData();
		webView.clearCache(true);

		WebSettings settings = webView.getSettings();
		settings.setSavePassword(false);
		settings.setSaveFormData(true);
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(false);
		// Later loads serve a cached copy when one exists, even a stale one, and use the network
		// only otherwise.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		settings.setDomStorageEnabled(true);
		settings.setSupportMultipleWindows(false);
		
		loadConfiPage();
	}

	/*
	 * Posts the device and event parameters to the confi web page.
	 */
	public void loadConfiPage() {
		// Form fields sent with the page request: language, current event id, app version and
		// device details.
		List<org.apache.http.message.BasicNameValuePair> params = new ArrayList<org.apache.http.message.BasicNameValuePair>();
		params.add(new org.apache.http.message.BasicNameValuePair("lang", Locale.getDefault().getLanguage()));
		params.add(new org.apache.http.message.BasicNameValuePair("idEvent", String.valueOf(Application.getInstance().getCurrentEventId())));
		params.add(new org.apache.http.message.BasicNameValuePair("appVersion", DeviceUtils.getAppVersionName())); 
		params.add(new org.apache.http.message.BasicNameValuePair("idPhone", DeviceUtils.getDeviceId()));
		params.add(new org.apache.http.message.BasicNameValuePair("OSVersion", DeviceUtils.getOsVersion()));
		params.add(new org.apache.http.message.BasicNameValuePair("marque", DeviceUtils.getManufacturer()));
		params.add(new org.apache.http.message.BasicNameValuePair("model", DeviceUtils.getDeviceModel()));
		params.add(new org.apache.http.message.BasicNameValuePair("screen", DeviceUtils.getScreenSize()));
		
		pageUri = Uri.parse(Application.getApiBaseUrl() + "/webview/confi/index");
		// The fields are URL-encoded into one form string, which EncodingUtils.getBytes turns into
		// bytes using the charset name given here.
		byte[] postData = org.apache.http.util.EncodingUtils.getBytes(org.apache.http.client.utils.URLEncodedUtils.format(params, "UTF-8"), "BASE64");
		// Sends the form as a POST body to the confi page; pageUri keeps the address.
		webView.postUrl(pageUri.toString(), postData);
	}
	
	@Override
	public boolean handleBackPress() {
        // Consumes the press by going back in web history when possible; otherwise the base
        // fragment decides.
        if(webView.canGoBack() && !loadFailed) {
        	webView.goBack();
        	return true;
        }

		return super.handleBackPress();
	}
	
}
