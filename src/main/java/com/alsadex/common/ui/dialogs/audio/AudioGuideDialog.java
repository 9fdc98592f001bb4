/*
 * Shows a dialog that plays an audio guide with play/pause, hold-to-rewind, hold-to-forward and a
 * 0–100 seek bar, timed by a Chronometer. The first play click runs LoadAudioTask, which opens a
 * bundled file from the assets' audio folder or a cached copy (fetched first on a fast network)
 * and starts an AudioPlayer; later clicks toggle a pause. Holding a seek button pauses playback
 * and runs SeekLoopTask, which steps the bar on the UI thread until release; the player then jumps
 * to the bar's percentage and the Chronometer base is shifted to match. Two flags drive the state:
 * paused is true until playback starts and again after it ends, while userPaused marks a pause by
 * the user during playback. The instance is retained across configuration changes, and the saved
 * timer and bar values are applied on the first tick after a restore.
 */
package com.alsadex.common.ui.dialogs.audio;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.alsadex.Application;
import com.alsadex.common.ui.dialogs.ConfigurableDialogFragment;
import com.alsadex.goomeo.R;
import com.alsadex.mappers.module.LnsModuleMapper;
import com.alsadex.utils.NetworkUtils;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

public class AudioGuideDialog extends ConfigurableDialogFragment {

    /**
     * Static, so they are shared by all instances; newInstance sets them and onCreateDialog
     * reloads them from the arguments, which survive recreation.
     */
    private static String sourceUrl;
    private static String fileName;
    /**
     * Folder for downloaded audio: the app's cache directory under external storage, computed once
     * when the class loads.
     */
    private static String cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + Application.getInstance().getPackageName() + "/cache";

    private AudioPlayer player;
    private Chronometer timer;

    private SeekBar seekBar;

    private ImageButton rewindButton;
    private ImageButton playPauseButton;
    private ImageButton forwardButton;

    private SmoothProgressBar loadingBar;

    /**
     * paused is true before playback starts and again after it ends or is cancelled; userPaused is
     * true only while the user has paused a started playback. Both are flipped with ! rather than
     * set, so each flip relies on the current value being the opposite one.
     */
    private boolean paused = true, userPaused = false;
    /**
     * Static flag read by SeekLoopTask's loop, which runs until this turns false; it also keeps
     * beginSeek and the seek bar from starting a second pause.
     */
    private static boolean seeking;
    /**
     * Saved state from onCreateDialog; the tick listener applies it once and then clears it.
     */
    private Bundle restoredState = null;
    private AssetManager assets = Application.getInstance().getAssets();

    public AudioGuideDialog() { }

