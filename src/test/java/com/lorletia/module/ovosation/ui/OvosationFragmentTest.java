/*
 * Drives MainDetecterActivity under Robolectric and checks what the four video cells show when a
 * screen plan holds cameras. setUp starts TestServer, opens a listening loopback socket to act as
 * a reachable camera, reserves a loopback address with no listener, stores a device config,
 * empties the database tables and builds the activity. Each test then supplies a plan, either as a
 * stored mission with resources set off by an EventAlarm or directly as an OvosationVisiableEvent.
 * It then moves the main looper clock and reads the cells' labels and views. label, find and text
 * pull values out of a cell's view tree, and failures counts the player's error log lines.
 */
package com.lorletia.module.ovosation.ui;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorletia.module.ovosation.model.NetXinfaScreensBean;
import com.valvafen.ovoparktv.R;
import com.valvafen.ovoparktv.TestServer;
import com.valvafen.ovoparktv.common.Constants;
import com.valvafen.ovoparktv.event.EventAlarm;
import com.valvafen.ovoparktv.event.OvosationVisiableEvent;
import com.valvafen.ovoparktv.ui.MainDetecterActivity;
import com.valvafen.ovoparktv.util.StringUtil;
import com.valvafen.tvfacedetect.dblib.DbService;
import com.valvafen.tvfacedetect.dblib.database.model.AdResource;
import com.valvafen.tvfacedetect.dblib.database.model.Mession;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import tv.danmaku.ijk.media.ijkplayerview.widget.media.IjkVideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Camera screens: a playing resource of type 4 shows its cameras in OvosationFragment. */
@RunWith(RobolectricTestRunner.class)
public class OvosationFragmentTest {
    private ActivityController<MainDetecterActivity> controller;
    private MainDetecterActivity activity;
    /** A camera on this machine: a listening port. */
    private ServerSocket camera;
    /** An address on this machine where nothing listens. */
    private String down;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        camera = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        // The try block closes this socket at its end, so the recorded port keeps no listener and
        // a connection to it fails.
        try (ServerSocket closed = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
            down = "127.0.0.1:" + closed.getLocalPort() + "/live";
        }
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the config is stored before the activity that reads it
        // is built.
        app.getSharedPreferences("face_params", Context.MODE_PRIVATE).edit()
                .putString("DEVICE_CONFIG_JSON", "{\"id\":1,\"group_id\":10,\"dep_id\":100,\"horizontal_vertical_screen\":1,\"angle_of_rotation\":0}")
                .commit();
        // The database service outlives a test in this JVM: start from empty tables.
        DbService db = DbService.getInstance(app);
        db.clearDB();
        db.clearSmAdRes();
        db.clearAllLocalRes();
        // setup() takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(MainDetecterActivity.class).setup();
        activity = controller.get();
        // idle(0) runs the main-looper tasks already due without moving the clock.
        idle(0);
    }

    @After
    public void tearDown() throws IOException {
        // aConnectingCameraStopsWhenItsPlanIsClearedOrTheScreenDestroyed destroys the activity
        // itself, so its lifecycle calls are skipped here when it is already destroyed.
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        camera.close();
    }

    private void idle(long millis) {
        // Moves Robolectric's main looper clock forward by millis and runs every task that falls
        // due within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Moves the clock on in 0.1 s steps, up to 30 s, until the condition holds. The players time
     * their items against the device clock, which does not follow the test's looper clock, and the
     * first play restarts them once more at the device clock's next whole minute.
     */
    private boolean stepUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 300 steps of 100 ms each, so 30 s of looper time; the condition is checked
        // before each step and once more at the end.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            idle(100);
            TestServer.idleUntil(() -> true);
        }
        return condition.getAsBoolean();
    }

    /**
     * Empty strings mark unused fields; bean(4, "", "", "", "") has neither address nor picture.
     */
    private static NetXinfaScreensBean bean(int order, String ip, String account, String password, String picture) {
        NetXinfaScreensBean bean = new NetXinfaScreensBean();
        bean.screenOrder = order;
        bean.deviceIp = ip;
        bean.deviceAccount = account;
        bean.devicePassword = password;
        bean.resourceUrl = picture;
        return bean;
    }

    /**
     * tid 1001 equals the mission id used in the first test. resourceId is 40 plus the id, so
     * resource(2, 4) gets 42. Callers raise playTime from 0 when they need it.
     */
    private static AdResource resource(int id, int mediaType) {
        AdResource res = new AdResource();
        res.setTid(1001L);
        res.setId(id);
        res.setResourceId(40 + id);
        res.setMediaType(mediaType);
        res.setStatus(4);
        res.setResourceName("res" + id);
        res.setImageTime(10L);
        res.setTimeLength(0L);
        res.setPlayTime(0L);
        return res;
    }

    private View cell(int n) {
        // n counts from 1, so cell(1) is video_play_1; n of 0 or 5 throws
        // ArrayIndexOutOfBoundsException.
        return activity.findViewById(new int[]{R.id.video_play_1, R.id.video_play_2, R.id.video_play_3, R.id.video_play_4}[n - 1]);
    }

    private static String label(View cell) {
        return ((TextView) find(cell, IjkVideoView.class).getChildAt(0)).getText().toString();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first, the view itself before its children, so the first match in tree order wins;
        // null when nothing matches.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(View cell, int id) {
        TextView view = cell.findViewById(id);
        // A hidden view reads as "", so a stepUntil condition that compares text keeps waiting
        // until the view is shown.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    @Test
    public void typeFourResourcesShowOneOrFourCameraCellsAndAnImageAfterThemGivesThePlayersBack() throws Exception {
        Gson gson = new Gson();
        String ok = "127.0.0.1:" + camera.getLocalPort() + "/live";
        // The first camera resource has a single bean with no account, so its address carries no
        // credentials.
        AdResource one = resource(1, 4);
        one.setPlayTime(3L);
        one.setScreenData(gson.toJson(Collections.singletonList(bean(1, ok, "", "", ""))));
        AdResource four = resource(2, 4);
        four.setPlayTime(3L);
        // The second resource fills all four cells: an address with account and password, the
        // address nobody listens on, a picture URL with no address, and an empty bean.
        four.setScreenData(gson.toJson(Arrays.asList(bean(1, ok, "admin", "12345", ""), bean(2, down, "", "", ""),
                bean(3, "", "", "", "http://127.0.0.1/media/green.png"), bean(4, "", "", "", ""))));
        File red = new File(Constants.Path.MEDIA_DIR, "red.png");
        red.getParentFile().mkdirs();
        // An empty file is enough for the image resource's save path to exist on disk.
        red.createNewFile();
        AdResource image = resource(3, 1);
        image.setSavePath(red.getPath());
        Mession mission = new Mession();
        mission.setId(1001);
        mission.setScreenNum(1);
        mission.setPlayTimes("[{\"missionId\":1001,\"startTime\":1704067200000,\"endTime\":4102444740000,\"startTimeDate\":1704067200000,"
                + "\"endTimeDate\":4102444740000,\"executeStart\":\"00:00\",\"executeEnd\":\"23:59\"}]");
        mission.setExecuteStart("00:00");
        mission.setExecuteEnd("23:59");
        // The mission spans the whole day on all seven days of the cycle, so it is active whenever
        // the test runs.
        mission.setMissionCycle("1,2,3,4,5,6,7");
        DbService db = DbService.getInstance(activity);
        db.insertOrReplaceMession(mission);
        for (AdResource res : new AdResource[]{one, four, image}) {
            db.insertOrReplaceAdRes(res);
        }

        EventBus.getDefault().post(new EventAlarm(1001, false));
        assertTrue(TestServer.idleUntil(() -> cell(1).isShown() && label(cell(1)).endsWith("播放中")));

        assertEquals(View.GONE, activity.findViewById(R.id.fl_need_fill_area).getVisibility());
        assertEquals(StringUtil.getNewMac(false), ((TextView) activity.findViewById(R.id.tv_mac_info)).getText().toString());
        // While the first resource plays, only cell 1 is in use and cell 2 stays hidden.
        assertEquals("视频: rtsp://" + ok + "\n播放中", label(cell(1)));
        assertEquals(View.GONE, cell(2).getVisibility());

        assertTrue(stepUntil(() -> text(cell(2), R.id.item_video_view_tv_fail).equals(activity.getString(R.string.video_load_fail))));
        // The second resource has taken over by now: its account and password go into the address
        // as admin:12345@ ahead of the host.
        assertEquals("视频: rtsp://admin:12345@" + ok + "\n播放中", label(cell(1)));
        // The failing cell still shows the address it tried.
        assertTrue(label(cell(2)).startsWith("视频: rtsp://" + down));
        assertEquals(View.VISIBLE, cell(3).findViewById(R.id.item_video_view_iv_fail).getVisibility());
        assertEquals(activity.getString(R.string.no_reserve_plan), text(cell(4), R.id.item_video_view_tv_fail));

        // The image resource after the two camera resources brings the fill area back.
        assertTrue(stepUntil(() -> activity.findViewById(R.id.fl_need_fill_area).getVisibility() == View.VISIBLE));
    }

    private long failures() {
        // Each connection attempt to the closed address logs a fresh error line, so this count
        // equals the number of attempts made.
        return ShadowLog.getLogsForTag("IjkVideoView").stream().filter(log -> log.msg.startsWith("error") && log.msg.contains(down)).count();
    }

    @Test
    public void aFailedCameraIsRetriedAfterOneSecondThenTwo() throws Exception {
        List<NetXinfaScreensBean> list = Collections.singletonList(bean(1, down, "", "", ""));
        EventBus.getDefault().post(new OvosationVisiableEvent(list, true, 4));
        assertTrue(TestServer.idleUntil(() -> failures() == 1));

        // Traced on the looper clock: 999 ms after the first failure there is no retry yet, and
        // the one more millisecond at 1000 ms brings the second attempt. The next gap is 2000 ms,
        // checked the same way with 1999 and 1.
        idle(999);
        assertEquals(1, failures());
        idle(1);
        assertTrue(TestServer.idleUntil(() -> failures() == 2));
        idle(1999);
        assertEquals(2, failures());
        idle(1);
        assertTrue(TestServer.idleUntil(() -> failures() == 3));
    }

    /** A camera stream that is still connecting stops when its plan is cleared, and when the screen is destroyed. */
    @Test
    public void aConnectingCameraStopsWhenItsPlanIsClearedOrTheScreenDestroyed() throws Exception {
        String ok = "127.0.0.1:" + camera.getLocalPort() + "/live";
        EventBus.getDefault().post(new OvosationVisiableEvent(Collections.singletonList(bean(1, ok, "", "", "")), true, 4));
        assertTrue(label(cell(1)).endsWith("加载中"));
        // A bean with no address and no picture replaces the plan for cell 1 while its stream is
        // still connecting.
        EventBus.getDefault().post(new OvosationVisiableEvent(Collections.singletonList(bean(1, "", "", "", "")), true, 4));
        // The real sleep gives work off the main looper time to run, and idle(1000) then runs the
        // main-looper tasks due within a second.
        Thread.sleep(500);
        idle(1000);
        assertEquals("视频: rtsp://" + ok + "\n已停止", label(cell(1)));

        EventBus.getDefault().post(new OvosationVisiableEvent(Collections.singletonList(bean(1, ok, "", "", "")), true, 4));
        // The cell is held before destroy so its label can still be read once the activity is
        // gone.
        View cell = cell(1);
        assertTrue(label(cell).endsWith("加载中"));
        // Destroying the activity here makes tearDown skip its own lifecycle calls.
        controller.pause().stop().destroy();
        Thread.sleep(500);
        idle(1000);
        assertTrue(label(cell).endsWith("已停止"));
    }
}
