/*
 * Wraps a MediaPlayer that plays either a file path or a slice of an asset file given by an
 * AssetFileDescriptor. Each start builds a new MediaPlayer, sets the source again, prepares it
 * synchronously and starts it. Stopping pauses an asset player but stops and releases a file
 * player, so resumePlayback needs a live player, which remains after an asset stop and is cleared
 * after a file stop. Duration, position and seeking give 0 or do nothing when there is no player
 * or source.
 */
package com.alsadex.common.ui.dialogs.audio;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

import timber.log.Timber;

public class AudioPlayer {

    private String filePath;
    private AssetFileDescriptor assetFd = null;
    /**
     * Chooses which source startPlayback sets; the asset descriptor is kept and reused for every
     * start.
     */
    private boolean isAsset = false;
    private MediaPlayer player = null;

    public AudioPlayer() {
        super();
    }

    public AudioPlayer(String path) {
        filePath = path;
        assetFd = null;
        isAsset = false;
        // This player gets a source but is not prepared; startPlayback replaces it.
        player = new MediaPlayer();

        if (filePath != null) {
            try {
                player.setDataSource(filePath);
            } catch (IOException e) {
                Timber.d(e, "Error when trying to set audio datasource from filename %s", filePath);
            }
        }
    }

    public AudioPlayer(String path, AssetFileDescriptor fd) {
        filePath = null;
        assetFd = fd;
        isAsset = true;
        player = new MediaPlayer();

        if (assetFd != null) {
            try {
                player.setDataSource(assetFd.getFileDescriptor(), assetFd.getStartOffset(), assetFd.getLength());
            } catch (IOException e) {
                Timber.d(e, "Error when trying to set audio datasource from filename %s", path);
            }
        }
    }


    public void setPlaying(boolean shouldPlay){
        if (shouldPlay) {
            startPlayback();
        } else {
            stopPlayback();
        }
    }

    public void pausePlayback() {
        if (player != null) {
            player.pause();
        }
    }

    public void resumePlayback() {
        // Precondition: a player exists, meaning playback was started and not stopped for a file
        // source.
        player.start();
    }

    private void startPlayback() {
        // Each start uses a new MediaPlayer, so any earlier one is released and replaced.
        if (player != null) {
            player.release();
        }
        player = new MediaPlayer();

        try {
            if (isAsset) {
                player.setDataSource(assetFd.getFileDescriptor(), assetFd.getStartOffset(), assetFd.getLength());
            } else {
                player.setDataSource(filePath);
            }

            player.prepare();
            player.start();
        } catch (IOException e) {
            Timber.d(e, "Error when trying to play audio from filename %s", filePath);
        }
    }

    private void stopPlayback() {
        if (player != null) {
            if (isAsset) {
                player.pause();
            } else {
                player.stop();
                // For file playback the MediaPlayer is released and the field cleared until a
                // new start.
                player.release();
                player = null;
            }
        }
    }

    public void release() {
        if(player != null) {
            player.release();
            player = null;
        }
    }

    public int getDuration() {
        // Without a source or player these report 0; note that a zero duration would make the dialog's
        // percentage math divide by zero.
        if (player == null || (filePath == null && assetFd == null)) {
            return 0;
        } else {
            return player.getDuration();
        }
    }

    public int getPosition() {
        if (player == null || (filePath == null && assetFd == null)) {
            return 0;
        } else {
            return player.getCurrentPosition();
        }
    }

    public void seekTo(int mils) {
        if (player != null && (filePath != null || assetFd != null)) {
            player.seekTo(mils);
        }
    }
}
