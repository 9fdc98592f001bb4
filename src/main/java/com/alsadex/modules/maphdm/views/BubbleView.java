/*
 * A map bubble that inflates its layout into itself and passes its attached item to a listener
 * when tapped; a tap does nothing until both item and listener are set.
 */
package com.alsadex.modules.maphdm.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alsadex.goomeo.R;
import com.alsadex.modules.maphdm.map.database.model.GeoPolygon;

public class BubbleView extends RelativeLayout {

	/**
	 * Field initializers run after the superclass constructor but before initView, so this value
	 * is used; a subclass's own initializer runs too late to change the inflated layout.
	 */
	protected int layoutId = R.layout.hdm_item_bubble_view;

	private GeoPolygon item;

	private BubbleClickListener clickListener;

	public ImageView icon;

	public BubbleView(Context context) {
		super(context);
		initView();
	}

	public BubbleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public BubbleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		inflate(getContext(), layoutId, this);
		icon = (ImageView) findViewById(R.id.imageViewFavIcon);

		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (item != null && clickListener != null) {
					clickListener.onBubbleClick(item);
				}
			}
		});
	}

	public void setItem(GeoPolygon item) {
		this.item = item;
	}

	public void setBubbleClickListener(BubbleClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public interface BubbleClickListener {
		void onBubbleClick(GeoPolygon geoPolygon);
	}
}
