/*
 * Renders the home screen as a list of menu buttons over a background that can be blurred.
 * bindViews must run first, because it keeps the list view and wires item clicks and size changes
 * to this class. setButtons either hands the new list to the existing adapter, or creates an
 * adapter and restores the scroll position. On its first call, it also records in a static flag
 * whether any button uses the leads module. Each row reads the event's design data to pick a font
 * and lock colours, then shows the title, an optional subtitle, the icon and a lock overlay.
 */
package com.alsadex.modules.home.designs.suchdesign;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.common.image2.BlurTransformation;
import com.alsadex.common.image2.ImageLoader;
import com.alsadex.common.ui.views.ModernDesignListView;
import com.alsadex.dao.DaoSession;
import com.alsadex.button.theme.MenuTile;
import com.alsadex.goomeo.R;
import com.alsadex.models.AuthDesignProfile;
import com.alsadex.models.Design;
import com.alsadex.models.HomeButton;
import com.alsadex.models.MenuTemplate;
import com.alsadex.modules.basic.BasicFragment;
import com.alsadex.modules.home.designs.HomeDesignView;
import com.alsadex.ui.DesignStyle;
import com.alsadex.utils.DrawableUtils;

import de.greenrobot.dao.query.LazyList;

import java.io.IOException;
import java.util.List;

