/*
 * Each call fetches the audio service anew; a missing service makes reads return 0 and writes do
 * nothing.
 */
package com.renbevia.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * Reads and sets the volume of the music stream, the one games play on.
 */
public final class AudioUtils {

    private AudioUtils() {
    }

    private static AudioManager audioManager(Context context) {
        return (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public static int getMusicStremVolume(Context context) {
        AudioManager manager = audioManager(context);
        return manager == null ? 0 : manager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public static void muteMusicStreamVolume(Context context) {
        // The old level is not kept; read it first with getMusicStremVolume to restore it later.
        setMusicStreamVolume(context, 0);
    }

    public static void setMusicStreamVolume(Context context, int volume) {
        AudioManager manager = audioManager(context);
        if (manager != null) {
            // Flags 0: no volume panel or sound accompanies the change.
            manager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        }
    }
}
