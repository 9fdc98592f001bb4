package com.alsadex.modules.agenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.data.MyAgendaModule;
import com.alsadex.models.HomeButton;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.MyAgendaV4Module;
import com.alsadex.modules.profile.ProfileHomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My Agenda: the agenda web app opened for an appointment, the profile screen without account. */
@RunWith(RobolectricTestRunner.class)
public class MyAgendaTest {

    private DaoSession session;

    @Before
    public void setUp() {
        session = Application.getInstance().getSession(6478L);
        session.getMyAgendaV4ModuleDao().insert(new MyAgendaV4Module("agenda-1", "default", "my-agenda", "My agenda", true,
                "https://expo.example.org/agenda.zip"));
        session.getHomeButtonDao().insert(new HomeButton(null, 6478L, "Agenda", "default", null, "my-agenda", "agenda-1", null, 3, null, true));
    }

    @Test
    public void appointmentLinkOpensTheAgendaOnItsMeeting() {
        LnsEntity attendee = new LnsEntity("att-1");
        attendee.setStringifiedUserObject("{}");
        session.getLnsEntityDao().insert(attendee);
        Bundle args = new Bundle();
        args.putBoolean(MyAgendaV4ModuleFragment.dispatchRdvKey, true);
        args.putString(MyAgendaV4ModuleFragment.dispatchRdvIdKey, "m-12");

        Fragment fragment = MyAgendaV4Dispatcher.createFragment(6478L, args);

        assertTrue(fragment instanceof MyAgendaV4ModuleFragment);
        assertEquals("agenda-1", fragment.getArguments().getString("args_module_id"));
        assertEquals(6478L, fragment.getArguments().getLong("args_event_id"));
        MyAgendaModule agenda = new MyAgendaModule(6478L, "agenda-1");
        assertTrue(agenda.getPlanningUrl("m-12").endsWith("/event/6478/planning/meeting/m-12"));
        assertTrue(agenda.getPlanningUrl(null).endsWith("/event/6478/planning"));
        assertEquals("My agenda", agenda.getAgendaModule().getName());
    }

    @Test
    public void withoutAccountTheProfileScreenOpens() {
        assertTrue(MyAgendaV4Dispatcher.createFragment(6478L) instanceof ProfileHomeFragment);
    }
}
