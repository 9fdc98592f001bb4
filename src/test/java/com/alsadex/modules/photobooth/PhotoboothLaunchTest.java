/*
 * Starts the app against the stub backend and opens the main screen. It then dispatches module key
 * "photomaton" with module id "photobooth-main" as a new intent, and checks that the topmost
 * fragment is PhotoboothFragment showing its prompt text.
 */
package com.alsadex.modules.photobooth;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.alsadex.StartApp;
import com.alsadex.VisitTestEvent;
import com.alsadex.modules.basic.GEMainActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoboothLaunchTest {

    @Test
    public void photoboothOpensByItsModuleKeyOnceTheCameraIsAllowed() throws Exception {
        VisitTestEvent.startBackend();
        StartApp.begin();
        GEMainActivity main = StartApp.openMain();

        StartApp.newIntent(new Intent(main, GEMainActivity.class).setAction(GEMainActivity.fKEY_DISPATCH_MODULE)
                .putExtra(GEMainActivity.fKEY_DISPATCH_MODULE, "photomaton")
                .putExtra(GEMainActivity.fKEY_DISPATCH_MODULE_ID, "photobooth-main"));

        // The text returned once the screen settles is used as the failure message for both
        // assertions, so a failure shows what was on screen.
        String screen = StartApp.settledScreen(main, 5);
        List<Fragment> shown = main.getSupportFragmentManager().getFragments();
        // The last fragment in the manager's list is taken as the one on top.
        assertTrue(screen, shown.get(shown.size() - 1) instanceof PhotoboothFragment);
        assertTrue(screen, screen.contains("Take a picture and frame it"));
    }
}
