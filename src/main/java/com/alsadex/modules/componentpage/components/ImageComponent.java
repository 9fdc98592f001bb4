/*
 * Shows a header, a stack of image or color layers and a footer, and cycles through the layers as
 * a slideshow. bindData styles the header, has BackgroundHelper create one ImageView per data item
 * in imageContainer, and then calls loadImages. loadImages posts one UI-thread task per item that
 * either loads a bitmap through ImageLoader or paints a color. The last item's task starts the
 * slideshow with showNextItem(true) once it is handled, whether its image loaded, failed, was a
 * color or was skipped. After that, onDoneDelayed schedules onDone through PageTransition, and
 * each onDone advances to the next layer using the inherited lastPosition and rotation state.
 */
package com.alsadex.modules.componentpage.components;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsadex.common.image2.ImageLoader;
import com.alsadex.goomeo.R;
import com.alsadex.models.Component;
import com.alsadex.models.ComponentData;
import com.alsadex.modules.componentpage.BackgroundHelper;
import com.alsadex.modules.componentpage.PageTransition;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.ColorUtils;
import com.alsadex.utils.DrawableUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class ImageComponent extends ComponentView {

  /**
   * Scale for a repeated image, indexed by repeatHeight minus one, so repeatHeight is expected to
   * be 1 to 5; for example, repeatHeight 3 picks a scale of 3.
   */
  public final static float[] repeatScales = new float[] {1, 2, 3, 4, 5};

  private TextView headerView;
  private TextView footerView;

  private FrameLayout imageContainer;

  // for slideshow
  int previousIndex;


  /**
   * Cleared by onDoneDelayed while a transition is scheduled, and set again by onDone and by a
   * reset in showItem.
   */
  boolean paused = true;

  public ImageComponent(Context context) {
    super(context);
  }

  public ImageComponent(final Activity activity, final Component component) {
    super(activity, component);
  }

  @Override
  protected void initViews() {
    View view = inflater.inflate(R.layout.image_component_layout, this, true);
    headerView = (TextView) view.findViewById(R.id.textView_image_header);
    imageContainer = (FrameLayout) view.findViewById(R.id.frameLayout_image_container);
    footerView = (TextView) view.findViewById(R.id.textView_image_footer);
  }

  @Override
  protected void bindData() {

    setLayoutParams(new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));

    styleHeader();

    // With no data items, no layers are created and the slideshow is never started, so only the
    // header and footer show.
    if (!CollectionUtils.isEmptyCollection(componentDataList)) {
      // create and add all the needed views in the layout
      BackgroundHelper.populateImageViews(activity, imageContainer, componentDataList.size(), false, null);
      // now load the pictures
      loadImages();
    }

    styleFooter();
  }

  /**
   * Binds each data item to its layer and starts its load. Click redirects are wired at once,
   * while content work is posted to the UI thread as one Runnable per item in index order. Each
   * Runnable appends exactly one entry to picassoTargets, which keeps entry i aligned with item i,
   * so get(finalIndex) returns the target just added.
   */
  private void loadImages() {
    if (context != null) {
      // for each image
      for (int i = 0; i < componentDataList.size(); i++) {
        final ComponentData componentData = componentDataList.get(i);
        // the image views are stacked in reverse order in the container
        final ImageView imageView = (ImageView) imageContainer.getChildAt(componentDataList.size() - 1 - i);
        // Only items whose redirect has a type get a click listener, and the listener does nothing
        // while redirectListener is null.
        if (componentData.getR() != null && componentData.getR().getType() != null) {
          imageView.setOnClickListener(new OnClickListener() {
            @Override public void onClick(final View v) {
              if (redirectListener != null) {
                redirectListener.onRedirectViewClicked(v, componentData.getR());
              }
            }
          });
        }

        final int finalIndex = i;

        activity.runOnUiThread(new Runnable() {
          @Override public void run() {
            if ((componentData.getType() != null) && (componentData.getResource() != null)) {
              String resource = componentData.getResource();
              if (!TextUtils.isEmpty(resource)) {
                switch (componentData.getType()) {

                  // Type 1: resource is an image location that is loaded asynchronously. The
                  // Target is stored in picassoTargets because Picasso keeps only a weak reference
                  // to a Target.
                  case 1:
                    picassoTargets.add(new Target() {
                      @Override public void onBitmapLoaded(final Bitmap bitmap, final Picasso.LoadedFrom from) {

                        // Repeat mode tiles the bitmap horizontally as the view background instead
                        // of setting it as the image content.
                        if (BooleanUtils.orFalseIfNull(componentData.getRepeat())) {
                          float scaleFactor = 1;
                          if(componentData.getRepeatHeight() != null) {
                            scaleFactor = repeatScales[componentData.getRepeatHeight() - 1];
                          }

                          // For example, a 100x40 bitmap with scale 3 becomes 300x120, and when
                          // repeatHeight is set the view height becomes 120, so one tiled row
                          // fills it.
                          int newWidth = (int)(bitmap.getWidth() * scaleFactor);
                          int newHeight = (int)(bitmap.getHeight() * scaleFactor);

                          Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
                          BitmapDrawable repeatingDrawable
                              = new BitmapDrawable(getResources(), newBitmap);

                          repeatingDrawable.setTileModeX(Shader.TileMode.REPEAT);
                          if(componentData.getRepeatHeight() != null) {
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                            params.height = newHeight;
                            imageView.setLayoutParams(params);
                          }
                          DrawableUtils.setBackground(imageView, repeatingDrawable);

                        } else {
                          imageView.setAdjustViewBounds(true);
                          imageView.setImageBitmap(bitmap);
                        }
                        // Only the last item's callback starts the slideshow, and it does so on
                        // failure too, so earlier items may still be loading at that point.
                        if (finalIndex == componentDataList.size() - 1) {
                          showNextItem(true);
                        }
                      }

                      @Override public void onBitmapFailed(final Drawable errorDrawable) {
                        if (finalIndex == componentDataList.size() - 1) {
                          showNextItem(true);
                        }
                      }

                      @Override public void onPrepareLoad(final Drawable drawable) {
                      }
                    });

                    ImageLoader.load(activity, resource)
                        .into(picassoTargets.get(finalIndex));
                    break;

                  // Type 2: resource is a color string, parsed with Color.TRANSPARENT as the
                  // fallback. A null placeholder is added so that indices stay aligned.
                  case 2:
                    picassoTargets.add(null);

                    imageView.setBackgroundColor(ColorUtils.parseOpaqueColor(resource, Color.TRANSPARENT));

                    if (finalIndex == componentDataList.size() - 1) {
                      showNextItem(true);
                    }
                    break;
                }
              }
            }
            // A skipped entry gets a null placeholder and still starts the slideshow when last.
            if (picassoTargets.size() == finalIndex) {
              // The size still equals finalIndex only when no case appended an entry, for example
              // with a null type or resource, an empty resource, or a type other than 1 or 2.
              picassoTargets.add(null);
              if (finalIndex == componentDataList.size() - 1) {
                showNextItem(true);
              }
            }
          }
        });
      }
    }
  }

  private void showNextItem(boolean reset) {
    showItem(reset, true);
  }

  /**
   * A reset moves the position back to -1 and sets paused. With a rotation and next true,
   * PageTransition.computeIndex picks the new position and the transition runs from previousIndex
   * to it; with next false, the current position is shown again. Without a rotation, only child 0
   * is made visible and the position is left unchanged.
   */
  private void showItem(boolean reset, boolean next) {
    if (reset) {
      lastPosition = -1;
      paused = true;
    }

    if (rotation != null) {
      if (next) {
        previousIndex = lastPosition;
        lastPosition = PageTransition.computeIndex(lastPosition, rotation, componentDataList.size(), reset);
      }

      ComponentData data = componentDataList.get(lastPosition);
      if (data != null) {
        PageTransition.applyTransitionToChildren(this, previousIndex, lastPosition, imageContainer, data);
      }
    } else {
      // no rotation: just show the first child
      imageContainer.getChildAt(0).setVisibility(View.VISIBLE);
    }

  }


  @Override
  public void onDoneDelayed(long delay) {
    // One item with zero delay schedules nothing, so it stays shown. Otherwise PageTransition is
    // asked to call onDone after the delay.
    paused = false;
    if (componentDataList.size() > 1 || delay > 0) {
      PageTransition.scheduleDone(activity, this, delay);
    }
  }

  @Override
  public void onDone() {
    // Advances without a reset, so computeIndex continues from the current lastPosition.
    paused = true;
    showNextItem(false);
  }

  /**
   * Applies only the header fields that are present, and text and colors require non-empty
   * strings. Positions 0, 1 and 2 map to start, center and end, and any other value leaves the
   * gravity unchanged. The header becomes visible whenever a header object exists, even one with
   * no fields set.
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
