/*
 * Builds a theme, not a cached singleton, whose title comes from the notification-center top
 * button of a chosen event rather than the current one, with a string resource as the default.
 */
package com.alsadex.button.theme;

import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.dao.HomeTopButtonDao;
import com.alsadex.goomeo.R;
import com.alsadex.models.HomeTopButton;
import com.alsadex.data.NotificationCenterModule;

public class NotificationsButtonTheme extends ButtonTheme {

    private long targetEventId;

    public NotificationsButtonTheme(long targetEventId)
    {
        super();
        this.targetEventId = targetEventId;
    }

    @Override
    public String getTitle() {
        String title = null;
        // Any failure while reading that event's session is logged and treated like a missing
        // title.
        try {
            HomeTopButton homeButton = Application.getInstance().getSession(targetEventId).getHomeTopButtonDao()
                    .queryBuilder().where(HomeTopButtonDao.Properties.Module.eq(NotificationCenterModule.getModuleKey())).unique();

            if (homeButton != null) {
                title = homeButton.getTitle();
            }

        } catch (Exception e){
            timber.log.Timber.w("Error while getting Notifications module title, setting it to the default value");
        }

        // Covers a missing button, a failed lookup and an empty stored title alike.
        if (TextUtils.isEmpty(title))
        {
            title = Application.getInstance().getString(R.string.notifications);
        }

        return title;
    }

}
