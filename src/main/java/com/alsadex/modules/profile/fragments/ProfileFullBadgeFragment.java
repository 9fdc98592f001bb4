package com.alsadex.modules.profile.fragments;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.client.android.encode.ContactEncoder;
import com.alsadex.common.fragment.FragmentTag;
import com.alsadex.common.image2.ImageLoader;
import com.alsadex.common.ui.views.RoundedFrameLayout;
import com.alsadex.data.ModuleBase;
import com.alsadex.data.ProfileModule;
import com.alsadex.button.theme.AuthButtonTheme;
import com.alsadex.button.theme.ButtonTheme;
import com.alsadex.goomeo.R;
import com.alsadex.guri.UriRouter;
import de.greenrobot.event.EventBus;
import com.alsadex.modules.basic.BasicFragment;
import com.alsadex.modules.navigation.WebLinkFragment;
import com.alsadex.models.AccountProfile;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.ProfileBadge;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.ColorUtils;
import com.alsadex.utils.DeviceUtils;
import com.alsadex.utils.DisplayUtils;
import com.alsadex.wallet.WalletTicket;
import timber.log.Timber;

import java.util.ArrayList;

/**
 * Shows the event badge full screen with header, title lines, QR or linear barcode, badge label,
 * profile name and footer, and feeds the same values into a wallet pass. Blank space below the
 * minimum container height is spread over views tagged "canAddMargin".
 */
public class ProfileFullBadgeFragment extends BasicFragment {

    // Model
    private LnsEntity entity;
    private ProfileBadge profileBadge;
    private WalletTicket walletPass;

    // View Classes
    private int contentHeight = 0;
    private RoundedFrameLayout fullBadgeContainer;
    private LinearLayout headerContainer;
    private ImageView headerImage;
    private TextView titleView;
    private TextView subtitle1View;
    private TextView subtitle2View;
    private ImageView qrCodeImage;
    private ImageView barcodeImage;
    private TextView badgeView;
    private TextView profileView;
    private ImageView footerImage;
    private View googlePayButton;

    @Override
    protected ModuleBase createModel() {
        return createTypedModel();
    }

    @Override
    protected ButtonTheme createTheme() {
        return createTypedTheme();
    }

