/*
 * Shows a module's entities as a list and opens a details screen for the clicked one once external
 * storage read and write permissions are granted. loadData queries the entity cursor and stores it
 * in a field, which onDataLoaded then hands to a new LnsNotesAdapter, so loadData must run first.
 * A click reads the entity at that position into selectedEntity and runs the permission check. The
 * check either opens the details or requests the permissions with code 13, and a full grant
 * re-runs the check.
 */
package com.alsadex.modules.lns.notes.list;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.alsadex.Application;
import com.alsadex.data.LnsModuleRepository;
import com.alsadex.goomeo.R;
import com.alsadex.models.LnsEntity;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.lns.base.BaseLnsFragment;
import com.alsadex.modules.lns.notes.details.LnsNotesDetailsFragment;

public class LnsNotesFragment extends BaseLnsFragment implements AdapterView.OnItemClickListener {
    private ListView listView;
    private View emptyView;

    private ListAdapter adapter;
    private Cursor cursor;

    private LnsEntity selectedEntity;

    /**
     * The module id goes into the arguments under key_lns_module_id.
     */
    public static LnsNotesFragment newInstance(String moduleId) {
        LnsNotesFragment fragment = new LnsNotesFragment();
        Bundle args = new Bundle();
        args.putString("key_lns_module_id", moduleId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        listView = (ListView) view.findViewById(R.id.listView_list);
        emptyView = view.findViewById(android.R.id.empty);
    }

    /**
     * Only the cursor is produced here; the returned value comes from the base class.
     */
    @Override
    protected Object loadData() {
        LnsModuleRepository repository = (LnsModuleRepository) getModel();
        cursor =  repository.queryEntityCursor(getModuleId());
        return super.loadData();
    }

    @Override
    protected void onDataLoaded(Object data) {
        // The entity DAO of this event's session both reads rows and attaches sessions inside the
        // adapter.
        adapter = new LnsNotesAdapter(getActivity(), cursor,
            Application.getInstance().getSession(getEventId()).getLnsEntityDao(), getModule().areHighlightsFirst());
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(this);
        super.onDataLoaded(data);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked row's cursor is read from offset 0 into an entity. It must be set before the
        // permission check, which reads its module and id.
        selectedEntity = Application.getInstance().getCurrentSession().getLnsEntityDao().readEntity((Cursor) parent.getItemAtPosition(position), 0);
        requestStoragePermissionAndOpen();
    }

    private void requestStoragePermissionAndOpen() {
        String permissions[] = new String[] {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };

        // Every permission in the array must be granted; the first missing one stops the loop.
        boolean granted = true;

        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }

        if (granted) {
            LnsNotesDetailsFragment fragment = LnsNotesDetailsFragment.newInstance(selectedEntity.getIdModule(), selectedEntity.getId());
            ((GEMainActivity) getActivity()).addFragment(fragment, "lns_notes_details");
        } else {
            requestPermissionsLocked(permissions, 13);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 13 from requestStoragePermissionAndOpen is handled here. Any denied result
        // does nothing, and an empty result array counts as granted.
        if (requestCode == 13) {
            boolean granted = true;

            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }

            if (granted) {
                // The retry is posted to the current thread's message queue, so the details
                // fragment is added after this callback returns rather than inside it.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        requestStoragePermissionAndOpen();
                    }
                });
            }

            return;
        }
    }

    /**
     * These overrides turn off advert refresh, the theme background, instance retention and
     * top-level status for this screen.
     */
    @Override
    protected boolean shouldRefreshAdverts() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.lns_list_sticky_layout;
    }

    @Override
    protected boolean useThemeBackground() {
        return false;
    }

    @Override
    protected boolean shouldRetainInstance() {
        return false;
    }

    @Override
    protected boolean isTopLevel() {
        return false;
    }
}
