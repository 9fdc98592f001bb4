/*
 * Callback receiving the position of a selected bottom navigation item.
 */
package com.alsadex.modules.home.designs.bottomnavigation;

public interface OnItemSelectedListener {
	
	void onItemSelected(int position);
}
