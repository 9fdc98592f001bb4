/*
 * Full event record on top of InfoEventBase that adds Parcelable support, display helpers and the
 * AuthSettings lookups. writeToParcel and the Parcel constructor must keep the same order, field
 * by field, and the parcel carries only a subset of the stored fields. The AuthSettings methods
 * read related rows, mostly through daoSession, and turn each into JSON, returning null when
 * nothing is found. daoSession must therefore be non-null before they run.
 */
package com.alsadex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.data.ProfileModule;
import com.alsadex.entities.AuthSettings;
import com.alsadex.utils.CollectionUtils;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
public class InfoEvent extends InfoEventBase implements AuthSettings {

	public static final String ORDER_ORDER = "order";
	public static final String ORDER_RANDOM = "random";
	public static final String ORDER_RANDOM_ORDER = "randomOrder";
	/**
	 * Bit 0 of flags, which isMooBoxActivated tests.
	 */
	private static final int FLAG_MOOBOX = 1;

	/**
	 * Runtime-only state: it is neither passed to the base constructors nor written to the parcel.
	 */
	private boolean isDemo;

	public InfoEvent() {
		super();
	}

	public InfoEvent(Long id) {
		super(id);
	}

	public InfoEvent(Long id, String lang, String type, String icon, String splash, String plang, List<String> langs, String spimg, Integer sptime, String splink, Boolean spreload, String timezone, String name, Date start, Date end, String password, String distitle, String discontent, String venue, String address, String country, String city, Float lat, Float lgt, Integer flags, String splashSponsorOrder, Boolean splashSponsorReload, Boolean authRequired, String authLoginHint, String authPasswordHint, Boolean auth_v2, Long idAuthRoot, Long idTopBar, Long idBottomNav, Boolean isEventV6, Long idGDPR, String stringifiedInfoObject) {
		super(id, lang, type, icon, splash, plang, langs, spimg, sptime, splink, spreload, timezone, name, start, end, password, distitle, discontent, venue, address, country, city, lat, lgt, flags, splashSponsorOrder, splashSponsorReload,
				authRequired, authLoginHint, authPasswordHint, auth_v2, idAuthRoot, idTopBar, idBottomNav, isEventV6, idGDPR, stringifiedInfoObject);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeLong unboxes id, so id must be non-null here or a NullPointerException is thrown.
		dest.writeLong(this.id);
		dest.writeString(this.lang);
		dest.writeString(this.type);
		dest.writeString(this.icon);
		dest.writeString(this.splash);
		dest.writeString(this.spimg);
		// Null numbers are written as 0 and null Booleans as false. After a round trip, sptime,
		// lat, lgt and flags come back as 0 rather than null, and the two reload flags come back
		// as false.
		dest.writeInt(this.sptime == null ? 0 : this.sptime);
		dest.writeString(this.splink);
		dest.writeByte((byte) (Boolean.TRUE.equals(spreload) ? 1 : 0));
		dest.writeString(this.timezone);
		dest.writeString(this.name);
		dest.writeString(this.password);
		dest.writeString(this.distitle);
		dest.writeString(this.discontent);
		dest.writeString(this.venue);
		dest.writeString(this.address);
		dest.writeString(this.country);
		dest.writeString(this.city);
		dest.writeFloat(this.lat == null ? 0 : this.lat);
		dest.writeFloat(this.lgt == null ? 0 : this.lgt);
		// the event's own flags field, not the parcel flags argument
		dest.writeInt(this.flags == null ? 0 : this.flags);
		// Dates go through writeValue, which preserves null, and the constructor reads them back
		// with readValue and casts them.
		dest.writeValue(this.start);
		dest.writeValue(this.end);
		dest.writeString(this.splashSponsorOrder);
		dest.writeByte((byte) (Boolean.TRUE.equals(splashSponsorReload) ? 1 : 0));
	}

