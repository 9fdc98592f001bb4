/*
 * Title header that inflates a fixed layout holding four text lines, an icon and an optional star
 * toggle. It fills them either one by one or from a ModuleBase record. The text block starts
 * hidden and appears as soon as any text setter runs or a non-null drawable is set, while each
 * line shows only when its text is non-empty. Whether the star shows is read from XML once, before
 * the views are built, and no method here changes it later.
 */
package com.alsadex.common.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.AppAttrs;
import com.alsadex.button.theme.ButtonTheme;
import com.alsadex.data.ModuleBase;
import com.alsadex.goomeo.R;
import com.alsadex.libs.flipimageview.FlipImageView;

public class TitleBlock extends LinearLayout {

	private TextView titleText1;
	private TextView titleText2;
	private TextView titleText3;
	private TextView titleText4;
	
	private ImageView iconView;
	
	private FlipImageView starView;
	private boolean showStar;
	
	private LinearLayout textBlock;
	private LayoutInflater inflater;
	
	
	public TitleBlock(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		TypedArray values = getContext().obtainStyledAttributes(attrs,
				AppAttrs.StyleableIds.TitleBlock);
		// Must be read before initViews, which uses it to show or hide the star; index 0 of the
		// TitleBlock styleable defaults to false when absent.
		showStar = values.getBoolean(0, false);
		
		initViews(context);
	}

	public TitleBlock(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray values = getContext().obtainStyledAttributes(attrs,
				AppAttrs.StyleableIds.TitleBlock);
		showStar = values.getBoolean(0, false);
		
		initViews(context);
	}

	public TitleBlock(Context context) {
		this(context, null);
	}
	
	private void initViews(Context context)
	{

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the layout's root takes default layout parameters from
		// addView below instead of its XML ones.
		ViewGroup v = (ViewGroup)inflater.inflate(R.layout.widget_titleblock, null);
		textBlock = (LinearLayout)v.findViewById(R.id.textBlockView);
		addView(v);
		
		
		titleText1 = (TextView)textBlock.findViewById(R.id.textView_widget_insert1);
		titleText2 = (TextView)textBlock.findViewById(R.id.textView_widget_insert2);
		titleText3 = (TextView)textBlock.findViewById(R.id.textView_widget_insert3);
		titleText4 = (TextView)textBlock.findViewById(R.id.textView_widget_insert4);
		
		iconView = (ImageView)textBlock.findViewById(R.id.imageView_widget_insert);
		starView = (FlipImageView)textBlock.findViewById(R.id.checkBox_star);
		starView.setVisibility((showStar) ? View.VISIBLE : View.GONE);
		
		textBlock.setVisibility(View.GONE);
		// LayoutParams here is LinearLayout's own, making the text block fill the width and wrap
		// its height.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    	textBlock.setLayoutParams(params);
	}

	/**
	 * Null or empty text hides this line but still reveals the whole text block; the other three
	 * setters behave the same.
	 */
	public void setTextView1(String text) {
		titleText1.setText(text);
		if (text != null && text.length() > 0)
			titleText1.setVisibility(View.VISIBLE);
		else
			titleText1.setVisibility(View.GONE);
		textBlock.setVisibility(View.VISIBLE);
	}

	public void setTextView2(String text) {
		titleText2.setText(text);
		if (text != null && text.length() > 0)
			titleText2.setVisibility(View.VISIBLE);
		else
			titleText2.setVisibility(View.GONE);
		textBlock.setVisibility(View.VISIBLE);
	}

	public void setTextView3(String text) {
		titleText3.setText(text);
		if (text != null && text.length() > 0)
			titleText3.setVisibility(View.VISIBLE);
		else
			titleText3.setVisibility(View.GONE);
		textBlock.setVisibility(View.VISIBLE);
	}
	
	public void setTextView4(String text) {
		titleText4.setText(text);
		if (text != null && text.length() > 0)
			titleText4.setVisibility(View.VISIBLE);
		else
			titleText4.setVisibility(View.GONE);
		textBlock.setVisibility(View.VISIBLE);
	}
	
	/**
	 * A null drawable hides only the icon and leaves the text block's visibility as it was.
	 */
	public void setDrawable(Drawable drawable) {
		if (drawable != null) {
			iconView.setImageDrawable(drawable);
			iconView.setVisibility(View.VISIBLE);
			textBlock.setVisibility(View.VISIBLE);
		}
		else 
			iconView.setVisibility(View.GONE);
	}
	
	/**
	 * Hands the icon view to the record's setDefaultImage. It then maps secondary id, extra param,
	 * tertiary id and extra filter to lines one to four, which also reveals the text block.
	 */
	public void setData(ModuleBase data) {
		
		data.setDefaultImage(iconView);
		
		setTextView1(data.getSecondaryId());
		setTextView2(data.getExtraParam());
		setTextView3(data.getTertiaryId());
		setTextView4(data.getExtraFilter());
	}
	
	/**
	 * The theme's title colour goes to all four lines and tints the star; its background colour
	 * goes to the text block.
	 */
	public void setDesign(ButtonTheme theme) {
		int color = theme.getTitleColor();
		titleText1.setTextColor(color);
		titleText2.setTextColor(color);
		titleText3.setTextColor(color);
		titleText4.setTextColor(color);
		
		textBlock.setBackgroundColor(theme.getBgColor());
		starView.setColorFilter(color);
	}

	public void setStarChecked(boolean checked) {
		starView.setFlipped(checked, false);
	}
}
