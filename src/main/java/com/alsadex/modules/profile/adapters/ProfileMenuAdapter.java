/*
 * Builds the cells of the profile menu. Each entry from the current event's profile module becomes
 * a label with a tinted icon chosen by type, and each cell is sized from the screen width. When
 * the module has no menu, two built-in entries, settings and messages, stand in. getCount and
 * getMenu agree on that fallback, and getIcon and getView resolve every position through getMenu.
 * The messages cell shows a "!" badge after setBadgeEnabled(true), and the myvisit cell shows a
 * lock overlay when the stored "myVisit" home button is displayed as "lock". The menu list and the
 * home button are both read once, in the constructor.
 */
package com.alsadex.modules.profile.adapters;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.HomeButtonDao;
import com.alsadex.data.ProfileModule;
import com.alsadex.goomeo.R;
import com.alsadex.libs.viewbadger.BadgeView;
import com.alsadex.models.AuthProfileMenu;
import com.alsadex.models.HomeButton;
import com.alsadex.utils.DisplayUtils;

import java.util.List;

public class ProfileMenuAdapter extends BaseAdapter {

    private Context context;
    private List<AuthProfileMenu> menus;
    private LayoutInflater inflater;
    private Point displaySize = new Point();
    private DaoSession daoSession;
    /**
     * Read once in the constructor. It is null when no "myVisit" row exists, which getView treats
     * as unlocked, and later changes to the stored button are not seen by this adapter.
     */
    private HomeButton homeButton;

    /**
     * Starts false; only setBadgeEnabled changes it, and getView reads it through shouldShowBadge.
     */
    private boolean badgeEnabled;

    public ProfileMenuAdapter(Context context) {
        this.context = context;
        // Taken once from the profile module of the event that is current at construction. A null
        // list switches the adapter to its two built-in entries.
        this.menus = ProfileModule.getInstance(Application.getInstance().getCurrentEventId()).getProfileMenu();
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.displaySize = DisplayUtils.getScreenSize();
        daoSession = Application.getInstance().getSession(Application.getInstance().getCurrentEventId());
        homeButton = daoSession.getHomeButtonDao().queryBuilder().where(HomeButtonDao.Properties.Module.eq("myVisit")).unique();
        badgeEnabled = false;
    }

    @Override
    public int getCount() {
        // Two matches the fallback entries that getMenu builds: settings at position 0 and
        // messages at every other position.
        return (menus != null) ? menus.size() : 2;
    }

