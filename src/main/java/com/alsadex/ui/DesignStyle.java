/*
 * Computes every color and font path the design resolver serves, in the constructor, from three
 * optional models. Each apply step returns early on null and leaves its fields at Java defaults: 0
 * for colors and null for fonts. Colors are parsed with ColorUtils.parseOpaqueColor and a
 * per-field fallback. The accent colors are derived from the two header colors. After
 * construction, only getters read the fields.
 */
package com.alsadex.ui;

import android.graphics.Color;
import android.text.TextUtils;

import com.alsadex.models.AuthDesignProfile;
import com.alsadex.models.Design;
import com.alsadex.models.MenuTemplate;
import com.alsadex.utils.ColorUtils;

public class DesignStyle
{
	private int designHeaderBackgroundColor;
	private int headerTextColor;
	private int menuTextColor;
	private String defaultFont;
	private String headerFont;
	private int accentColor;
	private int accent2Color;
	private int accentAlphaColor;
	private int actionBarDarkColor;
	private int evenListColor;
	private int oddListColor;
	private int selectedListColor;
	private int highlightListColor;
	private String sectionFont;

	private int menuBackgroundColor;
	private int menuSelectedColor;
	private int menuLayerColor;
	/**
	 * Result of ColorUtils.isDarker(header text, header background). It decides which header color
	 * becomes the accent.
	 */
	private boolean headerTextIsPrimary;
	private String menuFont;

	private int textContentColor;
	private int backgroundContentColor;
	private int buttonContentColor;
	private int textButtonContentColor;
	private int iconButtonContentColor;
	private int textUnselectedTabColor;
	private int myVisitBackgroundColor;
	private int profileHeaderBackgroundColor;
	private int textHeaderColor;
	private int buttonHeaderColor;
	private int textButtonHeaderColor;
	private int lockedButtonHeaderColor;
	private int iconLockedButtonHeaderColor;
	private int textMyVisitColor;
	private int buttonMyVisitColor;
	private int textButtonMyVisitColor;
	private int inputFormColor;
	private int placeholderInputFormColor;
	private int textInputFormColor;
	private int textSectionColor;


	private int buttonFormColor;
	private int textButtonFormColor;

	/**
	 * The three steps set disjoint fields, so their order does not matter. Fonts are set only
	 * inside applyDesign, so a null Design leaves all four font paths null.
	 */
	public DesignStyle(Design design, MenuTemplate menuTemplate, AuthDesignProfile designProfile)
	{
		applyDesign(design);
		applyMenuTemplate(menuTemplate);
		applyProfile(designProfile);
	}

	private void applyMenuTemplate(MenuTemplate menuTemplate) {
		if (menuTemplate == null) return;
		menuBackgroundColor = ColorUtils.parseOpaqueColor(menuTemplate.getBgColor(), 0x000000);
		menuTextColor = ColorUtils.parseOpaqueColor(menuTemplate.getTextColor(), 0x000000);
		// Selected and layer colors come already parsed from the menu template model.
		menuSelectedColor = menuTemplate.getParsedSelectedColor();
		menuLayerColor = menuTemplate.getParsedLayerColor();
	}

	private void applyDesign(Design design) {
		if (design == null) return;
		designHeaderBackgroundColor = ColorUtils.parseOpaqueColor(design.getHbgColor(), Color.BLACK);
		headerTextColor = ColorUtils.parseOpaqueColor(design.getHtxtColor(), Color.WHITE);
		headerTextIsPrimary = ColorUtils.isDarker(headerTextColor, designHeaderBackgroundColor);

		// The two accents are always the two header colors, one each. The flag only decides which
		// one is accent and which is accent2.
		accentColor = headerTextIsPrimary ? headerTextColor : designHeaderBackgroundColor;
		accent2Color = headerTextIsPrimary ? designHeaderBackgroundColor : headerTextColor;
		// & binds before |, so this keeps the RGB bits of accentColor and sets the alpha to 0x77.
		// For example, 0xFF3366CC becomes 0x003366CC, then 0x773366CC.
		accentAlphaColor = 0x77000000 | 0xffffff & accentColor;

		evenListColor = ColorUtils.parseOpaqueColor(design.getCevenColor(), 0x000000);
		oddListColor = ColorUtils.parseOpaqueColor(design.getCoddColor(), 0x000000);
		highlightListColor = ColorUtils.parseOpaqueColor(design.getChColor(), 0x000000);
		selectedListColor = ColorUtils.parseOpaqueColor(design.getCselColor(), 0x000000);
		// Derived from the header background, so it follows that color when the design changes.
		actionBarDarkColor = ColorUtils.darken(designHeaderBackgroundColor);
		actionBarDarkColor = ColorUtils.darken(designHeaderBackgroundColor);
		applyFonts(design);
	}

