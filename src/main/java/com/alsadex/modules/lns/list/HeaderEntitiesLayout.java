/*
 * Builds the list's header block: an optional title with a bottom border, then one tile per cursor
 * row. Each tile has an icon, marker badges, a name, two subtitles and a star when the repository
 * enables favourites for the current event. Texts, the icon URL and the star's id come from the
 * cursor row through LnsCursorReader. Markers and the entity passed on a tap come from the entity
 * loaded for the row's first column. Tapping a star writes the new state through
 * LnsFavoriteManager, flips it and calls onFavoriteChanged. setFavorite finds a tile by matching
 * cursor row i to child i.
 */
package com.alsadex.modules.lns.list;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alsadex.Application;
import com.alsadex.common.image2.ImageLoader;
import com.alsadex.data.LnsModuleRepository;
import com.alsadex.button.theme.LnsTile;
import com.alsadex.goomeo.R;
import com.alsadex.libs.flipimageview.FlipImageView;
import com.alsadex.models.DesignListLns;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsMarker;
import com.alsadex.modules.lns.LnsFavoriteManager;
import com.alsadex.utils.BorderDrawable;
import com.alsadex.utils.ColorUtils;
import com.alsadex.utils.DisplayUtils;
import com.alsadex.utils.DrawableUtils;
import com.alsadex.utils.StringUtils;
import com.squareup.picasso.Callback;

import java.util.List;

public class HeaderEntitiesLayout extends FrameLayout {

    private Context context;
    private LinearLayout itemContainer;
    /**
     * buildLayout and setFavorite both read this row by row and move its position. Column 0 is the
     * id given to loadEntity.
     */
    private Cursor cursor;
    private LnsModuleRepository dataSource;
    private LnsTile design;
    private DesignListLns listDesign;
    /**
     * Receives tile taps and, after a star toggles, the id that changed.
     */
    private EntityActionListener listener;

    public HeaderEntitiesLayout(Context context) {
        super(context);
        this.context = context;
    }

    public HeaderEntitiesLayout(Context context, Cursor cursor, LnsModuleRepository dataSource, LnsTile design, EntityActionListener listener) {
        super(context);
        this.context = context;
        this.cursor = cursor;
        this.listener = listener;
        this.dataSource = dataSource;
        this.design = design;
        // An empty DesignListLns replaces a missing list design, so later getters need no null
        // checks.
        this.listDesign = this.design.getListDesign();

        if (listDesign == null) {
            listDesign = new DesignListLns();
        }

        buildLayout();
    }

    /**
     * Each call inflates and adds a new root, so a second call adds a second copy.
     */
    public void buildLayout() {

        LayoutInflater inflater = LayoutInflater.from(context);
        FrameLayout root = (FrameLayout) inflater.inflate(R.layout.lns_list_header_entity, this, false);

        // set header title
        FrameLayout headerTitleView = (FrameLayout) root.findViewById(R.id.framelayout_header_title);
        TextView title = (TextView) root.findViewById(R.id.textview_header_title);

        // Both colours start from the same default. Each non-empty odd-row colour replaces its own
        // value, and the header title colour takes precedence over the title colour for the block
        // title.
        int defaultTlColor = design.getDefaultTextColor();
        int defaultTxtColor = design.getDefaultTextColor();

        if (listDesign != null) {
            defaultTlColor = resolveColor(listDesign.getTlOddCol(), defaultTlColor);
            defaultTxtColor = resolveColor(listDesign.getTxtOddCol(), defaultTxtColor);

        }
        if (!TextUtils.isEmpty(dataSource.getHeaderTitle())) {
            title.setText(dataSource.getHeaderTitle());
            int headerTitleColor = ColorUtils.parseOpaqueColor(this.listDesign.getTlHeaderCol(), defaultTlColor);
            title.setTextColor(headerTitleColor);
            int color = ColorUtils.scaleAlphaRounded(headerTitleColor, 0.1f);
            // The border colour is derived from the header title colour with a 0.1 factor, so it
            // follows any override.
            new BorderDrawable("#" + Integer.toHexString(color), "0,0,1,0").applyTo(headerTitleView);
            headerTitleView.setVisibility(View.VISIBLE);
        } else {
            headerTitleView.setVisibility(View.GONE);
        }

        // build each item
        itemContainer = (LinearLayout) root.findViewById(R.id.linearLayout_item_container);
        if (cursor != null) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);

