/*
 * Lays out a horizontal bar with one equally weighted icon button per HomeTopButton, followed by
 * an ActionMenuView overflow menu that is kept as the last child. Clicks are forwarded to a
 * ButtonClickListener, and long presses show the button title as a toast. As a Picasso Target, the
 * bar draws a loaded bitmap behind its content in draw() and fades it in by animating the
 * blurAlpha property from 0 to 1. A "!" badge is attached to the notifications icon, or to the
 * profile icon when that icon is missing or GONE. onFinishInflate must run before clearButtons or
 * setButtons, because it creates the button list and the menu view they rely on.
 */
package com.alsadex.common.ui.views.homebar;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.TintTypedArray;

import androidx.appcompat.R;
import com.alsadex.AppAttrs;
import com.alsadex.Application;
import com.alsadex.common.state.ErrorEvent;
import com.alsadex.common.image2.ImageLoader;
import com.alsadex.dao.PushNotificationDao;
import com.alsadex.cache.CreditsBanner;
import com.alsadex.data.NotificationCenterModule;
import com.alsadex.data.ProfileModule;
import de.greenrobot.event.EventBus;
import com.alsadex.libs.viewbadger.BadgeView;
import com.alsadex.models.HomeTopButton;
import com.alsadex.models.LnsEntity;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.profile.fragments.CircleTransformation;
import com.alsadex.utils.DisplayUtils;
import com.alsadex.utils.ToastUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

public class HomeBar extends LinearLayout implements ActionMenuView.OnMenuItemClickListener, Target {
  /**
   * Compared in styleButton to give the notifications icon the id that updateBadge looks up.
   */
  public static final String MODULE_NOTIFICATIONS = NotificationCenterModule.getModuleKey();

  public interface ButtonClickListener {
    public void onButtonClick(HomeTopButton button);
  }

  private ButtonClickListener callbacks;
  private BadgeView badge;
  private Context popupContext;
  private List<HomeTopButton> buttons;
  private ActionMenuView menuView;

  /**
   * A value of 0 means the overflow popup uses the view's own context; any other value is wrapped
   * in a ContextThemeWrapper.
   */
  private int popupTheme;
  /**
   * When null, draw() paints nothing behind the content.
   */
  private Bitmap blurBitmap;

  private Paint blurPaint;
  /**
   * These rects are reused so that draw() allocates nothing per frame.
   */
  private final Rect srcRect = new Rect();
  private final Rect dstRect = new Rect();

  /**
   * The one attribute read in setButtons, supplying the selectable background that is cloned for
   * each button.
   */
  private final int[] themeAttrs = new int[]{R.attr.actionBarItemBackground};
  private Animation showAnimation;
  private Animation hideAnimation;

  public HomeBar(Context context) {
    this(context, null);
  }

  public HomeBar(Context context, AttributeSet attrs) {
    // Defaults to toolbarStyle, so a theme that styles toolbars also styles this bar.
    this(context, attrs, R.attr.toolbarStyle);
  }

  public HomeBar(Context context, AttributeSet attrs, int defStyleAttr) {
    // The themed context has to exist before super runs, so it comes from a static helper that
    // reads index 1 of the HomeBar attributes.
    super(obtainThemedContext(context, attrs, defStyleAttr), attrs, defStyleAttr);

    setOrientation(LinearLayout.HORIZONTAL);
    setDividerPadding(getResources().getDimensionPixelSize(com.alsadex.goomeo.R.dimen.home_bar_divider_padding));
    initAnimations();

    blurPaint = new Paint();
    blurPaint.setFilterBitmap(true);

    popupContext = getContext();
    // Index 0 of the same styleable is read as the popup theme.
    TintTypedArray a = TintTypedArray.obtainStyledAttributes(getContext(), attrs, AppAttrs.StyleableIds.HomeBar, defStyleAttr, 0);
    // popupTheme is still 0 at this point, so a resource id of 0 is a no-op and popupContext stays
    // the value set just above.
    setPopupTheme(a.getResourceId(0, 0));
    a.recycle();

    setGravity(Gravity.CENTER_VERTICAL);
  }

  private void setPopupTheme(int theme) {
    // Returns early when the theme is unchanged, so no new wrapper is built.
    if (popupTheme != theme) {
      this.popupTheme = theme;
      if (theme == 0) {
        popupContext = getContext();
      } else {
        popupContext = new ContextThemeWrapper(getContext(), theme);
      }

    }
  }

