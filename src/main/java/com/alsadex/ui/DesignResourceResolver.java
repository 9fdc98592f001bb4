/*
 * Maps a fixed set of app resource ids to values from a DesignStyle: colors through getColor,
 * ColorDrawables through getDrawable, and font paths through getText. Ids that are not mapped
 * throw Resources.NotFoundException, which DesignResources catches so it can fall back to the
 * normal resources. Drawables are cached per id through weak references, and later requests get
 * fresh copies. A resolver is built by create from three model objects, and any of them may be
 * null.
 */
package com.alsadex.ui;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import com.alsadex.goomeo.R;
import com.alsadex.models.AuthDesignProfile;
import com.alsadex.models.Design;
import com.alsadex.models.MenuTemplate;

import java.lang.ref.WeakReference;

/**
 * Objectif : implémenter toutes les couleurs qui utilise le design et faire des références dans certaines
 * ressources afin de dire que les couleurs viennent du design et non pas d'un autre endroit.
 *
 */
public class DesignResourceResolver
{
	private DesignStyle design;
	/**
	 * Keyed by resource id. Weak references let a drawable be collected once no view holds it. The
	 * cache belongs to this resolver, so a design reload that installs a new resolver starts with
	 * an empty cache.
	 */
	private SparseArray<WeakReference<Drawable>> drawableCache = new SparseArray<WeakReference<Drawable>>();

	public DesignResourceResolver(DesignStyle design)
	{
		this.design = design;
	}
	
	public Drawable getDrawable(int resId)
	{
		WeakReference<Drawable> ref = drawableCache.get(resId);
		if (ref != null) {
			Drawable drawable = ref.get();
			if (drawable != null) {
				// Later callers each get their own instance made from the shared constant state,
				// so bounds set by one view do not move another view's drawable.
				return drawable.getConstantState().newDrawable();
			}
		}
		Drawable drawable = null;
		switch (resId){
		case R.drawable.ge_menu_background_reference:
		// Both menu background ids resolve to the same menu template color.
		case R.drawable.ge_menu_background:
			drawable = new ColorDrawable(design.getMenuBackgroundColor());
			break;
		case R.drawable.ge_actionbar_background_dark_reference:
			drawable = new ColorDrawable(design.getActionBarDarkColor());
			break;
		case R.drawable.ge_actionbar_background_reference:
			drawable = new ColorDrawable(design.getDesignHeaderBackgroundColor());
			break;
		case R.drawable.ge_accent_color_alpha_reference:
			drawable = new ColorDrawable(design.getAccentAlphaColor());
			break;
		default:
			int color = getColor(resId);
			drawable = new ColorDrawable(color);
			break;
		}
		// The first caller gets the very object the cache points to, and only later calls get
		// copies.
		drawableCache.put(resId, new WeakReference<>(drawable));
		return drawable;
	}

