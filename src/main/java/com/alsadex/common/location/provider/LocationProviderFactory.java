/*
 * Chooses a location provider implementation from a type string. A static map is built once when
 * the class loads and then wrapped as unmodifiable; it keys GPS, INSITEO and POLESTAR to small
 * factories. create looks the type up and lets the matching factory construct the provider.
 */
package com.alsadex.common.location.provider;

import android.content.Context;

import com.alsadex.modules.map.viewer.MapConfig;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class LocationProviderFactory {

	interface ProviderFactory {
		LocationProvider create(Context context, LocationProvider.LocationListener listener, MapConfig map);
	}

	private static final Map<String, ProviderFactory> PROVIDERS;

	static {
		// The anonymous HashMap subclass runs these puts in its instance initializer, before the
		// wrap below.
		Map<String, ProviderFactory> map = new HashMap<String, ProviderFactory>() {
			{
				put("GPS", new ProviderFactory() {

					@Override
					public LocationProvider create(Context context, LocationProvider.LocationListener listener, MapConfig map) {
						return new GpsLocationProvider(context, listener, map);
					}
				});
				put("INSITEO", new ProviderFactory() {

					@Override
					public LocationProvider create(Context context, LocationProvider.LocationListener listener, MapConfig map) {
						return new InsiteoLocationProvider(context, listener, map);
					}
				});
				put("POLESTAR", new ProviderFactory() {

					@Override
					public LocationProvider create(Context context, LocationProvider.LocationListener listener, MapConfig map) {
						return new PolestarLocationProvider(context, listener, map);
					}
				});
			}
		};
		PROVIDERS = Collections.unmodifiableMap(map);
	}

	public static LocationProvider create(Context context, LocationProvider.LocationListener listener, String type, MapConfig map) {
		// Lookup is exact and case-sensitive, so an unknown or null type returns null instead of
		// throwing.
		ProviderFactory provider = PROVIDERS.get(type);
		if (provider == null) {
			return null;
		}
		return provider.create(context, listener, map);
	}

}
