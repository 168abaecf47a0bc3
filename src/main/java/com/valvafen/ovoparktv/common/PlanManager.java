/*
 * Turns a server plan list into database rows and drives the media downloads those rows need.
 * handleResponsePlanData is the entry point: it stops any running download queue, asks DbService
 * to drop plans and ad rows the new list no longer covers, saves each valid plan with its ad,
 * face, music or web-URL resources, and then calls downloadData. downloadData skips files already
 * present locally, checks free storage against the total size, and runs one QueueController queue;
 * while rows still await download, its queueEnd schedules a retry through redownRunnable after 5
 * s. downloadSMData follows the same pattern for smart-marketing rows but has no storage check.
 * The singleton's flags isStopDownLoad and isRetry, the fields totalData and mCtx, and the traffic
 * meter getFlowRunnable are shared by both paths and by onDestroy, and results reach the UI only
 * through EventBus posts.
 */
package com.valvafen.ovoparktv.common;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.caoustc.okhttplib.utils.ListUtils;
import com.caoustc.okhttplib.utils.StringUtils;
import com.liulishuo.okdownload.DownloadContext;
import com.liulishuo.okdownload.DownloadContextListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.socks.library.KLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.valvafen.ovoparktv.ADApplicationOptions;
import com.valvafen.ovoparktv.download.QueueController;
import com.valvafen.ovoparktv.download.TagUtil;
import com.valvafen.ovoparktv.event.AdResDoPlayEvent;
import com.valvafen.ovoparktv.event.DownloadAdResListEvent;
import com.valvafen.ovoparktv.event.DownloadProgressEvent;
import com.valvafen.ovoparktv.event.HideNeedMemoryTipsEvent;
import com.valvafen.ovoparktv.event.OpenSmartAdEvent;
import com.valvafen.ovoparktv.event.ProcessLight;
import com.valvafen.ovoparktv.event.RestartAppEvent;
import com.valvafen.ovoparktv.event.ShowNeedMemoryTipsEvent;
import com.valvafen.ovoparktv.event.SmartMarketingModifyEvent;
import com.valvafen.ovoparktv.event.UpdateDeviceStatusEvent;
import com.valvafen.ovoparktv.model.MusicUrlBean;
import com.valvafen.ovoparktv.model.NetMissionBean;
import com.valvafen.ovoparktv.model.NetResourceBean;
import com.valvafen.ovoparktv.util.DateUtil;
import com.valvafen.ovoparktv.util.FileUtil;
import com.valvafen.ovoparktv.util.FlowUtils;
import com.valvafen.ovoparktv.util.GsonUtils;
import com.valvafen.ovoparktv.util.MusicPlayer;
import com.valvafen.ovoparktv.util.StringUtil;
import com.valvafen.tvfacedetect.dblib.DbService;
import com.valvafen.tvfacedetect.dblib.database.model.AdResource;
import com.valvafen.tvfacedetect.dblib.database.model.Mession;
import com.valvafen.tvfacedetect.dblib.database.model.SmartMarketingResource;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 计划管理类：
 * 1、区分新计划，更改计划，删除计划
 * 2、检测硬盘空间，不足时，删除旧文件
 * 3、下载文件，保存计划信息到数据库。
 * 4、下载未完成时，延时重新下载文件
 */
public class PlanManager {

    private final String TAG = getClass().getSimpleName();
    /**
     * Ids of the plans in the latest response, cleared and refilled at the start of each
     * handleResponsePlanData call; when it is empty after refilling, the whole database is
     * cleared.
     */
    private List<Integer> missionIds = new ArrayList<>();
    /**
     * Scratch list rebuilt for each plan by clearAndFilterValidAD: the poll-play resource ids
     * whose stored URL and split group did not change.
     */
    private List<Integer> adIds = new ArrayList<>();
    /**
     * Same as adIds, but for the plan's face resources.
     */
    private List<Integer> faceIds = new ArrayList<>();
    /**
     * Reset once per response and set once any plan in that response has face resources, so the
     * OpenSmartAdEvent posted for later plans without face resources still carries true.
     */
    private boolean hasFaceMessages;

    /**
     * queueEnd acts only while this is true. downloadData and downloadSMData set it back to true
     * whenever they find pending rows, and onDestroy clears it.
     */
    private boolean isRetry = true;
    /**
     * True while no queue of this class should be reacting to its end. The forced stop in
     * handleResponsePlanData and the traffic cap set it, the two download methods clear it just
     * before starting a queue, and queueEnd returns early while it is set.
     */
    private boolean isStopDownLoad = true;
    /**
     * Context from the most recent handleResponsePlanData call, reused by the DbService and
     * FlowUtils calls made later from callbacks and runnables.
     */
    private Context mCtx;
    /**
     * Filled only by removeDataResource with the head entries it drops.
     */
    private List<AdResource> notDownloadList = new ArrayList<>();
    /**
     * Whitelist of media files whose path equals the save path of a row returned by
     * queryAdResisFinished. It is rebuilt on each fresh downloadData run and decides which files
     * survive a space cleanup.
     */
    private List<File> notClearList = new ArrayList<>();
    /**
     * volatile so that double-checked locking in getInstance never hands out a reference before
     * construction is visible to other threads.
     */
    private static volatile PlanManager mPlanManager;
    /**
     * Reserve kept free on storage. Both the space check and the size shown in the space tip add
     * it on top of the download total.
     */
    private static long EMPTYSPACE = 10 * 1024 * 1024; //10M空白空间

    /**
     * Lazily creates the single instance. The second null check inside the lock stops two threads
     * that both passed the first check from creating two managers.
     */
    public static PlanManager getInstance() {
        if (mPlanManager == null) {
            synchronized (PlanManager.class) {
                if (mPlanManager == null) {
                    mPlanManager = new PlanManager();
                }
            }
        }
        return mPlanManager;
    }

    /**
     * Delegates to DbService's loadAllMessionDesc on the application context, not on mCtx, so it
     * works before any response has been handled.
     */
    public List<Mession> getHistoryPlan() {
        return DbService.getInstance(ADApplicationOptions.getApplication()).loadAllMessionDesc();
    }

