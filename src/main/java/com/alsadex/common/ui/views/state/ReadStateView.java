/*
 * Declares one setter through which callers pass an item's read flag.
 */
package com.alsadex.common.ui.views.state;

/**
 * A view that shows whether its item has been read.
 */
public interface ReadStateView {

    void setRead(boolean read);
}
