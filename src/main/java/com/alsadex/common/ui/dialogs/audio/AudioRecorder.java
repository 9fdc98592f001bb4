/*
 * Records microphone audio as AMR-NB in a 3GPP file at external storage
 * /media/record/<fileName>.3gp, creating the folder and an empty file in the constructor. Each
 * start builds a new MediaRecorder; stop finishes and frees it, and release frees it without
 * stopping. Errors while starting are only logged, not rethrown.
 */
package com.alsadex.common.ui.dialogs.audio;

import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

import timber.log.Timber;

public class AudioRecorder {

    private MediaRecorder recorder = null;
    private String outputPath = null;

    public AudioRecorder(String fileName) {
        this.outputPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        this.outputPath += "/media/record/";

        File dir = new File(this.outputPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        this.outputPath += fileName+".3gp";
        File file = new File(this.outputPath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                Timber.d(e, "Error while saving audio");
            }
        }

    }

    public void setRecording(boolean isRecording) {
        if (isRecording) {
            startRecording();
        } else {
            stopRecording();
        }
    }

    private void startRecording() {
        recorder = new MediaRecorder();
        // MediaRecorder needs this order: source, then output format, then output file and
        // encoder, then prepare and start.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setOutputFile(this.outputPath);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        try {
            recorder.prepare();
            recorder.start();
        } catch (IllegalStateException e) {
            Timber.d(e, "Error while starting recording");
        } catch (IOException e) {
            Timber.d(e, "Error while starting recording");
        }

    }

    private void stopRecording() {
        if (recorder != null) {
            try {
                // stop throws a RuntimeException when no valid audio was recorded, for example
                // right after start; the recorder is released either way.
                recorder.stop();
                recorder.release();
                recorder = null;
            } catch (RuntimeException e) {
                recorder.release();
                recorder = null;
            }
        }
    }

    /**
     * Fixed by the constructor, so every recording from this instance is written to the same path.
     */
    public String getPath() {
        return this.outputPath;
    }

    public void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

}
