/*
 * Lays out child chips left to right and wraps to a new row when the next chip would pass the
 * right padding or the previous child asked for a new line. onMeasure works out each child's
 * position and stores it in that child's LayoutParams. onLayout only places children at those
 * stored points, so layout relies on a measure pass having run first. The add methods inflate a
 * chip layout, fill it and attach it.
 */
package com.alsadex.common.ui.views.tags;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.goomeo.R;
import com.alsadex.models.MvLnsAnnotationNote;
import com.alsadex.models.MvLnsWrittenNote;

/**
 * A ViewGroup for adding Tag views
 * 
 */
public class TagViewContainer extends ViewGroup  {

	public interface OnTagClickListener {
        void onTagClick(View v);
    }

	private int horizontalSpacing;
	private int verticalSpacing;
	private LayoutInflater inflater;

	public TagViewContainer(Context context) {
		super(context);
		setupView(context);
	}

	public TagViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupView(context);
	}

	public TagViewContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupView(context);
	}

	private void setupView(Context context) {
		// Spacings are raw pixel values. horizontalSpacing applies only to children whose params
		// give a negative spacing, while verticalSpacing separates every row.
		horizontalSpacing = 4;
		verticalSpacing = 4;
		inflater = LayoutInflater.from(context);
	}

	/**
     * Adds a tag view for the specified tag text
     * @param id tag text, label optionally followed by "##" id and "##" type
     * @param l tag click listener
     */
    public void addTag(String tagText, OnTagClickListener l) {
        // Inflating against this container without attaching lets it build the chip's params from
        // XML through generateLayoutParams, which gives spacing 4. The layout's root must be a
        // TagView for the cast to succeed.
        TagView tagView = (TagView)inflater.inflate(R.layout.widget_chip, TagViewContainer.this, false);
        tagView.setTagText(tagText);
        tagView.setOnTagClickListener(l);
        addView(tagView);
    }

    public AnnotationNoteTagView addAnnotationNote(MvLnsAnnotationNote annotationNote, OnTagClickListener l) {
        AnnotationNoteTagView tagView = (AnnotationNoteTagView)inflater.inflate(R.layout.widget_annotationtagview, TagViewContainer.this, false);
        tagView.setAnnotationNote(annotationNote);
        tagView.setOnTagClickListener(l);
        addView(tagView);
        return  tagView;
    }

    public WrittenNoteTagView addWrittenNote(MvLnsWrittenNote writtenNote, OnTagClickListener l) {
        WrittenNoteTagView tagView = (WrittenNoteTagView)inflater.inflate(R.layout.widget_writtennotetagview, TagViewContainer.this, false);
        tagView.setWrittenNote(writtenNote);
        tagView.setOnTagClickListener(l);
        addView(tagView);
        return  tagView;
    }

    /**
     * Clears all existing tags
     */
    public void clearTags() {
        removeAllViews();
    }

    @Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Right padding is taken off the available width here, while left padding enters through
        // rowWidth's starting value.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec)-getPaddingRight();
        MeasureSpec.getMode(widthMeasureSpec);

        int vertPadding = getPaddingTop();
        int width = 0;
        int height = vertPadding;
        int rowWidth = getPaddingLeft();
        int rowHeight = 0;
        int horizontalSpacing = 0;
        int verticalSpacing = this.verticalSpacing;
        boolean requestedNewLine = false;

        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);

            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            LayoutParams lp = (LayoutParams)child.getLayoutParams();
            horizontalSpacing = (lp.spacing >= 0) ? lp.spacing : this.horizontalSpacing;

            // Wrap to a new row if the previous child requested it or this child does not fit
            if (requestedNewLine || (rowWidth + child.getMeasuredWidth() > widthSize)) {
                height += rowHeight + verticalSpacing;
                width = Math.max(width,  rowWidth-horizontalSpacing);
                rowWidth = getPaddingLeft();
                rowHeight = 0;
            }

            // Update the layout params and the row
            lp.x = rowWidth;
            lp.y = height;
            rowWidth += child.getMeasuredWidth()+horizontalSpacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());

            // The flag is read on the next iteration, so it forces a wrap before the following
            // child, not before this one.
            requestedNewLine = ((LayoutParams)child.getLayoutParams()).newLine;
        }

        // Closes the last row. Subtracting the spacing drops the gap after the row's final child.
        width = Math.max(width, rowWidth-horizontalSpacing);
        width += getPaddingRight();
        height += rowHeight + getPaddingBottom();

        // resolveSize keeps the content size within an AT_MOST limit and uses the given size under
        // EXACTLY.
        final int measuredWidth = resolveSize(width, widthMeasureSpec);
        final int measuredHeight = resolveSize(height, heightMeasureSpec);
        setMeasuredDimension(measuredWidth,measuredHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i<count; i++) {
            View child = getChildAt(i);
            final LayoutParams lp = (LayoutParams)child.getLayoutParams();
            // Positions come from the last onMeasure pass, so changed and the given bounds are not
            // used.
            child.layout(lp.x, lp.y, lp.x + child.getMeasuredWidth(), lp.y + child.getMeasuredHeight());
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return createDefaultLayoutParams();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Params of any other type are rejected, so addView converts them through
        // generateLayoutParams(ViewGroup.LayoutParams).
        return p instanceof LayoutParams;
    }

    protected LayoutParams createDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public LayoutParams newLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return newLayoutParams(attrs);
    }

    protected LayoutParams newLayoutParams(ViewGroup.LayoutParams lp) {
        // Only width and height carry over. spacing keeps Java's default of 0, so such children
        // sit with no horizontal gap.
        return new LayoutParams(lp.width, lp.height);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return newLayoutParams(lp);
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {

        /**
         * Child position inside the container, written by onMeasure and read by onLayout.
         */
        int x;
        int y;

        public int spacing;

        public boolean newLine;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            spacing = 4;
            newLine = false;
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

}
