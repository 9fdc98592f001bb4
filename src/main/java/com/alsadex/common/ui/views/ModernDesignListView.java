package com.alsadex.common.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.alsadex.goomeo.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * ListView that draws a background bitmap, loaded through Picasso as a Target, and a colour scrim
 * behind its rows. Both fade as an empty spacer header scrolls away.
 */
public class ModernDesignListView extends ListView implements Target {
	
	private static final int GRADIENT_COLORS[] = new int[] { Color.BLACK, Color.BLACK, Color.TRANSPARENT, Color.TRANSPARENT };
	private Bitmap scrimBitmap;
	private final Rect bitmapBounds = new Rect();
	private Paint bitmapPaint;
	/**
	 * Half the spacer height. This is the threshold below which the scrolled-away alphas apply.
	 */
	private int halfHeaderHeight;
	private int lastHeight;
	private int lastWidth;
	private final float gradientStops[] = { 0, 0, 1, 1 };
	private View headerView;
	/**
	 * Alphas in the 0-255 range, set by setScrimAlphas.
	 */
	private int scrimAlphaA;
	private int scrimAlphaB;
	private int scrimAlphaC;
	private int scrimAlphaD;
	private Drawable scrimDrawable;
	private OnSizeChangedListener sizeListener;

	private final Rect viewBounds = new Rect();

	private Paint maskPaint;

	/**
	 * Listener called when the listview size changes
	 */
	public static interface OnSizeChangedListener {
		public void onSizeChanged();
	}

	public ModernDesignListView(Context context) {
		this(context, null);
	}
	
	public ModernDesignListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// A zero cache colour hint keeps the list from painting an opaque colour over the bitmap
		// while scrolling.
		setCacheColorHint(0);
		bitmapPaint = new Paint();
		bitmapPaint.setDither(true);
		bitmapPaint.setFilterBitmap(true);
		scrimDrawable = new ColorDrawable(0);
		maskPaint = new Paint();
		maskPaint.setAntiAlias(true);
		maskPaint.setColor(0xffff0000);
		maskPaint.setStrokeWidth(0);
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		// An empty header that reserves space at the top of the list.
		headerView = new View(context);
		addHeaderView(headerView);
	}
	
	public ModernDesignListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	/**
	 * Set the alphas (from 0 to 1) of the listview background layers; in between they are interpolated
	 * while the header scrolls.
	 * @param a	scrim color alpha while the header is fully shown
	 * @param b	scrim color alpha once the header is scrolled away
	 * @param c	background bitmap alpha while the header is fully shown
	 * @param d background bitmap alpha once the header is scrolled away
	 */
	public void setScrimAlphas(float a, float b, float c, float d) {
		// The colour is forced opaque by OR-ing in 0xff000000, so the alpha comes only from the
		// per-draw setAlpha. For example, a = 0.5 gives 127.
		scrimDrawable = new ColorDrawable(getResources().getColor(R.color.ge_menu_layer_color) | 0xff000000);
		scrimAlphaA = (int) (a * 255);
		scrimAlphaB = (int) (b * 255);
		scrimAlphaC = (int) (c * 255);
		scrimAlphaD = (int) (d * 255);
		this.invalidate();
	}
	
	/**
	 * Set the listener which waits for listview size changes
	 * @param sizeListener Listener
	 */
	public void setOnSizeChangedListener(OnSizeChangedListener sizeListener) {
		this.sizeListener = sizeListener;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int measuredHeaderHeight=headerView.getMeasuredHeight();
		// For example, a measured height of 1000 px gives (int)(1000 / 1.67) = 598, so
		// halfHeaderHeight is 299.
		int halfScreenHeight = (int) (getMeasuredHeight() / 1.67f);
		if (halfScreenHeight != measuredHeaderHeight) {
			halfHeaderHeight = halfScreenHeight / 2;
			// A minimum height only changes the header's size on the next measure pass.
			headerView.setMinimumHeight(halfScreenHeight);
		}
		
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		// The listener fires only for a positive size that differs from the last one reported.
		if(width > 0 && height > 0) {
			if(width!=lastWidth || height != lastHeight) {
				lastHeight = height;
				lastWidth = width;
				if (sizeListener != null)
					sizeListener.onSizeChanged();
			}
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) { 
		super.onLayout(changed, l, t, r, b);
		// The view's bounds in its own coordinates are used as the destination rectangle for the
		// bitmap.
		viewBounds.top = 0;
		viewBounds.right = r - l;
		viewBounds.bottom = b - t;
		viewBounds.left = 0;
	};

	@Override
	protected void dispatchDraw(Canvas canvas) {
		int childCount = getChildCount();
		// With only the header or no children, nothing at all is drawn, rows included.
		if(childCount==0 || childCount==1) {
			return;
		}
		int headerTop = 0;
		if (getFirstVisiblePosition() > 0) {
			this.bitmapPaint.setAlpha(scrimAlphaD);
			this.scrimDrawable.setAlpha(scrimAlphaB);
		} else {
			if (getChildAt(0) == headerView) {
				// The top of the first real row marks where the header ends on screen.
				headerTop = getChildAt(1).getTop();
			}
			if (headerTop <= this.halfHeaderHeight) {
				this.bitmapPaint.setAlpha(scrimAlphaD);
				this.scrimDrawable.setAlpha(scrimAlphaB);
			} else {
				// fraction of the header still hidden, 0 once it is fully shown
				float f = Math.max(0.0F, Math.min(1.0F, ((float) headerTop - halfHeaderHeight) / halfHeaderHeight));
				float remaining = 1.0F - f;
				// For example, with halfHeaderHeight 299, headerTop 448, C = 0 and D = 255: f =
				// 149/299 ≈ 0.498, remaining ≈ 0.502, and the alpha is 127.
				int alphaScrimBitmap = (int) ((scrimAlphaD - scrimAlphaC) * remaining) + scrimAlphaC;
				int alphaScrimDrawable = (int) ((scrimAlphaB - scrimAlphaA) * remaining) + scrimAlphaA;
				// Interpolated between the shown and scrolled-away alphas.
				bitmapPaint.setAlpha(alphaScrimBitmap);
				scrimDrawable.setAlpha(alphaScrimDrawable);
			}
		}
		// The clip also covers the rows drawn by super below, so nothing is painted above
		// headerTop.
		canvas.clipRect(0, headerTop, this.getMeasuredWidth(), this.getMeasuredHeight());
		// The bitmap is skipped while it is not loaded or is fully transparent.
		if (scrimBitmap != null && bitmapPaint.getAlpha() > 0)
			canvas.drawBitmap(scrimBitmap, bitmapBounds, viewBounds, bitmapPaint);
		scrimDrawable.setBounds(0, headerTop, this.getMeasuredWidth(), this.getMeasuredHeight());
		scrimDrawable.draw(canvas);
		super.dispatchDraw(canvas);
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
		// The whole bitmap is the source rectangle, stretched to viewBounds.
		this.scrimBitmap = bitmap;
		this.bitmapBounds.top = 0;
		this.bitmapBounds.left = 0;
		this.bitmapBounds.bottom = bitmap.getHeight();
		this.bitmapBounds.right = bitmap.getWidth();
		this.invalidate();
	}

	@Override
	public void onBitmapFailed(Drawable errorDrawable) {
		// After a failed load, only the scrim is drawn.
		scrimBitmap = null;
		invalidate();
	}

	@Override
	public void onPrepareLoad(Drawable placeHolderDrawable) { }
}