  private void initAnimations() {
    // Both animations scale about the view's top-left corner and last 330 ms; overshoot grows the
    // badge past full size before it settles, and anticipate pulls it back before it shrinks.
    showAnimation = new ScaleAnimation(0, 1, 0, 1);
    showAnimation.setInterpolator(new OvershootInterpolator());
    showAnimation.setDuration(330);

    hideAnimation = new ScaleAnimation(1, 0, 1, 0);
    hideAnimation.setInterpolator(new AnticipateInterpolator());
    hideAnimation.setDuration(330);
  }

  public void setCallbacks(ButtonClickListener callbacks) {
    this.callbacks = callbacks;
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    // The menu view is appended after any inflated children, so it ends up last; clearButtons and
    // setButtons depend on that position.
    buttons = new ArrayList<HomeTopButton>();
    menuView = new ActionMenuView(getContext());
    addView(menuView);
    setupOverflowMenu();
  }

  private void setupOverflowMenu() {
    menuView.setPopupTheme(popupTheme);
    // Inflates with popupContext so the menu items pick up the popup theme.
    new SupportMenuInflater(popupContext).inflate(com.alsadex.goomeo.R.menu.overflow_home, menuView.getMenu());

    // Removes the preferences entry when ProfileModule reports hasAuthGeneral() for the current
    // event.
    if (menuView.getMenu().findItem(com.alsadex.goomeo.R.id.menu_preferences) != null
            && ProfileModule.getInstance(Application.getInstance().getCurrentEventId()).hasAuthGeneral()) {
      menuView.getMenu().removeItem(com.alsadex.goomeo.R.id.menu_preferences);
    }
    menuView.setOnMenuItemClickListener(this);
  }

