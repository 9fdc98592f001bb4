/*
 * Turns an EditText into a read-only text view whose long press places a selection at the press
 * point. Every touch first goes to a GestureDetector. The ACTION_DOWN coordinates are saved before
 * that, so when the detector later reports a long press, TextSelectionHelper selects at those
 * saved coordinates and the optional listener is then notified.
 */
package com.alsadex.common.ui.views.selectableonlongclickviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Non-editable EditText handling long press itself: a long press starts text
 * selection at the touched position and notifies the listener.
 */
public class SelectableLongTouchEditText extends EditText {

    private TextSelectionHelper selectionHelper;
    /**
     * Coordinates of the most recent ACTION_DOWN in view pixels, read by the long-press callback.
     */
    private int            lastTouchX;
    private int		       lastTouchY;
    private OnSelectableLongClickListener selectableLongClickListener;

    private GestureDetector.SimpleOnGestureListener gestureListener;
    private GestureDetector gestureDetector;

    public SelectableLongTouchEditText(Context context) {
        super(context);
        initView();
    }

    public SelectableLongTouchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SelectableLongTouchEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public void setOnSelectableLongClickListener(OnSelectableLongClickListener l) {
        this.selectableLongClickListener = l;
    }

    private void initView() {
        selectionHelper = new TextSelectionHelper(this);
        gestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                selectAtLastTouch();
                if (selectableLongClickListener != null) {
                    selectableLongClickListener.onSelectableLongClick(SelectableLongTouchEditText.this);
                }
            }
        };
        gestureDetector = new GestureDetector(getContext(), gestureListener);
    }

    private void selectAtLastTouch() {
        selectionHelper.selectAt(lastTouchX, lastTouchY);
    }

    @Override
    public boolean onCheckIsTextEditor() {
        // Reporting false keeps the view from being treated as a text editor, so no soft keyboard
        // input connection is set up for it.
        return false;
    }

    @Override
    public boolean checkInputConnectionProxy(View view) {
        return false;
    }

    @Override
    public boolean showContextMenu() {
        // Suppresses the view's context menu by returning false without showing one.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The coordinates are stored before the detector sees the event, so a long press reported
        // later reads this press's position.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastTouchX = (int) event.getX();
            lastTouchY = (int) event.getY();
        }
        // When the detector reports the event as handled, EditText's own touch handling is skipped
        // for that event.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
