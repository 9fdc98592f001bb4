/*
 * Mutable message: senders fill the public fields directly.
 */
package com.alsadex.common.events.actions;

/**
 * Asks for a page, given by its url or its html, to be shown in a dialog.
 */
public class WebViewDialogEvent {

    public CharSequence title;
    public String url;
    public String html;
}
