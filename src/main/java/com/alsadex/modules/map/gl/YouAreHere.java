/*
 * Current-position marker whose name and principal name both come from the localized "you are
 * here" string resource; everything else is inherited.
 */
package com.alsadex.modules.map.gl;

import com.alsadex.Application;
import com.alsadex.goomeo.R;
import com.alsadex.models.Plan;

public class YouAreHere extends CurrentPositionItem {

	public YouAreHere(MapGLSurfaceView view, Plan plan) {
		super(view, plan);
	}

	@Override
	public String getPrincipalLnsName() {
		return Application.getInstance().getResources().getString(R.string.you_are_here);
	}

	@Override
	public String getName() {
		return Application.getInstance().getResources().getString(R.string.you_are_here);
	}

}