	private void applyProfile(AuthDesignProfile designProfile) {
		if (designProfile == null) return;
		// Each profile color has its own fallback, used when parseOpaqueColor cannot use the
		// stored value.
		backgroundContentColor= ColorUtils.parseOpaqueColor(designProfile.getBackgroundContent(), Color.GRAY);
		textContentColor=ColorUtils.parseOpaqueColor(designProfile.getTextContent(),Color.BLACK);
		buttonContentColor=ColorUtils.parseOpaqueColor(designProfile.getButtonContent(),Color.GRAY);
		textButtonContentColor=ColorUtils.parseOpaqueColor(designProfile.getTextButtonContent(),Color.BLACK);
		iconButtonContentColor=ColorUtils.parseOpaqueColor(designProfile.getIconButtonContent(),Color.BLACK);
		textUnselectedTabColor=ColorUtils.parseOpaqueColor(designProfile.getTextUnselectedTab(),Color.GRAY);
		profileHeaderBackgroundColor=ColorUtils.parseOpaqueColor(designProfile.getBackgroundHeader(), 0x000000);
		textHeaderColor=ColorUtils.parseOpaqueColor(designProfile.getTextHeader(),Color.BLACK);
		buttonHeaderColor=ColorUtils.parseOpaqueColor(designProfile.getButtonHeader(),Color.GRAY);
		textButtonHeaderColor=ColorUtils.parseOpaqueColor(designProfile.getTextButtonHeader(),Color.BLACK);
		lockedButtonHeaderColor=ColorUtils.parseOpaqueColor(designProfile.getLockedButtonHeader(),Color.RED);
		iconLockedButtonHeaderColor=ColorUtils.parseOpaqueColor(designProfile.getIconLockedButtonHeader(),Color.RED);
		myVisitBackgroundColor=ColorUtils.parseOpaqueColor(designProfile.getMyVisitBackground(), 0x000000);
		textMyVisitColor=ColorUtils.parseOpaqueColor(designProfile.getTextMyVisit(),Color.BLACK);
		buttonMyVisitColor=ColorUtils.parseOpaqueColor(designProfile.getButtonMyVisit(),Color.GRAY);
		textButtonMyVisitColor=ColorUtils.parseOpaqueColor(designProfile.getTextButtonMyVisit(),Color.BLACK);
		buttonFormColor=ColorUtils.parseOpaqueColor(designProfile.getButtonForm(),Color.GRAY);
		textButtonFormColor=ColorUtils.parseOpaqueColor(designProfile.getTextButtonForm(),Color.BLACK);
		inputFormColor=ColorUtils.parseOpaqueColor(designProfile.getInputForm(), 0x000000);
		placeholderInputFormColor=ColorUtils.parseOpaqueColor(designProfile.getPlaceholderInputForm(),Color.BLACK);
		textInputFormColor=ColorUtils.parseOpaqueColor(designProfile.getTextInputForm(),Color.BLACK);
		textSectionColor=ColorUtils.parseOpaqueColor(designProfile.getTextSection(),Color.BLACK);

	}

	private void applyFonts(Design design) {
		// Lowercasing happens only for non-empty names. A null or empty name passes through, and
		// toFontPath turns it into null.
		defaultFont = toFontPath(!TextUtils.isEmpty(design.getDefaultFont()) ? design.getDefaultFont().toLowerCase() : design.getDefaultFont());
		headerFont = toFontPath(!TextUtils.isEmpty(design.getHeaderFont()) ? design.getHeaderFont().toLowerCase() : design.getHeaderFont());
		menuFont = toFontPath(!TextUtils.isEmpty(design.getMenuFont()) ? design.getMenuFont().toLowerCase() : design.getMenuFont());
		sectionFont = toFontPath(!TextUtils.isEmpty(design.getSectionFont()) ? design.getSectionFont().toLowerCase() : design.getSectionFont());
	}

