/*
 * Builds and runs one okdownload DownloadContext that downloads ad resources into the media
 * directory, one task per resource, each task tagged with its AdResource. The instance is a shared
 * singleton; initTasks must run before setPriority or start, since both use the context it builds.
 * Per-task callbacks go to one QueueV2Listener made per instance, and queue-level callbacks go to
 * the listener passed to initTasks. clearInstance drops the instance so the next getInstance
 * builds a fresh one.
 */
package com.valvafen.ovoparktv.download;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.liulishuo.okdownload.DownloadContext;
import com.liulishuo.okdownload.DownloadContextListener;
import com.liulishuo.okdownload.DownloadTask;
import com.valvafen.ovoparktv.common.Constants;
import com.valvafen.tvfacedetect.dblib.database.model.AdResource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QueueController {

    public static final String TAG = "QueueController";

    private static volatile QueueController mQueueController;
    private DownloadContext context;
    private final QueueV2Listener listener;
    private List<DownloadTask> taskList;

    private QueueController() {
        this.taskList = new ArrayList<>();
        this.listener = new QueueV2Listener();
    }

    public static QueueController getInstance() {

        // Takes the class lock on every call, not only on first creation.
        synchronized (QueueController.class) {
            if (mQueueController == null) {
                mQueueController = new QueueController();
            }
        }
        return mQueueController;
    }

    public static void clearInstance(){
        mQueueController = null;
    }


    public void initTasks(@NonNull final DownloadContextListener contextListener,List<AdResource> list) {
        DownloadContext.QueueSet queueSet = new DownloadContext.QueueSet();
        // Progress callbacks come at most every 500 ms, and a task whose file is already complete
        // is passed without downloading again.
        queueSet.setMinIntervalMillisCallbackProcess(500)
                .setPassIfAlreadyCompleted(true);
        final DownloadContext.Builder builder = queueSet.commit();

        for (AdResource adResource : list){
            // Every task targets the same directory; the file name comes from the server response.
            final Uri uri = Uri.fromFile(new File(Constants.Path.MEDIA_DIR));
            final DownloadTask downloadTask = builder.bind(new DownloadTask
                    .Builder(Uri.decode(adResource.getUrl()), uri)
                    .setFilenameFromResponse(true));
            // The bound AdResource is what QueueV2Listener reads back to build its events.
            TagUtil.saveTaskBindAd(downloadTask,adResource);
        }

        builder.setListener(contextListener);
        context = builder.build();
        // taskList is a fixed-size list of the context's tasks; size() counts it, and it is
        // replaced whenever the context is rebuilt.
        taskList = Arrays.asList(context.getTasks());
    }

    public void setPriority(DownloadTask downloadTask, int priority) {
        // Tasks cannot change priority in place, so a new task is built and swapped into a rebuilt
        // context; its tags are then copied from the old task so the bound resource is kept.
        DownloadTask task = downloadTask.toBuilder().setPriority(priority).build();
        context = context.toBuilder().bindSetTask(task).build();
        task.setTags(downloadTask);
        TagUtil.savePriority(task,priority);
        taskList = Arrays.asList(context.getTasks());
    }

    public void start(boolean serial) {
        context.start(listener, serial);
    }

    public void stop() {
        // Does nothing if initTasks never ran or the queue has not started.
        if (context != null && context.isStarted()) {
            context.stop();
        }
    }

    public int size() {
        return taskList.size();
    }
}
