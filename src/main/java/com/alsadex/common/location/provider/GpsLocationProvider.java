/*
 * Turns fused location fixes from Google Play services into positions on a map. The constructor
 * builds the API client, precomputes an affine projection from map coordinates to longitude and
 * latitude together with its inverse, and derives a scale from the map bounds. start connects the
 * client, onConnected requests high-accuracy updates, and each fix goes through the inverse
 * projection to the listener as a LocationPoint.
 */
package com.alsadex.common.location.provider;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.alsadex.exceptions.OptionNotAvailableException;
import com.alsadex.goomeo.R;
import com.alsadex.modules.map.viewer.MapConfig;
import com.alsadex.modules.map.viewer.MapViewerFragment;
import com.alsadex.utils.DeviceUtils;
import com.alsadex.utils.GeometryUtils;

import Jama.Matrix;
import timber.log.Timber;

public class GpsLocationProvider extends LocationProvider implements
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener, LocationListener {

	private GoogleApiClient apiClient;

	/**
	 * Homogeneous 3x3 transforms between unit map coordinates and (longitude, latitude), fixed at
	 * construction; the inverse is applied to every fix.
	 */
	private Matrix projection;
	private Matrix inverseProjection;

	private double scale;

	public GpsLocationProvider(Context context, LocationListener listener,
			MapConfig map) {
		super(context, listener, map);
		this.apiClient = new GoogleApiClient.Builder(context)
				.addApi(LocationServices.API).addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).build();
		computeProjection();
		this.scale = GeometryUtils.computeScale(getMap().north, getMap().east,
				getMap().south, getMap().west);
	}

	@Override
	public void start() {
		if (!DeviceUtils.isPlayServicesAvailable(getContext())) {
			return;
		}
		requestLocation();
	}

	private void requestLocation() {
		// The request is built once and reused on later starts. It must exist before connect
		// because onConnected passes it to the fused API.
		if (this.locationRequest == null) {
			this.locationRequest = LocationRequest.create();
			this.locationRequest
					.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
			this.locationRequest.setInterval(1000);
			this.locationRequest.setFastestInterval(500);
		}
		this.apiClient.registerConnectionCallbacks(this);
		this.apiClient.connect();
	}

	@Override
	public void stop() {
		if (this.apiClient.isConnected()) {
			this.apiClient.unregisterConnectionCallbacks(this);
		}
		this.apiClient.disconnect();
	}

	@Override
	public boolean checkEnabled(MapViewerFragment mapViewerFragment) {
		try {
			// A disabled GPS opens a dialog pointing at the system location settings, and a device
			// without the option throws and gets an error dialog; both cases return false.
			if (!DeviceUtils.isGpsEnabled()) {
				mapViewerFragment.showGpsDialog(
						Settings.ACTION_LOCATION_SOURCE_SETTINGS,
						getContext().getString(R.string.gps_request));
				return false;
			}

			return true;
		} catch (OptionNotAvailableException e) {
			mapViewerFragment.showErrorDialog(null,
					getContext().getString(R.string.gps_unavailable));
			return false;
		}
	}

	private LocationRequest locationRequest;

	@Override
	public void onConnected(Bundle connectionHint) {
		Timber.d("Connected to location manager");
		LocationServices.FusedLocationApi.requestLocationUpdates(this.apiClient,
				this.locationRequest, this);
	}

	@Override
	public void onConnectionSuspended(int cause) {}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		/*
		 * Google Play services can resolve some errors it detects.
		 * If the error has a resolution, try sending an Intent to
		 * start a Google Play services activity that can resolve
		 * error.
		 */
		if (result.hasResolution()) {
			// The context is cast to Activity, so it must be one here; the request code is read
			// from an integer resource.
			try {
				// Start an Activity that tries to resolve the error
				result.startResolutionForResult((Activity) getContext(),
						getContext().getResources().getInteger(
								R.integer.requestcode_googleplayservices));
			} catch (IntentSender.SendIntentException e) {
				// Log the error
				Timber.e(
						e,
						"Error: impossible to connect to google play service location");
			}
		} else {
			getListener().onError();
		}
	}

	/**
	 * Compute the projection from the map to the real world, and its inverse.
	 */
	private void computeProjection() {
		MapConfig map = getMap();

		double north = map.north;
		double south = map.south;
		double east = map.east;
		double west = map.west;
		double angle = map.rotation;
		// height is south minus north, so it is negative when north is the larger latitude, and
		// map y then grows southward.
		double width = east - west;
		double height = south - north;
		double centerLat = (south - north) / 2 + north;

		Matrix x = new Matrix(new double[][] { //
				{ width, 0, 0 }, { 0, height, 0 }, { 0, 0, 1 } });

		double cos = Math.cos(angle * Math.PI / 180);
		double sin = Math.sin(angle * Math.PI / 180);

		Matrix y = new Matrix(new double[][] { //
				{ cos, -sin, 0 }, { sin, cos, 0 }, { 0, 0, 1 } });

		// Longitude degrees shrink by cos(centerLat), so the rotation's cross terms are scaled by
		// it; at 60° latitude the factor is 0.5.
		double multiplierX = Math.abs(Math.cos(Math.PI * centerLat / 180));
		y.set(1, 0, y.get(1, 0) * multiplierX);
		y.set(0, 1, y.get(0, 1) / multiplierX);

		Matrix result = y.times(x);

		Matrix delta = new Matrix(new double[][] { //
				{ 1, 0, -0.5 }, { 0, 1, -0.5 }, { 0, 0, 1 } }); // Delta to get 0->1

		// y times x has a zero third column, so these sets write the translation to the map
		// center. With rotation 0, map point (0,0) becomes (−0.5,−0.5) after delta, then (west,
		// north), and (1,1) ends at (east, south).
		result.set(0, 2, west + width / 2);
		result.set(1, 2, centerLat);
		result = result.times(delta);

		this.projection = result;
		this.inverseProjection = this.projection.inverse();
	}

	@Override
	public void onLocationChanged(Location location) {
		// The fix becomes the homogeneous column (longitude, latitude, 1), so the inverse
		// projection yields unit map coordinates, x first and y second.
		Matrix o = new Matrix(new double[][] { { location.getLongitude() },
				{ location.getLatitude() }, { 1 } });
		Matrix loc = this.inverseProjection.times(o);
		float radius = location.getAccuracy() / (float) this.scale;
		LocationPoint locPoint = new LocationPoint(loc.get(0, 0),
				loc.get(1, 0), radius);
		getListener().onLocation(locPoint);
	}
}
