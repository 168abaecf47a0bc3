/*
 * Callbacks a video view uses to report playback success, failure with a code and message,
 * completion and numeric info events.
 */
package com.lorletia.module.ovosation.callback;

/**
 *
 * 描述：视频播放回调接口
 */

public interface OnVideoViewPlayCallback {
    //播放成功
    void onPlaySuccess();

    //播放失败
    void onPlayFail(int what, String message);

    //播放结束
    void onPlayFinish();

    void onInfo(int what, int extra);
}
