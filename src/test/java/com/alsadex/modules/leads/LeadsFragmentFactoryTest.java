/*
 * Checks which fragment LeadsFragmentFactory.createFragment returns for a leads module, based on
 * the mode string that LeadsTestEvent.module gives it. The factory is always called with null as
 * its first argument. One test registers on the EventBus only around the call and collects the
 * ErrorMessageEvent messages sent while a profile licence is checked against the backend. It then
 * records a confirmed licence for the account and calls the factory again.
 */
package com.alsadex.modules.leads;

import static com.alsadex.modules.leads.LeadsTestEvent.module;
import static com.alsadex.modules.leads.LeadsTestEvent.session;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alsadex.Application;
import com.alsadex.VisitTestEvent;
import com.alsadex.auth.ProfileAccountHelper;
import com.alsadex.goomeo.R;
import com.alsadex.models.LeadsSettings;
import com.alsadex.models.LeadsSettingsCityTracker;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LeadsFragmentFactoryTest {

    /**
     * Filled only while this instance is registered on the EventBus.
     */
    private final List<String> errors = new ArrayList<String>();

    public void onEvent(LeadsFragmentFactory.ErrorMessageEvent event) {
        errors.add(event.message);
    }

    @Test
    public void leadsModuleOpensAsItsModeSays() {
        long eventId = Application.getInstance().getCurrentEventId();
        // The mode strings are free, licence and profil, spelled as the factory reads them.
        module("leads-free", "free");
        module("leads-licence", "licence");
        module("leads-profile", "profil");

        // A free module opens the leads home directly.
        assertTrue(LeadsFragmentFactory.createFragment(null, eventId, "leads-free") instanceof LeadsHomeFragment);
        // a licence needs a leads account: the visitor signs in first
        assertTrue(LeadsFragmentFactory.createFragment(null, eventId, "leads-licence") instanceof LeadsLoginFragment);
        // the profile mode needs a signed-in profile to check the licence against
        assertNull(LeadsFragmentFactory.createFragment(null, eventId, "leads-profile"));
    }

    @Test
    public void profileLicenceRefusedByTheServerKeepsLeadsClosed() throws Exception {
        VisitTestEvent.startBackend();
        Application app = Application.getInstance();
        long eventId = VisitTestEvent.load();
        module("leads-profile", "profil");
        // The account is saved with the event's own access token and an empty fifth argument, so
        // the factory has a signed-in profile to check.
        ProfileAccountHelper.saveAccount(app, "visitor@example.com", "visitor", app.getAccessToken(eventId), "", eventId);

        // Registration is limited to the one call, and finally removes it even if the assertion
        // fails.
        EventBus.getDefault().register(this);
        try {
            assertNull(LeadsFragmentFactory.createFragment(null, eventId, "leads-profile"));
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // Exactly one error, matched against the licence_expired string resolved from the app's
        // resources.
        assertEquals(1, errors.size());
        assertEquals(app.getString(R.string.licence_expired), errors.get(0));

        // behind the check: a licence confirmed earlier opens the leads home without asking again
        app.setLeadsLicenceConfirmed(app.getProfileAccountName(eventId), true);
        assertTrue(LeadsFragmentFactory.createFragment(null, eventId, "leads-profile") instanceof LeadsHomeFragment);
    }

    @Test
    public void cityTrackerWithoutItsEnabledFlagOpensTheLeadsHome() {
        long eventId = Application.getInstance().getCurrentEventId();
        module("leads-free", "free");
        LeadsSettingsCityTracker city = new LeadsSettingsCityTracker();
        city.setName("City");
        // The city tracker is inserted first so it has an id, then attached to the free module's
        // settings with its enabled flag never set.
        session().getLeadsSettingsCityTrackerDao().insert(city);
        LeadsSettings settings = session().getLeadsModuleDao().load("leads-free").getSettings();
        settings.setCityTracker(city);
        // The settings row is updated so the factory reads the attached city tracker.
        session().getLeadsSettingsDao().update(settings);

        // no enabled flag: no city is asked and the home opens
        assertTrue(LeadsFragmentFactory.createFragment(null, eventId, "leads-free") instanceof LeadsHomeFragment);
    }
}
