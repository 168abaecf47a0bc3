/*
 * Turns okdownload task callbacks into EventBus events: a start event and progress events that
 * carry the AdResource bound to the task, and at task end a DownloadInfoEvent with the downloaded
 * size in KB. Total and current lengths live in fields shared across callbacks, so they describe
 * whichever task reported last; infoReady must come before progress for the total to be filled in.
 * A task with no bound resource is logged and posts no start or progress event.
 */
package com.valvafen.ovoparktv.download;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.Util;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;
import com.socks.library.KLog;
import com.valvafen.ovoparktv.ADApplicationOptions;
import com.valvafen.ovoparktv.event.DownloadInfoEvent;
import com.valvafen.ovoparktv.event.DownloadProgressEvent;
import com.valvafen.tvfacedetect.dblib.database.model.AdResource;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class QueueV2Listener extends DownloadListener4WithSpeed {

    public static final String TAG = "QueueV2Listener";
    /**
     * Total byte length from the latest infoReady; 0 until one arrives.
     */
    private long totalLength;
    /**
     * Last offset seen in progress, reported in KB by taskEnd and then reset.
     */
    private long currentDownloadLength;
    private String readableTotalLength;

    @Override
    public void taskStart(@NonNull final DownloadTask task) {
        final AdResource adResource = TagUtil.getTaskBindAd(task);
        KLog.d(TAG, task.getParentFile().getAbsolutePath() +"---taskStart---null?"+(adResource == null));
       // Tasks with no bound resource post nothing.
       if (adResource == null)return;
       // Event info is the resource URL and its tid joined by a comma.
       String broadInfo = adResource.getUrl()+","+adResource.getTid();
       // The name is the resource name, a backslash and a dot, then the URI-decoded suffix.
       DownloadProgressEvent downloadEvent = new
               DownloadProgressEvent(100L,
               adResource.getResourceName()+"\\."+Uri.decode(adResource.getNameSuffix()),broadInfo,adResource.getMissionName());
        EventBus.getDefault().post(downloadEvent);

    }


    @Override
    public void infoReady(@NonNull DownloadTask task,
                          @NonNull BreakpointInfo info, boolean fromBreakpoint,
                          @NonNull Listener4SpeedAssistExtend.Listener4SpeedModel model) {
        totalLength = info.getTotalLength();
        // Formatted once here with SI units and reused in every progress log line until the next
        // infoReady.
        readableTotalLength = Util.humanReadableBytes(totalLength, true);
    }

    /**
     * Per-block progress is not used; whole-task progress is handled in progress.
     */
    @Override
    public void progressBlock(@NonNull DownloadTask task, int blockIndex,
                              long increaseBytes, @NonNull SpeedCalculator taskSpeed) {
    }

    @Override
    public void progress(@NonNull DownloadTask task, long currentOffset,
                         @NonNull SpeedCalculator taskSpeed) {
        this.currentDownloadLength = currentOffset;
        // This text is only logged; the posted event gets the raw offset, total and speed.
        String progressStatus = Util.humanReadableBytes(currentOffset, true) + "/" +
                readableTotalLength;
        String averageSpeed = taskSpeed.speed();
        progressStatus = progressStatus + "(" + averageSpeed + ")";
        final AdResource adResource = TagUtil.getTaskBindAd(task);
        KLog.d(TAG, "---progress："+progressStatus+"----null?"+(adResource == null));
        if (adResource == null) return;
        String broadInfo = adResource.getUrl()+","+adResource.getTid();
        DownloadProgressEvent downloadEvent = new
                DownloadProgressEvent(adResource.getResourceName()+"\\."+Uri.decode(adResource.getNameSuffix()),broadInfo,
                currentOffset,totalLength,averageSpeed,adResource.getMissionName());
        EventBus.getDefault().post(downloadEvent);

    }

    @Override
    public void blockEnd(@NonNull DownloadTask task, int blockIndex, BlockInfo info,
                         @NonNull SpeedCalculator blockSpeed) {
        KLog.d(TAG, "---blockEnd：" + info.toString());
    }

    @Override
    public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause,
                        @NonNull SpeedCalculator taskSpeed) {
        KLog.d(TAG, "---taskEnd：" + cause.name() + "current  size:"+ (int)currentDownloadLength / 1024 +"total size:"+(int)totalLength/1024);
        // Posts on every completed task, and on any end cause at all when needUploadFlow is set.
        // Example: 3,145,728 bytes downloaded gives 3,145,728 / 1024 = 3072 KB.
        if (cause==EndCause.COMPLETED || ADApplicationOptions.getInstance().needUploadFlow){
            EventBus.getDefault().post(new DownloadInfoEvent((int) (currentDownloadLength / 1024)));
        }
        // A task that ends with no progress of its own (passed or failed early) then posts 0.
        currentDownloadLength = 0;

    }

    /**
     * Connection callbacks are not used.
     */
    @Override
    public void connectStart(@NonNull DownloadTask task, int blockIndex,
                             @NonNull Map<String, List<String>> requestHeaderFields) {
    }

    @Override
    public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode,
                           @NonNull Map<String, List<String>> responseHeaderFields) {
    }
}
