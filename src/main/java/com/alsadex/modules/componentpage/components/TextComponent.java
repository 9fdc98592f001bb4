/*
 * Shows a header, a stack of full-size text items and a footer, and cycles through the items as a
 * slideshow. bindData styles the header, and createItemViews builds one hidden TextView per data
 * item in itemContainer. bindItems then sets each view's text, redirect and background, and starts
 * the slideshow with showNextItem(true) once the last item is bound. Backgrounds are posted to the
 * UI thread, so they may arrive after the slideshow has started. onDoneDelayed and onDone then
 * step through the items using the inherited lastPosition and rotation state with PageTransition.
 */
package com.alsadex.modules.componentpage.components;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alsadex.common.image2.ImageLoader;
import com.alsadex.goomeo.R;
import com.alsadex.models.Component;
import com.alsadex.models.ComponentData;
import com.alsadex.modules.componentpage.PageTransition;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.ColorUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class TextComponent extends ComponentView {

  private TextView headerView;
  private TextView footerView;

  private FrameLayout itemContainer;

  // for slideshow
  int previousIndex;


  /**
   * Cleared by onDoneDelayed while a transition is scheduled and set again by onDone.
   */
  boolean paused = true;

  public TextComponent(Context context) {
    super(context);
  }

  public TextComponent(final Activity activity, final Component component) {
    super(activity, component);
  }

  @Override
  protected void initViews() {
    View view = inflater.inflate(R.layout.text_component_layout, this, true);
    headerView = (TextView) view.findViewById(R.id.textView_text_header);
    itemContainer = (FrameLayout) view.findViewById(R.id.frameLayout_text_container);
    footerView = (TextView) view.findViewById(R.id.textView_text_footer);
  }

  @Override
  protected void bindData() {
    setLayoutParams(new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));

    styleHeader();

    // No data items means no item views and no slideshow, so only the header and footer show.
    if (!CollectionUtils.isEmptyCollection(componentDataList)) {
      // create and add all the needed views in the layout
      createItemViews();
      // now bind the items to their views
      bindItems();
    }

    styleFooter();
  }

  /**
   * Removes old children first so that repeated binding does not pile up views. Child i then
   * matches item i, each one fills the container, and each starts GONE so the slideshow decides
   * which one appears.
   */
  private void createItemViews() {
    itemContainer.removeAllViews();

    for (int i = 0; i < componentDataList.size(); i++) {
      TextView textView = new TextView(activity);
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
          FrameLayout.LayoutParams.MATCH_PARENT,
          FrameLayout.LayoutParams.MATCH_PARENT);

      itemContainer.addView(textView, params);
      // hide all the views
      textView.setVisibility(View.GONE);
    }
  }
  /**
   * Configures child i for item i. Text, color and size are applied directly, and size goes
   * through TextView.setTextSize(float), which reads it in scaled pixels. Color and size are
   * skipped when the text is empty.
   */
  private void bindItems() {
    if (context != null) {
      // for each item
      for (int i = 0; i < componentDataList.size(); i++) {
        final ComponentData componentData = componentDataList.get(i);

        final TextView textView = (TextView) itemContainer.getChildAt(i);
        if (componentData.getR() != null && componentData.getR().getType() != null) {
          textView.setOnClickListener(new OnClickListener() {
            @Override public void onClick(final View v) {
              if (redirectListener != null) {
                redirectListener.onRedirectViewClicked(v, componentData.getR());
              }
            }
          });
        }

        if(!TextUtils.isEmpty(componentData.getText())) {
          textView.setText(componentData.getText());
          if(componentData.getTextCol() != null) {
            textView.setTextColor(ColorUtils.parseOpaqueColor(componentData.getTextCol(), Color.TRANSPARENT));
          }

          if(componentData.getSize() != null) {
            textView.setTextSize(componentData.getSize());
          }
        }

        // Type 1 loads an image from resource into a Target kept in picassoTargets, because
        // Picasso holds targets only weakly, and uses it as the background. Type 2 parses resource
        // as a color with transparent as the fallback. Any other type, or a null or empty
        // resource, leaves the background unchanged.
        activity.runOnUiThread(new Runnable() {
          @Override public void run() {
            if ((componentData != null) && (componentData.getType() != null) && (componentData.getResource() != null)) {
              String resource = componentData.getResource();
              if (!TextUtils.isEmpty(resource)) {
                switch (componentData.getType()) {
                  case 1:
                    picassoTargets.add(new Target() {
                      @Override public void onBitmapLoaded(final Bitmap bitmap, final Picasso.LoadedFrom from) {

                        textView.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
                      }

                      @Override public void onBitmapFailed(final Drawable errorDrawable) {
                      }

                      @Override public void onPrepareLoad(final Drawable drawable) {
                      }
                    });

                    // load into the target just added
                    ImageLoader.load(activity, resource)
                        .into(picassoTargets.get(picassoTargets.size() - 1));
                    break;

                  case 2:
                    textView.setBackgroundColor(ColorUtils.parseOpaqueColor(resource, Color.TRANSPARENT));
                    break;
                }
              }
            }
          }
        });


        // after the last item, start showing the items
        if(i == componentDataList.size() - 1) {
          // Runs synchronously inside the loop, so it does not wait for the posted background
          // tasks or image loads.
          showNextItem(true);
        }
      }
    }
  }

  private void showNextItem(boolean reset) {
    showItem(reset, true);
  }

  /**
   * A reset moves lastPosition to -1 and sets the inherited refreshing flag. With a rotation,
   * PageTransition.computeIndex picks the next position when next is true, and the transition runs
   * from previousIndex to it. Without a rotation, only child 0, which holds the first item, is
   * made visible.
   */
  private void showItem(boolean reset, boolean next) {
    if (reset) {
      lastPosition = -1;
      refreshing = true;
    }

    if (rotation != null) {
      if (next) {
        previousIndex = lastPosition;
        lastPosition = PageTransition.computeIndex(lastPosition, rotation, componentDataList.size(), reset);
      }

      ComponentData data = componentDataList.get(lastPosition);
      if (data != null) {
        PageTransition.applyTransitionToChildren(this, previousIndex, lastPosition, itemContainer, data);
      }
    } else {
      // no rotation: just show the first child
      itemContainer.getChildAt(0).setVisibility(View.VISIBLE);
    }

  }

  @Override
  public void onDoneDelayed(long delay) {
    // Schedules onDone only when there is more than one item or a positive delay. For example, one
    // item with delay 0 is shown once and never advanced.
    paused = false;
    if (componentDataList.size() > 1 || delay > 0) {
      PageTransition.scheduleDone(activity, this, delay);
    }
  }

  @Override
  public void onDone() {
    // Moves on without a reset, continuing from the current lastPosition.
    paused = true;
    showNextItem(false);
  }

  /**
   * Applies only the header fields that are present, and text and colors require non-empty
   * strings. Positions 0, 1 and 2 map to start, center and end, and other values leave the gravity
   * unchanged. The header becomes visible whenever a header object exists.
   */
  private void styleHeader() {
    // check if we have some headers
    if (header != null) {
      // check if we have text to display
      if (!TextUtils.isEmpty(header.getTxt())) {
        headerView.setText(header.getTxt());
      }

      // check if we have text color
      if (!TextUtils.isEmpty(header.getTxtCol())) {
        headerView.setTextColor(ColorUtils.parseOpaqueColor(header.getTxtCol(), Color.TRANSPARENT));
      }

      // check if we have a background color
      if (!TextUtils.isEmpty(header.getBgCol())) {
        headerView.setBackgroundColor(ColorUtils.parseOpaqueColor(header.getBgCol(), Color.TRANSPARENT));
      }

      // check if we have a position of text
      if (header.getPosition() != null) {
        switch (header.getPosition().intValue()) {
          case 0:
            headerView.setGravity(Gravity.START);
            break;
          case 1:
            headerView.setGravity(Gravity.CENTER);
            break;
          case 2:
            headerView.setGravity(Gravity.END);
            break;
        }
      }
      // check if we have a redirection on click
      if (header.getR() != null && header.getR().getType() != null) {
        headerView.setOnClickListener(new OnClickListener() {
          @Override public void onClick(final View v) {
            redirectListener.onRedirectViewClicked(v, header.getR());
          }
        });
      }

      headerView.setVisibility(View.VISIBLE);
    }
  }
  /**
   * Follows the same steps as styleHeader, except that colors are applied whenever they are
   * non-null rather than non-empty.
   */
  private void styleFooter() {
    if (footer != null) {
      // check if we have text to display
      if (!TextUtils.isEmpty(footer.getTxt())) {
        footerView.setText(footer.getTxt());
      }

      // check if we have text color
      if (footer.getTxtCol() != null) {
        footerView.setTextColor(ColorUtils.parseOpaqueColor(footer.getTxtCol(), Color.TRANSPARENT));
      }

      // check if we have a background color
      if (footer.getBgCol() != null) {
        footerView.setBackgroundColor(ColorUtils.parseOpaqueColor(footer.getBgCol(), Color.TRANSPARENT));
      }

      // check if we have a position of text
      if (footer.getPosition() != null) {
        switch (footer.getPosition().intValue()) {
          case 0:
            footerView.setGravity(Gravity.START);
            break;
          case 1:
            footerView.setGravity(Gravity.CENTER);
            break;
          case 2:
            footerView.setGravity(Gravity.END);
            break;
        }
      }
      // check if we have a redirection on click
      if (footer.getR() != null && footer.getR().getType() != null) {
        footerView.setOnClickListener(new OnClickListener() {
          @Override public void onClick(final View v) {
            redirectListener.onRedirectViewClicked(v, footer.getR());
          }
        });
      }

      footerView.setVisibility(View.VISIBLE);
    }
  }
}
