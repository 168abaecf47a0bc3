/*
 * Shows a list of download tasks and their progress inside a centered panel half the screen wide,
 * with a text message in its place when there is nothing to show. Each incoming
 * DownloadProgressEvent goes through setDownloadProgressEvent. That method merges the event into
 * the currentDownloads map keyed by tag, rebuilds the downloadProgressEvents list from the map
 * with setListData, and tells ProgressAdapter to redraw. The adapter reads only the list, so the
 * map holds the real state and the list is a snapshot taken after each event. setCleanDownInfo
 * empties both collections together.
 */
package com.valvafen.ovoparktv.ui.verticalview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caoustc.okhttplib.utils.ListUtils;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.valvafen.ovoparktv.R;
import com.valvafen.ovoparktv.event.DownloadProgressEvent;
import com.valvafen.ovoparktv.util.ScreenUtils;
import com.valvafen.ovoparktv.widget.SimpleDividerDecoration;
import com.lorletia.mvpframe.base.view.BaseCustomView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 下载进度view
 */
public class DownLoadProgressView extends BaseCustomView {

    /**
     * These three are bound as optional, so each is null when the layout has no matching id; the
     * methods below dereference them without checks and so need all three present.
     */
    @Nullable
    @BindView(R.id.recycleview)
    RecyclerView recyclerView;
    @Nullable
    @BindView(R.id.no_record)
    TextView noRecord;
    @Nullable
    @BindView(R.id.ll_download)
    LinearLayout llDownLoad;

    /**
     * Rows the adapter shows; refilled from currentDownloads after every event rather than edited
     * in place.
     */
    private List<DownloadProgressEvent> downloadProgressEvents = new ArrayList<>();

    /**
     * Latest known state per download, keyed by the event's tag; a later event with the same tag
     * updates or replaces the stored one.
     */
    private HashMap<String, DownloadProgressEvent> currentDownloads = new HashMap<>();

    /**
     * Labels and colors are indexed by the event status code, so status 2 shows status[2] in color
     * entry 2.
     */
    private String[] status;
    private TypedArray color;

    private LinearLayoutManager layoutManager;

    ProgressAdapter progressAdapter;

    public DownLoadProgressView(Context context) {
        super(context);
        initialize();
    }

    /**
     * Replaces the map reference, so later events mutate the caller's map; the visible list is not
     * rebuilt until the next setDownloadProgressEvent call.
     */
    public void setCurrentDownloads(HashMap<String, DownloadProgressEvent> currentDownloads) {
        this.currentDownloads = currentDownloads;
    }

    @Override
    protected void initialize() {
        // The status arrays are loaded first because onBindViewHolder indexes them for every row.
        status = mContext.getResources().getStringArray(R.array.download_progress_status);
        color = mContext.getResources().obtainTypedArray(R.array.download_progress_status_color);
        // The list always starts empty here, so the no-record message shows and the list stays
        // hidden until the first event arrives.
        if (downloadProgressEvents == null || downloadProgressEvents.size() == 0) {
            downloadProgressEvents = new ArrayList<>();
            noRecord.setVisibility(View.VISIBLE);
            noRecord.setText(mContext.getString(R.string.download_progress_no_record));
            recyclerView.setVisibility(View.GONE);
        }
        initLayout();
        initRecyclerView();
    }



