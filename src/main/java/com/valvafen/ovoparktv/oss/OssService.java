/*
 * Wraps an OSS client and bucket to upload local files as objects, either a batch of log files or
 * a single screenshot, both through asyncPut. asyncPut adds a server callback only when a callback
 * address has been set. Per-file batch callbacks share a counter array and logSb under the
 * OssService lock, so whichever file finishes last builds the summary, saves today's date if
 * nothing failed and posts one event. Screenshot results go to the caller's UploadOssCallback
 * instead. initLogSb should run before each batch, because finish appends to whatever logSb holds
 * at that moment.
 */
package com.valvafen.ovoparktv.oss;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.valvafen.ovoparktv.ADApplicationOptions;
import com.valvafen.ovoparktv.event.OssServiceEvent;
import com.valvafen.ovoparktv.util.SharedPreferencesUtils;
import com.valvafen.ovoparktv.util.StringUtil;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * OSS 上传服务：日志文件与截图。上传都是异步的，回调在 SDK 的后台线程里。
 * 对象名为 xinfa/log/&lt;mac&gt;/&lt;文件名&gt; 与 xinfa/screenshot/&lt;mac&gt;/&lt;毫秒&gt;.png（mac 去掉冒号）。
 */
public class OssService {

    private static final String TAG = "OssService";
    /**
     * 日志全部上传成功后记下当天日期，MainDetecterActivity 据此当天不再自动上传
     */
    public static final String LOG_IS_UPLOAD_DATE = "LOG_IS_UPLOAD_DATE";

    private final OSS oss;
    private final String bucket;
    /**
     * Not final and may be set after construction; asyncPut reads it for each request, so a change
     * applies only to uploads started afterwards.
     */
    private String callbackAddress;
    /**
     * 本轮日志上传的记录
     */
    private StringBuilder logSb = new StringBuilder();

    public OssService(OSSClient oss, String bucket) {
        // Kept for the life of the service; every request and every public URL uses this one
        // client and bucket.
        this.oss = oss;
        this.bucket = bucket;
    }

    /**
     * 上传完成后 OSS 回调的服务器地址，空则不设回调
     */
    public void setCallbackAddress(String callbackAddress) {
        this.callbackAddress = callbackAddress;
    }

    /**
     * 开始新一轮日志上传前清空记录
     */
    public synchronized void initLogSb() {
        // Replaces the builder rather than clearing it, so callbacks still running from an earlier
        // batch append to the new builder.
        logSb = new StringBuilder();
    }

    /**
     * 逐个异步上传日志文件（names 与 paths 一一对应）。全部结束后发出 OssServiceEvent(null, 记录, false)：
     * isSuccess 留给图片上传，主页面收到成功事件会把地址当人脸图片上报。全部成功时记下当天日期到 LOG_IS_UPLOAD_DATE。
     */
    public void asyncUploadLogFile(List<String> names, List<String> paths) {
        // Uses the shorter of the two lists, so extra entries are ignored; for example, 3 names
        // and 2 paths upload 2 files.
        final int total = Math.min(names.size(), paths.size());
        // With nothing to upload, the method returns before any callback exists, so no event is
        // posted and no date is saved.
        if (total == 0) {
            return;
        }
        final String dir = "xinfa/log/" + macKey() + "/";
        // An array lets the anonymous callbacks update shared counts; each call to this method
        // gets its own pair, so separate batches never mix their counts.
        final int[] done = {0, 0}; // 已结束数, 失败数
        for (int i = 0; i < total; i++) {
            // Captured for each iteration, so each callback logs its own file name.
            final String name = names.get(i);
            asyncPut(dir + name, paths.get(i), new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    finish(true, name + " 上传成功");
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    finish(false, name + " 上传失败: " + errorText(clientException, serviceException));
                }

                private void finish(boolean ok, String line) {
                    String log;
                    boolean allOk;
                    // Callbacks can run on different SDK threads, so the counts and logSb are
                    // updated under the same lock that initLogSb takes.
                    synchronized (OssService.this) {
                        logSb.append(line).append('\n');
                        done[0]++;
                        if (!ok) {
                            done[1]++;
                        }
                        // Only the callback that brings the finished count up to total goes on;
                        // with total 3, the first two callbacks return here.
                        if (done[0] < total) {
                            return;
                        }
                        // Copied inside the lock, so the event carries the text as it stood when
                        // the last file finished.
                        log = logSb.toString();
                        allOk = done[1] == 0;
                    }
                    // One failure, for example done = {3, 1}, skips saving the date, so that day
                    // is not recorded as uploaded.
                    if (allOk) {
                        // A new SimpleDateFormat is built on each call because that class is not
                        // thread-safe; the date uses the device's default time zone.
                        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                        SharedPreferencesUtils.getInstance("face_params")
                                .setParam(ADApplicationOptions.getContext(), LOG_IS_UPLOAD_DATE, today);
                    }
                    // Posted outside the lock; the first argument is null and the collected log
                    // text is the second.
                    EventBus.getDefault().post(new OssServiceEvent(null, log, false));
                }
            });
        }
    }

    /**
     * 异步上传一张截图。成功时 callback.onUpdateOssSuccess(对象名, 公开访问地址)，否则 onUpdateOssFailed()。
     */
    public void asyncUploadScreenShot(String localPath, final UploadOssCallback callback) {
        // The millisecond timestamp gives each capture its own name inside the device folder.
        final String objectKey = "xinfa/screenshot/" + macKey() + "/" + System.currentTimeMillis() + ".png";
        asyncPut(objectKey, localPath, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The address is built locally from the bucket and key, with no extra request; it
                // opens only if the object can be read publicly.
                String url = oss.presignPublicObjectURL(bucket, objectKey);
                Log.d(TAG, "截图上传成功: " + url);
                callback.onUpdateOssSuccess(objectKey, url);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                Log.d(TAG, "截图上传失败: " + errorText(clientException, serviceException));
                callback.onUpdateOssFailed();
            }
        });
    }

    private void asyncPut(String objectKey, String localPath,
                          OSSCompletedCallback<PutObjectRequest, PutObjectResult> completed) {
        // The local path is passed as is; the SDK reads the file when the upload actually runs.
        PutObjectRequest put = new PutObjectRequest(bucket, objectKey, localPath);
        // A blank address means no server callback; otherwise OSS calls that address after storing
        // the object and puts the object name in place of ${object} in the body.
        if (!StringUtil.isBlank(callbackAddress)) {
            Map<String, String> callbackParam = new HashMap<>();
            callbackParam.put("callbackUrl", callbackAddress);
            callbackParam.put("callbackBody", "filename=${object}");
            put.setCallbackParam(callbackParam);
        }
        // Returns at once; the result arrives only through the completed callback.
        oss.asyncPutObject(put, completed);
    }

    /**
     * Strips the colons so that the MAC text can serve as one folder name per device.
     */
    private static String macKey() {
        return StringUtil.getNewMac(false).replace(":", "");
    }

    /**
     * Prefers the server error, which includes an OSS error code; with only a client error,
     * String.valueOf turns a null message into "null"; with neither, the result is an empty
     * string.
     */
    private static String errorText(ClientException clientException, ServiceException serviceException) {
        if (serviceException != null) {
            return serviceException.getErrorCode() + " " + serviceException.getRawMessage();
        }
        return clientException == null ? "" : String.valueOf(clientException.getMessage());
    }
}
