/*
 * Drives LoadActivity under Robolectric against TestServer's canned answers, which are keyed by
 * request name, and checks what the splash does with them. The checks cover the order of its
 * requests, what it stores in the "face_params" preferences, the texts and panels it shows, and
 * the MainDetecterActivity start it issues with the config as an extra. Each test fills
 * TestServer.answers before launch(), then moves the main looper with advance() or waits on
 * TestServer.idleUntil for results that depend on server replies. launch() records every
 * controller so that tearDown can pause the splashes still on EventBus. The last tests cover key
 * handling, the back-twice exit and the socket label.
 */
package com.valvafen.ovoparktv.ui;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lorletia.mvpframe.model.DeviceConfig;
import com.valvafen.ovoparktv.R;
import com.valvafen.ovoparktv.TestServer;
import com.valvafen.ovoparktv.event.CheckWebSocketServiceEvent;
import com.valvafen.ovoparktv.event.WebSocketConnectEvent;
import com.valvafen.ovoparktv.service.WebSocketService;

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
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash screen's jobs, each run through LoadActivity against TestServer. */
@RunWith(RobolectricTestRunner.class)
public class LoadActivityJobsTest {
    /**
     * These are the keys TestServer.answers is filled under and the prefixes that the
     * request-counting helpers match in TestServer.requests.
     */
    private static final String STATUS = "api.marketing.mobilescreen.queryEquipmentState";
    private static final String CONFIG = "api.marketing.mobilescreen.queryLauncherConf";
    private static final String ONLINE = "api.marketing.push.websocketCallBackUrl";
    private static final String NOTIFY = "api.marketing.push.notify";
    private static final String SERVER_MAP = "/service/getServerMap.action";
    /**
     * The function list holds id 2, which the splash needs before it counts down; one test swaps
     * it for 3. The screen mode 2 and angle 90 sent here do not survive into the stored copy,
     * which the first test reads back as 1 and 0.
     */
    private static final String CONFIG_DATA = "{\"group_id\":10,\"dep_id\":100,\"default_startup_function_id\":2,"
            + "\"functionList\":[{\"function_id\":2,\"function_name\":\"xinfa\"}],"
            + "\"horizontal_vertical_screen\":2,\"angle_of_rotation\":90}";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds each controller launch() builds, in order. Tests reach the first one with
     * controllers.get(0) to pause or resume it, and tearDown walks all of them.
     */
    private final List<ActivityController<LoadActivity>> controllers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @After
    public void tearDown() throws InterruptedException {
        // The queue is drained first. Then only splashes still registered on EventBus are paused;
        // this relies on pause taking the activity off EventBus, so a splash a test already paused
        // is not paused a second time.
        TestServer.drain();
        for (ActivityController<LoadActivity> c : controllers) {
            if (EventBus.getDefault().isRegistered(c.get())) {
                c.pause();
            }
        }
    }

    /**
     * data must already be JSON, so a string value needs its own quotes, as in ok("\"\"").
     */
    private static String ok(String data) {
        return "{\"code\":0,\"codename\":\"ok\",\"data\":" + data + "}";
    }

    /**
     * Gives a non-zero code and no data field. The code is passed through unchanged, and tests
     * pick different codes to reach different branches of the splash.
     */
    private static String error(int code) {
        return "{\"code\":" + code + ",\"codename\":\"error\"}";
    }

    /**
     * Answers the server map, a status reply with device_status 2 and the CONFIG_DATA config.
     * Tests that need another case override single entries after calling this.
     */
    private static void registered() {
        TestServer.answers.put(SERVER_MAP, "{\"result\":\"ok\",\"data\":{\"bossServerUrl\":\"http://127.0.0.1/\","
                + "\"supportServerUrl\":\"http://127.0.0.1/\",\"facePulsPlusIp\":\"127.0.0.1\"}}");
        TestServer.answers.put(STATUS, ok("{\"device_status\":2,\"dep_id\":100,\"group_id\":10}"));
        TestServer.answers.put(CONFIG, ok(CONFIG_DATA));
    }

