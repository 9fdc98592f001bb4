/*
 * Toggles the entity's favorite state and shows that state in the bound view. The icon switches
 * between filled and empty variants. The label and remote icon switch between the action's own
 * name and icon and the alternates from the "rname" and "ricon" params. The state is read from the
 * entity's single visit record on each call, and execute does not refresh the view, so refresh
 * must run after a change for the view to follow.
 */
package com.alsadex.modules.lns.details.actions;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.common.image2.ImageLoader;
import com.alsadex.common.ui.views.textviews.TargetTextView;
import com.alsadex.goomeo.R;
import com.alsadex.models.MvLns;
import com.alsadex.modules.lns.LnsFavoriteManager;
import com.alsadex.utils.BooleanUtils;
import com.squareup.picasso.Target;

import java.io.IOException;

public class FavoriteAction extends BaseLnsAction{

    /**
     * Stays null when the params JSON is empty; a favorited entity then gets a null label and no
     * remote icon.
     */
    private FavoriteInfo info;

    @Override
    protected void parseParams(String json) throws IOException {
        if (TextUtils.isEmpty(json)) {
            return;
        }

        ObjectMapper objectMapper = new ObjectMapper();
        info = objectMapper.readValue(json, FavoriteInfo.class);
    }

    @Override
    protected void validate() throws ActionInvalidException {
        // Throwing here makes create return null, so no favorite action exists unless visits are
        // enabled.
        if (!getDataSource().isEnabledForVisit()){
            throw new ActionInvalidException();
        }

        refresh();
    }

    @Override
    public void refresh() {
        if (getView() == null) return;

        if (!(getView() instanceof TextView)) {
            return;
        }

        // A missing visit record counts as not favorite.
        boolean isFavorite = getEntity().getSingleVisit() != null
                && BooleanUtils.isTrue(getEntity().getSingleVisit().getFavorite());

        if (getDisplayMode() == null || getDisplayMode() != 1) {
            ((TargetTextView)getView()).setCompoundDrawablesWithIntrinsicBounds(
                    getIconRes(), 0, 0, 0);
        }else{
            ((TargetTextView)getView()).setIconResource(getContext(), getIconRes(), 0);
        }

        String label = null;
        String iconUrl = null;

        // When not favorited, the action's own name and icon URL are used; when favorited, the
        // param alternates are used. For example, params {"rname":"Saved"} make a favorited entity
        // show "Saved".
        if (!isFavorite){
            label = getAction().getName();
            iconUrl = getAction().getIcon();
        }else if (info != null){
            label = info.name;
            iconUrl = info.iconUrl;
        }

        ((TextView)getView()).setText(label);

        //load icon
        if (!TextUtils.isEmpty(iconUrl) && getView() instanceof Target){
            // Only views that are Picasso Targets receive the downloaded icon; other views keep
            // the resource drawable set above.
            ImageLoader.getPicasso(getContext()).load(iconUrl).into((Target)getView());
        }
    }

    @Override
    public int getIconRes() {
        MvLns mvLns = getEntity().getSingleVisit();
        boolean isFavorite = false;
        if (mvLns != null && Boolean.TRUE.equals(mvLns.getFavorite())) {
            isFavorite = true;
        }
        return pickIcon(isFavorite);
    }

    /**
     * Display mode 1 uses the bookmark drawables; a null or any other mode resolves the star
     * attributes from the theme.
     */
    private int pickIcon(boolean isFavorite) {
        int resId;
        if (getDisplayMode() == null || getDisplayMode() != 1) {
            resId = isFavorite ? resolveAttr(R.attr.ic_action_star_10)
                    : resolveAttr(R.attr.ic_action_star_0);
        }else{
            resId = isFavorite ? R.drawable.ic_action_bookmark_full : R.drawable.ic_action_bookmark;
        }
        return resId;
    }

    @Override
    public CharSequence getLabel() {
        boolean inFavorite = getEntity().getSingleVisit() != null
                && BooleanUtils.isTrue(getEntity().getSingleVisit().getFavorite());
        String label = null;

        if (!inFavorite){
            label = getAction().getName();
        }else if (info != null){
            label = info.name;
        }

        return label;
    }

    @Override
    public void bindView(View view) {
        // super sets the icon and label; refresh then replaces them with values that depend on the
        // favorite state and starts the remote icon load.
        super.bindView(view);

        refresh();
    }

    @Override
    public void execute() {
        // The manager is built on each click for the application's current event id, not for the
        // event id this action was created with.
        LnsFavoriteManager manager = new LnsFavoriteManager(Application.getInstance().getCurrentEventId());
        manager.toggleFavorite(getEntity());
    }

    /**
     * Unknown JSON keys are ignored, so the params may carry other fields.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class FavoriteInfo {
        @JsonProperty("rname")
        String name;

        @JsonProperty("ricon")
        String iconUrl;
    }

}
