package com.valvafen.ovoparktv.util;

import android.content.Context;
import android.media.AudioManager;

import com.valvafen.ovoparktv.event.PlaySoundChangeEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Reads and sets the media (STREAM_MUSIC) volume. Values are the stream's own steps, 0 to
 * getStreamMaxVolume, in both directions, so what is uploaded can be set back as it is.
 */
public class AudioVolumeHelper {

    private static AudioVolumeHelper instance;

    private final AudioManager audioManager;

    private AudioVolumeHelper(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public static synchronized AudioVolumeHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AudioVolumeHelper(context);
        }
        return instance;
    }

    /**
     * Sets the media volume, kept within 0 and the stream maximum, without showing the system
     * volume panel, and posts PlaySoundChangeEvent.
     */
    public void setVoice(int volume) {
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int value = Math.max(0, Math.min(volume, max));
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, value, 0);
        // The main screen reports the new volume (updateSound) 3 s after the last change.
        EventBus.getDefault().post(new PlaySoundChangeEvent());
    }

    /**
     * 当前的媒体音量
     */
    public int getSystemCurrentVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }
}