    /**
     * Must run before downloadData. It records ctx for later callbacks, stops any previous queue,
     * prunes the database, saves every plan and then starts a fresh (non-retry) download.
     */
    public void handleResponsePlanData(List<NetMissionBean> planList, Context ctx) {
        mCtx = ctx;
        missionIds.clear();
        hasFaceMessages = false;


        //根据MissionID更新数据库，将不存在网络列表中的计划删除，存在网络列表中的计划，解析AD资源列表的不存在的资源Id清除
        for (NetMissionBean missionBean : planList) {
            missionIds.add(missionBean.getId());
        }

        //停止上次的下载
        EventBus.getDefault().post(new HideNeedMemoryTipsEvent());
        // Only a queue that still has tasks is stopped and reported; with an empty queue the
        // traffic log and status events are skipped.
        int size = QueueController.getInstance().size();
        if (size > 0) {
            FileUtil.saveLog(">>>>>>>> force  stop  download now 消耗流量：" + FlowUtils.endGetRcvTrafficString(mCtx) + ">>>>>>>");
            // The queueEnd of a stopped queue arrives later on the main thread, possibly after a
            // new download has cleared the flag, so queueEnd also returns early for a context
            // that is no longer started.
            isStopDownLoad = true;
            QueueController.getInstance().stop();
            TagUtil.clearTaskBindAds();
            EventBus.getDefault().post(new DownloadAdResListEvent(null, 0, 0));
            EventBus.getDefault().post(new UpdateDeviceStatusEvent("3"));
        }
        MusicPlayer.getInstance().stopPlay();

        // An empty planList leaves missionIds empty, so the response is treated as "no plans": the
        // database is cleared and the player is told to refresh, with no download started.
        if (ListUtils.isEmpty(missionIds)) {
            //clear all
            DbService.getInstance(ctx).clearDB();
            EventBus.getDefault().post(new AdResDoPlayEvent());
            EventBus.getDefault().post(new SmartMarketingModifyEvent(false));
        } else {
            //根据missionIds删除不存在的计划
            DbService.getInstance(ctx).clearDBFilterPlanIds(missionIds);

            //筛选计划的正确adIds，判断是否需要删除，更新状态;
            for (NetMissionBean missionBean : planList) {
                clearAndFilterValidAD(missionBean, ctx);
            }
            // Called with each of the values 4, 5 and 6 on every non-empty response, before the
            // plans are saved again.
            DbService.getInstance(ctx).clearOvosationDatas(4);
            DbService.getInstance(ctx).clearOvosationDatas(5);
            DbService.getInstance(ctx).clearOvosationDatas(6);

            //逐个计划遍历，解析该计划和广告，存入数据库
            for (int i = 0; i < planList.size(); i++) {
                NetMissionBean missionBean = planList.get(i);
                // Each plan goes through saveAllDataToDb in its own one-element list;
                // hasFaceMessages is the only state carried from one call to the next.
                List<NetMissionBean> singlePlanList = new ArrayList<>();
                singlePlanList.add(missionBean);
                //逐个计划解析保存到数据库
                saveAllDataToDb(singlePlanList);

            }
            //开始下载资源
            downloadData(false);
        }
    }

    /**
     * For a valid plan, deletes the rows of resources whose URL or split group changed (via
     * checkAdsInPlanNumIsUpdate) and passes the unchanged ids to DbService so rows outside that
     * list can be cleared for the plan. Invalid plans are left untouched.
     */
    private void clearAndFilterValidAD(NetMissionBean planBean, Context ctx) {
        boolean isValid = isMessionValid(planBean);
        adIds.clear();
        faceIds.clear();
        if (isValid) {
            //解析计划后，得到计划id、播放和人脸的资源ids，然后和数据库对比，删除数据库中多余的资源ids
            int planId = planBean.getId();
            List<NetResourceBean> normalResourceBeanList = planBean.getPollPlayResources();
            List<NetResourceBean> faceResourceBeanList = planBean.getFaceMessages();
            //过滤无效资源，保存在数据库中
            if (!ListUtils.isEmpty(normalResourceBeanList)) {
                for (int i = 0; i < normalResourceBeanList.size(); i++) {
                    NetResourceBean adResourceBean = normalResourceBeanList.get(i);
                    // Null entries in the server list are skipped rather than failing the whole
                    // plan.
                    if (adResourceBean == null) continue;
                    boolean isAdNumUpdate = checkAdsInPlanNumIsUpdate(planId, adResourceBean, false);
                    Log.d("fuckkkkk", "isAdNumUpdate 序列号改变了？？？?" + isAdNumUpdate);
                    if (!isAdNumUpdate) {
                        adIds.add(adResourceBean.getResourceId());
                    }
                }
                // If every resource changed, adIds stays empty and no list-based clearing is
                // requested; the changed rows were already deleted one by one.
                if (!ListUtils.isEmpty(adIds))
                    DbService.getInstance(ctx).clearAndFilterValidAD(planId, adIds, false);

                // This face pass sits inside the poll-play branch, so a plan whose poll-play list
                // is empty or null never has its face rows filtered.
                if (!ListUtils.isEmpty(faceResourceBeanList)) {
                    for (int i = 0; i < faceResourceBeanList.size(); i++) {
                        NetResourceBean faceResourceBean = faceResourceBeanList.get(i);
                        if (faceResourceBean == null) continue;
                        boolean isAdNumUpdate = checkAdsInPlanNumIsUpdate(planId, faceResourceBean, true);
                        Log.d("fuckkkkk", "isAdNumUpdate 序列号改变了？？？?" + isAdNumUpdate);
                        if (!isAdNumUpdate) {
                            faceIds.add(faceResourceBean.getResourceId());
                        }
                    }
                }
                if (!ListUtils.isEmpty(faceIds))
                    DbService.getInstance(ctx).clearAndFilterValidAD(planId, faceIds, true);

            }


        }
    }

