/*
 * A ScrollView that reports every scroll position change to one optional listener, after the
 * platform has handled the change.
 */
package com.alsadex.common.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ListenableScrollView extends ScrollView {

   /**
    * Only one listener is kept; setting another replaces it, and null turns reporting off.
    */
   private OnScrollChangedListener scrollListener;

   public interface OnScrollChangedListener {
       void onScrollChanged2(int l, int t, int oldl, int oldt);
   }

   public ListenableScrollView(Context context, AttributeSet attrs, int definedStyle) {
       super(context, attrs, definedStyle);
   }

   public ListenableScrollView(Context context, AttributeSet attrs) {
       super(context, attrs);
   }

   public ListenableScrollView(Context context) {
       super(context);
   }


   public void setOnScrollChangedListener(OnScrollChangedListener listener) {
       scrollListener = listener;
   }

   @Override
   protected void onScrollChanged(int l, int t, int oldl, int oldt) {
       super.onScrollChanged(l, t, oldl, oldt);
       if (scrollListener != null) {
           // Arguments are the new horizontal and vertical scroll offsets, then the previous ones,
           // in pixels.
           scrollListener.onScrollChanged2(l, t, oldl, oldt);
       }
   }

}
