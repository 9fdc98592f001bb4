package com.alsadex.common.orientation;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Caches the last reported angle so callers can poll it; it stays 0 until the first event after
 * enable().
 */
public class OrientationListener extends OrientationEventListener {

	private int orientation;

	public OrientationListener(Context context) {
		super(context);
	}
	
	/**
	 * Gets the current orientation in degrees
	 * @return the orientation in degrees
	 */
	public int getOrientation() {
		return orientation;
	}

	@Override
	public void onOrientationChanged(int orientation) {
		// The value can be ORIENTATION_UNKNOWN (-1) when the device is flat.
		this.orientation = orientation;
	}

}