    /**
     * Compares only the first stored row for this resource and plan with the incoming one.
     * Example: stored URL "a.mp4" with split group 1 against incoming "a.mp4" with group 2 returns
     * true and deletes the plan's rows for that resource. No stored row, a blank stored URL (as
     * saveAdResource leaves for media type 4) or an exception all return false.
     */
    private boolean checkAdsInPlanNumIsUpdate(int planId, NetResourceBean dealNetResBean, boolean isSmartAD) {
        boolean needUpdate = false;
        try {
            List<AdResource> adResourceList = DbService.getInstance(mCtx).queryAdResById(dealNetResBean.getResourceId(), planId, isSmartAD);
            if (!ListUtils.isEmpty(adResourceList)) {
                //只对比查询到的第一条记录
                AdResource olderAdResource = adResourceList.get(0);
                if (!StringUtil.isBlank(olderAdResource.getUrl())) {
                    // An incoming null URL is compared as "", so a stored non-blank URL counts as
                    // changed.
                    boolean isUrlEqual = olderAdResource.getUrl().equals(dealNetResBeanParams(dealNetResBean.getResourceUrl()));
                    boolean isSplitGroupEqual = (olderAdResource.getSplitGroup() == dealNetResBean.getSplitGroup());
                    needUpdate = !(isUrlEqual && isSplitGroupEqual);
                }
            }
        } catch (Exception e) {
            // The exception is reported but not rethrown; needUpdate is still false here, so
            // nothing is deleted.
            CrashReport.postCatchedException(e);

        }
        if (needUpdate)
            DbService.getInstance(mCtx).deleteAdsByMissionIdAndResourceId(planId, dealNetResBean.getResourceId());
        return needUpdate;
    }

