/*
 * Builds the home screen of a leads module: a two-column grid of scan, leads, qualifier and export
 * buttons, each added only when its settings exist and are enabled, plus an optional city spinner
 * and an optional sync status bar. bindViews looks up and inflates the views, and setupViews then
 * builds the buttons, city selector and sync bar from the module settings. A tap on the sync bar
 * runs an AsyncTask that sends leads and parses the reply, while an automatic sync starts
 * UploadTaskService when the ARGS_SHOULD_SYNC argument is true. A scan is launched as a separate
 * activity, and its result is picked up in onResume through QrCodeActivity's static scanned flag.
 * Camera and storage permission grants come back through onRequestPermissionsResult with request
 * codes 6 and 9.
 */
package com.alsadex.modules.leads;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.alsadex.Application;
import com.alsadex.common.callback.ActionCallback;
import com.alsadex.common.callback.LeadsDeletedEvent;
import com.alsadex.common.download.LeadsSync;
import com.alsadex.common.ui.progress.ProgressDialogBuilder;
import com.alsadex.common.ui.views.layouts.LeadsHomeButton;
import com.alsadex.dao.LeadsEncounterDao;
import com.alsadex.goomeo.R;
import com.alsadex.models.LeadsEncounter;
import com.alsadex.models.LeadsSettingsExport;
import com.alsadex.models.LeadsSettingsLeads;
import com.alsadex.models.LeadsSettingsQualifier;
import com.alsadex.models.LeadsSettingsScan;
import com.alsadex.models.LeadsSettingsSynchro;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.qrcode.QrCodeActivity;
import com.alsadex.services.UploadTaskService;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.ColorUtils;
import com.alsadex.utils.DisplayUtils;
import com.alsadex.utils.NetworkUtils;

import java.util.List;

/**
 * Leads home (menu) fragment
 */
public class LeadsHomeFragment extends LeadsBaseFragment implements AdapterView.OnItemSelectedListener, ActionCallback, AbstractLeadsFragment.Callback2 {

    /**
     * Argument key. When true, the upload service is started after the view is created or the
     * disclaimer is accepted. It is set back to false when the sync progress dialog is dismissed
     * or a finished LeadsDeletedEvent arrives.
     */
    private static final String ARGS_SHOULD_SYNC = "ARGS_SHOULD_SYNC";
    /**
     * Argument key. When true, setupViews shows and fills the city spinner; otherwise the city
     * frame is set to GONE.
     */
    private static final String ARGS_SELECT_CITY = "ARGS_SELECT_CITY";

    /**
     * Taken from the host activity in bindViews. HomeButton2 inflates each button with it, so
     * buttons can only be built after bindViews has run.
     */
    public LayoutInflater inflater;

    private GridLayout homeButtonsGrid;
    private LinearLayout moduleContainer;
    /**
     * Counter inside the leads button. It stays null unless a button with hasCounter was laid out,
     * which is why updateLeadsCounter checks for null.
     */
    public TextView leadsCounterText;

    private FrameLayout citySelectorFrame;
    private TextView citySelectorLabel;
    private Spinner citySpinner;

    /**
     * Inflated on its own in bindViews and attached to moduleContainer only by showSyncStatus,
     * when synchro settings are enabled.
     */
    private FrameLayout syncStatusFrame;
    private TextView syncStatusText, syncCounterText;
    private ImageView syncIcon, syncStatusIcon;

    /**
     * Display size in pixels, captured in bindViews. HomeButton2 derives every button's width and
     * height from it.
     */
    private Point screenSize;

