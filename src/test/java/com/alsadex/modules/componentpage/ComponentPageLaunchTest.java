package com.alsadex.modules.componentpage;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alsadex.StartApp;
import com.alsadex.VisitTestEvent;
import com.alsadex.modules.basic.GEMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ComponentPageLaunchTest {

    @Test
    public void pageOpenedByItsModuleKeyShowsItsContainerTexts() throws Exception {
        VisitTestEvent.startBackend();
        StartApp.begin();
        GEMainActivity main = StartApp.openMain();

        StartApp.newIntent(new Intent(main, GEMainActivity.class).setAction(GEMainActivity.fKEY_DISPATCH_MODULE)
                .putExtra(GEMainActivity.fKEY_DISPATCH_MODULE, "componentPage")
                .putExtra(GEMainActivity.fKEY_DISPATCH_MODULE_ID, "page-welcome"));

        String screen = StartApp.settledScreen(main, 5);
        java.util.List<androidx.fragment.app.Fragment> shown = main.getSupportFragmentManager().getFragments();
        assertTrue(shown.get(shown.size() - 1) instanceof ComponentPageFragment);
        // the header stays; the component's texts take turns
        assertTrue(screen, screen.contains("\nWelcome\n"));
        assertTrue(screen, screen.contains("Welcome to Sample Expo 2026") || screen.contains("Doors open at 9:00"));
    }
}
