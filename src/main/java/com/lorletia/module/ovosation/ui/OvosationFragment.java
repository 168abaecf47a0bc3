/*
 * Fragment that shows a playback screen for either a landscape TV or a portrait display, with a
 * MAC label, a network icon, a log list and a container view that plays video streams. The
 * orientation comes from the arguments set by newInstance. initialize reads it, computes the
 * screen width and height for that orientation, and creates the OvoPlayContainView from the
 * height. Screen data arrives through setOvosationScreensData, which resizes the container, sets
 * the area count and hands the list to the play view. Playback stops when the fragment is hidden,
 * and the play view is destroyed in onDestroy.
 */
package com.lorletia.module.ovosation.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.caoustc.okhttplib.utils.ListUtils;
import com.socks.library.KLog;
import com.lorletia.core.utilscode.util.ScreenUtils;
import com.lorletia.module.ovosation.R;
import com.lorletia.module.ovosation.common.ConstantsOvosation.Orientation;
import com.lorletia.module.ovosation.model.NetXinfaScreensBean;
import com.lorletia.module.ovosation.ui.adapter.LogAdapter;
import com.lorletia.module.ovosation.ui.iview.IOvosationView;
import com.lorletia.module.ovosation.ui.presenter.OvosationPresenter;
import com.lorletia.module.ovosation.view.OvoPlayContainView;
import com.lorletia.module.ovosation.view.VideoPlayerView;
import com.lorletia.mvpframe.base.BaseMvpFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 播放页面
 */
public class OvosationFragment extends BaseMvpFragment<IOvosationView, OvosationPresenter>
        implements IOvosationView {

    public static final String TAG = "OvosationFragment";
    public static final String KEY_OVOSATION_ORIENTATION = "KEY_OVOSATION_ORIENTATION";

    private List<VideoPlayerView> mPlayerViewList = new ArrayList<>();
    //默认主屏序号
    public static final int DEFAULT_SCREEN_ORDER = 1;
    /**
     * These are the screen dimensions adjusted for orientation in initialize, and they later size
     * the video container.
     */
    private int screenWidth;
    private int screenHeight;


    private final int COLUMN = 2;
    private final int ROW = 2;
    /**
     * Stays horizontal until initOvoStationData reads the argument.
     */
    private int orientation = Orientation.HORIZONTAL;

    @BindView(R.id.video_play_ll_contain)
    LinearLayout llVideoPlayContain;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.video_play_rv_log)
    RecyclerView rvLog;
    @BindView(R.id.iv_network_status)
    ImageView ivNetworkStatus;
    @BindView(R.id.tv_mac_info)
    TextView tvMacInfo;


    private List<String> logDataList;
    private LogAdapter logAdapter;


    /**
     *
     * @param orientation 展示方向 横竖屏
     * @return 电视/或者广告屏播放页面
     */
    public static OvosationFragment newInstance(int orientation) {
        // Passing the orientation through arguments lets Android restore it when the fragment is
        // re-created.
        OvosationFragment fragment = new OvosationFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_OVOSATION_ORIENTATION, orientation);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public OvosationPresenter createPresenter() {
        return new OvosationPresenter();
    }


    @Override
    protected int provideLayoutResourceID() {
        return R.layout.fragment_ovosation;
    }

    @Override
    protected void initialize() {
        // Must run first, because the size calculation and the play view below both depend on the
        // orientation.
        initOvoStationData();
        //初始化view
        int screenH = ScreenUtils.getScreenHeight();
        int screenW = ScreenUtils.getScreenWidth();
        // For a 1080x1920 screen, horizontal gives width 1920 and height 1080, and vertical gives
        // width 1080 and height 1920. Any other orientation value keeps the raw sizes.
        if (orientation == Orientation.HORIZONTAL) {
            screenWidth = screenW > screenH ? screenW : screenH;
            screenHeight = screenW < screenH ? screenW : screenH;
        } else if (orientation == Orientation.VERTICAL) {
            screenWidth = screenW < screenH ? screenW : screenH;
            screenHeight = screenW > screenH ? screenW : screenH;
        } else {
            screenHeight = screenH;
            screenWidth = screenW;
        }

        //设置Mac地址
        tvMacInfo.setText(getPresenter().getNewMac());

        //设置网络图标 默认网络断开
        ivNetworkStatus.setImageResource(R.drawable.network_red);

        initRecyclerView();

        // Created only after the sizes are computed, since it takes the adjusted height.
        // setOvosationScreensData uses it without a null check, so initialize must have run first.
        ovoPlayContainView = new OvoPlayContainView(_mActivity, orientation, screenHeight);
        //加入Container 进行播放
        llVideoPlayContain.addView(ovoPlayContainView);
    }

    /**
     * A null or empty list returns early and leaves the layout and play view untouched. A list of
     * 4 beans sets 4 video areas and starts playing them.
     */
    public void setOvosationScreensData(List<NetXinfaScreensBean> xinfaScreensBeanList) {
        int videoStreamCount;
        if (ListUtils.isEmpty(xinfaScreensBeanList)) {
            videoStreamCount = 0;
        } else {
            videoStreamCount = xinfaScreensBeanList.size();
        }

        if (videoStreamCount == 0)
            return;

        // Sizes the container to the dimensions from initialize and centres it, before the play
        // view recalculates its areas.
        restoreTvStyle(orientation);

        //以【屏幕数量】作为视频区域依据
        ovoPlayContainView.updateVideoCount(videoStreamCount);


        // Playback starts only after the area count has been updated from the list size.
        ovoPlayContainView.startPlayOvosation(xinfaScreensBeanList);
    }

    /**
     * 读取展示方向
     */
    private void initOvoStationData() {
        // getArguments is null if the fragment was built without newInstance, and this line would
        // then throw. A missing key falls back to horizontal.
        orientation = getArguments().getInt(KEY_OVOSATION_ORIENTATION, Orientation.HORIZONTAL);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void dealClickAction(View v) {

    }


    /**
     * Depends on screenWidth and screenHeight from initialize, so it must run after initialize.
     */
    private void restoreTvStyle(int orientation) {
        mPlayerViewList.clear();
        llVideoPlayContain.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenHeight));
        llRoot.setGravity(Gravity.CENTER);
    }

    /**
     * Shows log lines in a vertical list that is not reversed.
     */
    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false);
        rvLog.setLayoutManager(linearLayoutManager);
        logDataList = new ArrayList<>();
        // The adapter is built on logDataList, which starts empty.
        logAdapter = new LogAdapter(logDataList);
        rvLog.setAdapter(logAdapter);
    }


    /**
     * Null until initialize runs, and stopPlayOvosation and onDestroy skip it while it is null.
     */
    private OvoPlayContainView ovoPlayContainView;


    /**
     * 停止播放所有视频
     */
    public void stopPlayOvosation() {
        if (ovoPlayContainView != null) {
            ovoPlayContainView.stopPlay();
        }
    }


    @Override
    public void onDestroy() {
        // Releases playback before the superclass destroy runs.
        if (ovoPlayContainView != null)
            ovoPlayContainView.destroyPlay();
        super.onDestroy();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        KLog.d(TAG, "onSupportInvisible");
        // Hiding the fragment stops every stream. onSupportVisible only logs, so becoming visible
        // again does not restart playback.
        stopPlayOvosation();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        KLog.d(TAG, "onSupportVisible");
    }

}