    /*
     * Click listeners
     */
    private View.OnClickListener scanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Goes through startScan so the camera permission check and sync cancellation happen
            // before the scanner opens.
            startScan();
        }
    };
    private View.OnClickListener leadsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The options menu is rebuilt before the leads list fragment is pushed onto the host
            // activity.
            getActivity().invalidateOptionsMenu();
            LeadsListFragment fragment = LeadsListFragment.newInstance(getModuleId());
            ((GEMainActivity) getActivity()).addFragment(fragment, "fragment_lead_list");
        }
    };
    private View.OnClickListener qualifierClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the qualifier list bound to this module's id.
            QualifiersFragment f = new QualifiersFragment().withModuleId(getModuleId());
            ((GEMainActivity) getActivity()).addFragment(f, "fragment_qualifiers_list");
        }
    };
    private View.OnClickListener exportClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startExport();
        }
    };
    /**
     * Manual sync, started by tapping the sync status bar. The task is kept in syncTask so
     * cancelSync, which runs before a scan, can stop it.
     */
    private View.OnClickListener syncClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // A new task is created on every tap, because an AsyncTask instance can be executed
            // only once.
            syncTask = new AsyncTask<Void, Void, Integer>() {

                private RotateAnimation rotateAnimation;

                @Override
                protected void onPreExecute() {

                    // The bar is disabled while the task runs so a second tap can't start another
                    // one. onPostExecute or cancelSync enables it again.
                    syncStatusFrame.setEnabled(false);
                    syncStatusFrame.setClickable(false);
                    // Rotates the icon around its own center, one full turn per second, repeating
                    // until cancelled.
                    rotateAnimation =
                        new RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnimation.setDuration(1000);
                    rotateAnimation.setRepeatCount(Animation.INFINITE);
                    rotateAnimation.setInterpolator(new LinearInterpolator());
                    syncIcon.setAnimation(rotateAnimation);
                    // text
                    syncStatusText.setText(getResources().getString(R.string.synchronizing));
                    // indicator: red
                    updateSyncIndicator(false);
                }

                @Override
                protected Integer doInBackground(Void... params) {

                    // short delay before sending
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // sendLeads counts as a success only when it returns 1. Only then is the
                    // server reply parsed, and the parse result replaces it. Any value other than
                    // 1 is reported as a failure in onPostExecute.
                    int result = LeadsSync.sendLeads(getActivity(), getSyncId(), "");
                    if (result == 1) {
                        result = LeadsSync.parseLeadsResponse(getSyncId());
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(Integer result) {

                    // The fragment may have been detached while the task ran, so resources and
                    // views are touched only while it is still added.
                    if (isAdded()) {
                        // stop rotation
                        rotateAnimation.cancel();
                        // enable sync button
                        syncStatusFrame.setEnabled(true);
                        syncStatusFrame.setClickable(true);
                        // refresh sync indicator
                        // status text
                        LeadsSettingsSynchro settingsSynchro = getModule().getSynchroSettings();
                        // Puts back the configured title in place of the "synchronizing" text. If
                        // no name is configured, the synchronizing text stays.
                        if (settingsSynchro != null && !TextUtils.isEmpty(settingsSynchro.getName())) {
                            syncStatusText.setText(settingsSynchro.getName());
                        }
                        // indicator: green on success
                        updateSyncIndicator(result == 1);
                        // On success (1), onSynchronized is called; any other result shows a short
                        // not-synchronized toast.
                        if (result == 1) {
                            onSynchronized();
                        } else {
                            Toast.makeText(getContext(), R.string.leads_not_synchronized, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            };
            syncTask.execute();
        }
    };

    /**
     * The current or most recent manual sync task; null until the sync bar is first tapped.
     */
    AsyncTask<Void, Void, Integer> syncTask;

    public static LeadsHomeFragment newInstance(String moduleId) {
        // Neither automatic sync nor city selection.
        return newInstance(moduleId, false);
    }

    public static LeadsHomeFragment newInstance(String moduleId, boolean shouldSync) {
        // No city selection.
        return newInstance(moduleId, shouldSync, false);
    }

    public static LeadsHomeFragment newInstance(String moduleId, boolean shouldSync, boolean needCitySelection) {
        LeadsHomeFragment fragment = new LeadsHomeFragment();
        // Starts from the module-id bundle built by the base class and adds the two flags read
        // later by setupViews and startSync.
        Bundle args = bundleWithModuleId(moduleId);
        args.putBoolean(ARGS_SHOULD_SYNC, shouldSync);
        args.putBoolean(ARGS_SELECT_CITY, needCitySelection);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.leads_fragment_home;
    }

    /**
     * Intentionally empty for this screen.
     */
    @Override
    public void refresh() {
    }

    @Override
    protected void bindViews(View rootView) {
        // Base views are bound first; the views below are this class's own.
        super.bindViews(rootView);
        // screen size
        Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        screenSize = new Point();
        display.getSize(screenSize);
        // own views
        moduleContainer = ((LinearLayout)rootView.findViewById(R.id.moduleContainer));
        homeButtonsGrid = (GridLayout)rootView.findViewById(R.id.gridlayout_home_buttons);
        inflater = getActivity().getLayoutInflater();
        citySelectorFrame = (FrameLayout)rootView.findViewById(R.id.framelayout_select_city);
        citySelectorLabel = (TextView)rootView.findViewById(R.id.textview_select_city);
        citySpinner = (Spinner)rootView.findViewById(R.id.spinner_select_city);
        // Inflated with no parent so it stays detached until showSyncStatus adds it to
        // moduleContainer.
        syncStatusFrame = (FrameLayout)inflater.inflate(R.layout.leads_framelayout_sync_status, null);
        // register callback on the leads list
        LeadsListFragment.registerCallback(this);
    }

    @Override
    protected void setupViews() {
        // Buttons are added in a fixed order: scan, leads, qualifier, export. Each HomeButton2
        // takes its grid cell from the grid's child count when it is built, so disabled buttons
        // close the gap. For example, with scan disabled, the leads button gets index 0, which is
        // row 0, column 0.
        super.setupViews();
        LeadsSettingsScan scan = getModule().getScanSettings();
        if (scan != null && scan.getEnabled()) {
            HomeButton2 scanButton = new HomeButton2(R.layout.leads_framelayout_home_scan, scan.getBackground(), scan.getName(), scan.getColor(), false, scanClickListener);
            homeButtonsGrid.addView(scanButton.getView());
        }
        LeadsSettingsLeads leads = getModule().getLeadsSettings();
        if (leads != null && leads.getEnabled()) {
            HomeButton2 leadsButton = new HomeButton2(R.layout.leads_framelayout_home_leads, leads.getBackground(), leads.getName(), leads.getColor(), true, leadsClickListener);
            homeButtonsGrid.addView(leadsButton.getView());
        }
        LeadsSettingsQualifier qualifier = getModule().getQualifierSettings();
        if (qualifier != null && qualifier.getEnabled()) {
            HomeButton2 qualifierButton = new HomeButton2(R.layout.leads_framelayout_home_qualifier, qualifier.getBackground(), qualifier.getName(), qualifier.getColor(), false, qualifierClickListener);
            homeButtonsGrid.addView(qualifierButton.getView());
        }
        LeadsSettingsExport export = getModule().getExportSettings();
        if (export != null && export.getEnabled()) {
            HomeButton2 exportButton = new HomeButton2(R.layout.leads_framelayout_home_export, export.getBackground(), export.getName(), export.getColor(), false, exportClickListener);
            homeButtonsGrid.addView(exportButton.getView());
        }
        // City Selector
        boolean needCitySelection = getArguments() != null && getArguments().getBoolean(ARGS_SELECT_CITY, false);
        // The flag comes from the arguments, and a missing bundle counts as false.
        if (needCitySelection) {
            citySelectorFrame.setVisibility(View.VISIBLE);
            setupCitySelector();
        } else {
            citySelectorFrame.setVisibility(View.GONE);
        }
        // Sync status bar
        if (getModule().getSynchroSettings() != null && getModule().getSynchroSettings().getEnabled()) {
            // Without enabled synchro settings the bar is never attached and its views are never
            // looked up.
            showSyncStatus();
        }
    }

    private void setupCitySelector() {
        // Resource colors used as fallbacks when the module's color strings can't be parsed.
        int greyText = getResources().getColor(R.color.actionbar_background);
        int blackText = getResources().getColor(R.color.actionbar_title);
        // theming
        citySelectorFrame.setBackgroundColor(ColorUtils.parseOpaqueColor(getModule().getCitySelectorBackgroundColor(), blackText));
        // The label and spinner tints are applied only when a title is configured; the frame
        // background is themed either way.
        if (!TextUtils.isEmpty(getModule().getCitySelectorTitle())) {
            citySelectorLabel.setText(getModule().getCitySelectorTitle());
            citySelectorLabel.setTextColor(ColorUtils.parseOpaqueColor(getModule().getCitySelectorTextColor(), greyText));
            citySpinner.getBackground().setColorFilter(ColorUtils.parseOpaqueColor(getModule().getCitySelectorTextColor(), greyText), PorterDuff.Mode.SRC_ATOP);
            citySpinner.getPopupBackground().setColorFilter(ColorUtils.parseOpaqueColor(getModule().getCitySelectorBackgroundColor(), greyText), PorterDuff.Mode.SRC_ATOP);
        }
        // behavior
        citySpinner.setOnItemSelectedListener(this);
        // The listener is registered before the spinner is filled, so selections are stored
        // through onItemSelected.
        fillCitySpinner(citySpinner);
    }

    private void showSyncStatus() {

        // The views are themed and filled before the frame is appended to the end of
        // moduleContainer.
        setupSyncView();
        moduleContainer.addView(syncStatusFrame);
    }

    /**
     * Also called from cancelSync to reset the bar's title, counter and indicator after an
     * interrupted sync. When synchro settings are missing, the frame is hidden and no click
     * listener is set.
     */
    private void setupSyncView() {

        LeadsSettingsSynchro syncData = getModule().getSynchroSettings();
        if (syncData != null) {
            // setup views
            syncIcon = (ImageView)syncStatusFrame.findViewById(R.id.imageview_sync_icon);
            syncStatusText = (TextView)syncStatusFrame.findViewById(R.id.textview_sync_status);
            syncCounterText = (TextView)syncStatusFrame.findViewById(R.id.textview_sync_counter);
            syncStatusIcon = (ImageView)syncStatusFrame.findViewById(R.id.imageview_sync_status);
            // theming
            if (!TextUtils.isEmpty(syncData.getBackground())) {
                syncStatusFrame.setBackgroundColor(ColorUtils.parseOpaqueColor(syncData.getBackground(), Color.TRANSPARENT));
            }
            if (!TextUtils.isEmpty(syncData.getName())) {
                syncStatusText.setText(syncData.getName());
            }
            // counter
            int encountersSynchronized = countSynchronizedEncounters();
            int countAll = countLeadsEncounters();
            String stats = encountersSynchronized + "/" + countAll;
            syncCounterText.setText(stats);
            // colors
            syncStatusText.setTextColor(ColorUtils.parseOpaqueColor(syncData.getColor(), Color.TRANSPARENT));
            syncCounterText.setTextColor(ColorUtils.parseOpaqueColor(syncData.getColor(), Color.TRANSPARENT));
            Drawable syncIconDrawable = syncIcon.getDrawable();
            ColorUtils.setDrawableColor(syncIconDrawable, ColorUtils.parseOpaqueColor(syncData.getColor(), Color.TRANSPARENT));
            syncIcon.setImageDrawable(syncIconDrawable);
            // activation
            updateSyncIndicator(encountersSynchronized == countAll);
            syncStatusFrame.setOnClickListener(syncClickListener);
            syncStatusIcon.setVisibility(View.VISIBLE);

        } else {
            syncStatusFrame.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {

        super.onCreateOptionsMenu(menu, menuInflater);
    }

	/**
	 * Runs when the fragment returns from QrCodeActivity as well as on every other resume. The
	 * static scanned flag tells these cases apart.
	 */
	@Override
	public void onResume() {

		super.onResume();

        if (QrCodeActivity.isScanned()) {
            // scan done
            String qrCodeString = getModule().getLastScannedCode();
            // Lead details open only when AbstractLeadsFragment has no other pending action;
            // startScan resets it to NONE before launching the scanner.
            if (!TextUtils.isEmpty(qrCodeString) && AbstractLeadsFragment.pendingAction == AbstractLeadsFragment.PendingAction.NONE) {
                // open lead details
                openLeadDetailsWithOptions(qrCodeString, isVCardType(), true, this);
            }
            // Without a fast network the user is warned, but the encounter below is still passed
            // to sendEncounter.
            if (!NetworkUtils.isOnFastNetwork()) {
                Toast.makeText(getActivity(), getResources().getText(R.string.leads_not_synchronized), Toast.LENGTH_LONG).show();
            }
            // send the scanned encounter
            LeadsSync.sendEncounter(getModule().isEncounterCreatedOnScan()
                ? getModule().createEncounter(qrCodeString)
                : getModule().findEncounter(qrCodeString), getSyncId());
            // Cleared so the same scan isn't processed again on the next resume.
            QrCodeActivity.setScanned(false);
        }

        // Refreshed on every resume so leads added or deleted on other screens are counted.
        updateLeadsCounter();

        // An export permission grant only sets this flag, and the export dialog is opened here on
        // the next resume.
        if (exportAfterPermission) {
            exportAfterPermission = false;
            startExport();
        }
	}

    /**
     * When showDisclaimerIfNeeded returns true, sync waits until onDisclaimerAccepted.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!showDisclaimerIfNeeded()) {
            triggerSync();
        }
    }

    /**
     * Counts encounters in the current event's session that are synchronized, not deleted (false
     * or null), and have a non-null id. An empty result counts as 0.
     */
    private int countSynchronizedEncounters() {

        List<LeadsEncounter> encounterList = Application.getInstance().getSession(Application.getInstance().getCurrentEventId()).getLeadsEncounterDao().queryBuilder()
                .where(LeadsEncounterDao.Properties.IsSynchronized.eq(true))
                .whereOr(LeadsEncounterDao.Properties.IsDeleted.eq(false), LeadsEncounterDao.Properties.IsDeleted.isNull())
                .where(LeadsEncounterDao.Properties.Id.isNotNull()).build().list();
        if (!CollectionUtils.isEmptyCollection(encounterList)) {
            return encounterList.size();
        }
        return 0;
    }

    /**
     * Same filter without the synchronized condition. The result is the total shown in the sync
     * counter and in the leads button.
     */
    private int countLeadsEncounters() {

        List<LeadsEncounter> encounterList = Application.getInstance().getSession(Application.getInstance().getCurrentEventId()).getLeadsEncounterDao().queryBuilder()
                .whereOr(LeadsEncounterDao.Properties.IsDeleted.eq(false), LeadsEncounterDao.Properties.IsDeleted.isNull())
                .where(LeadsEncounterDao.Properties.Id.isNotNull()).build().list();
        if (!CollectionUtils.isEmptyCollection(encounterList)) {
            return  encounterList.size();
        }
        return 0;
    }

    public void updateLeadsCounter() {
        // Null when no leads button was built, for example when leads settings are disabled.
        if (leadsCounterText != null) {
            leadsCounterText.setText(String.valueOf(countLeadsEncounters()));
        }
    }

    private void updateSyncIndicator(boolean activate) {
        // A white dot drawable is loaded on each call and tinted green when activate is true, red
        // otherwise.
        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.white_dot);
        if (activate) {
            ColorUtils.setDrawableColor(drawable, Color.GREEN);
        } else {
            ColorUtils.setDrawableColor(drawable, Color.RED);
        }
        syncStatusIcon.setImageDrawable(drawable);
    }

    private void startScan() {
        String permission = Manifest.permission.CAMERA;
        // Without camera permission, the request is made with code 6 and the method returns.
        // onRequestPermissionsResult calls startScan again once permission is granted.
        if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
            requestPermissionsLocked(new String[] {
                permission
            }, 6);
            return;
        }

        // Any manual sync in progress is stopped before leaving for the scanner.
        cancelSync();

        AbstractLeadsFragment.pendingAction = AbstractLeadsFragment.PendingAction.NONE;
        Intent intent = new Intent(getActivity(), QrCodeActivity.class);
        intent.putExtra("qrCodeType", getModule().getQrCodeSettings().getType());
        intent.putExtra("fromLeads", true);
        intent.putExtra("sendTracker", getModule().getSendTracker());
        intent.putExtra("sendCityTracker", getModule().getSendCityTracker());
        // This class reads the scan outcome through QrCodeActivity.isScanned() in onResume rather
        // than from this request code.
        startActivityForResult(intent, 0);
    }

    private void startExport() {

        // Export needs both storage permissions. The loop stops at the first missing one, and then
        // both are requested with code 9.
        String[] permissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        boolean hasPermissions = true;
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(getActivity(), p) != PackageManager.PERMISSION_GRANTED) {
                hasPermissions = false;
                break;
            }
        }
        if (hasPermissions) {
            // The tag check prevents a second export dialog when one is already showing.
            if (getFragmentManager().findFragmentByTag("leads_export_dialog") == null) {
                LeadsExportDialog.newInstance().show(getFragmentManager(), "leads_export_dialog");
            }
        } else {
            requestPermissionsLocked(permissions, 9);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only grantResults[0] is inspected. Code 6 retries the scan straight away, while code 9
        // defers the export to onResume.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case 6:
                    startScan();
                    break;
                case 9:
                    exportAfterPermission = true;
                    break;
            }
        }
    }

    /**
     * Set when the export permission is granted; read and cleared in onResume.
     */
    boolean exportAfterPermission;

    @Override
    public void onFinished() {
        // Called through the callback registered with LeadsListFragment in bindViews; refreshes
        // the leads count.
        updateLeadsCounter();
    }

    /*
     * bus events
     */

    public void onEventMainThread(LeadsDeletedEvent event) {
        // An unfinished event shows a non-cancelable "saving" dialog. The finished event dismisses
        // it and clears the should-sync flag so automatic sync isn't repeated. It then shows an
        // error toast when resultCode isn't 1, or calls onSynchronized if the fragment is still
        // added.
        if (event.finished) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            getArguments().putBoolean(ARGS_SHOULD_SYNC, false);
            if (event.resultCode != 1) {
                Toast.makeText(getActivity(), getResources().getString(R.string.error) + " : " + getResources().getString(R.string.leads_not_synchronized), Toast.LENGTH_SHORT).show();
            } else if (isAdded()) {
                onSynchronized();
            }
        } else {
            progressDialog = new ProgressDialogBuilder(getActivity()).createDialog();
            progressDialog.setMessage(getResources().getString(R.string.saving_in_progress));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    @Override
    public void onDisclaimerAccepted() {
        // The base class handles acceptance first, then the automatic sync that onViewCreated
        // skipped is started.
        super.onDisclaimerAccepted();
        triggerSync();
    }

    private void triggerSync() {
        // Automatic sync always runs without a progress dialog.
        startSync(false);
    }

    private void startSync(boolean showProgress) {
        // Nothing happens unless the ARGS_SHOULD_SYNC argument is true. With showProgress, the
        // dialog's cancel button dismisses it, and dismissal clears the flag, while the service
        // started below keeps running.
        if (getArguments() != null && getArguments().getBoolean(ARGS_SHOULD_SYNC, false)) {
            // synchronization progress dialog
            if (showProgress) {
                progressDialog = new ProgressDialogBuilder(getActivity()).createDialog();
                progressDialog.setMessage(getResources().getString(R.string.synchronizing));
                progressDialog.setButton(getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                progressDialog.dismiss();
                            }
                        });
                progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        getArguments().putBoolean(ARGS_SHOULD_SYNC, false);
                    }
                });
                progressDialog.show();
            }
            // start sync service
            UploadTaskService.start(Application.getInstance().getApplicationContext());
        }
    }

    /**
     * Cancels a sync if one is in progress
     */
    private void cancelSync() {
        // cancel(true) can interrupt the background thread, including its one-second sleep. A
        // cancelled AsyncTask runs onCancelled instead of onPostExecute, so the bar's text,
        // indicator, enabled state and animation are reset here by hand. syncTask is not set back
        // to null, so later calls repeat the reset.
        if (syncTask != null) {
            syncTask.cancel(true);
            setupSyncView();
            syncStatusFrame.setEnabled(true);
            syncStatusFrame.setClickable(true);
            if (syncIcon.getAnimation() != null) syncIcon.getAnimation().cancel();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // get clicked key
        ThemedSpinnerAdapter adapter = (ThemedSpinnerAdapter)citySpinner.getAdapter();
        String key = adapter.getKeyAt(position);
        // store tracker
        String accountName = Application.getInstance().getProfileAccountName(Application.getInstance().getCurrentEventId());
        Application.getInstance().setLeadsCityTracker(accountName, key);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) { /** NOP */ }

    /**
     * A single home grid cell, inflated and laid out in its constructor. It must be built before
     * being added to homeButtonsGrid, because its cell position comes from the grid's current
     * child count.
     */
    private class HomeButton2 {

        FrameLayout view;
        String background;
        String title;
        String textColor;
        boolean hasCounter;
        View.OnClickListener clickListener;

        public HomeButton2(int frameLayoutId, String background, String title, String textColor, boolean hasCounter, View.OnClickListener clickListener) {

            // Inflated with no parent; layoutButton assigns its layout params explicitly.
            view = (FrameLayout) inflater.inflate(frameLayoutId, null);
            this.background = background;
            this.title = title;
            this.textColor = textColor;
            this.hasCounter = hasCounter;
            this.clickListener = clickListener;
            layoutButton();
        }

        private void layoutButton() {

            // 20dp is subtracted from each half-screen width or height.
            int margins = DisplayUtils.dpToPx(20);

            // Index 0 goes to row 0, column 0; index 1 to row 0, column 1; index 2 to row 1,
            // column 0; index 3 to row 1, column 1.
            int buttonIndex = homeButtonsGrid.getChildCount();

            // Grid position and gravity
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(buttonIndex / 2, GridLayout.FILL), GridLayout.spec(buttonIndex % 2, GridLayout.FILL));
            // default
            int cellMargin = DisplayUtils.dpToPx(4);
            // A 4dp margin is set on every side of the cell.
            params.bottomMargin = cellMargin;
            params.rightMargin = cellMargin;
            params.topMargin = cellMargin;
            params.leftMargin = cellMargin;
            // Half the screen width minus 20dp. For example, 1080px at density 3 gives 540 - 60 =
            // 480px.
            params.width = screenSize.x / 2 - margins;
            // portrait : 80% of width
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // In portrait, the height is 80% of the width, so 480px wide gives 384px.
                params.height = (int)(params.width * 0.8);
            } else {
                // In landscape, the height is half of the screen height left after the action bar,
                // minus 20dp. For example, (1080 - 168) / 2 - 60 = 396px.
                TypedValue tv = new TypedValue();
                int actionBarHeight = 0;
                if (getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                    actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
                }
                params.height = (screenSize.y - actionBarHeight) / 2 - margins;
            }
            view.setLayoutParams(params);
            // Background
            if (!TextUtils.isEmpty(background)) {
                // Color.parseColor throws IllegalArgumentException for a string it can't parse;
                // unlike ColorUtils.parseOpaqueColor, it has no fallback color.
                view.setBackgroundColor(Color.parseColor(background));
            }
            // Text button
            LeadsHomeButton button = (LeadsHomeButton) view.getChildAt(0);
            // The inflated layout's first child is cast to LeadsHomeButton and given the title and
            // click listener.
            button.setText(title);
            if (!TextUtils.isEmpty(textColor)) {
                button.setTextColor(Color.parseColor(textColor));
            }
            button.setOnClickListener(clickListener);

            // Special leads count
            if (hasCounter) {

                // Assigns the fragment's shared counter field. In setupViews only the leads button
                // has hasCounter, and the counter text takes the button's background color.
                leadsCounterText = (TextView) view.findViewById(R.id.textview_leads_counter);
                leadsCounterText.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(background)) {
                    leadsCounterText.setTextColor(Color.parseColor(background));
                }

                // Fills the count as soon as the counter view exists.
                updateLeadsCounter();
            }
        }

        /**
         * The inflated cell, ready to be added to homeButtonsGrid.
         */
        public FrameLayout getView() {
            return view;
        }
    }
}
