/*
 * These tests cover the remote-control dialog of the main screen, which opens on a D-pad centre
 * press or a tap on the transparent click area. setUp checks which su the PATH resolves to, starts
 * the test server and a local SNTP responder one hour ahead of the device clock, stores the device
 * config, empties the tables and launches MainDetecterActivity. Panel buttons are pressed with
 * click, which sleeps in real time to pass the panel's debounce, while logo taps with tap only
 * advance the looper. The test records posted ClickEvent ids. Root commands are read back as lines
 * of the file named by SU_LOG, so the time tests can check the exact date commands issued.
 */
package com.valvafen.ovoparktv.ui;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.valvafen.ovoparktv.R;
import com.valvafen.ovoparktv.TestServer;
import com.valvafen.ovoparktv.common.Constants;
import com.valvafen.ovoparktv.common.DebugModeUtil;
import com.valvafen.ovoparktv.common.NtpTimeUtils;
import com.valvafen.ovoparktv.common.PlanManager;
import com.valvafen.ovoparktv.event.ClickEvent;
import com.valvafen.ovoparktv.event.DownloadAdResListEvent;
import com.valvafen.ovoparktv.event.LogEvent;
import com.valvafen.ovoparktv.event.PlayMusicEvent;
import com.valvafen.ovoparktv.event.ProcessLight;
import com.valvafen.ovoparktv.event.SpanDayEvent;
import com.valvafen.ovoparktv.util.StringUtil;
import com.valvafen.tvfacedetect.dblib.DbService;
import com.valvafen.tvfacedetect.dblib.database.model.AdResource;
import com.valvafen.tvfacedetect.dblib.database.model.Mession;
import com.valvafen.tvfacedetect.dblib.database.model.SmartMarketingResource;
import com.instacart.library.truetime.TrueTime;

import org.apache.commons.net.ntp.NtpV3Impl;
import org.apache.commons.net.ntp.NtpV3Packet;
import org.apache.commons.net.ntp.TimeStamp;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The remote-control panel of the main screen: device info, reset, replay, time and debug mode. */
@RunWith(RobolectricTestRunner.class)
public class RemoteControlPanelTest {
    /**
     * The port at the end of this address also fixes the SNTP port.
     */
    private static final String SERVER = System.getProperty("app.server");
    /** The NTP time of this test's SNTP server is one hour ahead of the device clock. */
    private static final long NTP_AHEAD_MS = 3600_000L;
    /**
     * A single socket is shared by every test of the class; it is opened once and closed in
     * stopSntp.
     */
    private static DatagramSocket sntp;

