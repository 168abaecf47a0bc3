/*
 * Lays out and drives four VideoPlayerView screens, inflating a vertical or a landscape layout
 * chosen by the orientation passed to the three-argument constructor. updateVideoCount sizes the
 * screens from screenHeight and shows either one screen or all four. startPlayOvosation routes
 * each plan bean to the screen whose screenOrder matches, and stopPlay and destroyPlay pass the
 * call on to all four screens. The three-argument constructor is required: the attribute
 * constructor neither inflates nor binds, so the bound fields stay null and orientation and
 * screenHeight stay 0.
 */
package com.lorletia.module.ovosation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorletia.module.ovosation.R;
import com.lorletia.module.ovosation.R2;
import com.lorletia.module.ovosation.common.ConstantsOvosation.Orientation;
import com.lorletia.module.ovosation.common.ConstantsOvosation.ShowStyle;
import com.lorletia.module.ovosation.model.NetXinfaScreensBean;

import java.util.List;

/**
 * 因为可能存在横竖屏的问题,所以此类管理4个视频的竖屏显示,内含4个VideoPlayerView
 */

public class OvoPlayContainView extends LinearLayout {

    @BindView(R2.id.video_play_contain_top)
    LinearLayout llContainTop;
    @BindView(R2.id.video_play_contain_bottom)
    LinearLayout llContainBottom;
    @BindView(R2.id.video_play_1)
    VideoPlayerView videoPlayerView1;
    @BindView(R2.id.video_play_2)
    VideoPlayerView videoPlayerView2;
    @BindView(R2.id.video_play_3)
    VideoPlayerView videoPlayerView3;
    @BindView(R2.id.video_play_4)
    VideoPlayerView videoPlayerView4;
    /**
     * Orientation.VERTICAL selects the vertical layout and enables per-screen sizing in
     * updateVideoCount; any other value selects the landscape layout.
     */
    private int orientation;
    /**
     * Height in pixels from which every screen size in updateVideoCount is derived.
     */
    private int screenHeight;

    public OvoPlayContainView(Context context, int orientation, int screenHeight) {
        super(context);
        this.orientation = orientation;
        this.screenHeight = screenHeight;
        initView(context, orientation);
    }

    public OvoPlayContainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initView(Context context, int orientation) {
        View view;
        if (orientation == Orientation.VERTICAL) {
            view = View.inflate(context, R.layout.fragment_ovosation_ver, this);
        } else {
            view = View.inflate(context, R.layout.fragment_ovosation_land, this);
        }
        // View.inflate with this as root returns this view, so binding here fills this class's
        // @BindView fields.
        ButterKnife.bind(view);

        // These numbers match the NetXinfaScreensBean.screenOrder values that startPlayOvosation
        // dispatches on.
        videoPlayerView1.screenOrder = 1;
        videoPlayerView2.screenOrder = 2;
        videoPlayerView3.screenOrder = 3;
        videoPlayerView4.screenOrder = 4;
    }

    /**
     * 通过videoCount 更新 4个videoPlayerView的布局大小
     *
     * @param videoCount
     */
    public void updateVideoCount(int videoCount) {
        // Each small screen is a quarter of screenHeight tall with a 16:9 width, and the integer
        // division truncates before the multiply. For example, 1080 gives 270/9*16 = 480 x 270,
        // but 1000 gives 250/9 = 27, then *16 = 432 rather than 444.
        int videoContainWidth = screenHeight / 4 / 9 * 16;
        int videoContainHeight = screenHeight / 4;
        if (orientation == Orientation.VERTICAL) {
            LinearLayout.LayoutParams layoutParams;
            layoutParams = new LinearLayout.LayoutParams(videoContainWidth, videoContainHeight);
            layoutParams.gravity = Gravity.CENTER;
            videoPlayerView1.setLayoutParams(layoutParams);
            videoPlayerView2.setLayoutParams(layoutParams);
            videoPlayerView3.setLayoutParams(layoutParams);
            videoPlayerView4.setLayoutParams(layoutParams);


            LinearLayout.LayoutParams layoutParamsTop;
            if (videoCount == ShowStyle.VALUE_1_SCREEN) {
                // One screen fills the full height at 16:9, so 1080 gives 1920 x 1080; otherwise
                // the top row takes half the height, so 540/9*16 gives 960 x 540.
                layoutParamsTop = new LinearLayout.LayoutParams(screenHeight / 9 * 16, screenHeight);
            } else {
                layoutParamsTop = new LinearLayout.LayoutParams(screenHeight / 2 / 9 * 16, screenHeight / 2);
            }
            layoutParamsTop.gravity = Gravity.CENTER;
            llContainTop.setLayoutParams(layoutParamsTop);
        }

        // This runs for both orientations; any videoCount other than the two ShowStyle values
        // leaves visibility unchanged.
        if (videoCount == ShowStyle.VALUE_1_SCREEN) {
            // 1 屏新法计划
            llContainBottom.setVisibility(View.GONE);
            videoPlayerView2.setVisibility(View.GONE);
            videoPlayerView3.setVisibility(View.GONE);
            videoPlayerView4.setVisibility(View.GONE);

        } else if (videoCount == ShowStyle.VALUE_4_SCREEN) {
            // 4屏新法计划
            llContainBottom.setVisibility(View.VISIBLE);
            videoPlayerView2.setVisibility(View.VISIBLE);
            videoPlayerView3.setVisibility(View.VISIBLE);
            videoPlayerView4.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 初始化或者更新计划
     */
    public void startPlayOvosation(List<NetXinfaScreensBean> xinfaScreensBeanList) {

        // Beans whose screenOrder is not 1 to 4 are ignored, and a later bean with the same order
        // replaces an earlier one. Each assignment restarts that screen through initPlay, while
        // screens with no bean in the list keep their previous plan.
        for (NetXinfaScreensBean xinfaScreensBean : xinfaScreensBeanList) {
            switch (xinfaScreensBean.screenOrder) {
                case 1:
                    videoPlayerView1.setVideoXinScreenBean(xinfaScreensBean);
                    break;
                case 2:
                    videoPlayerView2.setVideoXinScreenBean(xinfaScreensBean);
                    break;
                case 3:
                    videoPlayerView3.setVideoXinScreenBean(xinfaScreensBean);
                    break;
                case 4:
                    videoPlayerView4.setVideoXinScreenBean(xinfaScreensBean);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Each screen stops and releases its player and cancels any pending reconnect;
     * VideoPlayerView.destroyPlay runs the same steps, so destroyPlay below has the same effect.
     */
    public void stopPlay() {
        videoPlayerView1.stopPlay();
        videoPlayerView2.stopPlay();
        videoPlayerView3.stopPlay();
        videoPlayerView4.stopPlay();
    }

    public void destroyPlay() {
        videoPlayerView1.destroyPlay();
        videoPlayerView2.destroyPlay();
        videoPlayerView3.destroyPlay();
        videoPlayerView4.destroyPlay();
    }
}
