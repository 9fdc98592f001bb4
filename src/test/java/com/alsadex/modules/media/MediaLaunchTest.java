package com.alsadex.modules.media;

import static org.junit.Assert.assertFalse;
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
public class MediaLaunchTest {

    @Test
    public void libraryOpenedByItsModuleKeyShowsATabATypeAndThePictureCategories() throws Exception {
        VisitTestEvent.startBackend();
        StartApp.begin();
        GEMainActivity main = StartApp.openMain();

        StartApp.newIntent(new Intent(main, GEMainActivity.class).setAction(GEMainActivity.fKEY_DISPATCH_MODULE)
                .putExtra(GEMainActivity.fKEY_DISPATCH_MODULE, "media")
                .putExtra(GEMainActivity.fKEY_DISPATCH_MODULE_ID, "media-gallery"));

        String screen = StartApp.settledScreen(main, 5);
        List<Fragment> shown = main.getSupportFragmentManager().getFragments();
        assertTrue(screen, shown.get(shown.size() - 1) instanceof MediaTabsFragment);
        assertTrue(screen, screen.contains("\nPictures\n") && screen.contains("\nMovies\n") && screen.contains("\nFiles\n"));
        assertTrue(screen, screen.contains("Halls"));
        assertFalse("no sign-in prompt on a media tab: " + screen, screen.contains("Sign in"));
    }
}
