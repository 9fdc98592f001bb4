/*
 * Cycles advert campaigns through one AdvertImageView on the main thread. bind stores the
 * fragment, repository, view and config id. loadConfig fetches the config on a shared background
 * thread and posts it to a main-looper Handler. The Handler routes message 1 to handleConfig,
 * message 2 to showAdvertAt and message 3 to a hiding cancel. handleConfig orders the adverts and
 * starts a chain in which each shown advert schedules the next after its own time, until no advert
 * has rotations left and the view is hidden. The cancelled flag is set by stop or cancel and
 * cleared by resume or loadConfig, and is checked at each step so late results are dropped.
 */
package com.alsadex.modules.basic;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.alsadex.common.ui.views.imageviews.AdvertImageView;
import com.alsadex.data.ModuleBase;
import com.alsadex.models.Advert;
import com.alsadex.models.AdvertCampaign;
import com.alsadex.models.AdvertConfig;
import com.alsadex.modules.stats.StatsRecorder;
import com.alsadex.modules.tracking.XitiTracker;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.DeviceUtils;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AdvertRotator {
    private ModuleBase repository;
    private WeakReference<BasicFragment> hostRef;
    private WeakReference<AdvertImageView> viewRef;

    private String configId;

    private boolean cancelled;

    /**
     * Orders adverts by ascending getPrio, with null priorities placed before any number; for
     * example priorities null, 3, 1 sort as null, 1, 3.
     */
    private Comparator<Advert> priorityComparator = new Comparator<Advert>() {
        @Override
        public int compare(Advert lhs, Advert rhs) {
            return comparePriority(lhs, rhs);
        }

        public int comparePriority(Advert lhs, Advert rhs) {
            Integer priority0 = lhs.getPrio();
            Integer priority1 = rhs.getPrio();

            if (priority0 == null && priority1 == null)
                return 0;
            if (priority0 == null)
                return -1;
            if (priority1 == null)
                return 1;

            // Negative when lhs has the lower number, so lower numbers come first in the sorted
            // list.
            return priority0 - priority1;
        }
    };

    /**
     * Static, so every rotator shares one background thread and config loads run one at a time in
     * submission order.
     */
    private static final Executor executor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper, so dispatchMessage and all view work it triggers run on the UI
     * thread, even when the message was sent from the executor.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            AdvertRotator.this.dispatchMessage(msg);
        }
    };

    /**
     * Stops the rotation without hiding the advert view.
     */
    public void stop() {
        cancel(false);
    }

    /**
     * Only clears the flag; a stopped rotation is not rescheduled here and restarts through
     * loadConfig.
     */
    public void resume() {
        cancelled = false;
    }

    /**
     * Drops pending config and rotation messages and optionally hides the advert view.
     */
    private void cancel(boolean hideAdvertView) {
        cancelled = true;

        handler.removeMessages(1); // prevent new configs from showing.
        handler.removeMessages(2); // stop the advert rotation.
        if (hideAdvertView) {
            // Relies on bind having been called first; message 3 is only scheduled after a config
            // has been handled.
            ImageView advertView = viewRef.get();
            if (advertView != null) {
                advertView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Message codes: 1 carries an AdvertConfig in obj, 2 carries the advert list in obj and the
     * start index in arg1, and 3 has no payload.
     */
    private void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 1:
                handleConfig((AdvertConfig) msg.obj);
                break;
            case 2:
                showAdvertAt((List<Advert>)msg.obj,msg.arg1);
                break;
            case 3:
                cancel(true);
                break;
        }
    }

    /**
     * Binds Fragment and ModuleBase to the loader.
     *
     * @param fragment       BasicFragment the loader is bound to.
     * @param repository     ModuleBase that stores the configs.
     * @param imageView      AdvertImageView to show adverts in.
     * @param ad_zone_config id of the advert config to load.
     */
    public void bind(BasicFragment fragment, ModuleBase repository, AdvertImageView imageView, String ad_zone_config) {
        this.hostRef = new WeakReference<BasicFragment>(fragment);
        this.repository = repository;
        this.viewRef = new WeakReference<AdvertImageView>(imageView);
        this.configId = ad_zone_config;
    }

    /**
     * Loads and shows advert config.
     */
    public void loadConfig() {
        resume();

        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor thread, so the repository lookup does not block the UI; the
                // result reaches the UI only through the Handler.
                final AdvertConfig config = repository.getAdvertConfig(configId);
                // do not return config if loading is cancelled.
                if (cancelled)
                    return;

                Message msg = handler.obtainMessage();
                msg.obj = config;
                msg.what = 1;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Starting at index, walks the list circularly for the first advert that has rotations left
     * and a campaign, decrements its count and binds it. For example, with rotate values 0, 2, 0
     * and index 2, entries 2 and 0 are skipped, entry 1 is shown with rotate now 1, and nextIndex
     * becomes 2. The list must be non-empty, which handleConfig ensures.
     */
    private void showAdvertAt(final List<Advert> adverts, final int index) {
        if (cancelled)
            return;

        int adverts_count = adverts.size();

        Integer rotate = 0;
        AdvertCampaign campaign = null;

        int nextIndex = 0;
        final Advert[] displayed_advert = new Advert[1];

        // first is 1 only on the first pass, so the round-trip check below does not fire while i
        // still equals the start index on entry.
        for (int i = index, first = 1; ; i = ((i + 1) % adverts_count), first = 0) {
            Advert advert = adverts.get(i);

            try {
                campaign = advert.getCampaign();
            } catch (Exception e) {
                // If the campaign cannot be read, the chain ends here with no further show and no
                // hide scheduled.
                return;
            }
            rotate = advert.getRotate();
            // A null rotate counts as zero, so that advert is skipped.
            if (rotate == null)
                rotate = 0;

            if (rotate != 0 && campaign != null) {
                displayed_advert[0] = advert;
                // Decrements the count on the shared Advert object, so counts carry through the
                // whole chain; two adverts with rotate 1 each are shown once apiece, and then the
                // view is hidden.
                displayed_advert[0].setRotate(rotate - 1);
                // the next rotation starts after the shown advert
                nextIndex = (i + 1) % adverts_count;
                break;
            }

            if (i == index && first == 0) { // full round trip done, should hide now
                scheduleHide();
                return;
            }
        }

        // A negative time leaves the advert on screen with no next show scheduled, as the check in
        // onAdvertShown shows.
        final long delay = displayed_advert[0].getTimeInMillis();
        final int final_index = nextIndex;
        AdvertImageView advertView = viewRef.get();

        // If the view has been collected, nothing is bound, and the chain stops because the next
        // show is scheduled only from onAdvertShown.
        if (advertView != null) {
            advertView.bind(campaign, new AdvertImageView.AdvertListener() {
                @Override
                public void onAdvertShown(AdvertImageView view, AdvertCampaign campaign) {
                    // The callback can arrive after stop, so this check prevents tracking and
                    // rescheduling once the rotation is cancelled.
                    if (cancelled)
                        return;

                    trackImpression(campaign);
                    view.setVisibility(View.VISIBLE);
                    if (delay >= 0) {
                        scheduleShow(adverts, final_index, delay);
                    }
                }

                @Override
                public void onAdvertClicked(AdvertImageView view, AdvertCampaign campaign) {
                    trackClick(campaign);

                    BasicFragment host = hostRef.get();
                    if (host != null) {
                        host.showAdvertCampaign(campaign);
                    }
                }
            });
        }

    }

    private void handleConfig(AdvertConfig config) {
        if (cancelled)
            return;

        // Drops pending shows from an earlier list so that two rotations never run side by side.
        handler.removeMessages(2);

        if (config == null) {
            scheduleHide();
            return;
        }

        List<Advert> adverts = config.getAdverts();
        if (CollectionUtils.isEmptyCollection(adverts)) {
            scheduleHide();
            return;
        }
        // we shuffle first and sort next, so adverts would be sorted by
        // priorities and equal items would be shuffled in resulting order.

        Collections.shuffle(adverts);
        Collections.sort(adverts, priorityComparator);

        // The first show runs at once from index 0, which after sorting holds a null or the lowest
        // priority.
        scheduleShow(adverts, 0, 0);
    }

    private void scheduleShow(List<Advert> adverts, int index, long delay) {
        Message showMessage = handler.obtainMessage(2);
        showMessage.obj = adverts;
        showMessage.arg1 = index;
        handler.sendMessageDelayed(showMessage, delay);
    }

    /**
     * Hiding goes through message 3, so cancel(true) runs later on the main thread, sets cancelled
     * and hides the view.
     */
    private void scheduleHide() {
        handler.sendEmptyMessage(3);
    }

    /**
     * Records a display in StatsRecorder and sends an ad event with the impression flag true and
     * the current orientation; nothing is recorded when the campaign is null or the fragment is
     * gone.
     */
    public void trackImpression(AdvertCampaign campaign) {
        if (campaign == null)
            return;
        BasicFragment host = hostRef.get();
        if (host == null)
            return;
        StatsRecorder.getInstance().recordAdvertDisplay(host.getEventId(), repository.getModuleName(), repository.getModuleId(), campaign.getId());
        XitiTracker
                .getInstance(host.getRootFragment().getActivity())
                .trackAd(
                        repository.getModuleName(),
                        true,
                        DeviceUtils.getOrientation() == DeviceUtils.Orientation.Portrait,
                        campaign.getName(),
                        campaign.getTargetType(),
                        campaign.getTarget()
                );
    }

    /**
     * Same as trackImpression, but records a tap and passes false as the impression flag.
     */
    public void trackClick(AdvertCampaign campaign) {
        if (campaign == null)
            return;

        BasicFragment host = hostRef.get();
        if (host == null)
            return;

        StatsRecorder.getInstance().recordAdvertTap(host.getEventId(), repository.getModuleName(), repository.getModuleId(), campaign.getId());
        XitiTracker.getInstance(host.getRootFragment().getActivity()).trackAd(
                repository.getModuleName(),
                false,
                DeviceUtils.getOrientation() == DeviceUtils.Orientation.Portrait,
                campaign.getName(),
                campaign.getTargetType(),
                campaign.getTarget());
    }
}
