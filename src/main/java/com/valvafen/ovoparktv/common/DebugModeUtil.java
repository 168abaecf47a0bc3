/*
 * Keeps one application-wide list of debug rows. dealAdResInDebugView rebuilds it from the four
 * screens' playlists, and showCurrentDisPlayAdInDebugView updates it in place as playback moves.
 * Both methods synchronize on the instance and push the rows to the DebugView when one is given.
 * The debug switch lives in SharedPreferences and is read afresh on each call.
 */
package com.valvafen.ovoparktv.common;

import android.content.Context;

import com.valvafen.ovoparktv.data.AdResDebugInfoEntity;
import com.valvafen.ovoparktv.ui.verticalview.DebugView;
import com.valvafen.ovoparktv.util.SharedPreferencesUtils;
import com.valvafen.tvfacedetect.dblib.database.model.AdResource;

import java.util.ArrayList;
import java.util.List;

/**
 * 调试模式开关（保存在 face_params 中）以及调试界面广告列表的数据整理。
 * 列表每行对应一个分屏中的一个广告，记录它最近一次开始播放的时间，正在播放的行标为当前显示。
 */
public class DebugModeUtil {
    private static final String SP_FILE = "face_params";
    private static final String KEY_DEBUG_MODE = "IS_SHOW_DEBUG_VIEW";

    /**
     * volatile together with the double check in getInstance yields one instance, and later
     * context arguments are ignored.
     */
    private static volatile DebugModeUtil instance;

    private final Context mContext;
    /**
     * 四个分屏的广告行，按屏号 1-4 依次排列
     */
    private final List<AdResDebugInfoEntity> debugInfoList = new ArrayList<>();

    private DebugModeUtil(Context context) {
        // Keeping the application context avoids holding on to the first caller's activity.
        mContext = context.getApplicationContext();
    }

    public static DebugModeUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (DebugModeUtil.class) {
                if (instance == null) {
                    instance = new DebugModeUtil(context);
                }
            }
        }
        return instance;
    }

    public boolean isShowDebugView() {
        // Stored as a boolean and cast back, defaulting to false when never set.
        return (boolean) SharedPreferencesUtils.getInstance(SP_FILE).getParam(mContext, KEY_DEBUG_MODE, false);
    }

    /**
     * 打开/关闭调试模式
     */
    public void changeDebugMode() {
        // Writes back the negation of the current value, so each call reverses the previous one.
        SharedPreferencesUtils.getInstance(SP_FILE).setParam(mContext, KEY_DEBUG_MODE, !isShowDebugView());
    }

    /**
     * 用四个分屏的播放列表重建调试列表；debugView 为 null（调试界面未显示）时只保存数据
     */
    public synchronized void dealAdResInDebugView(DebugView debugView, List<AdResource> mainList, List<AdResource> rightList,
                                                  List<AdResource> thirdList, List<AdResource> fourthList) {
        // Clearing first drops the old rows along with their play times and current markers.
        debugInfoList.clear();
        addScreenRes(mainList, 1);
        addScreenRes(rightList, 2);
        addScreenRes(thirdList, 3);
        addScreenRes(fourthList, 4);
        refreshDebugView(debugView);
    }

    /**
     * 某分屏开始播放 adId：该屏中此广告的行记下播放时间并标为当前显示，该屏其余行取消标记
     */
    public synchronized void showCurrentDisPlayAdInDebugView(int adId, int screenNum, String playTime, DebugView debugView) {
        for (AdResDebugInfoEntity entity : debugInfoList) {
            if (entity.screenNum != screenNum) {
                continue;
            }
            // Assigning the comparison result also clears the marker on every other row of that
            // screen. For example, ids 5 and 7 on screen 2 with adId 7 leave only 7 marked. Rows
            // with a duplicated id are all marked.
            entity.isCurrentShow = entity.id == adId;
            if (entity.isCurrentShow) {
                entity.playTime = playTime;
            }
        }
        refreshDebugView(debugView);
    }

    private void addScreenRes(List<AdResource> resList, int screenNum) {
        if (resList == null) {
            return;
        }
        for (AdResource adResource : resList) {
            AdResDebugInfoEntity entity = new AdResDebugInfoEntity();
            // A null id becomes 0, so such a row can be marked only by adId 0.
            entity.id = adResource.getId() == null ? 0 : adResource.getId();
            // Prefixed with the screen number, for example "[2] name".
            entity.name = "[" + screenNum + "] " + adResource.getResourceName();
            entity.playTime = "";
            entity.screenNum = screenNum;
            debugInfoList.add(entity);
        }
    }

    private void refreshDebugView(DebugView debugView) {
        if (debugView == null) {
            return;
        }
        // Hands over a new list holding the same entries, so a later clear does not empty the
        // view's list, though field changes on the entries are shared.
        debugView.refreshData(new ArrayList<Object>(debugInfoList));
    }
}
