/*
 * Grid adapter for one page of home buttons, where each row shows a title, an icon and an optional
 * lock overlay. getView reloads the current event's design style and menu font on every call and
 * recycles rows through a view holder. A button is shown locked when its display is "lock", or
 * when isLocked finds a leads module whose mode is "profil" and no profile exists yet.
 */
package com.alsadex.modules.home.designs.classic;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.common.image2.ImageLoader;
import com.alsadex.dao.DaoSession;
import com.alsadex.data.ProfileModule;
import com.alsadex.goomeo.R;
import com.alsadex.models.AuthDesignProfile;
import com.alsadex.models.Design;
import com.alsadex.models.HomeButton;
import com.alsadex.models.MenuTemplate;
import com.alsadex.ui.DesignStyle;
import com.alsadex.utils.DrawableUtils;

import java.io.IOException;

public class HomeButtonAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private HomeButton[] buttons;
    /**
     * Applied to every title, whatever the style.
     */
    private int textColor;

    public HomeButtonAdapter(Context context, HomeButton[] buttons, int textColor) {
        this.context = context;
        this.buttons = buttons;
        this.textColor = textColor;
        inflater = LayoutInflater.from(context);
    }

    public HomeButton getButton(int position) {
        return buttons[position];
    }

    @Override
    public int getCount() {
        return buttons == null ? 0 : buttons.length;
    }

    @Override
    public Object getItem(int position) {
        return getButton(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id only identifies a button within this page.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Typeface of button
        Typeface typeface = null;
        DesignStyle style = null;

        // The DAOs of the current event session supply the design, the menu template and the
        // profile that make up the style and its font.
        try {
            // Any failure here leaves style null, in which case the lock branch below skips tinting.
            DaoSession session = Application.getInstance().getSession(Application.getInstance().getCurrentEventId());
            Design mDesign = session.getDesignDao().queryBuilder().unique();
            MenuTemplate mMenuTemplate = session.getMenuTemplateDao().queryBuilder().unique();
            AuthDesignProfile designProfile = session.getAuthDesignProfileDao().queryBuilder().unique();
            style = new DesignStyle(mDesign, mMenuTemplate, designProfile);

            if (style.getMenuFont() != null) {
                // Opening the asset first makes a missing font fail with an IOException, which is
                // caught below; typeface then stays null and the title keeps its default font.
                Application.getInstance().getResources()
                        .getAssets().open(style.getMenuFont());
                typeface = Typeface.createFromAsset(Application.getInstance().getAssets(), style.getMenuFont());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        HomeButtonViewHolder holder;
        View view = convertView;
        // Recycled rows carry their holder in the view tag. Every property set below is also reset
        // in its other branch, because a reused row still holds the previous button's state.
        if (convertView == null) {
            view = inflater.inflate(R.layout.home_event_dashboard_item, parent, false);

            holder = new HomeButtonViewHolder();
            holder.icon = (ImageView) view.findViewById(R.id.imageView_dashboard_item);
            holder.title = (TextView) view.findViewById(R.id.textView_dashboard_item);
            holder.lockLayout = (RelativeLayout) view.findViewById(R.id.locked_module_icon);
            holder.lockBackground = view.findViewById(R.id.background_locked);
            holder.lockIcon = (ImageView) view.findViewById(R.id.imageview_locked);

            view.setTag(holder);
        } else {
            holder = (HomeButtonViewHolder) view.getTag();
        }

        HomeButton btn = buttons[position];

        holder.title.setText(btn.getTitle() + "");

        //Set font
        if (typeface != null) {
            holder.title.setTypeface(typeface);
        }
        //Set text color
        holder.title.setTextColor(textColor);

        // With no icon URL the app icon is used; otherwise Picasso loads the URL into the view.
        if (TextUtils.isEmpty(btn.getIcon())) {
            holder.icon.setImageResource(R.drawable.icon);
        } else {
            ImageLoader.getPicasso(context).load(btn.getIcon()).into(holder.icon);
        }

        // Cleared explicitly so a recycled row does not keep a previous button's tint.
        if (btn.getColorFilter() != null) {
            holder.icon.setColorFilter(btn.getColorFilter(), PorterDuff.Mode.MULTIPLY);
        } else {
            holder.icon.clearColorFilter();
        }

        if ((!TextUtils.isEmpty(btn.getDisplay()) && btn.getDisplay().equals("lock")) || isLocked(btn)) {
            // Without a style, the overlay is shown in the layout's own colors.
            if (style != null) {
                holder.lockBackground.setBackground(DrawableUtils.tint(holder.lockBackground.getBackground(), style.getLockedButtonHeaderColor()));
                holder.lockIcon.setImageDrawable(DrawableUtils.tint(holder.lockIcon.getDrawable(), style.getIconLockedButtonHeaderColor()));
            }
            holder.lockLayout.setVisibility(View.VISIBLE);
            // Locked buttons get an icon dimmed to one third opacity; the else branch restores
            // full opacity for recycled rows.
            holder.icon.setAlpha(.33f);
        } else {
            holder.lockLayout.setVisibility(View.GONE);
            holder.icon.setAlpha(1f);
        }

        return view;
    }

    public boolean isLocked(HomeButton button) {
        // The order matters: the leads DAO is queried only for leads buttons, and the profile
        // check runs only when that module's mode is "profil".
        return button.getModule().equals("leads")
                && Application.getInstance().getCurrentSession().getLeadsModuleDao().load(button.getModuleId())
                        .getSettings().getMode().equals("profil")
                && !ProfileModule.getInstance(Application.getInstance().getCurrentEventId()).hasProfile();
    }

    /**
     * Caches a row's child views, so findViewById runs only when the row is first inflated.
     */
    static class HomeButtonViewHolder {
        public ImageView icon;
        public TextView title;
        public RelativeLayout lockLayout;
        public View lockBackground;
        public ImageView lockIcon;
    }
}