    public static AudioGuideDialog newInstance(String langId, String filename, String source) {
        AudioGuideDialog f = new AudioGuideDialog();
        final Bundle args = createArguments(2, langId, -1, -1, null, true);

        args.putString("key_filename", filename);
        args.putString("key_source", source);

        sourceUrl = source;
        fileName = filename;
        f.setArguments(args);
        return f;
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Retaining the instance keeps the player, flags and offsets alive across configuration
        // changes, so only the views are rebuilt.
        setRetainInstance(true);

        this.restoredState = savedInstanceState;

        if (getArguments() != null) {
            fileName = getArguments().getString("key_filename");
            sourceUrl = getArguments().getString("key_source");
        }

        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    protected View createCustomView() {
        LinearLayout v = (LinearLayout) ((LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_audioguide, null);

        rewindButton = (ImageButton) v.findViewById(R.id.imageButton_rewind);
        playPauseButton = (ImageButton) v.findViewById(R.id.imageButton_play_pause);
        forwardButton = (ImageButton) v.findViewById(R.id.imageButton_forward);
        seekBar = (SeekBar) v.findViewById(R.id.seekBar_progress);
        loadingBar = (SmoothProgressBar) v.findViewById(R.id.smoothprogressbar);
        timer = (Chronometer) v.findViewById(R.id.sound_timer);

        rewindButton.setOnTouchListener(rewindTouchListener);
        playPauseButton.setOnClickListener(playClickListener);
        forwardButton.setOnTouchListener(forwardTouchListener);

        timer.setOnChronometerTickListener(tickListener);
        seekBar.setOnSeekBarChangeListener(seekBarListener);

        // After recreation during playback the chronometer resumes from the saved base; the max is
        // set again because the seek bar is a new view.
        if (restoredState != null && !paused) {
            seekBar.setMax(100);

            timer.setBase(restoredState.getLong("chrono_base"));
            timer.start();

            if (userPaused)
                playPauseButton.setImageResource(android.R.drawable.ic_media_play);
            else playPauseButton.setImageResource(android.R.drawable.ic_media_pause);
        }

        return v;
    }

    /**
     * elapsedTime is the last playback position in ms, written on each tick and saved with the
     * instance state.
     */
    private long elapsedTime = 0, lastOffset = 0;


    /**
     * Stops the chronometer and player before stepping so only the bar moves; the guard ignores a
     * second press while a seek is running.
     */
    public void beginSeek(boolean forward) {
        if (!seeking) {
            seeking = true;
            timer.stop();
            player.pausePlayback();
            new SeekLoopTask().execute(forward);
        }
    }

    /**
     * Ends a held seek: clearing seeking stops SeekLoopTask, seekStep returns to 1 so the next
     * hold starts small, and the player jumps to the bar's share of the duration. For example a
     * 200000 ms track at 54 seeks to 108000 ms.
     */
    public void onPositiveClicked() {
        seeking = false;
        seekStep = 1;
        player.seekTo(player.getDuration() * seekBar.getProgress() / 100);
        player.resumePlayback();
        timer.start();
    }

    public View.OnTouchListener rewindTouchListener = new View.OnTouchListener() {
        // Per-press state: the playback position and wall-clock time at press, and the time at
        // release.
        private long pressTime = 0, releaseTime = 0, startPosition = 0;
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The event coordinates are relative to the button; adding its left and top gives the
            // point handed to the drawable hotspot.
            float x = event.getX() + v.getLeft();
            float y = event.getY() + v.getTop();
            rewindButton.drawableHotspotChanged(x, y);

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Returning true consumes the event, so the pressed state is set by hand.
                    rewindButton.setPressed(true);

                    // Seeking only runs once playback has started.
                    if (!paused) {
                        startPosition = player.getPosition();
                        beginSeek(false);
                        pressTime = System.currentTimeMillis();
                    }

                    return true;
                case MotionEvent.ACTION_UP:
                    rewindButton.setPressed(false);

                    if (!paused) {
                        releaseTime = System.currentTimeMillis();
                        onPositiveClicked();
                        // The chronometer was stopped but its base kept, so the held time is added
                        // to the base, and delta (ms moved backwards) is added as well so the
                        // display drops by the same amount. Example: showing 60 s, held 2 s,
                        // landing at 40 s gives delta 20000 and base + 22000, so 40 s is shown on
                        // release.
                        long delta = startPosition - player.getPosition();
                        timer.setBase(timer.getBase() + (releaseTime - pressTime) + delta);
                    }


                    return true;
            }

            // Only down and up are handled; other actions are left unconsumed.
            return false;
        }
    };

    public View.OnTouchListener forwardTouchListener = new View.OnTouchListener() {
        private long pressTime = 0, releaseTime = 0, startPosition = 0;
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float x = event.getX() + v.getLeft();
            float y = event.getY() + v.getTop();
            forwardButton.drawableHotspotChanged(x, y);

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    forwardButton.setPressed(true);

                    if (!paused) {
                         startPosition = player.getPosition();
                        pressTime = System.currentTimeMillis();
                        beginSeek(true);
                    }

                    return true;
                case MotionEvent.ACTION_UP:
                    forwardButton.setPressed(false);

                    if (!paused) {
                        releaseTime = System.currentTimeMillis();
                        onPositiveClicked();
                        // Mirror of the rewind case: delta is the ms moved forwards and is
                        // subtracted from the base, so the shown time advances by it.
                        long delta = player.getPosition() - startPosition;
                        timer.setBase(timer.getBase() + (releaseTime - pressTime) - delta);
                    }

                    return true;
            }

