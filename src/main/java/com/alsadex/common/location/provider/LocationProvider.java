/*
 * Base type for map location sources: it keeps the context, listener and map config passed to the
 * constructor, and each subclass supplies start, stop and checkEnabled. Results reach the caller
 * through the nested LocationListener, either as a LocationPoint or as an onError call.
 */
package com.alsadex.common.location.provider;

import android.content.Context;

import com.alsadex.modules.map.viewer.MapConfig;
import com.alsadex.modules.map.viewer.MapViewerFragment;

/**
 * This class is used to get the location of an user. It also lets you
 * check if the location is available
 */
public abstract class LocationProvider {

	private Context context;
	private LocationListener listener;
	private MapConfig map;

	protected LocationProvider(Context context, LocationListener listener, MapConfig map) {
		this.context = context;
		this.listener = listener;
		this.map = map;
	}

	public MapConfig getMap() {
		return this.map;
	}

	public Context getContext() {
		return this.context;
	}

	protected LocationListener getListener() {
		return this.listener;
	}

	public abstract void start();

	/**
	 * Receives the map viewer so an implementation can show its own dialogs before it answers.
	 */
	public abstract boolean checkEnabled(MapViewerFragment mapViewerFragment);

	public abstract void stop();

	public interface LocationListener {
		void onLocation(LocationPoint location);

		void onError();
	}

	/**
	 * Mutable value with public fields; accuracy holds the radius the provider computed.
	 */
	public static class LocationPoint {

		public double latitude;
		public double longitude;
		public float accuracy;

		public LocationPoint(double latitude, double longitude, float accuracy) {
			this.latitude = latitude;
			this.longitude = longitude;
			this.accuracy = accuracy;
		}

		@Override
		public String toString() {
			return "LocationPoint{" +
					"latitude=" + latitude +
					", longitude=" + longitude +
					", accuracy=" + accuracy +
					'}';
		}
	}

}
