/*
 * Runs the social services' onHandleIntent directly against the stub backend and observes them
 * through the default EventBus. The test object registers itself so that every RequestTask and
 * every SocialFeedRefreshStateEvent posted during a test is collected in order. A connected Wi-Fi
 * network is installed first, then the sample event is loaded.
 */
package com.alsadex.services.social;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alsadex.Application;
import com.alsadex.VisitTestEvent;
import com.alsadex.common.data.task.RequestTask;
import com.alsadex.dao.CommentDao;
import com.alsadex.services.RefreshSocialFeedService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Comments and likes of the sample event's exhibitor, against the stub backend.
 */
@RunWith(RobolectricTestRunner.class)
public class RefreshSocialServiceTest {

    /**
     * Holds every RequestTask posted during a test, in arrival order; last() reads the newest one.
     */
    private final List<RequestTask> tasks = new ArrayList<>();
    private long eventId;

    /**
     * EventBus delivers each posted object to the onEvent method whose parameter type matches it,
     * on the registered instance.
     */
    public void onEvent(RequestTask task) {
        tasks.add(task);
    }

    private final List<String> feeds = new ArrayList<>();

    /**
     * Only the module name is kept, so the assertion can check which feed each state event was
     * about.
     */
    public void onEvent(RefreshSocialFeedService.SocialFeedRefreshStateEvent event) {
        feeds.add(event.moduleName);
    }

    @Before
    public void setUp() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED));
        VisitTestEvent.startBackend();
        eventId = VisitTestEvent.load();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The default bus lives for the whole process, so a registration left behind would keep
        // feeding an old test instance.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The entity and module ids must exist in the sample event's data. A null text means a plain
     * refresh, and a text is the comment to post.
     */
    private Intent intent(String text) {
        return new Intent()
                .putExtra("extra_event_id", eventId)
                .putExtra("extra_module_id", "lns-exhibitors")
                .putExtra("extra_entity_id", "ent-acme")
                .putExtra("extra_text", text);
    }

    private RequestTask last() {
        // Throws IndexOutOfBoundsException when nothing was posted, so a service that posts no
        // task fails the test here.
        return tasks.get(tasks.size() - 1);
    }

    @Test
    public void refreshStoresTheServersLikeCount() {
        Robolectric.setupService(RefreshSocialService.class).onHandleIntent(intent(null));

        assertEquals(RequestTask.RequestState.SUCCESS, last().state);
        // The server's like count of 0 must be stored on the ent-acme row in the event's session.
        assertEquals(Integer.valueOf(0), Application.getInstance().getSession(eventId)
                .getLnsEntityDao().load("ent-acme").getLikeCount());
    }

    @Test
    public void postedCommentIsShownAndStored() {
        Robolectric.setupService(PostCommentService.class).onHandleIntent(intent("Nice robots"));

        assertEquals(RequestTask.RequestState.SUCCESS, last().state);
        // The posted comment must come back in the task and be stored exactly once for ent-acme.
        assertEquals(1, last().comments.size());
        assertEquals(1, Application.getInstance().getSession(eventId).getCommentDao().queryBuilder()
                .where(CommentDao.Properties.IdLnsEntity.eq("ent-acme")).count());
    }

    @Test
    public void aQueuedFeedRefreshFetchesItsOwnModule() {
        Application app = Application.getInstance();
        // Two refreshes are queued for different modules, but only the first started intent is
        // handled. Two "feed-news" events and no "feed-photos" event show that the run refreshed
        // only its own module.
        RefreshSocialFeedService.startRefresh(app, eventId, "feed-news", 0, 0, true);
        RefreshSocialFeedService.startRefresh(app, eventId, "feed-photos", 0, 0, true);
        Robolectric.buildIntentService(RefreshSocialFeedService.class, shadowOf(app).getNextStartedService()).handleIntent();

        assertEquals(Arrays.asList("feed-news", "feed-news"), feeds);
    }
}
