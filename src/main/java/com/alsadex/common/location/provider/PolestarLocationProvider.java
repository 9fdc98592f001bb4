/*
 * Registered in the factory under the POLESTAR key. It hands its constructor arguments to the base
 * class, its start and stop bodies are empty, and checkEnabled always returns false.
 */
package com.alsadex.common.location.provider;

import android.content.Context;

import com.alsadex.modules.map.viewer.MapConfig;
import com.alsadex.modules.map.viewer.MapViewerFragment;

/**
 * Location provider for the polestar locator technology.
 */
public class PolestarLocationProvider extends LocationProvider {

	public PolestarLocationProvider(Context context, LocationListener listener, MapConfig map) {
		super(context, listener, map);
	}

	@Override
	public void start() {
	}

	@Override
	public boolean checkEnabled(MapViewerFragment mapViewerFragment) {
		return false;
	}

	@Override
	public void stop() {
	}

}
