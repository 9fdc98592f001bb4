/*
 * Robolectric tests of the booth search dialog for plan "plan-hall1" of the "map-expo" module.
 * Each test starts the backend, loads the sample event, and builds the main activity with the
 * event id as an extra. It then shows the dialog and idles the main looper so its list exists.
 * Typing in the filter field reloads the list asynchronously, so the tests poll with
 * VisitTestEvent.waitFor before checking the counts and the order.
 */
package com.alsadex.modules.map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;

import com.alsadex.Application;
import com.alsadex.VisitTestEvent;
import com.alsadex.goomeo.R;
import com.alsadex.models.GEBooth;
import com.alsadex.models.Plan;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.map.search.BoothSearchDialog;

import androidx.cursoradapter.widget.CursorAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** Booth search on a plan: booths match by booth, exhibitor or plan name, and a tap picks one. */
@RunWith(RobolectricTestRunner.class)
public class BoothSearchDialogTest {

	@Test
	public void typingAnExhibitorNameKeepsItsBoothAndATapSelectsIt() throws Exception {
		VisitTestEvent.startBackend();
		long eventId = VisitTestEvent.load();

		GEMainActivity activity = Robolectric.buildActivity(GEMainActivity.class,
				new Intent(Application.getInstance(), GEMainActivity.class).putExtra("key_event_id", eventId)).setup().get();
		BoothSearchDialog dialog = BoothSearchDialog.newInstance(eventId, "map-expo", "plan-hall1");
		List<GEBooth> picked = new ArrayList<>();
		// The cast picks BoothSelectListener as the target of the method reference, so each picked
		// booth lands in the list.
		dialog.setDismissListener((BoothSearchDialog.BoothSelectListener) picked::add);
		dialog.show(activity.getSupportFragmentManager(), "searchBoothDialog");
		// Idling lets the dialog's show transaction commit, so getDialog() and its views exist.
		shadowOf(Looper.getMainLooper()).idle();

		StickyListHeadersListView list = dialog.getDialog().findViewById(R.id.listview_dialog_search_booth);
		// Before any filter the list holds all three booths of the sample event.
		assertEquals(3, list.getAdapter().getCount());

		((EditText) dialog.getDialog().findViewById(R.id.edittext_dialog_search_booth_filter)).setText("acme");
		// Only booth A1 matches "acme", through its exhibitor's name.
		VisitTestEvent.waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals(1, list.getAdapter().getCount());

		// The click is made on the wrapped list, since it is the inner list that reports item
		// clicks to the dialog.
		list.getWrappedList().performItemClick(null, 0, 0);
		assertEquals(1, picked.size());
		assertEquals("A1", picked.get(0).getName());
	}

	@Test
	public void filteringTheAlphabeticalListKeepsItInNameOrder() throws Exception {
		VisitTestEvent.startBackend();
		long eventId = VisitTestEvent.load();
		// Hall 1 named after Hall 2: by plan, B1 (Hall 2) would come before A1 and A2
		Plan hall1 = Application.getInstance().getSession(eventId).getPlanDao().load("plan-hall1");
		hall1.setName("Hall 3");
		// Saved through the DAO before the dialog is built, so the dialog reads the new name.
		Application.getInstance().getSession(eventId).getPlanDao().update(hall1);

		GEMainActivity activity = Robolectric.buildActivity(GEMainActivity.class,
				new Intent(Application.getInstance(), GEMainActivity.class).putExtra("key_event_id", eventId)).setup().get();
		BoothSearchDialog dialog = BoothSearchDialog.newInstance(eventId, "map-expo", "plan-hall1");
		dialog.show(activity.getSupportFragmentManager(), "searchBoothDialog");
		shadowOf(Looper.getMainLooper()).idle();
		StickyListHeadersListView list = dialog.getDialog().findViewById(R.id.listview_dialog_search_booth);
		// The unfiltered cursor is kept because "hall" matches all three booths: the count stays
		// 3, so only the swapped cursor shows that the filter ran.
		Cursor unfiltered = ((CursorAdapter) list.getAdapter()).getCursor();

		((EditText) dialog.getDialog().findViewById(R.id.edittext_dialog_search_booth_filter)).setText("hall");
		VisitTestEvent.waitFor(() -> ((CursorAdapter) list.getAdapter()).getCursor() != unfiltered);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("A1", ((GEBooth) list.getAdapter().getItem(0)).getName());
		// A1 first and B1 last at index 2 show that the filtered list is in name order, not
		// grouped by plan.
		assertEquals("B1", ((GEBooth) list.getAdapter().getItem(2)).getName());
		activity.finish();
	}
}
