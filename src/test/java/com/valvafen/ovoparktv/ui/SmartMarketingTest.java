/*
 * Tests the smart-marketing flow on the main screen under Robolectric, with TestServer standing in
 * for the backend. A SmartMarketingModifyEvent makes the activity fetch the plan and the QR code,
 * which are checked in the database rows, the media folder, the preferences and the QR box. A
 * pushed 8127 message starts a shopper's session and a SmartMarketingEndEvent ends it, checked by
 * the sounds played, the views shown and the timings. Each test starts from a freshly set up
 * activity and emptied tables, and the main looper's clock is moved by hand to step through timed
 * stages.
 */
package com.valvafen.ovoparktv.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvafen.ovoparktv.R;
import com.valvafen.ovoparktv.TestServer;
import com.valvafen.ovoparktv.common.Constants;
import com.valvafen.ovoparktv.event.SmartMarketingEndEvent;
import com.valvafen.ovoparktv.event.SmartMarketingModifyEvent;
import com.valvafen.ovoparktv.event.WebSocketMessageEvent;
import com.valvafen.ovoparktv.model.GetMessageListObj;
import com.valvafen.ovoparktv.jsonresult.WSMessageResult;
import com.valvafen.ovoparktv.util.MusicPlayer;
import com.valvafen.ovoparktv.util.StringUtil;
import com.valvafen.ovoparktv.util.Utils;
import com.valvafen.tvfacedetect.dblib.DbService;
import com.valvafen.tvfacedetect.dblib.database.model.AdResource;
import com.valvafen.tvfacedetect.dblib.database.model.SmartMarketingResource;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import tv.danmaku.ijk.media.ijkplayerview.widget.media.IjkVideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Smart marketing: the plan, its QR code and the shopper's session (commands 8129, 8127, 8128). */
@RunWith(RobolectricTestRunner.class)
public class SmartMarketingTest {
    /**
     * Base URL of the test server, read from a system property; the plan answers embed it, so
     * every resource URL the app downloads points back at TestServer.
     */
    private static final String SERVER = System.getProperty("app.server");
    /**
     * Request paths used both as keys of TestServer.answers and as the prefix of the recorded
     * request lines the tests look for.
     */
    private static final String PLAN = "/api/boss/marketing/xinfa/smart/getPlanByMac";
    private static final String QR = "/mall/wdz/open/applets/code";
    /**
     * Body of an 8127 session push: three goods and a user whose nickname the session screen is
     * expected to show as "亲爱的 Guest", with one goods child per entry.
     */
    private static final String GOODS = "{\"goodsList\":[{\"img\":\"\",\"miniCode\":\"\",\"name\":\"A\",\"price\":\"1.00\"},"
            + "{\"img\":\"\",\"miniCode\":\"\",\"name\":\"B\",\"price\":\"2.00\"},{\"img\":\"\",\"miniCode\":\"\",\"name\":\"C\",\"price\":\"3.00\"}],"
            + "\"userInfo\":{\"img\":\"\",\"nickname\":\"Guest\"}}";

    /**
     * Every data source the media player was asked to prepare, in order, filled by the info
     * provider in setUp and read by soundsPlayed; the end-of-session test clears it so that only
     * later sounds count.
     */
    private final List<String> sounds = new CopyOnWriteArrayList<>();
    private ActivityController<MainDetecterActivity> controller;
    private MainDetecterActivity activity;

