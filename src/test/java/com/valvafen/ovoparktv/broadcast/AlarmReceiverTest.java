/*
 * Exercises the two alarms the main screen sets: the daily one with action MSG_UPDATE_TASK, and
 * the CHECK_MISSION one for a mission whose isSync is 1. Each test uses the PlanManagerTest
 * helpers to answer the mission fetch and launch the main screen under Robolectric. It then finds
 * the alarm by the action of its saved intent, checks the trigger time, fires the alarm through
 * the shadow AlarmManager and checks the result. The result is either one more fetch on the test
 * server, or one ProcessLight event of type 1 after the main looper has moved 31 s.
 */
package com.valvafen.ovoparktv.broadcast;

import android.app.AlarmManager;
import android.content.Context;

import com.valvafen.ovoparktv.TestServer;
import com.valvafen.ovoparktv.event.ProcessLight;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import static com.valvafen.ovoparktv.common.PlanManagerTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The daily refresh at 00:10 and the sync adjust of isSync missions, through their alarms. */
@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {
    /**
     * Counts ProcessLight events of type 1 that on receives, and only after this test registers
     * itself.
     */
    private final AtomicInteger replays = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        resetAppStatics();
    }

    @After
    public void tearDown() throws Exception {
        closeMainScreen();
    }

    /**
     * advance(0) runs the main-looper work that is already due, so whatever the receiver posts has
     * run before the caller asserts.
     */
    private static void fire(ShadowAlarmManager.ScheduledAlarm alarm) {
        shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE)).fireAlarm(alarm);
        advance(0);
    }

    /**
     * Local time in the JVM default zone, turned into epoch milliseconds, which is the form
     * triggerAtTime is compared in.
     */
    private static long millis(LocalDateTime time) {
        return time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    @Subscribe
    public void on(ProcessLight light) {
        if (light.getType() == 1) {
            replays.incrementAndGet();
        }
    }

    @Test
    public void theDailyAlarmAt0010FetchesTheMissionsAgain() throws Exception {
        answerMissions(mission(101, res(11, 101, 1, "a.png", 0, 5)));
        launchMainScreen();
        awaitDownloads();

        List<ShadowAlarmManager.ScheduledAlarm> daily = alarms("MSG_UPDATE_TASK");
        assertEquals(1, daily.size());
        // The daily alarm is expected at 00:10 today, or tomorrow if that has passed; at 09:00 it
        // is 00:10 the next day. Dividing both sides by 1000 compares whole seconds, so
        // milliseconds are ignored.
        LocalDateTime next = LocalDate.now().atTime(0, 10);
        assertEquals(millis(next.isBefore(LocalDateTime.now()) ? next.plusDays(1) : next) / 1000, daily.get(0).triggerAtTime / 1000);
        assertEquals(AlarmManager.INTERVAL_DAY, daily.get(0).interval);
        // Fetch count taken before firing, so the wait below needs exactly one new fetch.
        long fetches = TestServer.count(MISSIONS);
        fire(daily.get(0));
        assertTrue(TestServer.idleUntil(() -> TestServer.count(MISSIONS) == fetches + 1));
    }

    @Test
    public void theSyncAlarmReplaysASyncMissionAtTheHalfMinute() throws Exception {
        Map<String, Object> synced = mission(101, res(11, 101, 1, "a.png", 0, 100));
        // isSync 1 with syncTime 1 makes the 100 s image mission a synced one, which is the kind
        // the CHECK_MISSION alarm is set for.
        synced.put("isSync", 1);
        synced.put("syncTime", 1);
        answerMissions(synced);
        playMissions(false);

        List<ShadowAlarmManager.ScheduledAlarm> check = alarms("CHECK_MISSION");
        assertEquals(1, check.size());
        // Expected at the start of the next whole minute; at 12:34:20 that is 12:35:00.
        assertEquals(millis(LocalDateTime.now().truncatedTo(ChronoUnit.MINUTES).plusMinutes(1)), check.get(0).triggerAtTime);
        // Registered only after the first play, so ProcessLight events posted while it started are
        // not counted.
        EventBus.getDefault().register(this);
        fire(check.get(0));
        assertEquals(1, alarms("CHECK_MISSION").size());
        // Moves the looper 31 s past the firing, just beyond the half minute at which one replay
        // of type 1 must have happened.
        advance(31);
        assertEquals(1, replays.get());
    }
}