    //下载所有的数据
    private void downloadData(final boolean isRedown) {
        EventBus.getDefault().post(new ProcessLight(4));
        List<AdResource> adResourceList = DbService.getInstance(ADApplicationOptions.getApplication()).queryAdResNotNeedDownload(4, 4, 5);
        Log.e("kaka", "not RSE_STATUS_FINISHED adResourceList.size:" + adResourceList.size() + "   isRedown:" + isRedown);
        if (!ListUtils.isEmpty(adResourceList)) {
            // A new run re-enables queueEnd handling in case onDestroy had cleared it.
            isRetry = true;

            if (!isRedown) {
                totalData = 0;
                downloadTotalData = 0;
                //首先过滤已经下载完毕的素材，然后统计需要下载的资源大于当前硬盘空间大小，就去删除旧文件，然后通知页面，重新下载;
                //防止上次没有下载完全，确认本地是否已经有下载好的资源，没有再去网络下载
                if (new File(Constants.Path.MEDIA_DIR).exists()) {

                    new DownloadContext.QueueSet().commit();

                    for (int i = 0; i < adResourceList.size(); i++) {
                        AdResource adResource = adResourceList.get(i);
                        // A resource already recorded locally is marked status 4, the same value
                        // taskEnd writes on a completed download, and is dropped from this run's
                        // list.
                        boolean isExistLocalRes = DbService.getInstance(mCtx).queryLocalResExistbyId(adResource.getResourceId());

                        if (isExistLocalRes) {
                            //本地已有资源不下载
                            adResource.setStatus(4);
                            DbService.getInstance(ADApplicationOptions.getApplication()).updateRes(adResource);
                            // Removing at i shifts the next element into slot i, so i is
                            // decremented to examine it on the next pass.
                            adResourceList.remove(i);
                            i--;
                            Log.d("kaka", "移除本地已有资源，不下载: " + adResource.getSavePath());

                        }
                    }
                }


                notClearList.clear();
                // Rows returned here have their media files protected from the cleanup below.
                List<AdResource> finishedAdResourceList = DbService.getInstance(ADApplicationOptions.getApplication()).queryAdResisFinished(4);
                if (new File(Constants.Path.MEDIA_DIR).exists()) {
                    for (int i = 0; i < finishedAdResourceList.size(); i++) {
                        AdResource finishedAdResource = finishedAdResourceList.get(i);
                        // The directory is listed again for each finished row; the inner loop
                        // stops at the first file with an exactly matching path.
                        File[] listFiles = new File(Constants.Path.MEDIA_DIR).listFiles();
                        for (File file : listFiles) {
                            // A finished resource is whitelisted only when its saved path equals a
                            // media file's path exactly; a file that several missions share, once.
                            if (file.getPath().equals(finishedAdResource.getSavePath())) {
                                if (!notClearList.contains(file)) notClearList.add(file);
                                Log.e("kaka", " 不清理文件路径:" + file.getPath());
                                break;
                            }
                        }
                    }
                }

                //判断需要下载的资源总大小是否大于当前未使用的空间
                for (AdResource adResource : adResourceList) {
                    // Sum of the sizes still to download after local resources were removed;
                    // getFlowRunnable later uses it to cap traffic.
                    totalData += adResource.getSize();
                }
                Log.e("kaka", "第一次判断  downloadData: size" + totalData + "  count:" + adResourceList.size() + "  getAvailableExternalStorageSize:" + FileUtil.getAvailableExternalStorageSize());
                // Example: 500 MiB free minus the 10 MiB reserve gives a 490 MiB limit, so a total
                // of 495 MiB enters this branch.
                if (totalData > FileUtil.getAvailableExternalStorageSize() - EMPTYSPACE) {
                    //需要下载的资源的总大小  大于 硬盘未使用的空间;先删除不在白名单中的文件
                    if (new File(Constants.Path.MEDIA_DIR).exists()) {
                        File[] listFiles = new File(Constants.Path.MEDIA_DIR).listFiles();
                        // Deleting is attempted only when the directory holds more files than the
                        // whitelist; otherwise nothing could be freed and the code falls through
                        // to the space tip.
                        if (listFiles != null && listFiles.length > 0 && listFiles.length > (notClearList.size())) {
                            //媒体目录存在白名单以外的文件时，再去删除旧文件
                            if (notClearList.size() > 0) {
                                DbService.getInstance(mCtx).clearAllLocalResWithWhiteList(notClearList);
                                FileUtil.deleteFileOrWhiteList(Constants.Path.MEDIA_DIR, notClearList);
                            } else {
                                Log.e("kaka", " ==============清理全部");
                                DbService.getInstance(mCtx).clearAllLocalRes();
                                FileUtil.deleteFile(Constants.Path.MEDIA_DIR);
                            }

                            // No download is started in this call. After the cleanup a
                            // RestartAppEvent is posted and the method returns.
                            EventBus.getDefault().post(new RestartAppEvent());
                            return;
                        }

                    }

                    // Example: totalData of 300 MiB plus the 10 MiB reserve gives 310 in the tip.
                    int neededMb = (int) ((totalData + EMPTYSPACE) / 1024 / 1024);
                    // The tip is shown and the run ends without queueing anything.
                    EventBus.getDefault().post(new ShowNeedMemoryTipsEvent(neededMb));
                    return;

                }

                // Traffic metering starts only on fresh runs that still have something to fetch.
                // Removing the callback first keeps at most one pending meter tick.
                if (adResourceList.size() > 0) {
                    //开始定时计算流量
                    FlowUtils.startGetRcvTraffic(mCtx);
                    FileUtil.saveLog("======  定时统计流量开始  ======");
                    ADApplicationOptions.getInstance().handler.removeCallbacks(getFlowRunnable);
                    ADApplicationOptions.getInstance().handler.postDelayed(getFlowRunnable, GET_FLOW_TIME);
                }
            }

            final int totalNum = adResourceList.size();
            // Everything was found locally, so playback is triggered at once and no queue is
            // started.
            if (totalNum == 0) {
                EventBus.getDefault().post(new AdResDoPlayEvent());
                EventBus.getDefault().post(new SmartMarketingModifyEvent(false));
                return;
            }
            Log.e("kaka", "need download totalNum : " + totalNum + "    isRedown:" + isRedown);
            FileUtil.saveLog("======  start download，totalNum:" + totalNum + ",isRedown:" + isRedown + "  ======");
            // Cleared just before the queue starts so that this queue's queueEnd is processed.
            isStopDownLoad = false;

            // The list goes out with both counts equal to totalNum. Later posts pass null with the
            // current pending count, and 0 when the queue finishes.
            EventBus.getDefault().post(new DownloadAdResListEvent(adResourceList, totalNum, totalNum));
            EventBus.getDefault().post(new UpdateDeviceStatusEvent("2"));
            // Stopping any earlier queue and clearing task-to-ad bindings before initTasks keeps
            // old bindings from being resolved by this listener.
            QueueController.getInstance().stop();
            TagUtil.clearTaskBindAds();
            QueueController.getInstance().initTasks(new DownloadContextListener() {
                @Override
                public void taskEnd(@NonNull DownloadContext context, @NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, int remainCount) {
                    //当 DownloadContext 中的一个任务结束时，该任务的事件回调

                    FileUtil.saveLog("EndCause : " + cause.name() + "   Name:" + task.getFilename());
                    // A task with no bound AdResource, for example after bindings were cleared, is
                    // only logged; nothing is written to the database.
                    AdResource adResource = TagUtil.getTaskBindAd(task);
                    String idBindName = "";
                    if (adResource != null) {
                        idBindName = adResource.getUrl() + "" + "," + adResource.getTid();
                    }
                    KLog.d("kaka", "taskEnd:" + idBindName);
                    if (EndCause.COMPLETED == cause) {
                        KLog.d("kaka", "【taskEnd 成功】！！！！ " + (adResource == null ? "nothing" : adResource.getResourceName()));
                        if (adResource != null) {
                            // The bound row is marked status 4, saved, and also passed to
                            // insertOrUpdateLocalRes, then a progress event is posted with media
                            // type.
                            adResource.setStatus(4);
                            DbService.getInstance(ADApplicationOptions.getApplication()).updateRes(adResource);
                            DbService.getInstance(ADApplicationOptions.getApplication()).insertOrUpdateLocalRes(adResource);
                            EventBus.getDefault().post(new DownloadProgressEvent(adResource.getResourceName() + "\\." + Uri.decode(adResource.getNameSuffix()), idBindName,
                                    4, adResource.getMediaType()));

                            // The pending count is re-read from the database after each completion
                            // rather than derived from remainCount.
                            List<AdResource> downList = DbService.getInstance(ADApplicationOptions.getApplication()).queryAdResNotNeedDownload(4, 4, 5);
                            KLog.d("kaka", "待下载数：" + downList.size());
                            EventBus.getDefault().post(new DownloadAdResListEvent(null, totalNum, downList.size()));
                        }
                    } else {
                        KLog.d("QueueV2Listener - 777", "【taskEnd失败】！！" + cause.name());
                        // A failed task with a binding posts a progress event with status 2 and
                        // the mission name in the last argument, where success passes the media
                        // type.
                        if (adResource != null)
                            EventBus.getDefault().post(new DownloadProgressEvent(adResource.getResourceName() + "\\." + Uri.decode(adResource.getNameSuffix()), idBindName,
                                    2, adResource.getMissionName()));
                    }

                }

                @Override
                public void queueEnd(@NonNull DownloadContext context) {
                    //当 DownloadContext 队列中的任务完成后，该队列的事件回调
                    if (mPlanManager.isRetry) {
                        List<AdResource> adResourceList = DbService.getInstance(ADApplicationOptions.getApplication()).queryAdResNotNeedDownload(4, 4, 5);

                        boolean isNeedRedown = (!ListUtils.isEmpty(adResourceList));

                        // This check also catches the stop triggered by the traffic cap in
                        // getFlowRunnable, which sets isStopDownLoad before stopping the queue.
                        if (isStopDownLoad || !context.isStarted()) {
                            return;
                        }
                        //停止定时计算流量
                        ADApplicationOptions.getInstance().handler.removeCallbacks(PlanManager.this.getFlowRunnable);

                        // Any row still pending schedules downloadData(true) after 5000 ms.
                        // Removing the callback first keeps a single retry queued, and the cycle
                        // repeats until nothing is pending or a stop flag intervenes.
                        if (isNeedRedown) {
                            KLog.d("kaka", "【queueEnd】 5s 后重新下载");
                            FileUtil.saveLog(">>>>>>>>>>>NeedRedownload delay 5000ms 消耗流量:" + FlowUtils.endGetRcvTrafficString(mCtx) + "<<<<<<<<<");
                            ADApplicationOptions.getInstance().handler.removeCallbacks(redownRunnable);
                            ADApplicationOptions.getInstance().handler.postDelayed(redownRunnable, 5000);
                        } else {
                            KLog.d("kaka", "【queueEnd】 finish");
                            FileUtil.saveLog("================ downlaod finish 消耗流量:" + FlowUtils.endGetRcvTrafficString(mCtx) + " ================");

                            // Final state: zero pending, playback refreshed, device status event
                            // "3" and SmartMarketingModifyEvent(false).
                            EventBus.getDefault().post(new DownloadAdResListEvent(null, totalNum, 0));
                            EventBus.getDefault().post(new AdResDoPlayEvent());
                            EventBus.getDefault().post(new UpdateDeviceStatusEvent("3"));
                            EventBus.getDefault().post(new SmartMarketingModifyEvent(false));
                        }
                    }
                }
            }, adResourceList);
            QueueController.getInstance().start(true);
        } else {
            // Nothing is pending: the empty list and zero counts are posted and playback is
            // triggered directly.
            EventBus.getDefault().post(new DownloadAdResListEvent(adResourceList, 0, 0));
            EventBus.getDefault().post(new AdResDoPlayEvent());
            EventBus.getDefault().post(new SmartMarketingModifyEvent(false));
        }
    }

