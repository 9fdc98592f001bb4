/*
 * A route endpoint marker that inflates its pin layout into a horizontal LinearLayout. It shows
 * the start icon for pinType 0 and the end icon for any other value, matching the layer 6/7 choice
 * in MapOverlayController.addRoutingPin.
 */
package com.alsadex.modules.maphdm.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alsadex.goomeo.R;

public class RoutingPin extends LinearLayout {

	protected int layoutId = R.layout.hdm_custom_pin;
	protected int startIconRes = R.drawable.hdm_content_card_icon_routing_start;
	protected int endIconRes = R.drawable.hdm_content_card_icon_routing_end;

	public ImageView pinIcon;

	public RoutingPin(Context context) {
		super(context);
		initView();
	}

	public RoutingPin(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public RoutingPin(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView(){
		setOrientation(HORIZONTAL);
		inflate(getContext(), layoutId, this);
		pinIcon = (ImageView) findViewById(R.id.pin_icon);
	}

	/**
	 * Needs initView to have run, since it writes to pinIcon; calling it again simply swaps the
	 * icon.
	 */
	public void setRoutingPin(int pinType){
		if(pinType == 0){
			pinIcon.setImageResource(startIconRes);
		}else{
			pinIcon.setImageResource(endIconRes);
		}
	}
}
