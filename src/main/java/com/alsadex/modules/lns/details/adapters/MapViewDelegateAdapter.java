/*
 * Binds a map field to an image row that shows a static map thumbnail and posts the location on
 * tap. getView splits the field's string-array value into coordinate groups. For a valid first
 * pair it builds a static-map URL and loads it through Picasso; a malformed value hides the row
 * and returns early. With no value the row stays visible with a placeholder, and
 * setupClickListener then attaches or clears the tap.
 */
package com.alsadex.modules.lns.details.adapters;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.Application;
import com.alsadex.common.events.actions.LocationEvent;
import com.alsadex.common.image2.ImageLoader;
import com.alsadex.goomeo.R;
import com.alsadex.libs.delegateadapter.AbstractViewHolder;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import de.greenrobot.event.EventBus;
import com.alsadex.models.LnsField;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.StringUtils;
import timber.log.Timber;

@DelegateAdapterType(type = {"mapview"}, viewType = ViewType.MAPVIEW)
public class MapViewDelegateAdapter implements DelegateAdapter<LnsField> {

    // The base URL ends in markers=, so the encoded marker spec is appended directly to it.
    private static final String STATIC_MAP = "https://maps.googleapis.com/maps/api/staticmap?zoom=12&size=500x300&scale=2&markers=";
    private static final String STATIC_MAP_PARAMS = "size:big|color:red|{latitude},{longitude}";

    @Override
    public View getView(DelegateAdapterDispatcher adapter, View view, ViewGroup parent, LayoutInflater inflater, LnsField field,
                        String type, int position, boolean viewMode, Integer color) {

        AbstractViewHolder.ImageViewHolder holder = (AbstractViewHolder.ImageViewHolder) ViewType.MAPVIEW.getViewHolder(view);
        String coordsConcatenated = field.getStringArrayValue();
        String url = null;
        String[][] split2D = null;
        // A recycled row may have been hidden by an earlier invalid bind, so visibility is
        // restored first.
        view.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(coordsConcatenated)) {
            split2D = StringUtils.split2D(coordsConcatenated, '\u001d', ',');

            // only build the map URL for well-formed, non-zero coordinates
            if (split2D.length > 0 && split2D[0].length == 2 && !split2D[0][0].equals("0") && !split2D[0][1].equals("0")) {
                String params = STATIC_MAP_PARAMS;

                // With that example the marker spec becomes size:big|color:red|48.85,2.35, and
                // Uri.encode then percent-escapes its |, : and , characters.
                params = params.replace("{latitude}", split2D[0][0]).replace("{longitude}", split2D[0][1]);

                params = Uri.encode(params);

                url = STATIC_MAP + params;
                url += "&key=YOUR_GOOGLE_MAPS_API_KEY";
            } else {
                // Values such as "0,2.35" or "48.85" end here: the row is hidden, url stays null,
                // and the method returns before touching the image or the listener.
                view.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(url)) {
                Timber.d("Invalid coordinates %s", coordsConcatenated);
                return view;
            }
        }

        // url is null here only when the value was empty, so the visible row shows the placeholder
        // drawable.
        if (TextUtils.isEmpty(url)) {
            holder.imageView.setImageResource(R.drawable.mapview_placeholder);
        } else {
            ImageLoader
                    .getPicasso(view.getContext())
                    .load(url)
                    .placeholder(R.drawable.mapview_placeholder)
                    .fit()
                    .centerCrop()
                    .into(holder.imageView);

        }

        setupClickListener(view, split2D);

        return view;
    }

    private void setupClickListener(View view, final String[][] coordinates) {
        // Cleared first because views are recycled; a null split2D from an empty value leaves no
        // listener.
        view.setOnClickListener(null);

        if (CollectionUtils.isEmptyArray(coordinates))
            return;

        if (coordinates[0].length != 2)
            return;


        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the whole coordinate array, not just the first pair, tagged with the
                // current event id.
                EventBus.getDefault().post(new LocationEvent(
                        com.alsadex.Application.getInstance().getCurrentEventId(), coordinates));
            }
        });
    }
}