    //下载所有的智能营销数据
    public void downloadSMData(final boolean isRedown) {
        EventBus.getDefault().post(new ProcessLight(4));
        List<SmartMarketingResource> adResourceList = DbService.getInstance(ADApplicationOptions.getApplication()).querySMResNotNeedDownload(4);
        Log.e("kaka", "downloadSMData not RSE_STATUS_FINISHED adResourceList.size:" + adResourceList.size() + "   isRedown:" + isRedown);
        if (!ListUtils.isEmpty(adResourceList)) {
            isRetry = true;

            if (!isRedown) {
                totalData = 0;
                downloadTotalData = 0;
                if (new File(Constants.Path.MEDIA_DIR).exists()) {
                    new DownloadContext.QueueSet().commit();
                    for (int i = 0; i < adResourceList.size(); i++) {
                        SmartMarketingResource adResource = adResourceList.get(i);
                        // The local check uses the same id-based lookup as downloadData, so a file
                        // already fetched for an ad row also satisfies a smart-marketing row with
                        // that resource id.
                        boolean isExistLocalRes = DbService.getInstance(mCtx).queryLocalResExistbyId(adResource.getResource_id());

                        if (isExistLocalRes) {
                            //本地已有资源不下载
                            adResource.setStatus(4);
                            DbService.getInstance(ADApplicationOptions.getApplication()).insertOrUpdateSMRes(adResource);
                            adResourceList.remove(i);
                            i--;
                            Log.d("kaka", "移除本地已有资源，不下载: " + adResource.getSavePath());

                        }
                    }
                }

            }

            final int totalNum = adResourceList.size();
            // When every row was local, only AdResDoPlayEvent is posted, without the status or
            // smart-marketing events downloadData sends.
            if (totalNum == 0) {
                EventBus.getDefault().post(new AdResDoPlayEvent());
                return;
            }
            Log.e("kaka", "downloadSMData need download totalNum : " + totalNum + "    isRedown:" + isRedown);
            FileUtil.saveLog("======  start downloadSMData，totalNum:" + totalNum + ",isRedown:" + isRedown + "  ======");
            // The queue works on AdResource objects, so each pending row is copied into one
            // carrying only URL, name, resource id, save path and suffix.
            List<AdResource> adResources = new ArrayList<>();
            for (SmartMarketingResource smResource : adResourceList) {
                AdResource adResource = new AdResource();
                adResource.setUrl(smResource.getResource_url());
                adResource.setResourceName(smResource.getName());
                adResource.setResourceId(smResource.getResource_id());
                adResource.setSavePath(smResource.getSavePath());
                adResource.setNameSuffix(smResource.getNameSuffix());
                adResources.add(adResource);
            }
            isStopDownLoad = false;

            EventBus.getDefault().post(new DownloadAdResListEvent(adResources, totalNum, totalNum));
            EventBus.getDefault().post(new UpdateDeviceStatusEvent("2"));
            QueueController.getInstance().stop();
            TagUtil.clearTaskBindAds();
            QueueController.getInstance().initTasks(new DownloadContextListener() {
                @Override
                public void taskEnd(@NonNull DownloadContext context, @NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, int remainCount) {
                    //当 DownloadContext 中的一个任务结束时，该任务的事件回调

                    FileUtil.saveLog("EndCause : " + cause.name() + "   Name:" + task.getFilename());
                    AdResource adResource = TagUtil.getTaskBindAd(task);
                    String idBindName = "";
                    if (adResource != null) {
                        idBindName = adResource.getUrl() + "" + "," + adResource.getTid();
                    }
                    KLog.d("kaka", "taskEnd:" + idBindName);
                    if (EndCause.COMPLETED == cause) {
                        KLog.d("kaka", "【taskEnd 成功】！！！！ " + (adResource == null ? "nothing" : adResource.getResourceName()));
                        if (adResource != null) {
                            adResource.setStatus(4);
                            // Finds the first captured smart-marketing row with the same resource
                            // id, marks it status 4 and saves both it and the local-resource
                            // record; rows without a match are not persisted.
                            for (SmartMarketingResource smartResource : adResourceList) {
                                if (smartResource.getResource_id() == adResource.getResourceId().intValue()) {
                                    smartResource.setStatus(4);
                                    DbService.getInstance(ADApplicationOptions.getApplication()).insertOrUpdateSMRes(smartResource);
                                    DbService.getInstance(ADApplicationOptions.getApplication()).insertOrUpdateLocalRes(adResource);
                                    break;
                                }
                            }
                            EventBus.getDefault().post(new DownloadProgressEvent(adResource.getResourceName() + "\\." + Uri.decode(adResource.getNameSuffix()), idBindName,
                                    4, adResource.getMediaType()));

                            List<SmartMarketingResource> downList = DbService.getInstance(ADApplicationOptions.getApplication()).querySMResNotNeedDownload(4);
                            KLog.d("kaka", "待下载数：" + downList.size());
                            EventBus.getDefault().post(new DownloadAdResListEvent(null, totalNum, downList.size()));
                        }
                    } else {
                        // Failures here are only logged; no progress event is posted, unlike
                        // downloadData.
                        KLog.d("QueueV2Listener - 777", "【taskEnd失败】！！" + cause.name());

                    }

                }

                @Override
                public void queueEnd(@NonNull DownloadContext context) {
                    //当 DownloadContext 队列中的任务完成后，该队列的事件回调
                    if (mPlanManager.isRetry) {
                        // Re-queries smart-marketing rows still pending; this local list shadows
                        // the captured one used in taskEnd.
                        List<SmartMarketingResource> adResourceList = DbService.getInstance(ADApplicationOptions.getApplication()).querySMResNotNeedDownload(4);

                        boolean isNeedRedown = (!ListUtils.isEmpty(adResourceList));

                        if (isStopDownLoad || !context.isStarted()) {
                            return;
                        }
                        //停止定时计算流量
                        ADApplicationOptions.getInstance().handler.removeCallbacks(PlanManager.this.getFlowRunnable);

                        if (isNeedRedown) {
                            KLog.d("kaka", "【queueEnd】 5s 后重新下载");
                            FileUtil.saveLog(">>>>>>>>>>>NeedRedownload delay 5000ms 消耗流量:" + FlowUtils.endGetRcvTrafficString(mCtx) + "<<<<<<<<<");
                            ADApplicationOptions.getInstance().handler.removeCallbacks(redownSmRunnable);
                            ADApplicationOptions.getInstance().handler.postDelayed(redownSmRunnable, 5000);
                        } else {
                            KLog.d("kaka", "【queueEnd】 finish");
                            FileUtil.saveLog("================ downlaod finish 消耗流量:" + FlowUtils.endGetRcvTrafficString(mCtx) + " ================");

                            // The finish path posts only the zero count and status "3", not the
                            // playback or smart-marketing events downloadData sends.
                            EventBus.getDefault().post(new DownloadAdResListEvent(null, totalNum, 0));
                            EventBus.getDefault().post(new UpdateDeviceStatusEvent("3"));
                        }
                    }
                }
            }, adResources);
            QueueController.getInstance().start(true);
        } else {
            EventBus.getDefault().post(new DownloadAdResListEvent(null, 0, 0));
        }
    }

