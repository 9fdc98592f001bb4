/*
 * Shows and edits the current event's settings screen, loaded from an XML preference resource.
 * Each setting is read from per-event SharedPreferences keys, then overridden by the signed-in
 * profile's ProfileSettings row when it holds a value. Categories are removed depending on
 * sign-in, attendee directory availability, a stored leads module and a checked GDPR version.
 * Change listeners write the new value to SharedPreferences, copy it into profileSettings and call
 * syncSettings, which sends the settings to the server on a background task, stores
 * profileSettings locally and records in "preferences_send" whether that worked. onCreate resends
 * when the last attempt failed, and onSaveInstanceState writes the widget states back to
 * SharedPreferences.
 */
package com.alsadex.modules.preference;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.alsadex.Application;
import com.alsadex.auth.AuthentProvider;
import com.alsadex.auth.ProfileAccountHelper;
import com.alsadex.common.events.sync.SyncStatusEvent;
import com.alsadex.common.ui.dialogs.LicensesDialog;
import com.alsadex.common.ui.progress.ProgressDialogBuilder;
import com.alsadex.dao.ProfileSettingsDao;
import com.alsadex.cache.EventManager;
import com.alsadex.data.AttendeeDirectoryModule2;
import com.alsadex.data.MyAgendaModule;
import com.alsadex.data.ProfileModule;
import com.alsadex.goomeo.R;
import de.greenrobot.event.EventBus;
import com.alsadex.models.AccountSetting;
import com.alsadex.models.LeadsModule;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.ProfileSettings;
import com.alsadex.utils.DeviceUtils;
import com.alsadex.utils.IntentUtils;
import com.alsadex.utils.NetworkUtils;
import com.alsadex.utils.BooleanUtils;

import retrofit.client.Response;
import timber.log.Timber;

public class GEPreferencesFragment extends PreferenceFragment {

    /*
     * State
     */

    private long eventId;

    /**
     * App-wide preferences. Most keys end in eventId so each event keeps its own values, but
     * "preferences_send" has no suffix and is shared by every event.
     */
    private SharedPreferences prefs;

    /**
     * Set once in onCreate. It decides whether the data category is removed, whether the
     * disconnect category stays and which click listeners are attached.
     */
    private boolean isSignedIn;

    /**
     * Null when the profile has no entity. In that case syncSettings does nothing and the
     * listeners leave profileSettings alone.
     */
    private LnsEntity entity;

    /**
     * Assigned as a side effect of hasLeadsModule.
     */
    private LeadsModule leadsModule;

    /**
     * Non-null whenever entity is non-null after initProfileSettings. It may be a fresh, unsaved
     * instance, which syncSettings later writes with insertOrReplace.
     */
    private ProfileSettings profileSettings;

    /**
     * True when the stored GDPR version checked for this event is above zero. It controls whether
     * the GDPR category stays and gets a listener.
     */
    private boolean hasGdpr;

    /**
     * Created by the clear-cache and sign-out confirm handlers. On a fresh instance it is still
     * null when onCreate checks it.
     */
    private ProgressDialog progressDialog;

    private PreferenceScreen screen;

    /*
     * Preferences
     */

    CheckBoxPreference notificationPref;

    PreferenceCategory networkingCategory;

    /**
     * Assigned only when the networking category is kept, so it stays null otherwise. syncSettings
     * checks for null before reading it.
     */
    CheckBoxPreference networkingPushPref;

    /**
     * Same lifetime as networkingPushPref: null unless the networking category is kept.
     */
    CheckBoxPreference networkingMailPref;

    PreferenceCategory leadsCategory;

    CheckBoxPreference leadsSilentScanPref;

    private ListPreference syncModePref;

    Preference clearCachePref;

    PreferenceCategory dataCategory;

    Preference licensesPref;

    Preference versionPref;

    Preference gdprPref;

    PreferenceCategory gdprCategory;

    Preference disconnectPref;

    PreferenceCategory disconnectCategory;

    PreferenceCategory technicalReportCategory;

    Preference technicalReportPref;

    /**
     * Optional receiver for GDPR taps. It is set through setGdprListener and checked for null
     * before use.
     */
    GdprListener gdprListener;

