/*
 * Plays a beep and a 200 ms vibration on a successful scan. The MediaPlayer exists only while the
 * ringer is in normal mode: updatePrefs creates it, or releases it through close, so it must run
 * again on resume to follow mode changes. Every method is synchronized, so starting and releasing
 * the player never interleave.
 */
package com.common.zxing;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

/**
 * The beep and the short vibration of a successful scan. The beep sounds only while the ringer
 * is on (normal mode); updatePrefs reads the mode again.
 */
public final class BeepManager {
    private final Activity activity;
    private MediaPlayer player;

    public BeepManager(Activity activity) {
        this.activity = activity;
        // The volume keys adjust the music stream while this activity is in front.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        updatePrefs();
    }

    public synchronized void updatePrefs() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        if (audio == null || audio.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            close();
        } else if (player == null) {
            // When MediaPlayer.create returns null, the beep is skipped but the vibration still
            // runs.
            player = MediaPlayer.create(activity, R.raw.beep);
        }
    }

    public synchronized void playBeepSoundAndVibrate() {
        if (player != null) {
            // Rewinds so each hit plays the clip from its start.
            player.seekTo(0);
            player.start();
        }
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(200);
        }
    }

    public synchronized void close() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
