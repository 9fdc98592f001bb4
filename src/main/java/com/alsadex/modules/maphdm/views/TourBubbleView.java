/*
 * A numbered tour stop marker that inflates its layout into itself and shows a title in the
 * position text. When tapped, it reports its item to a TourClickListener, but only once both item
 * and listener are set.
 */
package com.alsadex.modules.maphdm.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsadex.goomeo.R;
import com.alsadex.modules.maphdm.map.database.model.GeoPolygon;

public class TourBubbleView extends RelativeLayout {

	/**
	 * initView reads this during construction, after this class's field initializers but before
	 * any subclass's, so a subclass initializer cannot change it.
	 */
	protected int layoutId = R.layout.hdm_item_tour_bubble_view;

	private GeoPolygon item;

	private TourClickListener clickListener;

	public FrameLayout positionContainer;
	public TextView positionText;
	public View background;


	public TourBubbleView(Context context) {
		super(context);
		initView();
	}

	public TourBubbleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public TourBubbleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	/**
	 * Sets the title only after inflation, because positionText is null until initView runs.
	 */
	public TourBubbleView(Context context, String title) {
		super(context);
		initView();
		setTitleText(title);
	}

	private void initView(){
		inflate(getContext(), layoutId, this);
		background = findViewById(R.id.viewBackground);
		positionContainer = (FrameLayout) findViewById(R.id.frameLayoutTourPosition);
		positionText = (TextView) findViewById(R.id.textViewTourPosition);

		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (item != null && clickListener != null) {
					clickListener.onTourClick(item);
				}
			}
		});
	}

	public void setTitleText(String title){
		positionText.setText(title);
	}

	public void setItem(GeoPolygon item){
		this.item = item;
	}

	/**
	 * Despite its name, this takes a TourClickListener, not a BubbleClickListener.
	 */
	public void setBubbleClickListener(TourClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public interface TourClickListener {
		void onTourClick(GeoPolygon geoPolygon);
	}
}