    @Override
    public Context getContext() {
        return super.getContext();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Must run before any findPreference call, because the lookups search the hierarchy this
        // inflates.
        addPreferencesFromResource(R.xml.ge_preferences);

        this.eventId = Application.getInstance().getCurrentEventId();

        this.prefs = Application.getInstance().getAppPreferences();

        // Must run before initPreferences, because hasProfileSettings reads the entity and
        // profileSettings this sets.
        initProfileSettings();

        this.isSignedIn = ProfileModule.getInstance(eventId).hasProfile();

        this.hasGdpr = Application.getInstance().getGdprVersionChecked(eventId) > 0;

        // Assigns the preference fields that syncSettings and setupListeners dereference, so both
        // must come after this call.
        initPreferences();

        // resend the settings when the last attempt failed
        if (!prefs.getBoolean("preferences_send", true)) {
            // The default true means a device that never attempted a sync does not resend here;
            // only a recorded failure triggers it.
            syncSettings();
        }

        setupListeners();

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void initProfileSettings() {
        entity = ProfileModule.getInstance(eventId).getLnsEntity();
        if (entity != null) {

            // Looks up the stored settings row for this profile entity. When none exists, a new
            // object carrying the entity id is created, so the first successful sync creates the
            // row.
            profileSettings = getProfileSettingsDao().queryBuilder().where(ProfileSettingsDao.Properties.IdLnsEntity.eq(entity.getId())).unique();
            if (profileSettings == null) {
                profileSettings = new ProfileSettings();
                profileSettings.setIdLnsEntity(entity.getId());
            }
        }
    }

    private void initPreferences() {

        // The root screen; every removePreference call below detaches a whole category from it.
        this.screen = (PreferenceScreen) findPreference("preferenceScreen");

        /*
         * Synchronisation
         */

        syncModePref = (ListPreference) findPreference("prefs_sync");

        // Precedence is a non-empty profileSettings update mode, then the per-event stored string,
        // then the list's own value. For example, a stored "wifi" with no profile value gives
        // checkedItem 1 and the summary entries[1].
        String profileSettingsUpdateMode = prefs.getString(String.format("key_preferences_settings_update_mode_%s", eventId), "");
        if (hasProfileSettings() && !TextUtils.isEmpty(profileSettings.getUpdateMode())) {
            profileSettingsUpdateMode = profileSettings.getUpdateMode();
        }

        int checkedItem = -1;

        // The order "never", "wifi", "always" mapping to 0, 1, 2 must match the list entries and
        // the reverse switches in setupListeners, syncSettings and onSaveInstanceState.
        switch (profileSettingsUpdateMode) {
            case "never":
                checkedItem = 0;
                break;
            case "wifi":
                // WIFI
                checkedItem = 1;
                break;
            case "always":
                // ALWAYS
                checkedItem = 2;
                break;
        }

        if (checkedItem == -1) {
            // Reached when neither source holds a known string, such as the empty default. The
            // list values are parsed as indexes, so a non-numeric value would throw
            // NumberFormatException.
            checkedItem = Integer.valueOf(syncModePref.getValue());
        }

        syncModePref.setSummary(syncModePref.getEntries()[checkedItem]);

        /*
         * Notifications
         */

        // default
        notificationPref = (CheckBoxPreference) findPreference("notif_activate");
        // Falls back to the checkbox's current state when the per-event key has never been
        // written. A non-null profile value then wins.
        boolean notificationStatus = prefs.getBoolean(String.format("notif_status_%d", eventId), notificationPref.isChecked());

        if (hasProfileSettings() && profileSettings.getSendPushGlobal() != null) {
            notificationStatus = profileSettings.getSendPushGlobal();
        }

        notificationPref.setChecked(notificationStatus);

        /*
         * Networking
         */

        networkingCategory = (PreferenceCategory) findPreference("networkingCategory");

        // The networking checkboxes are kept only when profile settings exist, the user is signed
        // in and the attendee directory is available. setupListeners and onSaveInstanceState use
        // the same three-part test before touching networkingPushPref and networkingMailPref.
        if (!hasProfileSettings() || !isSignedIn || !ProfileModule.getInstance(eventId).isAttendeeDirectoryAvailable()) {
            screen.removePreference(networkingCategory);
        } else {

            networkingPushPref = (CheckBoxPreference) findPreference("networking_notif_activate");

            // Per-event stored value, or the checkbox's state if absent. A non-null server-backed
            // sendPush then overrides it.
            boolean sendNetworkingPush = prefs.getBoolean(String.format("key_preferences_settings_networking_push_%s", eventId), networkingPushPref.isChecked());

            if (profileSettings.getSendPush() != null) {
                sendNetworkingPush = profileSettings.getSendPush();
            }

            networkingPushPref.setChecked(sendNetworkingPush);

            /*
             * Networking Mail
             */

            networkingMailPref = (CheckBoxPreference) findPreference("networking_mail_activate");

            boolean sendNetworkingMail = prefs.getBoolean(String.format("key_preferences_settings_networking_mail_%s", eventId), networkingMailPref.isChecked());

            if (profileSettings.getSendMail() != null) {
                sendNetworkingMail = profileSettings.getSendMail();
            }

            networkingMailPref.setChecked(sendNetworkingMail);
        }

        /*
         *  Leadscanning
         */

        leadsCategory = (PreferenceCategory) findPreference("leadsCategory");
        leadsSilentScanPref = (CheckBoxPreference) findPreference("leads_silent_scan");
        // Defaults to true. This value lives only in SharedPreferences; it is not part of
        // ProfileSettings and is never sent by syncSettings.
        boolean silentScan = prefs.getBoolean(String.format("key_preferences_settings_leads_silent_scan_%s", eventId), true);

        // Queries the database each time. The category is dropped when no leads module row exists
        // for the event.
        if (!hasLeadsModule()) {
            screen.removePreference(leadsCategory);
        } else {
            leadsSilentScanPref.setChecked(silentScan);
        }

        /*
         *  Data
         */

        clearCachePref = findPreference("clear_cache");

        dataCategory = (PreferenceCategory) findPreference("dataCategory");

        // Clearing the cache is offered only to signed-out users, which matches the !isSignedIn
        // guard on its click listener.
        if (isSignedIn) {
            screen.removePreference(dataCategory);
        }

        /*
         * About
         */

        licensesPref = findPreference("licenses");
        versionPref = findPreference("version");

        gdprPref = findPreference("gdpr");
        gdprCategory = (PreferenceCategory) findPreference("gdprCategory");
        // Without a checked GDPR version the category is removed, and no listener or summary is
        // set on gdprPref.
        if (!hasGdpr) {
            screen.removePreference(this.gdprCategory);
        }

        technicalReportCategory = (PreferenceCategory) findPreference("technicalReportCategory");
        technicalReportPref = findPreference("technicalReport");

        /*
         * Disconnect
         */

        disconnectPref = findPreference("disconnect");
        disconnectCategory = (PreferenceCategory) findPreference("disconnectCategory");

        // Sign-out is offered only when a profile exists; the matching listener is attached under
        // the same isSignedIn test.
        if (!isSignedIn) {
            screen.removePreference(disconnectCategory);
        }
    }

    /*
     * Listeners
     */

    private void setupListeners() {

        // newValue is the chosen entry's value string, parsed as an index. For example, "1" gives
        // the "wifi" summary and update mode.
        syncModePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(final Preference preference, final Object newValue) {
                int checkedItem = Integer.valueOf(newValue.toString());
                preference.setSummary(((ListPreference) preference).getEntries()[checkedItem].toString());

                String updateMode = "";
                switch (checkedItem) {
                    case 0:
                        updateMode = "never";
                        break;
                    case 1:
                        updateMode = "wifi";
                        break;
                    case 2:
                        updateMode = "always";
                        break;
                }

                // The write must come before syncSettings, which reads the mode back from prefs.
                // apply updates the in-memory map at once, so that read sees the new value.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(String.format("key_preferences_settings_update_mode_%s", eventId), updateMode);
                editor.apply();

                if (entity != null) {
                    profileSettings.setUpdateMode(updateMode);
                }

                syncSettings();
                // Returning true lets the ListPreference keep and persist the new value.
                return true;
            }
        });
        notificationPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(final Preference preference, final Object newValue) {

                // When Play Services is unavailable, nothing is stored or synced. Because the
                // method still returns true, the checkbox still changes state.
                if (DeviceUtils.isPlayServicesAvailable(getActivity())) {
                    IntentUtils.startGcmService(getActivity(), eventId);

                    final SharedPreferences.Editor editor = prefs.edit();
                    // Stored before syncSettings runs, because that method reads the global push
                    // flag back from this key.
                    editor.putBoolean(String.format("notif_status_%d", eventId), (Boolean) newValue);
                    editor.apply();


                    if (entity != null) {
                        profileSettings.setSendPushGlobal((Boolean) newValue);
                    }

                    syncSettings();
                }
                return true;
            }
        });

        // Same three conditions that kept the networking category; under any other combination
        // both checkbox fields are null.
        if (isSignedIn && ProfileModule.getInstance(eventId).isAttendeeDirectoryAvailable() && hasProfileSettings()) {
            networkingPushPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                @Override
                public boolean onPreferenceChange(final Preference preference, final Object newValue) {

                    final SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean(String.format("key_preferences_settings_networking_push_%s", eventId), (Boolean) newValue);
                    editor.apply();

                    if (entity != null) {
                        profileSettings.setSendPush((Boolean) newValue);
                    }

                    // Sends every setting, not just this one, because syncSettings rebuilds the
                    // full AccountSetting from prefs.
                    syncSettings();

                    return true;
                }
            });

            networkingMailPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                @Override
                public boolean onPreferenceChange(final Preference preference, final Object newValue) {

                    final SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean(String.format("key_preferences_settings_networking_mail_%s", eventId), (Boolean) newValue);
                    editor.apply();

                    if (entity != null) {
                        profileSettings.setSendMail((Boolean) newValue);
                    }

                    syncSettings();

                    return true;
                }
            });
        }

        // Only the local key is updated; no server sync follows for silent scanning. The field was
        // found before any removal, so it is non-null here.
        leadsSilentScanPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(final Preference preference, final Object newValue) {

                final SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean(String.format("key_preferences_settings_leads_silent_scan_%s", eventId), (Boolean) newValue);
                editor.apply();

                return true;
            }
        });

        // Matches the data category being kept only for signed-out users.
        if (!isSignedIn) {// Signed out
            clearCachePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(final Preference preference) {

                    final AlertDialog.Builder clearBuilder = new AlertDialog.Builder(getActivity());// Creating dialog box

                    clearBuilder.setMessage(R.string.settings_clear_cache_confirm);
                    // Cancel button
                    clearBuilder.setNegativeButton(Application.getInstance().getString(R.string.cancel), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            dialog.dismiss();
                        }
                    });
                    // Confirm button: clears the cache
                    clearBuilder.setPositiveButton(Application.getInstance().getString(R.string.ok), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {

                            // The non-cancelable progress dialog stays up while the event is
                            // refreshed on a separate thread.
                            progressDialog = new ProgressDialogBuilder(getActivity()).createDialog();
                            progressDialog.setMessage(Application.getInstance().getString(R.string.loading));
                            progressDialog.setCancelable(false);
                            progressDialog.show();

                            new Thread(new Runnable() {

                                @Override
                                public void run() {

                                    // STARTED and ENDED bracket the blocking refreshEvent call, so
                                    // subscribers on the default EventBus can track the refresh.
                                    EventBus.getDefault().post(new SyncStatusEvent(eventId, SyncStatusEvent.SyncStatus.STARTED));

                                    EventManager.getInstance().refreshEvent(eventId);

                                    EventBus.getDefault().post(new SyncStatusEvent(eventId, SyncStatusEvent.SyncStatus.ENDED));

                                    // Result code 1 is returned to whoever started the hosting
                                    // activity, and the screen closes without dismissing the
                                    // dialog itself.
                                    getActivity().setResult(1);
                                    getActivity().finish();
                                }
                            }).start();
                        }
                    });
                    // Showing the alert builder
                    clearBuilder.create().show();
                    return true;
                }
            });
        }

        if (technicalReportPref != null) {

            technicalReportPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(final Preference preference) {

                    try {
                        // Any failure while building the report or the intent lands in the outer
                        // catch, which shows the visit_report_failed toast.
                        final TechnicalReport report = new TechnicalReport(getActivity());

                        // The report file is attached as a file Uri in EXTRA_STREAM, with its
                        // summary as subject and its template as body.
                        final Uri emailUri = Uri.fromFile(report.file);

                        final Intent emailIntent = new Intent(Intent.ACTION_SEND);

                        // set the type to 'email'
                        emailIntent.setType("message/rfc822");
                        String to[] = {"reports@mail.example"};
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, to);
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, report.summary);
                        emailIntent.putExtra(Intent.EXTRA_TEXT, report.problemTemplate);
                        // the attachment
                        emailIntent.putExtra(Intent.EXTRA_STREAM, emailUri);

                        try {
                            // Returns true only when the chooser starts. Both failure paths fall
                            // through to return false.
                            startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                            return true;
                        } catch (final ActivityNotFoundException e) {
                            Toast.makeText(getActivity(), getActivity().getString(R.string.technical_report_install_mail_client), Toast.LENGTH_SHORT).show();
                            Timber.d("Error while trying to send technical report email", e);
                            Timber.d(e.getMessage(), e);
                        }
                    } catch (final Exception e) {
                        Toast.makeText(getActivity(), getActivity().getString(R.string.visit_report_failed), Toast.LENGTH_SHORT).show();
                        Timber.d("Error while trying to send technical report email", e);
                        Timber.d(e.getMessage(), e);
                    }

                    return false;
                }
            });
        }

        if (licensesPref != null) {
            licensesPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(final Preference preference) {

                    LicensesDialog.newInstance().createLicensesDialog(getActivity()).show();

                    return true;
                }
            });
        }

        // The summary shows the version name. A tap only shows a toast with the device id and the
        // event's version number.
        versionPref.setSummary(DeviceUtils.getAppVersionName());
        versionPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(final Preference preference) {

                Toast.makeText(
                        getActivity(),
                        String.format("Device id: %s\nVersion v4: %d", DeviceUtils.getDeviceId(), Application.getInstance().getVersionForCurrentEvent()),
                        Toast.LENGTH_SHORT).show();

                return false;
            }
        });

        if (this.hasGdpr) {
            // Set only when GDPR applies, because otherwise the category holding this preference
            // has already been removed.
            gdprPref.setSummary(getString(R.string.legal_mentions) + " - GDPR");

            gdprPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(final Preference preference) {

                    // A tap does nothing when no listener has been registered.
                    if (gdprListener != null) {
                        gdprListener.showGdpr();
                    }

                    return false;
                }
            });
        }

        if (isSignedIn) {
            disconnectPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {// 'Sign out' option

                @Override
                public boolean onPreferenceClick(final Preference preference) {

                    final AlertDialog.Builder clearBuilder = new AlertDialog.Builder(getActivity());// Creating dialog box

                    // Setting dialog message
                    clearBuilder.setMessage(getString(R.string.sign_out_confirmation));
                    // Cancel button
                    clearBuilder.setNegativeButton(Application.getInstance().getString(R.string.cancel), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            dialog.dismiss();
                        }
                    });
                    // Confirm button: signs out
                    clearBuilder.setPositiveButton(Application.getInstance().getString(R.string.ok), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {

                            // Sign-out needs a fast network; otherwise only a toast is shown and
                            // no local state changes.
                            if (NetworkUtils.isOnFastNetwork()) {
                                progressDialog = new ProgressDialogBuilder(getActivity()).createDialog();
                                progressDialog.setMessage(Application.getInstance().getString(R.string.loading));
                                progressDialog.setCancelable(false);
                                progressDialog.show();

                                new Thread(new Runnable() {

                                    @Override
                                    public void run() {
                                        try {
                                            // If the server sign-out throws, the event's refresh
                                            // token is cleared locally instead. If that also
                                            // throws, the thread logs and returns, leaving the
                                            // progress dialog shown and the activity open.
                                            AuthentProvider.getService(eventId).profileSignOut();
                                        } catch (final Exception e) {
                                            try {
                                                Application.getInstance().setRefreshToken(eventId, null);
                                            } catch (final Exception e2) {
                                                Timber.d("Error while trying to send signout confirmation to the server", e2);
                                                return;
                                            }
                                        }

                                        try {
                                            // The attendee directory cache and agenda modules are
                                            // refreshed first; then the session is invalidated
                                            // with the access token fetched here, before the login
                                            // is cleared and the account removed.
                                            new AttendeeDirectoryModule2().refreshCache();

                                            MyAgendaModule.getInstance().refreshAgendaModules();

                                            String accessToken = Application.getInstance().getAccessToken(eventId);

                                            ProfileAccountHelper.invalidateSession(Application.getInstance().getApplicationContext(), accessToken);

                                            Application.getInstance().setProfileLogin(eventId, null);

                                            Account account = ProfileAccountHelper.getAccountForEvent(getActivity(), eventId);

                                            // The stored account data and the system account are
                                            // removed only when an account exists for this event
                                            // and the fragment is still attached to an activity.
                                            if (account != null && getActivity() != null) {
                                                ProfileAccountHelper.removeAccountData(eventId);
                                                AccountManager.get(getActivity()).removeAccount(account, null, null);
                                            }

                                            // Same STARTED, refresh, ENDED sequence as clearing
                                            // the cache, so event data is reloaded after sign-out.
                                            EventBus.getDefault().post(new SyncStatusEvent(eventId, SyncStatusEvent.SyncStatus.STARTED));

                                            EventManager.getInstance().refreshEvent(eventId);

                                            EventBus.getDefault().post(new SyncStatusEvent(eventId, SyncStatusEvent.SyncStatus.ENDED));

                                            // On success the dialog is dismissed and the activity
                                            // finishes with result 1 from this background thread.
                                            progressDialog.dismiss();

                                            getActivity().setResult(1);
                                            getActivity().finish();
                                        } catch (Exception e) {
                                            Timber.d("Error while trying to send signout confirmation to the server", e);
                                            final Activity activity = getActivity();
                                            // On failure, dismissal and finishing run on the UI
                                            // thread, and only if the fragment is still attached;
                                            // result 1 is set in this case too.
                                            if (activity != null) {
                                                activity.runOnUiThread(new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        progressDialog.dismiss();
                                                        activity.setResult(1);
                                                        activity.finish();
                                                    }
                                                });
                                            }
                                        }
                                    }
                                }).start();
                            } else {
                                Toast.makeText(getActivity(), getString(R.string.error_network_small), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    // Showing the alert builder
                    clearBuilder.create().show();

                    return true;
                }
            });
        }
    }

    /*
     * Profile Settings
     */

    private boolean hasProfileSettings() {
        // True only when both the entity and its settings object exist. After initProfileSettings
        // this is the same as entity being non-null.
        return entity != null && profileSettings != null;
    }

    /*
     * LeadsModule
     */
    private boolean hasLeadsModule() {
        // Reads the event session's leads module table, expecting at most one row, and caches the
        // row in leadsModule.
        leadsModule = Application.getInstance()
                .getSession(eventId)
                .getLeadsModuleDao()
                .queryBuilder()
                .unique();
        return leadsModule != null;
    }

    private void syncSettings() {
        // Without a profile entity there is nothing to send, so the method returns with no server
        // call and no change to "preferences_send".
        if (entity != null) {

            final AccountSetting accountSetting = new AccountSetting();

            // The values come from prefs, not from profileSettings. An empty mode is rebuilt from
            // the list's index; for example, value "2" gives "always".
            String profileSettingsUpdateMode = prefs.getString(String.format("key_preferences_settings_update_mode_%s", eventId), "");

            if (TextUtils.isEmpty(profileSettingsUpdateMode)) {

                int checkedItem = Integer.valueOf(syncModePref.getValue());

                switch (checkedItem) {
                    case 0:
                        profileSettingsUpdateMode = "never";
                        break;
                    case 1:
                        profileSettingsUpdateMode = "wifi";
                        break;
                    case 2:
                        profileSettingsUpdateMode = "always";
                        break;
                }
            }

            accountSetting.getSettings().setUpdateMode(profileSettingsUpdateMode);

            // The global push flag falls back to the checkbox's state when the per-event key is
            // absent.
            boolean notifStatus = prefs.getBoolean(String.format("notif_status_%d", eventId), BooleanUtils.orFalseIfNull(notificationPref.isChecked()));

            accountSetting.getSettings().setSendPushGlobal(notifStatus);

            // Push and mail flags are added only when their checkboxes exist, which is when the
            // networking category was kept.
            if (networkingPushPref != null) {
                boolean sendPush = prefs.getBoolean(String.format("key_preferences_settings_networking_push_%s", eventId), networkingPushPref.isChecked());
                accountSetting.getSettings().setSendPush(sendPush);
            }

            if (networkingMailPref != null) {
                boolean sendMail = prefs.getBoolean(String.format("key_preferences_settings_networking_mail_%s", eventId), networkingMailPref.isChecked());
                accountSetting.getSettings().setSendMail(sendMail);
            }

            new AsyncTask<Void, Void, Boolean>() {

                boolean success = false;

                Response response;

                @Override
                protected Boolean doInBackground(final Void... params) {

                    try {

                        final Gson gson = new Gson();

                        // effective call to server
                        response = Application.getInstance().getRequester(eventId).updateSettings(String.valueOf(eventId), gson
                                .toJson(accountSetting.getSettings()));

                        // store settings
                        final ProfileSettingsDao profileSettingsDao = Application.getInstance().getSession(eventId).getProfileSettingsDao();

                        // Writes the profileSettings object the listeners updated, so the local
                        // row changes only after the server call returns without throwing.
                        profileSettingsDao.insertOrReplace(profileSettings);

                        success = true;

                    } catch (final Exception e) {
                        Timber.d("Error while trying to update Settings", e);
                    }

                    return success;
                }

                @Override
                protected void onPostExecute(final Boolean result) {
                    handleResult(result);
                }

                // Runs on the main thread after doInBackground. The flag records whether the last
                // sync succeeded, and onCreate reads it to decide whether to resend.
                protected void handleResult(final Boolean result) {

                    super.onPostExecute(result);

                    final SharedPreferences.Editor editor = prefs.edit();

                    if (result) {
                        // remember whether the settings reached the server
                        editor.putBoolean("preferences_send", true);
                    } else {
                        editor.putBoolean("preferences_send", false);
                    }
                    editor.apply();

                }
            }.execute();
        }

    }

    private ProfileSettingsDao getProfileSettingsDao() {
        // Settings rows are read through the current event's session, the same DAO syncSettings
        // writes to.
        return Application.getInstance().getSession(eventId).getProfileSettingsDao();
    }

    /*
     * Life cycle
     */

    @Override
    public void onSaveInstanceState(final Bundle bundle) {

        // The current widget states are written back to the per-event keys, so the next onCreate
        // restores them even when no profileSettings value exists. Nothing is sent to the server
        // here.
        SharedPreferences.Editor editor = prefs.edit();

        // synchronize mode
        String profileSettingsUpdateMode = "";

        // Same index-to-mode mapping as elsewhere; for example, a list value of "0" stores
        // "never".
        int checkedItem = Integer.valueOf(syncModePref.getValue());

        switch (checkedItem) {
            case 0:
                profileSettingsUpdateMode = "never";
                break;
            case 1:
                profileSettingsUpdateMode = "wifi";
                break;
            case 2:
                profileSettingsUpdateMode = "always";
                break;
        }

        editor.putString(String.format("key_preferences_settings_update_mode_%s", eventId), profileSettingsUpdateMode);

        // Notifications
        editor.putBoolean(String.format("notif_status_%d", eventId), notificationPref.isChecked());

        // The same guard as in initPreferences; without it the networking checkbox fields would be
        // null here.
        if (hasProfileSettings() && isSignedIn && ProfileModule.getInstance(eventId).isAttendeeDirectoryAvailable()) {

            editor.putBoolean(String.format("key_preferences_settings_networking_push_%s", eventId), networkingPushPref.isChecked());
            editor.putBoolean(String.format("key_preferences_settings_networking_mail_%s", eventId), networkingMailPref.isChecked());
        }

        editor.apply();

        super.onSaveInstanceState(bundle);
    }

    public void setGdprListener(final GdprListener gdprListener) {
        // Replaces any earlier listener. Passing null makes GDPR taps do nothing.
        this.gdprListener = gdprListener;
    }

    /*
     * Interface
     */
    public interface GdprListener {

        /**
         * Called from the GDPR preference click handler, which runs on the main thread.
         */
        void showGdpr();
    }
}