            return false;
        }
    };

    public View.OnClickListener playClickListener = new View.OnClickListener() {
        public void onClick(View v) {

            if (fileName != null) {

                // The first click loads the audio in the background; LoadAudioTask starts playback
                // and flips paused.
                if (player == null) {
                    new LoadAudioTask().execute();
                } else {
                    // Here paused means playback had ended; setPlaying(true) restarts it with a
                    // fresh MediaPlayer.
                    if (paused) {
                        player.setPlaying(paused);
                        playPauseButton.setImageResource(android.R.drawable.ic_media_pause);
                        seekBar.setMax(100);

                        // seekOffset holds the negative elapsed ms from the last user pause, so a
                        // base of now + seekOffset makes the chronometer continue from that time.
                        timer.setBase(SystemClock.elapsedRealtime() + seekOffset);
                        timer.start();
                        paused = !paused;
                    } else {
                        if (userPaused) {
                            player.resumePlayback();
                            playPauseButton.setImageResource(android.R.drawable.ic_media_pause);
                            timer.setBase(SystemClock.elapsedRealtime() + seekOffset);
                            timer.start();
                        } else {
                            player.pausePlayback();
                            playPauseButton.setImageResource(android.R.drawable.ic_media_play);
                            // Example: pausing at 12 s, when the base is now minus 12000, stores
                            // -12000, and a later resume shows 00:12 again.
                            seekOffset = timer.getBase() - SystemClock.elapsedRealtime();
                            timer.stop();
                        }

                        userPaused = !userPaused;
                    }
                }
            }
        }
    };

    private long seekOffset = 0;
    public Chronometer.OnChronometerTickListener tickListener = new Chronometer.OnChronometerTickListener() {
        public void onChronometerTick(Chronometer chronometer) {


            if (paused || restoredState == null) {
                // Maps the position to a 0–100 value: 30000 ms of 120000 ms gives 25.
                seekBar.setProgress(player.getPosition() * 100 / player.getDuration());
                elapsedTime = player.getPosition();
            } else {
                // restore the state saved before the configuration change
                seekBar.setProgress(restoredState.getInt("seekbar_progress"));


                DecimalFormat formatter = new DecimalFormat("00");
                timer.setText(formatter.format(restoredState.getInt("chrono_minutes")) + ":" + formatter.format(restoredState.getInt("chrono_seconds")));

                if (!userPaused) timer.start();
                elapsedTime = restoredState.getLong("elapsedTime");

                // Cleared so the restore happens only on the first tick after recreation.
                restoredState = null;
            }

            // playback has reached the end
            if (player != null)
                if(player.getDuration() - player.getPosition() < 1000) {
                    // Within the last second the run counts as finished: paused becomes true so
                    // the next play click restarts from the beginning.
                    paused = ! paused;
                    timer.stop();
                    timer.setText("00:00");
                    seekBar.setProgress(0);
                    playPauseButton.setImageResource(android.R.drawable.ic_media_play);

                }
        }
    };

    private static int seekStep = 1;
    /**
     * Called every 500 ms by SeekLoopTask: the step doubles per call and is capped at 16, so the
     * bar moves 2, 4, 8, 16, 16 points. From 40 forwards that gives 42, 46, 54, 70, 86 and then
     * 100 after clamping.
     */
    public void stepSeek(boolean forward) {

        seekStep *= 2;
        if (seekStep > 16) seekStep = 16;
        int progress;

        if (forward) {
            progress = seekBar.getProgress() + seekStep;
        } else {
            progress = seekBar.getProgress() - seekStep;
        }


        if (progress >= 100) progress = 100;
        else if (progress <= 0) progress = 0;

        seekBar.setProgress(progress);

    }

    public SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        // Whether the last progress change came from the user, read in onStopTrackingTouch.
        private boolean fromUser = false;
        private long pressTime = 0, releaseTime = 0, startPosition = 0;


        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            this.fromUser = fromUser;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (!paused) {
                startPosition = player.getPosition();

                // A drag may begin while a button seek is running, in which case playback is
                // already paused.
                if (!seeking) {
                    seeking = true;
                    timer.stop();
                    player.pausePlayback();
                }

                pressTime = System.currentTimeMillis();
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            // delta is positive when the drag moved backwards and negative when it moved forwards,
            // so the rewind formula covers both. A drag also ends a user pause, so the icon and
            // userPaused are reset.
            if ((fromUser || seeking) && (player != null) && !paused) {
                releaseTime = System.currentTimeMillis();
                seeking = false;
                player.seekTo(player.getDuration() * AudioGuideDialog.this.seekBar.getProgress() / 100);
                player.resumePlayback();
                AudioGuideDialog.this.timer.start();
                long delta = startPosition - player.getPosition();
                timer.setBase(timer.getBase() + (releaseTime - pressTime) + delta);
                if (userPaused) {
                    playPauseButton.setImageResource(android.R.drawable.ic_media_pause);
                    userPaused = !userPaused;
                }
            }

        }
    };


    /**
     * Stops and frees the player, with paused flipped back to true; with player null the next play
     * click loads the audio again.
     */
    public void onNegativeClicked() {
        if (player != null) {
            paused = !paused;
            timer.stop();
            timer.setText("00:00");
            seekBar.setProgress(0);
            player.release();
            player = null;
            playPauseButton.setImageResource(android.R.drawable.ic_media_play);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (player != null) {
            // Example: an elapsedTime of 125000 ms is 125 s, saved as 2 minutes and 5 seconds.
            int minutes = (int) ((elapsedTime/1000) / 60);
            int seconds = (int) ((elapsedTime/1000) % 60);

            outState.putLong("elapsedTime", elapsedTime);
            outState.putLong("chrono_base", timer.getBase());
            outState.putInt("chrono_minutes", minutes);
            outState.putInt("chrono_seconds", seconds);
            outState.putInt("seekbar_progress", seekBar.getProgress());
            outState.putInt("player_duration", player.getDuration());
        }
    }


    @Override
    public void onDestroyView()
    {

        // For a retained instance, clearing the dismiss message keeps the dialog from being
        // dismissed when its view is torn down on rotation; otherwise playback is stopped and
        // released.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        else onNegativeClicked();

        super.onDestroyView();
    }

    // Steps the seek bar every 500 ms while a seek button is held down
    private final class SeekLoopTask extends AsyncTask<Boolean, Void, Void> {

        protected Void doInBackground(final Boolean... flags) {
			 // Each round starts a thread that posts one stepSeek to the UI thread, where the bar
			 // must be changed; flags[0] is the direction. The loop ends at most 500 ms after
			 // seeking turns false.
			 while (seeking) {
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                stepSeek(flags[0]);
                            }
                        });
                    }
                });

                t.start();

                 try {
                     Thread.sleep(500);
                 } catch (InterruptedException e) {
                     e.printStackTrace();
                 }
             }

			 return null;
        }
    }

	 private final class LoadAudioTask extends AsyncTask<Void, Void, Boolean> {

         @Override
         protected void onPreExecute() {
             loadingBar.setVisibility(View.VISIBLE);
             loadingBar.setIndeterminate(true);
             super.onPreExecute();
         }

         @Override
        protected Boolean doInBackground(Void... params) {
             try {
                 // The listing of the audio asset folder decides whether the file is bundled.
                 String[] files = Application.getInstance().getResources().getAssets().list("audio");
                 List<String> list = Arrays.asList(files);
                 AssetFileDescriptor assetFd = null;

                 // bundled audio is read from the assets, anything else from the cache
                 if (list.contains(AudioGuideDialog.this.fileName)) {
                     assetFd = assets.openFd("audio/" + AudioGuideDialog.this.fileName);
                     player = new AudioPlayer(fileName, assetFd);
                 } else {
                     File f = new File(cacheDir + "/" + AudioGuideDialog.this.fileName);

                     if (!f.exists() || f.isDirectory()) {
                         // A missing cached file is fetched only on a fast network; otherwise
                         // loading fails and the error toast is shown.
                         if (NetworkUtils.isOnFastNetwork()) {
                             LnsModuleMapper.cacheAudio(AudioGuideDialog.this.sourceUrl);
                         } else {
                             return false;
                         }
                     }
                     // A failed download leaves no file to open.
                     if (!f.isFile()) {
                         return false;
                     }

                     player = new AudioPlayer(cacheDir + "/" + AudioGuideDialog.this.fileName);
                 }

                 // paused is still true here, so this starts playback, including the synchronous
                 // prepare, on the background thread.
                 player.setPlaying(paused);
             } catch (IOException e) {
                 e.printStackTrace();
                 return false;
             }

            // true is returned only when the source was opened.
            return true;
        }

         @Override
         protected void onPostExecute(Boolean result) {
             onAudioLoaded(result);
         }

         protected void onAudioLoaded(Boolean result) {
            super.onPostExecute(result);
             loadingBar.setVisibility(View.INVISIBLE);

            if (result) {
                // Starts the chronometer from the stored offset and marks playback as started by
                // flipping paused to false.
                timer.setBase(SystemClock.elapsedRealtime() + seekOffset);
                playPauseButton.setImageResource(android.R.drawable.ic_media_pause);
                seekBar.setMax(100);
                timer.start();
                paused = ! paused;
            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.error_network_big), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
