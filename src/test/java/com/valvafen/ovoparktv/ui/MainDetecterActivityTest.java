/*
 * Opens MainDetecterActivity under Robolectric with a stored config and empty tables, then checks
 * what it and its MainDetecterV2Fragment do. The checks cover window flags, sizing and rotation
 * from the config, start-up requests to TestServer, start pictures shown in turn, the connection
 * watchdog, back twice, the local-file check, the flow report and the daily log upload. Shared
 * helpers (MAC, SERVER, storeConfig, emptyTables, prefs, idle) come from MainScreenCommandsTest.
 * The test registers itself on EventBus to collect check events. Where the screen reads the wall
 * clock, tests shift stored timestamps through reflection instead of moving the looper.
 */
package com.valvafen.ovoparktv.ui;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.valvafen.ovoparktv.R;
import com.valvafen.ovoparktv.TestServer;
import com.valvafen.ovoparktv.common.Constants;
import com.valvafen.ovoparktv.event.CheckWebSocketServiceEvent;
import com.valvafen.ovoparktv.event.DownloadInfoEvent;
import com.valvafen.ovoparktv.event.EventAlarm;
import com.valvafen.ovoparktv.event.WebSocketConnectEvent;
import com.valvafen.ovoparktv.service.WebSocketService;
import com.valvafen.ovoparktv.ui.verticalview.TopView;
import com.lorletia.module.ovosation.ui.OvosationFragment;
import com.valvafen.tvfacedetect.dblib.DbService;
import com.valvafen.tvfacedetect.dblib.database.model.AdResource;
import com.valvafen.tvfacedetect.dblib.database.model.Mession;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.valvafen.ovoparktv.ui.MainScreenCommandsTest.MAC;
import static com.valvafen.ovoparktv.ui.MainScreenCommandsTest.SERVER;
import static com.valvafen.ovoparktv.ui.MainScreenCommandsTest.emptyTables;
import static com.valvafen.ovoparktv.ui.MainScreenCommandsTest.idle;
import static com.valvafen.ovoparktv.ui.MainScreenCommandsTest.prefs;
import static com.valvafen.ovoparktv.ui.MainScreenCommandsTest.storeConfig;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: opening, start page, connection watchdog, back twice, local-file check, daily log upload. */
@RunWith(RobolectricTestRunner.class)
public class MainDetecterActivityTest {
    private static final String START_PAGE = "api.marketing.equipmentpush.getStartPageConfig";

