/*
 * Tests a single player's loop through its items: how long images and videos stay up, how an H5
 * mission shows in the web view, and the report sent for each item. Missions are built, answered
 * and played through the static helpers of PlanManagerTest, which also keep the list of shown
 * items read through lastShown and shown. setUp resets static state and tearDown closes the main
 * screen.
 */
package com.valvafen.ovoparktv.ui.verticalview;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.valvafen.ovoparktv.R;
import com.valvafen.ovoparktv.TestServer;
import com.valvafen.ovoparktv.event.SpanDayEvent;
import com.valvafen.ovoparktv.ui.MainDetecterActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static com.valvafen.ovoparktv.common.PlanManagerTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A player's loop: each item for its time, images, videos and H5 pages, each name reported. */
@RunWith(RobolectricTestRunner.class)
public class DisplayScreenViewTest {
    /**
     * Report call checked for the name and number of the item shown.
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

    private static WebView webView(View view) {
        // Depth-first in child order: returns the first WebView found, or null when there is none.
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void imagesAndVideosTakeTurnsForTheirTimesAndH5PagesShowInTheWebView() throws Exception {
        answerMissions(mission(101, res(11, 101, 1, "a.png", 0, 1), res(12, 101, 0, "v.mp4", 0, 2)));
        MainDetecterActivity activity = playMissions(false);
        // Each item is also expected to be reported with its name and number 1.
        assertEquals("a.png", lastShown(1));
        assertTrue(TestServer.idleUntil(() -> requested(TASK, "content=a.png", "number=1") > 0));

        // Trace: a.png is replaced by v.mp4 before 1.3 s, v.mp4 is still up at 2.7 s and has
        // handed back to a.png by 3.3 s, matching 1 s for the image and 2 s for the video.
        runFor(1300);
        assertEquals("v.mp4", lastShown(1));
        assertTrue(activity.findViewById(R.id.pl_video_split_screen).isShown());
        runFor(1400);
        assertEquals("v.mp4", lastShown(1));
        runFor(600);
        assertEquals("a.png", lastShown(1));

        // A second mission with no playlist, of advertise type 2 with a page URL, expected to show
        // the page instead of an image or video.
        Map<String, Object> h5 = mission(102);
        h5.put("advertiseType", 2);
        h5.put("imgUrl", "http://127.0.0.1/page.html");
        h5.put("pollPlayResources", null);
        answerMissions(h5);
        // A day-change event makes the app fetch missions again; the test then waits for mission
        // 102's alarms and fires them to switch over.
        EventBus.getDefault().post(new SpanDayEvent("test"));
        awaitAlarmsOf(102);
        fireDueAlarms();
        // An H5 page is recorded as shown under the name "weburl", not its URL.
        assertEquals("weburl", lastShown(1));
        assertTrue(activity.findViewById(R.id.ll_webview).isShown());
        // The web view inside ll_webview must have loaded the mission's URL.
        assertEquals("http://127.0.0.1/page.html", shadowOf(webView(activity.findViewById(R.id.ll_webview))).getLastLoadedUrl());
    }

    /** A video whose length is unset and can't be read from its file hands on after the image time. */
    @Test
    public void aVideoOfUnknownLengthHandsOnToTheNextItem() throws Exception {
        // The video has duration 0 and no readable file, and the image has 5 s.
        answerMissions(mission(101, res(11, 101, 0, "v.mp4", 0, 0), res(12, 101, 1, "a.png", 0, 5)));
        playMissions(false);
        assertEquals("v.mp4", lastShown(1));
        advance(75);
        // The whole shown list goes in the failure message to show what played instead.
        assertTrue(shown.toString(), shown.contains("a.png@1"));
    }
}