	/**
	 * For example, "Roboto" arrives as "roboto" and becomes "fonts/roboto.ttf". "Lato.TTF" arrives
	 * lowercased as "lato.ttf" and gets no second suffix, giving "fonts/lato.ttf".
	 */
	private static String toFontPath(String font)
	{
		if (TextUtils.isEmpty(font)) {
			return null;
		}
		StringBuilder builder = new StringBuilder("fonts/");
		builder.append(font);
		if (!font.endsWith(".ttf")) {
			builder.append(".ttf");
		}
		return builder.toString();
	}

	/**
	 * Header, accent, list and font getters return 0 or null when no Design was given.
	 */
	public int getDesignHeaderBackgroundColor() {
		return designHeaderBackgroundColor;
	}

	public int getHeaderTextColor() {
		return headerTextColor;
	}

	public int getAccentColor() {
		return accentColor;
	}

	public int getAccent2Color() {
		return accent2Color;
	}

	public int getAccentAlphaColor() {
		return accentAlphaColor;
	}

	public int getActionBarDarkColor() {
		return actionBarDarkColor;
	}

	public String getHeaderFont() {
		return headerFont;
	}

	public String getDefaultFont() {
		return defaultFont;
	}
	
	public String getSectionFont()
	{
		return sectionFont;
	}
	
	public String getMenuFont() {
		return menuFont;
	}

	public int getEvenListColor()
	{
		return evenListColor;
	}
	
	public int getOddListColor()
	{
		return oddListColor;
	}
	
	public int getHighlightListColor() {
		return highlightListColor;
	}

	/**
	 * Menu getters return 0 when no MenuTemplate was given.
	 */
	public int getMenuBackgroundColor() {
		return menuBackgroundColor;
	}

	public int getMenuTextColor() {
		return menuTextColor;
	}

	public int getMenuSelectedColor() {
		return menuSelectedColor;
	}

	public int getMenuLayerColor() {
		return menuLayerColor;
	}

	public int getSelectedListColor()
	{
		return selectedListColor;
	}

	/**
	 * Profile getters return 0 when no AuthDesignProfile was given.
	 */
	public int getBackgroundContentColor() {
		return backgroundContentColor;
	}

	public int getProfileHeaderBackgroundColor() {
		return profileHeaderBackgroundColor;
	}

	public int getButtonContentColor() {
		return buttonContentColor;
	}

	public int getButtonFormColor() {
		return buttonFormColor;
	}

	public int getButtonHeaderColor() {
		return buttonHeaderColor;
	}

	public int getButtonMyVisitColor() {
		return buttonMyVisitColor;
	}

	public int getIconButtonContentColor() {
		return iconButtonContentColor;
	}

	public int getIconLockedButtonHeaderColor() {
		return iconLockedButtonHeaderColor;
	}

	public int getInputFormColor() {
		return inputFormColor;
	}

	public int getLockedButtonHeaderColor() {
		return lockedButtonHeaderColor;
	}

	public int getMyVisitBackgroundColor() {
		return myVisitBackgroundColor;
	}

	public int getPlaceholderInputFormColor() {
		return placeholderInputFormColor;
	}

	public int getTextButtonContentColor() {
		return textButtonContentColor;
	}

	public int getTextButtonFormColor() {
		return textButtonFormColor;
	}

	public int getTextButtonHeaderColor() {
		return textButtonHeaderColor;
	}

	public int getTextButtonMyVisitColor() {
		return textButtonMyVisitColor;
	}

	public int getTextContentColor() {
		return textContentColor;
	}

	public int getTextHeaderColor() {
		return textHeaderColor;
	}

	public int getTextInputFormColor() {
		return textInputFormColor;
	}

	public int getTextMyVisitColor() {
		return textMyVisitColor;
	}

}
