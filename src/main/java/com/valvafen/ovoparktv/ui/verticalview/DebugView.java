/*
 * Debug screen showing NTP and device clock times, a tail of recent log lines, music status,
 * sync-task times and a resource list. When initialized, it registers on the default EventBus and
 * starts a runnable that reposts itself every 500 ms. onDestroy unregisters and removes that
 * runnable, so it must be called to stop both. Bus events are delivered on the main thread and
 * write into the text views. Log lines are also collected and written to a file in batches of 20.
 * The list uses one lazily created adapter, shared by initialize and refreshData.
 */
package com.valvafen.ovoparktv.ui.verticalview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.instacart.library.truetime.TrueTimeRx;
import com.valvafen.ovoparktv.R;
import com.valvafen.ovoparktv.common.Constants;
import com.valvafen.ovoparktv.common.NtpTimeUtils;
import com.valvafen.ovoparktv.event.ClickEvent;
import com.valvafen.ovoparktv.event.LogEvent;
import com.valvafen.ovoparktv.event.OvosationDebugInfoEvent;
import com.valvafen.ovoparktv.event.PlayMusicDebugEvent;
import com.valvafen.ovoparktv.event.PlayMusicEvent;
import com.valvafen.ovoparktv.event.SycTaskInfoEvent;
import com.valvafen.ovoparktv.ui.adapter.BaseFootHeadRecyclerViewAdapter;
import com.valvafen.ovoparktv.ui.adapter.SimpleListItemAdapter;
import com.valvafen.ovoparktv.ui.adapter.item.AdResItemView;
import com.valvafen.ovoparktv.util.DateUtil;
import com.valvafen.ovoparktv.util.FileUtil;
import com.lorletia.mvpframe.base.view.BaseCustomViewWithSetData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 调试界面
 **/
public class DebugView extends BaseCustomViewWithSetData<List<Object>> {
    @Nullable
    @BindView(R.id.tv_aliyun_time)
    TextView tvAliyunTime;
    @Nullable
    @BindView(R.id.tv_device_time)
    TextView tvDeviceTime;
    @Nullable
    @BindView(R.id.tv_compare)
    TextView tvCompare;
    @Nullable
    @BindView(R.id.tv_syc_task_info)
    TextView tvSycTaskInfo;
    @Nullable
    @BindView(R.id.tv_syc_task_info_create)
    TextView tvSycTaskInfoCreate;
    @BindView(R.id.tv_log)
    TextView tvLog;
    @BindView(R.id.tv_music_play_now)
    TextView tvMusicPlayNow;
    @Nullable
    @BindView(R.id.rv_videos)
    RecyclerView recycleview;
    @Nullable
    @BindView(R.id.tv_play_times)
    TextView tvPlayTimes;
    @Nullable
    @BindView(R.id.tv_debug_other_info)
    TextView tvOtherInfo4Ovo;
    private Context mCtx;
    private ItemClickCallBack callBack;
    /**
     * Rebuilt from logList on every log event.
     */
    private StringBuilder logSB = new StringBuilder();
    /**
     * Holds at most the 20 newest log lines shown in tvLog.
     */
    private LinkedList<String> logList = new LinkedList<>();
    /**
     * Log lines not yet written to the log file.
     */
    private List<String> allLogList = new ArrayList<>();
    /**
     * Last non-empty name from a PlayMusicEvent, reused when a PlayMusicDebugEvent reports a
     * status.
     */
    private String curMusicName = "";

    //声明UI主线程Handler
    private Handler mHandler = new Handler();
    /**
     * On each run, NTP time is shown only when NtpTimeUtils reports it initialized; device time is
     * always shown. The difference is NTP minus device in milliseconds: NTP 12:00:00.750 against
     * device 12:00:00.500 shows 250.
     */
    private Runnable runnableUpdateAliyunTime = new Runnable() {
        @Override
        public void run() {
            Date aliyunDate = null;
            if (NtpTimeUtils.checkNtpIsInitialized()) {
                aliyunDate = TrueTimeRx.now();
                tvAliyunTime.setText(mActivity.getString(R.string.aliyun_time, formatDate(aliyunDate, "yyyy-MM-dd HH:mm:ss")));
            }

            long currentTime = DateUtil.getCurDateByLong();
            tvDeviceTime.setText(mActivity.getString(R.string.device_time, DateUtil.getCurDateByString(currentTime)));

            if (NtpTimeUtils.checkNtpIsInitialized() && null != aliyunDate) {
                tvCompare.setText((aliyunDate.getTime() - currentTime + ""));
            }

            // Dropping pending copies before reposting keeps a single 500 ms chain even if the
            // runnable gets posted again.
            mHandler.removeCallbacks(runnableUpdateAliyunTime);
            mHandler.postDelayed(runnableUpdateAliyunTime, 500);
        }
    };

    /**
     * Collects OvosationDebugInfoEvent lines until an event asks for a reset.
     */
    private StringBuilder sb = new StringBuilder();

