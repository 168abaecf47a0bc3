/*
 * An IjkVideoView that logs when it is detached from the window and then stops its own playback;
 * otherwise it behaves exactly like its superclass.
 */
package com.lorletia.module.ovosation.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.socks.library.KLog;

import tv.danmaku.ijk.media.ijkplayerview.widget.media.IjkVideoView;

/**
 * 继承ijkpayer
 */
public class MultiVideoPlayer extends IjkVideoView {
    private final String TAG = MultiVideoPlayer.class.getSimpleName();

    public MultiVideoPlayer(Context context) {
        super(context);
    }

    public MultiVideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiVideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        KLog.v("devlog", "onDetachedFromWindow");
        // Stopping here, after the superclass has handled the detach, means playback does not
        // continue once the view leaves the window, for example when its parent is removed.
        stopPlayback();
    }
}