    private void initLayout() {
        // The cast requires llDownLoad to sit in a FrameLayout; the width is half the screen,
        // truncated by the int cast, e.g. 960 px on a 1920 px wide screen.
        FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) llDownLoad.getLayoutParams();
        param.gravity = Gravity.CENTER;
        param.width = (int) (ScreenUtils.getScreenWidth(mContext) *.5);
        llDownLoad.setLayoutParams(param);
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        progressAdapter = new ProgressAdapter();
        recyclerView.addItemDecoration(new SimpleDividerDecoration(mContext));
        // With no off-screen view cache, rows scrolled back into view go through onBindViewHolder
        // again instead of being reattached unchanged.
        recyclerView.setItemViewCacheSize(0);
        recyclerView.setAdapter(progressAdapter);

    }

    class ProgressAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_download_progress_ad, null);
            return new ProgressHolder(view);

        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            try {
                ProgressHolder h = (ProgressHolder) holder;
                // Position indexes the snapshot built by setListData, so notifyDataSetChanged has
                // to follow every rebuild or positions can run past the list.
                DownloadProgressEvent downloadProgressEvent = downloadProgressEvents.get(position);
                h.mBar.setVisibility(View.VISIBLE);
                // Status 0 resets the bar, 1 shows the reported progress and 2 hides the bar; any
                // other code leaves it visible with whatever progress a recycled holder last had.
                switch (downloadProgressEvent.getStatus()) {
                    case 0:
                        h.mBar.setProgress(0);
                        break;
                    case 1:
                        h.mBar.setProgress(downloadProgressEvent.getProcess());
                        break;
                    case 2:
                        h.mBar.setVisibility(View.INVISIBLE);
                        break;
                }
                h.mSpeed.setText(downloadProgressEvent.getSpeed());
                h.mSize.setText(getUnit(downloadProgressEvent.getTotalSize()));
                h.mFileName.setText(downloadProgressEvent.getName());
                // The status code doubles as an array index; a code outside the array throws, the
                // catch below logs it, and the row stays partly filled. The color falls back to 0
                // when the entry has no color.
                h.mStatus.setText(status[downloadProgressEvent.getStatus()]);
                h.mStatus.setTextColor(color.getColor(downloadProgressEvent.getStatus(), 0));
                h.mMission.setText(downloadProgressEvent.getMissionName());
            } catch (Exception e) {
                Log.e("ALEX", e.toString());
            }
        }

        @Override
        public int getItemCount() {
            return downloadProgressEvents.size();
        }

    }


    /**
     * Row holder; ButterKnife.bind fills these fields through ProgressHolder_ViewBinding, which
     * throws if the row layout lacks any of them.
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

        public ProgressHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }



    /**
     * Picks the unit by comparing against 10^9 and 10^6, then divides by 1024 per step and keeps
     * at most one fraction digit. A size of 1,500,000 reaches the middle branch and prints
     * 1500000/1048576 ≈ 1.43 as "1.4M", while 999,999 falls through and prints "976.6Kb".
     */
    private String getUnit(long unit) {
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMaximumFractionDigits(1);
        if (unit >= 1000000000) {
            return numberFormat.format(unit / 1024f / 1024f / 1024f) + "G";
        } else if (unit < 1000000000 && unit >= 1000000) {
            return numberFormat.format(unit / 1024f / 1024f) + "M";
        } else {
            return numberFormat.format(unit / 1024f) + "Kb";
        }
    }

    public void setDownloadProgressEvent(DownloadProgressEvent downloadProgressEvent) {
        try {
            // The list is shown up front; the check after the refresh hides it again if the merge
            // left nothing to show.
            recyclerView.setVisibility(View.VISIBLE);
            noRecord.setVisibility(View.GONE);
            // Merge rules by status: 0 stores the event, replacing any entry with the same tag. 1
            // adds it if new, otherwise copies total size, progress, status and speed onto the
            // stored event, so its name and mission name survive. 2 adds it if new, otherwise
            // updates only the status. 3 and 4 drop the tag. Any other code changes nothing but
            // still refreshes the list.
            switch (downloadProgressEvent.getStatus()) {
                case 0:
                    currentDownloads.put(downloadProgressEvent.getTag(), downloadProgressEvent);
                    break;
                case 1:
                    if (currentDownloads.get(downloadProgressEvent.getTag()) == null) {
                        currentDownloads.put(downloadProgressEvent.getTag(), downloadProgressEvent);
                    } else {
                        DownloadProgressEvent progressEvent = currentDownloads.get(downloadProgressEvent.getTag());
                        progressEvent.setTotalSize(downloadProgressEvent.getTotalSize());
                        progressEvent.setProcess(downloadProgressEvent.getProcess());
                        progressEvent.setStatus(downloadProgressEvent.getStatus());
                        progressEvent.setSpeed(downloadProgressEvent.getSpeed());
                        currentDownloads.put(progressEvent.getTag(), progressEvent);
                    }
                    break;
                case 2:
                    if (currentDownloads.get(downloadProgressEvent.getTag()) == null) {
                        currentDownloads.put(downloadProgressEvent.getTag(), downloadProgressEvent);
                    } else {
                        DownloadProgressEvent progressEvent = currentDownloads.get(downloadProgressEvent.getTag());
                        progressEvent.setStatus(downloadProgressEvent.getStatus());
                        currentDownloads.put(progressEvent.getTag(), progressEvent);
                    }
                    break;
                case 3:
                    if (currentDownloads.get(downloadProgressEvent.getTag()) != null) {
                        currentDownloads.remove(downloadProgressEvent.getTag());
                    }
                    break;
                case 4:
                    if (currentDownloads.get(downloadProgressEvent.getTag()) != null) {
                        currentDownloads.remove(downloadProgressEvent.getTag());
                    }
                    break;
            }
            // The snapshot must be rebuilt from the map before notifyDataSetChanged, since the
            // adapter reads only the list.
            setListData();
            progressAdapter.notifyDataSetChanged();
            if (downloadProgressEvents == null || downloadProgressEvents.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                noRecord.setVisibility(View.VISIBLE);
                noRecord.setText(mContext.getString(R.string.download_progress_no_record));
            }
        } catch (Exception e) {
            // Any exception, e.g. from a null event, is logged here, and the views stay as they
            // were at the point of failure.
            Log.i("KIM", "onEventMainThread: " + e);
        }
    }

    /**
     * Row order follows HashMap iteration, not arrival order, so rows can shift position as
     * downloads are added or removed.
     */
    private void setListData() {
        downloadProgressEvents.clear();
        Iterator<Map.Entry<String, DownloadProgressEvent>> entries = currentDownloads.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, DownloadProgressEvent> entry = entries.next();
            downloadProgressEvents.add(entry.getValue());
        }
    }

    public void setCleanDownInfo() {
        // Does nothing when the list is already empty, so the download-again message only replaces
        // a list that had rows; clearing the map too makes the next event start from nothing.
        if (!ListUtils.isEmpty(downloadProgressEvents)) {
            downloadProgressEvents.clear();
            currentDownloads.clear();
            progressAdapter.notifyDataSetChanged();
            recyclerView.setVisibility(View.GONE);
            noRecord.setVisibility(View.VISIBLE);
            noRecord.setText(mContext.getString(R.string.download_again));
        }
    }


    @Override
    protected Object getThisChildObject() {
        return this;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Layout in which the optional bindings look up recycleview, no_record and ll_download.
     */
    @Override
    protected int provideLayoutResourceID() {
        return R.layout.dialog_download_progress;
    }

    @Override
    protected void dealClickAction(View view) {

    }
}
