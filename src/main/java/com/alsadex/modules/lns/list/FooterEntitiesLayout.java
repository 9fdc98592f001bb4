/*
 * Builds the list's footer block: an optional title with a bottom border, then one tile per cursor
 * row, each filled from the entity that the repository loads for that row's first column. Colours
 * start from the tile design's default text colour, and the list design's odd-row values replace
 * them when set. Tapping a tile passes the tile view, its entity and the entity's footer redirect
 * to the listener. setFavorite relies on child i of the item container matching cursor row i.
 */
package com.alsadex.modules.lns.list;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.common.image2.ImageLoader;
import com.alsadex.data.LnsModuleRepository;
import com.alsadex.button.theme.LnsTile;
import com.alsadex.goomeo.R;
import com.alsadex.libs.flipimageview.FlipImageView;
import com.alsadex.models.DesignListLns;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.Redirect;
import com.alsadex.utils.BorderDrawable;
import com.alsadex.utils.ColorUtils;
import com.squareup.picasso.Callback;

public class FooterEntitiesLayout extends FrameLayout {

    private Context context;
    private LinearLayout itemContainer;
    /**
     * buildLayout and setFavorite both read this row by row and move its position. Column 0 holds
     * the entity id.
     */
    private Cursor cursor;
    private LnsModuleRepository dataSource;
    private LnsTile design;
    private DesignListLns listDesign;
    private OnEntityClickListener listener;

    /**
     * Sets only the context. Nothing is built and the other fields stay null.
     */
    public FooterEntitiesLayout(Context context) {
        super(context);
        this.context = context;
    }

    public FooterEntitiesLayout(Context context, Cursor cursor, LnsModuleRepository dataSource, LnsTile design, OnEntityClickListener listener) {
        super(context);
        this.context = context;
        this.cursor = cursor;
        this.listener = listener;
        this.dataSource = dataSource;
        this.design = design;
        // An empty DesignListLns replaces a missing list design, so the getters below need no null
        // checks.
        this.listDesign = this.design.getListDesign();

        if (listDesign == null) {
            listDesign = new DesignListLns();
        }

        buildLayout();
    }

    /**
     * Each call inflates a new root and adds it to this view, so calling it again adds a second
     * copy.
     */
    public void buildLayout() {

        LayoutInflater inflater = LayoutInflater.from(context);
        FrameLayout root = (FrameLayout) inflater.inflate(R.layout.lns_list_footer_entity, this, false);

        // set footer title
        FrameLayout footerTitleView = (FrameLayout) root.findViewById(R.id.framelayout_footer_title);
        TextView title = (TextView) root.findViewById(R.id.textview_footer_title);

        // Title and body text start from the same default colour. Each non-empty odd-row colour
        // replaces its own value separately.
        int defaultTlColor = design.getDefaultTextColor();
        int defaultTxtColor = design.getDefaultTextColor();

        if (listDesign != null) {
            defaultTlColor = resolveColor(listDesign.getTlOddCol(), defaultTlColor);
            defaultTxtColor = resolveColor(listDesign.getTxtOddCol(), defaultTxtColor);

        }

        if (!TextUtils.isEmpty(dataSource.getFooterTitle())) {
            title.setText(dataSource.getFooterTitle());
            // The footer title colour takes precedence, with defaultTlColor as the fallback. The
            // border colour is derived from it with a 0.1 factor, so it follows any override.
            int footerTitleColor = ColorUtils.parseOpaqueColor(this.listDesign.getTlFooterCol(), defaultTlColor);
            title.setTextColor(footerTitleColor);
            int color = ColorUtils.scaleAlphaRounded(footerTitleColor, 0.1f);
            // Integer.toHexString prints the ARGB int as unsigned hex digits, and the leading #
            // gives BorderDrawable its string form.
            new BorderDrawable("#" + Integer.toHexString(color), "0,0,1,0").applyTo(footerTitleView);
            footerTitleView.setVisibility(View.VISIBLE);
        } else {
            footerTitleView.setVisibility(View.GONE);
        }

        // build each item
        itemContainer = (LinearLayout) root.findViewById(R.id.linearLayout_item_container);
        if (cursor != null) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);

                final FrameLayout footerEntity = (FrameLayout) inflater.inflate(
                        R.layout.lns_list_footer_entity_item, itemContainer, false);

                FrameLayout border = (FrameLayout) footerEntity.findViewById(R.id.framelayout_border);
                LinearLayout linearLayout_background = (LinearLayout) footerEntity.findViewById(R.id.linearlayout_background);

                ImageView icon = (ImageView) footerEntity.findViewById(R.id.imageview_item_icon);
                FlipImageView favIcon = (FlipImageView) footerEntity.findViewById(R.id.checkBox_star);
                TextView entityTitle = (TextView) footerEntity.findViewById(R.id.textview_entity_title);
                TextView entitySubTitle = (TextView) footerEntity.findViewById(R.id.textview_entity_title2);

