// Stand-in for the unserved ijkplayer video view: only the members this app calls. No video is decoded
// or drawn; the view shows the name of the source it "plays" and reports the player events on the
// main thread with fixed delays (see the class comment).
package tv.danmaku.ijk.media.ijkplayerview.widget.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * A FrameLayout with one centred TextView naming the opened source and its state.
 * <p>
 * setVideoPath opens the source: a local path (or file:// address) must be an existing file; for a
 * network address (http, https, rtsp, rtmp ...) a TCP connect to its host and port is tried off the
 * main thread (timeout from setTimeOut, default 2 s). Then, on the main thread:
 * <ul>
 * <li>{@link #PREPARE_DELAY_MS} after opening (local) or right after the connect: onPrepared, or
 * onError(what -10000 = ijkplayer's MEDIA_ERROR_IJK_PLAYER, extra -2 missing file / -111 connection
 * refused / -5 other network failure);</li>
 * <li>once prepared and start() was called: playback runs, and {@link #RENDER_DELAY_MS} later
 * onInfo(MEDIA_INFO_VIDEO_RENDERING_START, 0), once per opened source;</li>
 * <li>after {@link #PLAY_TIME_MS} of playing time (pauses not counted): onCompletion. start() after
 * completion plays again from 0.</li>
 * </ul>
 * stopPlayback/release drop the source; a later start() then does nothing until setVideoPath.
 */
public class IjkVideoView extends FrameLayout {

    private static final String TAG = "IjkVideoView";

    public static final int RENDER_TEXTURE_VIEW = 2;

    /** Delay between opening a local file and onPrepared. */
    public static final long PREPARE_DELAY_MS = 100;
    /** Delay between the start of playback and the rendering-start info. */
    public static final long RENDER_DELAY_MS = 100;
    /** Playing time of every source. */
    public static final long PLAY_TIME_MS = 5000;

    private static final int MEDIA_ERROR_IJK_PLAYER = -10000;
    private static final int ERR_NO_FILE = -2;
    private static final int ERR_IO = -5;
    private static final int ERR_CONNECTION_REFUSED = -111;

    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;
    private static final int STATE_ERROR = -1;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private TextView mLabel;

    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;

    private String mPath;
    private IjkMediaPlayer mPlayer;
    private int mState = STATE_IDLE;
    private int mTargetState = STATE_IDLE;
    /** Bumped on every open and release, so results of an older open are dropped. */
    private int mOpenToken;
    private boolean mRenderingStarted;

    private int mLogLevel = Log.INFO;
    private long mTimeOutUs = 2000 * 1000L;
    private int mRender = RENDER_TEXTURE_VIEW;
    private int mOpenMode;
    private Map<String, Long>[] mCustomerOptions;
    private float mVolume = 1.0f;

    private final Runnable mCompletionRunnable = new Runnable() {
        @Override
        public void run() {
            if (mState != STATE_PLAYING) return;
            mPlayer.pause();
            mState = STATE_COMPLETED;
            mTargetState = STATE_COMPLETED;
            updateLabel();
            log("completion");
            if (mOnCompletionListener != null) mOnCompletionListener.onCompletion(mPlayer);
        }
    };

    private final Runnable mRenderingStartRunnable = new Runnable() {
        @Override
        public void run() {
            if (mState != STATE_PLAYING || mRenderingStarted) return;
            mRenderingStarted = true;
            log("rendering start");
            if (mOnInfoListener != null) {
                mOnInfoListener.onInfo(mPlayer, IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            }
        }
    };

    public IjkVideoView(Context context) {
        super(context);
        init(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (getBackground() == null) setBackgroundColor(0xFF1A2430);
        mLabel = new TextView(context);
        mLabel.setGravity(Gravity.CENTER);
        mLabel.setTextColor(Color.WHITE);
        mLabel.setTextSize(18);
        addView(mLabel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        updateLabel();
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        mOnErrorListener = l;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        mOnInfoListener = l;
    }

    /** Events are logged (android.util.Log) when the level is DEBUG (3) or lower. */
    public void setLogLevel(int level) {
        mLogLevel = level;
    }

    /** Connect timeout for network sources, in microseconds. */
    public void setTimeOut(long timeOutUs) {
        mTimeOutUs = timeOutUs;
    }

    public void setRender(int render) {
        mRender = render;
    }

    /** Decoder options by category; kept only, nothing is decoded. */
    @SuppressWarnings("unchecked")
    public void setCustomerValue(Map<String, Long> formatOptions, Map<String, Long> codecOptions,
                                 Map<String, Long> swsOptions, Map<String, Long> playerOptions,
                                 Map<String, Long> otherOptions) {
        mCustomerOptions = new Map[]{formatOptions, codecOptions, swsOptions, playerOptions, otherOptions};
    }

    public void setVideoPath(String path) {
        setVideoPath(path, 0);
    }

    /** Opens path; mode (the caller's open mode) is kept only. */
    public void setVideoPath(String path, int mode) {
        mOpenMode = mode;
        releasePlayer();
        mPath = path;
        mPlayer = new IjkMediaPlayer(PLAY_TIME_MS);
        mPlayer.setVolume(mVolume, mVolume);
        mState = STATE_PREPARING;
        mRenderingStarted = false;
        updateLabel();
        log("open " + path + (mCustomerOptions != null ? " with customer options" : ""));
        final int token = mOpenToken;
        final String scheme = schemeOf(path);
        if (scheme == null || "file".equals(scheme)) {
            String filePath = scheme == null ? path : path.substring("file://".length());
            final boolean exists = filePath != null && new File(filePath).isFile();
            mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onOpened(token, exists ? 0 : ERR_NO_FILE);
                }
            }, PREPARE_DELAY_MS);
        } else {
            final int timeoutMs = (int) Math.max(1, mTimeOutUs / 1000);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final int result = probe(path, scheme, timeoutMs);
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onOpened(token, result);
                        }
                    });
                }
            }, "IjkVideoView-open").start();
        }
    }

    public void start() {
        mTargetState = STATE_PLAYING;
        if (mState == STATE_PREPARED || mState == STATE_PAUSED || mState == STATE_COMPLETED) {
            startPlaying();
        }
    }

    public void pause() {
        if (mState == STATE_PLAYING) {
            mPlayer.pause();
            mMainHandler.removeCallbacks(mCompletionRunnable);
            mState = STATE_PAUSED;
            updateLabel();
        }
        mTargetState = STATE_PAUSED;
    }

    public boolean isPlaying() {
        return mState == STATE_PLAYING;
    }

    public void stopPlayback() {
        releasePlayer();
        mTargetState = STATE_IDLE;
    }

    public void release(boolean clearTargetState) {
        releasePlayer();
        if (clearTargetState) mTargetState = STATE_IDLE;
    }

    /** Releases the player if one is still held. */
    public void stopBackgroundPlay() {
        if (mPlayer != null) releasePlayer();
    }

    public void setVolume(float volume) {
        mVolume = volume;
        if (mPlayer != null) mPlayer.setVolume(volume, volume);
        updateLabel();
    }

    /** What the view shows now (the source label), or null before it is laid out. */
    public Bitmap getBitmap() {
        if (getWidth() <= 0 || getHeight() <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    private void onOpened(int token, int error) {
        if (token != mOpenToken || mState != STATE_PREPARING) return;
        if (error != 0) {
            mState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            updateLabel();
            log("error " + error + " " + mPath);
            if (mOnErrorListener != null) mOnErrorListener.onError(mPlayer, MEDIA_ERROR_IJK_PLAYER, error);
            return;
        }
        mState = STATE_PREPARED;
        updateLabel();
        log("prepared");
        if (mOnPreparedListener != null) mOnPreparedListener.onPrepared(mPlayer);
        if (mTargetState == STATE_PLAYING && mState == STATE_PREPARED) startPlaying();
    }

    private void startPlaying() {
        mPlayer.start();
        mState = STATE_PLAYING;
        updateLabel();
        if (!mRenderingStarted) mMainHandler.postDelayed(mRenderingStartRunnable, RENDER_DELAY_MS);
        mMainHandler.removeCallbacks(mCompletionRunnable);
        mMainHandler.postDelayed(mCompletionRunnable, mPlayer.getDuration() - mPlayer.getCurrentPosition());
    }

    private void releasePlayer() {
        mOpenToken++;
        mMainHandler.removeCallbacks(mCompletionRunnable);
        mMainHandler.removeCallbacks(mRenderingStartRunnable);
        if (mPlayer != null) mPlayer.pause();
        mPlayer = null;
        mState = STATE_IDLE;
        updateLabel();
    }

    /** 0 when a TCP connect to the address's host succeeds, else the error extra. */
    private static int probe(String address, String scheme, int timeoutMs) {
        String host;
        int port;
        try {
            URI uri = new URI(address);
            host = uri.getHost();
            port = uri.getPort();
        } catch (Exception e) {
            return ERR_IO;
        }
        if (host == null) return ERR_IO;
        if (port < 0) {
            port = "rtsp".equals(scheme) ? 554 : "rtmp".equals(scheme) ? 1935 : "https".equals(scheme) ? 443 : 80;
        }
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(host, port), timeoutMs);
            return 0;
        } catch (ConnectException e) {
            return ERR_CONNECTION_REFUSED;
        } catch (IOException e) {
            return ERR_IO;
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Lower-case scheme of an address like "rtsp://...", or null for a plain path. */
    private static String schemeOf(String path) {
        if (path == null) return null;
        int i = path.indexOf("://");
        return i > 0 ? path.substring(0, i).toLowerCase() : null;
    }

    private void updateLabel() {
        if (mLabel == null) return;
        if (mPath == null) {
            mLabel.setText("视频");
            return;
        }
        String name = schemeOf(mPath) == null || mPath.startsWith("file://")
                ? new File(mPath).getName() : mPath;
        String state;
        switch (mState) {
            case STATE_PREPARING: state = "加载中"; break;
            case STATE_PREPARED: state = "已就绪"; break;
            case STATE_PLAYING: state = "播放中"; break;
            case STATE_PAUSED: state = "已暂停"; break;
            case STATE_COMPLETED: state = "播放结束"; break;
            case STATE_ERROR: state = "无法播放"; break;
            default: state = "已停止"; break;
        }
        mLabel.setText("视频: " + name + "\n" + state + (mVolume == 0f ? " (静音)" : ""));
    }

    private void log(String msg) {
        if (mLogLevel <= IjkMediaPlayer.IJK_LOG_DEBUG) Log.d(TAG, msg + " [render " + mRender + ", mode " + mOpenMode + "]");
    }
}
