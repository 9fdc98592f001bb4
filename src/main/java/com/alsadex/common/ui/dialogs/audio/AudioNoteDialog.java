/*
 * Shows a dialog that records a voice note of up to 15 seconds and plays it back, with one button
 * for each and a Chronometer and ProgressBar counting seconds. Recording goes through an
 * AudioRecorder built from the file name; starting it replaces source with the recorder's output
 * path, which onPositiveClicked returns. recordNext and playNext tell what the next click of each
 * button does, and they are flipped after each action, including the automatic stops in the tick
 * listener. When the microphone permission is missing, recording requests permissions first and
 * retries once they are granted.
 */
package com.alsadex.common.ui.dialogs.audio;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.alsadex.common.ui.dialogs.ConfigurableDialogFragment;
import com.alsadex.goomeo.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AudioNoteDialog extends ConfigurableDialogFragment {

    /**
     * source is the audio to play: first the one from the arguments, then the recording path.
     */
    private String fileName, source;
    private Button recordButton;
    private Button playPauseButton;
    private AudioRecorder recorder;
    private ProgressBar progressBar;
    /**
     * true means the next click starts; each stop flips the flag back to true.
     */
    private boolean recordNext = true, playNext = true;

    private AudioPlayer player;
    private Chronometer timer;
    /**
     * Recording limit in seconds, also the progress bar's max while recording.
     */
    private int maxDuration = 15;

    public AudioNoteDialog() { }

    public static AudioNoteDialog newInstance(String langId, String filename, String source) {


        AudioNoteDialog f = new AudioNoteDialog();
        final Bundle args = createArguments(2, langId, -1, -1, null, true);

        args.putString("key_filename", filename);
        args.putString("key_source", source);

        f.setArguments(args);
        return f;
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        this.source = getArguments().getString("key_source");
        this.fileName = getArguments().getString("key_filename");

        setRetainInstance(true);

        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    protected View createCustomView() {
        // the custom dialog layout
        LinearLayout v = (LinearLayout) ((LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_audio_note, null);

        this.recordButton = (Button) v.findViewById(R.id.rec);
        this.playPauseButton = (Button) v.findViewById(R.id.play_pause);
        this.progressBar = (ProgressBar) v.findViewById(R.id.progress);
        this.timer = (Chronometer) v.findViewById(R.id.timer);

        this.recordButton.setOnClickListener(this.recordClickListener);
        this.playPauseButton.setOnClickListener(this.playClickListener);

        this.timer.setOnChronometerTickListener(this.tickListener);
        this.progressBar.setMax(this.maxDuration);

        return v;
    }

    public View.OnClickListener playClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // With nothing to play, the click only resets the label.
            if (source == null) {
                playPauseButton.setText(getActivity().getString(R.string.play));
            } else {
                timer.setBase(SystemClock.elapsedRealtime());

                // The player is built lazily and dropped on stop, so each play reads the current
                // source.
                if (player == null)    player = new AudioPlayer(source);

                player.setPlaying(playNext);

                if (playNext) {
                    playPauseButton.setText(getActivity().getString(R.string.stop));
                    // The bar counts whole seconds, so its max is the duration in seconds,
                    // truncated.
                    progressBar.setMax((player.getDuration()/1000));
                    timer.start();
                } else {
                    playPauseButton.setText(getActivity().getString(R.string.play));
                    timer.stop();
                    timer.setText("00:00");
                    progressBar.setProgress(0);
                    player.release();
                    player = null;

                }

                playNext = !playNext;
            }
        }
    };

    public View.OnClickListener recordClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            toggleRecording();
        }
    };

    private void toggleRecording() {
        // Without the microphone permission, orientation is locked and both permissions are
        // requested with code 4; onRequestPermissionsResult calls back here once they are granted.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            lockActivityOrientation();
           requestPermissions(
                   new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4);
        } else {

            if (recorder == null)  recorder = new AudioRecorder(fileName);

            this.timer.setBase(SystemClock.elapsedRealtime());
            // Set before recording starts, so onPositiveClicked returns this path even while
            // recording is still running.
            source = recorder.getPath();
            recorder.setRecording(this.recordNext);
            if (recordNext) {
                recordButton.setText(getActivity().getString(R.string.stop));
                progressBar.setMax(maxDuration);
                timer.start();
            } else {
                recordButton.setText(getActivity().getString(R.string.record));
                timer.stop();
                timer.setText("00:00");
                progressBar.setProgress(0);
                recorder.release();
                recorder = null;
            }

            recordNext = !recordNext;
        }
    }

    private long startTime = 0;
    private String elapsedText = "";

    public Chronometer.OnChronometerTickListener tickListener = new Chronometer.OnChronometerTickListener() {
        public void onChronometerTick(Chronometer chronometer) {
            // Whole seconds since the base.
            long time = (SystemClock.elapsedRealtime() - AudioNoteDialog.this.timer.getBase()) / 1000;
            long minutes = time / 60;
            long seconds = time % 60;

            // The minutes and seconds are put on a Date and formatted as mm:ss, so the hour and
            // date are not shown.
            DateFormat format = new SimpleDateFormat("mm:ss");
            Date date = new Date();
            date.setMinutes((int) minutes);
            date.setSeconds((int) seconds);
            elapsedText = format.format(date);
            chronometer.setText(elapsedText);
            startTime = SystemClock.elapsedRealtime();
            // The progress is the seconds value, which stays below 60; recordings stop at 15.
            progressBar.setProgress((int) seconds);


            // stop recording once the maximum duration is reached
            if (recorder != null && seconds == maxDuration) {
                recordNext = !recordNext;
                timer.stop();
                timer.setText("00:00");
                progressBar.setProgress(0);
                recorder.release();
                recorder = null;
                recordButton.setText(getActivity().getString(R.string.record));
            }
            // stop playback at the end of the file
            if (player != null && seconds == (player.getDuration()/1000)) {
                playNext = !playNext;
                timer.stop();
                timer.setText("00:00");
                progressBar.setProgress(0);
                player.release();
                player = null;
                playPauseButton.setText(getActivity().getString(R.string.play));
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result, for RECORD_AUDIO, is checked before the toggle is retried.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            toggleRecording();
        }
    }

    /**
     * Returns the recording path once a recording has started, else the source given at creation.
     */
    public String onPositiveClicked() {
        return this.source;
    }

    /**
     * Stops whatever is running; recorder and player are non-null only while active, so flipping
     * the flags returns them to start.
     */
    public void onNegativeClicked() {
        if (recorder != null) {
            recordNext = !recordNext;
            timer.stop();
            timer.setText("00:00");
            progressBar.setProgress(0);
            recorder.release();
            recorder = null;
            recordButton.setText(getActivity().getString(R.string.record));
        }

        if (player != null) {
            playNext = !playNext;
            timer.stop();
            timer.setText("00:00");
            progressBar.setProgress(0);
            player.release();
            player = null;
            playPauseButton.setText(getActivity().getString(R.string.play));
        }
    }

    @Override
    public void onDestroyView() {

        // Keeps the retained dialog from being dismissed when its view is destroyed; recording or
        // playback is not stopped here.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);

        super.onDestroyView();
    }

}
