/*
 * Runs the main activity on the stub backend and checks its navigation: home buttons and back
 * presses, locked buttons, the top bar, credits, notes on an entity sheet, the menu template's
 * home design, bottom tabs with a More list, rotating home adverts and the preferences tab's
 * language switch. setUp starts the default backend and the app. Tests needing other event data
 * either edit stored rows after EventManager.initEventData or serve an edited copy of the sample
 * event through serveSampleEventWith. tearDown then stops that backend and starts the default one
 * again. Screens are found by walking the view tree.
 */
package com.alsadex.modules.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.StartApp;
import com.alsadex.VisitTestEvent;
import com.alsadex.cache.EventManager;
import com.alsadex.common.ui.views.ModernDesignListView;
import com.alsadex.common.ui.views.homebar.HomeBar;
import com.alsadex.dao.HomeButtonDao;
import com.alsadex.dao.MenuTemplateDao;
import com.alsadex.models.Credits;
import com.alsadex.models.HomeButton;
import com.alsadex.models.HomeTopButton;
import com.alsadex.models.MenuTemplate;
import com.alsadex.goomeo.R;
import com.alsadex.modules.about.AboutFragment;
import com.alsadex.modules.home.HomeFragment;
import com.alsadex.modules.lns.list.LnsListFragment;
import com.alsadex.modules.lns.notes.details.LnsNotesDetailsFragment;
import com.alsadex.modules.more.MoreFragment;
import com.alsadex.modules.notifications.NotificationsCenterFragment;
import com.alsadex.modules.preference.GEPreferencesActivity;
import com.alsadex.modules.profile.ProfileHomeFragment;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import backend.StubBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GEMainActivityTest {

    private long eventId;
    /**
     * Set only by serveSampleEventWith; a non-null value tells tearDown that a second backend was
     * started and must be stopped.
     */
    private StubBackend variant;

    @Before
    public void setUp() throws Exception {
        VisitTestEvent.startBackend();
        StartApp.begin();
        eventId = Application.getInstance().getCurrentEventId();
    }

    @After
    public void tearDown() throws Exception {
        if (variant != null) {
            variant.stop();
            VisitTestEvent.startBackend();
        }
    }

    /** Serves the sample event with more fields in its infos and at its top, from a backend of its own. */
    private void serveSampleEventWith(String infos, String top) throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        // Starts from the default sample event file for the current event id, so every variant
        // edits the same baseline.
        ObjectNode data = (ObjectNode) mapper.readTree(new File(StubBackend.defaultDataDir(), "events/" + eventId + "/data.json"));
        ((ObjectNode) data.get("infos")).setAll((ObjectNode) mapper.readTree(infos));
        data.setAll((ObjectNode) mapper.readTree(top));
        // A new temp directory with the same events/<id>/data.json layout as the default data dir,
        // so the variant backend serves the edited file at the usual path.
        File dir = Files.createTempDirectory("event").toFile();
        new File(dir, "events/" + eventId).mkdirs();
        mapper.writeValue(new File(dir, "events/" + eventId + "/data.json"), data);
        variant = StubBackend.start(dir);
        // The API URL system property is pointed at the variant; tests call this before
        // StartApp.openMain, so the opened event comes from the edited data.
        System.setProperty("goomeo.api.url", variant.getUrl());
    }

    /**
     * Searches depth-first, in child order, for the first TextView whose text equals the given one
     * exactly. It returns null when none matches, and callers use the result unchecked, so a
     * missing label fails with a NullPointerException.
     */
    private static View viewWithText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first AdapterView found depth-first; on the home screen this is the grid or the
     * modern list, depending on the menu template.
     */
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
        // The item view is taken by child index, which counts only the children the adapter view
        // currently holds; StartApp.runServices runs after the click, before callers check the top
        // fragment.
        buttons.performItemClick(buttons.getChildAt(position), position, position);
        StartApp.runServices();
    }

    @Test
    public void aHomeButtonOpensItsModuleAndBackReturnsHomeThenClosesTheEvent() throws Exception {
        GEMainActivity main = StartApp.openMain();
        assertTrue(main.getLastFragment() instanceof HomeFragment);

        clickHomeButton(main, 0);
        BasicFragment module = main.getLastFragment();
        assertFalse(module instanceof HomeFragment);
        // Two back stack entries: the home screen plus the module opened from it.
        assertEquals(2, main.getSupportFragmentManager().getBackStackEntryCount());

        // The first back press returns to home without finishing; the second, made from home,
        // finishes the activity.
        main.onBackPressed();
        StartApp.runServices();
        assertTrue(main.getLastFragment() instanceof HomeFragment);
        assertFalse(main.isFinishing());

        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aLockedHomeButtonOpensTheProfileLogin() throws Exception {
        // Event data is loaded before the home buttons are read, so the rows edited below exist
        // when the activity opens.
        EventManager.getInstance().initEventData(eventId);
        HomeButtonDao dao = Application.getInstance().getSession(eventId).getHomeButtonDao();
        for (HomeButton button : dao.loadAll()) {
            // Every button is set to lock, so position 0 is locked whichever module it opens.
            button.setDisplay("lock");
            dao.update(button);
        }
        GEMainActivity main = StartApp.openMain();

        clickHomeButton(main, 0);
        assertTrue(main.getLastFragment() instanceof ProfileHomeFragment);
    }

    @Test
    public void aTopBarButtonShowsOnHomeAndOpensItsModule() throws Exception {
        EventManager.getInstance().initEventData(eventId);
        HomeTopButton notifications = new HomeTopButton();
        notifications.setModule(HomeBar.MODULE_NOTIFICATIONS);
        // A notifications top button with priority 1, added to the loaded event before the
        // activity opens.
        notifications.setPrio(1);
        Application.getInstance().getSession(eventId).getHomeTopButtonDao().insert(notifications);
        GEMainActivity main = StartApp.openMain();

        View button = main.findViewById(R.id.imageview_notifications);
        assertTrue(button.isShown());
        button.performClick();
        StartApp.runServices();
        assertTrue(main.getLastFragment() instanceof NotificationsCenterFragment);
    }

    @Test
    public void aCreditsDispatchOpensTheAboutScreenWithTheEventsCredits() throws Exception {
        EventManager.getInstance().initEventData(eventId);
        Credits credits = new Credits();
        credits.set_id("credits");
        credits.setText("App made for Sample Expo by the organisers");
        Application.getInstance().getSession(eventId).getCreditsDao().insert(credits);
        GEMainActivity main = StartApp.openMain();

        // credits is a module key sent without a module id, and it is handled by the activity
        // already open.
        StartApp.newIntent(new Intent(main, GEMainActivity.class).setAction("key_dispatch_module")
                .putExtra("key_dispatch_module", "credits"));

        assertTrue(main.getLastFragment() instanceof AboutFragment);
        // The credits text stored above must appear on the settled screen.
        assertTrue(StartApp.settledScreen(main, 10).contains("App made for Sample Expo by the organisers"));
    }

    @Test
    public void aSheetsNotesActionOpensTheNotesScreen() throws Exception {
        GEMainActivity main = StartApp.openMain();
        StartApp.newIntent(new Intent(main, GEMainActivity.class).setAction("key_dispatch_module")
                .putExtra("key_dispatch_module", "lns").putExtra("key_dispatch_module_id", "lns-exhibitors")
                .putExtra("key_dispatch_target", "ent-acme"));
        // The detail dispatch starts an activity; the next one started within 5 s of now is taken
        // and launched, and the screen settles before the Notes label is searched.
        StartApp.launch(StartApp.next(System.currentTimeMillis() + 5000));
        StartApp.settledScreen(main, 10);

        viewWithText(main.getLastFragment().getView(), "Notes").performClick();
        StartApp.runServices();
        assertTrue(main.getLastFragment() instanceof LnsNotesDetailsFragment);
    }

    @Test
    public void theMenuTemplateChoosesTheHomeDesign() throws Exception {
        // With the sample event's own template, the home buttons are a GridView.
        assertTrue(homeButtons(StartApp.openMain().getLastFragment().getView()) instanceof GridView);

        StartApp.begin();
        MenuTemplateDao dao = Application.getInstance().getSession(eventId).getMenuTemplateDao();
        for (MenuTemplate template : dao.loadAll()) {
            // Every template is set to modern, so whichever one the home reads yields the modern
            // list.
            template.setType("modern");
            dao.update(template);
        }
        GEMainActivity main = StartApp.openMain();
        assertTrue(homeButtons(main.getLastFragment().getView()) instanceof ModernDesignListView);
        assertTrue(StartApp.screen(main).contains("Exhibitors"));
    }

    @Test
    public void aBottomTabOpensItsModuleAndMoreListsTheOtherModules() throws Exception {
        // Two tabs: Exhibitors points at lns-exhibitors, and More holds two children, Speakers and
        // Floor plans, rather than a module of its own.
        serveSampleEventWith("{\"tabsbar\": {\"tabs\": ["
                + "{\"name\": \"Exhibitors\", \"r\": {\"t\": 4, \"mt\": 1, \"m\": \"lns-exhibitors\"}},"
                + "{\"name\": \"More\", \"r\": {\"t\": 4, \"mt\": 0}, \"children\": ["
                + "{\"name\": \"Speakers\", \"r\": {\"t\": 4, \"mt\": 1, \"m\": \"lns-speakers\"}},"
                + "{\"name\": \"Floor plans\", \"r\": {\"t\": 4, \"mt\": 2, \"m\": \"map-expo\"}}]}]}}", "{}");
        GEMainActivity main = StartApp.openMain();
        View tabs = main.getBottomNavigationView();

        viewWithText(tabs, "Exhibitors").performClick();
        StartApp.runServices();
        assertTrue(main.getLastFragment() instanceof LnsListFragment);
        // The first tab's index is 0.
        assertEquals(0, main.getCurrentItem());

        viewWithText(tabs, "More").performClick();
        StartApp.runServices();
        assertTrue(main.getLastFragment() instanceof MoreFragment);
        ListView more = main.getLastFragment().getView().findViewById(R.id.listView_listMore);
        // The More list fills asynchronously, so the test waits, with a limit of 10, for exactly
        // the two children before reading the screen.
        StartApp.await(() -> more.getAdapter() != null && more.getAdapter().getCount() == 2, 10);
        String listed = StartApp.screen(main);
        assertTrue(listed.contains("Speakers") && listed.contains("Floor plans"));

        // Position 0 is Speakers, so the lns list it opens must show that name.
        more.performItemClick(null, 0, 0);
        StartApp.runServices();
        assertTrue(main.getLastFragment() instanceof LnsListFragment);
        assertTrue(StartApp.settledScreen(main, 10).contains("Speakers"));
    }

    @Test
    public void homeAdvertsRotateAndOpenTheirTargetInTheMainScreen() throws Exception {
        // The first advert targets an lns entity and the second targets the menu; both share the
        // menu TOP slot with time 5 and a colors: source.
        serveSampleEventWith("{}", "{\"advert\": {\"list\": ["
                + "{\"id\": \"adv-acme\", \"name\": \"Acme\", \"targettype\": \"lns\", \"target\": \"ent-acme\", \"src\": \"colors:/-16776961\"},"
                + "{\"id\": \"adv-home\", \"name\": \"Home\", \"targettype\": \"menu\", \"target\": \"\", \"src\": \"colors:/-65536\"}],"
                + "\"cfg\": [{\"mod\": \"menu\", \"loc\": \"TOP\", \"adverts\": ["
                + "{\"adv\": \"adv-acme\", \"sort\": 1, \"time\": 5, \"rotate\": 9},"
                + "{\"adv\": \"adv-home\", \"sort\": 2, \"time\": 5, \"rotate\": 9}]}]}}");
        GEMainActivity main = StartApp.openMain();
        View advert = main.getLastFragment().getView().findViewById(R.id.imageView_adv_top);
        // image loads are delivered after a delay of the main clock
        for (int i = 0; i < 40 && !advert.hasOnClickListeners(); i++) {
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }

        advert.performClick();
        // Each click's intent is taken as the next started activity within 5 s, before the main
        // clock moves on.
        Intent first = StartApp.next(System.currentTimeMillis() + 5000);
        // The main clock is moved by 5 s, the adverts' time, so the second click is expected to
        // give the other advert's target.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        advert.performClick();
        Intent second = StartApp.next(System.currentTimeMillis() + 5000);

        // Both intents land in the same main activity: the first shows the entity's sheet, and the
        // second returns to home.
        assertSame(main, StartApp.launch(first));
        assertTrue(StartApp.settledScreen(main, 10).contains("Acme Robotics"));
        assertSame(main, StartApp.launch(second));
        assertTrue(main.getLastFragment() instanceof HomeFragment);
        // A single back press then finishes the activity, so the home reached through the advert
        // is not stacked on another one.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void thePreferencesTabSwitchesTheAppToTheLanguageChosenForTheEvent() throws Exception {
        // The event declares langs de and fr, plang fr and an empty lang, and its only tab is
        // Settings.
        serveSampleEventWith("{\"lang\": \"\", \"langs\": [\"de\", \"fr\"], \"plang\": \"fr\", \"tabsbar\": {\"tabs\": ["
                + "{\"name\": \"Settings\", \"r\": {\"t\": 6}}]}}", "{}");
        GEMainActivity main = StartApp.openMain();
        // Before the tab is pressed, the app still runs in English.
        assertEquals("en", Application.getInstance().getResources().getConfiguration().locale.getLanguage());

        viewWithText(main.getBottomNavigationView(), "Settings").performClick();

        // Pressing the tab switches the app's locale to fr, and the next started intent confirms
        // that GEPreferencesActivity is opened.
        assertEquals("fr", Application.getInstance().getResources().getConfiguration().locale.getLanguage());
        assertEquals(GEPreferencesActivity.class.getName(), StartApp.next(System.currentTimeMillis() + 5000).getComponent().getClassName());
    }
}
