/*
 * Immutable pair of counts. getUnreadMark and getColor return the unread count, while getTextColor
 * and getOutlineColor return the pending count; all four are counts, not colour values.
 */
package com.alsadex.loaders;

/**
 * Notification counts of one event, as shown by the badges of the top bar, the home bar and the
 * profile menu.
 */
public class ColorScheme {

    private final int unreadCount;
    private final int pendingCount;

    public ColorScheme(int unreadCount, int pendingCount) {
        this.unreadCount = unreadCount;
        this.pendingCount = pendingCount;
    }

    /** Notifications not read yet. */
    public int getUnreadCount() {
        return unreadCount;
    }

    /** Notifications not even seen yet. */
    public int getPendingCount() {
        return pendingCount;
    }

    public int getUnreadMark() {
        return unreadCount;
    }

    public int getColor() {
        return unreadCount;
    }

    public int getTextColor() {
        return pendingCount;
    }

    public int getOutlineColor() {
        return pendingCount;
    }
}
