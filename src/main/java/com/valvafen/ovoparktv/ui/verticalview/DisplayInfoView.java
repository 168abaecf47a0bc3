/*
 * Lays out up to four ad players (DisplayScreenView) on one screen, either as a single full-screen
 * pane or as split panes sized for a landscape or portrait device, and falls back to a timed
 * start-page slideshow when there is no plan. The orientation comes from the stored device config
 * and fixes both the layout resource and the width/height used for every pane size. Callers pass
 * the plan with setmCurrentPlanModel and then call setmCurrentMainPlayRes with one resource list
 * per pane. That method reads the plan, rebuilds the panes only when the split type changes, and
 * restarts playback when the layout or mission id changes. planDefault drops the plan, clears all
 * four lists, resets the players and switches to the slideshow. Mission-name changes reported by
 * the players are sent out together through EventBus.
 */
package com.valvafen.ovoparktv.ui.verticalview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.caoustc.okhttplib.utils.ListUtils;
import com.socks.library.KLog;
import com.valvafen.ovoparktv.ADApplicationOptions;
import com.valvafen.ovoparktv.R;
import com.valvafen.ovoparktv.common.DebugModeUtil;
import com.valvafen.ovoparktv.event.OvosationVisiableEvent;
import com.valvafen.ovoparktv.event.TaskUploadEmptyEvent;
import com.valvafen.ovoparktv.model.NetBlankAreasBean;
import com.valvafen.ovoparktv.model.PicUrlHorizontalBean;
import com.valvafen.ovoparktv.model.PicUrlVerticalBean;
import com.valvafen.ovoparktv.model.StartPageBean;
import com.valvafen.ovoparktv.ui.DoubleImageView;
import com.valvafen.ovoparktv.util.DateUtil;
import com.valvafen.ovoparktv.util.ScreenUtils;
import com.valvafen.ovoparktv.util.SharedPreferencesUtils;
import com.valvafen.ovoparktv.util.UIAdapterUtils;
import com.valvafen.ovoparktv.util.ViewCalculateUtil;
import com.valvafen.tvfacedetect.dblib.database.model.AdResource;
import com.valvafen.tvfacedetect.dblib.database.model.Mession;
import com.lorletia.core.utilscode.util.StringUtils;
import com.lorletia.core.utilscode.util.ToastUtils;
import com.lorletia.mvpframe.base.view.BaseCustomView;
import com.lorletia.mvpframe.model.DeviceConfig;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DisplayInfoView extends BaseCustomView {
    /**
     * Tag for the Log and KLog output of this view.
     */
    private final String TAG = this.getClass().getSimpleName();

    /**
     * Index of the start-page picture queued after the current one. playLeftDefaultPic recomputes
     * it with wrap-around, and planDefault resets it to 0.
     */
    public int nextIndex = 0;
    //上次屏幕播放模式，0为单屏，1为等分
    private int lastScreenSwitch = -1;
    /**
     * Starts at -1 so the first setmCurrentMainPlayRes call counts as a layout change:
     * screenSwitch and screenNum both default to 0, which differs from -1.
     */
    private int lastScreenNum = -1;
    // 上次播放的方案ID
    private long lastMissionId = -1;
    /**
     * Id of the plan being applied, compared with lastMissionId to decide on a restart. It keeps
     * its previous value when the plan is null, because the NullPointerException is caught.
     */
    private long missionId = -1;

    @BindView(R.id.main_fl_root)
    public FrameLayout flRoot;
    @BindView(R.id.fl_first_split_screen)
    FrameLayout flFirstSplitScreen; // 第一个分屏，分三屏时为左屏
    @BindView(R.id.fl_second_split_screen)
    FrameLayout flSecondSplitScreen; // 第二个分屏，分三屏时为中屏
    @BindView(R.id.fl_third_split_screen)
    FrameLayout flThirdSplitScreen; // 第三个分屏，分三屏时为右屏
    @Nullable
    @BindView(R.id.fl_fourth_split_screen)
    FrameLayout flFourthSplitScreen; // 第四个分屏，分4屏5屏时使用

    @Nullable
    @BindView(R.id.fl_five_split_screen)
    FrameLayout flFiveSplitScreen; // 第五个分屏，分5屏时使用

    @Nullable
    @BindView(R.id.ll_second_parent)
    LinearLayout llSecondParent; // 包含flSecondSplitScreen和flFourthSplitScreen
    @BindView(R.id.ll_reserved_area)
    LinearLayout llReservedArea; // 预留区
    /**
     * Holds the split-pane frames. It is shown while ads play and hidden while flDefaultImg shows
     * the start page; the two are swapped in setmCurrentMainPlayRes and clearPlayRes.
     */
    @BindView(R.id.ll_split_parent)
    LinearLayout llSplitParent;
    @BindView(R.id.fl_default_img)
    FrameLayout flDefaultImg; // 开机页包含的几个图片显示位置

    @Nullable
    @BindView(R.id.tv_ad_show)
    TextView tvBlankAreas; // 预留区的文字广告

    @BindView(R.id.rl_view_tips)
    RelativeLayout rlViewTips;
    @BindView(R.id.tv_net_tips)
    TextView tvViewTips;
    @BindView(R.id.iv_default)
    ImageView ivDefault;
    /**
     * Activity used for the window flag, for creating the child views and for resources.
     */
    private final Activity mCtx;
    private DisplayScreenView displayLeftScreenView; // 第一屏
    private DisplayScreenView displayRightScreenView; //第二屏
    private DisplayScreenView displayThirdScreenView;//第三屏
    private DisplayScreenView displayFourthScreenView; //第四屏

    /**
     * Set by setmCurrentPlanModel, read by setmCurrentMainPlayRes for layout, mission id and
     * reserved-area text, and set to null by planDefault.
     */
    private Mession mCurrentPlanModel;
    /**
     * Runs the slideshow timer and is also handed to DoubleImageView when images are set.
     */
    private final Handler mHandler = new Handler();
    /**
     * Kept copies of the pane lists, so that forceRestartPlayAD and syncRestartPlayAD can skip
     * empty panes. Their contents are replaced on every setmCurrentMainPlayRes call and emptied by
     * clearPlayRes.
     */
    private final List<AdResource> mCurrentMainPlayRes = new ArrayList<>();//单屏是存放的主屏的，分隔屏存放的是左屏
    private final List<AdResource> mCurrentRightPlayRes = new ArrayList<>(); //分隔屏存放的是右屏
    private final List<AdResource> mCurrentThirdPlayRes = new ArrayList<>(); //分隔屏存放的是第三屏
    private final List<AdResource> mCurrentFourthPlayRes = new ArrayList<>(); //分隔屏时的第四屏，或者分5屏时的第五屏

    //开机页横图、竖图文件列表
    private final List<PicUrlHorizontalBean> horizontal_startpage_list = new ArrayList<>();
    /**
     * Filled by setDefaultPicList, or from the stored START_PAGE_BEAN when still empty at
     * showStartPage.
     */
    private final List<PicUrlVerticalBean> vertical_startpage_list = new ArrayList<>();

    private int currentPicIndex = 0;
    private DoubleImageView doubleImageView;
    /**
     * Makes the first setDefaultPicList call store the lists without restarting a visible
     * slideshow; later calls restart it.
     */
    private boolean isFirstStart = true; // 是否第一次播放开机页

    /**
     * Null unless debug mode is on. Callbacks and setDebugViewData read the field at call time, so
     * they see a view created later.
     */
    private DebugView debugView;

    /**
     * Moves to the next picture and calls playLeftDefaultPic, which posts this runnable again.
     * This loops every IMAGE_PLAY_TIME until the handler callbacks are removed or a picture list
     * is empty.
     */
    private final Runnable playPicRunnable = new Runnable() {
        @Override
        public void run() {
            currentPicIndex++;
            playLeftDefaultPic();
        }
    };

    /**
     * mCtx is assigned before initialize() because initialize uses it for the window, the screen
     * views and DoubleImageView.
     */
    public DisplayInfoView(Activity context) {
        super(context);
        mCtx = context;
        initialize();
    }

    /**
     * Full display size, already oriented by isVertical in initialize. Every pane size is derived
     * from these two values.
     */
    private int width;
    private int height;

    /**
     * Reads DEVICE_CONFIG_JSON: a horizontal_vertical_screen value of 2 selects the portrait
     * layout, and any other value, or a blank or unparsed config, leaves isVertical unchanged.
     * Integer.valueOf(2).equals(...) yields false rather than throwing when the config value is
     * null.
     */
    @Override
    protected int provideLayoutResourceID() {
        String deviceConfigJson = (String) SharedPreferencesUtils.getInstance("face_params")
                .getParam(ADApplicationOptions.getContext(), "DEVICE_CONFIG_JSON", "");
        if (!StringUtils.isBlank(deviceConfigJson)) {
            DeviceConfig deviceConfig = DeviceConfig.stringToBean(deviceConfigJson);
            if (deviceConfig != null) {
                isVertical = Integer.valueOf(2).equals(deviceConfig.getHorizontal_vertical_screen());
            }
        }
        return isVertical ? R.layout.activity_main_vertical_mi : R.layout.activity_main_mi;
    }

    @Override
    protected void dealClickAction(View v) {
    }

    /**
     * Has no initializer and is assigned only in provideLayoutResourceID, so initialize orients
     * width/height correctly only if that method has already run.
     */
    private boolean isVertical;

    @Override
    protected void initialize() {
        UIAdapterUtils.getInstance(mCtx);
        mCtx.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //保持屏幕常亮
        // The reported size is re-oriented, not trusted. Example: 1920x1080 gives width 1080 and
        // height 1920 on a vertical device, and width 1920 and height 1080 otherwise.
        int[] screenWidthAndHeight = ScreenUtils.getScreenWidthAndHeight(mActivity);
        int horizontalScreenWidth = screenWidthAndHeight[0];
        int horizontalScreenHeight = screenWidthAndHeight[1];
        if (isVertical) {
            // 竖屏设备，竖立放置时，做一个竖屏显示的设定
            width = Math.min(horizontalScreenWidth, horizontalScreenHeight);
            height = Math.max(horizontalScreenWidth, horizontalScreenHeight);

        } else {
            // 横屏设备
            width = Math.max(horizontalScreenWidth, horizontalScreenHeight);
            height = Math.min(horizontalScreenWidth, horizontalScreenHeight);
        }

        // The four players must exist before any setmCurrentMainPlayRes or lifecycle call, since
        // those use them without null checks. doubleImageView must exist before showStartPage.
        initDisplayScreenView();
        controlDebugViewShow();

        doubleImageView = new DoubleImageView(mCtx);

    }

    /**
     * Creates the four players, tagged by location. Each callback reports its ad id to the debug
     * view with its pane number 1–4. Any pane's name change calls updateCurrentMission, which
     * republishes all four names together.
     */
    private void initDisplayScreenView() {
        // 创建第一个视屏显示view
        displayLeftScreenView = new DisplayScreenView(mCtx, "SCREEN_LOCATION_LEFT");
        displayLeftScreenView.setAdChangeCallback(new DisplayScreenView.AdChangeCallback() {
            @Override
            public void adChanged(int adId) {
                DebugModeUtil.getInstance(mContext).showCurrentDisPlayAdInDebugView(adId, 1, DateUtil.getCurHMSByString(), debugView);
            }

            @Override
            public void adCurrentNameChange() {
                updateCurrentMission();
            }
        });
        // 第二视屏显示view
        displayRightScreenView = new DisplayScreenView(mCtx, "SCREEN_LOCATION_RIGHT");
        displayRightScreenView.setAdChangeCallback(new DisplayScreenView.AdChangeCallback() {
            @Override
            public void adChanged(int adId) {
                DebugModeUtil.getInstance(mContext).showCurrentDisPlayAdInDebugView(adId, 2, DateUtil.getCurHMSByString(), debugView);
            }

            @Override
            public void adCurrentNameChange() {
                updateCurrentMission();
            }
        });
        // 第三视屏显示view
        displayThirdScreenView = new DisplayScreenView(mCtx, "SCREEN_LOCATION_THIRD");
        displayThirdScreenView.setAdChangeCallback(new DisplayScreenView.AdChangeCallback() {
            @Override
            public void adChanged(int adId) {
                DebugModeUtil.getInstance(mContext).showCurrentDisPlayAdInDebugView(adId, 3, DateUtil.getCurHMSByString(), debugView);
            }

            @Override
            public void adCurrentNameChange() {
                updateCurrentMission();
            }
        });
        // 第四视屏显示view
        displayFourthScreenView = new DisplayScreenView(mCtx, "SCREEN_LOCATION_FOURTH");
        displayFourthScreenView.setAdChangeCallback(new DisplayScreenView.AdChangeCallback() {
            @Override
            public void adChanged(int adId) {
                DebugModeUtil.getInstance(mContext).showCurrentDisPlayAdInDebugView(adId, 4, DateUtil.getCurHMSByString(), debugView);
            }

            @Override
            public void adCurrentNameChange() {
                updateCurrentMission();
            }
        });

    }

    /**
     * setSplitScreen acts on values 1, 2 and 5 (5 gives four panes in a 2x2 grid on landscape).
     * Any other value hides the split frames.
     */
    private int screenNum = 0; // 屏幕展示类型：0 单屏，1 左右二分屏， 2 左中右三分屏
    /**
     * A value of 1 selects a split layout through setSplitScreen; any other value gives one
     * full-screen pane.
     */
    private int screenSwitch;


    /**
     * 设置当前播放广告数据
     */
    public void setmCurrentMainPlayRes(List<AdResource> mainAdResourceList, List<AdResource> rightAdResourceList, List<AdResource> thirdAdResourceList, List<AdResource> fourthAdResourceList, boolean forceSet) {
        // All four lists must be non-null, since each one is read with addAll and size. Clearing
        // first makes the stored lists match the arguments exactly.
        mCurrentMainPlayRes.clear();
        mCurrentRightPlayRes.clear();
        mCurrentThirdPlayRes.clear();
        mCurrentFourthPlayRes.clear();
        mCurrentMainPlayRes.addAll(mainAdResourceList);
        mCurrentRightPlayRes.addAll(rightAdResourceList);
        mCurrentThirdPlayRes.addAll(thirdAdResourceList);
        mCurrentFourthPlayRes.addAll(fourthAdResourceList);

        // 方案中的某个屏为空时，暂停该屏的播放器
        if (mainAdResourceList.size() == 0) {

            displayLeftScreenView.pausePlayVideo();
        }
        if (rightAdResourceList.size() == 0)
            displayRightScreenView.pausePlayVideo();
        if (thirdAdResourceList.size() == 0) {
            displayThirdScreenView.pausePlayVideo();
        }
        if (fourthAdResourceList.size() == 0) {
            displayFourthScreenView.pausePlayVideo();
        }


        try {
            // Only the first NetBlankAreasBean of the plan's blankAreas JSON is used. A bgColor of
            // 0 gives white and any other value gives black. The text size follows the pane count:
            // three when the third list has items, otherwise two. A null plan, an empty array or a
            // bad color string all end in the catch, which blanks the text.
            if (isVertical) {//设置预留区的数据
                List<NetBlankAreasBean> netBlankAreasBeans = JSON.parseArray(mCurrentPlanModel.getBlankAreas(), NetBlankAreasBean.class);
                NetBlankAreasBean blankAreasBean = netBlankAreasBeans.get(0);
                tvBlankAreas.setText(blankAreasBean.getTextContent());
                tvBlankAreas.setTextColor(Color.parseColor(blankAreasBean.getTextColor()));
                if (blankAreasBean.getBgColor() == 0) {
                    tvBlankAreas.setBackgroundColor(mCtx.getResources().getColor(R.color.white));
                } else {
                    tvBlankAreas.setBackgroundColor(mCtx.getResources().getColor(R.color.black));
                }
                int textFont = blankAreasBean.getTextFont();
                if (ListUtils.isEmpty(thirdAdResourceList))
                    setBlankAreas(2, textFont);
                else setBlankAreas(3, textFont);
            }
        } catch (Exception e) {
            tvBlankAreas.setText("");
        }



        // With a null plan the NullPointerException is caught and the previous values remain, so
        // no layout change is detected.
        try {
            screenSwitch = mCurrentPlanModel.getScreenSwitch();
            screenNum = mCurrentPlanModel.getScreenNum();
            missionId = mCurrentPlanModel.getId();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // Panes are rebuilt only when the split type or pane count differs from the last applied
        // one. A new plan with the same layout keeps the existing views and only gets new
        // resources.
        if (lastScreenSwitch != screenSwitch || lastScreenNum != screenNum) {

// 类型和上次不一致
            if (screenSwitch != 1) {
// 此次无需分屏
                displayLeftScreenView.isOneScreen = true;
                // A view that is still attached to a parent cannot be added elsewhere, so its old
                // frame is emptied first. The pane then takes the full width x height.
                removeChildView(displayLeftScreenView);
                flFirstSplitScreen.setLayoutParams(new LinearLayout.LayoutParams(width, height));
                flFirstSplitScreen.addView(displayLeftScreenView.getRoot());
                flFirstSplitScreen.setVisibility(View.VISIBLE);
                flSecondSplitScreen.setVisibility(View.GONE);
                flThirdSplitScreen.setVisibility(View.GONE);
                if (!isVertical) {
                    llSecondParent.setVisibility(View.GONE);
                } else {
                    // On portrait the player root is also forced to full size, because a previous
                    // split layout left it at a 16:9 height.
                    ViewGroup.LayoutParams localParams = displayLeftScreenView.getRoot().getLayoutParams();
                    if (localParams.height != height) {
                        localParams.width = width;
                        localParams.height = height;
                    }
                    displayLeftScreenView.getRoot().setLayoutParams(localParams);
                }

            } else {
// 此次需要分屏
                displayLeftScreenView.isOneScreen = false;
                setSplitScreen();

            }
        }
        // Refreshed on every call because the chosen image depends on isVertical and the current
        // screenNum.
        setLocalDefaultImg();
        // Portrait has no four-pane layout: setSplitScreen has only shown a toast, and here the
        // whole plan is dropped in favor of the start page.
        if (isVertical && screenNum == 5) {
            planDefault("setmCurrentMainPlayRes竖屏四画面");
        } else {
            // When forceSet is false, every pane is reset with resetDIvStatus(0) even if its list
            // has items; the lists are still stored for later restarts. Only a non-empty main list
            // brings the split container back in front of the start page.
            if (!ListUtils.isEmpty(mainAdResourceList) && forceSet) {
                if (!llSplitParent.isShown()) {
                    llSplitParent.setVisibility(View.VISIBLE);
                    flDefaultImg.setVisibility(View.GONE);
                }
                displayLeftScreenView.setmCurrentPlayRes(mainAdResourceList);
            } else {
                displayLeftScreenView.resetDIvStatus(0);
            }

            if (!ListUtils.isEmpty(rightAdResourceList) && forceSet)
                displayRightScreenView.setmCurrentPlayRes(rightAdResourceList);
            else displayRightScreenView.resetDIvStatus(0);
            if (!ListUtils.isEmpty(thirdAdResourceList) && forceSet)
                displayThirdScreenView.setmCurrentPlayRes(thirdAdResourceList);
            else displayThirdScreenView.resetDIvStatus(0);
            if (!ListUtils.isEmpty(fourthAdResourceList) && forceSet)
                displayFourthScreenView.setmCurrentPlayRes(fourthAdResourceList);
            else displayFourthScreenView.resetDIvStatus(0);
        }

        // A main list made of exactly one resource with media type 5 forces a restart on every
        // call, even when nothing else changed.
        boolean onlyOneVideo = false;
        if (mainAdResourceList.size() == 1 && mainAdResourceList.get(0).getMediaType() == 5) {
            onlyOneVideo = true;
        }
        // 方案有变化或只有一个视频时重新播放
        if (lastScreenSwitch != screenSwitch || lastScreenNum != screenNum || lastMissionId != missionId || onlyOneVideo) {
            lastScreenSwitch = screenSwitch;
            lastScreenNum = screenNum;
            lastMissionId = missionId;
            Log.d(TAG, "setmCurrentMainPlayRes: forceRestartPlayAD");
            forceRestartPlayAD(0);
        }

        setDebugViewData();
    }


    /**
     * Passes debugView even when it is null, and sends all four current lists in pane order.
     */
    private void setDebugViewData() {
        DebugModeUtil.getInstance(mContext).dealAdResInDebugView(debugView, mCurrentMainPlayRes, mCurrentRightPlayRes, mCurrentThirdPlayRes, mCurrentFourthPlayRes);
    }

    /**
     * Here screenNum is the pane count (2 or 3) passed in, not the field. textFont values 0–2
     * choose sizes, and any other value leaves the size as it was. Three panes use the smaller
     * sizes 30, 50 and 80.
     */
    private void setBlankAreas(int screenNum, int textFont) {
        if (screenNum == 2) {
            if (textFont == 0) {
                ViewCalculateUtil.setTextSize(tvBlankAreas, 50);
                ViewCalculateUtil.setTextSize(tvBlankAreas, 75);
            } else if (textFont == 1) {
                ViewCalculateUtil.setTextSize(tvBlankAreas, 80);
                ViewCalculateUtil.setTextSize(tvBlankAreas, 120);
            } else if (textFont == 2) {
                ViewCalculateUtil.setTextSize(tvBlankAreas, 180);
                ViewCalculateUtil.setTextSize(tvBlankAreas, 180);
            }
        } else if (screenNum == 3) {
            if (textFont == 0) {
                ViewCalculateUtil.setTextSize(tvBlankAreas, 30);
            } else if (textFont == 1) {
                ViewCalculateUtil.setTextSize(tvBlankAreas, 50);
            } else if (textFont == 2) {
                ViewCalculateUtil.setTextSize(tvBlankAreas, 80);
            }
        }
    }

/**
 * 设置当前方案模型
 */
    public void setmCurrentPlanModel(Mession planModel) {
        // Must come before setmCurrentMainPlayRes, which reads this plan for layout, mission id
        // and reserved-area text.
        mCurrentPlanModel = planModel;

    }

    /**
     * Sizes the frames first, then moves the players into them. On portrait each frame is full
     * width with a 16:9 height: width 1080 gives 1080*9/16 = 607 in integer math. On landscape,
     * case 1 halves the width, case 2 splits it into thirds, and case 5 gives quarter-size cells.
     */
    @TargetApi(21)
    private void setSplitScreen() {

        if (isVertical) {
            flFirstSplitScreen.setLayoutParams(new LinearLayout.LayoutParams(width, width * 9 / 16));
            flSecondSplitScreen.setLayoutParams(new LinearLayout.LayoutParams(width, width * 9 / 16));
            flThirdSplitScreen.setLayoutParams(new LinearLayout.LayoutParams(width, width * 9 / 16));
        } else {
            switch (screenNum) {
                case 1:
                    flFirstSplitScreen.setLayoutParams(new LinearLayout.LayoutParams(width / 2, height));
                    flSecondSplitScreen.setLayoutParams(new LinearLayout.LayoutParams(width / 2, height));
                    break;
                case 2:
                    flFirstSplitScreen.setLayoutParams(new LinearLayout.LayoutParams(width / 3, height));
                    flSecondSplitScreen.setLayoutParams(new LinearLayout.LayoutParams(width / 3, height));
                    flThirdSplitScreen.setLayoutParams(new LinearLayout.LayoutParams(width / 3, height));
                    break;
                case 5:
                    flFirstSplitScreen.setLayoutParams(new LinearLayout.LayoutParams(width / 2, height / 2));
                    flSecondSplitScreen.setLayoutParams(new LinearLayout.LayoutParams(width / 2, height / 2));
                    break;
            }
        }
        // Each case empties the players' old parents before adding them, since a view keeps only
        // one parent.
        switch (screenNum) {
            case 1:
                removeChildView(displayLeftScreenView);
                removeChildView(displayRightScreenView);
                flFirstSplitScreen.setVisibility(View.VISIBLE);
                flSecondSplitScreen.setVisibility(View.VISIBLE);
                flThirdSplitScreen.setVisibility(View.GONE);
                flFirstSplitScreen.addView(displayLeftScreenView.getRoot());
                flSecondSplitScreen.addView(displayRightScreenView.getRoot());
                if (!isVertical) {
                    llSecondParent.setVisibility(View.GONE);
                } else {
                    ViewGroup.LayoutParams localPicParams = displayLeftScreenView.getRoot().getLayoutParams();
                    if (localPicParams.height != width * 9 / 16) {
                        localPicParams.width = width;
                        localPicParams.height = width * 9 / 16;
                    }
                }
                break;
            case 2:
                removeChildView(displayLeftScreenView);
                removeChildView(displayRightScreenView);
                removeChildView(displayThirdScreenView);
                flFirstSplitScreen.setVisibility(View.VISIBLE);
                flSecondSplitScreen.setVisibility(View.VISIBLE);
                flThirdSplitScreen.setVisibility(View.VISIBLE);

                flFirstSplitScreen.addView(displayLeftScreenView.getRoot());
                flSecondSplitScreen.addView(displayRightScreenView.getRoot());
                flThirdSplitScreen.addView(displayThirdScreenView.getRoot());
                if (!isVertical) {
                    llSecondParent.setVisibility(View.GONE);
                } else {
                    ViewGroup.LayoutParams localPicParams = displayLeftScreenView.getRoot().getLayoutParams();
                    if (localPicParams.height != width * 9 / 16) {
                        localPicParams.width = width;
                        localPicParams.height = width * 9 / 16;
                    }
                }
                break;
            // On landscape the four players fill the first, second, fourth and fifth frames, with
            // the third frame hidden. On portrait only a toast is shown and the frames stay as
            // they were.
            case 5:
                if (!isVertical) {
                    removeChildView(displayLeftScreenView);
                    removeChildView(displayRightScreenView);
                    removeChildView(displayThirdScreenView);
                    removeChildView(displayFourthScreenView);
                    flFirstSplitScreen.setVisibility(View.VISIBLE);
                    flSecondSplitScreen.setVisibility(View.VISIBLE);
                    flThirdSplitScreen.setVisibility(View.GONE);
                    llSecondParent.setVisibility(View.VISIBLE);

                    flFirstSplitScreen.addView(displayLeftScreenView.getRoot());
                    flSecondSplitScreen.addView(displayRightScreenView.getRoot());
                    flFourthSplitScreen.addView(displayThirdScreenView.getRoot());
                    flFiveSplitScreen.addView(displayFourthScreenView.getRoot());
                } else {
                    ToastUtils.showShort(R.string.vertical_no_4_screen);
                }

                break;
            default:
                flFirstSplitScreen.setVisibility(View.GONE);
                flSecondSplitScreen.setVisibility(View.GONE);
                flThirdSplitScreen.setVisibility(View.GONE);
                llSecondParent.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Removes every child of the player's current parent frame, not only this player, which leaves
     * the frame empty for reuse. It does nothing when the player is detached.
     */
    private void removeChildView(DisplayScreenView view) {
        ViewGroup rootChildParent = (ViewGroup) view.getRoot().getParent();
        if (rootChildParent != null) rootChildParent.removeAllViews();
    }

    /**
     * The portrait image is used only for a vertical single pane; split panes on a portrait device
     * are 16:9 and get the landscape image.
     */
    private void setLocalDefaultImg() {
        if (isVertical && screenNum == 0) {
            setScreenDefaultImg(R.mipmap.img_default_port_xiaofei);
        } else {
            setScreenDefaultImg(R.mipmap.img_default_land_xiaofei);
        }
    }


    private void setScreenDefaultImg(int resourceID) {
        displayLeftScreenView.setDefaultImage(resourceID);
        displayRightScreenView.setDefaultImage(resourceID);
        displayThirdScreenView.setDefaultImage(resourceID);
        displayFourthScreenView.setDefaultImage(resourceID);
    }


    /**
     * Forwards the lifecycle to all four players, whether or not they are shown.
     */
    @Override
    public void onResume() {
        displayLeftScreenView.onResume();
        displayRightScreenView.onResume();
        displayThirdScreenView.onResume();
        displayFourthScreenView.onResume();
    }

    @Override
    public void onPause() {
        displayLeftScreenView.onPause();
        displayRightScreenView.onPause();
        displayThirdScreenView.onPause();
        displayFourthScreenView.onPause();
    }

    /**
     * Also cancels the pending slideshow step, so the runnable does not fire after destruction.
     */
    @Override
    public void onDestroy() {
        displayLeftScreenView.onDestroy();
        displayRightScreenView.onDestroy();
        displayThirdScreenView.onDestroy();
        displayFourthScreenView.onDestroy();
        mHandler.removeCallbacks(playPicRunnable);
    }

    /**
     * 控制调试信息View是否显示
     */
    public void controlDebugViewShow() {
        // When debug mode is on, a new DebugView fills the reserved area and gets the current
        // lists at once. Otherwise any existing debug view is destroyed and the reserved area
        // emptied.
        if (DebugModeUtil.getInstance(mContext).isShowDebugView()) {
            debugView = new DebugView(mCtx);
            llReservedArea.addView(debugView.getRoot(), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            setDebugViewData();
        } else {
            if (debugView != null) {
                debugView.onDestroy();
                debugView = null;
            }
            llReservedArea.removeAllViews();
        }

    }


    /**
     * 播放默认界面,同时清空正在播放的内容
     */
    public void planDefault(String errorMsg) {
        // Clears the plan and all played content, shows the start page, and posts an
        // OvosationVisiableEvent built with null, false and -1.
        KLog.i(TAG, "planDefault:" + errorMsg);
        nextIndex = 0;
        mCurrentPlanModel = null;
        clearPlayRes();
        EventBus.getDefault().post(new OvosationVisiableEvent(null, false, -1));
    }


    /**
     * Cancels any pending step before restarting from picture 0, so two slideshow loops never run
     * at once. The stored bean fills only lists that are still empty, so lists given to
     * setDefaultPicList take precedence.
     */
    private void showStartPage() {
        currentPicIndex = 0;
        mHandler.removeCallbacks(playPicRunnable);
        flDefaultImg.removeAllViews();
        flDefaultImg.addView(doubleImageView.getRoot(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        String startPage = String.valueOf(SharedPreferencesUtils.getInstance("face_params").getParam(mCtx, "START_PAGE_BEAN", ""));
        StartPageBean startPageBean = StringUtils.isEmpty(startPage) ? null : JSONObject.parseObject(startPage, StartPageBean.class);

        if (startPageBean != null) {
            if (vertical_startpage_list.size() == 0 && startPageBean.getVertical_startpage_list()!=null && startPageBean.getVertical_startpage_list().size() > 0) {
                vertical_startpage_list.addAll(startPageBean.getVertical_startpage_list());
            }
            if (horizontal_startpage_list.size() == 0 && startPageBean.getHorizontal_startpage_list()!=null && startPageBean.getHorizontal_startpage_list().size() > 0) {
                horizontal_startpage_list.addAll(startPageBean.getHorizontal_startpage_list());
            }
        }

        playLeftDefaultPic();
    }

    /**
     * Wraps both indexes. Example: with 3 pictures and currentPicIndex 2, nextIndex becomes 0.
     * After the runnable raises the index to 3, it is reset to 0. An empty list shows the built-in
     * image and returns without posting, which ends the loop.
     */
    private void playLeftDefaultPic() {
        if (isVertical) {
            if (vertical_startpage_list.size() == 0) {
                doubleImageView.setDefaultImage(R.mipmap.img_default_port_xiaofei, 1);
                return;
            }
            if (currentPicIndex >= vertical_startpage_list.size()) currentPicIndex = 0;
            nextIndex = currentPicIndex + 1;
            if (nextIndex >= vertical_startpage_list.size()) nextIndex = 0;
            doubleImageView.setImageUrl(vertical_startpage_list.get(currentPicIndex).getVertical_startpage(), vertical_startpage_list.get(nextIndex).getVertical_startpage(), true, mHandler);
        } else {

            if (horizontal_startpage_list.size() == 0) {
                doubleImageView.setDefaultImage(R.mipmap.img_default_land_xiaofei, 1);
                return;
            }
            if (currentPicIndex >= horizontal_startpage_list.size()) currentPicIndex = 0;
            nextIndex = currentPicIndex + 1;
            if (nextIndex >= horizontal_startpage_list.size()) nextIndex = 0;
            doubleImageView.setImageUrl(horizontal_startpage_list.get(currentPicIndex).getHorizontal_startpage(), horizontal_startpage_list.get(nextIndex).getHorizontal_startpage(), true, mHandler);
        }

        // Exactly one step is posted per call that shows pictures, keeping a single running timer.
        mHandler.postDelayed(playPicRunnable, IMAGE_PLAY_TIME);
    }

    private static final long IMAGE_PLAY_TIME = 15 * 1000;


    /**
     * Makes the start page visible before the slideshow starts, then empties the lists and resets
     * the players. After this, forceRestartPlayAD and syncRestartPlayAD skip every pane.
     */
    private void clearPlayRes() {
        if (!flDefaultImg.isShown()) {
            llSplitParent.setVisibility(View.GONE);
            flDefaultImg.setVisibility(View.VISIBLE);
        }
        showStartPage();

        if (mCurrentMainPlayRes != null && mCurrentMainPlayRes.size() > 0)
            mCurrentMainPlayRes.clear();
        if (mCurrentRightPlayRes != null && mCurrentRightPlayRes.size() > 0)
            mCurrentRightPlayRes.clear();
        if (mCurrentThirdPlayRes != null && mCurrentThirdPlayRes.size() > 0)
            mCurrentThirdPlayRes.clear();
        if (mCurrentFourthPlayRes != null && mCurrentFourthPlayRes.size() > 0)
            mCurrentFourthPlayRes.clear();
        if (displayLeftScreenView != null) {
            displayLeftScreenView.resetScreenStatus();
        }
        if (displayRightScreenView != null) {
            displayRightScreenView.resetScreenStatus();
        }
        if (displayThirdScreenView != null) {
            displayThirdScreenView.resetScreenStatus();
        }
        if (displayFourthScreenView != null) {
            displayFourthScreenView.resetScreenStatus();
        }
    }

    /**
     * Position 1–4 restarts only that pane; any other value, such as 0 from
     * setmCurrentMainPlayRes, restarts all of them. Panes whose stored list is empty are always
     * skipped.
     */
    public void forceRestartPlayAD(int position) {
        switch (position) {
            case 1:
                if (!ListUtils.isEmpty(mCurrentMainPlayRes))
                    displayLeftScreenView.forceRestartPlayAD();
                break;
            case 2:
                if (!ListUtils.isEmpty(mCurrentRightPlayRes))
                    displayRightScreenView.forceRestartPlayAD();
                break;
            case 3:
                if (!ListUtils.isEmpty(mCurrentThirdPlayRes))
                    displayThirdScreenView.forceRestartPlayAD();
                break;
            case 4:
                if (!ListUtils.isEmpty(mCurrentFourthPlayRes))
                    displayFourthScreenView.forceRestartPlayAD();
                break;
            default:
                if (!ListUtils.isEmpty(mCurrentMainPlayRes))
                    displayLeftScreenView.forceRestartPlayAD();
                if (!ListUtils.isEmpty(mCurrentRightPlayRes))
                    displayRightScreenView.forceRestartPlayAD();
                if (!ListUtils.isEmpty(mCurrentThirdPlayRes))
                    displayThirdScreenView.forceRestartPlayAD();
                if (!ListUtils.isEmpty(mCurrentFourthPlayRes))
                    displayFourthScreenView.forceRestartPlayAD();
        }

    }

    /**
     * Uses the same empty-list rule as forceRestartPlayAD, but always covers all four panes.
     */
    public void syncRestartPlayAD() {
        if (!ListUtils.isEmpty(mCurrentMainPlayRes))
            displayLeftScreenView.syncRestartPlayAD();
        if (!ListUtils.isEmpty(mCurrentRightPlayRes))
            displayRightScreenView.syncRestartPlayAD();
        if (!ListUtils.isEmpty(mCurrentThirdPlayRes))
            displayThirdScreenView.syncRestartPlayAD();
        if (!ListUtils.isEmpty(mCurrentFourthPlayRes))
            displayFourthScreenView.syncRestartPlayAD();
    }

    /**
     * Replaces both lists; a null or empty argument leaves that list empty, which makes the
     * slideshow show the built-in image. The slideshow restarts only when the start page is
     * visible and this is not the first call.
     */
    public void setDefaultPicList(List<PicUrlHorizontalBean> horizontal_startpage_list, List<PicUrlVerticalBean> vertical_startpage_list) {

        this.horizontal_startpage_list.clear();
        if (horizontal_startpage_list != null && horizontal_startpage_list.size() > 0)
            this.horizontal_startpage_list.addAll(horizontal_startpage_list);
        this.vertical_startpage_list.clear();
        if (vertical_startpage_list != null && vertical_startpage_list.size() > 0)
            this.vertical_startpage_list.addAll(vertical_startpage_list);

        if (flDefaultImg.isShown() && !isFirstStart) {
            showStartPage();
        }
        isFirstStart = false;
    }

    /**
     * Puts needMemory into the download_need_memory string and shows the tip panel until
     * hideNeedMemoryTips hides it.
     */
    @SuppressLint("StringFormatInvalid")
    public void showNeedMemoryTips(int needMemory) {
        rlViewTips.setVisibility(View.VISIBLE);
        tvViewTips.setText(String.format(mContext.getResources().getString(R.string.download_need_memory), String.valueOf(needMemory)));
    }


    public void hideNeedMemoryTips() {
        rlViewTips.setVisibility(View.GONE);
    }

    @Override
    protected Object getThisChildObject() {
        return this;
    }

    /**
     * Index 0 to 3 holds the left, right, third and fourth pane names. They are posted together,
     * so a single pane change republishes the full set.
     */
    private void updateCurrentMission() {
        List<String> currentNameAry = new ArrayList<>();

        currentNameAry.add(0, displayLeftScreenView.curMissionName);
        currentNameAry.add(1, displayRightScreenView.curMissionName);
        currentNameAry.add(2, displayThirdScreenView.curMissionName);
        currentNameAry.add(3, displayFourthScreenView.curMissionName);

        TaskUploadEmptyEvent taskUploadEmptyEvent = new TaskUploadEmptyEvent("", 0);
        taskUploadEmptyEvent.setNameList(currentNameAry);
        EventBus.getDefault().post(taskUploadEmptyEvent);
    }

    /**
     * Applies one volume to all four players, including panes that are hidden.
     */
    public void setVideoVolume(float volume) {
        displayLeftScreenView.setVolume(volume);
        displayRightScreenView.setVolume(volume);
        displayThirdScreenView.setVolume(volume);
        displayFourthScreenView.setVolume(volume);
    }
}