                final LnsEntity lnsEntity = dataSource.loadEntity(cursor.getString(0));

                // Tile borders use the odd-row title colour, not the footer title colour.
                int color = ColorUtils.scaleAlphaRounded(defaultTlColor, 0.1f);
                new BorderDrawable("#" + Integer.toHexString(color)).applyTo(border);

                if (!TextUtils.isEmpty(this.listDesign.getBgOddCol())) {
                    linearLayout_background.setBackgroundColor(ColorUtils.parseOpaqueColor(this.listDesign.getBgOddCol(), Color.TRANSPARENT));
                }

                loadIcon(icon, lnsEntity.getFooterImg(), design.getIconPlaceholder());

                if (!TextUtils.isEmpty(this.listDesign.getBgOddCol())) {
                    icon.setBackgroundColor(ColorUtils.parseOpaqueColor(this.listDesign.getBgOddCol(), Color.TRANSPARENT));
                }

                // The star is hidden on footer tiles. setFavorite changes its flipped state but
                // not its visibility.
                favIcon.setVisibility(View.GONE);

                String fTitle = lnsEntity.getFooterTitle();
                if (!TextUtils.isEmpty(fTitle)) {
                    entityTitle.setText(fTitle);
                    entityTitle.setTextColor(defaultTlColor);
                    entityTitle.setVisibility(View.VISIBLE);
                } else {
                    entityTitle.setVisibility(View.GONE);
                }

                String fTitle2 = lnsEntity.getFooterTitle2();
                if (!TextUtils.isEmpty(fTitle2)) {
                    entitySubTitle.setText(fTitle2);
                    entitySubTitle.setTextColor(defaultTxtColor);
                    entitySubTitle.setVisibility(View.VISIBLE);
                } else {
                    entitySubTitle.setVisibility(View.GONE);
                }

                entitySubTitle.setMaxLines(listDesign.getMlSubTitle() != null ? listDesign.getMlSubTitle() : 2);

                // set click listener
                footerEntity.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // lnsEntity is captured per iteration, so each tile reports its own entity
                        // and redirect.
                        listener.onEntityClick(footerEntity, lnsEntity, lnsEntity.getFooterRedirect());
                    }
                });

                itemContainer.addView(footerEntity);
            }

            // With fewer than three tiles the container is stretched to full width and centred.
            // The cast needs its parent in the XML to be a FrameLayout.
            if (cursor.getCount() < 3) {
                LayoutParams params = (FrameLayout.LayoutParams) itemContainer.getLayoutParams();
                if (params != null) {
                    params.width = LayoutParams.MATCH_PARENT;
                    params.gravity = Gravity.CENTER;
                    itemContainer.setLayoutParams(params);
                }
            }
        }
        addView(root);
    }

    private int resolveColor(String color, int defaultColor) {
        return (!TextUtils.isEmpty(color)) ? ColorUtils.parseOpaqueColor(color, defaultColor) : defaultColor;
    }

    /**
     * Tries the URL, then the placeholder, then hides the icon. A failed or empty URL recurses
     * with the placeholder and an empty next placeholder, so the chain ends after one fallback.
     * Example: the URL fails, the placeholder fails, then loadIcon("", "") sets INVISIBLE, which
     * keeps the tile's space. A transparent drawable shows while loading, and fit waits until the
     * view has a size.
     */
    private void loadIcon(final ImageView icon, final String url, final String placeholder) {
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getPicasso(context)
                    .load(url)
                    .placeholder(new ColorDrawable(Color.TRANSPARENT))
                    .fit()
                    .centerCrop()
                    .into(icon, new Callback() {
                        @Override
                        public void onSuccess() {
                            icon.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError() {
                            loadIcon(icon, placeholder, "");
                        }
                    });
        } else {
            if (!TextUtils.isEmpty(placeholder)) {
                loadIcon(icon, placeholder, "");
            } else {
                icon.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Walks the cursor from the top and reloads each row's entity until its id matches, then flips
     * the star of the child at that index. Only the first match changes. Returns early when
     * nothing was built, the id is empty or there is no cursor. The cursor is left on the matched
     * or last row.
     */
    public void setFavorite(String entityId, boolean isFavorite) {
        if (itemContainer.getChildCount() == 0 || TextUtils.isEmpty(entityId)
                || cursor == null) return;

        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            LnsEntity entity = dataSource.loadEntity(cursor.getString(0));
            if (entity != null && entityId.equals(entity.getId())) {
                FlipImageView favIcon = (FlipImageView) ((FrameLayout) itemContainer.getChildAt(i))
                        .findViewById(R.id.checkBox_star);
                favIcon.setFlipped(isFavorite, false);
                break;
            }
        }
    }

    public interface OnEntityClickListener {
        void onEntityClick(View v, LnsEntity entity, Redirect redirect);
    }
}
