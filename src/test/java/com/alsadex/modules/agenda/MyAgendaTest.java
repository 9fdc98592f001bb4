/*
 * With a My Agenda module and its home button stored for event 6478, and no account set up by the
 * test, MyAgendaV4Dispatcher.createFragment must return the profile home screen instead of an
 * agenda screen.
 */
package com.alsadex.modules.agenda;

import static org.junit.Assert.assertTrue;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.models.HomeButton;
import com.alsadex.models.MyAgendaV4Module;
import com.alsadex.modules.profile.ProfileHomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My Agenda without an account opens the profile screen. */
@RunWith(RobolectricTestRunner.class)
public class MyAgendaTest {

    private DaoSession session;

    @Before
    public void setUp() {
        session = Application.getInstance().getSession(6478L);
        session.getMyAgendaV4ModuleDao().insert(new MyAgendaV4Module("agenda-1", "default", "my-agenda", "My agenda", true,
                "https://expo.example.org/agenda.zip"));
        // The button row refers to the agenda-1 module inserted just above, so the dispatcher has
        // a stored button for that module.
        session.getHomeButtonDao().insert(new HomeButton(null, 6478L, "Agenda", "default", null, "my-agenda", "agenda-1", null, 3, null, true));
    }

    @Test
    public void withoutAccountTheProfileScreenOpens() {
        assertTrue(MyAgendaV4Dispatcher.createFragment(6478L) instanceof ProfileHomeFragment);
    }
}
