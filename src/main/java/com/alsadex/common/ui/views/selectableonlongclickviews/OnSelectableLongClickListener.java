/*
 * Callback invoked with the SelectableLongTouchEditText that received a selectable long click.
 */
package com.alsadex.common.ui.views.selectableonlongclickviews;

public interface OnSelectableLongClickListener {

    void onSelectableLongClick(SelectableLongTouchEditText view);
}
