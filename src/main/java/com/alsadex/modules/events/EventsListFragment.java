/*
 * Lists the external events of an events launcher module. A tapped event opens if its database
 * exists, or starts initialization if it does not. Users can also add an event by code and clear
 * the caches of selected events. The list comes from loadData, then loadEvents, then the
 * EventsLauncherModule2 model, and onDataLoaded builds the EventsAdapter from it. Add and refetch
 * work runs on a single-thread executor, and results return as EventBus events handled by the
 * onEventMainThread methods, each filtered by event id and module id. Progress events from the
 * sync and init services are mapped to the adapter's progress sentinels.
 */
package com.alsadex.modules.events;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.alsadex.Application;
import com.alsadex.button.theme.ButtonTheme;
import com.alsadex.button.theme.ModuleTile;
import com.alsadex.cache.EventManager;
import com.alsadex.common.state.DataSyncEvent;
import com.alsadex.common.state.PageState;
import com.alsadex.common.events.sync.SyncStatusEvent;
import com.alsadex.common.bus.init.InitEvent;
import com.alsadex.common.ui.views.GEViewFlipper;
import com.alsadex.data.EventsLauncherModule2;
import com.alsadex.data.ModuleBase;
import com.alsadex.goomeo.R;
import com.alsadex.models.EventsLauncherModule;
import com.alsadex.models.ExternalEvent;
import com.alsadex.modules.basic.BasicFragment;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.services.ClearCacheService;
import com.alsadex.services.MultipleInitUpdateIntentService;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.IntentUtils;
import com.alsadex.utils.ViewUtils;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;
import fr.castorflex.android.circularprogressbar.CircularProgressDrawable;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Lists the events of an events launcher module and lets the user add events by code.
 */
public class EventsListFragment extends BasicFragment implements AdapterView.OnItemClickListener, SearchView.OnQueryTextListener {

    /**
     * Arguments key holding the module id passed to newInstance.
     */
    private static String moduleIdKey = "key_moduleID";
    private ViewStub emptyStub;
    private TextView emptyText;
    private EventsAdapter adapter;
    private ListView listView;
    /**
     * One worker thread runs add and fetch tasks one at a time, in submission order.
     */
    private Executor executor = Executors.newSingleThreadExecutor();
    private String emptyMessage;
    private GEViewFlipper flipper;
    private Button addCodeButton;
    private View sendButton;
    private EditText addCodeInput;
    private CircularProgressBar progressBar;
    private EventsLauncherModule launcherModule;

    public static EventsListFragment newInstance(String moduleId) {
        EventsListFragment f = new EventsListFragment();
        Bundle args = new Bundle();
        args.putString(moduleIdKey, moduleId);
        f.setArguments(args);
        return f;
    }

    /**
     * Cached after the first call; it requires the model to exist already.
     */
    protected EventsLauncherModule getModule() {
        if (launcherModule == null) {
            launcherModule = ((EventsLauncherModule2) getModel())
                    .getLauncherModule();
        }
        return launcherModule;
    }

    protected List<ExternalEvent> getExternalEvents() {
        return ((EventsLauncherModule2) getModel()).getExternalEvents();
    }

    protected String getModuleId() {
        // Requires the fragment to be created through newInstance; otherwise getArguments has no
        // module id.
        return getArguments().getString(moduleIdKey);
    }

    public ModuleTile createModuleTile() {
        return new ModuleTile(getModuleId());
    }

    public EventsLauncherModule2 createLoader() {
        return new EventsLauncherModule2(getEventId(), getModuleId());
    }

    @Override
    public ModuleBase createModel() {
        return createLoader();
    }

    @Override
    public ButtonTheme createTheme() {
        return createModuleTile();
    }

    @Override
    protected String getTitleText() {
        return getModule().getName();
    }

    protected List<ExternalEvent> loadEvents() {
        // Calls the base loadData directly. This class's own loadData override calls loadEvents,
        // so calling it here would recurse.
        super.loadData();
        return getExternalEvents();
    }

