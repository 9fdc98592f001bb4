/*
 * Gathers a diagnostic snapshot of the app, the current event session, the user profile and the
 * device into public nested objects that are read through their getters. Most getters query
 * Application, the event's data session or Android services at call time. ProfileInfo's entity,
 * HeapInfo and RamInfo instead capture their values once, when built. The no-argument constructor
 * leaves device null, and only the Context constructor fills it in. ProfileInfo reads session
 * while it is being built, so session has to exist first.
 */
package com.alsadex.utils;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.alsadex.Application;
import com.alsadex.dao.ProfileSettingsDao;
import com.alsadex.dao.RootDataDao;
import com.alsadex.data.LnsModuleRepository;
import com.alsadex.data.ModuleBase;
import com.alsadex.data.ProfileModule;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.ProfileSettings;
import com.alsadex.models.RootData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

@SuppressWarnings("unused")
public class GeneralInformation {
    public AppInfo appInfo;
    public SessionInfo session;
    public ProfileInfo profile;
    public DeviceInfo device;

    public GeneralInformation() {
        appInfo = new AppInfo();
        // session is created before profile because ProfileInfo's constructor reads
        // GeneralInformation.this.session to get the event id.
        session = new SessionInfo();
        profile = new ProfileInfo();
    }

    public GeneralInformation(Context context) {
        this();
        device = new DeviceInfo(context);
        // Replaces the RamInfo built inside DeviceInfo with a fresh reading taken just afterwards.
        device.ram = new DeviceInfo.RamInfo(context);
    }

    public class AppInfo {
        public String getAppVersion() {
            // Returns the package name reported by Application.
            return Application.getInstance().getAppPackageName();
        }

        public String getBuildType() {
            return DeviceUtils.getAppVersionName();
        }

        public String getEnvironment() {
            return "prod";
        }

        public ArrayList<String> getLogs() {
            ArrayList<String> logs = new ArrayList<String>();
            try {
                // "logcat -d" dumps the current log buffer and exits, so the read loop ends at the
                // end of that dump.
                Process process = Runtime.getRuntime().exec(
                        new String[]{"logcat", "-d"});
                BufferedReader bufferedReader = new BufferedReader(
                        new InputStreamReader(process.getInputStream()), 4096);
                String line = "";
                while ((line = bufferedReader.readLine()) != null) {
                    logs.add(line);
                }
            } catch (Exception ex) {
                timber.log.Timber.w(
                        "Error while trying to get logs (App.getLogs(){...} in GeneralInformation.java)",
                        ex);
            }
            return logs;
        }
    }

    public class SessionInfo {
        public long getUserId() {
            // Returns Application's current event id.
            return Application.getInstance().getCurrentEventId();
        }

        public long getEventId() {
            return Application.getInstance().getInfoEvent().getId();
        }

        public String getEventName() {
            return Application.getInstance().getInfoEvent().getName();
        }

        public String getCacheId2() {
            RootDataDao dao = Application.getInstance()
                    .getSession(getEventId()).getRootDataDao();
            // Takes the first RootData row of the event's session. An empty table makes get(0)
            // throw IndexOutOfBoundsException.
            RootData rootData = dao.loadAll().get(0);
            return rootData.getCacheId();
        }

        public String getProjectId() {
            return String.valueOf(Application.getInstance().getStoredVersion(
                    getEventId()));
        }

        public ArrayList<ItemList.ItemEntry> getItems() {
            // Each call builds a new ItemList, so the module table is queried every time.
            return new ItemList().getItems();
        }

        public long getLastUpdate() {
            return Application
                    .getInstance()
                    .getLastMyVisitTimestamp(
                            Application.getInstance().getInfoEvent().getId());
        }

        /**
         * Returns LnsModuleRepository.maxTimestamp().
         */
        public long getRevision() {
            return LnsModuleRepository.maxTimestamp();
        }

        public class ItemList {
            private ArrayList<ItemEntry> items;

            ItemList() {
                items = new ArrayList<GeneralInformation.SessionInfo.ItemList.ItemEntry>();

                Cursor modulesCursor = ModuleBase.queryAllModules();
                // Rows are read only when CursorUtils.hasRows reports some. Each row becomes an
                // entry from its ID, NAME, TYPE and IS_ENABLED columns, and enabled is true only
                // when IS_ENABLED is 1.
                if (CursorUtils.hasRows(modulesCursor)) {
                    modulesCursor.moveToFirst();
                    do {
                        items.add(new ItemEntry(modulesCursor.getString(modulesCursor
                                .getColumnIndex("ID")), modulesCursor
                                .getString(modulesCursor.getColumnIndex("NAME")),
                                modulesCursor.getString(modulesCursor
                                        .getColumnIndex("TYPE")),
                                modulesCursor.getInt(modulesCursor
                                        .getColumnIndex("IS_ENABLED")) == 1));
                    } while (modulesCursor.moveToNext());
                }
            }