public class ModernHomeDesign extends HomeDesignView
  implements AdapterView.OnItemClickListener, ModernDesignListView.OnSizeChangedListener
{
  /**
   * Static, so every instance shares it; this class only ever sets it to true.
   */
  public static boolean leadsFound;
  private ModernDesignListView listView;
  private View rootView;
  /**
   * Limits the leads scan to the first setButtons call.
   */
  private boolean hasLoadedButtons;

  public ModernHomeDesign(Context context, boolean hideBar)
  {
    super(context, hideBar);
    this.hasLoadedButtons = false;
  }

  @Override
  public void bindViews(View mainView)
  {
    super.bindViews(mainView);
    MenuTile menuTile = MenuTile.getMenuTile();
    this.rootView = mainView;
    this.listView = ((ModernDesignListView)mainView.findViewById(R.id.listview));
    this.listView.setOnItemClickListener(this);
    this.listView.setOnSizeChangedListener(this);
    this.listView.setScrimAlphas(menuTile.getOpacityMin(), menuTile.getOpacityMax(), menuTile.getBlurMin(), menuTile.getBlurMax());
  }

  @Override
  public void setButtons(List<HomeButton> buttons, BasicFragment basicFragment)
  {
    // An existing adapter keeps its rows and only receives the new list; the scroll position is
    // restored only when a new adapter is set. With no context no adapter is created, but the
    // leads scan below still runs.
    if ((this.listView.getAdapter() != null) && ((this.listView.getAdapter() instanceof HomeButtonAdapter)))
    {
      ((HomeButtonAdapter)this.listView.getAdapter()).setButtons(buttons);
    }
    else
    {
      Context context = getContext();
      if (context != null)
      {
        this.listView.setAdapter(new HomeButtonAdapter(context, buttons));
        basicFragment.restoreScrollPosition(this.listView);
      }
    }
    // The buttons are scanned once for a "leads" module
    if (!this.hasLoadedButtons)
    {
      // The first match sets the flag and returns; when no button matches, the flag keeps its
      // previous value.
      for (int i = 0; i < buttons.size(); i++)
      {
        if (buttons.get(i).getModule().equals("leads"))
        {
          leadsFound = true;
          this.hasLoadedButtons = true;
          return;
        }
      }
      this.hasLoadedButtons = true;
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    HomeButton button = (HomeButton)parent.getItemAtPosition(position);
    if ((button != null) && (getCallbacks() != null))
      getCallbacks().onButtonClick(button);
  }

  @Override
  public void onSizeChanged()
  {
    // Loading waits for a measured size, since the image is resized to the list's exact width and
    // height; zero in either dimension skips it.
    if ((this.listView.getMeasuredWidth() > 0) && (this.listView.getMeasuredHeight() > 0))
    {
      MenuTile menuTile = MenuTile.getMenuTile();
      // Only background type 2 loads the image, center-cropped and blurred into the list view;
      // other types leave the background untouched.
      if (menuTile.getBackgroundType() == 2)
        ImageLoader.getPicasso(getContext()).load(menuTile.getBackgroundImageUrl()).resize(this.listView.getMeasuredWidth(), this.listView.getMeasuredHeight()).centerCrop().transform(new BlurTransformation()).into(this.listView);
    }
  }

  @Override
  public AdapterView getAdapterView()
  {
    return this.listView;
  }

  @Override
  public int getLayoutId()
  {
    return R.layout.home_modern_design;
  }

  /**
   * Backs the list with the buttons and owns that list, so a replaced LazyList is closed in
   * setButtons.
   */
  class HomeButtonAdapter extends BaseAdapter
  {
    private LayoutInflater inflater;
    private List<HomeButton> buttons;
    private CharacterStyle subtitleStyle;

    public HomeButtonAdapter(Context context, List<HomeButton> buttons)
    {
      this.inflater = LayoutInflater.from(context);
      this.buttons = buttons;
      // Subtitle span using the design text style with an alpha of 180 out of 255, so subtitles
      // draw partly transparent.
      this.subtitleStyle = new TextAppearanceSpan(ModernHomeDesign.this.getContext(), R.style.ModernDesignTextView)
      {
        @Override
        public void updateDrawState(TextPaint textPaint)
        {
          super.updateDrawState(textPaint);
          textPaint.setAlpha(180);
        }
      };
    }

    @Override
    public int getCount()
    {
      // A null list counts as empty.
      if (this.buttons == null)
        return 0;
      return this.buttons.size();
    }

    public HomeButton getItemAt(int position)
    {
      return this.buttons.get(position);
    }

    @Override
    public long getItemId(int position)
    {
      return position;
    }

    @Override
    public Object getItem(int position)
    {
      return getItemAt(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
      // The design, menu template and auth profile are queried again for every row, and the font
      // asset is loaded anew each time.
      Typeface typeface = null;
      DesignStyle designStyle = null;
      try
      {
        DaoSession session = Application.getInstance().getSession(Application.getInstance().getCurrentEventId());
        Design design = session.getDesignDao().queryBuilder().unique();
        MenuTemplate menuTemplate = session.getMenuTemplateDao().queryBuilder().unique();
        AuthDesignProfile authDesignProfile = session.getAuthDesignProfileDao().queryBuilder().unique();
        designStyle = new DesignStyle(design, menuTemplate, authDesignProfile);
        if (designStyle.getMenuFont() != null)
        {
          // Opening the asset fails with an IOException when the font file is missing
          Application.getInstance().getResources().getAssets().open(designStyle.getMenuFont()).close();
          typeface = Typeface.createFromAsset(Application.getInstance().getAssets(), designStyle.getMenuFont());
        }
      }
      catch (IOException e)
      {
        // A missing font falls back to the default typeface. designStyle stays set if it was
        // built before the failure.
        e.printStackTrace();
        typeface = null;
      }

      ViewHolder holder;
      // The typeface and text colour are applied only when a row view is first inflated; recycled
      // views keep what they got then.
      if (convertView == null)
      {
        convertView = this.inflater.inflate(R.layout.home_modern_design_list_item, parent, false);
        holder = new ViewHolder();
        holder.titleView = ((TextView)convertView.findViewById(R.id.textview));
        holder.iconView = ((ImageView)convertView.findViewById(R.id.imageview));
        if (typeface != null)
          holder.titleView.setTypeface(typeface);
        holder.lockedContainer = ((RelativeLayout)convertView.findViewById(R.id.locked_module_icon));
        holder.lockedBackground = convertView.findViewById(R.id.background_locked);
        holder.lockedIconView = ((ImageView)convertView.findViewById(R.id.imageview_locked));
        holder.titleView.setTextColor(MenuTile.getMenuTile().getTextColor());
        convertView.setTag(holder);
      }
      else
      {
        holder = (ViewHolder)convertView.getTag();
      }

      HomeButton button = getItemAt(position);
      SpannableStringBuilder text = new SpannableStringBuilder();
      // Title and subtitle share one text view, separated by a newline.
      text.append(button.getTitle());
      if (!TextUtils.isEmpty(button.getSubtitle()))
      {
        text.append('\n');
        // subtitleStart marks where the subtitle starts. For example, the title "Map" plus '\n'
        // gives 4.
        int subtitleStart = text.length();
        text.append(button.getSubtitle());
        text.setSpan(this.subtitleStyle, subtitleStart, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
      }
      holder.titleView.setText(text);

      Context context = ModernHomeDesign.this.getContext();
      // An empty icon or a missing context clears the image, so a recycled row does not keep the
      // previous button's icon.
      if ((TextUtils.isEmpty(button.getIcon())) || (context == null))
        holder.iconView.setImageDrawable(null);
      else
        ImageLoader.getPicasso(context).load(button.getIcon()).into(holder.iconView);

      // The colour filter is set or cleared on every bind for the same reason: row views are
      // reused.
      if (button.getColorFilter() != null)
        holder.iconView.setColorFilter(button.getColorFilter().intValue(), PorterDuff.Mode.MULTIPLY);
      else
        holder.iconView.clearColorFilter();

      // This branch reads designStyle, which stays null if the DaoSession lookup threw before
      // it was assigned.
      if (isLocked(button))
      {
        holder.lockedBackground.setBackground(DrawableUtils.tint(holder.lockedBackground.getBackground(), designStyle.getLockedButtonHeaderColor()));
        holder.lockedIconView.setImageDrawable(DrawableUtils.tint(holder.lockedIconView.getDrawable(), designStyle.getIconLockedButtonHeaderColor()));
        holder.lockedContainer.setVisibility(View.VISIBLE);
        // Locked rows show the tinted lock overlay and a faded icon at a third of full opacity.
        holder.iconView.setAlpha(0.33F);
      }
      else
      {
        holder.lockedContainer.setVisibility(View.GONE);
        holder.iconView.setAlpha(1.0F);
      }
      return convertView;
    }

    public boolean isLocked(HomeButton button)
    {
      // A button is locked only when its display value is exactly "lock"; empty or null values
      // count as unlocked.
      return (!TextUtils.isEmpty(button.getDisplay())) && (button.getDisplay().equals("lock"));
    }

    public void setButtons(List<HomeButton> buttons)
    {
      // Passing the same list again does nothing, which also keeps a LazyList from being closed
      // while it is still in use.
      if (this.buttons == buttons)
        return;
      if ((this.buttons != null) && ((this.buttons instanceof LazyList)))
        ((LazyList)this.buttons).close();
      this.buttons = buttons;
      notifyDataSetChanged();
    }

    /**
     * Row view references, stored as the view's tag so rebinding skips the findViewById lookups.
     */
    class ViewHolder
    {
      TextView titleView;
      ImageView iconView;
      RelativeLayout lockedContainer;
      View lockedBackground;
      ImageView lockedIconView;

      ViewHolder()
      {
      }
    }
  }
}
