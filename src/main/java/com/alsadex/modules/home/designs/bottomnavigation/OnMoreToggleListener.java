/*
 * Callback told whether the more menu is now open or closed.
 */
package com.alsadex.modules.home.designs.bottomnavigation;

public interface OnMoreToggleListener {
	
	void onToggle(boolean opened);
}
