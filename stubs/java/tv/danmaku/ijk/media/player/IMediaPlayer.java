// Stand-in for the unserved ijkplayer library: only the members this app calls. No decoding is done;
// see IjkVideoView for how playback events are produced.
package tv.danmaku.ijk.media.player;

/**
 * The player handed to the listeners of IjkVideoView.
 */
public interface IMediaPlayer {

    /** onInfo "what": the first video frame has been drawn. */
    int MEDIA_INFO_VIDEO_RENDERING_START = 3;

    /** Playback position in milliseconds. */
    long getCurrentPosition();

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }
}