  /**
   * newConfig is not read; the height is re-read from resources, which resolve against the current
   * configuration. The bar must already have layout params, meaning it has been added to a parent.
   */
  public void setConfigurationChanged(Configuration newConfig) {
    int px = getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material);
    ViewGroup.LayoutParams layoutParams = getLayoutParams();
    layoutParams.height = px;
    setLayoutParams(layoutParams);
  }

  public void clearButtons() {
    // Assigns a new list instead of clearing the old one, so a list previously passed to
    // setButtons is never mutated.
    buttons = new ArrayList<HomeTopButton>();
    // the overflow menu view stays as the last child
    removeViews(0, getChildCount() - 1);
  }

  /**
   * Chooses the badge target first. If neither icon id is found, nothing happens.
   */
  public void updateBadge(int notificationCount, int unviewsCount, int pushNotificationsCount, boolean notify) {
    ImageView target;
    target = (ImageView) findViewById(com.alsadex.goomeo.R.id.imageview_notifications);
    if (target == null || target.getVisibility() == View.GONE) {
      target = (ImageView) findViewById(com.alsadex.goomeo.R.id.imageview_profile);
    }
    if (target == null) {
      return;
    }

    // The badge shows only when at least one of these two counts is positive, e.g. 0 and 3 shows
    // it. Its text is always "!", never a number.
    if (notificationCount <= 0 && pushNotificationsCount <= 0) {
      if (badge != null) {
        badge.hide(hideAnimation);
      }
      return;
    }

    // A badge is reused only while it is shown. Otherwise a fresh one is inflated and bound to the
    // current target, which may be a new ImageView after setButtons has rebuilt the icons.
    if (badge != null && badge.isShown()) {
      badge.setText("!");
      badge.show();
      badge.setVisibility(View.VISIBLE);
    } else {
      badge = (BadgeView) LayoutInflater.from(getContext()).inflate(com.alsadex.goomeo.R.layout.badge_notifications, this, false);
      badge.setTargetView(target);
      badge.setBadgePosition(BadgeView.POSITION_CENTER);
      badge.setBadgeMargin(DisplayUtils.dpToPx(12), -DisplayUtils.dpToPx(8));
      badge.setText("!");
      badge.show();
      badge.setVisibility(View.VISIBLE);
    }

  }

  /**
   * Counts the current event's push notification rows with Status at most 1; the long count is
   * narrowed to int.
   */
  public int getProfileNotificationsCount() {
    return (int) Application.getInstance().getSession(Application.getInstance().getCurrentEventId()).getPushNotificationDao().queryBuilder()
            .where(PushNotificationDao.Properties.Status.le(1)).count();
  }


  public void setButtons(List<HomeTopButton> buttons, boolean blackTheme) {
    clearButtons();
    // The array is obtained before the empty check, so both return paths must recycle it.
    TypedArray a = getContext().obtainStyledAttributes(themeAttrs);
    final Drawable rippleDrawable = a.getDrawable(0);
    if (buttons == null || buttons.size() <= 0) {
      a.recycle();
      return;
    }
    this.buttons = buttons;

    for (final HomeTopButton button : buttons) {
      ImageView imageView = new ImageView(getContext());
      // Each button gets its own drawable from the constant state, because one shared instance
      // would share its pressed or ripple state across buttons.
      imageView.setBackgroundDrawable(rippleDrawable.getConstantState().newDrawable());
      // A profile button without general auth is skipped. The ImageView created above is then
      // dropped without being added.
      if (button.getModule().equals("profile") && !ProfileModule.getInstance(Application.getInstance().getCurrentEventId()).hasAuthGeneral()) {
        continue;
      }
      styleButton(imageView, button.getModule(), blackTheme);
      if (button.getColorFilter() != null) {
        imageView.setColorFilter(button.getColorFilter());
      } else {
        imageView.clearColorFilter();
      }
      imageView.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          if (callbacks != null) {
            // callbacks is read at click time, so a listener set after setButtons still receives
            // clicks.
            callbacks.onButtonClick(button);
          }
        }
      });
      imageView.setOnLongClickListener(new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
          ToastUtils.showToastNearView(v.getContext(), button.getTitle(), v);
          return true;
        }
      });
      imageView.setTag(com.alsadex.goomeo.R.id.topbar_module, button.getModule());
      // Inserts before the last child so the overflow menu stays at the end.
      addView(imageView, getChildCount() - 1);

    }

    a.recycle();
  }

  private void styleButton(ImageView imageView, String module, boolean blackTheme) {
    // Width 0 with weight 1 splits the leftover width evenly: 3 buttons in 300 px left after the
    // menu get 100 px each.
    LinearLayout.LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
    layoutParams.gravity = Gravity.CENTER;
    layoutParams.weight = 1;
    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    imageView.setLayoutParams(layoutParams);
    // A module matching none of these keys gets no image but is still added with its background
    // and listeners.
    if ("search".equals(module)) {
      imageView.setImageResource(blackTheme ? com.alsadex.goomeo.R.drawable.ic_action_search_holo_light : com.alsadex.goomeo.R.drawable.ic_action_search_holo_dark);
    }
    if ("badge".equals(module)) {
      imageView.setImageResource(blackTheme ? com.alsadex.goomeo.R.drawable.ic_action_badge_holo_light : com.alsadex.goomeo.R.drawable.ic_action_badge_holo_dark);
    }
    // The unread or read icon reflects the state at the time setButtons runs; this class does not
    // refresh it later.
    if (MODULE_NOTIFICATIONS.equals(module)) {
      imageView.setId(com.alsadex.goomeo.R.id.imageview_notifications);
      if (new NotificationCenterModule(Application.getInstance().getCurrentEventId()).hasUnreadNotifications()) {
        imageView.setImageResource(blackTheme ? com.alsadex.goomeo.R.drawable.ic_action_unread_holo_light : com.alsadex.goomeo.R.drawable.ic_action_unread_holo_dark);
      } else {
        imageView.setImageResource(blackTheme ? com.alsadex.goomeo.R.drawable.ic_action_read_holo_light : com.alsadex.goomeo.R.drawable.ic_action_read_holo_dark);
      }
    }
    if ("qrcode".equals(module)) {
      imageView.setImageResource(blackTheme ? com.alsadex.goomeo.R.drawable.ic_action_barcode_holo_light : com.alsadex.goomeo.R.drawable.ic_action_barcode_holo_dark);
    }
    if ("profile".equals(module)) {
      imageView.setId(com.alsadex.goomeo.R.id.imageview_profile);
      imageView.setImageResource(blackTheme ? com.alsadex.goomeo.R.drawable.ic_avatar_guest_holo_light : com.alsadex.goomeo.R.drawable.ic_avatar_guest_holo_dark);
      // The guest avatar is shown at once and replaced asynchronously by a circular 28 dp icon
      // when the profile entity has an icon URL.
      if (ProfileModule.getInstance(Application.getInstance().getCurrentEventId()).hasProfile()) {
        LnsEntity lnsEntity = ProfileModule.getInstance(Application.getInstance().getCurrentEventId()).getLnsEntity();
        if (lnsEntity != null && !TextUtils.isEmpty(lnsEntity.getIcon())) {
          ImageLoader.load(Application.getInstance().getApplicationContext(), lnsEntity.getIcon()).transform(new CircleTransformation(2)).centerCrop().resize(DisplayUtils.dpToPx(28), DisplayUtils.dpToPx(28)).into(imageView);
        }
      }
    }
  }

  @Override
  public void draw(Canvas canvas) {
    if (blurBitmap != null) {
      // The full bitmap width maps to the view width, and the source height is scaled by the same
      // ratio. For a 540 px wide bitmap and a 1080x168 view, the ratio is 0.5 and the top 540x84
      // strip is stretched over the whole bar.
      float ratio = (float) blurBitmap.getWidth() / (float) getMeasuredWidth();

      srcRect.left = 0;
      srcRect.top = 0;
      srcRect.right = blurBitmap.getWidth();
      srcRect.bottom = (int) (getMeasuredHeight() * ratio);

      dstRect.top = 0;
      dstRect.left = 0;
      dstRect.right = getMeasuredWidth();
      dstRect.bottom = getMeasuredHeight();
      canvas.drawBitmap(blurBitmap, srcRect, dstRect, blurPaint);
    }

    // Called after drawing the bitmap, so the view's background and children paint over it.
    super.draw(canvas);
  }

  /**
   * Setter that ObjectAnimator finds through the "blurAlpha" name. Values from 0 to 1 map to paint
   * alpha 0 to 255, e.g. 0.5 gives 127, and each call redraws.
   */
  public void setBlurAlpha(float alpha) {
    int alphaInt = (int) (alpha * 255);
    blurPaint.setAlpha(alphaInt);
    invalidate();
  }

  /**
   * Getter paired with setBlurAlpha so the pair forms an animatable property.
   */
  public float getBlurAlpha() {
    return blurPaint.getAlpha() / 255f;
  }


  @Override
  public boolean onMenuItemClick(MenuItem item) {
    switch (item.getItemId()) {
      case com.alsadex.goomeo.R.id.menu_about:
        openAbout();
        break;
      case com.alsadex.goomeo.R.id.menu_rate_app:
        rateApp();
        break;
      case com.alsadex.goomeo.R.id.menu_preferences:
        openPreferences();
        break;
    }
    // Returns false whichever item was clicked.
    return false;
  }

  private boolean openAbout() {
    Intent intent = new Intent(getContext(), GEMainActivity.class);
    // The module key travels under the same string that is used as the action.
    intent.setAction("key_dispatch_module");
    intent.putExtra("key_dispatch_module", CreditsBanner.getModuleKey());
    getContext().startActivity(intent);
    return true;
  }

  private boolean rateApp() {
    String appPackageName = getContext().getPackageName();
    // The market URI opens the store page. NO_HISTORY keeps that activity out of the back stack
    // once the user leaves it.
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
            | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
    try {
      getContext().startActivity(intent);
    } catch (Exception e) {
      EventBus.getDefault().post(new ErrorEvent(getContext().getString(com.alsadex.goomeo.R.string.error_unknown_try_later)));
    }
    return true;
  }

  private boolean openPreferences() {
    Intent intent = new Intent(getContext(), GEMainActivity.class);
    intent.setAction("key_dispatch_module");
    intent.putExtra("key_dispatch_module", "preferences");
    getContext().startActivity(intent);
    return true;
  }

  @Override
  public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
    // The same bitmap delivered again is ignored, so the fade does not restart.
    if (blurBitmap == bitmap) {
      return;
    }
    blurBitmap = bitmap;

    // Fades from 0 to 1 over 500 ms through setBlurAlpha, and each frame invalidates the view.
    ObjectAnimator animator = ObjectAnimator.ofFloat(this, "blurAlpha", 0, 1).setDuration(500);
    animator.start();

  }


  @Override
  public void onBitmapFailed(Drawable errorDrawable) {
    blurBitmap = null;
  }

  @Override
  public void onPrepareLoad(Drawable placeHolderDrawable) {
    // Invalidates so the previous bitmap disappears right away while the new load is pending.
    blurBitmap = null;
    invalidate();
  }

  /**
   * When index 1 names a theme, the view is built on a ContextThemeWrapper, so its attributes and
   * the menu inflated with getContext() resolve against that theme.
   */
  private static Context obtainThemedContext(Context context, AttributeSet attrs, int defStyleAttr) {
    TypedArray a = context.obtainStyledAttributes(attrs, AppAttrs.StyleableIds.HomeBar, defStyleAttr, 0);
    final int themeId = a.getResourceId(1, 0);
    final Context result;
    if (themeId != 0) {
      result = new ContextThemeWrapper(context, themeId);
    } else {
      result = context;
    }
    a.recycle();
    return result;
  }

}
