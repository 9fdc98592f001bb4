package com.alsadex.modules.leads;

import static com.alsadex.modules.leads.LeadsTestEvent.module;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alsadex.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LeadsFragmentFactoryTest {

    @Test
    public void leadsModuleOpensAsItsModeSays() {
        long eventId = Application.getInstance().getCurrentEventId();
        module("leads-free", "free");
        module("leads-licence", "licence");
        module("leads-profile", "profil");

        assertTrue(LeadsFragmentFactory.createFragment(null, eventId, "leads-free") instanceof LeadsHomeFragment);
        // a licence needs a leads account: the visitor signs in first
        assertTrue(LeadsFragmentFactory.createFragment(null, eventId, "leads-licence") instanceof LeadsLoginFragment);
        // the profile mode needs a signed-in profile to check the licence against
        assertNull(LeadsFragmentFactory.createFragment(null, eventId, "leads-profile"));
    }
}
