/*
 * Listener for okdownload tasks that stores each callback's stage name into the task through
 * TagUtil, plus the offset and total length when they are known. For tasks bound to an AdResource,
 * taskStart and progress also post a DownloadProgressEvent on EventBus. The event's file name
 * joins the resource name and the URL-decoded suffix with a backslash-dot separator. Its info
 * string is "url,tid", and it also carries the mission name.
 */
package com.valvafen.ovoparktv.download;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;
import com.socks.library.KLog;
import com.valvafen.ovoparktv.event.DownloadProgressEvent;
import com.valvafen.tvfacedetect.dblib.database.model.AdResource;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>下载监听器，记录任务状态并同步下载进度</p>
 */
class QueueListener extends DownloadListener1 {
    private static final String TAG = "QueueListener";

    @Override
    public void taskStart(@NonNull DownloadTask task, @NonNull Listener1Assist.Listener1Model model) {
        TagUtil.saveStatus(task, "taskStart");
        // This log line prints the parent directory path, while the other callbacks log the file
        // name.
        KLog.d("QueueController", task.getParentFile().getAbsolutePath() + "---taskStart");

        // Tasks with no bound AdResource only have their status saved and produce no event.
        AdResource resource = TagUtil.getTaskBindAd(task);
        if (resource != null) {
            String fileInfo = resource.getUrl() + "," + resource.getTid();
            EventBus.getDefault().post(new DownloadProgressEvent(100L, resource.getResourceName() + "\\." + Uri.decode(resource.getNameSuffix()),
                    fileInfo, resource.getMissionName()));
        }
    }

    @Override
    public void retry(@NonNull DownloadTask task, @NonNull ResumeFailedCause cause) {
        TagUtil.saveStatus(task, "retry");
        KLog.d("QueueController", task.getFilename() + "---retry");
    }

    @Override
    public void connected(@NonNull DownloadTask task, int blockCount, long currentOffset, long totalLength) {
        // Saving offset and total here means the tags hold the resume point and the size before
        // the first progress call.
        TagUtil.saveStatus(task, "connected");
        TagUtil.saveOffset(task, currentOffset);
        TagUtil.saveTotal(task, totalLength);
        KLog.d("QueueController", task.getFilename() + "---connected");
    }

    @Override
    public void progress(@NonNull DownloadTask task, long currentOffset, long totalLength) {
        TagUtil.saveStatus(task, "progress");
        TagUtil.saveOffset(task, currentOffset);
        KLog.d("QueueController", task.getFilename() + "---progress:" + currentOffset + "/" + totalLength);

        //EventBus，同步进度值
        AdResource resource = TagUtil.getTaskBindAd(task);
        if (resource != null) {
            String fileInfo = resource.getUrl() + "," + resource.getTid();
            EventBus.getDefault().post(new DownloadProgressEvent(resource.getResourceName() + "\\." + Uri.decode(resource.getNameSuffix()),
                    fileInfo, currentOffset, totalLength, "0", resource.getMissionName()));
        }
    }

    @Override
    public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception e, @NonNull Listener1Assist.Listener1Model model) {
        // The end cause's string form replaces the last status. No event is posted at the end, so
        // the last event subscribers saw was the final progress event.
        TagUtil.saveStatus(task, cause.toString());
         KLog.d("QueueController", task.getFilename() + "---taskEnd");
    }

}
