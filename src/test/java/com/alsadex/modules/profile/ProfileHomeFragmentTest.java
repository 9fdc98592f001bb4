package com.alsadex.modules.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.alsadex.Application;
import com.alsadex.StartApp;
import com.alsadex.VisitTestEvent;
import com.alsadex.goomeo.R;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.preference.GEPreferencesActivity;
import com.alsadex.services.SignInUpService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ProfileHomeFragmentTest {

    @Test
    public void signedInVisitorOpensTheProfileMenuAndItsSettings() throws Exception {
        VisitTestEvent.startBackend();
        StartApp.begin();
        Application app = Application.getInstance();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        long eventId = app.getCurrentEventId();
        SignInUpService.startProfileSignIn(app, eventId, "visitor@example.com", "visitor", "native", null);
        StartApp.await(() -> app.getAccessToken(eventId) != null, 20);
        GEMainActivity main = StartApp.follow(StartApp.launcherIntent(), GEMainActivity.class, 60);
        StartApp.settledScreen(main, 15);

        StartApp.newIntent(new Intent(main, GEMainActivity.class).setAction(GEMainActivity.fKEY_DISPATCH_PROFILE_HOME));
        String screen = StartApp.settledScreen(main, 5);
        List<Fragment> shown = main.getSupportFragmentManager().getFragments();
        Fragment profile = shown.get(shown.size() - 1);
        assertTrue(profile instanceof ProfileHomeFragment);
        assertTrue(screen, screen.contains("Sam Visitor"));

        GridView menu = profile.getView().findViewById(R.id.gridview_profile_menu);
        menu.performItemClick(menu.getChildAt(0), 0, menu.getItemIdAtPosition(0));
        Intent opened = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(GEPreferencesActivity.class.getName(), opened.getComponent().getClassName());
    }
}