    /**
     * Kept as a field so queueEnd and onDestroy can remove the same instance before or instead of
     * reposting it.
     */
    private Runnable redownRunnable = new Runnable() {
        @Override
        public void run() {
            downloadData(true);
        }
    };
    /**
     * Retry counterpart for downloadSMData, cancelled the same way in onDestroy.
     */
    private Runnable redownSmRunnable = new Runnable() {
        @Override
        public void run() {
            downloadSMData(true);
        }
    };

    /**
     * A plan is invalid only when its poll-play list exists but is empty and its image URL is null
     * or empty. Example: an empty list with imgUrl "x" is valid, as is a null list with no image
     * URL.
     */
    private boolean isMessionValid(NetMissionBean item) {
        return item.getPollPlayResources() == null || !ListUtils.isEmpty(item.getPollPlayResources()) || (item.getImgUrl() != null && !item.getImgUrl().isEmpty());
    }

    /**
     * 保存方案列表数据到数据库
     */
    private void saveAllDataToDb(List<NetMissionBean> list) {
        if (!ListUtils.isEmpty(list)) {
            for (NetMissionBean item : list) {
                //验证mission的内容是否有效;
                boolean isValid = isMessionValid(item);
                if (isValid) {
                    Mession dbMession = new Mession();
                    // One timestamp is shared by the Mession update time and every ad resource
                    // saved for this plan.
                    Date curDate = new Date();
                    String missionName = item.getMissionName();


                    dbMession.setEnterpriseId(item.getEnterpriseId());
                    dbMession.setId(item.getId());
                    dbMession.setExecuteStart(item.getExecuteStart());
                    dbMession.setMediaType(item.getMediaType());
                    dbMession.setMissionName(missionName);
                    dbMession.setMissionCycle(item.getMissionCycle());
                    dbMession.setMissionCycleMonth(item.getMissionCycleMonth());
                    dbMession.setPeriodCycle(item.getPeriodCycle());
                    dbMession.setPlayTimes(item.getPlayTimes());
                    dbMession.setUpdateTime(curDate.toString());
                    // createTime must be a decimal string; a NumberFormatException here is not
                    // caught in this method, so it leaves handleResponsePlanData before
                    // downloadData is reached.
                    dbMession.setCreateTime(Long.parseLong(item.getCreateTime()));
                    dbMession.setScreenNum(item.getScreenNum());
                    dbMession.setScreenSwitch(item.getScreenSwitch());
                    dbMession.setScreenType(item.getScreenType());
                    dbMession.setBlankAreas(item.getBlankAreas());
                    dbMession.setIsSync(item.getIsSync());
                    dbMession.setIsImmediateSync(item.getIsImmediateSync());
                    dbMession.setSyncTime(item.getSyncTime());

                    //判断是否h5广告
                    if (item.getAdvertiseType() == 2) {
                        DbService.getInstance(mCtx).deleteAdsByMissionId(item.getId());
                        saveH5UrlResource(item.getImgUrl(), item);
                    } else {
                        //更新ad资源;根据ID查询，如果已存在，则更新，反之添加到数据库;
                        saveAdResource(missionName, item.getPollPlayResources(), curDate, false);

                        //解析face亮屏资源list中，并保存起来
                        List<NetResourceBean> faceResourceBeanList = item.getFaceMessages();

                        if (!ListUtils.isEmpty(faceResourceBeanList)) {
                            // Posted per plan; once a plan of this response has face resources,
                            // the later ones keep it on.
                            hasFaceMessages = true;
                            EventBus.getDefault().post(new OpenSmartAdEvent(true));
                        } else {
                            EventBus.getDefault().post(new OpenSmartAdEvent(hasFaceMessages));

                        }
                        // Face resources go through the same path with the smart flag set; an
                        // empty or null list returns at once.
                        saveAdResource(missionName, faceResourceBeanList, curDate, true);
                    }

                    // Music rows are saved for both advertise types.
                    if (item.getMusicUrls() != null && item.getMusicUrls().size() > 0) {
                        saveMusicResource(item.getMusicUrls(), item);
                    }


                    // Inserted or replaced by id, so a plan seen again overwrites its earlier row.
                    DbService.getInstance(ADApplicationOptions.getApplication()).insertOrReplaceMession(dbMession);

                }
            }
        }
    }

