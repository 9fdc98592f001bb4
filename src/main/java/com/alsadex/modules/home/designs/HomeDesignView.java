/*
 * Shared base for designs built around a HomeBar and a message container. bindViews locates both,
 * and afterwards top-button clicks, configuration changes, the header image, top buttons and badge
 * colors all go to that bar. bindViews must run before the other methods, since they use homeBar
 * directly.
 */
package com.alsadex.modules.home.designs;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.common.image2.BlurTransformation;
import com.alsadex.common.image2.CropTransformation;
import com.alsadex.common.image2.ImageLoader;
import com.alsadex.common.ui.views.homebar.HomeBar;
import com.alsadex.button.theme.MenuTile;
import com.alsadex.goomeo.R;
import com.alsadex.loaders.ColorScheme;
import com.alsadex.models.HomeTopButton;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.utils.DeviceUtils;

import java.util.List;

public abstract class HomeDesignView extends HomeDesignBase implements HomeBar.ButtonClickListener {

    private HomeBar homeBar;
    private ViewGroup messageContainer;
    private boolean hideBar = false;

    public HomeDesignView(Context context, boolean hideBar) {
        super(context);
        this.hideBar = hideBar;
    }

    @Override
    public void bindViews(View mainView) {
        // With hideBar the bar stays in the layout but is GONE, and this design is not registered
        // as its listener.
        homeBar = (HomeBar) mainView.findViewById(R.id.homeBar);
        if (hideBar) {
            homeBar.setVisibility(View.GONE);
        } else {
            homeBar.setVisibility(View.VISIBLE);
            homeBar.setCallbacks(this);
        }
        messageContainer = (ViewGroup) mainView.findViewById(R.id.appmsg_container);
    }

    @Override
    public ViewGroup getMessageContainer() {
        return messageContainer;
    }

    @Override
    public void onButtonClick(HomeTopButton button) {
        // Clicks are dropped when the button is null or no callbacks have been set yet.
        if (button != null && getCallbacks() != null) {
            getCallbacks().onTopButtonClick(button);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        homeBar.setConfigurationChanged(newConfig);
    }

    @Override
    public void loadHeaderImage() {
        MenuTile menuTile = MenuTile.getMenuTile();
        // Only background type 2 gets an image; other types leave the bar unchanged.
        if(menuTile.getBackgroundType() == 2){
            int screenWidth = DeviceUtils.getScreenWidth();
            int barHeight = getContext().getResources().getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_default_height_material);
            // The image is first scaled to cover the whole screen, then cropped to the screen
            // width by the default action bar height, then blurred before it goes into the bar.
            ImageLoader.getPicasso(getContext()).load(menuTile.getBackgroundImageUrl())
                    .resize(screenWidth, DeviceUtils.getScreenHeight())
                    .centerCrop()
                    .transform(new CropTransformation(screenWidth, barHeight))
                    .transform(new BlurTransformation()).into(homeBar);
        }
    }

    @Override
    public void setTopButtons(List<HomeTopButton> topButtons) {
        Context context = getContext();
        // The light/dark flag for the bar comes from GEBaseActivity, so with any other Context, or
        // a collected one, the buttons are not set.
        if (context != null && context instanceof GEBaseActivity) {
            homeBar.setButtons(topButtons, ((GEBaseActivity) context).isActionBarLight());
        }
    }

    @Override
    public void setColorScheme(ColorScheme colorScheme) {

        Context context = getContext();
        // Same rule as setTopButtons: without a GEBaseActivity the badge keeps its previous
        // colors.
        if (context != null && context instanceof GEBaseActivity) {
            int color = colorScheme.getColor();
            int textColor = colorScheme.getTextColor();
            int outlineColor = colorScheme.getOutlineColor();
            homeBar.updateBadge(color, textColor, outlineColor, ((GEBaseActivity) getContext()).isActionBarLight());
        }
    }

}
