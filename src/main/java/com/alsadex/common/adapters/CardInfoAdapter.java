/*
 * List adapter that draws CardInfo rows, each with an icon, a title and a separator, from the
 * card_info_item layout. Each CardInfo carries an Action. The adapter never calls performAction;
 * that is left to whoever handles row clicks, using getInfo or getItem. Nested subclasses build
 * ready-made rows for phone, email, web, directions and business entries, each with its own icon
 * and an intent-based or empty action. The list is held by reference, so changes to it appear only
 * after the adapter is told the data changed.
 */
package com.alsadex.common.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alsadex.common.actions.Action;
import com.alsadex.common.image2.ImageLoader;
import com.alsadex.goomeo.R;
import com.alsadex.button.theme.ButtonTheme;

import java.util.List;

public class CardInfoAdapter extends BaseAdapter {

    private List<? extends CardInfo> items;

    private ButtonTheme theme;
    private LayoutInflater inflater;
    /**
     * When true, every title is forced onto one line; the three-argument constructor passes false.
     */
    private boolean singleLine;
    private Context context;

    public CardInfoAdapter(Context context, List<? extends CardInfo> items, ButtonTheme theme) {
        this(context, items, theme, false);
    }

    public CardInfoAdapter(Context context, List<? extends CardInfo> items, ButtonTheme theme, boolean singleLine) {
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.singleLine = singleLine;
        this.context = context;
        this.theme = theme;
    }

    @Override
    public int getCount() {
        // A null list counts as empty instead of throwing.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getInfo(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever the list changes.
        return position;
    }

    public CardInfo getInfo(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list, and
        // NullPointerException when the list is null.
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardViewHolder holder;
        // Each row view is inflated once and its child views are cached in a CardViewHolder stored
        // as the tag, so recycled rows skip the findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.card_info_item, parent, false);
            holder = new CardViewHolder();
            holder.icon = (ImageView)convertView.findViewById(R.id.imageView_card_info_item);
            holder.text = (TextView)convertView.findViewById(R.id.textView_card_info_item);
            holder.separator = convertView.findViewById(R.id.view_card_info_item_separator);
            convertView.setTag(holder);
        }
        else {
            holder = (CardViewHolder)convertView.getTag();
        }
        final CardInfo info = items.get(position);
        holder.icon.setImageDrawable(info.getIcon());
        holder.text.setText(info.getTitle());
        holder.text.setSingleLine(singleLine);

        // Looked up on every call because the holder does not cache it.
        View layout = convertView.findViewById(R.id.linearLayout_card_info_item);
        // Rows that are not clickable have the layout's background drawable removed.
        if (!info.isClickable()) {
            layout.setBackgroundDrawable(null);
        }
        // Every row except the last shows a separator; with 3 items, positions 0 and 1 get one and
        // position 2 does not.
        if (position + 1 < items.size()) {
            holder.separator.setVisibility(View.VISIBLE);
        }
        else {
            holder.separator.setVisibility(View.GONE);
        }
        // A non-empty subtitle is treated as an image address: Picasso loads it into the icon,
        // replacing the drawable set above, and the icon is made visible.
        if (info.getSubtitle() != null && info.getSubtitle().length() > 0) {
            ImageLoader.getPicasso(context).load(info.getSubtitle()).into(holder.icon);
            holder.icon.setVisibility(View.VISIBLE);
        }
        else if (info.getIcon() == null) {
            holder.icon.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches one row's child views; it is stored as that row's tag.
     */
    public static class CardViewHolder {
        public ImageView icon;
        public TextView text;
        public View separator;
    }

    /**
     * Data for one row: an icon, a title, an action that may be null and a clickable flag that the
     * constructor sets to true.
     */
    public static class CardInfo {
        private Drawable icon;
        private String title;
        private Action action;
        private boolean clickable;

        private String subtitle;

        public boolean isClickable(){
            return clickable;
        }

        public Drawable getIcon(){
            return icon;
        }

        public String getTitle(){
            return title;
        }

        public CardInfo(Drawable icon, String title, Action action) {
            this.icon = icon;
            this.title = title;
            this.action = action;
            clickable = true;
        }

        /**
         * A null action makes this call do nothing.
         */
        public void performAction() {
            if (null != action) {
                action.perform();
            }
        }

        public String getSubtitle(){
            return subtitle;
        }
    }

    public static class PhoneInfo extends CardInfo {
        public PhoneInfo(final Context context, final String phone) {
            // ACTION_VIEW on a tel: URI opens the dialer with the number filled in rather than
            // placing the call; if no app handles it, nothing happens.
            super(ContextCompat.getDrawable(context, R.drawable.ic_action_phone_start_holo_light), phone, new Action() {
                @Override
                public void perform() {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + phone));
                    try {
                        context.startActivity(intent);
                    }
                    catch (ActivityNotFoundException e) {
                        // App is not installed or cannot handle intent
                    }
                }
            });
        }
    }

    public static class EmailInfo extends CardInfo {
        public EmailInfo(final Context context, final String address) {
            super(ContextCompat.getDrawable(context, R.drawable.ic_action_email_holo_light), address, new Action() {
                @Override
                public void perform() {
                    // ACTION_SENDTO with a mailto: URI limits the handlers to email apps.
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
                    try {
                        context.startActivity(intent);
                    }
                    catch (ActivityNotFoundException e) {
                        // App is not installed or cannot handle intent
                    }
                }
            });
        }
    }

    public static class WebInfo extends CardInfo {
        public WebInfo(final Context context, final String address) {
            super(ContextCompat.getDrawable(context, R.drawable.ic_action_globe_holo_light), address, new Action() {
                @Override
                public void perform() {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(address.startsWith("http") ? address : "http://" + address));
                        context.startActivity(intent);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public static class DirectionsInfo extends CardInfo {
        public DirectionsInfo(final Context context, final String address) {
            super(ContextCompat.getDrawable(context, R.drawable.ic_action_directions_holo_light), address, new Action() {
                @Override
                public void perform() {
                    // Uri.encode escapes spaces and reserved characters, so the whole address
                    // reaches the maps query as one value.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?q=" + Uri.encode(address)));
                    try {
                        context.startActivity(intent);
                    }
                    catch (ActivityNotFoundException e) {
                        // App is not installed or cannot handle intent
                    }
                }
            });
        }
    }

    public static class BusinessInfo extends CardInfo {
        public BusinessInfo(final Context context, final String title) {
            super(ContextCompat.getDrawable(context, R.drawable.ic_action_business_holo_light), title, new Action() {
                // Business rows have an empty action, so performAction does nothing for them.
                @Override
                public void perform() {
                }
            });
        }
    }

    public static class BusinessCardInfo extends CardInfo {
        public BusinessCardInfo(final Context context, final String title) {
            // Business card rows likewise have an empty action.
            super(ContextCompat.getDrawable(context, R.drawable.ic_action_businesscard_holo_light), title, new Action() {
                @Override
                public void perform() {
                }
            });
        }
    }

}
