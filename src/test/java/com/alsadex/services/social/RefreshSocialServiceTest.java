package com.alsadex.services.social;

import static com.alsadex.modules.lns.LnsTestEvent.entity;
import static com.alsadex.modules.lns.LnsTestEvent.module;
import static com.alsadex.modules.lns.LnsTestEvent.session;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alsadex.common.data.task.RequestTask;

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
import java.util.List;

import backend.StubBackend;
import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class RefreshSocialServiceTest {

    private StubBackend backend;
    private final List<RequestTask> tasks = new ArrayList<>();

    public void onEvent(RequestTask task) {
        tasks.add(task);
    }

    @Before
    public void setUp() throws Exception {
        backend = StubBackend.start(StubBackend.defaultDataDir());
        System.setProperty("goomeo.api.url", backend.getUrl());
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED));
        module("exhibitors", "exhibitors");
        entity("e1", "exhibitors", "Acme Robots", null);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        System.clearProperty("goomeo.api.url");
        backend.stop();
    }

    @Test
    public void refreshStoresTheServersCommentsAndLikes() {
        Intent intent = new Intent()
                .putExtra("extra_event_id", 6478L)
                .putExtra("extra_module_id", "exhibitors")
                .putExtra("extra_entity_id", "e1");
        Robolectric.setupService(RefreshSocialService.class).onHandleIntent(intent);

        RequestTask last = tasks.get(tasks.size() - 1);
        assertEquals(RequestTask.RequestState.SUCCESS, last.state);
        assertEquals(0, last.comments.size());
        assertEquals(Integer.valueOf(0), session().getLnsEntityDao().load("e1").getLikeCount());
    }
}
