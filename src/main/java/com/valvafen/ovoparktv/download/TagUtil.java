/*
 * Stores values for each task in okdownload's tag map under fixed integer keys 0 to 4. A static
 * list, guarded by its own lock, records which tasks carry an ad resource. clearTaskBindAds uses
 * that list to strip the ad tag from all of them at once.
 */
package com.valvafen.ovoparktv.download;

import com.liulishuo.okdownload.DownloadTask;
import com.valvafen.tvfacedetect.dblib.database.model.AdResource;

import java.util.ArrayList;
import java.util.List;

/**
 * okdownload 任务的 tag 存取：任务绑定的广告资源、优先级、状态、已下载偏移和总长度。
 * 绑定过资源的任务都被记下，clearTaskBindAds 解除全部绑定，之后这些任务的回调取不到资源。
 */
public class TagUtil {

    private static final int KEY_AD = 0;
    private static final int KEY_PRIORITY = 1;
    private static final int KEY_STATUS = 2;
    private static final int KEY_OFFSET = 3;
    private static final int KEY_TOTAL = 4;

    /**
     * May hold the same task more than once, for example after saveTaskBindAd followed by
     * savePriority, and clearing handles duplicates without harm.
     */
    private static final List<DownloadTask> boundTasks = new ArrayList<>();

    public static void saveTaskBindAd(DownloadTask task, AdResource adResource) {
        task.addTag(KEY_AD, adResource);
        synchronized (boundTasks) {
            boundTasks.add(task);
        }
    }

    /**
     * 任务绑定的资源，没有绑定或已解除时为 null
     */
    public static AdResource getTaskBindAd(DownloadTask task) {
        Object ad = task.getTag(KEY_AD);
        // The instanceof check also yields null when the tag is absent.
        return ad instanceof AdResource ? (AdResource) ad : null;
    }

    public static void clearTaskBindAds() {
        synchronized (boundTasks) {
            for (DownloadTask task : boundTasks) {
                task.removeTag(KEY_AD);
            }
            // Emptied after unbinding, so the list keeps no task past a clear.
            boundTasks.clear();
        }
    }

    /**
     * 重建的任务复制了原任务的 tag，这里一并记下，以便 clearTaskBindAds 能解除它的绑定
     */
    public static void savePriority(DownloadTask task, int priority) {
        task.addTag(KEY_PRIORITY, priority);
        // Only tasks that already carry an ad are recorded here.
        if (getTaskBindAd(task) != null) {
            synchronized (boundTasks) {
                boundTasks.add(task);
            }
        }
    }

    public static void saveStatus(DownloadTask task, String status) {
        task.addTag(KEY_STATUS, status);
    }

    public static void saveOffset(DownloadTask task, long offset) {
        task.addTag(KEY_OFFSET, offset);
    }

    public static void saveTotal(DownloadTask task, long total) {
        task.addTag(KEY_TOTAL, total);
    }
}
