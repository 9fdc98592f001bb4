package com.alsadex.modules.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alsadex.Application;
import com.alsadex.StartApp;
import com.alsadex.VisitTestEvent;
import com.alsadex.cache.EventManager;
import com.alsadex.common.ui.views.ModernDesignListView;
import com.alsadex.dao.HomeButtonDao;
import com.alsadex.dao.MenuTemplateDao;
import com.alsadex.models.Credits;
import com.alsadex.models.HomeButton;
import com.alsadex.models.MenuTemplate;
import com.alsadex.modules.about.AboutFragment;
import com.alsadex.modules.home.HomeFragment;
import com.alsadex.modules.profile.ProfileHomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GEMainActivityTest {

    private long eventId;

    @Before
    public void setUp() throws Exception {
        VisitTestEvent.startBackend();
        StartApp.begin();
        eventId = Application.getInstance().getCurrentEventId();
    }

    private static GEMainActivity openEvent() throws Exception {
        GEMainActivity main = StartApp.follow(StartApp.launcherIntent(), GEMainActivity.class, 60);
        StartApp.settledScreen(main, 15);
        return main;
    }

    private static AdapterView<?> homeButtons(View view) {
        if (view instanceof AdapterView) {
            return (AdapterView<?>) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AdapterView<?> found = homeButtons(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void clickHomeButton(GEMainActivity main, int position) {
        AdapterView<?> buttons = homeButtons(main.getLastFragment().getView());
        buttons.performItemClick(buttons.getChildAt(position), position, position);
        StartApp.runServices();
    }

    @Test
    public void aHomeButtonOpensItsModuleAndBackReturnsHomeThenClosesTheEvent() throws Exception {
        GEMainActivity main = openEvent();
        assertTrue(main.getLastFragment() instanceof HomeFragment);

        clickHomeButton(main, 0);
        BasicFragment module = main.getLastFragment();
        assertFalse(module instanceof HomeFragment);
        assertEquals(2, main.getSupportFragmentManager().getBackStackEntryCount());

        main.onBackPressed();
        StartApp.runServices();
        assertTrue(main.getLastFragment() instanceof HomeFragment);
        assertFalse(main.isFinishing());

        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aLockedHomeButtonOpensTheProfileLogin() throws Exception {
        EventManager.getInstance().initEventData(eventId);
        HomeButtonDao dao = Application.getInstance().getSession(eventId).getHomeButtonDao();
        for (HomeButton button : dao.loadAll()) {
            button.setDisplay("lock");
            dao.update(button);
        }
        GEMainActivity main = openEvent();

        clickHomeButton(main, 0);
        assertTrue(main.getLastFragment() instanceof ProfileHomeFragment);
    }

    @Test
    public void aCreditsDispatchOpensTheAboutScreenWithTheEventsCredits() throws Exception {
        EventManager.getInstance().initEventData(eventId);
        Credits credits = new Credits();
        credits.set_id("credits");
        credits.setText("App made for Sample Expo by the organisers");
        Application.getInstance().getSession(eventId).getCreditsDao().insert(credits);
        GEMainActivity main = openEvent();

        StartApp.newIntent(new Intent(main, GEMainActivity.class).setAction("key_dispatch_module")
                .putExtra("key_dispatch_module", "credits"));

        assertTrue(main.getLastFragment() instanceof AboutFragment);
        assertTrue(StartApp.settledScreen(main, 10).contains("App made for Sample Expo by the organisers"));
    }

    @Test
    public void theMenuTemplateChoosesTheHomeDesign() throws Exception {
        assertTrue(homeButtons(openEvent().getLastFragment().getView()) instanceof GridView);

        StartApp.begin();
        MenuTemplateDao dao = Application.getInstance().getSession(eventId).getMenuTemplateDao();
        for (MenuTemplate template : dao.loadAll()) {
            template.setType("modern");
            dao.update(template);
        }
        GEMainActivity main = openEvent();
        assertTrue(homeButtons(main.getLastFragment().getView()) instanceof ModernDesignListView);
        assertTrue(StartApp.screen(main).contains("Exhibitors"));
    }
}