    /**
     * Builds one media-type 6 row per music entry, using the music id as both id and resource id
     * and status 3, the value saveAdResource gives rows without a preplan id. Rows are replaced on
     * every response without a change check, and each entry has its own try, so one bad entry does
     * not stop the rest.
     */
    private void saveMusicResource(List<MusicUrlBean> musicUrls, NetMissionBean item) {
        for (int i = 0; i < musicUrls.size(); i++) {
            try {
                MusicUrlBean musicUrlBean = musicUrls.get(i);
                AdResource adResource = new AdResource();
                adResource.setTid((long) item.getId());
                adResource.setId(musicUrlBean.getMusicId());
                adResource.setResourceId(musicUrlBean.getMusicId());
                adResource.setMediaType(6);
                adResource.setResourceName(musicUrlBean.getMusicTitle());
                adResource.setSize(musicUrlBean.getMusicSize());
                // The stored name is the URL's file name with null turned into "",
                // percent-decoded, and then reduced by mediaFileName to its last path component.
                String musicName = mediaFileName(Uri.decode(dealNetResBeanParams(StringUtil.getUrlFileName(musicUrlBean.getMusicUrl()))));
                adResource.setNameSuffix(musicName);
                adResource.setSavePath(Constants.Path.MEDIA_DIR + musicName);
                adResource.setUrl(musicUrlBean.getMusicUrl());
                adResource.setIsComplete(false);
                adResource.setTagType(null);
                adResource.setTimeLength(0L);
                adResource.setImageTime(0L);
                adResource.setUpdateTime("" + DateUtil.getCurDateByLong());
                adResource.setNewLyUseTime(DateUtil.getCurDateByLong());
                adResource.setSplitGroup(0);
                adResource.setChangeFlag(1);
                adResource.setMissionName(dealNetResBeanParams(item.getMissionName()));
                adResource.setScreenData("");
                adResource.setPlayTime(0L);

                adResource.setStatus(3);
                DbService.getInstance(ADApplicationOptions.getApplication()).insertOrReplaceAdRes(adResource);
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
            }
        }

    }