    @Override
    public Object getItem(int position) {
        return getMenu(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Position must be below getCount. In fallback mode a new entry is built on each call, so
     * repeated calls return distinct objects with the same content.
     */
    public AuthProfileMenu getMenu(int position) {
        if (menus != null) {
            return menus.get(position);
        }
        // Without a configured menu, fall back to settings and messages
        AuthProfileMenu authProfileMenu = null;
        if (position == 0) {
            authProfileMenu = new AuthProfileMenu(Application.getInstance().getCurrentEventId(), "settings", context.getResources().getString(R.string.settings), 0, false, null);
        } else {
            authProfileMenu = new AuthProfileMenu(Application.getInstance().getCurrentEventId(), "messages", context.getResources().getString(R.string.messages), 1, false, null);
        }
        return authProfileMenu;
    }

    private Drawable getIcon(int position) {
        Drawable icon = null;

        // A type not listed here leaves the icon null, so the cell shows only its label.
        switch (getMenu(position).getType()) {
            case "profil":
                icon = ContextCompat.getDrawable(context, R.drawable.ic_profile_myprofile);
                break;
            case "settings":
                icon = ContextCompat.getDrawable(context, R.drawable.ic_profile_preferences);
                break;
            case "messages":
                icon = ContextCompat.getDrawable(context, R.drawable.ic_profile_messages);
                break;
            case "myvisit":
                icon = ContextCompat.getDrawable(context, R.drawable.ic_profile_myvisit);
                break;
            case "badge":
                icon = ContextCompat.getDrawable(context, R.drawable.ic_profile_mybadge);
                break;
            default:
                break;

        }
        if (icon != null) {
            // MULTIPLY keeps the icon's shape and shading while tinting its colours toward the
            // reference colour.
            icon.setColorFilter(context.getResources()
                            .getColor(R.color.ge_profile_icon_button_content_reference),
                    PorterDuff.Mode.MULTIPLY);
        }
        return icon;
    }

    @SuppressWarnings("ResourceType")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        AuthProfileMenu currentMenu = getMenu(position);
        MenuViewHolder holder = null;
        View root = convertView;

        // Views are looked up once per inflated cell and kept in the tag, so recycled cells skip
        // findViewById.
        if (convertView == null) {
            holder = new MenuViewHolder();
            root = inflater.inflate(R.layout.profile_menu_item_layout, parent, false);
            holder.root = (RelativeLayout) root;
            holder.label = (TextView) root.findViewById(R.id.profile_menu_item_label);
            holder.lockedIcon = (RelativeLayout) root.findViewById(R.id.locked_module_icon);
            holder.badge = (BadgeView) root.findViewById(R.id.notification_counter);
            root.setTag(holder);

        } else {
            holder = (MenuViewHolder) root.getTag();
        }

        // Both sizes come from half the screen width. On a 1080 px screen where 12 dp is 36 px,
        // the width is 540 - 36 = 504 and the height is 540 minus 40 dp.
        int width = displaySize.x / 2 - DisplayUtils
                .dpToPx(12);
        int height = displaySize.x / 2 - DisplayUtils
                .dpToPx(40);
        AbsListView.LayoutParams layoutParams =
                new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        AbsListView.LayoutParams.WRAP_CONTENT);
        layoutParams.width = width;
        layoutParams.height = height;
        // Fresh params on each bind give every cell, new or recycled, the same size.
        holder.root.setLayoutParams(layoutParams);

        holder.label.setText(currentMenu.getText());

        holder.root.setBackgroundColor(context.getResources().getColor(R.color.ge_profile_background_button_content_reference));
        holder.label.setTextColor(context.getResources().getColor(R.color.ge_profile_text_button_content_reference));

        // The icon is drawn above the label.
        holder.label.setCompoundDrawablesWithIntrinsicBounds(null, getIcon(position), null, null);


        if (shouldShowBadge(currentMenu)) {
            holder.badge.setText("!");
            int iconWidth = getIcon(position).getIntrinsicWidth();
            int iconHeight = getIcon(position).getIntrinsicHeight();
            int padding = 12;
            int dpPadding = DisplayUtils.dpToPx(padding);
            // Place the badge at the top right corner of the icon
            int marginTop = (height - iconHeight - dpPadding) / 2;
            int marginRight = (width - iconWidth) / 2;
            RelativeLayout.LayoutParams badgeParams = (RelativeLayout.LayoutParams) holder.badge.getLayoutParams();
            badgeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            badgeParams.rightMargin = marginRight;
            badgeParams.topMargin = marginTop;
            holder.badge.setLayoutParams(badgeParams);
            holder.badge.setVisibility(View.VISIBLE);
        } else {
            // Both branches set visibility, so a recycled cell never keeps a badge from its
            // previous entry.
            holder.badge.setVisibility(View.GONE);
        }
        if (getMenu(position).getType().equals("myvisit")) {
            if (homeButton != null && homeButton.getDisplay() != null && homeButton.getDisplay().equals("lock")) {
                RelativeLayout.LayoutParams lockParams = (RelativeLayout.LayoutParams) holder.lockedIcon.getLayoutParams();
                // A negative bottom margin of half the difference between the lock circle size and
                // 14 dp lets the circle extend past its layout edge by that amount.
                lockParams.bottomMargin = -((int) ((context.getResources().getDimension(R.dimen.modern_design_circle_locked_size) - DisplayUtils.dpToPxFloat(14.0F)) / 2));
                holder.lockedIcon.setLayoutParams(lockParams);
                holder.lockedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.lockedIcon.setVisibility(View.GONE);
            }
        } else {
            holder.lockedIcon.setVisibility(View.GONE);
        }


        return root;
    }

    private boolean shouldShowBadge(AuthProfileMenu currentMenu) {
        return currentMenu.getType().equals("messages") && badgeEnabled;
    }

    /**
     * Nothing is redrawn here; the new value shows only on cells bound after the call, for example
     * after notifyDataSetChanged.
     */
    public void setBadgeEnabled(boolean enabled) {
        this.badgeEnabled = enabled;
    }

    /**
     * Holds the views of one cell and is stored as that cell's tag.
     */
    static class MenuViewHolder {
        RelativeLayout root;
        TextView label;
        RelativeLayout lockedIcon;
        BadgeView badge;

    }

}