	/**
	 * @throws android.content.res.Resources.NotFoundException (runtime) if resId not found
	 */
	public int getColor(int resId)
	{
        // Most design colors have a plain id and a _reference id that return the same value. The
        // accent alpha and profile colors accept only the _reference id.
        switch (resId){
            case R.color.ge_actionbar_background_dark_color_reference:
            case R.color.ge_actionbar_background_dark_color:
                return design.getActionBarDarkColor();
            case R.color.ge_actionbar_text_color_reference:
            case R.color.ge_actionbar_text_color:
                return design.getHeaderTextColor();
            case R.color.ge_actionbar_background_color_reference:
            case R.color.ge_actionbar_background_color:
                return design.getDesignHeaderBackgroundColor();
            case R.color.ge_accent_color_alpha_reference:
                return design.getAccentAlphaColor();
            case R.color.ge_accent_color_reference:
            case R.color.ge_accent_color:
                return design.getAccentColor();
            case R.color.ge_accent2_color_reference:
            case R.color.ge_accent2_color:
                return design.getAccent2Color();
            case R.color.ge_list_even_color:
            case R.color.ge_list_even_color_reference:
                return design.getEvenListColor();
            case R.color.ge_list_odd_color:
            case R.color.ge_list_odd_color_reference:
                return design.getOddListColor();
            case R.color.ge_list_selected_color:
            case R.color.ge_list_selected_color_reference:
                return design.getSelectedListColor();
            case R.color.ge_list_highlight_color:
            case R.color.ge_list_highlight_color_reference:
                return design.getHighlightListColor();
            case R.color.ge_menu_text_color:
            case R.color.ge_menu_text_color_reference:
                return design.getMenuTextColor();
            case R.color.ge_menu_layer_color:
            case R.color.ge_menu_layer_color_reference:
                return design.getMenuLayerColor();
            case R.color.ge_menu_selected_color:
            case R.color.ge_menu_selected_color_reference:
                return design.getMenuSelectedColor();
			// Profile colors are 0 when no AuthDesignProfile was loaded, because DesignStyle
			// leaves those fields unset.
			case R.color.ge_profile_background_button_content_reference:
				return design.getButtonContentColor();
			case R.color.ge_profile_background_button_header_reference:
				return design.getButtonHeaderColor();
			case R.color.ge_profile_background_content_reference:
				return design.getBackgroundContentColor();
			case R.color.ge_profile_background_header_color_reference:
				return design.getProfileHeaderBackgroundColor();
			case R.color.ge_profile_button_form_color_reference:
				return design.getButtonFormColor();
			case R.color.ge_profile_button_myvisit_background_color_reference:
				return design.getButtonMyVisitColor();
			case R.color.ge_profile_icon_button_content_reference:
				return design.getIconButtonContentColor();
			case R.color.ge_profile_input_form_color_reference:
				return design.getInputFormColor();
			case R.color.ge_profile_locked_button_background_color_reference:
				return design.getLockedButtonHeaderColor();
			case R.color.ge_profile_locked_icon_color_reference:
				return design.getIconLockedButtonHeaderColor();
			case R.color.ge_profile_myvisit_background_color_reference:
				return design.getMyVisitBackgroundColor();
			case R.color.ge_profile_text_button_content_reference:
				return design.getTextButtonContentColor();
			case R.color.ge_profile_text_button_form_color_reference:
				return design.getTextButtonFormColor();
			case R.color.ge_profile_text_button_header_reference:
				return design.getTextButtonHeaderColor();
			case R.color.ge_profile_text_button_myvisit_text_color_reference:
				return design.getTextButtonMyVisitColor();
			case R.color.ge_profile_text_content_color_reference:
				return design.getTextContentColor();
			case R.color.ge_profile_text_header_color_reference:
				return design.getTextHeaderColor();
			case R.color.ge_profile_text_input_form_color_placeholder_reference:
				return design.getPlaceholderInputFormColor();
			case R.color.ge_profile_text_input_form_color_reference:
				return design.getTextInputFormColor();
			case R.color.ge_profile_text_myvisit_color_reference:
				return design.getTextMyVisitColor();
            default:
                // The numeric id goes into the message, and callers in DesignResources use the
                // exception to fall back.
                throw new Resources.NotFoundException(String.format("Resource %d not found in goomeo design", resId));
        }
	}
	
	/**
	 * Returns font paths such as "fonts/name.ttf", or null when the design named no font or no
	 * Design was loaded. DesignResources turns null into an empty string.
	 */
	public CharSequence getText(int resId)
	{
		switch (resId){
			case R.string.ge_font_default:
				return design.getDefaultFont();
			case R.string.ge_font_header:
				return design.getHeaderFont();
			case R.string.ge_font_menu:
				return design.getMenuFont();
			case R.string.ge_font_section:
				return design.getSectionFont();
			default:
				throw new Resources.NotFoundException(String.format("Resource %d not found in goomeo design", resId));
		}
	}

	/**
	 * Null arguments are allowed. Each null part leaves its DesignStyle fields at 0 for colors and
	 * null for fonts.
	 */
	public static DesignResourceResolver create(Design design, MenuTemplate menuTemplate, AuthDesignProfile profileDesign)
	{
		return new DesignResourceResolver(new DesignStyle(design, menuTemplate, profileDesign));
	}
}
