/*
 * Drives the leads module through GEMainActivity the way a visitor would, from the main screen to
 * the city choice, list, sort, details, qualifiers and home buttons. Each test starts the stub
 * backend and loads the event, writes module rows with LeadsTestEvent, then opens the module. It
 * waits with VisitTestEvent.waitFor until StartApp.resumed reports the expected fragment. Screens
 * are found by fragment class and buttons by their text through withText. Setup rows have to be in
 * the database before openModule, because the screens read them when they open.
 */
package com.alsadex.modules.leads;

import static com.alsadex.modules.leads.LeadsTestEvent.lead;
import static com.alsadex.modules.leads.LeadsTestEvent.module;
import static com.alsadex.modules.leads.LeadsTestEvent.session;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.StartApp;
import com.alsadex.VisitTestEvent;
import com.alsadex.auth.ProfileAccountHelper;
import com.alsadex.goomeo.R;
import com.alsadex.models.LeadsEncounter;
import com.alsadex.models.LeadsSettings;
import com.alsadex.models.LeadsSettingsCityTracker;
import com.alsadex.models.LeadsSettingsQualifier;
import com.alsadex.models.ListElement;
import com.alsadex.models.ListItem;
import com.alsadex.modules.basic.GEMainActivity;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LeadsModuleLaunchTest {

    /**
     * Searches depth-first for the first TextView showing the text. On the way back up, every
     * clickable ancestor replaces the match, so the highest clickable ancestor below the given
     * root is returned. For a non-clickable root holding a clickable button around a "Leads"
     * label, the button is returned, and performClick then reaches the button. Returns null when
     * no TextView matches.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return view.isClickable() ? view : found;
                }
            }
        }
        return null;
    }

    @Test
    public void leadsModuleOpensFromTheMainScreen() throws Exception {
        VisitTestEvent.startBackend();
        Application app = Application.getInstance();
        long eventId = VisitTestEvent.load();
        // Stores a visitor account for the event with the event's access token.
        ProfileAccountHelper.saveAccount(app, "visitor@example.com", "visitor", app.getAccessToken(eventId), "", eventId);
        module("leads-free", "free");
        VisitTestEvent.filterAndSortTopBar();
        // the exhibitor picks the city of the day first, from the event's list of cities
        session().getListItemDao().insert(new ListItem("cities"));
        session().getListElementDao().insert(new ListElement(null, "par", "Paris", null, null, null, null, "cities"));
        session().getListElementDao().insert(new ListElement(null, "lyo", "Lyon", null, null, null, null, "cities"));
        LeadsSettingsCityTracker city = new LeadsSettingsCityTracker();
        city.setEnabled(true);
        city.setName("City");
        city.setListId("cities");
        session().getLeadsSettingsCityTrackerDao().insert(city);
        // The tracker is attached to the module's existing settings row, so opening the module
        // shows the city screen before the home screen.
        LeadsSettings settings = session().getLeadsModuleDao().load("leads-free").getSettings();
        settings.setCityTracker(city);
        session().getLeadsSettingsDao().update(settings);
        final GEMainActivity activity = VisitTestEvent.openModule("leads", "leads-free", eventId);

        VisitTestEvent.waitFor(() -> StartApp.resumed(activity, LeadsNameAndCityFragment.class) != null);
        View cities = StartApp.resumed(activity, LeadsNameAndCityFragment.class).getView();
        ((Spinner) cities.findViewById(R.id.spinner_select_city)).setSelection(0);
        cities.findViewById(R.id.button_validate).performClick();
        VisitTestEvent.waitFor(() -> StartApp.resumed(activity, LeadsHomeFragment.class) != null);
        assertEquals("lyo", app.getLeadsCityTrackerForEvent(eventId));

        // the leads button lists the leads, newest first; the sort item sorts them by name; a lead
        // opens its details
        lead("l1", "B-1", "Ada", "Lovelace", new Date(1000));
        lead("l2", "B-2", "Zoe", "Zed", new Date(2000));
        withText(StartApp.resumed(activity, LeadsHomeFragment.class).getView(), "Leads").performClick();
        VisitTestEvent.waitFor(() -> StartApp.resumed(activity, LeadsListFragment.class) != null);
        ListView newest = (ListView) StartApp.resumed(activity, LeadsListFragment.class).getView().findViewById(R.id.listview);
        // Newest first: l2 (2000) comes before l1 (1000).
        assertEquals("l2", ((LeadsEncounter) newest.getAdapter().getItem(0)).getId());
        // Taps the top bar item at position 4, which the next wait expects to open the sort
        // screen.
        VisitTestEvent.tapTopBarItem(StartApp.resumed(activity, LeadsListFragment.class), 4);
        VisitTestEvent.waitFor(() -> StartApp.resumed(activity, SortFragment.class) != null);
        ListView sorts = (ListView) StartApp.resumed(activity, SortFragment.class).getView().findViewById(R.id.listview);
        // The sort choices get their adapter after the fragment resumes, so the test waits for it
        // before clicking.
        VisitTestEvent.waitFor(() -> sorts.getAdapter() != null);
        sorts.performItemClick(null, 1, 1); // by contact
        VisitTestEvent.waitFor(() -> StartApp.resumed(activity, LeadsListFragment.class) != null);
        ListView list = (ListView) StartApp.resumed(activity, LeadsListFragment.class).getView().findViewById(R.id.listview);
        // The sort returns to a newly resumed list, so the list view is looked up again. Ada's
        // lead, l1, now comes first.
        assertEquals("l1", ((LeadsEncounter) list.getAdapter().getItem(0)).getId());
        // A real row view from the adapter is passed, so the list's click handling gets an actual
        // row for position 0.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        VisitTestEvent.waitFor(() -> StartApp.resumed(activity, LeadsDetailsFragment.class) != null);
        // The details screen receives the chosen lead's id in its arguments.
        assertEquals("l1", StartApp.resumed(activity, LeadsDetailsFragment.class).getArguments().getString(LeadsBaseFragment.ARGS_ENCOUNTER_ID));
    }

    @Test
    public void theQualifiersOpenWhenTheEventGivesNoQualifierRights() throws Exception {
        VisitTestEvent.startBackend();
        long eventId = VisitTestEvent.load();
        module("leads-free", "free");
        // the qualifiers button shows, but the event stores no qualifier row with its create rights
        LeadsSettingsQualifier qualifier = session().getLeadsModuleDao().load("leads-free").getSettings().getQualifier();
        qualifier.setEnabled(true);
        qualifier.setName("Qualifiers");
        session().getLeadsSettingsQualifierDao().update(qualifier);
        final GEMainActivity activity = VisitTestEvent.openModule("leads", "leads-free", eventId);

        VisitTestEvent.waitFor(() -> StartApp.resumed(activity, LeadsHomeFragment.class) != null);
        withText(StartApp.resumed(activity, LeadsHomeFragment.class).getView(), "Qualifiers").performClick();
        VisitTestEvent.waitFor(() -> StartApp.resumed(activity, QualifiersFragment.class) != null);
        // With no qualifier rights stored, the qualifiers screen opens with its section for
        // creating new ones hidden.
        assertEquals(View.GONE, StartApp.resumed(activity, QualifiersFragment.class).getView().findViewById(R.id.container_new_product).getVisibility());
    }

    @Test
    public void buttonsWithoutTheirColoursStillOpenTheLeadsHome() throws Exception {
        VisitTestEvent.startBackend();
        long eventId = VisitTestEvent.load();
        module("leads-free", "free");
        LeadsSettings settings = session().getLeadsModuleDao().load("leads-free").getSettings();
        // The scan button is given no background and an empty colour string. The home screen must
        // still open with the button.
        settings.getScan().setBackground(null);
        settings.getScan().setColor("");
        session().getLeadsSettingsScanDao().update(settings.getScan());
        final GEMainActivity activity = VisitTestEvent.openModule("leads", "leads-free", eventId);

        VisitTestEvent.waitFor(() -> StartApp.resumed(activity, LeadsHomeFragment.class) != null);
        // the buttons keep the colours of their layout
        assertNotNull(withText(StartApp.resumed(activity, LeadsHomeFragment.class).getView(), "Scan"));
    }
}
