/*
 * Shows a centered dialog that lists downloads and their progress, driven by DownloadProgressEvent
 * posts on EventBus. Each event is merged into a map keyed by the event's tag, and the map's
 * values are then copied into a list. A RecyclerView adapter reads that list to draw each row's
 * bar, size, speed, status text and colour. The subscription lasts from onCreateView to
 * onDestroyView, and the map is seeded from the "LIST" argument when the view is created.
 */
package com.valvafen.ovoparktv.widget;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.socks.library.KLog;
import com.valvafen.ovoparktv.R;
import com.valvafen.ovoparktv.event.DownloadProgressEvent;
import com.valvafen.ovoparktv.util.ScreenUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadProgressDialog extends DialogFragment{
    @BindView(R.id.recycleview)
    RecyclerView recyclerView;

    @BindView(R.id.no_record)
    TextView noRecord;

    private LinearLayoutManager layoutManager;
    private ProgressAdapter progressAdapter;
    /**
     * Status labels are indexed by an event's status code, and color holds the matching text
     * colours at the same indices.
     */
    private String[] status;

    private TypedArray color;
    /**
     * Live downloads by tag, from which downloadProgressEvents is rebuilt after each event.
     */
    private HashMap<String, DownloadProgressEvent> currentDownloads = new HashMap<>();
    private List<DownloadProgressEvent> downloadProgressEvents = new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Registering here and unregistering in onDestroyView subscribes once per view lifetime,
        // since EventBus rejects registering the same subscriber twice.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.dialog_download_progress, container);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        ButterKnife.bind(this, view);
        status = getActivity().getResources().getStringArray(R.array.download_progress_status);
        color = getActivity().getResources().obtainTypedArray(R.array.download_progress_status_color);
        // The arguments must carry a serializable HashMap under "LIST"; otherwise getArguments()
        // or this cast fails.
        currentDownloads = (HashMap<String, DownloadProgressEvent>) getArguments().getSerializable("LIST");
        // Shows the empty-state text instead of the list while there are no rows.
        if(downloadProgressEvents==null||downloadProgressEvents.size()==0){
            downloadProgressEvents = new ArrayList<>();
            noRecord.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        return view;
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        Log.i("downloadProgressEvents", "show:   点开的是我 嘛  ");
        // Clears both collections on each show, so a reused dialog instance starts from no rows.
        if (downloadProgressEvents != null) {
            downloadProgressEvents.clear();
        }
        if (currentDownloads != null) {
            currentDownloads.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        initScreenWidthAndHeight();
    }

    private void initScreenWidthAndHeight() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        int screenWidth = ScreenUtils.getScreenWidth(getActivity());
        // The dialog takes 80% of the screen width, so a 1920 px screen gives 1536 px, while the
        // height stays as the window already has it.
        int dialogWidth = (int)(screenWidth*0.8);
        params.width = dialogWidth;

        window.setAttributes(params);
        // A transparent window background means only the layout's own drawing shows around the
        // content.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView();
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        progressAdapter = new ProgressAdapter();
        recyclerView.addItemDecoration(new SimpleDividerDecoration(getActivity()));
        // With no off-screen cache, a row scrolled back into view goes through onBindViewHolder
        // again and shows current data.
        recyclerView.setItemViewCacheSize(0);
        recyclerView.setAdapter(progressAdapter);
    }

    /**
     * Row views for one download, filled by ButterKnife through
     * DownloadProgressDialog$ProgressHolder_ViewBinding, which it finds from this class's name.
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

    /**
     * Formats a byte count with at most two decimals. The thresholds are decimal (10^9, 10^6) but
     * the divisors are powers of 1024, so 1,500,000 gives 1.43M, 1,000,000 gives 0.95M and 999,999
     * gives 976.56Kb. Zero and negative sizes take the Kb branch.
     */
    private String getUnit(long size) {
        String unit;
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(2);
        if (size >= 1000000000) {
            unit = "G";
            return nf.format(size / 1024f / 1024f / 1024f) + unit;
        } else if (size < 1000000000 && size >= 1000000) {
            unit = "M";
            return nf.format(size / 1024f / 1024f) + unit;
        } else {
            unit = "Kb";
            return nf.format(size / 1024f) + unit;
        }
    }

    class ProgressAdapter extends RecyclerView.Adapter {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.item_download_progress_ad, null);
            return new ProgressHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            try {
                ProgressHolder progressHolder = (ProgressHolder) holder;
                final DownloadProgressEvent progressEvent = downloadProgressEvents.get(position);
                progressHolder.mBar.setVisibility(View.VISIBLE);
                // Status 0 shows an empty bar, 1 shows the event's progress, and 2 hides the bar
                // but keeps its space. Any other code leaves the bar visible with whatever
                // progress the reused holder last had.
                switch (progressEvent.getStatus()) {
                    case 0:
                        progressHolder.mBar.setProgress(0);
                        break;
                    case 2:
                        progressHolder.mBar.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        progressHolder.mBar.setProgress(progressEvent.getProcess());
                        break;
                }
                progressHolder.mSpeed.setText(progressEvent.getSpeed());
                progressHolder.mSize.setText(getUnit(progressEvent.getTotalSize()));
                progressHolder.mFileName.setText(progressEvent.getName());
                // The status code indexes both resource arrays, so it must be within their length,
                // and getColor uses 0 as its default colour. Any exception here is only logged,
                // which leaves the row partly bound.
                progressHolder.mStatus.setText(status[progressEvent.getStatus()]);
                progressHolder.mStatus.setTextColor(color.getColor(progressEvent.getStatus(), 0));
                progressHolder.mMission.setText(progressEvent.getMissionName());
            } catch (Exception e) {
                Log.e("SHAWN", e.toString());
            }
        }

        @Override
        public int getItemCount() {
            return downloadProgressEvents.size();
        }
    }

    //更新mission进度
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadProgressEvent event) {
        KLog.d("fuckxxx", "收到DownloadProgressEvent --onEventMainThread");
        try {
            // Every event switches to the list first; the empty check after rebuilding switches
            // back if nothing is left.
            recyclerView.setVisibility(View.VISIBLE);
            noRecord.setVisibility(View.GONE);
            // Merges by tag. Code 0 stores the event as is, replacing any entry, and code 2 keeps
            // the stored entry but changes its status. Code 1 copies size, progress, status and
            // speed onto the stored entry, so its name and mission stay from the first event.
            // Codes 3 and 4 drop the tag, and any other code changes nothing but still rebuilds
            // the list.
            switch (event.getStatus()) {
                case 0:
                    currentDownloads.put(event.getTag(),event);
                    break;
                case 2:
                    if (currentDownloads.get(event.getTag()) == null) {
                        currentDownloads.put(event.getTag(), event);
                    } else {
                        DownloadProgressEvent progressEvent = currentDownloads.get(event.getTag());
                        progressEvent.setStatus(event.getStatus());
                        currentDownloads.put(progressEvent.getTag(), progressEvent);
                    }
                    break;
                case 1:
                    if (currentDownloads.get(event.getTag()) == null) {
                        currentDownloads.put(event.getTag(), event);
                    } else {
                        DownloadProgressEvent progressEvent = currentDownloads.get(event.getTag());
                        progressEvent.setTotalSize(event.getTotalSize());
                        progressEvent.setProcess(event.getProcess());
                        progressEvent.setStatus(event.getStatus());
                        progressEvent.setSpeed(event.getSpeed());
                        currentDownloads.put(progressEvent.getTag(), progressEvent);
                    }
                    break;
                case 3:

                    if (currentDownloads.get(event.getTag()) != null) {
                        currentDownloads.remove(event.getTag());
                    }
                    break;
                case 4:
                    if (currentDownloads.get(event.getTag()) != null) {
                        currentDownloads.remove(event.getTag());
                    }
                    break;
            }
            // Rebuilding from the map puts rows in HashMap iteration order, which can differ from
            // arrival order and shift between events.
            setListData();

            progressAdapter.notifyDataSetChanged();
            if(downloadProgressEvents==null||downloadProgressEvents.size()==0){
                recyclerView.setVisibility(View.GONE);
                noRecord.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Log.i("YUAN", "onEventMainThread: "+e);
        }
    }

    /**
     * Copies every map value into the adapter's list; this must run before notifyDataSetChanged so
     * the item count and positions agree.
     */
    private void setListData() {
        downloadProgressEvents.clear();
        for (Map.Entry<String, DownloadProgressEvent> entry : currentDownloads.entrySet()) {
            downloadProgressEvents.add(entry.getValue());
        }
    }
}
