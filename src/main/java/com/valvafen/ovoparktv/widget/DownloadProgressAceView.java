/*
 * Shows a list of ad-resource downloads with per-item progress, size, speed, status and mission
 * name, driven by EventBus events delivered on the main thread. A map keyed by each download's tag
 * holds the current state. Every incoming event edits that map, then setListData copies its values
 * into the list the adapter reads, and the adapter is told to redraw everything. A resource-list
 * event seeds one entry per resource, and progress events add, update or remove entries by tag.
 * The view registers with EventBus in its constructor and unregisters in onDestroy.
 */
package com.valvafen.ovoparktv.widget;

import android.app.Activity;
import android.content.res.TypedArray;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caoustc.okhttplib.utils.ListUtils;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.valvafen.ovoparktv.R;
import com.valvafen.ovoparktv.event.DownloadAdResListEvent;
import com.valvafen.ovoparktv.event.DownloadProgressEvent;
import com.valvafen.tvfacedetect.dblib.database.model.AdResource;
import com.lorletia.mvpframe.base.view.BaseCustomView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadProgressAceView extends BaseCustomView {

    private ProgressAdapter progressAdapter;
    /**
     * Snapshot of currentDownloads' values that the adapter indexes by position; it is only
     * rebuilt by setListData or cleared, never edited item by item.
     */
    private List<DownloadProgressEvent> downloadProgressEvents;
    /**
     * Current state per download, keyed by tag, so a repeated tag overwrites or merges into its
     * entry instead of adding a row.
     */
    private HashMap<String, DownloadProgressEvent> currentDownloads;
    /**
     * Status labels and colours, both indexed by an event's status value; they are loaded in
     * initialize, which must run before any row is bound.
     */
    private String[] status;
    private TypedArray color;
    private LinearLayoutManager layoutManager;
    @BindView(R.id.recycleview)
    RecyclerView recyclerView;

    public DownloadProgressAceView(Activity activity) {
        super(activity);
        progressAdapter = new ProgressAdapter();
        downloadProgressEvents = new ArrayList<>();
        currentDownloads = new HashMap<>();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    protected int provideLayoutResourceID() {
        return R.layout.dialog_download_progress;
    }

    @Override
    protected Object getThisChildObject() {
        return this;
    }

    @Override
    protected void dealClickAction(View v) {

    }

    @Override
    public void initialize() {
        // Entries already collected are dropped on each initialize.
        if (currentDownloads != null) {
            currentDownloads.clear();
        }
        status = mActivity.getResources().getStringArray(R.array.download_progress_status);
        color = mActivity.getResources().obtainTypedArray(R.array.download_progress_status_color);

        // With nothing to show the list stays hidden until the first progress event makes it
        // visible.
        if (downloadProgressEvents == null || downloadProgressEvents.size() == 0) {
            downloadProgressEvents = new ArrayList<>();
            recyclerView.setVisibility(View.GONE);
        }
        initRecyclerView();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SimpleDividerDecoration(mActivity));
        //设置缓存
        recyclerView.setItemViewCacheSize(0);
        recyclerView.setAdapter(progressAdapter);
    }


    /**
     * Formats a byte count with at most two decimals in the default locale. Counts of
     * 1,000,000,000 or more are shown as G, counts of 1,000,000 or more as M, and smaller counts
     * as Kb, each dividing by powers of 1024. For example, 1,500,000 is at least 1,000,000, so
     * 1500000 / 1024 / 1024 ≈ 1.43 gives "1.43M" in an English locale.
     */
    private String getUnit(long size) {
        //转换格式
        NumberFormat fmt = NumberFormat.getNumberInstance();
        fmt.setMaximumFractionDigits(2);
        //如果在1G以上转成G单位,在1M以上转成M单位;否则转成KB
        if (size >= 1000000000) {
            return fmt.format(size / 1024f / 1024f / 1024f) + "G";
        } else if (size < 1000000000 && size >= 1000000) {
            return fmt.format(size / 1024f / 1024f) + "M";
        } else {
            return fmt.format(size / 1024f) + "Kb";
        }
    }

    /**
     * Applies one progress event to the map according to its status. Status 0 stores the event as
     * given. Status 1 copies total size, progress, status and speed onto an existing entry, or
     * stores the event if there is none. Status 2 copies only the status in the same way. Statuses
     * 3 and 4 drop the entry, and other values change nothing. The list is then rebuilt and hidden
     * if empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadProgressEvent event) {
        try {
            recyclerView.setVisibility(View.VISIBLE);
            //状态值即 download_progress_status 数组下标
            switch (event.getStatus()) {
                case 0:
                    currentDownloads.put(event.getTag(), event);
                    break;
                case 1:
                    if (currentDownloads.get(event.getTag()) == null) {
                        currentDownloads.put(event.getTag(), event);
                    } else {
                        // Updating the stored object keeps its other fields, such as name and
                        // mission name, from whichever event first stored this tag.
                        DownloadProgressEvent storedEvent = currentDownloads.get(event.getTag());
                        storedEvent.setTotalSize(event.getTotalSize());
                        storedEvent.setProcess(event.getProcess());
                        storedEvent.setStatus(event.getStatus());
                        storedEvent.setSpeed(event.getSpeed());
                        currentDownloads.put(storedEvent.getTag(), storedEvent);
                    }
                    break;
                case 2:
                    if (currentDownloads.get(event.getTag()) == null) {
                        currentDownloads.put(event.getTag(), event);
                    } else {
                        DownloadProgressEvent storedEvent = currentDownloads.get(event.getTag());
                        storedEvent.setStatus(event.getStatus());
                        currentDownloads.put(storedEvent.getTag(), storedEvent);
                    }
                    break;
                case 3:
                case 4:
                    if (currentDownloads.get(event.getTag()) != null) {
                        currentDownloads.remove(event.getTag());

                    }
                    break;
                default:
                    break;
            }

            // Rebuild before notifying, since the adapter reads only downloadProgressEvents.
            setListData();
            progressAdapter.notifyDataSetChanged();
            if (downloadProgressEvents != null && downloadProgressEvents.size() != 0) {
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.i("YUAN", "onEventMainThread: " + e);
        }

    }

    /**
     * Seeds the display from a resource list. An empty list clears the shown list and hides the
     * view, leaving currentDownloads unchanged. Otherwise the map is replaced by one fresh entry
     * per resource.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadAdResListEvent list) {
        if (ListUtils.isEmpty(list.adResourceList)) {
            downloadProgressEvents.clear();
            recyclerView.setVisibility(View.GONE);
        } else {
            if (currentDownloads.size() > 0) {
                currentDownloads.clear();
            }
            for (AdResource adResource : list.adResourceList) {
                // The key joins url and tid with a comma, so a later progress event whose tag
                // equals this string updates this entry. Two resources with the same url and tid
                // collapse into one row.
                String tag = adResource.getUrl() + "," + adResource.getTid();

                DownloadProgressEvent event = new DownloadProgressEvent(
                        100L,
                        adResource.getResourceName() + "\\." + Uri.decode(adResource.getNameSuffix()),
                        tag, adResource.getMissionName());

                currentDownloads.put(tag, event);
            }

            setListData();
            recyclerView.setVisibility(View.VISIBLE);
        }
        progressAdapter.notifyDataSetChanged();
    }

    /**
     * Copies the map values into the adapter's list in HashMap iteration order, so rows can change
     * position as entries are added or removed.
     */
    private void setListData() {
        downloadProgressEvents.clear();
        for (Map.Entry<String, DownloadProgressEvent> event : currentDownloads.entrySet()) {
            downloadProgressEvents.add(event.getValue());
        }
    }

    class ProgressAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.item_download_progress_ad, null);
            return new ProgressHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            try {
                ProgressHolder progressHolder = (ProgressHolder) holder;
                DownloadProgressEvent event = downloadProgressEvents.get(position);
                // Rows are reused, so the bar is made visible again before status 2 can hide it.
                // For statuses other than 0 to 2, the bar keeps whatever progress the reused view
                // last showed.
                progressHolder.mBar.setVisibility(View.VISIBLE);

                switch (event.getStatus()) {
                    case 0:
                        progressHolder.mBar.setProgress(0);
                        break;

                    case 1:
                        progressHolder.mBar.setProgress(event.getProcess());
                        break;

                    case 2:
                        progressHolder.mBar.setVisibility(View.INVISIBLE);
                        break;
                }

                progressHolder.mSpeed.setText(event.getSpeed());
                progressHolder.mSize.setText(getUnit(event.getTotalSize()));
                progressHolder.mFileName.setText(event.getName());
                // The status value indexes both the label array and the colour array, and a colour
                // entry that does not resolve gives 0.
                progressHolder.mStatus.setText(status[event.getStatus()]);
                progressHolder.mStatus.setTextColor(color.getColor(event.getStatus(), 0));
                progressHolder.mMission.setText(event.getMissionName());
            } catch (Exception e) {
            }

        }

        @Override
        public int getItemCount() {
            return downloadProgressEvents.size();
        }
    }

    /**
     * Row holder whose fields are filled by ButterKnife.bind in its constructor.
     */
    class ProgressHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.download_progress_file_name)
        TextView mFileName;
        @BindView(R.id.download_progress_bar)
        NumberProgressBar mBar;
        @BindView(R.id.download_progress_size)
        TextView mSize;
        @BindView(R.id.download_progress_status)
        TextView mStatus;
        @BindView(R.id.download_progress_speed)
        TextView mSpeed;
        @BindView(R.id.download_progress_mission_name)
        TextView mMission;
        @BindView(R.id.download_progress_container)
        LinearLayout mContainer;

        public ProgressHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
