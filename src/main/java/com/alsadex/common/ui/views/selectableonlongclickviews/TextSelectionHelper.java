package com.alsadex.common.ui.views.selectableonlongclickviews;

import android.widget.EditText;

import com.alsadex.utils.PlatformUtils;

/**
 * Starts text selection in an EditText at a touched position.
 */
public class TextSelectionHelper {

    private EditText editText;

    public TextSelectionHelper(EditText editText) {
        this.editText = editText;
    }

    /**
     * Does nothing when the platform has text selection disabled; otherwise it shows the cursor
     * and asks the EditText to start selecting.
     */
    public void selectAt(int x, int y) {
        if (PlatformUtils.isTextSelectionDisabled())
            return;

        editText.setCursorVisible(true);
        // Places the cursor at the touched offset, when known, so selection starts there.
        int offset = getOffsetForPoint(x, y);
        if (offset >= 0)
            editText.setSelection(offset);
        editText.onTextContextMenuItem(android.R.id.startSelectingText);
    }

    // Text offset at the given point, or -1 when there is no layout yet
    private int getOffsetForPoint(int x, int y) {

        if (editText.getLayout() == null)
            return -1;
        final int line = getLineForY(y);
        return getOffsetOnLine(line, x);

    }

    private int getLineForY(float y) {
        // Clamps y into the text area, then adds scroll, e.g. y 5 with top padding 10 becomes 0
        // before scrolling.
        y = Math.max(0, y - editText.getTotalPaddingTop());
        // The minus 1 keeps the point on the last visible pixel row instead of just past it.
        y = Math.min(editText.getHeight() - editText.getTotalPaddingBottom() - 1, y);
        y += editText.getScrollY();
        return editText.getLayout().getLineForVertical((int) y);
    }

    private int getOffsetOnLine(final int line, float x) {
        x = getHorizontalOffset(x);
        return editText.getLayout().getOffsetForHorizontal(line, x);
    }

    private int getHorizontalOffset(float x) {
        x = Math.max(0, x - editText.getTotalPaddingLeft());
        // The same clamping as for y, keeping x inside the content width before adding horizontal
        // scroll.
        x = Math.min(editText.getWidth() - editText.getTotalPaddingRight() - 1, x);
        x += editText.getScrollX();
        return (int) x;
    }
}
