// Stand-in for the unserved ijkplayer library: only the members this app calls. There are no native
// libraries; an instance is only the playback clock of one opened source.
package tv.danmaku.ijk.media.player;

import android.os.SystemClock;

/**
 * Playback clock of one source opened by IjkVideoView: the position runs while started and stops at
 * the duration. The static members stand for the native library handling of the real player.
 */
public class IjkMediaPlayer implements IMediaPlayer {

    public static final int IJK_LOG_DEBUG = 3;
    public static final int OPT_CATEGORY_FORMAT = 1;

    private static boolean sLibrariesLoaded;
    private static String sProfileLibName;

    private final long mDurationMs;
    private long mPositionMs;
    /** Uptime at the last start, or -1 while not running. */
    private long mStartedAt = -1;
    private float mVolume = 1.0f;

    /** There is no native library to load; this only records that loading was asked for. */
    public static synchronized void loadLibrariesOnce(Object libLoader) {
        sLibrariesLoaded = true;
    }

    /** Records the library being profiled; nothing is measured. */
    public static synchronized void native_profileBegin(String libName) {
        sProfileLibName = libName;
    }

    public static synchronized void native_profileEnd() {
        sProfileLibName = null;
    }

    public IjkMediaPlayer(long durationMs) {
        mDurationMs = durationMs;
    }

    /** Runs the clock; a clock that reached the end starts again from 0. */
    public void start() {
        if (mStartedAt >= 0) return;
        if (mPositionMs >= mDurationMs) mPositionMs = 0;
        mStartedAt = SystemClock.uptimeMillis();
    }

    /** Stops the clock, keeping the position. */
    public void pause() {
        if (mStartedAt < 0) return;
        mPositionMs = getCurrentPosition();
        mStartedAt = -1;
    }

    @Override
    public long getCurrentPosition() {
        if (mStartedAt < 0) return mPositionMs;
        return Math.min(mDurationMs, mPositionMs + SystemClock.uptimeMillis() - mStartedAt);
    }

    public long getDuration() {
        return mDurationMs;
    }

    public void setVolume(float left, float right) {
        mVolume = Math.max(left, right);
    }

    public float getVolume() {
        return mVolume;
    }
}
