/*
 * Shows an about screen made of HTML description text, a logo image and a "powered" image, where
 * each image can open a URL when tapped. initialize records a credits stat and tracks the page.
 * bindViews looks up the three views, and every public setter writes to those fields, so setters
 * must run after bindViews. Once data loads, the fragment passes itself to its CreditsBanner
 * model's populateAbout. Each image setter ends with bindLink, which attaches or clears the tap
 * listener. The listener opens the URL through IntentUtils, tied to the current event id.
 */
package com.alsadex.modules.about;

import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsadex.button.theme.ButtonTheme;
import com.alsadex.cache.CreditsBanner;
import com.alsadex.common.html.HtmlHelper;
import com.alsadex.common.image2.ImageLoader;
import com.alsadex.data.ModuleBase;
import com.alsadex.goomeo.R;
import com.alsadex.modules.basic.BasicFragment;
import com.alsadex.modules.stats.StatsRecorder;
import com.alsadex.modules.tracking.XitiTracker;
import com.alsadex.utils.IntentUtils;

public class AboutFragment extends BasicFragment {
    private TextView aboutText;
    private ImageView poweredImage;
    private ImageView logoImage;

    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    @Override
    protected ButtonTheme createTheme() {
        return ButtonTheme.getInstance();
    }

    @Override
    protected ModuleBase createModel() {
        return createTypedModel();
    }

    /**
     * createModel returns this, so the model is a CreditsBanner built for the current event id;
     * onDataLoaded relies on that type when it casts getModel().
     */
    protected CreditsBanner createTypedModel() {
        return new CreditsBanner(getEventId());
    }

    @Override
    protected void initialize() {
        super.initialize();
        // Each initialize records a credits entry for the event and sends a page hit with fixed
        // page identifiers.
        StatsRecorder.getInstance().recordCreditsEntry(getEventId());
        XitiTracker.getInstance(getActivity()).trackPage("15", "A_propos");

    }

    @Override
    protected void bindViews(View v) {
        super.bindViews(v);
        aboutText = (TextView) v.findViewById(R.id.textview_about);
        logoImage = (ImageView) v.findViewById(R.id.imageview_about_logo);
        poweredImage = (ImageView) v.findViewById(R.id.powered_image);
    }


    @Override
    protected void onDataLoaded(Object data) {
        super.onDataLoaded(data);
        ((CreditsBanner) getModel()).populateAbout(this);
    }

    private void openUrl(String url) {
        IntentUtils.openUrl(getActivity(), getEventId(), url);
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.about_subtitle);
    }

    /**
     * Resource variant: unlike setPoweredImage, it does not change the view's visibility.
     */
    public void setPoweredImageRes(int resId, final String url, int bgColor) {
        poweredImage.setImageResource(resId);
        poweredImage.setBackgroundColor(bgColor);
        bindLink(poweredImage, url);
    }

    public void setLogoRes(int resId, final String url) {
        logoImage.setImageResource(resId);
        bindLink(logoImage, url);
    }

    public void setDescriptionRes(int id) {
        setDescription(getString(id));
    }

    public void setPoweredImage(String url, final String clickUrl, int bgColor) {
        // A null or empty image URL hides the view. bindLink below still runs, so a listener from
        // an earlier call is replaced or cleared.
        if (TextUtils.isEmpty(url)) {
            poweredImage.setVisibility(View.GONE);
        } else {
            // fit with centerInside scales the remote image to the view's bounds and keeps its
            // aspect ratio.
            ImageLoader
                    .load(getActivity(), url)
                    .fit()
                    .centerInside()
                    .into(poweredImage);
            poweredImage.setBackgroundColor(bgColor);
            poweredImage.setVisibility(View.VISIBLE);
        }
        bindLink(poweredImage, clickUrl);
    }

    public void setLogo(String url, final String clickUrl) {
        if (TextUtils.isEmpty(url)) {
            logoImage.setVisibility(View.GONE);
        } else {
            // The logo is loaded at the size the loader picks, with no fit or centerInside, unlike
            // the powered image.
            ImageLoader.load(getActivity(), url).into(logoImage);
            logoImage.setVisibility(View.VISIBLE);
        }
        bindLink(logoImage, clickUrl);
    }

    public void setDescription(String text) {
        // The text is parsed as HTML. LinkMovementMethod is needed so links inside it respond to
        // taps instead of rendering as inert styled text.
        aboutText.setText(HtmlHelper.fromHtml(text));
        aboutText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * With an empty URL the listener is removed, so an earlier binding cannot keep opening an old
     * URL. Otherwise each tap opens this URL through openUrl with the event id.
     */
    private void bindLink(View v, final String url) {
        if (TextUtils.isEmpty(url)) {
            v.setOnClickListener(null);
        } else {
            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    openUrl(url);
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.credits_fragment;
    }

    @Override
    protected boolean useThemeBackground() {
        // Opts out of the theme background and, below, out of advert refresh for this screen.
        return false;
    }

    @Override
    protected boolean shouldRefreshAdverts() {
        return false;
    }


}
