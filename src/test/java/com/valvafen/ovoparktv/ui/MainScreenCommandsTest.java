/*
 * These tests carry out platform commands on the main screen by posting WebSocketMessageEvents on
 * EventBus, as the websocket service would; push builds each event from a message type and JSON
 * content. setUp empties the shared database tables, stores device and server config, answers the
 * equipment-state query, launches MainDetecterActivity and waits for its first mission fetch, so
 * every test begins with exactly one missionInfosByMac request. Each test then idles the main
 * looper until the test server has recorded the expected requests. The test registers itself for
 * OssServiceEvent to learn when log uploads finish. The commands covered are mission refetch,
 * start-page refetch, screenshot, log upload, reset, speed test, volume and back.
 */
package com.valvafen.ovoparktv.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Looper;

import com.valvafen.ovoparktv.TestServer;
import com.valvafen.ovoparktv.common.Constants;
import com.valvafen.ovoparktv.event.OssServiceEvent;
import com.valvafen.ovoparktv.event.StartPageChangeEvent;
import com.valvafen.ovoparktv.event.WebSocketMessageEvent;
import com.valvafen.ovoparktv.jsonresult.WSMessageResult;
import com.valvafen.ovoparktv.model.GetMessageListObj;
import com.valvafen.ovoparktv.util.AudioVolumeHelper;
import com.valvafen.ovoparktv.util.StringUtil;
import com.valvafen.tvfacedetect.dblib.DbService;
import com.valvafen.tvfacedetect.dblib.database.model.AdResource;
import com.valvafen.tvfacedetect.dblib.database.model.Mession;
import com.valvafen.tvfacedetect.dblib.database.model.SmartMarketingResource;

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
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The platform's commands as the main screen carries them out (the events WebSocketService posts). */
@RunWith(RobolectricTestRunner.class)
public class MainScreenCommandsTest {
    /**
     * Base address of the test server. The stored server config points both server URLs at it, so
     * the app's requests are recorded there.
     */
    static final String SERVER = System.getProperty("app.server");
    /**
     * group_id 10 and dep_id 100 come back as enterpriseId and depId in the speed-test upload.
     */
    static final String CONFIG = "{\"id\":1,\"group_id\":10,\"dep_id\":100,\"horizontal_vertical_screen\":1,\"angle_of_rotation\":0}";
    /**
     * The credentials expire far in the future, so the OSS client can use them for the whole run.
     */
    static final String STS = "{\"result\":\"ok\",\"data\":{\"data\":{\"credentials\":{\"AccessKeyId\":\"k\","
            + "\"AccessKeySecret\":\"s\",\"SecurityToken\":\"t\",\"Expiration\":\"2099-12-31T23:59:59Z\"}}}}";
    /**
     * The MAC as the app reads it; with its colons removed it names the per-device folder of the
     * screenshot and log uploads.
     */
    static final String MAC = StringUtil.getNewMac(false);

    /**
     * A subscriber with no thread mode runs on the posting thread, which need not be the test
     * thread, so the list must allow concurrent reads and writes.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();
    private ActivityController<MainDetecterActivity> controller;
    private MainDetecterActivity activity;

    /** Stored config and server map (OSS and its STS at the test server), as the splash screen leaves them. */
    static void storeConfig() {
        // commit writes synchronously, so the activity launched right after reads this config.
        RuntimeEnvironment.getApplication().getSharedPreferences("face_params", Context.MODE_PRIVATE).edit()
                .putString("DEVICE_CONFIG_JSON", CONFIG)
                .putString("SERVER_CONFIG_JSON", "{\"bossServerUrl\":\"" + SERVER + "/\",\"supportServerUrl\":\"" + SERVER + "/\"}")
                .commit();
        TestServer.answers.put("/common/getStsPolicy", STS);
    }

    static void push(int type, String content) {
        GetMessageListObj msg = new GetMessageListObj();
        msg.setContent(content);
        WSMessageResult result = new WSMessageResult();
        result.setMsg(msg);
        result.setMsgType(type);
        EventBus.getDefault().post(new WebSocketMessageEvent(result));
    }

