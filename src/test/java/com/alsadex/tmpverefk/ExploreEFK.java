package com.alsadex.tmpverefk;

import android.content.Intent;
import com.alsadex.Application;
import com.alsadex.StartApp;
import com.alsadex.VisitTestEvent;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.services.SignInUpService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import static org.robolectric.Shadows.shadowOf;
import android.net.*;
import android.content.Context;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ExploreEFK {

    GEMainActivity main;
    void open() throws Exception {
        VisitTestEvent.startBackend();
        StartApp.begin();
        main = StartApp.follow(StartApp.launcherIntent(), GEMainActivity.class, 60);
        StartApp.settledScreen(main, 15);
        if (Boolean.getBoolean("signin")) {
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        SignInUpService.startProfileSignIn(main, main.getEventID(), "visitor@example.com", "visitor", "native", null);
        StartApp.runServices();
        System.out.println("TOKEN " + Application.getInstance().getAccessToken(main.getEventID()));
        }
    }
    void mod(String k, String id) throws Exception {
        open();
        try {
            StartApp.newIntent(new Intent(main, GEMainActivity.class).setAction("key_dispatch_module")
                .putExtra("key_dispatch_module", k).putExtra("key_dispatch_module_id", id));
            System.out.println("MOD " + k + " -> " + StartApp.settledScreen(main, 5) + " started " + shadowOf(main).peekNextStartedActivity());
        } catch (Throwable t) { System.out.println("MOD " + k + " FAILED"); t.printStackTrace(System.out); }
    }
    void key(String k) throws Exception {
        open();
        try {
            StartApp.newIntent(new Intent(main, GEMainActivity.class).setAction(k));
            System.out.println("KEY " + k + " -> " + StartApp.settledScreen(main, 5));
        } catch (Throwable t) { System.out.println("KEY " + k + " FAILED"); t.printStackTrace(System.out); }
    }
    @Test public void m0() throws Exception { mod("weblink", "weblink-site"); }
    @Test public void m1() throws Exception { mod("media-legacy", "media-gallery"); }
    @Test public void m2() throws Exception { mod("events-launcher", "launcher-expos"); }
    @Test public void m3() throws Exception { mod("componentPage", "page-welcome"); }
    @Test public void m4() throws Exception { mod("photomaton", "photobooth-main"); }
    @Test public void m5() throws Exception { mod("wwwlink", null); }
    @Test public void m6() throws Exception { mod("confi", null); }
    @Test public void m7() throws Exception { mod("my-agenda", null); }
    @Test public void m8() throws Exception { mod("attendee-directory", null); }
    @Test public void k9() throws Exception { key("key_dispatch_profile_home"); }
    @Test public void k10() throws Exception { key("key_dispatch_profile"); }
    @Test public void k11() throws Exception { key("key_dispatch_profile_edit"); }
    @Test public void k12() throws Exception { key("key_dispatch_profile_badge"); }
    @Test public void k13() throws Exception { key("key_dispatch_lost_password"); }
    @Test public void k14() throws Exception { key("key_dispatch_profile_photo_home"); }
}
