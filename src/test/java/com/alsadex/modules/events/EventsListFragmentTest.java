package com.alsadex.modules.events;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.alsadex.StartApp;
import com.alsadex.VisitTestEvent;
import com.alsadex.goomeo.R;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.start.splash.SplashActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventsListFragmentTest {

    @Test
    public void eventAddedByItsCodeInTheLauncherIsListedAndOpens() throws Exception {
        VisitTestEvent.startBackend();
        StartApp.begin();
        GEMainActivity main = StartApp.follow(StartApp.launcherIntent(), GEMainActivity.class, 60);
        StartApp.settledScreen(main, 15);

        StartApp.newIntent(new Intent(main, GEMainActivity.class).setAction(GEMainActivity.fKEY_DISPATCH_MODULE)
                .putExtra(GEMainActivity.fKEY_DISPATCH_MODULE, "events-launcher")
                .putExtra(GEMainActivity.fKEY_DISPATCH_MODULE_ID, "launcher-expos"));
        List<Fragment> shown = main.getSupportFragmentManager().getFragments();
        Fragment launcher = shown.get(shown.size() - 1);
        assertEquals(EventsListFragment.class, launcher.getClass());

        launcher.getView().findViewById(R.id.button_add_code).performClick();
        ((EditText) launcher.getView().findViewById(R.id.edittext_add_code)).setText(" expo26 ");
        launcher.getView().findViewById(R.id.imageview_send).performClick();
        ListView list = launcher.getView().findViewById(R.id.eventslist_listview);
        StartApp.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 20);
        StartApp.settledScreen(main, 5);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // permission requests of the home screen
        }

        list.performItemClick(null, 0, 0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(6478L, opened.getLongExtra("key_event_id", 0));
    }
}
