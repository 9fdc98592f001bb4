/*
 * Opens the media module through the main activity and reads what the screen shows. openGallery
 * starts the backend and runs the app start up to the main activity. It then sends that activity a
 * dispatch intent naming module type media and id media-gallery. The tests wait with settledScreen
 * and check that MediaTabsFragment is on top, first for its tab titles and then after tapping a
 * file no app can open.
 */
package com.alsadex.modules.media;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alsadex.Application;
import com.alsadex.StartApp;
import com.alsadex.VisitTestEvent;
import com.alsadex.goomeo.R;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.g.mediafiles.OtherMediaFragment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaLaunchTest {

    /** Starts the app and opens the media library by its module key. */
    private static GEMainActivity openGallery() throws Exception {
        VisitTestEvent.startBackend();
        StartApp.begin();
        GEMainActivity main = StartApp.openMain();
        // The module type and id travel as extras on the dispatch action; media-gallery must match
        // the media module of the loaded sample event.
        StartApp.newIntent(new Intent(main, GEMainActivity.class).setAction(GEMainActivity.fKEY_DISPATCH_MODULE)
                .putExtra(GEMainActivity.fKEY_DISPATCH_MODULE, "media")
                .putExtra(GEMainActivity.fKEY_DISPATCH_MODULE_ID, "media-gallery"));
        return main;
    }

    @Test
    public void libraryOpenedByItsModuleKeyShowsATabATypeAndThePictureCategories() throws Exception {
        GEMainActivity main = openGallery();
        // settledScreen returns the screen's text, which each assertion also prints on failure.
        String screen = StartApp.settledScreen(main, 5);
        List<Fragment> shown = main.getSupportFragmentManager().getFragments();
        assertTrue(screen, shown.get(shown.size() - 1) instanceof MediaTabsFragment);
        // The newlines around each title match whole tab labels, so longer text that merely
        // contains a title does not count.
        assertTrue(screen, screen.contains("\nPictures\n") && screen.contains("\nMovies\n") && screen.contains("\nFiles\n"));
        assertTrue(screen, screen.contains("Halls"));
        assertFalse("no sign-in prompt on a media tab: " + screen, screen.contains("Sign in"));
    }

    @Test
    public void aFileNoAppCanOpenIsTappedWithoutACrash() throws Exception {
        GEMainActivity main = openGallery();
        StartApp.settledScreen(main, 5);

        // the Files tab, on a phone with no app for the floor plan's PDF
        ((ViewPager) StartApp.top(main).getView().findViewById(R.id.viewPager_media_module)).setCurrentItem(2);
        StartApp.settledScreen(main, 5);
        Fragment filesTab = null;
        // Only a files tab that has a view is kept, since tabs the pager holds off screen may have
        // none.
        for (Fragment tab : StartApp.top(main).getChildFragmentManager().getFragments()) {
            if (tab instanceof OtherMediaFragment && tab.getView() != null) {
                filesTab = tab;
            }
        }
        ListView files = filesTab.getView().findViewById(R.id.pictures_galery);
        StartApp.await(() -> files.getAdapter() != null && files.getAdapter().getCount() == 1, 10);
        // With checkActivities(true), starting an activity that nothing resolves throws, as on a
        // device, so the tap must cope with having no viewer.
        shadowOf(Application.getInstance()).checkActivities(true);
        files.performItemClick(null, 0, 0);
        StartApp.runServices();
        // After the tap and any pending services have run, the media tabs are still on top.
        assertTrue(StartApp.top(main) instanceof MediaTabsFragment);
    }
}