                // Inflating against itemContainer without attaching gives the tile LinearLayout
                // params from its XML. The tile is added at the end of the loop, so child i
                // matches row i.
                final FrameLayout headerItem = (FrameLayout) inflater.inflate(
                        R.layout.lns_list_header_entity_item, itemContainer, false);
                final FrameLayout border = (FrameLayout) headerItem.findViewById(R.id.framelayout_border);
                final LinearLayout linearLayout_background = (LinearLayout) headerItem.findViewById(R.id.linearlayout_background);
                final LinearLayout markersContainer = (LinearLayout) headerItem.findViewById(R.id.linear_layout_markers);
                final ImageView icon = (ImageView) headerItem.findViewById(R.id.imageview_item_icon);
                final TextView headerTitle = (TextView) headerItem.findViewById(R.id.textview_entity_name);
                final TextView headertSubTitle = (TextView) headerItem.findViewById(R.id.textview_entity_subtitle);
                final TextView headerSubtitle2 = (TextView) headerItem.findViewById(R.id.textview_entity_subtitle2);
                final FlipImageView favoriteIcon = (FlipImageView) headerItem.findViewById(R.id.checkBox_star);

                // Can be null. The marker block checks for that, but the click listener passes it
                // on as it is.
                final LnsEntity entity = dataSource.loadEntity(cursor.getString(0));

                int color = ColorUtils.scaleAlphaRounded(defaultTlColor, 0.1f);
                new BorderDrawable("#" + Integer.toHexString(color)).applyTo(border);

                if (!TextUtils.isEmpty(this.listDesign.getBgOddCol())) {
                    linearLayout_background.setBackgroundColor(ColorUtils.parseOpaqueColor(this.listDesign.getBgOddCol(), Color.TRANSPARENT));
                }

                // set icon
                loadIcon(icon, LnsCursorReader.getIconUrl(cursor), design.getIconPlaceholder());

                if (!TextUtils.isEmpty(this.listDesign.getBgOddCol())) {
                    icon.setBackgroundColor(ColorUtils.parseOpaqueColor(this.listDesign.getBgOddCol(), Color.TRANSPARENT));
                }

                LnsFavoriteManager favoriteManager = null;
                // Checked for every row, although the result depends only on the current event id.
                boolean displayFavorite = dataSource.isFavoriteVisit(Application.getInstance().getCurrentEventId());
                if (displayFavorite) {
                    // This id comes from the cursor. setFavorite matches on the loaded entity's
                    // getId() instead.
                    final String entityId = LnsCursorReader.getId(cursor);

                    favoriteManager = new LnsFavoriteManager(Application.getInstance().getCurrentEventId());
                    favoriteIcon.setFlipped(favoriteManager.isFavorite(entityId), false);
                    // The star starts in its stored state. The click listener keeps its own copy
                    // of the id because the cursor will have moved by the time it runs.
                    favoriteIcon.setOnClickListener(new FavoriteClickListener(entityId));

                    if (!TextUtils.isEmpty(this.listDesign.getFavICol())) {
                        favoriteIcon.setColorFilter(ColorUtils.parseOpaqueColor(this.listDesign.getFavICol(), Color.TRANSPARENT));
                    }

                    // Stays null unless a favourite background colour is set, which gives a tinted
                    // circle. setBackground is called either way.
                    Drawable drawable = null;
                    if (!TextUtils.isEmpty(this.listDesign.getFavBgCol())) {
                        drawable = ContextCompat.getDrawable(context, R.drawable.fav_icon_circle_background);
                        DrawableUtils.tint(drawable, ColorUtils.parseOpaqueColor(this.listDesign.getFavBgCol(), Color.TRANSPARENT));
                    }

                    DrawableUtils.setBackground(favoriteIcon, drawable);

                    favoriteIcon.setVisibility(View.VISIBLE);
                } else {
                    // With favourites off the star is GONE, so a later setFavorite flips it
                    // without showing it.
                    favoriteIcon.setVisibility(View.GONE);
                }