	/**
	 * Reads in exactly the order writeToParcel writes. Adding a field means inserting it at the
	 * same position in both methods.
	 */
	protected InfoEvent(Parcel in) {
		this.id = in.readLong();
		this.lang = in.readString();
		this.type = in.readString();
		this.icon = in.readString();
		this.splash = in.readString();
		this.spimg = in.readString();
		this.sptime = in.readInt();
		this.splink = in.readString();
		this.spreload = in.readByte() != 0;
		this.timezone = in.readString();
		this.name = in.readString();
		this.password = in.readString();
		this.distitle = in.readString();
		this.discontent = in.readString();
		this.venue = in.readString();
		this.address = in.readString();
		this.country = in.readString();
		this.city = in.readString();
		this.lat = in.readFloat();
		this.lgt = in.readFloat();
		this.flags = in.readInt();
		this.start = (Date) in.readValue(getClass().getClassLoader());
		this.end = (Date) in.readValue(getClass().getClassLoader());
		this.splashSponsorOrder = in.readString();
		this.splashSponsorReload = in.readByte() == 0 ? false : true;
	}

	@SuppressWarnings({ "UnusedDeclaration" })
	public static final Parcelable.Creator<InfoEvent> CREATOR = new Parcelable.Creator<InfoEvent>() {
		@Override
		public InfoEvent createFromParcel(Parcel source) {
			return new InfoEvent(source);
		}

		@Override
		public InfoEvent[] newArray(int size) {
			return new InfoEvent[size];
		}
	};

	public boolean isDemo() {
		return this.isDemo;
	}

	public void setDemo(final boolean isDemo) {
		this.isDemo = isDemo;
	}

	public String getPlacesScreen() {
		// Formats city and country: "Paris" and "France" give "Paris (France)", only "France"
		// gives "France", and with both null or empty the result is an empty string.
		String result = "";
		if (getCity() != null && getCity().length() > 0) {
			result += getCity();
		}
		if ((getCity() != null && getCity().length() > 0) && (getCountry() != null && getCountry().length() > 0)) {
			result += " (";
		}
		if (getCountry() != null && getCountry().length() > 0) {
			result += getCountry();
		}
		if ((getCity() != null && getCity().length() > 0) && (getCountry() != null && getCountry().length() > 0)) {
			result += ")";
		}
		return result;
	}

	public String getCompleteAddress() {
		// Each non-null part is followed by a space, so venue "Hall A" and address "1 Main St"
		// give "Hall A 1 Main St ". An empty venue still adds a lone space.
		String result = "";
		if (getVenue() != null) {
			result += getVenue() + " ";
		}
		if (getAddress() != null) {
			result += getAddress() + " ";
		}
		return result;
	}

	public boolean isMooBoxActivated() {
		// For flags 5, 5 & 1 is 1, so the result is true; flags 4 gives false, and null flags give
		// false.
		return this.flags != null && (this.flags & FLAG_MOOBOX) != 0;
	}

	@Override
	public JSONObject getAuthenticationJSONObject() {
		final AuthGeneral authGeneral = ProfileModule.getInstance(id).getDefaultAuthGeneral();
		return authGeneral != null ? authGeneral.toJSONObject() : null;
	}

	@Override
	public JSONObject getTopbarJSONObject() {
		// daoSession must be bound or this throws NullPointerException. unique() expects at most
		// one TopBar row and returns null when there is none.
		final TopBar topbar = daoSession.getTopBarDao().queryBuilder().unique();
		return topbar != null ? topbar.toJSONObject() : null;
	}

	@Override
	public JSONObject getTabsbarJSONObject() {
		final BottomNavigation tabsbar = daoSession.getBottomNavigationDao().queryBuilder().unique();
		return (tabsbar != null ? tabsbar.toJSONObject() : null);
	}

	@Override
	public JSONObject getGdprJSONObject() {
		final GDPR gdpr = daoSession.getGDPRDao().queryBuilder().unique();
		return (gdpr != null ? gdpr.toJSONObject() : null);
	}

	@Override
	public JSONArray getSplashsJSONArray() {
		final List<Splash> splashes = daoSession.getSplashDao().loadAll();
		// With no splash rows the method returns null rather than an empty array, so callers must
		// handle null.
		if (!CollectionUtils.isEmptyCollection(splashes)) {
			final JSONArray result = new JSONArray();
			for (final Splash splash : splashes) {
				result.put(splash.toJSONObject());
			}
			return result;
		}
		return null;
	}

}