    static void idle(int seconds) {
        // Advances the main looper's clock by the given span and runs every task that falls due,
        // for work the app delays by seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Subscribe
    public void onEvent(OssServiceEvent event) {
        // Only OssServiceEvent is recorded; the log test waits for the first one.
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // a fresh helper on this test's audio service
        ReflectionHelpers.setStaticField(AudioVolumeHelper.class, "instance", null);
        emptyTables();
        storeConfig();
        // Id 5 becomes the device_id of the volume report.
        TestServer.answers.put("api.marketing.mobilescreen.queryEquipmentState",
                "{\"code\":0,\"codename\":\"ok\",\"data\":{\"id\":5,\"device_status\":2,\"device_sound\":50}}");
        // setup() takes the activity through create, start and resume, and that is what starts the
        // first mission fetch.
        controller = Robolectric.buildActivity(MainDetecterActivity.class).setup();
        activity = controller.get();
        EventBus.getDefault().register(this);
        // With exactly one fetch counted here, a count of 2 later proves that a command caused a
        // second fetch.
        assertTrue(TestServer.idleUntil(() -> TestServer.count("missionInfosByMac") == 1));
    }

    @After
    public void tearDown() {
        // Unregistering keeps this instance from receiving events posted by later tests in the
        // same JVM.
        EventBus.getDefault().unregister(this);
        controller.pause().stop().destroy();
    }

    @Test
    public void refetchCommandFetchesTheMissionsAgain() throws Exception {
        // Message type 996 asks the screen for a new mission fetch.
        push(996, "{}");
        assertTrue(TestServer.idleUntil(() -> TestServer.count("missionInfosByMac") == 2));
    }

    @Test
    public void startPageCommandFetchesTheStartPageAgain() throws Exception {
        // The start page is fetched once at launch, and StartPageChangeEvent makes a second fetch.
        assertTrue(TestServer.idleUntil(() -> TestServer.count("getStartPageConfig") == 1));
        EventBus.getDefault().post(new StartPageChangeEvent());
        assertTrue(TestServer.idleUntil(() -> TestServer.count("getStartPageConfig") == 2));
    }

    @Test
    public void screenshotGoesToOssThenItsAddressAndSessionToPrintScreen() throws Exception {
        // Type 994 asks for a screenshot answered under session s1.
        push(994, "{\"sessionId\":\"s1\"}");

        assertTrue(TestServer.idleUntil(() -> TestServer.count("/xinfaMission/printScreen") == 1));
        // The upload key starts with the per-device screenshot folder. The image body holds "PNG"
        // because the PNG file signature contains those bytes.
        String key = "/xinfa/screenshot/" + MAC.replace(":", "") + "/";
        assertTrue(TestServer.requests.stream().anyMatch(r -> r.startsWith(key) && r.contains("PNG")));
        // printScreen must carry the uploaded image's address under the same folder, together with
        // the session id from the command.
        assertTrue(TestServer.requests.stream().anyMatch(r -> r.startsWith("/shopweb-support/xinfaMission/printScreen?")
                && r.contains("imageUrl=http://ovopark.oss-cn-hangzhou.aliyuncs.com" + key) && r.contains("sessionId=s1")));
    }

    @Test
    public void logCommandUploadsEveryLogFileAndRecordsTheDay() throws Exception {
        // Two log files, one from an old day and one from today, check that every file is uploaded
        // and not just today's.
        new File(Constants.Path.LOG_DIR).mkdirs();
        Files.write(new File(Constants.Path.LOG_DIR, "2020-01-01.txt").toPath(), "old".getBytes());
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        Files.write(new File(Constants.Path.LOG_DIR, today + ".txt").toPath(), "new".getBytes());

        // Type 8274 asks for the log upload.
        push(8274, "{}");

        assertTrue(TestServer.idleUntil(() -> !events.isEmpty()));
        String dir = "/xinfa/log/" + MAC.replace(":", "") + "/";
        // Each upload is recorded as its object path followed by the file content after '?'.
        assertTrue(TestServer.requests.contains(dir + "2020-01-01.txt?old"));
        assertTrue(TestServer.requests.contains(dir + today + ".txt?new"));
        // The upload day is stored in the same yyyy-MM-dd form as the log file names.
        assertEquals(today, prefs().getString("LOG_IS_UPLOAD_DATE", ""));
    }

    @Test
    public void resetEmptiesTablesAndMediaAnswersTheSessionAndRestartsToTheSplashButNotTwiceInAMinute() throws Exception {
        // One row in each table plus a media file give the reset something to remove.
        DbService db = DbService.getInstance(activity);
        Mession mission = new Mession();
        mission.setId(1);
        db.insertOrReplaceMession(mission);
        AdResource res = new AdResource();
        res.setResourceId(11);
        res.setTid(1L);
        res.setSavePath(Constants.Path.MEDIA_DIR + "a.png");
        db.insertOrReplaceAdRes(res);
        db.insertOrUpdateLocalRes(res);
        SmartMarketingResource sm = new SmartMarketingResource();
        sm.setResource_id(31);
        db.insertOrUpdateSMRes(sm);
        File media = new File(Constants.Path.MEDIA_DIR, "a.png");
        media.getParentFile().mkdirs();
        media.createNewFile();

        // Two resets arrive back to back: only the first, s3, is answered, and the second only
        // shows the clicked_tip toast.
        push(993, "{\"sessionId\":\"s3\"}");
        push(993, "{\"sessionId\":\"s4\"}");

        assertTrue(TestServer.idleUntil(() -> TestServer.count("/xinfaMission/appResponse") == 1));
        // The answer carries the session id and the app version.
        assertTrue(TestServer.requests.contains("/shopweb-support/xinfaMission/appResponse?sessionId=s3&version=2.20.35_20220228"));
        assertEquals(activity.getString(com.valvafen.ovoparktv.R.string.clicked_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(db.loadAllMession().isEmpty());
        assertTrue(db.loadAllAdRes().isEmpty());
        assertTrue(db.queryAllLocalRes().isEmpty());
        assertTrue(db.queryAllSMRes().isEmpty());
        assertFalse(new File(Constants.Path.MEDIA_DIR).exists());
        // Right after the reset the process is still alive; it is killed only once two more
        // seconds have run.
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));

        idle(2);

        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        ShadowAlarmManager alarms = shadowOf((android.app.AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        // The restart is an alarm whose PendingIntent starts LoadActivity; alarms without an
        // activity operation are skipped.
        assertTrue(alarms.getScheduledAlarms().stream().anyMatch(a -> a.operation != null && a.operation.isActivity()
                && LoadActivity.class.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName())));
    }

    @Test
    public void speedTestDownloadsTheTestFileAndSendsTheSpeedsToBothServers() throws Exception {
        // Type 1008 starts the speed test under session s2.
        push(1008, "{\"sessionId\":\"s2\"}");

        assertTrue(TestServer.idleUntil(() -> TestServer.count("/xinfaMission/netSpeed") == 1));
        // The check is at least one download, since the test file may be fetched more than once.
        assertTrue(TestServer.count("/5dcb600673d11-1577206724660-1599618911095.mp4") >= 1);
        // The measured speed varies from run to run, so only the prefix of the JSON list up to
        // netSpeed is matched, for both servers.
        String sample = "[{\"deviceMac\":\"" + MAC + "\",\"netSpeed\":";
        assertTrue(TestServer.requests.stream().anyMatch(r -> r.startsWith("api.marketing.equipmentpush.uploadNetSpeed?")
                && r.contains("enterpriseId=10&depId=100&dataList=" + sample)));
        assertTrue(TestServer.requests.stream().anyMatch(r -> r.startsWith("/shopweb-support/xinfaMission/netSpeed?sessionId=s2&allData=" + sample)));
    }

    @Test
    public void volumeCommandSetsTheMediaVolumeAndReportsItUnderTheDeviceId() throws Exception {
        // The report made after launch is awaited first, so it cannot be mistaken for the report
        // this command causes.
        assertTrue(TestServer.idleUntil(() -> TestServer.count("api.marketing.config.updateSound") == 1));

        // Type 8275 sets the volume from lock_sound.
        push(8275, "{\"lock_sound\":11}");

        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // The stream volume is already 11 right after the event is delivered.
        assertEquals(11, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The report comes later, so three seconds are idled before waiting for it with device_id
        // 5 from the equipment-state answer.
        idle(3);
        assertTrue(TestServer.idleUntil(() -> TestServer.requests.contains(
                "api.marketing.config.updateSound?method=api.marketing.config.updateSound&device_id=5&device_sound=11")));
    }

    @Test
    public void backCommandOpensTheSplashScreenAndClosesThisOne() {
        // Type 8122 sends the screen back.
        push(8122, "{}");

        // getNextStartedActivity returns the intent the activity started, which here targets
        // LoadActivity.
        assertEquals(LoadActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** The database stays open across tests (DbService keeps its session): each test starts empty. */
    static void emptyTables() {
        DbService db = DbService.getInstance(RuntimeEnvironment.getApplication());
        // Between them, these calls empty the mission and resource tables, the local resource
        // table and the smart-marketing table.
        db.clearDB();
        db.clearAllLocalRes();
        db.clearSmAdRes();
    }

    static SharedPreferences prefs() {
        // This is the preferences file the app stores its config and upload day in.
        return RuntimeEnvironment.getApplication().getSharedPreferences("face_params", Context.MODE_PRIVATE);
    }
}
