/*
 * Lists every qualifier stored for the current event, lets the user pick one row through a modal
 * choice action mode to edit or delete it, and saves new or changed values entered in a bottom
 * bar. prepareView wires up the list, the empty-view stub and the bottom bar, then calls
 * loadQualifiers. loadQualifiers queries the current event's session and either builds the adapter
 * or swaps the adapter's list. Edits and deletes read the checked positions back from the list
 * view and resolve them through the adapter. Saves go through getModel() and reload the list, and
 * a QualifiersChangedEvent also triggers a reload.
 */
package com.alsadex.modules.leads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.auth.LeadsAccountHelper;
import com.alsadex.common.callback.QualifiersChangedEvent;
import com.alsadex.dao.LeadsQualifierQualifiersDao;
import com.alsadex.button.theme.PlaceholderTile;
import com.alsadex.goomeo.R;
import com.alsadex.models.LeadsQualifier;
import com.alsadex.models.LeadsQualifierQualifiers;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.leads.widget.LeadsQualifierBottomBar;

import de.greenrobot.dao.query.LazyList;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import timber.log.Timber;

public class QualifiersFragment extends LeadsBaseFragment implements ViewStub.OnInflateListener, AbsListView.MultiChoiceModeListener, LeadsQualifierBottomBar.BottomBarCallbacks {

    /**
     * Caches the row's text view so a recycled row skips findViewById.
     */
    private class ViewHolder {
        TextView label;
    }

    /**
     * Binds each LeadsQualifierQualifiers to the built-in one-line row layout. Item ids are plain
     * positions, so an id names a different record after the list changes.
     */
    public class QualifierAdapter extends BaseAdapter {

        private List<LeadsQualifierQualifiers> qualifiers;
        private LayoutInflater inflater;

        public QualifierAdapter(Context context,
                                List<LeadsQualifierQualifiers> qualifiers) {
            inflater = LayoutInflater.from(context);
            this.qualifiers = qualifiers;
        }

        @Override
        public int getCount() {
            // A null list shows as an empty list instead of throwing.
            if (qualifiers == null) {
                return 0;
            }
            return qualifiers.size();
        }

        @Override
        public Object getItem(int position) {
            return getQualifier(position);
        }

        public LeadsQualifierQualifiers getQualifier(int position) {
            return qualifiers.get(position);

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when no recycled view is offered. The holder is tagged on
            // the view so later passes can reuse it.
            if (convertView == null) {
                convertView = inflater
                        .inflate(android.R.layout.simple_list_item_1, null, false);
                holder = new ViewHolder();
                holder.label = (TextView) convertView.findViewById(android.R.id.text1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            LeadsQualifierQualifiers qual = getQualifier(position);

            // A null or empty value shows as blank text.
            String text = "";

            if (!TextUtils.isEmpty(qual.getValue())) {
                text = qual.getValue();
            }

            holder.label.setText(text);

            // Non-editable qualifiers are greyed out. onItemCheckedStateChanged hides edit and
            // delete for the same rows.
            if (!qual.getIsEditable()) {
                holder.label.setTextColor(Color.GRAY);
            } else {
                holder.label.setTextColor(Color.BLACK);
            }

            return convertView;
        }

        /**
         * Update the set of qualifiers displayed by the list
         *
         * @param qualifiers
         */
        public void setQualifiers(List<LeadsQualifierQualifiers> qualifiers) {
            // If the same instance is passed again, the method returns early so that list is not
            // closed while it is still displayed.
            if (this.qualifiers == qualifiers) {
                return;
            }
            // A greenDAO LazyList keeps a database cursor open. The old list is closed before it
            // is replaced so that cursor is released.
            if (this.qualifiers != null && this.qualifiers instanceof LazyList) {
                ((LazyList<LeadsQualifierQualifiers>) this.qualifiers).close();
            }
            this.qualifiers = qualifiers;
            // This calls the fragment's refreshAdapter, which notifies the fragment's adapter
            // field, the same adapter that loadQualifiers created.
            refreshAdapter();
        }
    }

    public ListView listView;
    public QualifierAdapter adapter;
    public List<LeadsQualifierQualifiers> qualifiers;

    /**
     * Set in onAttach. loadQualifiers builds the adapter only while this is non-null.
     */
    private Context context;

    private ViewStub emptyStub;

    private LeadsQualifierBottomBar bottomBar;

    /**
     * Kept from onCreateActionMode so the bottom bar can close the mode through finishActionMode.
     */
    private ActionMode actionMode;


    /**
     * This is an instance method, so it is called on an existing fragment. It returns a new
     * fragment carrying the module id argument.
     */
    public QualifiersFragment newInstance(String moduleId) {
        QualifiersFragment fragment = new QualifiersFragment();
        fragment.setArguments(bundleWithModuleId(moduleId));

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);

        listView = (ListView) view.findViewById(R.id.listview);

        emptyStub = (ViewStub) view.findViewById(R.id.empty);

        bottomBar = (LeadsQualifierBottomBar) view.findViewById(R.id.container_new_product);

    }

