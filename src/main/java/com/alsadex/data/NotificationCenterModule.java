/*
 * Manages the push notifications stored in one event's session, keyed by the status number on each
 * row: the list omits status 3, unread counts cover statuses 0 and 1, unseen counts only 0, and
 * markAsSeen raises lower statuses to 2. Saving inserts only notifications whose id is not stored
 * yet, while updateNotification replaces a row but carries over its stored push code.
 */
package com.alsadex.data;

import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.dao.PushNotificationDao;
import com.alsadex.models.PushNotification;
import com.alsadex.utils.CollectionUtils;

import java.util.List;

public class NotificationCenterModule extends ModuleBase {
	private long eventId;

	public NotificationCenterModule(long eventId) {
		this.eventId = eventId;
	}

	public List<PushNotification> getNotifications() {
		return Application.getInstance().getSession(eventId).getPushNotificationDao().queryBuilder()
				.where(PushNotificationDao.Properties.Status.notEq(3))
				.orderDesc(PushNotificationDao.Properties.Date)
				.list();
	}

	public boolean saveNotifications(List<PushNotification> notifications) {
		if (notifications == null) {
			return false;
		}
		try {
			PushNotificationDao dao = Application.getInstance()
					.getSession(eventId).getPushNotificationDao();

			// A null list returns false; an empty one returns true with nothing written.
			if (!CollectionUtils.isEmptyCollection(notifications)) {
				for (PushNotification pushNotification : notifications) {
					PushNotification storedNotification = dao.load(pushNotification.getId());
					// Stored ids are skipped, so a resent notification does not overwrite the
					// stored row, including its status.
					if (storedNotification == null) {
						dao.insert(pushNotification);
					}
				}
			}
		} catch (Exception e) {
			timber.log.Timber.d("Error while trying to get Push Notifications", e);
			// Rows inserted before the failure stay, since the loop runs without a transaction.
			return false;
		}
		return true;
	}

	public boolean hasUnreadNotifications() {
		// Uses the same filter as getUnreadCount but lets query errors propagate instead of
		// returning false.
		return Application.getInstance()
				.getSession(eventId)
				.getPushNotificationDao()
				.queryBuilder()
				.where(PushNotificationDao.Properties.Status.le(1))
				.count() > 0;
	}

	public int getUnseenCount() {
		long unseenCount;
		try {
			unseenCount = Application.getInstance().getSession(eventId).getPushNotificationDao().queryBuilder()
					.where(PushNotificationDao.Properties.Status.eq(0))
					.count();
		} catch (Exception e) {
			timber.log.Timber.w("Cannot retrieve unseen push notifications count", e);
			return 0;
		}
		return (int) unseenCount;
	}

	public int getUnreadCount() {
		long unreadCount;
		try {
			unreadCount = Application.getInstance().getSession(eventId).getPushNotificationDao().queryBuilder()
					.where(PushNotificationDao.Properties.Status.le(1))
					.count();

		} catch (Exception e) {
			timber.log.Timber.w("Cannot retrieve unread push notifications count", e);
			return 0;
		}
		return (int) unreadCount;
	}

	public void markAsSeen(PushNotification pushNotification) {
		// Without an id there is no row key, so nothing is written.
		if (TextUtils.isEmpty(pushNotification.getId())) {
			return;
		}
		if (pushNotification.getStatus() >= 2) {
			return; // status is already at or beyond seen
		}
		// insertOrReplace writes the whole object, so any other field changed on this instance is
		// saved too.
		pushNotification.setStatus(2);
		Application.getInstance().getSession(eventId).getPushNotificationDao().insertOrReplace(pushNotification);
	}

	public void updateNotification(PushNotification pushNotification) {
		if (TextUtils.isEmpty(pushNotification.getId())) {
			return;
		}
		PushNotificationDao pushNotificationDao = Application.getInstance().getSession(eventId).getPushNotificationDao();
		PushNotification alreadyExisting = pushNotificationDao.load(pushNotification.getId());
		// For example, an incoming copy with pushCode null replacing a row whose pushCode is "abc"
		// is stored with "abc"; a stored null lets the incoming code through.
		if (alreadyExisting != null && alreadyExisting.getPushCode() != null) { // preventing pushCode from being overwritten
			pushNotification.setPushCode(alreadyExisting.getPushCode());
		}
		pushNotificationDao.insertOrReplace(pushNotification);
	}

	public static String getModuleKey() {
		return "notifcenter";
	}

    @Override
    public String getModuleName() {
        return getModuleKey();
    }
}