                // Badges follow the order of the entity's marker codes. Each code adds the icon of
                // the first module marker with that code, a code with no match adds nothing, and a
                // repeated code adds its icon again. Example: codes [b, x, b] with markers [a, b]
                // give two b icons. removeAllViews first clears whatever the item XML put in the
                // container.
                if (entity != null) {
                    List<String> markersCodeList = entity.getMarkers();
                    List<LnsMarker> lnsMarkerList = entity.getLnsModule().getLnsMarkerList();

                    markersContainer.removeAllViews();

                    if (lnsMarkerList != null && lnsMarkerList.size() > 0
                            && markersCodeList != null && markersCodeList.size() > 0) {

                        for (String markertCodeStr : markersCodeList) {
                            for (LnsMarker lnsMarker : lnsMarkerList) {
                                if (lnsMarker.getCode().equals(markertCodeStr)) {

                                    // Each badge is a new ImageView loaded asynchronously at 16 dp
                                    // square with 3 dp padding on every side and no placeholder.
                                    ImageView markerImg = new ImageView(context);
                                    ImageLoader.getPicasso(context)
                                            .load(lnsMarker.getUrl())
                                            .resize(DisplayUtils.dpToPx(16), DisplayUtils.dpToPx(16))
                                            .into(markerImg);

                                    markerImg.setPadding(DisplayUtils.dpToPx(3), DisplayUtils.dpToPx(3), DisplayUtils.dpToPx(3), DisplayUtils.dpToPx(3));

                                    markersContainer.addView(markerImg);
                                    break;
                                }
                            }
                        }
                    }
                }

                // Default line cap for the second subtitle, replaced below only when the list
                // design sets one.
                int maxLinesSubtitle2 = 2;

                // set header title of entity
                String titleStr = StringUtils.joinWithChar(
                        ' ', new String[]{LnsCursorReader.getName(cursor), LnsCursorReader.getNameSuffix(cursor)}
                );
                if (!TextUtils.isEmpty(titleStr)) {
                    headerTitle.setText(titleStr);
                    // The name uses the title colour, and both subtitles below use the body
                    // colour.
                    headerTitle.setTextColor(defaultTlColor);
                    headerTitle.setVisibility(View.VISIBLE);
                } else {
                    headerTitle.setVisibility(View.GONE);
                }

                // set subtitle
                String subTitle = LnsCursorReader.getSubtitle(cursor);
                if (!TextUtils.isEmpty(subTitle)) {
                    headertSubTitle.setText(subTitle);
                    headertSubTitle.setTextColor(defaultTxtColor);
                    headertSubTitle.setVisibility(View.VISIBLE);
                } else {
                    headertSubTitle.setVisibility(View.GONE);
                }

                // The subtitle is capped at two lines unless the list design sets a count.
                headertSubTitle.setMaxLines(listDesign.getMlSubTitle() != null ? listDesign.getMlSubTitle() : 2);

                // set subtitle2
                String subTitle2 = LnsCursorReader.getSubtitle2(cursor);
                if (!TextUtils.isEmpty(subTitle2)) {
                    headerSubtitle2.setText(subTitle2);
                    headerSubtitle2.setTextColor(defaultTxtColor);
                    headerSubtitle2.setVisibility(View.VISIBLE);
                } else {
                    headerSubtitle2.setVisibility(View.GONE);
                }

                if (listDesign.getMlSubTitle2() != null) {
                    maxLinesSubtitle2 = listDesign.getMlSubTitle2();
                }
                headerSubtitle2.setMaxLines(maxLinesSubtitle2);

                // set click listener
                headerItem.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // entity is captured per iteration and is null when loadEntity found
                        // nothing for the row.
                        listener.onEntitySelected(entity);
                    }
                });

                itemContainer.addView(headerItem);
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
     * Falls back from the URL to the placeholder, then to INVISIBLE. The empty second argument on
     * recursion stops the chain after the placeholder. Example: an empty URL with placeholder p
     * loads p directly, and if p fails, loadIcon("", "") hides the icon.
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


    /**
     * onFavoriteChanged runs after both the favourite store and the star hold the new state.
     */
    public interface EntityActionListener {
        void onEntitySelected(LnsEntity entity);

        void onFavoriteChanged(String entityId);
    }

    /**
     * Keeps the row's id from build time, because the shared cursor no longer points at that row
     * when a click arrives.
     */
    private class FavoriteClickListener implements OnClickListener {

        private String entityId;

        public FavoriteClickListener(String entityId) {
            this.entityId = entityId;
        }

        @Override
        public void onClick(View fView) {
            FlipImageView favoriteIcon = (FlipImageView) fView;

            // The new state is the inverse of what the star shows, not of what the store holds. It
            // is written to a new LnsFavoriteManager for the event that is current at click time,
            // then shown, then reported.
            boolean newState = !favoriteIcon.isFlipped();
            (new LnsFavoriteManager(Application.getInstance().getCurrentEventId()))
                    .setFavorite(entityId, newState);

            ((FlipImageView) fView).setFlipped(newState, false);

            listener.onFavoriteChanged(entityId);
        }

    }
}
