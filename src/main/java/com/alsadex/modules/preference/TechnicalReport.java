/*
 * Gathers the app name, app version, current event id and device details, then builds the subject
 * line and writes the report text into a cache file, all within the constructor. The three public
 * fields are final and set once, so a caller reads them right after construction. A failed write
 * surfaces as IOException from the constructor and leaves no report object.
 */
package com.alsadex.modules.preference;

import android.content.Context;

import com.alsadex.Application;
import com.alsadex.goomeo.R;
import com.alsadex.utils.DeviceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Technical report mailed from the settings: a text file describing the app, the event and the
 * device, a subject line and a template for the user's description of the problem.
 */
public class TechnicalReport {

    public final File file;
    public final String summary;
    public final String problemTemplate;

    /**
     * Does file I/O on the calling thread, so the caller chooses the thread.
     */
    public TechnicalReport(Context context) throws IOException {
        final long eventId = Application.getInstance().getCurrentEventId();
        final String appName = context.getString(R.string.application_name);
        final String version = DeviceUtils.getAppVersionName();

        // Locale.US keeps the digits ASCII whatever the device language; event 42 ends the line
        // with "(event 42)".
        summary = String.format(Locale.US, "Technical report %s %s (event %d)", appName, version, eventId);
        problemTemplate = "Describe the problem:\n\n\nSteps to reproduce it:\n\n";

        final StringBuilder report = new StringBuilder();
        // The Z pattern appends the numeric zone offset, so the time can be read without knowing
        // the device's zone.
        report.append("Date: ").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US).format(new Date())).append('\n');
        report.append("Application: ").append(appName).append(' ').append(version).append('\n');
        report.append("Event: ").append(eventId).append('\n');
        report.append("Device: ").append(DeviceUtils.getManufacturer()).append(' ').append(DeviceUtils.getDeviceModel()).append('\n');
        report.append("OS: Android ").append(DeviceUtils.getOsVersion()).append('\n');
        report.append("Screen: ").append(DeviceUtils.getScreenSize()).append(' ').append(DeviceUtils.getScreenDensity()).append('\n');
        report.append("Device id: ").append(DeviceUtils.getDeviceId()).append('\n');

        // External cache is preferred; getExternalCacheDir returns null when that storage isn't
        // available, and the internal cache is used then.
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        // A fixed name, so each new report overwrites the previous one.
        file = new File(dir, "technical_report.txt");
        // Try-with-resources closes the writer even when write throws. The text is written as
        // UTF-8 whatever the platform default.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            writer.write(report.toString());
        }
    }
}