            public ArrayList<ItemEntry> getItems() {
                return items;
            }

            public class ItemEntry {
                public String itemId;
                public String itemName;
                public String itemType;
                public boolean enabled;

                ItemEntry(String itemId, String itemName, String itemType,
                          boolean enabled) {
                    this.itemId = itemId;
                    this.itemName = itemName;
                    this.itemType = itemType;
                    this.enabled = enabled;
                }
            }
        }
    }

    public class ProfileInfo {
        public LnsEntity entity;

        /**
         * The entity is read only here, so this object does not see later changes to the profile.
         */
        public ProfileInfo() {
            entity = ProfileModule.getInstance(
                    GeneralInformation.this.session.getEventId())
                    .getLnsEntity();
        }

        public String getEntityId() {
            if (entity == null) {
                // A missing entity gives an empty id instead of null.
                return "";
            }
            return entity.getId();
        }

        public String getProfileKey() {
            return Application.getInstance().getAccessToken(
                    GeneralInformation.this.session.getEventId());
        }

        public String getProfileToken() {
            return Application.getInstance().getRefreshToken(
                    GeneralInformation.this.session.getEventId());
        }

        /**
         * Finds the single ProfileSettings row whose IdLnsEntity equals getEntityId(), which is ""
         * when there is no entity.
         */
        public ProfileSettings getSettings() {
            return Application
                    .getInstance()
                    .getSession(GeneralInformation.this.session.getEventId())
                    .getProfileSettingsDao()
                    .queryBuilder()
                    .where(ProfileSettingsDao.Properties.IdLnsEntity
                            .eq(getEntityId())).unique();
        }

        public String getBadge() {
            if (entity == null) {
                return "";
            }
            return entity.getBadge();
        }
    }

    /**
     * HeapInfo, StorageInfo and LocaleInfo are inner classes tied to a DeviceInfo, while RamInfo
     * is static and can be built on its own from a Context.
     */
    public static class DeviceInfo {
        public RamInfo ram;
        public LocaleInfo locale;
        public HeapInfo heap;
        public StorageInfo storage;

        DeviceInfo(Context context) {
            super();
            locale = new LocaleInfo();
            heap = new HeapInfo();
            storage = new StorageInfo();
            ram = new RamInfo(context);
        }

        public String getModel() {
            return DeviceUtils.getDeviceId();
        }

        public String getOrientation() {
            return (DeviceUtils.isPortrait()) ? "portrait" : "landscape";
        }

        public String getProductName() {
            return DeviceUtils.getScreenSize();
        }

        public boolean isHeadsetConnected() {
            AudioManager audioManager = (AudioManager) Application
                    .getInstance().getApplicationContext()
                    .getSystemService(Context.AUDIO_SERVICE);
            return audioManager.isWiredHeadsetOn();
        }

        public String getOsVersion() {
            return "android " + Build.VERSION.RELEASE;
        }

        public String getBrand() {
            return DeviceUtils.getDeviceModel();
        }

        public String getDeviceCode() {
            return DeviceUtils.getManufacturer();
        }

        public String getFormFactor() {
            return DeviceUtils.isTablet() ? "tablet" : "phone";
        }

        public String getBluetoothName() {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            return (adapter != null) ? adapter.getName() : null;
        }

        public boolean isEmulator() {
            // Returns true as soon as any one of these Build value checks matches.
            return Build.FINGERPRINT.startsWith("generic")
                    || Build.FINGERPRINT.startsWith("unknown")
                    || Build.MODEL.contains("google_sdk")
                    || Build.MODEL.contains("Emulator")
                    || Build.MODEL.contains("Android SDK built for x86")
                    || Build.MANUFACTURER.contains("Genymotion")
                    || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                    || "google_sdk".equals(Build.PRODUCT);
        }

        /**
         * Divides by 1024 at most twice and truncates, so there is no GB unit, and values under
         * 1024 get no suffix. For example, 2,000,000,000 bytes becomes 1,953,125 KB and then 1907
         * MB.
         */
        private static String formatBytes(long bytes) {
            String qualifier = null;
            long top = bytes;

            if (top >= 1024) {
                top /= 1024;
                if (top >= 1024) {
                    qualifier = " MB";
                    top /= 1024;
                } else {
                    qualifier = " KB";
                }
            }

            StringBuilder res = new StringBuilder(Long.toString(top));
            // Inserts a space before each group of three digits, counting from the end. For "1907"
            // the first index is 1, which gives "1 907".
            int index = res.length() - 3;
            while (index > 0) {
                res.insert(index, ' ');
                index -= 3;
            }

            if (qualifier != null) {
                res.append(qualifier);
            }

            return res.toString();
        }

