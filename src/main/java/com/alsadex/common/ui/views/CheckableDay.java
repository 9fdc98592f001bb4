/*
 * A checkable day cell whose background and text color follow its checked state in a theme color.
 * setDesign builds a two-level background (white, theme color) and picks the current level. Every
 * later change of checked state goes through setChecked, which refreshes the drawable state, and
 * drawableStateChanged then moves the background level and the text color to match. The two text
 * appearance spans are cached statically and shared by all instances.
 */
package com.alsadex.common.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;

import com.alsadex.common.ui.CheckableTextView;
import com.alsadex.button.theme.ButtonTheme;
import com.alsadex.goomeo.R;
import com.alsadex.utils.DeviceUtils;

import java.util.Date;

public class CheckableDay extends CheckableTextView
{

    /**
     * Shared across all instances and built lazily with the context of whichever instance asks
     * first.
     */
    private static TextAppearanceSpan dayAppearanceSpan;
    private static TextAppearanceSpan monthAppearanceSpan;

    public CheckableDay(Context context)
    {
        this(context, null);
    }

    public CheckableDay(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public CheckableDay(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    private Date date;
    /**
     * Stays 0 until setDesign runs, so before then unchecked text is given color 0.
     */
    private int designColor;

    public void setDesign(ButtonTheme design)
    {
        this.designColor = design.getPrimaryColor();

        updateTextColor();
        // Level 0 is the unchecked look and level 1 the checked look; drawableStateChanged selects
        // between them.
        LevelListDrawable background = new LevelListDrawable();
        background.addLevel(0, 0, new ColorDrawable(Color.WHITE));
        background.addLevel(1, 1, new ColorDrawable(designColor));

        //update current level
        background.setLevel(isChecked() ? 1 : 0);

        if (DeviceUtils.isIcsOrLater()) {
            // Fades between the two levels instead of switching at once.
            background.setExitFadeDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            background.setEnterFadeDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
        }

        setBackgroundDrawable(background);
    }

    public Date getDate()
    {
        return date;
    }

    @Override
    public boolean performClick()
    {
        // Toggles before the superclass handles the click, so click listeners already see the new
        // checked state.
        this.toggle();
        return super.performClick();
    }

    private void updateTextColor()
    {
        if (this.isChecked())
        {
            setTextColor(Color.WHITE);
        } else
        {
            setTextColor(designColor);
        }
    }

    @Override
    protected void drawableStateChanged()
    {
        super.drawableStateChanged();
        
        Drawable drawable = getBackground();

        // The background can be absent, for example before setDesign when none came from the
        // layout.
        if (drawable != null)
        {
            drawable.setState(getDrawableState());
            drawable.setLevel(isChecked() ? 1 : 0);
            invalidate();
        }

        updateTextColor();

    }

    @Override
    public void setChecked(boolean checked)
    {
        super.setChecked(checked);

        // Triggers drawableStateChanged, which keeps the background level and text color in step
        // with the new state.
        refreshDrawableState();
    }

    private TextAppearanceSpan getDayTextAppearanceSpan()
    {
        if (dayAppearanceSpan == null)
        {
            dayAppearanceSpan = new TextAppearanceSpan(getContext(),
                    R.style.Widget_Textview_DayPick_day);
        }

        return dayAppearanceSpan;
    }

    private TextAppearanceSpan getMonthTextAppearanceSpan()
    {
        if (monthAppearanceSpan == null)
        {
            monthAppearanceSpan = new TextAppearanceSpan(getContext(),
                    R.style.Widget_Textview_DayPick_month);
        }

        return monthAppearanceSpan;
    }
}
