package com.alsadex.modules.home.designs.suchdesign;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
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

/**
 * Home screen that lists the home buttons in a ModernDesignListView. A "leads" button is recorded
 * in the static leadsFound flag, and the list view gets a blurred background image once it has a
 * measured size.
 */
public class ModernHomeDesign extends HomeDesignView
  implements AdapterView.OnItemClickListener, ModernDesignListView.OnSizeChangedListener
{
  /**
   * Static, so it is shared by every instance. It is only ever set to true here and never reset.
   */
  public static boolean leadsFound;
  private ModernDesignListView listView;
  private View rootView;
  /**
   * Makes sure the "leads" scan runs only for the first button list passed to setButtons.
   */
  private boolean hasLoadedButtons;

  public ModernHomeDesign(Context paramContext, boolean paramBoolean)
  {
    super(paramContext, paramBoolean);
    this.hasLoadedButtons = false;
  }

  @Override
  public void bindViews(View paramView)
  {
    super.bindViews(paramView);
    // The opacity and blur ranges come from the MenuTile singleton, which is read once when the
    // views are bound.
    MenuTile localMenuTile = MenuTile.getMenuTile();
    this.rootView = paramView;
    this.listView = ((ModernDesignListView)paramView.findViewById(R.id.listview));
    this.listView.setOnItemClickListener(this);
    this.listView.setOnSizeChangedListener(this);
    this.listView.setScrimAlphas(localMenuTile.getOpacityMin(), localMenuTile.getOpacityMax(), localMenuTile.getBlurMin(), localMenuTile.getBlurMax());
  }

  @Override
  public void setButtons(List<HomeButton> paramList, BasicFragment paramBasicFragment)
  {
    // Reusing the existing adapter lets it close the previous LazyList. It also keeps the scroll
    // position, which is restored only when a new adapter is created.
    if ((this.listView.getAdapter() != null) && ((this.listView.getAdapter() instanceof HomeButtonAdapter)))
    {
      ((HomeButtonAdapter)this.listView.getAdapter()).setButtons(paramList);
    }
    else
    {
      Context localContext = getContext();
      // With no context no adapter is created, so the list stays empty until a later call.
      if (localContext != null)
      {
        HomeButtonAdapter localHomeButtonAdapter = new HomeButtonAdapter(localContext, paramList);
        this.listView.setAdapter(localHomeButtonAdapter);
        paramBasicFragment.restoreScrollPosition(this.listView);
      }
    }
    // The buttons are scanned once for a "leads" module
    if (!this.hasLoadedButtons)
    {
      // The scan stops at the first match. A button whose getModule() returns null would throw
      // here.
      for (int i = 0; i < paramList.size(); i++)
      {
        if (paramList.get(i).getModule().equals("leads"))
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
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    HomeButton localHomeButton = (HomeButton)paramAdapterView.getItemAtPosition(paramInt);
    if ((localHomeButton != null) && (getCallbacks() != null))
      getCallbacks().onButtonClick(localHomeButton);
  }

  @Override
  public void onSizeChanged()
  {
    // Picasso needs a non-zero target size for resize, so nothing loads before layout.
    // onSizeChanged gives a later chance to call this.
    if ((this.listView.getMeasuredWidth() > 0) && (this.listView.getMeasuredHeight() > 0))
    {
      MenuTile localMenuTile = MenuTile.getMenuTile();
      // Only background type 2 loads an image; any other type leaves the list view's background
      // untouched.
      if (localMenuTile.getBackgroundType() == 2)
        ImageLoader.getPicasso(getContext()).load(localMenuTile.getBackgroundImageUrl()).resize(this.listView.getMeasuredWidth(), this.listView.getMeasuredHeight()).centerCrop().transform(new BlurTransformation()).into(this.listView);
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
   * Adapter over the home buttons. When the list is replaced, the previous list is closed if it is
   * a LazyList.
   */
  class HomeButtonAdapter extends BaseAdapter
  {
    private LayoutInflater inflater;
    private List<HomeButton> buttons;
    private CharacterStyle subtitleStyle;

    public HomeButtonAdapter(Context paramContext, List<HomeButton> paramList)
    {
      this.inflater = LayoutInflater.from(paramContext);
      this.buttons = paramList;
      // The subtitle style is built once and shared by every row.
      this.subtitleStyle = new TextAppearanceSpan(ModernHomeDesign.this.getContext(), R.style.ModernDesignTextView)
      {
        @Override
        public void updateDrawState(TextPaint paramTextPaint)
        {
          super.updateDrawState(paramTextPaint);
          // 180 out of 255 is about 70% opacity, which dims the subtitle against the title.
          paramTextPaint.setAlpha(180);
        }
      };
    }

    @Override
    public int getCount()
    {
      // A null list is treated as empty.
      if (this.buttons == null)
        return 0;
      return this.buttons.size();
    }

    public HomeButton getItemAt(int paramInt)
    {
      return this.buttons.get(paramInt);
    }

    @Override
    public long getItemId(int paramInt)
    {
      // The row position serves as the item ID, so IDs are not stable across setButtons calls.
      return paramInt;
    }

    @Override
    public Object getItem(int paramInt)
    {
      return getItemAt(paramInt);
    }

    @Override
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
      Typeface localTypeface = null;
      DesignStyle localDesignStyle = null;
      try
      {
        // The design, menu template and auth profile are queried again for every row. Each
        // unique() call expects at most one row per table.
        DaoSession localDaoSession = Application.getInstance().getSession(Application.getInstance().getCurrentEventId());
        Design localDesign = (Design)localDaoSession.getDesignDao().queryBuilder().unique();
        MenuTemplate localMenuTemplate = (MenuTemplate)localDaoSession.getMenuTemplateDao().queryBuilder().unique();
        AuthDesignProfile localAuthDesignProfile = (AuthDesignProfile)localDaoSession.getAuthDesignProfileDao().queryBuilder().unique();
        localDesignStyle = new DesignStyle(localDesign, localMenuTemplate, localAuthDesignProfile);
        if (localDesignStyle.getMenuFont() != null)
        {
          // Opening the asset fails with an IOException when the font file is missing
          Application.getInstance().getResources().getAssets().open(localDesignStyle.getMenuFont()).close();
          // The typeface is applied only when a row is first inflated, so recycled rows keep the
          // font they were created with.
          localTypeface = Typeface.createFromAsset(Application.getInstance().getAssets(), localDesignStyle.getMenuFont());
        }
      }
      catch (IOException localIOException)
      {
        // A missing font falls back to the default typeface. localDesignStyle stays set if it was
        // built before the failure.
        localIOException.printStackTrace();
        localTypeface = null;
      }

      ViewHolder localViewHolder;
      if (paramView == null)
      {
        paramView = this.inflater.inflate(R.layout.home_modern_design_list_item, paramViewGroup, false);
        localViewHolder = new ViewHolder();
        localViewHolder.titleView = ((TextView)paramView.findViewById(R.id.textview));
        localViewHolder.iconView = ((ImageView)paramView.findViewById(R.id.imageview));
        if (localTypeface != null)
          localViewHolder.titleView.setTypeface(localTypeface);
        localViewHolder.lockedContainer = ((RelativeLayout)paramView.findViewById(R.id.locked_module_icon));
        localViewHolder.lockedBackground = paramView.findViewById(R.id.background_locked);
        localViewHolder.lockedIconView = ((ImageView)paramView.findViewById(R.id.imageview_locked));
        // The text color is set only on inflation, since it comes from the MenuTile singleton and
        // does not vary by row.
        localViewHolder.titleView.setTextColor(MenuTile.getMenuTile().getTextColor());
        paramView.setTag(localViewHolder);
      }
      else
      {
        localViewHolder = (ViewHolder)paramView.getTag();
      }

      HomeButton localHomeButton = getItemAt(paramInt);
      SpannableStringBuilder localSpannableStringBuilder = new SpannableStringBuilder();
      localSpannableStringBuilder.append(localHomeButton.getTitle());
      if (!TextUtils.isEmpty(localHomeButton.getSubtitle()))
      {
        localSpannableStringBuilder.append('\n');
        // i marks where the subtitle starts. For example, the title "Map" plus '\n' gives i = 4.
        int i = localSpannableStringBuilder.length();
        localSpannableStringBuilder.append(localHomeButton.getSubtitle());
        // Flag 17 is SPAN_INCLUSIVE_EXCLUSIVE.
        localSpannableStringBuilder.setSpan(this.subtitleStyle, i, localSpannableStringBuilder.length(), 17);
      }
      localViewHolder.titleView.setText(localSpannableStringBuilder);

      Context localContext = ModernHomeDesign.this.getContext();
      // Clearing the drawable stops a recycled row from showing the previous button's icon.
      if ((TextUtils.isEmpty(localHomeButton.getIcon())) || (localContext == null))
        localViewHolder.iconView.setImageDrawable(null);
      else
        ImageLoader.getPicasso(localContext).load(localHomeButton.getIcon()).into(localViewHolder.iconView);

      // Every branch resets recycled state (color filter, visibility, alpha), so rows never
      // inherit it from another button.
      if (localHomeButton.getColorFilter() != null)
        localViewHolder.iconView.setColorFilter(localHomeButton.getColorFilter().intValue(), PorterDuff.Mode.MULTIPLY);
      else
        localViewHolder.iconView.clearColorFilter();

      // This branch reads localDesignStyle, which stays null if the DaoSession lookup threw before
      // it was assigned.
      if (isLocked(localHomeButton))
      {
        localViewHolder.lockedBackground.setBackground(DrawableUtils.tint(localViewHolder.lockedBackground.getBackground(), localDesignStyle.getLockedButtonHeaderColor()));
        localViewHolder.lockedIconView.setImageDrawable(DrawableUtils.tint(localViewHolder.lockedIconView.getDrawable(), localDesignStyle.getIconLockedButtonHeaderColor()));
        localViewHolder.lockedContainer.setVisibility(View.VISIBLE);
        localViewHolder.iconView.setAlpha(0.33F);
      }
      else
      {
        localViewHolder.lockedContainer.setVisibility(View.GONE);
        localViewHolder.iconView.setAlpha(1.0F);
      }
      return paramView;
    }

    public boolean isLocked(HomeButton paramHomeButton)
    {
      // A button is locked only when its display value is exactly "lock".
      return (!TextUtils.isEmpty(paramHomeButton.getDisplay())) && (paramHomeButton.getDisplay().equals("lock"));
    }

    public void setButtons(List<HomeButton> paramList)
    {
      // Passing the same list again is a no-op. Without this check the current LazyList would be
      // closed while still in use.
      if (this.buttons == paramList)
        return;
      if ((this.buttons != null) && ((this.buttons instanceof LazyList)))
        ((LazyList)this.buttons).close();
      this.buttons = paramList;
      notifyDataSetChanged();
    }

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
