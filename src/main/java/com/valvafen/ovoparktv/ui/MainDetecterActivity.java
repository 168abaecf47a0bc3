/*
 * Hosts the main detection screen. It takes a device configuration from the launching intent, or
 * from the "face_params" preferences when the intent has none, and stores any server configuration
 * passed in. It then keeps the screen on in full screen and loads MainDetecterV2Fragment into the
 * portrait area. Key presses go to that fragment first when it is visible, and an unhandled back
 * press needs a second press within two seconds to exit. If the stored last log upload date is not
 * today, a runnable posted to mHandler uploads earlier days' log files after ten minutes, and
 * onDestroy cancels it.
 */
package com.valvafen.ovoparktv.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.caoustc.okhttplib.utils.StringUtils;
import com.valvafen.ovoparktv.ADApplicationOptions;
import com.valvafen.ovoparktv.R;
import com.valvafen.ovoparktv.common.Constants;
import com.valvafen.ovoparktv.oss.OssService;
import com.valvafen.ovoparktv.ui.iview.ISimpleView;
import com.valvafen.ovoparktv.ui.presenter.SimplePresenter;
import com.valvafen.ovoparktv.util.CommonUtils;
import com.valvafen.ovoparktv.util.FileUtil;
import com.valvafen.ovoparktv.util.OSSServiceUtil;
import com.valvafen.ovoparktv.util.SharedPreferencesUtils;
import com.lorletia.mvpframe.base.BaseXFSupportFragment;
import com.lorletia.mvpframe.base.view.BaseCustomView;
import com.lorletia.mvpframe.base.view.BasePortraitMvpActivity;
import com.lorletia.mvpframe.model.DeviceConfig;
import com.lorletia.mvpframe.network.NetUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainDetecterActivity extends
    BasePortraitMvpActivity<ISimpleView, SimplePresenter>
    implements ISimpleView, BaseXFSupportFragment.OnBackToFirstListener {


  /**
   * Static, so it is shared by every instance while the process lives; it holds the time of the
   * back press that last showed the exit toast.
   */
  private static long lastBackPressTime;
  /**
   * Ten minutes, which is 600,000 ms, before the pending log upload runs.
   */
  private static final long UPLOAD_LOG_DELAY = 10 * 60 * 1000;
  private MainDetecterV2Fragment mainDetecterV2Fragment;
  private DeviceConfig mDeviceConfig;

  @Override
  public SimplePresenter createPresenter() {
    return new SimplePresenter();
  }

  @Override
  protected void handleCusMessage(Message msg) {

  }

  @Override
  protected void onNetConnected(NetUtils.NetType netType) {

  }

  @Override
  protected void onNetDisConnect() {

  }

  @Override
  public boolean isNeedRegisterEventBus() {
    return false;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Any parsing or preference failure is printed and swallowed, so the activity still starts,
    // possibly with mDeviceConfig left null.
    try {
      String deviceConfigJson = getIntent()
          .getStringExtra("DEVICE_CONFIG");
      // A non-blank intent extra takes priority; otherwise the stored JSON is parsed, with "" as
      // its default when nothing was saved.
      if (!StringUtils.isBlank(deviceConfigJson)) {
        mDeviceConfig = DeviceConfig.stringToBean(deviceConfigJson);
      } else {
        String deviceJson = (String) SharedPreferencesUtils
            .getInstance("face_params")
            .getParam(ADApplicationOptions.getContext(),
                "DEVICE_CONFIG_JSON", "");
        mDeviceConfig = DeviceConfig.stringToBean(deviceJson);
      }

      String serverConfig = getIntent()
          .getStringExtra("SERVER_CONFIG");
      // Only a non-blank value overwrites SERVER_CONFIG_JSON, so a launch without the extra keeps
      // the previously stored server configuration.
      if (!StringUtils.isBlank(serverConfig)) {
        SharedPreferencesUtils
            .getInstance("face_params")
            .setParam(ADApplicationOptions.getContext(),
                "SERVER_CONFIG_JSON", serverConfig);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    super.onCreate(savedInstanceState);
    // 设置屏幕常亮
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    // 设置全屏模式
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    // The stored default "0" never equals a formatted "yyyy-MM-dd" string, so a device with no
    // recorded upload always schedules one.
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    String lastUploadDate = (String) SharedPreferencesUtils
        .getInstance("face_params")
        .getParam(ADApplicationOptions.getContext(),
            OssService.LOG_IS_UPLOAD_DATE, "0");
    if (!lastUploadDate.equals(format.format(new Date()))) {
      mHandler.postDelayed(uploadRunnable, UPLOAD_LOG_DELAY);
    }
  }

  @Override
  protected void initView() {
    super.initView();
    // Reuses a fragment already attached, for example after the activity is recreated, so a second
    // copy is not created.
    mainDetecterV2Fragment = findFragment(MainDetecterV2Fragment.class);
    if (mainDetecterV2Fragment == null) {
      mainDetecterV2Fragment = MainDetecterV2Fragment.newInstance();
    }
    loadRootFragment(R.id.xinfa_fl_portrait_area, mainDetecterV2Fragment);
  }

  @Override
  public void onBackToFirstFragment() {

  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // When the fragment is absent or hidden, it gets no chance at the key and only the
    // back-to-exit handling applies.
    if (mainDetecterV2Fragment == null || !mainDetecterV2Fragment
        .isSupportVisible()) {
      if (KeyEvent.KEYCODE_BACK == keyCode) {
        // The first press shows the toast and records the time; a second press within 2000 ms
        // exits. For example, presses at 0 ms and 1500 ms exit the app, while presses at 0 ms and
        // 2500 ms show the toast again and restart the window.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
          CommonUtils
              .showToast(getApplicationContext(),
                  getResources().getString(R.string.double_click_exit));
          lastBackPressTime = System.currentTimeMillis();
        } else {
          ADApplicationOptions.exitApp();
        }
        return true;
      }
    } else {
      // The visible fragment handles the key first; if it reports the key as consumed, the
      // activity does nothing more.
      if ((mainDetecterV2Fragment == null ? false
          : mainDetecterV2Fragment.onKeyDownChild(keyCode))) {
        return true;
      }

      if (KeyEvent.KEYCODE_BACK == keyCode) {
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
          CommonUtils
              .showToast(getApplicationContext(),
                  getResources().getString(R.string.double_click_exit));
          lastBackPressTime = System.currentTimeMillis();
        } else {
          ADApplicationOptions.exitApp();
        }
        return true;
      }
    }
    // Keys other than back fall through to the default handling.
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected BaseCustomView newCustomView() {
    return null;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Removes the delayed upload so it cannot run after the activity is destroyed.
    mHandler.removeCallbacks(uploadRunnable);
    FileUtil.saveLog("退出app finish");

  }

  /**
   * Collects every file in the log directory except today's "yyyy-MM-dd.txt", which is still being
   * written. It passes their names and absolute paths as two lists kept in the same order, calling
   * initLogSb before starting the asynchronous upload.
   */
  private final Runnable uploadRunnable = new Runnable() {
    @Override
    public void run() {
      File logPath = new File(Constants.Path.LOG_DIR);
      if (logPath.exists() && logPath.isDirectory()) {
        List<File> logFiles = new ArrayList<>();
        File[] files = logPath.listFiles();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String todayLogFile = format.format(new Date()) + ".txt";
        // 当天的日志仍在写入，不上传
        for (File file : files) {
          if (!file.getName().equals(todayLogFile)) {
            logFiles.add(file);
          }
        }
        // Skips the upload when the directory is empty or holds only today's file.
        if (logFiles.size() > 0) {
          List<String> fileNames = new ArrayList<>();
          List<String> filePaths = new ArrayList<>();
          for (int i = 0; i < logFiles.size(); i++) {
            File file = logFiles.get(i);
            fileNames.add(file.getName());
            filePaths.add(file.getAbsolutePath());
          }
          if (fileNames.size() > 0) {
            OSSServiceUtil.getInstance().ossService.initLogSb();
            OSSServiceUtil.getInstance().ossService
                .asyncUploadLogFile(fileNames, filePaths);
          }
        }
      }
    }
  };
}
