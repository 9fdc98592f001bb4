package com.alsadex.modules.lns.list;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListAdapter;

import androidx.fragment.app.Fragment;

import com.alsadex.Application;
import com.alsadex.VisitTestEvent;
import com.alsadex.goomeo.R;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.lns.details.LnsDetailsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * The sample event's exhibitors list opens from the main screen on its categories, a category on
 * its exhibitors, and an exhibitor on its sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class LnsModuleLaunchTest {

    private static <T extends Fragment> T shown(GEMainActivity activity, Class<T> type) {
        T found = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded() && fragment.getView() != null) {
                found = type.cast(fragment);
            }
        }
        return found;
    }

    private static StickyListHeadersListView list(LnsListFragment fragment) {
        return fragment.getView().findViewById(R.id.listView_list);
    }

    @Test
    public void exhibitorsOpenOnCategoriesThenExhibitorsThenASheet() throws Exception {
        VisitTestEvent.startBackend();
        long eventId = VisitTestEvent.load();
        Intent intent = new Intent(Application.getInstance(), GEMainActivity.class)
                .setAction("key_dispatch_module")
                .putExtra("key_dispatch_module", "lns")
                .putExtra("key_dispatch_module_id", "lns-exhibitors")
                .putExtra("key_event_id", eventId);
        GEMainActivity activity = Robolectric.buildActivity(GEMainActivity.class, intent).setup().get();

        VisitTestEvent.waitFor(() -> shown(activity, LnsListFragment.class) != null
                && list(shown(activity, LnsListFragment.class)).getAdapter() != null);
        StickyListHeadersListView categories = list(shown(activity, LnsListFragment.class));
        assertEquals(2, categories.getAdapter().getCount());

        categories.getWrappedList().performItemClick(null, 1, 1);
        VisitTestEvent.waitFor(() -> {
            LnsListFragment top = shown(activity, LnsListFragment.class);
            ListAdapter adapter = top == null ? null : list(top).getAdapter();
            return adapter != null && adapter.getCount() == 1;
        });
        ListAdapter exhibitors = list(shown(activity, LnsListFragment.class)).getAdapter();
        assertEquals(1, exhibitors.getCount());

        list(shown(activity, LnsListFragment.class)).getWrappedList().performItemClick(null, 0, 0);
        VisitTestEvent.waitFor(() -> shown(activity, LnsDetailsFragment.class) != null);
        assertEquals("ent-acme", shown(activity, LnsDetailsFragment.class).getArguments().getString("key_entity_id"));
    }
}
