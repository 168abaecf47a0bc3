/*
 * Tests how the main screen lays out split-screen missions, building and playing them through the
 * static helpers of PlanManagerTest. Each test answers one mission with several resources and
 * checks that each frame is shown at the expected size, holds one player and reports its item.
 * setUp resets the app's static state and tearDown closes the main screen, so each test plays its
 * missions on a fresh screen.
 */
package com.valvafen.ovoparktv.ui.verticalview;

import android.view.ViewGroup;
import android.widget.TextView;

import com.valvafen.ovoparktv.R;
import com.valvafen.ovoparktv.TestServer;
import com.valvafen.ovoparktv.ui.MainDetecterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static com.valvafen.ovoparktv.common.PlanManagerTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The main screen's layouts: one to four players side by side, or stacked with the text area. */
@RunWith(RobolectricTestRunner.class)
public class DisplayInfoViewTest {
    /**
     * Report call expected once an item is shown, carrying the item's name as content and its
     * number.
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

    /**
     * The frame is shown, laid out at w x h (in portrait: set to w x h, the screen being
     * landscape here), and holds a player that shows the named item.
     */
    private static void assertPlayer(MainDetecterActivity activity, int frameId, int w, int h, String name, int number) throws Exception {
        ViewGroup frame = activity.findViewById(frameId);
        assertTrue(frame.isShown());
        // Only the portrait layout has the text area, so its presence tells which layout is
        // active.
        boolean portrait = activity.findViewById(R.id.tv_ad_show) != null;
        // In portrait the frame's layout params are compared, since the screen here is landscape
        // and the measured size would not match; in landscape the laid-out size is compared.
        assertEquals(w + "x" + h, portrait ? frame.getLayoutParams().width + "x" + frame.getLayoutParams().height
                : frame.getWidth() + "x" + frame.getHeight());
        // Exactly one player per frame.
        assertEquals(1, frame.getChildCount());
        // Waits for the report of this name and number, which shows the frame's player reached the
        // item.
        assertTrue(name, TestServer.idleUntil(() -> requested(TASK, "content=" + name, "number=" + number) > 0));
    }

    @Test
    public void fourPlayersShareTheLandscapeScreen() throws Exception {
        Map<String, Object> four = mission(101, res(11, 101, 1, "p1.png", 1, 5), res(12, 101, 1, "p2.png", 2, 5),
                res(13, 101, 1, "p3.png", 3, 5), res(14, 101, 1, "p4.png", 4, 5));
        // Split screen with screenNum 5 is expected to give four frames of 480x270, items 1 to 4
        // going to the first, second, fourth and five frames in turn.
        four.put("screenSwitch", 1);
        four.put("screenNum", 5);
        answerMissions(four);
        MainDetecterActivity activity = playMissions(false);

        assertPlayer(activity, R.id.fl_first_split_screen, 480, 270, "p1.png", 1);
        assertPlayer(activity, R.id.fl_second_split_screen, 480, 270, "p2.png", 2);
        assertPlayer(activity, R.id.fl_fourth_split_screen, 480, 270, "p3.png", 3);
        assertPlayer(activity, R.id.fl_five_split_screen, 480, 270, "p4.png", 4);
    }

    @Test
    public void portraitStacksThePlayersAboveTheReservedText() throws Exception {
        Map<String, Object> two = mission(101, res(11, 101, 1, "top.png", 1, 5), res(12, 101, 1, "bottom.png", 2, 5));
        two.put("screenSwitch", 1);
        two.put("screenNum", 1);
        // The six-digit colour is expected back as the opaque 0xFFFF0000.
        two.put("blankAreas", "[{\"textContent\":\"Welcome\",\"textColor\":\"#FF0000\",\"bgColor\":0,\"textFont\":1}]");
        answerMissions(two);
        // true asks for portrait, where two frames of 540x303 are stacked above the text area.
        MainDetecterActivity activity = playMissions(true);

        assertPlayer(activity, R.id.fl_first_split_screen, 540, 303, "top.png", 1);
        assertPlayer(activity, R.id.fl_second_split_screen, 540, 303, "bottom.png", 2);
        TextView text = activity.findViewById(R.id.tv_ad_show);
        assertTrue(text.isShown());
        assertEquals("Welcome", text.getText().toString());
        assertEquals(0xFFFF0000, text.getCurrentTextColor());
    }
}
