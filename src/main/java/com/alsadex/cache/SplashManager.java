/*
 * Chooses which splash screen of one event to show next, from the info record loaded out of that
 * event's database session when the manager is built. getNextSplash sorts the record's splash list
 * and then either picks one at random or steps one past the splash whose id is stored in app
 * preferences under a key holding the event id. saveLastSplash writes that same key, so calling it
 * after each display makes the order advance. getNextSplash expects loadInfoEvent to have found a
 * record.
 */
package com.alsadex.cache;

import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.models.InfoEvent;
import com.alsadex.models.Splash;
import com.alsadex.utils.CollectionUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

public class SplashManager extends EventBoundSingleton {
    private InfoEvent infoEvent;
    private long eventId;

    public SplashManager(long eventId) {
        this.eventId = eventId;
        loadInfoEvent();
    }

    public void loadInfoEvent() {
        List<InfoEvent> events = Application.getInstance().getSession(eventId).getInfoEventDao().loadAll();
        if (events != null && !events.isEmpty()) {
            // Only the first stored record is kept; when the table is empty, infoEvent keeps its
            // earlier value, which is null on the first load.
            infoEvent = events.get(0);
        }
    }

    public InfoEvent getInfoEvent() {
        return infoEvent;
    }

    private String getStoredSplashId() {
        return Application.getInstance().getAppPreferences().getString(String.format("preferences_last_splash_%d", eventId), null);
    }

    public void saveLastSplash(Splash lastSplash) {
        Application.getInstance().getAppPreferences().edit().putString(String.format("preferences_last_splash_%d", eventId), lastSplash == null ? null : lastSplash.getId()).apply();
    }

    public Splash getNextSplash() {

        List<Splash> splashList = infoEvent.getSplashs();

        if (CollectionUtils.isEmptyCollection(splashList)) {
            return null;
        }

        // Sorts the event's own list in place: a null sort value comes before any number, and
        // numbers ascend, so sorts null, 3, 1 end up as null, 1, 3.
        Collections.sort(splashList, new Comparator<Splash>() {
            @Override
            public int compare(Splash splash, Splash otherSplash) {
                return compareBySort(splash, otherSplash);
            }

            public int compareBySort(Splash splash, Splash otherSplash) {
                if (splash.getSort() == null && otherSplash.getSort() == null) {
                    return 0;
                }
                if (splash.getSort() == null) {
                    return -1;
                }
                if (otherSplash.getSort() == null) {
                    return 1;
                }
                return splash.getSort() - otherSplash.getSort();
            }
        });

        if ("random".equals(infoEvent.getSplashSponsorOrder())) {
            Random random = new Random();
            return splashList.get(random.nextInt(splashList.size()));
        }
        // If the stored id is not in the list, the loop leaves index at size, so with 3 splashes
        // the result is (3 + 1) % 3 = 1, the second splash.
        int index = 0;
        String storedSplashId = getStoredSplashId();
        if (!TextUtils.isEmpty(storedSplashId)) {
            for (Splash splash : splashList) {
                if (storedSplashId.equals(splash.getId())) {
                    break;
                }
                index++;
            }
        } else if ("order".equals(infoEvent.getSplashSponsorOrder())) {
            // -1 becomes 0 after the increment, so a first run in "order" mode starts at the first
            // splash; any other mode value starts at the second.
            index = -1;
        } else if ("randomOrder".equals(infoEvent.getSplashSponsorOrder())) {
            Random random = new Random();
            index = random.nextInt(splashList.size());
        }
        index++;
        return splashList.get(index % splashList.size());
    }

    /**
     * Does nothing; there is no shared instance to drop.
     */
    public static void reset() {
    }
}