    @Override
    protected void prepareView() {
        super.prepareView();

        // With modal multiple choice, a long press starts the action mode, and this fragment
        // receives every callback of that mode.
        listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView.setMultiChoiceModeListener(this);

        emptyStub.setOnInflateListener(this);

        // Only when qualifier creation is allowed does the bottom bar report adds and updates
        // here. Otherwise the bar is hidden.
        if (LeadsQualifier.getLeadsQualifierHasCreate()) {
            bottomBar.setCallbacks(this);
        } else {
            bottomBar.setVisibility(View.GONE);

        }

        loadQualifiers();
    }

    public void loadQualifiers() {

        long eventId = Application.getInstance().getCurrentEventId();

        // Loads every qualifier of the current event's session into memory, with no filter or
        // ordering.
        qualifiers = Application.getInstance().getSession(eventId)
                .getLeadsQualifierQualifiersDao()
                .queryBuilder().build().list();

        // The first successful call creates the adapter and the empty view. Later calls hand the
        // new list to that adapter, which closes the old LazyList. If context is still null,
        // nothing is bound, and the next call tries again.
        if (listView.getAdapter() == null) {
            if (context != null) {
                adapter = new QualifierAdapter(context, qualifiers);
                listView.setAdapter(adapter);
                listView.setEmptyView(emptyStub);
            }
        } else {
            ((QualifierAdapter) listView.getAdapter()).setQualifiers(qualifiers);
        }
    }

    public void refreshAdapter() {
        // Requires adapter to be set. It is reached only through setQualifiers, which runs only
        // once an adapter exists.
        adapter.notifyDataSetChanged();

    }

    @Override
    public int getLayoutId() {
        return R.layout.leads_fragment_qualifier;
    }


    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        actionMode = mode;
        // Items are added only when creation is allowed. Otherwise the mode starts with an empty
        // menu and only shows the title set on each check.
        menu.clear();