    private ActivityController<MainDetecterActivity> controller;
    private MainDetecterActivity activity;
    /**
     * ClickEvent ids in the order they were posted.
     */
    private final List<Integer> clicks = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // This check runs before the server and activity start, so a wrong PATH fails the test
        // before any root command can be issued.
        assertSuIsTheStandIn();
        TestServer.start();
        startSntp();
        EventBus.getDefault().register(this);
        // Only the device config is stored here; the server config is not written.
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("face_params", Context.MODE_PRIVATE).edit()
                .putString("DEVICE_CONFIG_JSON", "{\"id\":1,\"group_id\":10,\"dep_id\":100,\"horizontal_vertical_screen\":1,\"angle_of_rotation\":0}")
                .commit();
        // The database service outlives a test in this JVM: start from empty tables.
        DbService db = DbService.getInstance(app);
        db.clearDB();
        db.clearSmAdRes();
        db.clearAllLocalRes();
        controller = Robolectric.buildActivity(MainDetecterActivity.class).setup();
        activity = controller.get();
        // Runs the tasks already due, so the launch work has finished before each test starts.
        idle(0);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        controller.pause().stop().destroy();
        // Clearing TrueTime's cache makes the next test's initialisation query NTP again instead
        // of finding it already initialised.
        TrueTime.clearCachedInfo();
    }

    /** Later test classes in this JVM find no NTP, as before this one. */
    @AfterClass
    public static void stopSntp() {
        // Closing the socket makes the blocked receive throw, and that ends the responder thread.
        sntp.close();
        sntp = null;
        TrueTime.clearCachedInfo();
    }

    @Subscribe
    public void onClickEvent(ClickEvent event) {
        clicks.add(event.getId());
    }

    /** The device's root shell must be the stand-in of stubs/bin, never this machine's. */
    private static void assertSuIsTheStandIn() {
        // The PATH entries are walked in order and the first executable su wins, as a shell would
        // resolve it.
        for (String dir : System.getenv("PATH").split(File.pathSeparator)) {
            File su = new File(dir, "su");
            if (su.canExecute()) {
                assertTrue(su.getPath(), su.getPath().endsWith("stubs" + File.separator + "bin" + File.separator + "su"));
                return;
            }
        }
        // Reached only when no PATH entry holds an executable su.
        fail("no su on the PATH");
    }

    /** An SNTP server where the app's setting points its NTP: the test server's port + 3. */
    private static synchronized void startSntp() throws IOException {
        // The socket outlives each test, so only the first call opens it and starts the thread.
        if (sntp != null) {
            return;
        }
        // The greedy pattern removes everything up to the last colon, so an address ending in
        // ":8080" gives port 8083. The socket is bound to loopback only.
        sntp = new DatagramSocket(Integer.parseInt(SERVER.replaceAll(".*:", "")) + 3, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(() -> {
            while (true) {
                try {
                    // 48 bytes is the size of a plain NTP packet without extension fields.
                    DatagramPacket in = new DatagramPacket(new byte[48], 48);
                    sntp.receive(in);
                    NtpV3Impl request = new NtpV3Impl();
                    request.setDatagramPacket(in);
                    NtpV3Impl answer = new NtpV3Impl();
                    answer.setMode(NtpV3Packet.MODE_SERVER);
                    answer.setVersion(NtpV3Packet.VERSION_3);
                    answer.setStratum(1);
                    // One timestamp serves as reference, receive and transmit time, so the reply
                    // claims zero processing delay and the client's offset comes out close to
                    // NTP_AHEAD_MS.
                    TimeStamp now = TimeStamp.getNtpTime(TimeStamp.getCurrentTime().getTime() + NTP_AHEAD_MS);
                    answer.setReferenceTime(now);
                    // Copying the request's transmit time into the originate field lets the client
                    // match the reply to its request and compute the round trip.
                    answer.setOriginateTimeStamp(request.getTransmitTimeStamp());
                    answer.setReceiveTimeStamp(now);
                    answer.setTransmitTime(now);
                    DatagramPacket out = answer.getDatagramPacket();
                    // The reply goes back to the address and port the request came from.
                    out.setSocketAddress(in.getSocketAddress());
                    sntp.send(out);
                } catch (IOException e) {
                    // Any I/O failure ends the responder, including the one caused by close.
                    return;
                }
            }
        });
        // A daemon thread cannot keep the JVM alive after the tests.
        thread.setDaemon(true);
        thread.start();
    }

    private void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private void key(int code) {
        // A full press is a down event followed by an up event; idling afterwards runs whatever
        // the key handling posted.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        idle(0);
    }

    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog that is still showing counts, so a null result means the panel has closed.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Clicks a view of the open panel: the panel drops a click less than 600 ms (device clock) after the last. */
    private void click(int id) throws InterruptedException {
        // 650 ms of wall time gives 50 ms of margin over the 600 ms window; the sleep is real
        // because the debounce reads the device clock.
        Thread.sleep(650);
        tap(id);
    }

    /** A tap 0.3 s after the last, as on the logo. */
    private void tap(int id) {
        // 300 ms of looper time keeps each logo tap within the one-second window of the previous
        // one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        dialog().findViewById(id).performClick();
        idle(0);
    }

    private List<String> suLines() throws IOException {
        File log = new File(System.getenv("SU_LOG"));
        // A missing log file means no root command has run yet, which gives an empty list.
        return log.exists() ? Files.readAllLines(log.toPath(), StandardCharsets.UTF_8) : new ArrayList<>();
    }

    /** A stored mission playing red.png all day, as a mission fetch leaves it. */
    private void storeMission() throws IOException {
        File red = new File(Constants.Path.MEDIA_DIR, "red.png");
        red.getParentFile().mkdirs();
        // The file only has to exist at the save path; its content is never read by these tests.
        red.createNewFile();
        Mession mission = new Mession();
        mission.setId(1001);
        mission.setMissionName("sample");
        mission.setExecuteStart("00:00");
        mission.setExecuteEnd("23:59");
        mission.setMissionCycle("1,2,3,4,5,6,7");
        mission.setScreenNum(1);
        mission.setScreenSwitch(0);
        mission.setPlayTimes("[{\"missionId\":1001,\"startTime\":1704067200000,\"endTime\":4102444740000,\"startTimeDate\":1704067200000,"
                + "\"endTimeDate\":4102444740000,\"executeStart\":\"00:00\",\"executeEnd\":\"23:59\"}]");
        DbService.getInstance(activity).insertOrReplaceMession(mission);
        AdResource res = new AdResource();
        // The tid ties this resource to mission 1001.
        res.setTid(1001L);
        res.setId(1);
        res.setResourceId(11);
        res.setMediaType(1);
        res.setStatus(4);
        res.setResourceName("red.png");
        res.setSavePath(red.getPath());
        res.setImageTime(10L);
        res.setTimeLength(0L);
        res.setPlayTime(0L);
        DbService.getInstance(activity).insertOrReplaceAdRes(res);
    }

    @Test
    public void dpadCentreOrATapOpensThePanelWhoseButtonsPostClicksAndItsHeadClosesIt() throws Exception {
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertNotNull(dialog());
        // One of the two connection labels is shown, depending on the connection state.
        assertTrue(dialog().findViewById(R.id.tv_disconnect).isShown() || dialog().findViewById(R.id.tv_connect).isShown());
        assertNotNull(dialog().findViewById(R.id.ll_download_area));
        EventBus.getDefault().post(new ProcessLight(4));
        ViewGroup lights = dialog().findViewById(R.id.ll_light);
        // After ProcessLight(4) the light row's child at index 6 takes the process-light colour.
        assertEquals(activity.getResources().getColor(R.color.process_light_color), ((ColorDrawable) lights.getChildAt(6).getBackground()).getColor());

        click(R.id.btn_syn_device_time);
        click(R.id.rl_head);
        // Both buttons post their ids in click order, and rl_head also closes the panel.
        assertEquals(2, clicks.size());
        assertEquals(R.id.btn_syn_device_time, (int) clicks.get(0));
        assertEquals(R.id.rl_head, (int) clicks.get(1));
        assertEquals(null, dialog());

        // The transparent click area reopens the panel.
        activity.findViewById(R.id.fl_trans_click_area).performClick();
        idle(0);
        assertNotNull(dialog());
    }

    /** The panel's download list shows a new resource list at once, and hides when the list is dropped. */
    @Test
    public void thePanelsDownloadListFollowsEachResourceList() throws Exception {
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        RecyclerView list = dialog().findViewById(R.id.recycleview);
        AdResource res = new AdResource();
        res.setTid(1001L);
        res.setUrl(SERVER + "/media/a.png");
        res.setResourceName("a.png");
        res.setNameSuffix("a.png");
        // A one-element list fills the download list at once, without waiting for any download.
        EventBus.getDefault().post(new DownloadAdResListEvent(java.util.Collections.singletonList(res), 1, 1));
        idle(0);
        assertTrue(list.isShown());
        assertEquals(1, list.getChildCount());

        // A null list hides the list and leaves its adapter empty.
        EventBus.getDefault().post(new DownloadAdResListEvent(null, 0, 0));
        idle(0);
        assertFalse(list.isShown());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void deviceInfoShowsTheDeviceAndFiveQuickTapsOnItsLogoToggleDebugMode() throws Exception {
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        click(R.id.device_info);
        assertTrue(((TextView) dialog().findViewById(R.id.tv_device_mac)).getText().toString().contains(StringUtil.getNewMac(false)));
        assertTrue(((TextView) dialog().findViewById(R.id.tv_device_version)).getText().toString().contains("2.20.35_20220228"));
        assertFalse(((TextView) dialog().findViewById(R.id.tv_device_memory)).getText().toString().isEmpty());

        // Five taps 300 ms apart turn debug mode on and show its toast; the next five turn it off.
        for (int i = 0; i < 5; i++) {
            tap(R.id.iv_logo);
        }
        assertTrue(DebugModeUtil.getInstance(activity).isShowDebugView());
        assertEquals("打开Debug模式", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 5; i++) {
            tap(R.id.iv_logo);
        }
        assertFalse(DebugModeUtil.getInstance(activity).isShowDebugView());
    }

    @Test
    public void logoTapsCountOnlyWhileEachFollowsTheLastWithinASecond() throws Exception {
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        click(R.id.device_info);
        for (int i = 0; i < 4; i++) {
            tap(R.id.iv_logo);
        }
        // 1100 ms plus the tap's own 300 ms gives a 1.4 s gap, which breaks the run, so the fifth
        // tap starts counting anew and debug mode stays off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        tap(R.id.iv_logo);
        assertFalse(DebugModeUtil.getInstance(activity).isShowDebugView());
    }

    @Test
    public void resetClearsDataAndMediaWithoutAnsweringTheServerAndRestartsAndASecondWithin60sIsRefused() throws Exception {
        SmartMarketingResource sm = new SmartMarketingResource();
        sm.setResource_id(31);
        DbService.getInstance(activity).insertOrUpdateSMRes(sm);
        storeMission();
        key(KeyEvent.KEYCODE_DPAD_CENTER);

        // Reset runs within the panel and clears the tables, the history plan and the media folder
        // at once.
        click(R.id.btn_reset);

        assertTrue(DbService.getInstance(activity).queryAllSMRes().isEmpty());
        assertTrue(PlanManager.getInstance().getHistoryPlan().isEmpty());
        assertFalse(new File(Constants.Path.MEDIA_DIR).exists());
        assertEquals(activity.getString(R.string.clear_memory_and_restart_app), ShadowToast.getTextOfLatestToast());
        // Only 650 ms after the first reset, this second one falls inside the 60 s window and only
        // shows clicked_tip.
        click(R.id.btn_reset);
        assertEquals(activity.getString(R.string.clicked_tip), ShadowToast.getTextOfLatestToast());
        // The restart is scheduled two seconds later as an alarm that starts LoadActivity.
        idle(2);
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        assertEquals(LoadActivity.class.getName(),
                shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
        // Unlike the pushed reset command, the panel's reset sends no appResponse.
        assertEquals(0, TestServer.count("appResponse"));
    }

    @Test
    public void replayPlaysTheCurrentMissionAgain() throws Exception {
        storeMission();
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        // Nothing is reported before the replay, so any later report of red.png comes from the
        // replay.
        assertEquals(0, TestServer.count("insertTaskStatus"));

        click(R.id.btn_adjust_time);

        assertTrue(TestServer.idleUntil(() -> TestServer.requests.stream().anyMatch(r -> r.contains("insertTaskStatus") && r.contains("content=red.png"))));
    }

    @Test
    public void syncComparesTheClockWithNtpAndSetsItAndAPickedTimeIsSetAndEndsTheAutomaticCheck() throws Exception {
        // TrueTime queries the local SNTP responder; waiting for isInitialized ensures the sync
        // has an NTP time to use.
        NtpTimeUtils.initRxTrueTime();
        assertTrue(TestServer.idleUntil(TrueTime::isInitialized));
        // Only the lines added after this count are examined.
        int before = suLines().size();
        key(KeyEvent.KEYCODE_DPAD_CENTER);

        click(R.id.btn_syn_device_time);
        idle(1);

        Date ntp = new Date(TimeStamp.getCurrentTime().getTime() + NTP_AHEAD_MS);
        List<String> lines = suLines().subList(before, suLines().size());
        // The command is date MMddHHmmyyyy.ss followed by set, built from NTP time an hour ahead;
        // minutes and seconds are matched as any two digits because they move during the test.
        assertTrue(lines.toString(), lines.get(0).matches("date " + new SimpleDateFormat("MMddHH").format(ntp) + "\\d\\d"
                + new SimpleDateFormat("yyyy").format(ntp) + "\\.\\d\\d set"));

        click(R.id.btn_setting_time);
        // The picker is a DialogFragment found by its tag; its dialog holds a DatePicker and a
        // TimePicker.
        Dialog picker = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("tagSlideDateTimeDialogFragment")).getDialog();
        // DatePicker counts months from 0, so month 0 shows up as 01 in the date command.
        find(picker.getWindow().getDecorView(), DatePicker.class).updateDate(2030, 0, 2);
        TimePicker time = find(picker.getWindow().getDecorView(), TimePicker.class);
        time.setHour(3);
        time.setMinute(4);
        ((AlertDialog) picker).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);

        // The picked values give the month 01, day 02, hour 03 and minute 04, then the year and
        // .00 seconds.
        assertTrue(suLines().contains("date 010203042030.00 set"));
        // The preference defaults to true, so reading false shows the app stored false when a time
        // was picked.
        assertFalse(activity.getSharedPreferences("face_params", Context.MODE_PRIVATE).getBoolean("CHECK_IS_NEED_RESETTIME", true));
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // A depth-first search in child order: it returns the first view of the type, or null when
        // the tree has none.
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

    @Test
    public void debugModeShowsNtpAndDeviceTimeTaskSyncLogMusicAndTheResourcesWithTheOnesOnScreenMarked() throws Exception {
        NtpTimeUtils.initRxTrueTime();
        assertTrue(TestServer.idleUntil(TrueTime::isInitialized));
        storeMission();
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        click(R.id.device_info);
        for (int i = 0; i < 5; i++) {
            tap(R.id.iv_logo);
        }
        // Closing the dialog uncovers the debug views on the activity, which are read below.
        dialog().dismiss();
        // The day-change event fills the task-sync line, which must start with the cross-day fetch
        // label.
        EventBus.getDefault().post(new SpanDayEvent("test"));
        EventBus.getDefault().post(new LogEvent("a log line"));
        EventBus.getDefault().post(new PlayMusicEvent("song"));
        EventBus.getDefault().post(new ClickEvent(R.id.btn_adjust_time));
        idle(1);

        // NTP time is compared only to the hour, since minutes move while the test runs.
        String ntpDay = new SimpleDateFormat("yyyy-MM-dd HH").format(new Date(TimeStamp.getCurrentTime().getTime() + NTP_AHEAD_MS));
        assertTrue(text(R.id.tv_aliyun_time).contains(ntpDay));
        assertFalse(text(R.id.tv_device_time).isEmpty());
        // The comparison field holds the NTP-minus-device difference in milliseconds, which must
        // be within one minute of an hour.
        assertTrue(Math.abs(Long.parseLong(text(R.id.tv_compare)) - NTP_AHEAD_MS) < 60_000);
        assertTrue(text(R.id.tv_syc_task_info).startsWith("跨天拉取任务："));
        assertTrue(text(R.id.tv_log).contains("a log line"));
        assertEquals("song  播放中", text(R.id.tv_music_play_now));
        ViewGroup rows = activity.findViewById(R.id.rv_videos);
        // Rows appear only after the stored resource list loads, one row for red.png, labelled
        // with its index in brackets.
        assertTrue(TestServer.idleUntil(() -> rows.getChildCount() == 1));
        assertEquals("[1] red.png", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_ad_name)).getText().toString());
        assertFalse(((TextView) rows.getChildAt(0).findViewById(R.id.tv_play_time)).getText().toString().isEmpty());
    }

    private String text(int id) {
        // Reads from the activity's own views, not from the dialog.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
