/*
 * Loops a list of audio resources through one shared MediaPlayer, moving to the next saved file on
 * each completion and wrapping to the first, while posting EventBus events so other components can
 * follow start, track name, pause, resume and stop. The instance is a lazily created singleton,
 * and the player and isPlaying flag are static. startPlay must come first: it copies the list,
 * creates or resets the player and starts the chain that the completion listener continues. pause,
 * resume and stop act only on an existing player whose playing state suits them.
 */
package com.valvafen.ovoparktv.util;

import android.media.MediaPlayer;

import com.socks.library.KLog;
import com.valvafen.ovoparktv.event.PlayMusicDebugEvent;
import com.valvafen.ovoparktv.event.PlayMusicEvent;
import com.valvafen.ovoparktv.event.StartPlayMusicEvent;
import com.valvafen.tvfacedetect.dblib.database.model.AdResource;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MusicPlayer {

    private static MusicPlayer musicPlayer;

    /**
     * Set true by startPlay and resumePlay, false by pause, stop, a player error or a failed
     * setDataSource.
     */
    public static boolean isPlaying = false;
    private static MediaPlayer mPlayer;
    /**
     * A copy of the caller's list, so later changes to that list don't alter the rotation.
     */
    private List<AdResource> mList = new ArrayList<>();
    private int currentIndex = 0;

    private static final String TAG = "MusicPlayer";

    public static MusicPlayer getInstance() {
        if (musicPlayer == null) {
            musicPlayer = new MusicPlayer();
        }

        return musicPlayer;
    }

    public void startPlay(List<AdResource> adResourceList) {
        // A null or empty list does nothing and leaves any current playback running.
        if (adResourceList != null && adResourceList.size() > 0) {
            isPlaying = true;
            EventBus.getDefault().post(new StartPlayMusicEvent(0.0f));

            mList.clear();
            mList.addAll(adResourceList);
            currentIndex = 0;

            if (mPlayer == null) {
                mPlayer = new MediaPlayer();
            } else {
                // reset returns a reused player to the idle state, the only state in which
                // setDataSource is allowed.
                mPlayer.reset();
            }

            playAudioFile(adResourceList.get(currentIndex));
        }
    }

    private void playAudioFile(AdResource adResource) {
        KLog.d(TAG, "playAudioFile path: " + adResource.getSavePath());

        EventBus.getDefault().post(new PlayMusicEvent(adResource.getResourceName()));

        try {
            mPlayer.setLooping(false);
            mPlayer.setDataSource(adResource.getSavePath());
            // prepareAsync returns at once; playback starts only when onPrepared fires.
            mPlayer.prepareAsync();
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    KLog.d(TAG, "music onPrepared: ok");
                    mp.start();
                }
            });

            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Back to idle so the next setDataSource is legal.
                    mPlayer.reset();
                    currentIndex++;
                    // With three items, finishing index 2 makes it 3, which wraps to 0; a single
                    // item repeats itself.
                    if (currentIndex >= mList.size()) {
                        currentIndex = 0;
                    }
                    // Each track re-registers all three listeners on the same player.
                    playAudioFile(mList.get(currentIndex));
                }
            });

            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    isPlaying = false;
                    KLog.e(TAG, "Play local sound onError: " + what + ", " + extra);
                    // Returning true marks the error handled, so the completion listener isn't
                    // called and the rotation stops.
                    return true;
                }
            });
        } catch (Exception e) {
            // A bad path makes setDataSource throw; as on a player error, the list stops.
            isPlaying = false;
            KLog.e(TAG, "playAudioFile: ", e);
        }
    }


    //-----------------------------------------------

    public void pausePlay() {
        // A player still preparing or already paused reports not playing, so nothing happens.
        if (mPlayer != null && mPlayer.isPlaying()) {
            isPlaying = false;
            KLog.d(TAG, "Play pausePlay");
            mPlayer.pause();
            EventBus.getDefault().post(new PlayMusicDebugEvent("暂停播放", false));
        }
    }

    public void resumePlay() {
        if (mPlayer != null && !mPlayer.isPlaying()) {
            isPlaying = true;
            EventBus.getDefault().post(new StartPlayMusicEvent(0f));
            KLog.d(TAG, "Play resumePlay");
            mPlayer.start();
            EventBus.getDefault().post(new PlayMusicDebugEvent("继续播放", false));
        }
    }

    public void stopPlay() {
        // A paused player reports not playing, so stopPlay leaves it unreleased.
        if (mPlayer != null && mPlayer.isPlaying()) {
            isPlaying = false;
            EventBus.getDefault().post(new StartPlayMusicEvent(-1.0f));
            KLog.d(TAG, "Play stopPlay");
            // A stopped player can't start again: it is released, so resumePlay has nothing to
            // resume and startPlay builds a new one.
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
            EventBus.getDefault().post(new PlayMusicDebugEvent("", true));
        }
    }

}
