/*
 * Loads the single credits row from one event's database and feeds its logo, banner, colour and
 * text into the about screen. When no row exists it falls back to bundled drawables and text.
 * load() must run before populateAbout(), because load() both fills the entity and sets the
 * missing flag; until then the getters return empty strings and black.
 */
package com.alsadex.cache;

import android.graphics.Color;

import com.alsadex.Application;
import com.alsadex.data.ModuleBase;
import com.alsadex.goomeo.R;
import com.alsadex.models.Credits;
import com.alsadex.modules.about.AboutFragment;
import com.alsadex.utils.ColorUtils;

public class CreditsBanner extends ModuleBase {
	private Credits credits;
	private long eventId;
	private boolean missing;
	
	public CreditsBanner(long eventId) {
		this.eventId = eventId;
		missing = false;
	}
	@Override
	public void load() {
		// greenDAO's unique() yields null on an empty table, which the check below records as
		// missing.
		credits = Application.getInstance().getSession(eventId)
			.getCreditsDao()
			.queryBuilder()
			.unique();

		if (credits == null) {
			missing = true;
		}
	}
	public String getIcon() {
		return (credits != null) ? credits.getIcon() : "";
	}
	public String getText() {
		return (credits != null) ? credits.getText() : "";
	}
	public String getLink() {
		return (credits != null) ? credits.getLink() : "";
	}
	public String getBanner() {
		return (credits != null) ? credits.getBanner() : "";
	}
	public String getBannerLink() {
		return (credits != null) ? credits.getBannerLink() : "";
	}
	/**
	 * Black is returned both when no credits are loaded and as the parser's fallback for an
	 * unusable stored value.
	 */
	public int getBannerColor() {
		return (credits != null) ? 
			ColorUtils.parseOpaqueColor(credits.getBannerColor(), Color.BLACK) : Color.BLACK;
	}
	@Override
	public String getModuleId() {
		return null;
	}
	@Override
	public String getModuleName() {
		return getModuleKey();
	}
	
	public void populateAbout(AboutFragment aboutFragment) {
		if (missing) {
	        aboutFragment.setLogoRes(R.drawable.logo_goomeo, "http://vendor.example");
	        aboutFragment.setPoweredImageRes(R.drawable.powered_goomeo, "http://vendor.example", Color.BLACK);
	        aboutFragment.setDescriptionRes(R.string.about_content);
		} else {
	        aboutFragment.setLogo(getIcon(), getLink());
	        aboutFragment.setPoweredImage(getBanner(), getBannerLink(), getBannerColor());
	        aboutFragment.setDescription(getText());
		}
	}
	
	public static String getModuleKey() {
		return "credits";
	}
}
