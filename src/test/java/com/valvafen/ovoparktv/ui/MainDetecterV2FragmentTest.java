/*
 * These Robolectric tests serve mission lists from the test server, launch the main screen and
 * check when stored missions play. Playback is detected through the task-status request that names
 * the resource and play number, and through which layouts are visible. The first test shows that a
 * mission waits for its start alarm: nothing is reported until fireDueAlarms runs. The second test
 * covers a monthly cycle: a mission listing today's day of the month plays, and a mission listing
 * only another day does not. Mission building, alarm firing and the shown-resource record come
 * from PlanManagerTest's static members.
 */
package com.valvafen.ovoparktv.ui;

import com.valvafen.ovoparktv.R;
import com.valvafen.ovoparktv.TestServer;
import com.valvafen.ovoparktv.event.SpanDayEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static com.valvafen.ovoparktv.common.PlanManagerTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Stored missions play at their times: alarms, the play-time and cycle rules. */
@RunWith(RobolectricTestRunner.class)
public class MainDetecterV2FragmentTest {
    /**
     * This method name is requested when a resource is reported as played; requested() counts the
     * requests whose query also holds the given fragments.
     */
    private static final String TASK = "api.marketing.equipmentpush.insertTaskStatus";

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        resetAppStatics();
    }

    @After
    public void tearDown() throws Exception {
        closeMainScreen();
    }

    @Test
    public void aRunningMissionPlaysWhenItsStartAlarmFires() throws Exception {
        answerMissions(mission(101, res(11, 101, 1, "a.png", 0, 5)));
        MainDetecterActivity activity = launchMainScreen();
        awaitDownloads();

        // Waiting until mission 101's alarms exist and checking that nothing has been reported yet
        // means the later report can only come from the fired alarm, not from the launch itself.
        awaitAlarmsOf(101);
        assertEquals(0, requested(TASK, "content=a.png"));
        fireDueAlarms();
        assertTrue(TestServer.idleUntil(() -> requested(TASK, "content=a.png", "number=1") > 0));
        // Once playing, the first split-screen area is visible and the default image is hidden.
        assertTrue(activity.findViewById(R.id.fl_first_split_screen).isShown());
        assertFalse(activity.findViewById(R.id.fl_default_img).isShown());
    }

    @Test
    public void monthlyMissionsPlayOnTheirDaysOfTheMonthOnly() throws Exception {
        // Zero-padded to match the two-digit entries of missionCycleMonth, so day 5 becomes "05".
        String today = String.format("%02d", java.time.LocalDate.now().getDayOfMonth());
        Map<String, Object> monthly = mission(101, res(11, 101, 1, "today.png", 0, 5));
        // periodCycle 1 with missionCycleMonth is what this test treats as a monthly mission; the
        // weekday list is left empty.
        monthly.put("periodCycle", 1);
        monthly.put("missionCycle", "");
        monthly.put("missionCycleMonth", "01,15," + today);
        answerMissions(monthly);
        MainDetecterActivity activity = playMissions(false);
        assertEquals("today.png", lastShown(1));

        Map<String, Object> otherDay = mission(102, res(12, 102, 1, "other.png", 0, 5));
        otherDay.put("periodCycle", 1);
        otherDay.put("missionCycle", "1,2,3,4,5,6,7");
        // This picks a day that is surely not today: 28, or 27 when today is the 28th. The weekday
        // list names all seven days, so only the month day can keep this mission off screen.
        otherDay.put("missionCycleMonth", today.equals("28") ? "27" : "28");
        answerMissions(otherDay);
        // The day-change event makes the screen fetch missions again, and that fetch picks up the
        // newly answered mission 102.
        EventBus.getDefault().post(new SpanDayEvent("test"));
        awaitAlarmsOf(102);
        fireDueAlarms();
        // After 102's due alarm fires, the screen falls back to the default image instead of
        // playing other.png.
        assertTrue(TestServer.idleUntil(() -> activity.findViewById(R.id.fl_default_img).isShown()));
        // The failure message prints the whole shown record.
        assertFalse(shown.toString(), shown.contains("other.png@1"));
    }
}