        if (LeadsQualifier.getLeadsQualifierHasCreate()) {
            MenuItem item;
            item = menu.add(0, R.id.menu_delete, 0, R.string.delete);
            item.setIcon(((GEBaseActivity) getActivity()).getThemedDrawable(
                    R.drawable.leads_ic_action_trash_holo_dark,
                    R.drawable.leads_ic_action_trash_holo_light));
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

            item = menu.add(0, R.id.menu_edit, 0, R.string.edit);
            item.setIcon(((GEBaseActivity) getActivity()).getThemedDrawable(
                    R.drawable.leads_ic_action_edit_holo_dark,
                    R.drawable.leads_ic_action_edit_holo_light));
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return true;
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position,
                                          long id, boolean checked) {

        // Each lookup below can return null, so each use is guarded.
        if (LeadsQualifier.getLeadsQualifierHasCreate()) {

            MenuItem editItem = mode.getMenu().findItem(R.id.menu_edit);
            MenuItem deleteItem = mode.getMenu().findItem(R.id.menu_delete);

            // Only a check updates visibility and title. An uncheck leaves them as they were.
            if (checked) {
                LeadsQualifierQualifiers qual = adapter.getQualifier(position);
                if (!qual.getIsEditable()) {
                    // The checked qualifier is not editable, hide the edit
                    // and delete items
                    mode.setTitle(this.getResources().getString(R.string.leads_qualifier_not_editable));
                    if (editItem != null) {
                        editItem.setVisible(false);
                    }
                    if (deleteItem != null) {
                        deleteItem.setVisible(false);
                    }
                } else {
                    // The checked qualifier is editable, show the edit and
                    // delete items
                    mode.setTitle("");
                    if (editItem != null) {
                        editItem.setVisible(true);
                    }
                    if (deleteItem != null) {
                        deleteItem.setVisible(true);
                    }
                }
            }
        } else {
            mode.setTitle(this.getResources().getString(R.string.leads_qualifier_not_editable));
        }

        // getChildAt takes an index among visible children, so the adapter position is offset by
        // the first visible position; a row scrolled out of view has no child and is skipped.
        View row = listView.getChildAt(position - listView.getFirstVisiblePosition());

        // Limit list selection to 1.
        SparseBooleanArray checkedPositions = listView.getCheckedItemPositions();
        // Keeps at most one row checked. Example: row 2 is checked and the user checks row 5. The
        // count is 2, the loop skips key 5 and false entries, and it unchecks row 2.
        // setItemChecked calls this listener again for row 2 with checked false, and the count is
        // then 1.
        int count = listView.getCheckedItemCount();
        if (count > 1) {
            int checkedItemIndex = 0;
            for (int i = 0; i < checkedPositions.size(); i++) {
                if (!checkedPositions.valueAt(i)
                        || checkedPositions.keyAt(i) == position) {
                    continue;
                }
                checkedItemIndex = i;
                if (row != null) {
                    row.setBackgroundColor(Color.TRANSPARENT);
                }
                listView.setItemChecked(checkedPositions.keyAt(checkedItemIndex), false);
            }
        }

        // The tapped row is scrolled out of view, so there is no background to change.
        if (row == null) {
            return;
        }
        if (checked) {
            // Assumes the module theme is a PlaceholderTile. Its createBackground supplies the
            // highlight for the checked row.
            row.setBackgroundDrawable(((PlaceholderTile) getModuleTheme()).createBackground());
        } else {
            row.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Both actions finish the mode, which runs onDestroyActionMode and clears the row
        // highlights.
        switch (item.getItemId()) {
            case R.id.menu_delete:
                deleteSelected();
                mode.finish();
                return true;

            case R.id.menu_edit:
                editSelected();
                mode.finish();
                return true;

        }
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        clearItemBackgrounds();
    }

    /**
     * Clears the background color of the list items
     */
    private void clearItemBackgrounds() {
        // Only rows currently attached to the list are reset.
        for (int i = 0, n = listView.getChildCount(); i < n; i++) {
            listView.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onInflate(ViewStub stub, View inflated) {
    }

    /**
     * Called from the bottom bar when a new qualifier is added
     *
     * @param qualifier
     * @return True if the qualifier was saved
     */
    @Override
    public boolean onQualifierAdded(String qualifier) {

        // An empty entry is refused and nothing is inserted.
        if (TextUtils.isEmpty(qualifier)) {
            return false;
        }

        LeadsQualifierQualifiers uneQualification = new LeadsQualifierQualifiers();
        // A random UUID becomes both _id and unik.
        uneQualification.set_id(UUID.randomUUID().toString());
        uneQualification.setUnik(uneQualification.get_id());
        uneQualification.setValue(qualifier);
        uneQualification.setAccount_id(LeadsAccountHelper.sAccountNamePrefix);
        uneQualification.setIsCustom(true);
        uneQualification.setIsEditable(true);
        uneQualification.setLastUpdate(new Date().getTime());

        LeadsQualifierQualifiersDao dao = Application.getInstance()
                .getSession(getEventId()).getLeadsQualifierQualifiersDao();
        // After the insert, the record is read back by its value.
        dao.insert(uneQualification);

        List<LeadsQualifierQualifiers> quals = dao.queryBuilder()
                .where(LeadsQualifierQualifiersDao.Properties.Value.eq(qualifier))
                .build().list();
        // The last match in query order is used. Example: if two qualifiers have the value "VIP",
        // the second result is picked.
        uneQualification = quals.get(quals.size() - 1);

        if (uneQualification != null) {
            // unik is rewritten as the string form of the re-read record's _id before saving.
            uneQualification.setUnik(String.valueOf(uneQualification.get_id()));
            saveQualifier(uneQualification);
            return true;
        }
        return false;
    }

    @Override
    public boolean onQualifierUpdated(String id, String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }

        // greenDAO's unique() returns null when no row matches, and that case returns false below.
        LeadsQualifierQualifiers uneQualification = Application.getInstance()
                .getSession(getEventId()).getLeadsQualifierQualifiersDao().queryBuilder()
                .where(LeadsQualifierQualifiersDao.Properties._id.eq(id)).build().unique();
        if (uneQualification != null) {
            uneQualification.setValue(value);
            uneQualification.setLastUpdate(new Date().getTime());
            saveQualifier(uneQualification);
            return true;
        }

        return false;
    }

    @Override
    public boolean finishActionMode() {
        // Always returns false, whether or not a mode was open.
        if (actionMode != null) {
            actionMode.finish();
        }

        return false;
    }

    /**
     * Called when a qualifier is long tapped and edit is chosen from the action
     * bar
     */
    private void editSelected() {
        // Edit works on exactly one checked row. Any other count is logged and ignored.
        if (listView.getCheckedItemCount() != 1) {
            Timber.d("Edit with count %d, aborting",
                    listView.getCheckedItemCount());
            return;
        }

        SparseBooleanArray sparseBooleanArray = listView.getCheckedItemPositions();
        int i = 0;
        // The array can keep false entries for rows that were unchecked, so the scan skips them.
        // Example: {2:false, 5:true} stops at index 1, so pos is 5.
        while (!sparseBooleanArray.valueAt(i)) {
            i++;
        }
        int pos = sparseBooleanArray.keyAt(i);
        LeadsQualifierQualifiers qual = adapter.getQualifier(pos);

        if (qual == null) {
            return;
        }

        // The bottom bar receives the id and value. It later reports the edit through
        // onQualifierUpdated.
        bottomBar.editQualifier(qual.get_id(), qual.getValue());
    }

    /**
     * Called when a qualifier is long tapped and delete is chosen from the
     * action bar
     */
    private void deleteSelected() {
        SparseBooleanArray selected = listView.getCheckedItemPositions();

        for (int i = 0; i < selected.size(); i++) {
            if (selected.valueAt(i)) {
                // Every checked position is resolved against the adapter's current list before it
                // is deleted.
                deleteQualifier(adapter.getQualifier(selected.keyAt(i)));
            }
        }
    }

    /**
     * Helper method to save a qualifier to the database
     *
     * @param qualifier
     */
    private void saveQualifier(LeadsQualifierQualifiers qualifier) {
        // The list is reloaded right after the model save, so the new or changed value shows at
        // once.
        getModel().saveQualifiers(qualifier);
        loadQualifiers();
    }

    /**
     * Helper method to delete a qualifier from the database
     *
     * @param qualifier
     */
    private void deleteQualifier(LeadsQualifierQualifiers qualifier) {
        // The list is not reloaded here. It refreshes the next time loadQualifiers runs, for
        // example on a QualifiersChangedEvent.
        getModel().deleteQualifiers(qualifier);
    }

    /**
     * By the greenrobot EventBus naming convention, this runs on the main thread for each posted
     * QualifiersChangedEvent while the fragment is registered.
     */
    public void onEventMainThread(QualifiersChangedEvent event) {
        loadQualifiers();
    }

}