    @Override
    protected void onDataLoaded(Object data) {
        super.onDataLoaded(data);
        // data is the list returned by loadData; a new adapter is built on each load.
        adapter = new EventsAdapter(getActivity(), (List<ExternalEvent>) data);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The ListView inflates the stub when the list is empty, and inflateListener then fills in
        // the text.
        listView.setEmptyView(emptyStub);
    }

    @Override
    protected void bindViews(View v) {
        super.bindViews(v);

        listView = (ListView) v.findViewById(R.id.eventslist_listview);
        emptyStub = (ViewStub) v.findViewById(R.id.emptyview);
        // The layout and the inflate listener must be set before the stub inflates.
        emptyStub.setLayoutResource(R.layout.empty_view_eventslist);
        emptyStub.setOnInflateListener(inflateListener);

        flipper = (GEViewFlipper) v.findViewById(R.id.flipper);
        addCodeButton = (Button) v.findViewById(R.id.button_add_code);
        addCodeInput = (EditText) v.findViewById(R.id.edittext_add_code);
        sendButton = v.findViewById(R.id.imageview_send);
        progressBar = (CircularProgressBar) v.findViewById(R.id.circularprogressbar);

        // The add-code area is shown only when the module's getAddCode is true according to
        // BooleanUtils.
        flipper.setVisibility(BooleanUtils.isTrue(getModule().getAddCode()) ? View.VISIBLE : View.GONE);
        // Send starts enabled only when the input already has text; the watcher below keeps that
        // rule as the user types.
        sendButton.setEnabled(!TextUtils.isEmpty(addCodeInput.getText()));
        addCodeInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                sendButton.setEnabled(!TextUtils.isEmpty(s));
            }
        });
        addCodeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Flips to the code input and opens the keyboard. The focus listener flips back
                // once the flipper loses focus; each click sets a new listener in place of the
                // last one.
                flipper.showNext();
                showKeyboard(addCodeInput);
                flipper.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            flipper.showPrevious();
                        }
                    }
                });
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Flips back to the button, disables the add-code views so the code can't be sent
                // twice, shows the spinner, then queues the add with the trimmed code.
                flipper.showPrevious();
                // The add-code views stay disabled until EventFetched, EventFailed or EventStopped
                // re-enables them.
                hideAddCodeView();
                showProgress();
                executor.execute(new AddExternalEventTask((EventsLauncherModule2) getModel(), addCodeInput.getText()
                        .toString().trim(), null));
            }
        });
        // A long press starts a modal multi-select with a delete action; the selected items' ids
        // are event ids.
        listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView.setMultiChoiceModeListener(multiChoiceListener);
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        // progressiveStop animates the spinner out, and the view is hidden only when that
        // animation ends.
        progressBar.progressiveStop(new CircularProgressDrawable.OnEndListener() {

            @Override
            public void onEnd(CircularProgressDrawable circularBar) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null lets the adapter close a still-open LazyList before the fragment goes away.
        if (adapter != null) {
            adapter.setEvents(null);
        }
    }

    /**
     * The message is stored first. If the empty stub has not inflated yet, inflateListener applies
     * the stored message later.
     */
    public void setEmptyState(boolean loading) {
        if (loading) {
            emptyMessage = getString(R.string.loading);
        } else {
            emptyMessage = getString(R.string.eventslist_empty);
        }
        refreshEmptyText();
    }

    @Override
    protected Object loadData() {
        return loadEvents();
    }

    /**
     * Sets the list of ExternalEvent in the adapter, then opens the event
     * requested by the launching intent, if any.
     *
     * @param list The ExternalEvent to add to the adapter.
     */
    public void showEvents(List<ExternalEvent> list) {
        // Reuses the adapter when one exists, so its progress states survive a list refresh.
        if (adapter == null) {
            adapter = new EventsAdapter(getActivity(), list);
            listView.setAdapter(this.adapter);
        } else {
            adapter.setEvents(list);
        }
        // The launching intent may name an event to open; 0, the default, means none.
        Long id = getActivity().getIntent().getLongExtra("key_event_id",
                0);
        if (id > 0) {
            // The extra is reset to 0 so later showEvents calls do not open the same event again.
            getActivity().getIntent().putExtra("key_event_id", 0);
            ExternalEvent myEvent = null;
            // Linear search of the new list; an id that is not found opens nothing.
            for (ExternalEvent event : list) {
                if (id.equals(event.getEventId())) {
                    myEvent = event;
                    break;
                }
            }
            if (myEvent != null) {
                openEvent(myEvent);
            }
            return;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int pos, long id) {

        ExternalEvent eventClicked = adapter.getEvent(pos);

        // Pending rows consume their own taps, so this runs only for rows that are not pending.
        if (EventManager.getInstance().hasDatabase(eventClicked.getEventId())) {
            // if database is already there, launch it
            openEvent(eventClicked);
        } else {
            // if database isn't there, launch init
            adapter.markPending(view);
            startInitService(eventClicked.getEventId());
        }

    }

    private void startInitService(long eventId) {
        Intent intent;
        // Checked again here because ExternalEventAdded also calls this for a newly added event.
        if (EventManager.getInstance().hasDatabase(eventId)) {
            // database is here, shouldn't launch anything
            return;
        }
        intent = new Intent(getActivity(), MultipleInitUpdateIntentService.class);
        intent.putExtra("key_event_id", eventId);
        // key_isinit marks the service request as an initialization.
        intent.putExtra("key_isinit", true);
        getActivity().startService(intent);
    }

    private void openEvent(ExternalEvent eventClicked) {
        // Sets up the event languages before opening it
        GEMainActivity.addLangToMap(eventClicked.getEventId(), eventClicked.getLangs(),
                eventClicked.getPlang());
        GEMainActivity.setLocaleLang(Application.getInstance()
                .getLangsMap(eventClicked.getEventId()));
        // Opens the event through a splash activity built from its id and splash URL.
        openSplashActivity(eventClicked.getEventId(), eventClicked.getSplash());
    }

    private void openSplashActivity(long id, String splashURL) {
        Intent launchIntent = IntentUtils.buildSplashIntent(getActivity(), id, splashURL);

        startActivity(launchIntent);
    }

    private AbsListView.MultiChoiceModeListener multiChoiceListener = new AbsListView.MultiChoiceModeListener() {

        @Override
        public void onItemCheckedStateChanged(ActionMode mode, int position, long id,
                                              boolean checked) {
            // The checked count both picks the plural form and fills it in.
            mode.setTitle(getResources().getQuantityString(
                    R.plurals.plural_selected_elements, listView.getCheckedItemCount(),
                    listView.getCheckedItemCount()));
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {

        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {

            mode.setTitle(getResources().getQuantityString(
                    R.plurals.plural_selected_elements, listView.getCheckedItemCount(),
                    listView.getCheckedItemCount()));

            // Adds the delete action, passing both trash drawables to getThemedDrawable.
            menu.add(0, R.id.menu_delete, 0, R.string.delete).setIcon(
                    ((GEBaseActivity) getActivity()).getThemedDrawable(
                            R.drawable.ic_action_trash_holo_dark,
                            R.drawable.ic_action_trash_holo_light));

            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Starts cache clearing for the selection, then ends the mode, which clears the
            // checks.
            if (item.getItemId() == R.id.menu_delete) {
                clearSelectedCaches();
                mode.finish();
            }
            return true;
        }
    };

    private void refreshEmptyText() {
        // emptyText stays null until the empty stub inflates.
        if (emptyText != null) {
            emptyText.setText(emptyMessage);
        }
    }

    private ViewStub.OnInflateListener inflateListener = new ViewStub.OnInflateListener() {

        @Override
        public void onInflate(ViewStub stub, View inflated) {
            // Runs once at inflation and applies whatever message setEmptyState stored earlier.
            emptyText = (TextView) inflated.findViewById(R.id.textview);

            refreshEmptyText();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.eventslist_fragment;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        applyFilter(query);
        return true;
    }

    private void applyFilter(String newText) {

    }

    @Override
    protected boolean useThemeBackground() {
        return false;
    }

    // Re-enables the add-code views.
    private void showAddCodeView() {
        ViewUtils.setEnabledRecursive(View.class, flipper, true);
    }

    /**
     * Counterpart of showAddCodeView; send calls it while AddExternalEventTask runs.
     */
    private void hideAddCodeView() {
        ViewUtils.setEnabledRecursive(View.class, flipper, false);
    }

    @Override
    protected boolean shouldRetainInstance() {
        return false;
    }

    @Override
    protected boolean shouldRefreshAdverts() {
        return false;
    }

    private void startFetchTask() {
        // The result comes back as an EventsLoadedEvent on the main thread.
        executor.execute(new EventsFetchTask((EventsLauncherModule2) getModel()));
    }

    /**
     * Deletes the caches for the selected events.
     */
    private void clearSelectedCaches() {
        // These are event ids because the adapter uses event ids as stable ids.
        long[] ids = listView.getCheckedItemIds();

        Intent i = new Intent(getActivity(), ClearCacheService.class);
        i.putExtra("key_events_ids", ids);
        getActivity().startService(i);
    }

    public void onEventMainThread(PageState pageState) {
        if (adapter != null) {
            // The timestamp is passed as the event id. A flagged state passes its count as the
            // progress; otherwise -1 makes the bar indeterminate.
            adapter.updateProgress(pageState.getTimestamp(), pageState.isFlagged() ? pageState.getCount() : -1);
        }
    }

    public void onEventMainThread(DataSyncEvent evt) {
        if (adapter != null) {
            // Finished sends 101, which drops the adapter entry; unfinished sends -2, which is
            // idle.
            adapter.updateProgress(evt.getEventId(), evt.isFinished() ? 101 : -2);
        }
    }

    public void onEventMainThread(InitEvent evt) {
        if (evt.events != null) {
            showEvents(evt.events);
        }
        // The empty message switches from loading to empty whether or not the event carried a
        // list.
        setEmptyState(false);
    }

    public void onEventMainThread(SyncStatusEvent evt) {
        if (adapter != null) {
            // STARTED shows the pending pseudo row (-3); any other status returns the row to idle
            // (-2).
            adapter.updateProgress(evt.eventId, evt.status == SyncStatusEvent.SyncStatus.STARTED ? -3 : -2);
        }
    }

    public void onEventMainThread(AddExternalEventTask.ExternalEventAdded evt) {
        // Both ids must match, because tasks for other events or modules post the same event
        // types. On success the list is refetched, the inputs are re-enabled and the new event's
        // initialization starts.
        if (evt.getEventId() == getEventId() && evt.getModuleId().equals(getModuleId())) {
            hideProgress();
            startFetchTask();
            showAddCodeView();
            startInitService(evt.getEvent().getEventId());
        }
    }

    public void onEventMainThread(AddExternalEventTask.ExternalEventFailed evt) {
        if (evt.getEventId() == getEventId() && evt.getModuleId().equals(getModuleId())) {
            hideProgress();
            showAddCodeView();
            // Shows the task's failure message as an alert-style AppMsg.
            com.devspark.appmsg.AppMsg.makeText(getActivity(), evt.getMessage(), com.devspark.appmsg.AppMsg.STYLE_ALERT).show();
        }
    }

    public void onEventMainThread(AddExternalEventTask.ExternalEventStopped evt) {
        if (evt.getEventId() == getEventId() && evt.getModuleId().equals(getModuleId())) {
            hideProgress();
            // A stopped add re-enables the add-code views.
            showAddCodeView();
        }
    }

    public void onEventMainThread(EventsFetchTask.EventsLoadedEvent evt) {
        if (evt.getEventId() == getEventId() && evt.getModuleId().equals(getModuleId())) {
            if (adapter != null) {
                // Ignored until onDataLoaded or showEvents has created the adapter.
                adapter.setEvents(evt.getEvents());
            }
        }
    }

}