    public static ProfileFullBadgeFragment newInstance(Bundle args) {
        ProfileFullBadgeFragment fragment = new ProfileFullBadgeFragment();
        fragment.setArguments(args);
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
        return R.layout.profile_full_badge_layout;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Reads the model before super.onCreateView so the fields are set before the base fragment
        // builds and loads the views.
        entity = ((ProfileModule) getModel()).getLnsEntity();

        if (entity != null) {

            profileBadge = ((ProfileModule) getModel()).getProfileBadge();
            walletPass = new WalletTicket(getActivity(), getEventId(), entity);

        }

        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    protected void bindViews(View v) {
        super.bindViews(v);

        fullBadgeContainer = (RoundedFrameLayout) v.findViewById(R.id.full_badge_container);
        headerContainer = (LinearLayout) v.findViewById(R.id.header_container);
        headerImage = (ImageView) v.findViewById(R.id.imageview_header);
        titleView = (TextView) v.findViewById(R.id.textview_title);
        subtitle1View = (TextView) v.findViewById(R.id.textview_subtitle1);
        subtitle2View = (TextView) v.findViewById(R.id.textview_subtitle2);
        qrCodeImage = (ImageView) v.findViewById(R.id.imageview_qrcode);
        barcodeImage = (ImageView) v.findViewById(R.id.imageview_barcode);
        badgeView = (TextView) v.findViewById(R.id.textview_badge);
        profileView = (TextView) v.findViewById(R.id.textview_profile);
        footerImage = (ImageView) v.findViewById(R.id.imageview_footer);
        googlePayButton = v.findViewById(R.id.googlepay_button);

    }

    @Override
    protected void prepareView() {
        super.prepareView();

        // Set rounded corner on container
        fullBadgeContainer.setCornerRadius(DisplayUtils.dpToPx(15));

        // When screen ratio is less than 16/9 we reduce QRcode size
        if (DeviceUtils.getScreenHeight() * 1f / DeviceUtils.getScreenWidth() < 1.78) {
            qrCodeImage.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dpToPx(150), DisplayUtils.dpToPx(150)));
        }

    }

    @Override
    protected void applyBottomPadding(View v, boolean fragmentCanCollapseBottomNavigation, boolean withActionBar) {

        // Leave room under the content for the collapsed bottom navigation
        if (hasBottomNavigation() && isTopLevel())
            v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), getCollapserHeight());

    }

    @Override
    public boolean isBottomNavigationCollapsible() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        maximizeBrightness();
    }

    @Override
    public void onPause() {
        super.onPause();
        restoreBrightness();
    }

    /**
     * Forces full window brightness on each resume, to help scanners read the codes; onPause hands
     * control back with -1.
     */
    private void maximizeBrightness() {
        // Set max brightness
        WindowManager.LayoutParams l = getActivity().getWindow().getAttributes();
        l.screenBrightness = 1f;
        getActivity().getWindow().setAttributes(l);
    }

    private void restoreBrightness() {
        // Give the brightness control back to the system
        WindowManager.LayoutParams l = getActivity().getWindow().getAttributes();
        // A negative value tells the window to follow the user's brightness setting again.
        l.screenBrightness = -1f;
        getActivity().getWindow().setAttributes(l);
    }

    @Override
    protected void onDataLoaded(Object newData) {
        super.onDataLoaded(newData);

        // Both objects come from onCreateView; without an entity there is no wallet pass, so every
        // badge section is skipped and only the margins are balanced.
        if (entity != null && profileBadge != null) {

            AccountProfile profile = ((ProfileModule) getModel()).getCurrentAccountProfile();

            // Pass title
            walletPass.setIssuerName(getString(R.string.application_name));

            // Header section
            if (!TextUtils.isEmpty(profileBadge.getHeaderImage())) {
                headerContainer.setVisibility(View.VISIBLE);
                // Added before the image loads; a failed load hides the header afterwards but its
                // height stays in the sum.
                contentHeight += measureHeight(headerContainer);
                ImageLoader.getPicasso(getContext()).load(profileBadge.getHeaderImage()).into(headerImage, new com.squareup.picasso.Callback.EmptyCallback() {

                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {
                        // Failed loading image from URL
                        headerContainer.setVisibility(View.GONE);
                    }
                });

                // Save header image to pass it to the wallet API
                walletPass.setHeroImageUri(profileBadge.getHeaderImage());

            } else {
                headerContainer.setVisibility(View.GONE);
            }

            // Get field values
            String titleValues = ((ProfileModule) getModel()).getFieldValues(profileBadge.getTitle());
            String subtitle1Values = ((ProfileModule) getModel()).getFieldValues(profileBadge.getSubTitle1());
            String subtitle2Values = ((ProfileModule) getModel()).getFieldValues(profileBadge.getSubTitle2());

            fitText(titleView, titleValues);
            fitText(subtitle1View, subtitle1Values);
            fitText(subtitle2View, subtitle2Values);

            // Save title and subtitles to pass them to the wallet API
            walletPass.setHolderName(titleValues);
            walletPass.setBody1(subtitle1Values);
            walletPass.setBody2(subtitle2Values);
            walletPass.setHeader1(((ProfileModule) getModel()).getFieldName(profileBadge.getSubTitle1()));
            walletPass.setHeader2(((ProfileModule) getModel()).getFieldName(profileBadge.getSubTitle2()));

            // QR Code
            if (!TextUtils.isEmpty(profileBadge.getQrcode())) {
                qrCodeImage.setVisibility(View.VISIBLE);
                renderBarcode(qrCodeImage, entity.getQrcode(), "qrcode");

                //Configure the qr code for wallet pass if needed
                if ("qrcode".equals(profileBadge.getWalletCode())) {
                    walletPass.setBarcodeValue(entity.getQrcode());
                    walletPass.setBarcodeType("qrCode");
                }

            } else {
                qrCodeImage.setVisibility(View.GONE);
            }

            // Barcode
            if (!TextUtils.isEmpty(profileBadge.getC128())) {

                barcodeImage.setVisibility(View.VISIBLE);
                renderBarcode(barcodeImage, entity.getC128(), "code128");

                //Configure the c128 code for wallet pass if needed
                if ("c128".equals(profileBadge.getWalletCode())) {
                    walletPass.setBarcodeValue(entity.getC128());
                    walletPass.setBarcodeType("code128");
                }

            } else if (!TextUtils.isEmpty(profileBadge.getC39())) {

                barcodeImage.setVisibility(View.VISIBLE);
                renderBarcode(barcodeImage, entity.getC39(), "code39");

                //Configure the c39 code for wallet pass if needed
                if ("c39".equals(profileBadge.getWalletCode())) {
                    walletPass.setBarcodeValue(entity.getC39());
                    walletPass.setBarcodeType("code39");
                }

            } else {
                barcodeImage.setVisibility(View.GONE);
            }

            // Badge label
            String barname = null;
            if (!TextUtils.isEmpty(profileBadge.getBadge())) {
                barname = entity.getBadge();
            }
            fitText(badgeView, barname);

            // Save badge label to pass it to the wallet API
            walletPass.setBarcodeAltText(barname);

            // Profile name
            if ("profil".equals(profileBadge.getProfil()) && profile != null && !TextUtils.isEmpty(profile.getName())) {

                profileView.setVisibility(View.VISIBLE);
                profileView.setText(profile.getName());
                profileView.setTextColor(ColorUtils.parseOpaqueColor(profile.getBadgeTxtColor(), Color.WHITE));
                profileView.setBackgroundColor(ColorUtils.parseOpaqueColor(profile.getBadgeBgColor(), Color.BLACK));
                contentHeight += measureHeight(profileView);

                // Save profile name to pass it to the wallet API
                walletPass.setProfileName(profile.getName());

            } else {
                profileView.setVisibility(View.GONE);
            }

            // Footer image
            if (!TextUtils.isEmpty(profileBadge.getFooterImage())) {
                footerImage.setVisibility(View.VISIBLE);

                contentHeight += measureHeight(footerImage);

                ImageLoader.getPicasso(getContext()).load(profileBadge.getFooterImage()).into(footerImage, new com.squareup.picasso.Callback.EmptyCallback() {

                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {
                        // Failed loading image from URL
                        ProfileFullBadgeFragment.this.footerImage.setVisibility(View.GONE);
                    }
                });

                // Save footer image to pass it to the wallet API
                walletPass.setExtraValue(profileBadge.getFooterImage());

                if (!TextUtils.isEmpty(profileBadge.getFooterLink())) {
                    footerImage.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            String url = profileBadge.getFooterLink();

                            if (!TextUtils.isEmpty(url)) {

                                // Links the app router can resolve open in app; anything else
                                // opens in the web link fragment sent through the event bus.
                                if (UriRouter.fromString(getEventId(), url).resolve() != null) {

                                    UriRouter.fromString(getEventId(), url).launch(getActivity());

                                } else {

                                    WebLinkFragment webLinkFragment = WebLinkFragment.newInstance(
                                            WebLinkFragment.createArguments(getEventId(), null, null, url, true));

                                    FragmentTag tag = new FragmentTag(webLinkFragment, "weblink");
                                    EventBus.getDefault().post(tag);
                                }
                            }

                        }
                    });

                }

            } else {

                footerImage.setVisibility(View.GONE);
            }

            // Check if wallet button should be displayed
            if (BooleanUtils.orFalseIfNull(profileBadge.getWallet())) {

                // Display Google Wallet button
                googlePayButton.setVisibility(View.VISIBLE);

                googlePayButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        openWallet();
                    }
                });

            } else {

                // Hide Google Pay button
                googlePayButton.setVisibility(View.GONE);

            }
        }

        // Centrage : Content's height may be smaller than minimum height
        // so use margins to fill the gap
        balanceMargins();

    }

    /**
     * Draws the barcode image.
     *
     * @param imageView - The view showing the barcode.
     * @param contents - The barcode content.
     * @param format   - The barcode format.
     */
    private void renderBarcode(ImageView imageView, String contents, String format) {

        // Empty content hides the view even when the badge asks for that code.
        if (TextUtils.isEmpty(contents)) {
            imageView.setVisibility(View.GONE);
            return;
        }

        try {

            // The bitmap is drawn at the view's declared layout size, so that size must be a fixed
            // pixel value set before this call, as prepareView does for small screens.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            int width = layoutParams.width;
            int height = layoutParams.height;
            Bitmap bitmap = null;

            switch (format) {

                // Renders Barcode as QRCode image and shrinks the barcode image below it
                case "qrcode":
                    bitmap = ContactEncoder.encodeAsBitmap(contents, BarcodeFormat.QR_CODE, width, height);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) barcodeImage.getLayoutParams();
                    params.height = DisplayUtils.dpToPx(40);
                    barcodeImage.setLayoutParams(params);
                    break;

                // Renders Barcode as C128 image
                case "code128":
                    bitmap = ContactEncoder.encodeAsBitmap(contents, BarcodeFormat.CODE_128, width, height);
                    break;

                // Renders Barcode as C39 image
                case "code39":
                    bitmap = ContactEncoder.encodeAsBitmap(contents, BarcodeFormat.CODE_39, width, height);
                    break;

                default:
                    break;

            }

            // Only views whose bitmap was drawn count towards contentHeight; an unknown format
            // draws nothing and leaves the view as it is.
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
                contentHeight += measureHeight(imageView);
            }

        } catch (WriterException e) {

            e.printStackTrace();

        } catch (IllegalArgumentException e) {

            Timber.e(e, "Could not encode barcode");

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Shrinks the text size until the TextView fits in its parent's width.
     *
     * @param textView - The view showing the text.
     * @param text - The text to show.
     */
    private void fitText(TextView textView, String text) {

        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
            return;
        }

        // Kept INVISIBLE rather than GONE while sizing, so the view still takes part in layout
        // until its final size is known.
        textView.setVisibility(View.INVISIBLE);

        textView.setText(text);
        // Measures with unspecified specs so the width is the text's natural single-line width,
        // compared with the parent's width from its last layout pass.
        textView.measure(0, 0);

        int textViewWidth = textView.getMeasuredWidth();
        View parent = (View) textView.getParent();

        int max_width = parent.getMeasuredWidth();

        // Shrinks by one pixel per pass and measures again; the loop has no lower bound, so it
        // only ends once the text fits.
        while (textViewWidth > max_width) {
            textView.setTextSize(DisplayUtils.pxToSp(textView.getTextSize() - 1));
            textView.measure(0, 0);
            textViewWidth = textView.getMeasuredWidth();
        }

        textView.setVisibility(View.VISIBLE);

        contentHeight += measureHeight(textView);
    }

    /**
     * Adds Google Wallet pass
     */
    private void openWallet() {
        walletPass.saveToWallet();
    }

    /**
     * Difference between total views height and full badge container height
     * is filled using tagged views (View.getTag == "canAddMargin") to center them
     */
    private void balanceMargins() {

        ArrayList<View> taggedViews = findTaggedViews(fullBadgeContainer, "canAddMargin");
        // contentHeight is a running sum built while data is bound, so balancing must come last
        // and only counts views measured before it.
        float totalGap = getResources().getDimensionPixelSize(R.dimen.badge_container_min_height) - contentHeight;

        if (totalGap > 0) {

            // Gap over visible tagged views minus one; with a single tagged view the divisor is
            // one. Example: gap 100 px over 3 views gives 50, so each gets 25 on top
            // and the middle one also 25 below.
            int marginGap = (int) Math.ceil(totalGap / Math.max(taggedViews.size() - 1, 1));

            for (int i = 0; i < taggedViews.size(); i++) {

                // Always apply a top margin (space between the views)
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) taggedViews.get(i).getLayoutParams();
                params.topMargin += marginGap / 2;

                // Apply a bottom margin only for views that are neither the
                // first nor the last
                if (i > 0 && i < taggedViews.size() - 1) {

                    params.bottomMargin += marginGap / 2;
                }

                taggedViews.get(i).setLayoutParams(params);
            }
        }

    }

    /**
     * @param view - The measured view.
     * @return View's complete height (Height + top margin + bottom margin)
     */
    private int measureHeight(View view) {

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();

        // Uses the declared layout height when it is a pixel value; views sized with match_parent
        // or wrap_content are measured instead.
        int height = params.height;
        if (height < 0) {
            view.measure(0, 0);
            height = view.getMeasuredHeight();
        }
        return height + params.topMargin + params.bottomMargin;
    }

    /**
     * Finds visible views tagged with tagName like XML attribute android:tag="tagName" declared in a
     * parent ViewGroup
     *
     * @param parent  - The parent ViewGroup, used to retrieve view by tag
     * @param tagName - The tag's value
     * @return Returns found tagged views
     */
    private static ArrayList<View> findTaggedViews(ViewGroup parent, String tagName) {

        ArrayList<View> viewsList = new ArrayList<View>();

        int childCount = parent.getChildCount();
        Object tag;
        View v;

        for (int i = 0; i < childCount; i++) {
            v = parent.getChildAt(i);

            if (v instanceof ViewGroup) {

                viewsList.addAll(findTaggedViews((ViewGroup) v, tagName));
            }

            tag = v.getTag();

            if (tag != null && tag.equals(tagName)) {

                if (v.getVisibility() == View.VISIBLE) {

                    viewsList.add(v);
                }
            }
        }

        return viewsList;
    }

}
