package com.alsadex.modules.leads;

import static com.alsadex.modules.leads.LeadsTestEvent.module;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.alsadex.Application;
import com.alsadex.VisitTestEvent;
import com.alsadex.modules.basic.GEMainActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LeadsModuleLaunchTest {

    private static boolean showsLeadsHome(GEMainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LeadsHomeFragment && fragment.isAdded()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void leadsModuleOpensFromTheMainScreen() throws Exception {
        VisitTestEvent.startBackend();
        long eventId = VisitTestEvent.load();
        module("leads-free", "free");
        Intent intent = new Intent(Application.getInstance(), GEMainActivity.class)
                .setAction("key_dispatch_module")
                .putExtra("key_dispatch_module", "leads")
                .putExtra("key_dispatch_module_id", "leads-free")
                .putExtra("key_event_id", eventId);
        GEMainActivity activity = Robolectric.buildActivity(GEMainActivity.class, intent).setup().get();

        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (!showsLeadsHome(activity) && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(showsLeadsHome(activity));
    }
}