    @Before
    public void setUp() throws Exception {
        // Started before the activity is built, so requests sent during its setup already find a
        // server.
        TestServer.start();
        // The host's media player knows no media by itself: every source is a short clip here.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sounds.add(ReflectionHelpers.getField(source, "dataSource"));
            // 300 ms long with no preparation delay, so prepare completes at once and short sounds
            // end within the next idle step.
            return new ShadowMediaPlayer.MediaInfo(300, 0);
        });
        Context app = RuntimeEnvironment.getApplication();
        // Device config and enterprise id must be in place before the activity is created; the
        // enterprise id 10 is what the QR request is expected to carry.
        app.getSharedPreferences("face_params", Context.MODE_PRIVATE).edit()
                .putString("DEVICE_CONFIG_JSON", "{\"id\":1,\"group_id\":10,\"dep_id\":100,\"horizontal_vertical_screen\":1,\"angle_of_rotation\":0}")
                .putInt("ENTERPRISE_ID", 10).commit();
        // The database service outlives a test in this JVM: start from empty tables.
        DbService db = DbService.getInstance(app);
        db.clearDB();
        db.clearSmAdRes();
        db.clearAllLocalRes();
        // setup() runs the whole create, start, resume and visible sequence before the test body.
        controller = Robolectric.buildActivity(MainDetecterActivity.class).setup();
        activity = controller.get();
        // Runs the work the activity posted while starting, so each test begins with the screen
        // settled.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // Takes the activity down to destroy, so the next test's freshly built activity is the
        // only one left running.
        controller.pause().stop().destroy();
    }

    /**
     * Plan answer with one image resource (31, green.png, 10 s) and one end resource (32, end.png,
     * 5 s); location and size go into scan_location and scan_size, e.g. plan("左上", "大尺寸") is
     * expected to give a START|TOP box with a 480 dp code.
     */
    private static String plan(String location, String size) {
        return "{\"result\":\"ok\",\"data\":{\"id\":1,\"name\":\"p\",\"scan_location\":\"" + location + "\",\"scan_size\":\"" + size + "\","
                + "\"resources\":[{\"resource_id\":31,\"name\":\"green\",\"type\":1,\"resource_url\":\"" + SERVER + "/media/green.png\",\"duration\":\"10\"}],"
                + "\"endResources\":[{\"resource_id\":32,\"name\":\"end\",\"type\":1,\"resource_url\":\"" + SERVER + "/media/end.png\",\"duration\":\"5\"}]}}";
    }

    /**
     * Generic so callers get the expected view type without a cast; the id must be in the
     * activity's current layout.
     */
    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    /**
     * Queries the database again on each call, so the polling lambdas below see rows written after
     * the event was posted.
     */
    private List<SmartMarketingResource> rows() {
        return DbService.getInstance(activity).queryAllSMRes();
    }

    /** The raw resources played, by name. */
    private List<String> soundsPlayed() {
        // Checks the four greeting and payment sounds in this fixed order, so the result follows
        // this list rather than the order of playing, and a sound played twice appears once.
        List<String> names = new ArrayList<>();
        for (String name : new String[]{"good_morning", "good_afternoon", "good_evening", "pay_success"}) {
            // Resolves the raw resource id by name so it can be compared with the URI the media
            // player was given.
            int id = activity.getResources().getIdentifier(name, "raw", activity.getPackageName());
            if (sounds.contains("android.resource://com.valvafen.ovoparktv/" + id)) {
                // Also proves the matched raw file exists in the app's resources.
                assertNotNull(activity.getResources().openRawResource(id));
                names.add(name);
            }
        }
        return names;
    }

    /**
     * Builds the event as a websocket message would arrive, with the command number as message
     * type and the JSON as content, and posts it on the default EventBus.
     */
    private void push(int type, String content) {
        GetMessageListObj msg = new GetMessageListObj();
        msg.setContent(content);
        WSMessageResult result = new WSMessageResult();
        result.setMsg(msg);
        result.setMsgType(type);
        EventBus.getDefault().post(new WebSocketMessageEvent(result));
    }

    private void idle(int seconds) {
        // Moves the main looper's clock ahead and runs every task that falls due; idle(0) runs
        // only the tasks already due.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Runs the main looper as the start does: in 20 ms steps. */
    private void runLikeTheStart(int millis) {
        // Whole 20 ms steps only, e.g. 1000 ms gives 50 steps and 1010 ms also 50, so with the
        // choreographer paused each step delivers at most the frames due by then.
        for (int i = 0; i < millis / 20; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @Test
    public void modifyEventReplacesTheRowsWithThePlansDownloadsThemAndKeepsTheEndPicture() throws Exception {
        // A stale row (id 99) that the plan fetch is expected to remove, leaving only the plan's
        // resource 31.
        SmartMarketingResource old = new SmartMarketingResource();
        old.setResource_id(99);
        old.setStatus(4);
        DbService.getInstance(activity).insertOrUpdateSMRes(old);
        TestServer.answers.put(PLAN, plan("右下", "中尺寸"));
        // Any body is saved as the downloaded file; end.png gets no answer, and the test still
        // expects the end picture's URL to be stored.
        TestServer.answers.put("/media/green.png", "not really a png");

        EventBus.getDefault().post(new SmartMarketingModifyEvent(true));

        // Polls until exactly one row remains, id 31 with status 4, the status the test helpers
        // below also give a stored and downloaded material.
        assertTrue(TestServer.idleUntil(() -> rows().size() == 1 && rows().get(0).getResource_id() == 31 && rows().get(0).getStatus() == 4));
        assertTrue(new File(Constants.Path.MEDIA_DIR, "green.png").isFile());
        assertEquals(SERVER + "/media/end.png", activity.getSharedPreferences("face_params", Context.MODE_PRIVATE).getString("SM_END_PIC_URL", ""));
        // Request lines are recorded as path plus query; the plan is asked for with this device's
        // MAC.
        assertTrue(TestServer.requests.stream().anyMatch(r -> r.equals(PLAN + "?device_mac=" + StringUtil.getNewMac(false))));
    }

    @Test
    public void qrCodeOfThePlanIsAskedWithEnterpriseAndMacAndShownWhereAndAsLargeAsThePlanSays() throws Exception {
        TestServer.answers.put(PLAN, plan("左上", "大尺寸"));
        TestServer.answers.put(QR, "{\"result\":\"ok\",\"data\":\"" + SERVER + "/media/qr.png\"}");

        EventBus.getDefault().post(new SmartMarketingModifyEvent(true));

        LinearLayout box = view(R.id.ll_qrcode);
        // "左上" is expected to place the box at START|TOP; the wait also covers the plan and QR
        // answers arriving.
        assertTrue(TestServer.idleUntil(() -> box.getVisibility() == View.VISIBLE && box.getGravity() == (Gravity.START | Gravity.TOP)));
        // The whole request list goes in the failure message to show what was sent instead; the QR
        // request carries JSON with enterprise id "10" from setUp and the MAC.
        assertTrue(TestServer.requests.toString(), TestServer.requests.contains(QR + "?{\"enterpriseId\":\"10\",\"mac\":\"" + StringUtil.getNewMac(false) + "\"}"));
        assertEquals(Utils.convertDpToPixel(activity, 480), ((View) view(R.id.iv_qr_code)).getLayoutParams().width);
    }

    @Test
    public void qrCodeOfAnUnknownPlaceAndSizeIsCentredAtTheSmallSizeAndAnEmptyPlanAnswerHidesIt() throws Exception {
        // Neither value is one the previous test uses, and the test expects the fallback: centred
        // and 300 dp wide.
        TestServer.answers.put(PLAN, plan("中间", "小"));
        TestServer.answers.put(QR, "{\"result\":\"ok\",\"data\":\"" + SERVER + "/media/qr.png\"}");
        EventBus.getDefault().post(new SmartMarketingModifyEvent(true));
        LinearLayout box = view(R.id.ll_qrcode);
        ImageView code = view(R.id.iv_qr_code);
        assertTrue(TestServer.idleUntil(() -> box.getVisibility() == View.VISIBLE && box.getGravity() == Gravity.CENTER));
        assertEquals(Utils.convertDpToPixel(activity, 300), code.getLayoutParams().width);

        // With no answer stored for the plan path, the next fetch is expected to hide the code and
        // empty the rows.
        TestServer.answers.remove(PLAN);
        EventBus.getDefault().post(new SmartMarketingModifyEvent(true));

        assertTrue(TestServer.idleUntil(() -> code.getVisibility() == View.GONE));
        assertTrue(rows().isEmpty());
    }

    /** A plan material the plan fetch stored and downloaded. */
    private void storeDownloadedMaterial() throws Exception {
        // Video 31, clip.mp4, 10 s, the material the session tests expect to play.
        storeVideoMaterial(31, "clip.mp4", 10);
    }

    /** A plan video of duration seconds (0: unset) the plan fetch stored and downloaded. */
    private void storeVideoMaterial(int id, String name, int duration) throws Exception {
        File clip = new File(Constants.Path.MEDIA_DIR, name);
        // The empty file only has to exist at savePath; the tests never read its contents.
        clip.getParentFile().mkdirs();
        clip.createNewFile();
        SmartMarketingResource res = new SmartMarketingResource();
        res.setResource_id(id);
        res.setType(0);
        res.setDuration(duration);
        // Status 4 and a savePath mark the row as already downloaded, so no plan fetch is needed
        // before a session.
        res.setStatus(4);
        res.setResource_url(SERVER + "/media/" + name);
        res.setSavePath(clip.getPath());
        DbService.getInstance(activity).insertOrUpdateSMRes(res);
    }

    @Test
    public void sessionStartGreetsPausesMusicShowsTheGoodsFor30sThenPlaysThePlanFor60s() throws Exception {
        storeDownloadedMaterial();
        AdResource song = new AdResource();
        song.setSavePath(new File(Constants.Path.MEDIA_DIR, "clip.mp4").getPath());
        song.setResourceName("song");
        // Background music is started first so the test can check that the session pauses it.
        MusicPlayer.getInstance().startPlay(Collections.singletonList(song));
        // Lets the work startPlay posted run, so isPlaying reflects the started track.
        idle(0);
        assertTrue(MusicPlayer.isPlaying);

        push(8127, GOODS);

        // Greeting by the local hour: 6 to 11 morning, 12 to 18 afternoon, otherwise evening; e.g.
        // at 14 the only sound expected is good_afternoon.
        int hour = Integer.parseInt(new SimpleDateFormat("HH").format(new Date()));
        assertEquals(Collections.singletonList(hour >= 6 && hour < 12 ? "good_morning" : hour >= 12 && hour < 19 ? "good_afternoon" : "good_evening"), soundsPlayed());
        assertFalse(MusicPlayer.isPlaying);
        assertEquals("亲爱的 Guest", ((TextView) view(R.id.tv_name)).getText().toString());
        ViewGroup goods = view(R.id.ll_goods_list);
        assertEquals(3, goods.getChildCount());
        // The goods start without animation and child 1 is expected to have one after 6 s, while
        // the plan view stays hidden.
        assertNull(goods.getChildAt(1).getAnimation());
        idle(6);
        assertNotNull(goods.getChildAt(1).getAnimation());
        assertEquals(View.GONE, ((View) view(R.id.fl_sm_view)).getVisibility());

        // 31 s after the push the goods stage is over and the plan material should be playing.
        idle(25);
        assertEquals(View.VISIBLE, ((View) view(R.id.fl_sm_view)).getVisibility());
        assertEquals(View.GONE, ((View) view(R.id.ll_start_animation)).getVisibility());
        IjkVideoView player = findVideo(view(R.id.fl_sm_view));
        assertTrue(player.isPlaying());
        // The player's first child is a TextView whose text names the file it plays.
        assertTrue(((TextView) player.getChildAt(0)).getText().toString().contains("clip.mp4"));

        // 60 s of plan playback, after which the plan view is expected hidden again.
        idle(60);
        assertEquals(View.GONE, ((View) view(R.id.fl_sm_view)).getVisibility());
    }

    /** A plan video whose length is unset and can't be read from its file hands on to the next material. */
    @Test
    public void aPlanVideoOfUnknownLengthHandsOnToTheNextMaterial() throws Exception {
        // Stored before material 31 with duration 0 over an empty file, so neither the row nor the
        // file gives a length.
        storeVideoMaterial(30, "unknown.mp4", 0);
        storeDownloadedMaterial();

        push(8127, GOODS);
        idle(31);
        IjkVideoView player = findVideo(view(R.id.fl_sm_view));
        // At 31 s the unknown-length video is the current one and is not playing; by 46 s material
        // 31 is.
        assertFalse(player.isPlaying());
        idle(15);
        assertTrue(player.isPlaying());
        assertTrue(((TextView) player.getChildAt(0)).getText().toString().contains("clip.mp4"));
    }

    private static IjkVideoView findVideo(View view) {
        // Depth-first in child order: returns the first IjkVideoView found, or null when the tree
        // has none.
        if (view instanceof IjkVideoView) {
            return (IjkVideoView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                IjkVideoView found = findVideo(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void sessionEndPlaysThePaySoundAndLevelAnimationThenTheMissionsAgain() throws Exception {
        storeDownloadedMaterial();
        push(8127, GOODS);
        idle(31);
        // Drops the greeting recorded at the start, so only sounds of the end stage remain.
        sounds.clear();
        // as in the start, a frame comes only when the clock reaches it
        ShadowChoreographer.setPaused(true);

        EventBus.getDefault().post(new SmartMarketingEndEvent());

        assertEquals(Collections.singletonList("pay_success"), soundsPlayed());
        ImageView level = view(R.id.iv_sm_end_pic);
        assertEquals(View.VISIBLE, level.getVisibility());
        assertEquals(View.GONE, ((View) view(R.id.fl_sm_view)).getVisibility());
        // The end picture starts at level 1 and is expected between 1 and 33 after 1 s, at 33
        // after 3.5 s while still shown, and hidden after 4 s with the mission area back.
        assertEquals(1, level.getDrawable().getLevel());
        runLikeTheStart(1000);
        int atOneSecond = level.getDrawable().getLevel();
        assertTrue("level " + atOneSecond, atOneSecond > 1 && atOneSecond < 33);
        assertEquals(View.VISIBLE, level.getVisibility());
        runLikeTheStart(2500);
        assertEquals(33, level.getDrawable().getLevel());
        assertEquals(View.VISIBLE, level.getVisibility());
        runLikeTheStart(500);
        assertEquals(View.GONE, level.getVisibility());
        assertEquals(View.VISIBLE, ((View) view(R.id.fl_need_fill_area)).getVisibility());
    }
}