    private String formatDate(Date date, String pattern) {
        // A new SimpleDateFormat per call avoids sharing one mutable formatter.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public DebugView(Activity context) {
        super(context);
        initialize();
    }

    @Override
    protected int provideLayoutResourceID() {
        return R.layout.layout_debug_mode;
    }

    @Override
    protected Object getThisChildObject() {
        return this;
    }

    @Override
    protected void initialize() {
        // The check prevents a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        LinearLayoutManager manager = new LinearLayoutManager(mCtx);
        recycleview.setLayoutManager(manager);
        recycleview.setWillNotDraw(false);
        recycleview.setHasFixedSize(true);
        recycleview.setAdapter(getAdapter());
        // Forwards the clicked position to callBack when one is set; otherwise the click is
        // ignored.
        getAdapter().setOnItemClickListener(new BaseFootHeadRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int pos) {
                if (null != callBack) {
                    callBack.dealSthWhenClickItem(pos);
                }
            }
        });
        // The list is filled from itemBean as it stands when the view is created; refreshData
        // replaces it later.
        getAdapter().refreshList(itemBean);
        //开始运行
        mHandler.postDelayed(runnableUpdateAliyunTime, 500);
    }

    @Override
    public void onClick(View v) {
        // Publishes the clicked view's id for other subscribers to handle.
        EventBus.getDefault().post(new ClickEvent(v.getId()));
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mHandler.removeCallbacks(runnableUpdateAliyunTime);
    }

    @Override
    protected void dealClickAction(View v) {

    }

    @Override
    public void refreshData(List<Object> o) {
        // Stores the list so itemBean and the adapter stay in step.
        itemBean = o;
        getAdapter().refreshList(o);
    }

    private BaseFootHeadRecyclerViewAdapter adapter;

    /**
     * The adapter is created lazily and then reused, so the RecyclerView and refreshData share one
     * instance.
     */
    private BaseFootHeadRecyclerViewAdapter getAdapter() {
        if (this.adapter == null) {
            adapter = createAdapter();
        }
        return this.adapter;
    }

    private BaseFootHeadRecyclerViewAdapter createAdapter() {
        // Every row of the list is built as an AdResItemView.
        return new SimpleListItemAdapter(mActivity) {

            @Override
            public BaseCustomViewWithSetData getCustomView() {
                return new AdResItemView(mActivity);
            }
        };
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OvosationDebugInfoEvent event) {
        if (event.isNeedReset) {
            sb.setLength(0);
        }
        sb.append(event.content + "\n");
        // trim drops the trailing newline added to the last line.
        tvOtherInfo4Ovo.setText(sb.toString().trim());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String playTimes) {
        tvPlayTimes.setText("");
        tvPlayTimes.setText(playTimes);
    }

    /**
     * As a sticky subscriber it also receives the last SycTaskInfoEvent posted before
     * registration; isCreate chooses which of the two views is updated.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SycTaskInfoEvent event) {
        if (event.isCreate()) {
            tvSycTaskInfoCreate.setText("第一次跨天定时任务执行时间：" + DateUtil.getCurDateByString(event.getMillis()));
        } else {
            tvSycTaskInfo.setText("跨天拉取任务：" + DateUtil.getCurDateByString(event.getMillis()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLogEvent(LogEvent event) {
        saveLog(event.getLogStr());
        // Popping the head at 20 keeps the window at 20 lines: the 21st event drops the first line
        // before it is appended.
        if (logList.size() >= 20) {
            logList.pop();
        }
        logList.add(event.getLogStr());
        logSB = new StringBuilder();
        for (int i = 0; i < logList.size(); i++) {
            logSB.append(logList.get(i)).append("\n");
        }
        tvLog.setText(logSB);
    }


    /**
     * The file is written on every 20th buffered line, with all 20 lines in one call, and then the
     * buffer is emptied.
     */
    private void saveLog(String string) {
        allLogList.add(string);
        if (allLogList.size() >= 20) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < allLogList.size(); i++) {
                builder.append(allLogList.get(i));
                builder.append("\n");
            }
            FileUtil.writeTxtToFile(builder.toString(), Constants.Path.LOG_DIR, "log.txt");
            allLogList.clear();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlayMusicDebugEvent event) {
        // A finished event replaces the status with a fixed text; otherwise the status is appended
        // to the remembered music name.
        if (event.isFinish()) {
            tvMusicPlayNow.setText("没有音乐在播放");
        } else {
            tvMusicPlayNow.setText(curMusicName + " " + event.getStatus());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlayMusicEvent event) {
        // An empty name is ignored, so the previous name and text stay.
        if (!event.getName().isEmpty()) {
            curMusicName = event.getName();
            tvMusicPlayNow.setText(curMusicName + "  播放中");
        }
    }

    /**
     * Receives the list position of a clicked row.
     */
    public interface ItemClickCallBack {
        void dealSthWhenClickItem(int position);
    }
}
