/*
 * Drives the main screen under Robolectric against TestServer to check how missions are fetched,
 * stored as rows, downloaded into the media folder and reported; it also holds static helpers that
 * AlarmReceiverTest uses. The helpers build mission and resource maps and serialize them with Gson
 * as the fetch answer. They launch the activity with a chosen free storage and orientation, and
 * reach into the shadow AlarmManager and the main looper to fire alarms or move time. The app's
 * singletons are static and outlive a test, so resetAppStatics runs before each launch and
 * closeMainScreen after each test, with the static screen field holding the controller between the
 * two. Instance subscribers record device status and failed downloads into posted, so their order
 * can be checked.
 */
package com.valvafen.ovoparktv.common;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.liulishuo.okdownload.OkDownload;
import com.valvafen.ovoparktv.ADApplicationOptions;
import com.valvafen.ovoparktv.R;
import com.valvafen.ovoparktv.TestServer;
import com.valvafen.ovoparktv.alarm.XAlarmManager;
import com.valvafen.ovoparktv.download.QueueController;
import com.valvafen.ovoparktv.event.DownloadProgressEvent;
import com.valvafen.ovoparktv.event.SpanDayEvent;
import com.valvafen.ovoparktv.event.TaskUploadEmptyEvent;
import com.valvafen.ovoparktv.event.UpdateDeviceStatusEvent;
import com.valvafen.ovoparktv.ui.MainDetecterActivity;
import com.valvafen.ovoparktv.util.MusicPlayer;
import com.valvafen.tvfacedetect.dblib.DBOptions;
import com.valvafen.tvfacedetect.dblib.DbService;
import com.valvafen.tvfacedetect.dblib.database.model.AdResource;
import com.valvafen.tvfacedetect.dblib.database.model.LocalRes;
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
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Missions fetched, stored and their media downloaded, each run through the main screen
 * against TestServer. The static helpers here launch the main screen for the mission tests.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanManagerTest {
    /**
     * Path of the mission fetch; TestServer.count on it also tallies how often the app fetched.
     */
    public static final String MISSIONS = "/shopweb-support/xinfaMission/missionInfosByMac";
    /**
     * Device config written before launch; %d becomes 2 for portrait and 1 for landscape.
     */
    private static final String CONFIG = "{\"id\":1,\"group_id\":10,\"dep_id\":100,\"default_startup_function_id\":2,"
            + "\"horizontal_vertical_screen\":%d,\"angle_of_rotation\":0}";
    /**
     * Controller of the one open main screen, or null; it is static so closeMainScreen can close a
     * screen that any helper launched.
     */
    private static ActivityController<MainDetecterActivity> screen;

    /** What the app posted, in order: device status, failed downloads. */
    private final List<String> posted = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        resetAppStatics();
    }

    @After
    public void tearDown() throws Exception {
        closeMainScreen();
    }

    // ------------------------------------------------------------------ helpers for the mission tests

    /** A media file the test server serves, and its address. */
    public static String media(String name) {
        // The body is registered as "bytes of " plus the name, so a downloaded file can be checked
        // by its content; the address comes from the app.server system property.
        TestServer.answers.put("/media/" + name, "bytes of " + name);
        return System.getProperty("app.server") + "/media/" + name;
    }

    /** A play resource: mediaType 1 image (imageTime s), 0 video (timeLength s); splitGroup picks the player. */
    public static Map<String, Object> res(int id, int missionId, int mediaType, String name, int splitGroup, int seconds) {
        return res(id, missionId, mediaType, name, media(name), splitGroup, seconds);
    }

    public static Map<String, Object> res(int id, int missionId, int mediaType, String name, String url, int splitGroup, int seconds) {
        // id and resourceId both take the given id; size 20 and changeFlag 1 are fixed for every
        // resource.
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", id);
        r.put("resourceId", id);
        r.put("missionId", missionId);
        r.put("mediaType", mediaType);
        r.put("resourceName", name);
        r.put("resourceUrl", url);
        r.put("size", 20);
        r.put("changeFlag", 1);
        r.put("splitGroup", splitGroup);
        // Only one duration carries seconds: mediaType 1 fills imageTime, 0 fills timeLength, and
        // any other type leaves both at 0.
        r.put("imageTime", mediaType == 1 ? seconds : 0);
        r.put("timeLength", mediaType == 0 ? seconds : 0);
        return r;
    }

    /**
     * A musicUrls entry whose file is served through media, so it downloads like a resource.
     */
    public static Map<String, Object> music(int id, String title, String file) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("musicId", id);
        m.put("musicTitle", title);
        m.put("musicUrl", media(file));
        m.put("musicSize", 20);
        return m;
    }

    /**
     * A full-screen mission that plays all day every weekday, with the given resources; change
     * its fields with put before answering.
     */
    @SafeVarargs
    public static Map<String, Object> mission(int id, Map<String, Object>... resources) {
        // Today's local midnight in epoch ms; createTime and the play window both start here.
        long day = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("enterpriseId", 10);
        m.put("missionName", "mission " + id);
        m.put("createTime", String.valueOf(day));
        m.put("executeStart", "00:00");
        m.put("executeEnd", "23:59");
        m.put("missionCycle", "1,2,3,4,5,6,7");
        m.put("missionCycleMonth", "");
        m.put("periodCycle", 0);
        // One play window from midnight to 30 days later (30 * 86400000 ms), 00:00 to 23:59 each
        // day; it is given as a JSON string, not as a list.
        m.put("playTimes", "[{\"missionId\":" + id + ",\"startTime\":" + day + ",\"endTime\":" + (day + 30 * 86400000L)
                + ",\"startTimeDate\":" + day + ",\"endTimeDate\":" + (day + 30 * 86400000L) + ",\"executeStart\":\"00:00\",\"executeEnd\":\"23:59\"}]");
        m.put("advertiseType", 1);
        m.put("imgUrl", "");
        m.put("blankAreas", "");
        m.put("screenNum", 1);
        m.put("screenSwitch", 0);
        m.put("isSync", 0);
        m.put("isImmediateSync", 0);
        m.put("syncTime", 0);
        // Resources keep their argument order; mission(102) with none gives an empty list.
        m.put("pollPlayResources", Arrays.asList(resources));
        m.put("faceMessages", new ArrayList<>());
        m.put("musicUrls", new ArrayList<>());
        return m;
    }

    /** Makes the test server answer the mission fetch with these missions. */
    @SafeVarargs
    public static void answerMissions(Map<String, Object>... missions) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("cycle", true);
        data.put("data", Arrays.asList(missions));
        // Replaces any earlier answer; the missions sit two levels down, as
        // {"result":"ok","data":{"cycle":true,"data":[...]}}.
        TestServer.answers.put(MISSIONS, "{\"result\":\"ok\",\"data\":" + new Gson().toJson(data) + "}");
    }

    /** Opens the main screen (landscape, or portrait when vertical) with freeMiB of storage free. */
    public static MainDetecterActivity launchMainScreen(boolean vertical, int freeMiB) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Storage of 1 << 20 blocks with freeMiB * 256 free; at ShadowStatFs's 4096-byte blocks
        // that is freeMiB MiB, so 5 gives 1280 blocks, or 5 MiB.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, freeMiB * 256, freeMiB * 256);
        // commit writes at once, so the config is there when the activity's setup reads it.
        app.getSharedPreferences("face_params", Context.MODE_PRIVATE).edit()
                .putString("DEVICE_CONFIG_JSON", String.format(CONFIG, vertical ? 2 : 1)).commit();
        // setup takes the activity through create, start and resume in one call.
        screen = Robolectric.buildActivity(MainDetecterActivity.class).setup();
        return screen.get();
    }

    public static MainDetecterActivity launchMainScreen() throws Exception {
        // Landscape with 1024 MiB free, far above the 10MB that the low-space tip names.
        return launchMainScreen(false, 1024);
    }

    /** Closes the main screen and drops the app's singletons, so no later test meets them. */
    public static void closeMainScreen() throws Exception {
        TestServer.drain();
        if (screen != null) {
            // Lifecycle calls in order; screen becomes null so a second close only resets the
            // statics.
            screen.pause().stop().destroy();
            screen = null;
        }
        resetAppStatics();
    }

    /**
     * The app's singletons outlive a test in Robolectric's JVM while the application, its
     * database and its alarms are new: they are dropped here, before a launch, so it builds them
     * anew; and the media folder (a static path) is emptied.
     */
    public static void resetAppStatics() throws Exception {
        // listFiles returns null when the folder does not exist, and that is handled as empty; a
        // failed delete is ignored.
        File[] files = new File(Constants.Path.MEDIA_DIR).listFiles();
        for (File f : files == null ? new File[0] : files) {
            f.delete();
        }
        // A field renamed in the app makes getDeclaredField throw NoSuchFieldException, so setUp
        // fails before any test runs.
        setStatic(EventBus.class, "defaultInstance", null);
        setStatic(DbService.class, "instance", null);
        setStatic(DbService.class, "appContext", null);
        DBOptions.clearInstance();
        setStatic(OkDownload.class, "singleton", null);
        setStatic(PlanManager.class, "mPlanManager", null);
        QueueController.clearInstance();
        XAlarmManager.clearInstance();
        PlayMissionTimePointManager.clearInstance();
        setStatic(MusicPlayer.class, "musicPlayer", null);
        setStatic(MusicPlayer.class, "mPlayer", null);
        // A public static flag, reset directly rather than by reflection.
        MusicPlayer.isPlaying = false;
        setStatic(DebugModeUtil.class, "instance", null);
    }

    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        // setAccessible allows writing private fields; the null target in set works because the
        // fields are static.
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Fires the alarms that are due, as the device does. */
    public static void fireDueAlarms() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Only alarms due by the wall clock fire; later ones stay scheduled.
            if (alarm.triggerAtTime <= System.currentTimeMillis()) {
                alarms.fireAlarm(alarm);
            }
        }
        // Idling the main looper runs the work the fired receivers posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The alarms set for AlarmReceiver with this action. */
    public static List<ShadowAlarmManager.ScheduledAlarm> alarms(String action) {
        List<ShadowAlarmManager.ScheduledAlarm> found = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // Alarms without a PendingIntent are skipped; the action is read from the intent saved
            // in the shadow PendingIntent.
            if (alarm.operation != null && action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                found.add(alarm);
            }
        }
        return found;
    }

    /** Waits until the start and end alarms of this mission are set. */
    public static void awaitAlarmsOf(int missionId) throws Exception {
        // The alarms are matched by the mission id in MSG_KEY_ID; 0 is the default when the extra
        // is absent, and exactly two must be set.
        assertTrue(TestServer.idleUntil(() -> alarms("SEND_ACTION").stream()
                .filter(a -> shadowOf(a.operation).getSavedIntent().getIntExtra("MSG_KEY_ID", 0) == missionId).count() == 2));
    }

    /**
     * Runs the main looper in real time for ms: the players time their items by the wall clock
     * and post by the looper's clock, so both must move together.
     */
    public static void runFor(long ms) throws InterruptedException {
        // Each round sleeps 20 ms and then moves the looper 20 ms, so looper time trails wall time
        // by at most one round; runFor(1000) makes about 50 rounds.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** The item names the players reported, in order (TaskUploadEmptyEvent). */
    public static final List<String> shown = new CopyOnWriteArrayList<>();

    public static class ShownWatcher {
        @Subscribe
        public void on(TaskUploadEmptyEvent e) {
            // Reports with an empty name are skipped; the rest are stored as name@screen.
            if (!e.getTaskName().isEmpty()) {
                shown.add(e.getTaskName() + "@" + e.getScreenNum());
            }
        }
    }

    /** The last item the player of that screen number (1-4) reported. */
    public static String lastShown(int screen) {
        // Keeps the last entry ending in @screen and cuts it at its last @; [a.png@1, b.png@2,
        // c.png@1] gives c.png for screen 1, and "" when none match.
        String last = "";
        for (String s : shown) {
            if (s.endsWith("@" + screen)) {
                last = s.substring(0, s.lastIndexOf('@'));
            }
        }
        return last;
    }

    /**
     * Downloads the answered missions, then fires the due start alarm: the running mission plays.
     * A first play is restarted at the next minute (the app lines devices up), so this starts
     * at least 10 s before it.
     */
    public static MainDetecterActivity playMissions(boolean vertical) throws Exception {
        MainDetecterActivity activity = launchMainScreen(vertical, 1024);
        awaitDownloads();
        // Waits until at least one SEND_ACTION alarm exists, so there is something for
        // fireDueAlarms to fire.
        assertTrue(TestServer.idleUntil(() -> !alarms("SEND_ACTION").isEmpty()));
        // From second 50 on, sleeps until one second past the minute; at :55 it sleeps (61 - 55) *
        // 1000 = 6000 ms and wakes at :01, so 10 s or more are always left before the restart.
        int second = java.time.LocalTime.now().getSecond();
        if (second >= 50) {
            Thread.sleep((61 - second) * 1000L);
        }
        // shown is static, so it is cleared here; the watcher goes on the EventBus that
        // resetAppStatics made new.
        shown.clear();
        EventBus.getDefault().register(new ShownWatcher());
        fireDueAlarms();
        return activity;
    }

    /** The requests to the platform method whose body contains all the parts. */
    public static long requested(String method, String... parts) {
        // A request counts if it starts with the method followed by "?" and contains every part;
        // with no parts, allMatch is true, so every call to the method counts.
        return TestServer.requests.stream().filter(r -> r.startsWith(method + "?")
                && Arrays.stream(parts).allMatch(r::contains)).count();
    }

    public static void advance(long seconds) {
        // Moves only the looper's clock, not the wall clock; advance(0) runs what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    public static List<AdResource> resources() {
        return DbService.getInstance(RuntimeEnvironment.getApplication()).loadAllAdRes();
    }

    private static boolean allDone() {
        List<AdResource> rows = resources();
        // Returns false while there are no rows, so a wait cannot end before the fetch has stored
        // anything; status 4 is what the tests treat as downloaded.
        return !rows.isEmpty() && rows.stream().allMatch(r -> r.getStatus() == 4);
    }

    /** Waits until every stored resource is downloaded. */
    public static void awaitDownloads() throws Exception {
        assertTrue("downloads end", TestServer.idleUntil(PlanManagerTest::allDone));
    }

    // ------------------------------------------------------------------ the tests

    private static String text(MainDetecterActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first walk that collects the text of every shown TextView in view order.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Subscribe
    public void on(UpdateDeviceStatusEvent e) {
        posted.add("status " + e.getStatus());
    }

    @Subscribe
    public void on(DownloadProgressEvent e) {
        // Only status 2 is kept, stored as "failed " plus the event's name.
        if (e.getStatus() == 2) {
            posted.add("failed " + e.getName());
        }
    }

    @Test
    public void fetchedMissionsAreStoredWithMusicAndH5Rows() throws Exception {
        // Mission 101 carries an image, a video and one music entry; mission 102 is advertiseType
        // 2, with a page address and no resources.
        Map<String, Object> ads = mission(101, res(11, 101, 1, "a.png", 0, 5), res(12, 101, 0, "v.mp4", 0, 5));
        ads.put("musicUrls", Collections.singletonList(music(21, "song", "s.wav")));
        Map<String, Object> h5 = mission(102);
        h5.put("advertiseType", 2);
        h5.put("imgUrl", "http://127.0.0.1/page.html");
        h5.put("pollPlayResources", null);
        answerMissions(ads, h5);
        launchMainScreen();

        // Four rows are expected: image, video, music and one row for the page.
        assertTrue(TestServer.idleUntil(() -> resources().size() == 4));
        List<Mession> missions = DbService.getInstance(RuntimeEnvironment.getApplication()).loadAllMession();
        assertEquals(2, missions.size());
        Map<Integer, AdResource> byType = new LinkedHashMap<>();
        // Keyed by mediaType, so a later row of the same type would replace an earlier one; here
        // each type occurs once (1 image, 0 video, 6 music, 5 page).
        for (AdResource r : resources()) {
            byType.put(r.getMediaType(), r);
        }
        assertEquals("a.png", byType.get(1).getResourceName());
        assertEquals(Long.valueOf(101), byType.get(0).getTid());
        assertEquals("song", byType.get(6).getResourceName());
        assertEquals(Constants.Path.MEDIA_DIR + "s.wav", byType.get(6).getSavePath());
        // The page row has the id 9999 and keeps imgUrl as its url.
        assertEquals(Integer.valueOf(9999), byType.get(5).getId());
        assertEquals("http://127.0.0.1/page.html", byType.get(5).getUrl());
    }

    @Test
    public void mediaLandsInTheMediaFolderAndIsMarkedDone() throws Exception {
        answerMissions(mission(101, res(11, 101, 1, "a.png", 0, 5), res(12, 101, 1, "b.png", 0, 5)));
        // Registered before launch so the first status posts are caught.
        EventBus.getDefault().register(this);
        MainDetecterActivity activity = launchMainScreen();

        awaitDownloads();
        for (AdResource r : resources()) {
            // The content equals what media registered, so each file came from the test server.
            assertEquals("bytes of " + r.getResourceName(), new String(Files.readAllBytes(new File(r.getSavePath()).toPath()), StandardCharsets.UTF_8));
            assertTrue(r.getSavePath().startsWith(Constants.Path.MEDIA_DIR));
        }
        List<LocalRes> local = DbService.getInstance(activity).queryAllLocalRes();
        assertEquals(2, local.size());
        // Status 2 then 3, with nothing else; no failures are posted, since both files download.
        assertEquals(Arrays.asList("status 2", "status 3"), posted);
    }

    @Test
    public void downloadTrafficIsReported() throws Exception {
        answerMissions(mission(101, res(11, 101, 1, "a.png", 0, 5)));
        // a.png is served as 3000 x characters, so its download produces traffic to report.
        TestServer.answers.put("/media/a.png", new String(new char[3000]).replace('\0', 'x'));
        launchMainScreen();

        String flow = "api.marketing.equipmentpush.flowInformation";
        assertTrue(TestServer.idleUntil(() -> TestServer.count(flow) > 0));
        String report = TestServer.requests.stream().filter(r -> r.startsWith(flow)).findFirst().get();
        // The flow value is everything after the last flow= (the regex is greedy); here it must be
        // at least 2.
        assertTrue(report, report.contains("device_mac=02:") && Integer.parseInt(report.replaceAll(".*flow=", "")) >= 2);
    }

    /** A resource that a later mission dropped leaves it, though an earlier mission now holds it, and goes to that one. */
    @Test
    public void aResourceALaterMissionDroppedLeavesItThoughAnEarlierOneHoldsIt() throws Exception {
        answerMissions(mission(102, res(11, 102, 1, "a.png", 0, 5), res(12, 102, 1, "b.png", 0, 5)));
        launchMainScreen();
        awaitDownloads();
        // Resource 11 moves from mission 102 to mission 101, and mission 102 keeps only 12.
        answerMissions(mission(101, res(11, 101, 1, "a.png", 0, 5)), mission(102, res(12, 102, 1, "b.png", 0, 5)));
        // SpanDayEvent makes the app fetch again, which the count of 2 below waits for.
        EventBus.getDefault().post(new SpanDayEvent("test"));

        assertTrue(TestServer.idleUntil(() -> TestServer.count(MISSIONS) == 2
                && resources().stream().noneMatch(r -> r.getTid() == 102 && r.getResourceId() == 11)));
        assertTrue(resources().stream().anyMatch(r -> r.getTid() == 101 && r.getResourceId() == 11));
    }

    /** With every end reported (after a reset), a download that fails at once adds no traffic of the one before. */
    @Test
    public void aDownloadThatFailsAtOnceReportsNoTrafficOfTheOneBefore() throws Exception {
        answerMissions(mission(101, res(11, 101, 1, "a.png", 0, 5),
                res(12, 101, 1, "gone.png", "http://127.0.0.1:1/media/gone.png", 0, 5)));
        TestServer.answers.put("/media/a.png", new String(new char[3000]).replace('\0', 'x'));
        ADApplicationOptions.getInstance().needUploadFlow = true;
        EventBus.getDefault().register(this);
        launchMainScreen();

        // The failed file is posted under the name gone.png\.gone.png.
        assertTrue(TestServer.idleUntil(() -> posted.contains("failed gone.png\\.gone.png")));
        TestServer.drain();
        // Exactly one flow report must exist once the server is drained: the one for a.png.
        assertEquals(1, TestServer.count("api.marketing.equipmentpush.flowInformation"));
    }

    @Test
    public void tooLittleSpaceShowsTheNeedMemoryTip() throws Exception {
        answerMissions(mission(101, res(11, 101, 1, "a.png", 0, 5)));
        // 5 MiB free, which is below the 10MB that the tip names.
        MainDetecterActivity activity = launchMainScreen(false, 5);

        assertTrue(TestServer.idleUntil(() -> activity.findViewById(R.id.rl_view_tips).isShown()));
        assertTrue(((TextView) activity.findViewById(R.id.tv_net_tips)).getText().toString().contains("10MB"));
        // No media request reached the server, so no download started.
        assertEquals(0, TestServer.count("/media/"));
    }

    @Test
    public void tooLittleSpaceDeletesUnneededFilesAndRestarts() throws Exception {
        answerMissions(mission(101, res(11, 101, 1, "a.png", 0, 5)));
        // A file that no mission names, written before launch.
        File stray = new File(Constants.Path.MEDIA_DIR, "old.png");
        stray.getParentFile().mkdirs();
        Files.write(stray.toPath(), new byte[10]);
        launchMainScreen(false, 5);

        assertTrue(TestServer.idleUntil(() -> !stray.exists()));
        assertEquals("正在清理资源，应用即将重启", ShadowToast.getTextOfLatestToast());
        // Two seconds of looper time let the delayed restart run; ShadowProcess records the kill.
        advance(2);
        assertTrue(org.robolectric.shadows.ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void tooLittleSpaceDeletesOneUnneededFileBesideAFileTwoMissionsShare() throws Exception {
        // Both missions name a.png, under different resource ids.
        answerMissions(mission(101, res(11, 101, 1, "a.png", 0, 5)), mission(102, res(12, 102, 1, "a.png", 0, 5)));
        launchMainScreen();
        awaitDownloads();
        File stray = new File(Constants.Path.MEDIA_DIR, "old.png");
        Files.write(stray.toPath(), new byte[10]);
        answerMissions(mission(101, res(11, 101, 1, "a.png", 0, 5)), mission(102, res(12, 102, 1, "a.png", 0, 5)),
                mission(103, res(13, 103, 1, "b.png", 0, 5)));
        // Free space drops to 5 MiB only after the first downloads, so the refetch with mission
        // 103 meets low space.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 5 * 256, 5 * 256);
        EventBus.getDefault().post(new SpanDayEvent("test"));

        assertTrue(TestServer.idleUntil(() -> !stray.exists()));
        // a.png, which two missions share, must survive the cleanup.
        assertTrue(new File(Constants.Path.MEDIA_DIR, "a.png").exists());
    }

    @Test
    public void aFileMissingOnTheServerIsReportedFailedAndRetriedEvery5s() throws Exception {
        answerMissions(mission(101, res(11, 101, 1, "a.png", 0, 5),
                res(12, 101, 1, "gone.png", "http://127.0.0.1:1/media/gone.png", 0, 5)));
        EventBus.getDefault().register(this);
        MainDetecterActivity activity = launchMainScreen();

        assertTrue(TestServer.idleUntil(() -> posted.contains("failed gone.png\\.gone.png")));
        for (AdResource r : resources()) {
            // a.png must be at status 4 and gone.png at status 3 after its failure.
            assertEquals(r.getResourceName(), r.getResourceName().equals("a.png") ? 4 : 3, r.getStatus());
        }
        // the main screen's download info and, in the header, the failed file
        assertTrue(activity.findViewById(R.id.ll_download_info).isShown());
        // The counters must show a total of 2 with 1 left, since gone.png is still pending.
        assertEquals("总数：2 剩余：1", text(activity, R.id.download_total_num) + " " + text(activity, R.id.download_left_num));
        // DPAD_CENTER opens a dialog, and idling lets it show before its texts are read.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        shadowOf(Looper.getMainLooper()).idle();
        List<String> header = new ArrayList<>();
        texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), header);
        assertTrue(header.toString(), header.containsAll(Arrays.asList("gone.png\\.gone.png", "下载失败")));
        posted.clear();
        // After posted is cleared, 5 s of looper time bring the retry, whose first post is status
        // 2 again.
        advance(5);
        assertTrue(TestServer.idleUntil(() -> posted.contains("failed gone.png\\.gone.png")));
        assertEquals("status 2", posted.get(0));
    }
}