        public class HeapInfo {
            private long used;
            private long max;
            private long free;

            public HeapInfo() {
                Runtime runtime = Runtime.getRuntime();
                // Used heap is the allocated heap minus its free part. Free is then the headroom
                // up to maxMemory, not Runtime.freeMemory.
                used = runtime.totalMemory() - runtime.freeMemory();
                max = runtime.maxMemory();
                free = max - used;
            }

            public String getUsed() {
                return formatBytes(used);
            }

            public String getMax() {
                return formatBytes(max);
            }

            public String getFree() {
                return formatBytes(free);
            }
        }

        public class StorageInfo {
            private String formatStorage(File rootFile, boolean isAvailable) {
                // The size is the block size times either the available or the total block count
                // of the filesystem that holds rootFile.
                StatFs rootStatFs = new StatFs(rootFile.getPath());
                long blockSize = rootStatFs.getBlockSizeLong();
                long blockCount = isAvailable ? rootStatFs.getAvailableBlocksLong()
                        : rootStatFs.getBlockCountLong();
                return formatBytes(blockCount * blockSize);
            }

            private boolean isExternalMounted() {
                String externalStorageState = Environment
                        .getExternalStorageState();
                return externalStorageState
                        .equals(Environment.MEDIA_MOUNTED);
            }

            public String getInternalAvailable() {
                return formatStorage(Environment.getDataDirectory(), true);
            }

            public String getInternalTotal() {
                return formatStorage(Environment.getDataDirectory(), false);
            }

            public String getExternalAvailable() {
                // Returns "" when external storage is not mounted, without querying it.
                if (isExternalMounted()) {
                    return formatStorage(
                            Environment.getExternalStorageDirectory(), true);
                }
                return "";
            }

            public String getExternalTotal() {
                if (isExternalMounted()) {
                    return formatStorage(
                            Environment.getExternalStorageDirectory(), false);
                }
                return "";
            }
        }

        public class LocaleInfo {
            public String getTimeZoneName() {
                return TimeZone.getDefault().getDisplayName();
            }

            public String getCountry2() {
                return Locale.getDefault().getCountry();
            }

            public String getLanguage3() {
                return Locale.getDefault().getLanguage();
            }

            public String getLocaleTag() {
                return Locale.getDefault().toString();
            }
        }

        public static class RamInfo {
            private long available;
            private long total;
            private double percentAvailable;

            public RamInfo(Context context) {
                ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                ActivityManager activityManager = (ActivityManager) context
                        .getSystemService(Context.ACTIVITY_SERVICE);
                activityManager.getMemoryInfo(mi);
                available = mi.availMem;
                total = mi.totalMem;
                // The cast to double avoids integer division: 1,500,000,000 available out of
                // 3,000,000,000 total gives 50.0.
                percentAvailable = mi.availMem / (double) mi.totalMem * 100.0;
            }

            public String getAvailable() {
                return formatBytes(available);
            }

            public String getTotal() {
                return formatBytes(total);
            }

            public double getPercentAvailable() {
                return percentAvailable;
            }
        }

        /**
         * Parses the "key : value" lines of /proc/cpuinfo into a map, turning spaces in keys into
         * underscores.
         */
        public Map<String, String> getCpuInfo() {
            Map<String, String> output = new HashMap<String, String>();
            try {
                BufferedReader reader = new BufferedReader(new FileReader(
                        "/proc/cpuinfo"));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    // Only the text between the first and second colon is kept as the value. Lines
                    // without a colon are skipped.
                    String[] data = line.split(":");
                    if (data.length > 1) {
                        String key = data[0].trim().replace(" ", "_");
                        // "model name" has already become "model_name" and is stored as
                        // "cpu_model", with runs of whitespace in its value collapsed to one
                        // space.
                        if (key.equals("model_name")) {
                            key = "cpu_model";
                        }
                        String value = data[1].trim();
                        if (key.equals("cpu_model")) {
                            value = value.replaceAll("\\s+", " ");
                        }
                        // A key that appears again later overwrites the earlier value, so the map
                        // keeps the last occurrence.
                        output.put(key, value);
                    }
                }
                reader.close();
            } catch (Exception e) {
                timber.log.Timber.w(e.getMessage(), e);
            }
            return output;
        }
    }
}