    private LoadActivity launch() {
        // setup() takes the splash through create, start, postCreate, resume and visible, so its
        // start-up work has begun by the time the activity is returned.
        ActivityController<LoadActivity> c = Robolectric.buildActivity(LoadActivity.class).setup();
        controllers.add(c);
        return c.get();
    }

    private static void advance(long ms) {
        // Moves the main looper's clock forward and runs the tasks due by then. This is how
        // countdowns and periodic jobs advance without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private String prefs(String key) {
        // Returns null for a missing key, so a test can tell an absent config from the empty
        // string the unregistered case writes.
        return app.getSharedPreferences("face_params", Context.MODE_PRIVATE).getString(key, null);
    }

    private void cacheConfig(String json) {
        app.getSharedPreferences("face_params", Context.MODE_PRIVATE).edit().putString("DEVICE_CONFIG_JSON", json).commit();
    }

    private static String text(LoadActivity a, int id) {
        View v = a.findViewById(id);
        // A view that is not shown, including one with a hidden ancestor, reads as "". An
        // assertion on "" therefore also passes when the countdown view is hidden.
        return v.isShown() ? ((TextView) v).getText().toString() : "";
    }

    private String jumpExtra() {
        Intent next;
        // Consumes the started-activity queue until a MainDetecterActivity start turns up and
        // returns its DEVICE_CONFIG extra, or null once the queue is empty. Any other starts are
        // dropped, and a later call sees only starts made after this one.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (MainDetecterActivity.class.getName().equals(next.getComponent().getClassName())) {
                return next.getStringExtra("DEVICE_CONFIG");
            }
        }
        return null;
    }

    private static int firstRequest(String name) {
        // Matches the name followed by "?" so that a name which merely prefixes another does not
        // count. Returns -1 if the call was never sent.
        for (int i = 0; i < TestServer.requests.size(); i++) {
            if (TestServer.requests.get(i).startsWith(name + "?")) {
                return i;
            }
        }
        return -1;
    }

    private static int lastRequest(String name) {
        // Same match as firstRequest, scanning from the end to find the latest send.
        for (int i = TestServer.requests.size() - 1; i >= 0; i--) {
            if (TestServer.requests.get(i).startsWith(name + "?")) {
                return i;
            }
        }
        return -1;
    }

    /** Down and up, then the looper runs the click debouncer's re-enable: D-pad centre clicks the focused bg_img. */
    private static void press(LoadActivity a, int keyCode) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        advance(100);
    }

    /** A click, then the looper runs the click debouncer's re-enable. */
    private static void click(LoadActivity a, int id) {
        a.findViewById(id).performClick();
        advance(100);
    }

    @Test
    public void onlineStartStoresServerMapAndConfigThenJumpsWithIt() throws Exception {
        registered();
        LoadActivity a = launch();
        advance(1000);
        // The config is asked for at once (no config yet for the status upload) and again after the status.
        assertTrue(TestServer.idleUntil(() -> TestServer.count(CONFIG) == 2 && text(a, R.id.countDown_tv).equals("6秒后进入信发")));
        // The first config request precedes the status, so the later one is compared: server map,
        // then status, then the second config.
        assertTrue(firstRequest(SERVER_MAP) < firstRequest(STATUS) && firstRequest(STATUS) < lastRequest(CONFIG));
        assertTrue(prefs("SERVER_CONFIG_JSON").contains("\"supportServerUrl\":\"http://127.0.0.1/\""));
        String cached = prefs("DEVICE_CONFIG_JSON");
        DeviceConfig config = DeviceConfig.stringToBean(cached);
        // The stored config reads back with screen mode 1 and angle 0 even though the reply
        // carried 2 and 90.
        assertEquals(1, (int) config.getHorizontal_vertical_screen());
        assertEquals(0f, config.getAngle_of_rotation(), 0f);
        assertEquals(2, config.getFunctionList().get(0).functionId);

        // The second config result may land while the clock moves and start the countdown again.
        String[] extra = new String[1];
        assertTrue(TestServer.idleUntil(() -> {
            advance(100);
            return (extra[0] = jumpExtra()) != null;
        }));
        // The jump carries exactly the string stored under DEVICE_CONFIG_JSON.
        assertEquals(cached, extra[0]);
    }

    @Test
    public void unregisteredDeviceShowsRegisterPanelAndEmptiesCachedConfig() throws Exception {
        // A config is cached first, so the test can see the unregistered status blank it.
        cacheConfig(DeviceConfig.stringToBean(CONFIG_DATA).getDataStr());
        registered();
        TestServer.answers.put(STATUS, ok("{\"device_status\":1}"));
        TestServer.answers.put(CONFIG, error(113100));
        LoadActivity a = launch();
        advance(1000);
        // Exactly one status request is made. The cache becomes "", not removed (prefs would then
        // return null), and the register message is shown.
        assertTrue(TestServer.idleUntil(() -> TestServer.count(STATUS) == 1 && "".equals(prefs("DEVICE_CONFIG_JSON"))
                && text(a, R.id.tv_neterror).equals("设备未注册，请扫码注册")));
        assertTrue(a.findViewById(R.id.ll_register).isShown());
        assertTrue(TestServer.idleUntil(() -> ((android.widget.ImageView) a.findViewById(R.id.iv_qr_code)).getDrawable() != null));

        // This is longer than the six-second countdown a registered start shows, and still there
        // is no jump.
        advance(7000);
        assertNull(jumpExtra());
    }

    @Test
    public void offlineStartJumpsWithTheCachedConfig() {
        String cached = DeviceConfig.stringToBean(CONFIG_DATA).getDataStr();
        cacheConfig(cached);
        // With no active network the splash must count down from the cache alone; the test ends by
        // checking that nothing reached TestServer.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LoadActivity a = launch();
        advance(1000);
        assertEquals("网络未连接", text(a, R.id.tv_neterror));
        assertEquals("6秒后进入信发", text(a, R.id.countDown_tv));
        // Six seconds after the countdown text appears, the jump has happened.
        advance(6000);
        assertEquals(cached, jumpExtra());
        assertTrue(TestServer.requests.isEmpty());
    }

    /** A network check that ends after the splash is paused starts no countdown; on resume it checks and counts down again. */
    @Test
    public void aCheckEndingAfterPauseStartsNoCountdownUntilResume() {
        cacheConfig(DeviceConfig.stringToBean(CONFIG_DATA).getDataStr());
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        launch();
        // The splash is paused at 500 ms, before the 1000 ms point where the offline test already
        // sees the countdown.
        advance(500);
        controllers.get(0).pause();
        advance(7000);
        assertNull(jumpExtra());
        controllers.get(0).resume();
        // 8000 ms covers the resumed network check plus the six-second countdown.
        advance(8000);
        assertNotNull(jumpExtra());
    }

    @Test
    public void otherServerErrorUsesTheCachedConfigOrSaysNotEnabled() throws Exception {
        // Only the config call is answered, with error 500. With nothing cached, the splash shows
        // the not-enabled message.
        TestServer.answers.put(CONFIG, error(500));
        LoadActivity empty = launch();
        assertTrue(TestServer.idleUntil(() -> text(empty, R.id.tv_neterror).equals("未启用信发功能")));
        // The first splash is paused before the second launches, so only the second reacts to
        // later events.
        controllers.get(0).pause();

        // Same error, now with a cached config: the countdown starts and the jump follows.
        cacheConfig(DeviceConfig.stringToBean(CONFIG_DATA).getDataStr());
        LoadActivity a = launch();
        assertTrue(TestServer.idleUntil(() -> text(a, R.id.countDown_tv).equals("6秒后进入信发")));
        advance(6000);
        assertNotNull(jumpExtra());
    }

    @Test
    public void configWithoutSignageInItsListOnlyToasts() throws Exception {
        registered();
        // Function id 2 is turned into 3, so the list lacks the id the splash looks for.
        TestServer.answers.put(CONFIG, ok(CONFIG_DATA.replace("\"function_id\":2", "\"function_id\":3")));
        LoadActivity a = launch();
        assertTrue(TestServer.idleUntil(() -> "未启用信发功能".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        advance(7000);
        assertNull(jumpExtra());
        // No countdown text is shown at all, beyond the jump being withheld.
        assertEquals("", text(a, R.id.countDown_tv));
    }

    /**
     * Counts CheckWebSocketServiceEvent posts. The handler is public for EventBus's reflective
     * subscriber lookup.
     */
    public static class CheckListener {
        int checks;

        @Subscribe
        public void onEvent(CheckWebSocketServiceEvent e) {
            checks++;
        }
    }

    @Test
    public void onlineStatusEvery22sAndSocketServiceStartedOrChecked() throws Exception {
        registered();
        LoadActivity a = launch();
        // No config yet: the first run asks for it instead of uploading the status.
        assertTrue(TestServer.idleUntil(() -> TestServer.count(CONFIG) >= 1));
        assertEquals(0, TestServer.count(ONLINE));
        // No running service is listed yet, so the first run starts WebSocketService.
        assertEquals(WebSocketService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        ShadowActivityManager am = shadowOf((android.app.ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        android.app.ActivityManager.RunningServiceInfo info = new android.app.ActivityManager.RunningServiceInfo();
        info.service = new android.content.ComponentName(app, WebSocketService.class);
        // Listing the service as running makes later runs post a check event instead of starting
        // it again. The end of the test confirms there is no second started service.
        am.setServices(Collections.singletonList(info));
        CheckListener listener = new CheckListener();
        EventBus.getDefault().register(listener);
        try {
            advance(1000);
            assertTrue(TestServer.idleUntil(() -> text(a, R.id.countDown_tv).length() > 0));
            // This brings the clock past 22 s after launch. The status job runs again and, now
            // that the config has arrived, uploads.
            advance(21000);
            assertTrue(TestServer.idleUntil(() -> TestServer.count(ONLINE) == 1));
            String upload = TestServer.requests.stream().filter(r -> r.startsWith(ONLINE)).findFirst().get();
            // The upload sends online status 1 together with the config's dep_id and group_id;
            // group_id goes out as enterprise_id.
            assertTrue(upload, upload.contains("online_status=1") && upload.contains("dep_id=100") && upload.contains("enterprise_id=10"));
            // Exactly one check event comes from that run.
            assertEquals(1, listener.checks);
            assertNull(shadowOf(app).getNextStartedService());
        } finally {
            EventBus.getDefault().unregister(listener);
        }
    }

    @Test
    public void versionIsReportedOnConfigResultsUntilOneSucceeds() throws Exception {
        registered();
        TestServer.answers.put(NOTIFY, error(1));
        launch();
        advance(1000);
        // Both config results, the immediate one and the one after the status, report the version,
        // and both reports fail with error 1.
        assertTrue(TestServer.idleUntil(() -> TestServer.count(NOTIFY) == 2));
        String report = TestServer.requests.stream().filter(r -> r.startsWith(NOTIFY)).findFirst().get();
        // The report carries the config's signage function id along with the app's version name
        // and version code.
        assertTrue(report, report.contains("message_type=8121") && report.contains("function_id=2")
                && report.contains("version=2.20.35_20220228") && report.contains("version_code=22035"));

        TestServer.answers.put(NOTIFY, ok("\"\""));
        // The next config result reports once more and this time succeeds, making three reports.
        advance(15000);
        assertTrue(TestServer.idleUntil(() -> TestServer.count(NOTIFY) == 3));
        advance(15000);
        // A fourth config result arrives but no report follows, because one report has already
        // succeeded.
        assertTrue(TestServer.idleUntil(() -> TestServer.count(CONFIG) == 4));
        // The sleep gives real time for any late reply to arrive, and the looper then runs what it
        // brought, so a stray fourth report would be counted.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, TestServer.count(NOTIFY));
    }

    @Test
    public void keysOpenTheRotateButtonWhichTurnsTheAreaAndIsKeptForResume() throws Exception {
        registered();
        LoadActivity a = launch();
        advance(1000);
        assertTrue(TestServer.idleUntil(() -> text(a, R.id.countDown_tv).length() > 0));
        // MENU shows the rotate button and clears the countdown.
        press(a, KeyEvent.KEYCODE_MENU);
        assertTrue(a.findViewById(R.id.btn_rotate).isShown());
        assertEquals("", text(a, R.id.countDown_tv));
        // Each click turns the area 90 degrees, so two clicks take it from 0 to 180.
        click(a, R.id.btn_rotate);
        click(a, R.id.btn_rotate);
        View area = a.findViewById(com.lorletia.mvpframe.R.id.xinfa_fl_portrait_area);
        assertEquals(180f, area.getRotation(), 0f);
        // D-pad centre clicks the focused background and hides the button. The countdown stays
        // cancelled, so there is no jump within 5 s.
        press(a, KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(a.findViewById(R.id.btn_rotate).isShown());
        advance(5000);
        assertNull(jumpExtra());
        controllers.get(0).pause();

        // A new splash starts at the kept 180 degrees. One more click makes 270, which is also
        // stored as APP_ROTATION.
        LoadActivity again = launch();
        View againArea = again.findViewById(com.lorletia.mvpframe.R.id.xinfa_fl_portrait_area);
        assertEquals(180f, againArea.getRotation(), 0f);
        press(again, KeyEvent.KEYCODE_DPAD_CENTER);
        click(again, R.id.btn_rotate);
        assertEquals(270f, againArea.getRotation(), 0f);
        assertEquals(270, app.getSharedPreferences("face_params", Context.MODE_PRIVATE).getInt("APP_ROTATION", -1));
    }

    @Test
    public void backOnceWarnsAndTwiceWithin2sExits() {
        LoadActivity a = launch();
        press(a, KeyEvent.KEYCODE_BACK);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        // The second press comes 100 ms after the first, inside the two-second window, and kills
        // the process.
        press(a, KeyEvent.KEYCODE_BACK);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void backgroundTapOpensMenuCancellingCountdownAndThreeQuickTapsOpenSettings() throws Exception {
        registered();
        LoadActivity a = launch();
        advance(1000);
        assertTrue(TestServer.idleUntil(() -> text(a, R.id.countDown_tv).length() > 0));
        // One background tap opens the menu just as MENU does, cancelling the countdown.
        click(a, R.id.bg_img);
        assertTrue(a.findViewById(R.id.btn_rotate).isShown());
        assertEquals("", text(a, R.id.countDown_tv));
        advance(6000);
        assertNull(jumpExtra());

        // Three taps 100 ms apart open the system settings screen.
        click(a, R.id.bg_img);
        click(a, R.id.bg_img);
        click(a, R.id.bg_img);
        // The earlier jumpExtra emptied the queue, so the next start is the settings one.
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_SETTINGS, settings.getAction());
    }

    @Test
    public void socketStateLabelFollowsConnectEvents() {
        LoadActivity a = launch();
        TextView label = a.findViewById(R.id.web_connect_status_tv);
        // The label changes with no looper step, so the subscriber runs during post. true gives
        // the connected text in the light colour, and false gives the connecting text in the
        // disconnect colour.
        EventBus.getDefault().post(new WebSocketConnectEvent(true, false));
        assertEquals("已连接", label.getText().toString());
        assertEquals(a.getResources().getColor(R.color.process_light_color), label.getCurrentTextColor());
        EventBus.getDefault().post(new WebSocketConnectEvent(false, false));
        assertEquals("连接中", label.getText().toString());
        assertEquals(a.getResources().getColor(R.color.header_disconnect), label.getCurrentTextColor());
    }
}
