/*
 * Wraps the stored menu template with typed, defaulted accessors for rendering. Each getter reads
 * a raw field from MenuTemplateBase and substitutes a constant when the field is unset or, for
 * colors, cannot be parsed. The raw fields stay untouched, so updateNotNull, toJSONObject and
 * persistence still see the original nulls and strings.
 */
package com.alsadex.models;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.utils.ColorUtils;

import timber.log.Timber;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MenuTemplate extends MenuTemplateBase {

    public static final int DEFAULT_LAYER_COLOR = 0;
    public static final int DEFAULT_SELECTED_COLOR = 0x77333333;
    public static final float DEFAULT_BLUR_MIN = 0.f;
    public static final float DEFAULT_BLUR_MAX = 1.f;
    public static final float DEFAULT_OPACITY_MIN = 0.2f;
    public static final float DEFAULT_OPACITY_MAX = 0.35f;
    public static final String TYPE_MODERN = "modern";
    public static final String TYPE_CLASSIC = "classic";
    public static final String TYPE_DEFAULT = TYPE_MODERN; // When no type is set, consider that it is modern.

    public MenuTemplate() {
    }

    public MenuTemplate(Long id) {
        super(id);
    }

    public MenuTemplate(Long id, String type, String bgImage, String bgColor, String textColor, String selectedColor, String layerColor, Float opacityMin, Float opacityMax, Float blurMin, Float blurMax, Integer linesCount) {
        super(id, type, bgImage, bgColor, textColor, selectedColor, layerColor, opacityMin, opacityMax, blurMin, blurMax, linesCount);
    }

    public String getTemplateType() {
        // TextUtils.isEmpty is true for both null and "", so either yields "modern"; any other
        // string, even one matching neither constant, is returned as is.
        return TextUtils.isEmpty(type) ? TYPE_DEFAULT : type;
    }

    public int getParsedLayerColor() {
        // If ColorUtils.parseOpaqueColor throws IllegalArgumentException for a malformed string,
        // the failure is logged at debug level and DEFAULT_LAYER_COLOR is returned, so callers
        // always get an int.
        try {
            return ColorUtils.parseOpaqueColor(layerColor, DEFAULT_LAYER_COLOR);
        } catch (IllegalArgumentException e) {
            Timber.d(e, "Bad layer color %s", layerColor);
            return DEFAULT_LAYER_COLOR;
        }
    }

    public int getParsedSelectedColor() {
        // Same fallback as the layer color, but with DEFAULT_SELECTED_COLOR.
        try {
            return ColorUtils.parseOpaqueColor(selectedColor, DEFAULT_SELECTED_COLOR);
        } catch (IllegalArgumentException e) {
            Timber.d(e, "Bad selected color %s", selectedColor);
            return DEFAULT_SELECTED_COLOR;
        }
    }

    public float getBlurMinOrDefault() {
        // Unboxes the stored Float and uses the default only when the field is null, e.g. blurMin
        // null returns 0.f while blurMin 0.5f returns 0.5f; the three getters below follow the
        // same pattern.
        return (blurMin == null) ? DEFAULT_BLUR_MIN : blurMin;
    }

    public float getBlurMaxOrDefault() {
        return (blurMax == null) ? DEFAULT_BLUR_MAX : blurMax;
    }

    public float getOpacityMinOrDefault() {
        return (opacityMin == null) ? DEFAULT_OPACITY_MIN : opacityMin;
    }

    public float getOpacityMaxOrDefault() {
        return (opacityMax == null) ? DEFAULT_OPACITY_MAX : opacityMax;
    }
}
