/*
 * Robolectric tests that open the welcome component page through the main activity's dispatch
 * intent, then check the fragment on top and the texts the settled screen shows. Each test starts
 * the backend and the app, opens the main activity, and may change the current DAO session before
 * the page is opened, since the page reads that data when it opens. The helpers open the page,
 * search a view tree for a given text, and move the paused main looper past running transitions.
 * The rotation test depends on those looper steps coming in the order shown.
 */
package com.alsadex.modules.componentpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alsadex.Application;
import com.alsadex.StartApp;
import com.alsadex.VisitTestEvent;
import com.alsadex.dao.ComponentDao;
import com.alsadex.dao.ComponentDataDao;
import com.alsadex.dao.ContainerDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.models.AgendaDesign;
import com.alsadex.models.Component;
import com.alsadex.models.ComponentData;
import com.alsadex.modules.basic.GEMainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ComponentPageLaunchTest {

    @Test
    public void pageOpenedByItsModuleKeyShowsItsContainerTexts() throws Exception {
        // The backend is started before the app begins and the main activity opens, because the
        // app loads its event data from it.
        VisitTestEvent.startBackend();
        StartApp.begin();
        GEMainActivity main = StartApp.openMain();

        // The action marks the intent as a dispatch, and the extra of the same key names the
        // module to open. The id extra picks the page's container.
        StartApp.newIntent(new Intent(main, GEMainActivity.class).setAction(GEMainActivity.fKEY_DISPATCH_MODULE)
                .putExtra(GEMainActivity.fKEY_DISPATCH_MODULE, "componentPage")
                .putExtra(GEMainActivity.fKEY_DISPATCH_MODULE_ID, "page-welcome"));

        // The settled screen is searched as text: a match framed by newlines means a whole line
        // shows exactly that string.
        String screen = StartApp.settledScreen(main, 5);
        java.util.List<androidx.fragment.app.Fragment> shown = main.getSupportFragmentManager().getFragments();
        // The last fragment in the manager's list is taken as the one on top.
        assertTrue(shown.get(shown.size() - 1) instanceof ComponentPageFragment);
        // the header stays; the component's texts take turns
        assertTrue(screen, screen.contains("\nWelcome\n"));
        // Either text may be showing at that moment, so either one passes.
        assertTrue(screen, screen.contains("Welcome to Sample Expo 2026") || screen.contains("Doors open at 9:00"));
    }

    /** Opens the welcome page and returns it once it has settled. */
    private static Fragment openWelcomePage(GEMainActivity main) throws Exception {
        StartApp.newIntent(new Intent(main, GEMainActivity.class).setAction(GEMainActivity.fKEY_DISPATCH_MODULE)
                .putExtra(GEMainActivity.fKEY_DISPATCH_MODULE, "componentPage")
                .putExtra(GEMainActivity.fKEY_DISPATCH_MODULE_ID, "page-welcome"));
        StartApp.settledScreen(main, 5);
        // StartApp.top gives the fragment on top, as the launch test reads it from the fragment
        // list.
        Fragment page = StartApp.top(main);
        assertTrue(page instanceof ComponentPageFragment);
        return page;
    }

    /** The text view of a view tree that shows the given text, or null. */
    private static TextView text(View view, String text) {
        // The match must be the whole text, not a part of it. The search is depth-first, so the
        // first match in child order wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Callers use the result without a null check, so a missing text fails the test with an
        // exception.
        return null;
    }

    /** Lets the running transitions (one second) end. */
    private static void transitionsEnd() {
        // 1100 ms covers a one-second transition plus 100 ms of margin. idleFor moves the paused
        // looper clock forward and runs every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    @Test
    public void componentTextsTakeTurnsAndALoneTextStaysShown() throws Exception {
        VisitTestEvent.startBackend();
        StartApp.begin();
        GEMainActivity main = StartApp.openMain();

        // two texts with a fade, five seconds each: the next one fades in, the shown one out
        Fragment page = openWelcomePage(main);
        TextView welcome = text(page.getView(), "Welcome to Sample Expo 2026");
        TextView doors = text(page.getView(), "Doors open at 9:00");
        transitionsEnd();
        // Which text the page shows first is not fixed, so the roles are assigned from visibility
        // once the fade has ended.
        TextView shown = welcome.getVisibility() == View.VISIBLE ? welcome : doors;
        TextView next = shown == welcome ? doors : welcome;
        // The waiting text is GONE, not just transparent, so it takes no space.
        assertEquals(View.GONE, next.getVisibility());
        // at the shown one's first turn, within five seconds (the turn after comes at ten)
        StartApp.await(() -> next.getVisibility() == View.VISIBLE, 8);
        transitionsEnd();
        assertEquals(View.VISIBLE, next.getVisibility());
        assertEquals(View.GONE, shown.getVisibility());

        // one text left, in a random order: its next turn shows it again
        DaoSession session = Application.getInstance().getCurrentSession();
        // unique() assumes the event data holds exactly one component of type 2.
        Component texts = session.getComponentDao().queryBuilder().where(ComponentDao.Properties.Type.eq(2)).unique();
        // Rotation 3 is the random mode that PageTransitionTest exercises: it never picks the
        // current index unless that index is the only one.
        texts.setRotation(3);
        session.getComponentDao().update(texts);
        // With the second text deleted, the rotation has one item left.
        session.getComponentDataDao().delete(session.getComponentDataDao().queryBuilder()
                .where(ComponentDataDao.Properties.Text.eq("Doors open at 9:00")).unique());
        // The page is opened again so that it reads the changed component and texts.
        TextView alone = text(openWelcomePage(main).getView(), "Welcome to Sample Expo 2026");
        transitionsEnd();
        // 6500 ms passes the five-second turn and leaves time for its transition, so the random
        // turn over one item has happened by then.
        long nextTurn = System.currentTimeMillis() + 6500;
        StartApp.await(() -> System.currentTimeMillis() > nextTurn, 10);
        transitionsEnd();
        assertEquals(View.VISIBLE, alone.getVisibility());
        // An alpha of exactly 1 shows that no fade-out was left half done on the lone text.
        assertEquals(1f, alone.getAlpha(), 0f);
    }

    @Test
    public void agendaOfSessionsWithoutEndTimeShowsThem() throws Exception {
        VisitTestEvent.startBackend();
        StartApp.begin();
        GEMainActivity main = StartApp.openMain();

        // an agenda block of the speakers' talks, which have no end time, with its own design
        DaoSession session = Application.getInstance().getCurrentSession();
        Component agenda = new Component();
        agenda.setType(8);
        // The agenda goes into the welcome page's container, so the page opened below lays it out.
        agenda.setIdContainer(session.getContainerDao().queryBuilder()
                .where(ContainerDao.Properties.ModuleId.eq("page-welcome")).unique().getId());
        session.getComponentDao().insert(agenda);
        // The design is inserted empty, only to get an id for the data row.
        AgendaDesign design = new AgendaDesign();
        session.getAgendaDesignDao().insert(design);
        ComponentData talks = new ComponentData();
        // The talks come from the lns-speakers module, and the names asserted below are expected
        // from it.
        talks.setModuleId("lns-speakers");
        talks.setIdComponent(agenda.getId());
        talks.setIdAgendaDesign(design.getId());
        session.getComponentDataDao().insert(talks);

        openWelcomePage(main);
        String screen = StartApp.settledScreen(main, 5);
        assertTrue(screen, screen.contains("\nDana Smith\n") && screen.contains("\nEli Martin\n"));
        // the page's rotation ends with its activity, so its timer lays out no page in a later test
        main.finish();
    }
}