    /**
     * Every CheckWebSocketServiceEvent received while this test is registered; the watchdog test
     * counts them.
     */
    private final List<Object> checks = new CopyOnWriteArrayList<>();
    private ActivityController<MainDetecterActivity> controller;
    private MainDetecterActivity activity;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        storeConfig();
        // The last back-press time is static and outlives an activity. It is reset to 0 so that a
        // press left from an earlier test cannot make the first press here exit.
        ReflectionHelpers.setStaticField(MainDetecterActivity.class, "lastBackPressTime", 0L);
        emptyTables();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        if (controller != null) {
            // Takes the opened screen all the way to destroy after each test.
            controller.pause().stop().destroy();
        }
    }

    @Subscribe
    public void onEvent(CheckWebSocketServiceEvent event) {
        checks.add(event);
    }

    private void open(Intent intent) {
        // With a null intent, Robolectric supplies a plain one with no DEVICE_CONFIG extra.
        controller = Robolectric.buildActivity(MainDetecterActivity.class, intent).setup();
        activity = controller.get();
    }

    private MainDetecterV2Fragment fragment() {
        // The fragment is hosted in the portrait area container.
        return (MainDetecterV2Fragment) activity.getSupportFragmentManager().findFragmentById(R.id.xinfa_fl_portrait_area);
    }

    @Test
    public void splashJumpOpensTheScreenSizedAndTurnedByTheConfigWithItsPartsAndStartUpCalls() throws Exception {
        String config = "{\"id\":1,\"group_id\":10,\"dep_id\":100,\"horizontal_vertical_screen\":2,\"angle_of_rotation\":90}";
        prefs().edit().putString("DEVICE_CONFIG_JSON", config).commit();
        open(new Intent(RuntimeEnvironment.getApplication(), MainDetecterActivity.class).putExtra("DEVICE_CONFIG", config));

        int flags = activity.getWindow().getAttributes().flags;
        assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                flags & (WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
        View area = activity.findViewById(R.id.xinfa_fl_portrait_area);
        assertEquals(90f, area.getRotation(), 0f);
        // Screen mode 2 with angle 90 gives a 540 by 960 area turned 90 degrees.
        assertEquals(540, area.getLayoutParams().width);
        assertEquals(960, area.getLayoutParams().height);
        assertNotNull(fragment());
        // The fill area and the sm view get one child each, and the fragment nests an
        // OvosationFragment.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.fl_need_fill_area)).getChildCount());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.fl_sm_view)).getChildCount());
        assertTrue(fragment().getChildFragmentManager().findFragmentById(R.id.fl_ovosation) instanceof OvosationFragment);
        // Each start-up call is made exactly once, and the device model is sent with the MAC and
        // Build.MODEL.
        assertTrue(TestServer.idleUntil(() -> TestServer.count("/xinfaMission/missionInfosByMac") == 1
                && TestServer.count(START_PAGE) == 1 && TestServer.count("api.marketing.mobilescreen.queryEquipmentState") == 1
                && TestServer.requests.contains("api.marketing.equipmentpush.saveDeviceModel?method=api.marketing.equipmentpush.saveDeviceModel&mac="
                + MAC + "&model=" + android.os.Build.MODEL)));
    }

    private ImageView startPageImage(int id) {
        return activity.findViewById(R.id.fl_default_img).findViewById(id);
    }

    @Test
    public void startPicturesAreStoredAndShownInTurnEvery15Seconds() throws Exception {
        String pictures = "{\"horizontal_startpage_list\":[{\"horizontal_startpage\":\"" + SERVER + "/media/a.png\"},"
                + "{\"horizontal_startpage\":\"" + SERVER + "/media/b.png\"}],\"vertical_startpage_list\":[]}";
        TestServer.answers.put(START_PAGE, "{\"code\":0,\"codename\":\"ok\",\"data\":" + pictures + "}");
        open(null);
        // The list is stored under START_PAGE_BEAN before anything is shown.
        assertTrue(TestServer.idleUntil(() -> prefs().getString("START_PAGE_BEAN", "").contains("/media/b.png")));

        // the start page is fetched again when the socket registers, and then shown
        EventBus.getDefault().post(new WebSocketConnectEvent(true, true));

        // Traced in seconds: at 0 ad_1 shows a, at 1 ad_2 shows b, at 15 ad_1 shows b, at 16 ad_2
        // shows a, at 30 ad_1 is back on a. The two views alternate, each picture lasts 15 s, and
        // the two-entry list wraps round.
        assertTrue(TestServer.idleUntil(() -> (SERVER + "/media/a.png").equals(picture(R.id.main_iv_ad_1))));
        idle(1);
        assertEquals(SERVER + "/media/b.png", picture(R.id.main_iv_ad_2));
        idle(14);
        assertEquals(SERVER + "/media/b.png", picture(R.id.main_iv_ad_1));
        idle(1);
        assertEquals(SERVER + "/media/a.png", picture(R.id.main_iv_ad_2));
        idle(14);
        assertEquals(SERVER + "/media/a.png", picture(R.id.main_iv_ad_1));
        assertEquals(View.VISIBLE, startPageImage(R.id.main_iv_ad_1).getVisibility());
    }

    /** The address the start page's image view was last asked to show. */
    private Object picture(int id) {
        // The image view's tag holds the load request, whose model field is the URL or resource id
        // it was given; null means nothing was requested.
        Object request = startPageImage(id).getTag();
        return request == null ? null : ReflectionHelpers.getField(request, "model");
    }

    @Test
    public void withoutStartPicturesTheBundledPictureShows() throws Exception {
        open(null);
        assertTrue(TestServer.idleUntil(() -> TestServer.count(START_PAGE) == 1));
        // With START_PAGE left unanswered by the test, the bundled landscape picture goes to ad_1
        // and ad_2 stays invisible.
        assertEquals(R.mipmap.img_default_land_xiaofei, picture(R.id.main_iv_ad_1));
        assertEquals(View.VISIBLE, startPageImage(R.id.main_iv_ad_1).getVisibility());
        assertEquals(View.INVISIBLE, startPageImage(R.id.main_iv_ad_2).getVisibility());
    }

    @Test
    public void aStartAlarmForAMissionThatIsNotStoredShowsTheNoMissionTip() throws Exception {
        // Mission 7 is stored, but its play time names mission 8, which is not. The cycle lists
        // all seven days and the execute window spans the whole day.
        Mession mission = new Mession();
        mission.setId(7);
        mission.setMissionCycle("1,2,3,4,5,6,7");
        mission.setPlayTimes("[{\"missionId\":8,\"startTime\":0,\"endTime\":4102444740000,\"executeStart\":\"00:00\",\"executeEnd\":\"23:59\"}]");
        DbService.getInstance(RuntimeEnvironment.getApplication()).insertOrReplaceMession(mission);
        open(null);

        EventBus.getDefault().post(new EventAlarm(0, false));

        assertTrue(TestServer.idleUntil(() -> activity.getString(R.string.cur_no_mission_tip).equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void watchdogStartsOrChecksTheServiceEvery3sAndTheHeaderGoesOfflineAfter10sWithoutConnect() throws Exception {
        open(null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // No running service is listed, so the screen starts WebSocketService.
        assertEquals(WebSocketService.class.getName(), started.getComponent().getClassName());
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(activity, WebSocketService.class);
        // Listing the service as running makes each 3 s run post a check event instead of starting
        // it again.
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        TopView header = ReflectionHelpers.getField(fragment(), "topView");
        View online = header.getRoot().findViewById(R.id.tv_connect);
        View offline = header.getRoot().findViewById(R.id.tv_disconnect);

        // At 3 s there is one check and the header is still offline, since no connect event has
        // arrived.
        idle(3);
        assertEquals(1, checks.size());
        assertEquals(View.VISIBLE, offline.getVisibility());

        // After a connect event, the next run shows the header online.
        EventBus.getDefault().post(new WebSocketConnectEvent(true, false));
        idle(3);
        assertEquals(2, checks.size());
        assertEquals(View.VISIBLE, online.getVisibility());

        // the screen reads the wall clock, which the looper does not move: the last connect as if 10 s ago
        long last = ReflectionHelpers.getField(fragment(), "lastReceiveMsgTime");
        // Moving the time back 9000 ms keeps it online; 10001 ms passes the 10 s limit, and the
        // next run turns the header offline.
        ReflectionHelpers.setField(fragment(), "lastReceiveMsgTime", last - 9000);
        idle(3);
        assertEquals(View.VISIBLE, online.getVisibility());
        ReflectionHelpers.setField(fragment(), "lastReceiveMsgTime", last - 10001);
        idle(3);
        assertEquals(View.VISIBLE, offline.getVisibility());
        assertEquals(View.GONE, online.getVisibility());
    }

    @Test
    public void backOnceWarnsAndTwiceWithin2sExits() {
        open(null);
        String warning = activity.getString(R.string.double_click_exit);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(warning, ShadowToast.getTextOfLatestToast());
        // the wall clock, which the looper does not move: that press as if 2 s ago
        long first = ReflectionHelpers.getStaticField(MainDetecterActivity.class, "lastBackPressTime");
        // 2001 ms back is just past the 2 s window, so the next press only warns again and records
        // a new time.
        ReflectionHelpers.setStaticField(MainDetecterActivity.class, "lastBackPressTime", first - 2001);
        // The reset means the second warning can only come from that press.
        ShadowToast.reset();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(warning, ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));

        // Immediately after, still within the window, the press exits.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void localFileCheckDropsRowsWhoseFileIsGoneAndSetsTheirMediaToBeFetched() throws Exception {
        DbService db = DbService.getInstance(RuntimeEnvironment.getApplication());
        File kept = new File(Constants.Path.MEDIA_DIR, "kept.png");
        kept.getParentFile().mkdirs();
        kept.createNewFile();
        // Two resources with status 4: 11 points at an existing file and 12 at a file that does
        // not exist.
        for (int id : new int[]{11, 12}) {
            AdResource res = new AdResource();
            res.setResourceId(id);
            res.setTid((long) id);
            res.setStatus(4);
            res.setSavePath(Constants.Path.MEDIA_DIR + (id == 11 ? "kept.png" : "gone.png"));
            db.insertOrReplaceAdRes(res);
            db.insertOrUpdateLocalRes(res);
        }

        open(null);

        // Opening alone runs the check. The local row for 12 is dropped and its resource status
        // set to 1, while 11 keeps its row and status 4.
        assertEquals(1, db.queryAllLocalRes().size());
        assertEquals(11, db.queryAllLocalRes().get(0).getSourceId());
        assertEquals(4, db.queryAdResById(11, false).get(0).getStatus());
        assertEquals(1, db.queryAdResById(12, false).get(0).getStatus());
    }

    @Test
    public void theConfigsGroupAndDepartmentStoredByTheSplashGoWithTheFlowReport() throws Exception {
        TestServer.answers.put("api.marketing.mobilescreen.queryEquipmentState", "{\"code\":0,\"codename\":\"ok\",\"data\":{\"device_status\":2}}");
        TestServer.answers.put("api.marketing.mobilescreen.queryLauncherConf", "{\"code\":0,\"codename\":\"ok\",\"data\":{\"group_id\":10,\"dep_id\":100}}");
        // The real splash runs first and stores ENTERPRISE_ID 10 as an int and DEPT_ID "100" as a
        // string from the config; the main screen is then opened with no extra.
        ActivityController<LoadActivity> splash = Robolectric.buildActivity(LoadActivity.class).setup();
        assertTrue(TestServer.idleUntil(() -> prefs().getInt("ENTERPRISE_ID", 0) == 10));
        assertEquals("100", prefs().getString("DEPT_ID", ""));
        splash.pause().stop().destroy();
        open(null);

        // A download of 5 triggers the flow report with those two stored values and flow=5 at the
        // end.
        EventBus.getDefault().post(new DownloadInfoEvent(5));

        assertTrue(TestServer.idleUntil(() -> TestServer.requests.stream().anyMatch(r -> r.startsWith("api.marketing.equipmentpush.flowInformation?")
                && r.contains("enterprise_id=10&") && r.contains("dep_id=100&") && r.endsWith("flow=5"))));
    }

    @Test
    public void olderLogFilesGoToOss10MinutesAfterOpeningOnceADay() throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        new File(Constants.Path.LOG_DIR).mkdirs();
        Files.write(new File(Constants.Path.LOG_DIR, "2020-01-01.txt").toPath(), "old".getBytes());
        Files.write(new File(Constants.Path.LOG_DIR, today + ".txt").toPath(), "new".getBytes());
        // The upload directory uses the MAC with its colons removed.
        String dir = "/xinfa/log/" + MAC.replace(":", "") + "/";
        open(null);

        // Nothing is uploaded at nine minutes; the upload runs once ten have passed.
        idle(9 * 60);
        assertEquals(0, TestServer.count("/xinfa/log/"));
        idle(60);
        assertTrue(TestServer.idleUntil(() -> today.equals(prefs().getString("LOG_IS_UPLOAD_DATE", ""))));
        // Only the older file is sent, as one request recorded as its path and content joined by
        // "?"; today's file stays.
        assertEquals(Collections.singletonList(dir + "2020-01-01.txt?old"),
                TestServer.requests.stream().filter(r -> r.startsWith("/xinfa/log/")).collect(java.util.stream.Collectors.toList()));

        // Reopened the same day, eleven minutes pass with no second upload, because
        // LOG_IS_UPLOAD_DATE already holds today.
        controller.pause().stop().destroy();
        open(null);
        idle(11 * 60);
        assertEquals(1, TestServer.count("/xinfa/log/"));
    }
}