    /**
     * Stores a web-URL plan as one row with fixed id and resource id 9999, media type 5, size 0,
     * marked complete and given status 4, the value set on completed downloads. A null or empty
     * URL stores nothing.
     */
    private void saveH5UrlResource(String webUrl, NetMissionBean item) {
        if (webUrl == null || webUrl.isEmpty()) {
            return;
        }
        try {

            AdResource adResource = new AdResource();
            adResource.setTid((long) item.getId());
            adResource.setId(9999);
            adResource.setResourceId(9999);
            adResource.setMediaType(5);
            adResource.setResourceName("weburl");
            adResource.setSize(0L);
            adResource.setUrl(webUrl);
            adResource.setIsComplete(true);
            adResource.setTagType(null);
            adResource.setTimeLength(0L);
            adResource.setImageTime(0L);
            adResource.setUpdateTime("" + DateUtil.getCurDateByLong());
            adResource.setNewLyUseTime(DateUtil.getCurDateByLong());
            adResource.setSplitGroup(0);
            adResource.setChangeFlag(1);
            adResource.setMissionName(dealNetResBeanParams(item.getMissionName()));
            adResource.setScreenData("");
            adResource.setPlayTime(0L);

            adResource.setStatus(4);
            DbService.getInstance(ADApplicationOptions.getApplication()).insertOrReplaceAdRes(adResource);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * Looks up existing rows by resource id and smart flag, across all plans. When any row matches
     * on URL, id, change flag and split group, the entry is skipped; otherwise a new row is
     * inserted or replaced. Entries with id 0 are ignored. A stored row with a null URL throws at
     * the comparison, and the catch reports it and skips that entry.
     */
    private void saveAdResource(String missionName, List<NetResourceBean> list, Date date, boolean isSmartMarketing) {
        if (ListUtils.isEmpty(list)) {
            return;
        }

        for (NetResourceBean dealNetResBean : list) {
            if (dealNetResBean.getId() == 0) {
                continue;
            }

            try {

                List<AdResource> adResourceList = DbService.getInstance(mCtx).queryAdResById(dealNetResBean.getResourceId(), isSmartMarketing);
                boolean isDownloadFinish = false;
                if (!ListUtils.isEmpty(adResourceList)) {
                    for (AdResource olderAdResource : adResourceList) {
                        boolean isUrlEqual = olderAdResource.getUrl().equals(dealNetResBeanParams(dealNetResBean.getResourceUrl()));
                        boolean isIDEqual = (olderAdResource.getId().intValue() == dealNetResBean.getId());
                        boolean isChangeFlagEqual = (olderAdResource.getChangeFlag() == dealNetResBean.getChangeFlag());
                        boolean isSplitGroupEqual = (olderAdResource.getSplitGroup() == dealNetResBean.getSplitGroup());
                        // Example: same URL, id and split group but change flag 1 stored against 2
                        // incoming gives false, so the entry is rewritten; the loop stops at the
                        // first full match.
                        isDownloadFinish = isUrlEqual && isChangeFlagEqual && isIDEqual && isSplitGroupEqual;
                        if (!isIDEqual) {
                            KLog.d("fuck_down", "资源id变了");
                        }
                        if (isDownloadFinish) {
                            break;
                        }
                    }
                } else {
                    isDownloadFinish = false;
                }
                if (isDownloadFinish) {
                    KLog.d("fuck_down", "已经下载过了");
                    continue;
                }

                KLog.d("fuck_down", "需要更新数据库--(" + dealNetResBean.getResourceId() + ")" + dealNetResBean.getResourceName());
                AdResource adResource = new AdResource();
                adResource.setTid(dealNetResBean.getMissionId());
                adResource.setId(dealNetResBean.getId());
                adResource.setResourceId(dealNetResBean.getResourceId());
                adResource.setMediaType(dealNetResBean.getMediaType());
                adResource.setResourceName(dealNetResBeanParams(dealNetResBean.getResourceName()));
                adResource.setSize(dealNetResBean.getSize());
                // Media type 4 rows get no file name, save path or URL, which also makes
                // checkAdsInPlanNumIsUpdate treat them as unchanged.
                if (dealNetResBean.getMediaType() != 4) {
                    String urlFileName = dealNetResBeanParams(StringUtil.getUrlFileName(dealNetResBean.getResourceUrl()));
                    String fileName = mediaFileName(Uri.decode(urlFileName));
                    adResource.setNameSuffix(fileName);
                    adResource.setSavePath(Constants.Path.MEDIA_DIR + fileName);
                    adResource.setUrl(dealNetResBeanParams(dealNetResBean.getResourceUrl()));
                }
                adResource.setIsComplete(false);
                if (isSmartMarketing) {
                    adResource.setTagType("smart");
                } else {
                    adResource.setTagType(null);
                }
                adResource.setTimeLength(dealNetResBean.getTimeLength());
                adResource.setImageTime(dealNetResBean.getImageTime());
                adResource.setUpdateTime(date.toString());
                adResource.setNewLyUseTime(DateUtil.getCurDateByLong());
                adResource.setSplitGroup(dealNetResBean.getSplitGroup());
                adResource.setChangeFlag(dealNetResBean.getChangeFlag());
                adResource.setMissionName(dealNetResBeanParams(missionName));
                // The screen list is stored as JSON, or "" when it is empty.
                adResource.setScreenData(dealNetResBeanParams(ListUtils.isEmpty(dealNetResBean.getXinfaScreenList()) ? "" : GsonUtils.toJson(dealNetResBean.getXinfaScreenList())));

                // Rows with a non-blank preplan id get the server play time and status 4; all
                // others get status 3.
                if (!StringUtil.isBlank(dealNetResBean.getXinfaPreplanId())) {
                    adResource.setPlayTime(dealNetResBean.getPlayTime());
                    adResource.setStatus(4);
                } else {
                    adResource.setStatus(3);
                }
                DbService.getInstance(ADApplicationOptions.getApplication()).insertOrReplaceAdRes(adResource);
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
            }

        }
    }


    /**
     * Drops entries from the head of the list one by one, adding each to notDownloadList and
     * subtracting its size, until the remaining total fits within free space minus the reserve or
     * the list is empty. Example: sizes 200, 100 and 50 MiB against a 300 MiB limit drop only the
     * first, leaving 150 MiB. The totalData parameter shadows the field, which is not changed.
     */
    private List<AdResource> removeDataResource(List<AdResource> adResourceList, long totalData) {
        if (null != adResourceList && adResourceList.size() > 0) {
            Log.e("kaka", "移除资源" + adResourceList.get(0).getSavePath() + "  大小：" + adResourceList.get(0).getSize() / 1024 / 1024 + "mb");
            totalData -= adResourceList.get(0).getSize();
            notDownloadList.add(adResourceList.get(0));

            adResourceList.remove(0);
            if (totalData > FileUtil.getAvailableExternalStorageSize() - EMPTYSPACE) {
                removeDataResource(adResourceList, totalData);
            }
        }

        return adResourceList;
    }

    /**
     * Sum of pending sizes from the last fresh downloadData run; downloadSMData only resets it to
     * 0.
     */
    long totalData = 0L;

    /**
     * Maps null or empty to "" so stored strings and comparisons never see null; any other value
     * is returned unchanged.
     */
    private String dealNetResBeanParams(String origin) {
        if (StringUtils.isEmpty(origin)) {
            return "";
        }
        return origin;
    }

    /**
     * Keeps only the last path component, so "a/../b.mp4" becomes "b.mp4". A bare "." or ".."
     * yields "", which makes the save path the media directory itself.
     */
    private String mediaFileName(String decodedName) {
        String name = new File(decodedName).getName();
        if (".".equals(name) || "..".equals(name)) {
            return "";
        }
        return name;
    }

    /**
     * Does nothing when the application handler is null, including leaving isRetry unchanged.
     * Otherwise it cancels both retries and the meter, stops the queue and disables queueEnd
     * handling.
     */
    public void onDestroy() {
        if (ADApplicationOptions.getInstance().handler != null) {
            ADApplicationOptions.getInstance().handler.removeCallbacks(redownRunnable);
            ADApplicationOptions.getInstance().handler.removeCallbacks(redownSmRunnable);
            ADApplicationOptions.getInstance().handler.removeCallbacks(getFlowRunnable);
            QueueController.getInstance().stop();
            TagUtil.clearTaskBindAds();
            isRetry = false;
        }
    }

    /**
     * Last traffic reading taken by getFlowRunnable.
     */
    long downloadTotalData = 0L;
    /**
     * Interval between traffic checks: 10000 ms.
     */
    private static long GET_FLOW_TIME = 10000;
    /**
     * Every 10 s, reads the traffic received since FlowUtils.startGetRcvTraffic and reposts itself
     * while it stays at or under twice totalData plus 100 MiB. Example: a 300 MiB total gives a
     * 700 MiB cap.
     */
    private Runnable getFlowRunnable = new Runnable() {
        @Override
        public void run() {
            FileUtil.saveLog("定时统计流量消耗：" + FlowUtils.endGetRcvTrafficString(mCtx));

            //统计消耗流量，如果超过2倍下载总数再加100M，停止所有下载
            downloadTotalData = FlowUtils.endGetRcvTraffic(mCtx);
            if (downloadTotalData > 2 * totalData + 100 * 1024 * 1024) {
                FileUtil.saveLog(">>>>>>>> 流量超出2倍，停止下载！！！！>>>>>>>");
                // Setting the flag before stopping makes the stopped queue's queueEnd return
                // early, so no retry is scheduled; downloads start again only when downloadData or
                // downloadSMData is next called.
                isStopDownLoad = true;
                QueueController.getInstance().stop();
                TagUtil.clearTaskBindAds();
                EventBus.getDefault().post(new DownloadAdResListEvent(null, 0, 0));
                EventBus.getDefault().post(new UpdateDeviceStatusEvent("3"));
            } else {
                ADApplicationOptions.getInstance().handler.postDelayed(this, GET_FLOW_TIME);
            }
        }
    };
}
