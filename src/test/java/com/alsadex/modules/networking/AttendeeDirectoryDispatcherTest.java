/*
 * Checks which screen AttendeeDirectoryDispatcher.createFragment picks for event 6478. setUp
 * stores one attendee directory module with id "directory" in that event's session. The directory
 * fragment comes back only when the session also holds an entity with a user object and the
 * requested module id exists; otherwise ProfileHomeFragment is returned. The first test also
 * checks the auto-login URL built for the stored entity.
 */
package com.alsadex.modules.networking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.data.AttendeeDirectoryModule2;
import com.alsadex.models.AttendeeDirectoryModule;
import com.alsadex.models.LnsEntity;
import com.alsadex.modules.profile.ProfileHomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Attendee directory: its web app for a signed-in attendee, the profile screen otherwise. */
@RunWith(RobolectricTestRunner.class)
public class AttendeeDirectoryDispatcherTest {

    private DaoSession session;

    @Before
    public void setUp() {
        // The same event id is passed to the dispatcher and to AttendeeDirectoryModule2 below, so
        // all of them read the rows stored in this session.
        session = Application.getInstance().getSession(6478L);
        session.getAttendeeDirectoryModuleDao().insert(new AttendeeDirectoryModule("directory", "default", "attendee-directory",
                "Attendees", true, "https://expo.example.org/directory.zip", null));
    }

    @Test
    public void signedInAttendeeGetsTheDirectoryWebApp() {
        LnsEntity attendee = new LnsEntity("att-1");
        attendee.setStringifiedUserObject("{}");
        session.getLnsEntityDao().insert(attendee);

        Fragment fragment = AttendeeDirectoryDispatcher.createFragment(6478L, "directory");

        assertTrue(fragment instanceof AttendeeDirectoryFragment);
        // The fragment is built with the module id and event id as arguments under these keys,
        // which is how it finds its module again.
        assertEquals("directory", fragment.getArguments().getString("args_module_id"));
        assertEquals(6478L, fragment.getArguments().getLong("args_event_id"));
        AttendeeDirectoryModule2 module = new AttendeeDirectoryModule2(6478L, "directory");
        // getLnsId yields the stored entity's id, so the path ends with event 6478, module
        // "directory", "att-1", the device id, both tokens and "android", in that order.
        assertTrue(module.getAutoLoginUrl(module.getLnsId(), "tok", "ref")
                .endsWith("/event/6478/directory/autologin/att-1/deviceId/" + com.alsadex.utils.DeviceUtils.getDeviceId()
                        + "/accessToken/tok/refreshToken/ref/platform/android"));
    }

    @Test
    public void withoutAccountOrModuleTheProfileScreenOpens() {
        // No entity is stored yet, so the module alone is not enough.
        assertTrue(AttendeeDirectoryDispatcher.createFragment(6478L, "directory") instanceof ProfileHomeFragment);

        LnsEntity attendee = new LnsEntity("att-1");
        attendee.setStringifiedUserObject("{}");
        session.getLnsEntityDao().insert(attendee);
        // With the entity now stored, an unknown module id still falls back to the profile screen.
        assertTrue(AttendeeDirectoryDispatcher.createFragment(6478L, "unknown") instanceof ProfileHomeFragment);
    }
}
