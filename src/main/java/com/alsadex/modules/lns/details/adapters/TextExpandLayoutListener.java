/*
 * A one-shot layout listener that caps a text view at half the screen height when its content is
 * taller than that, and shows a "more" layout that expands it once on tap. The full height is
 * remembered in the text view's tag. The moreLayout tag marks the state: 0 while collapsed and
 * View.GONE once the "more" layout is hidden. After its first pass the listener unregisters
 * itself, so each registration handles a single layout.
 */
package com.alsadex.modules.lns.details.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.alsadex.button.theme.ButtonTheme;
import com.alsadex.goomeo.R;
import com.alsadex.libs.delegateadapter.AbstractViewHolder;
import com.alsadex.utils.DisplayUtils;

import timber.log.Timber;

public class TextExpandLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    int position;
    AbstractViewHolder.EditTextViewHolder holder;

    public TextExpandLayoutListener(int position, AbstractViewHolder.EditTextViewHolder holder) {
        this.position = position;
        this.holder = holder;
    }


    @Override
    public void onGlobalLayout() {
        int screenHeight = DisplayUtils.getScreenSize().y;

        // && binds tighter than ||, so the row collapses when the text is taller than half the
        // screen or moreLayout is tagged 0 from an earlier pass. Example: with a 1920px screen and
        // 1000px of text, 2000 > 1920, so the height is set to 960.
        if(holder.textView.getMeasuredHeight()*2>screenHeight||holder.moreLayout.getTag()!=null&&holder.moreLayout.getTag().equals(0)){
            holder.textView.setHeight(screenHeight / 2);

            int customHeight;
            // On the first pass the measured height is read before the next measure applies
            // setHeight, so it is still the full height; later passes reuse the stored value.
            if(holder.textView.getTag()==null){customHeight = holder.textView.getMeasuredHeight();}else{
                customHeight = (int)holder.textView.getTag();
            }

            if(holder.textView.getTag()==null){
                holder.textView.setTag(customHeight);
            }

            // The icon is looked up again for the tint, which multiplies the theme's blended color
            // into its drawable.
            ImageView imageView = (ImageView)holder.moreLayout.findViewById(R.id.imageview_more_icon);
            if(imageView !=null){
                ((ImageView)holder.moreLayout.findViewById(R.id.imageview_more_icon)).getDrawable().setColorFilter(ButtonTheme.getInstance().getBlendedColor(), PorterDuff.Mode.MULTIPLY);
            }
            final int expandedHeight = customHeight;
            holder.moreLayout.setOnClickListener(new View.OnClickListener() {

                // Per-listener flag: expansion happens only once, and later taps do nothing.
                private boolean expanded = false;

                @Override
                public void onClick(final View v) {

                    if(!expanded){
                        expanded = true;
                        // Animates the layout height from the current measured height to the
                        // stored full height over 300ms, setting the layout params on each frame.
                        ValueAnimator anim = ValueAnimator.ofInt(holder.textView.getMeasuredHeight(), expandedHeight);
                        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                int val = (Integer) valueAnimator.getAnimatedValue();
                                ViewGroup.LayoutParams layoutParams = holder.textView.getLayoutParams();
                                layoutParams.height = val;
                                holder.textView.setLayoutParams(layoutParams);
                            }
                        });
                        anim.addListener((new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // After the expansion the "more" layout is hidden and its tag is
                                // changed from 0, so a later pass collapses only on the height
                                // check.
                                holder.moreLayout.setVisibility(View.GONE);
                                holder.moreLayout.setTag(View.GONE);
                               }
                        }));
                        anim.setDuration(300);
                        anim.start();
                        // Moves the tapped view's y from screenHeight to 0.8 × screenHeight with a
                        // decelerating curve, e.g. 1920 to 1536 on a 1920px screen.
                        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(v, "y", screenHeight, screenHeight * 0.8F);
                        objectAnimator.setInterpolator(new DecelerateInterpolator());
                        objectAnimator.start();
                    }
                }
            });
            holder.moreLayout.setVisibility(View.VISIBLE);
            // Tag 0 marks the collapsed state that the condition above tests on later passes.
            holder.moreLayout.setTag(0);
        }else{
            holder.moreLayout.setVisibility(View.GONE);
            holder.moreLayout.setTag(View.GONE);
        }

        // Removing the listener here stops it from running on every later layout of the text view.
        holder.textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        Timber.d("onGlobalLayout");
    }

}
