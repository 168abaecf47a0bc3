/*
 * Tests a mission's background music through the static mission helpers of PlanManagerTest and the
 * MusicPlayer singleton. A full-screen mission's tracks are expected to play in turn and loop,
 * each reported to the music status call, while its video shows as muted. A split-screen mission
 * is expected to play no music, and a track whose file can't be opened leaves the player stopped.
 */
package com.valvafen.ovoparktv.util;

import android.view.ViewGroup;
import android.widget.TextView;

import com.valvafen.ovoparktv.R;
import com.valvafen.ovoparktv.TestServer;
import com.valvafen.ovoparktv.common.Constants;
import com.valvafen.ovoparktv.event.SpanDayEvent;
import com.valvafen.ovoparktv.ui.MainDetecterActivity;
import com.valvafen.tvfacedetect.dblib.database.model.AdResource;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import static com.valvafen.ovoparktv.common.PlanManagerTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A mission's background music: its tracks in turn, videos muted, each track reported. */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest {
    /**
     * Report call whose music parameter names the track being played; the tests count these
     * requests.
     */
    private static final String MUSIC = "api.marketing.equipmentpush.insertMusicStatus";

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        resetAppStatics();
        // each track plays 1 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void tearDown() throws Exception {
        closeMainScreen();
    }

    @Test
    public void fullScreenMissionMusicPlaysInTurnWithTheVideosMuted() throws Exception {
        Map<String, Object> full = mission(101, res(11, 101, 0, "v.mp4", 0, 30));
        full.put("musicUrls", Arrays.asList(music(21, "first", "m1.wav"), music(22, "second", "m2.wav")));
        answerMissions(full);
        MainDetecterActivity activity = playMissions(false);

        // Each track lasts 1 s, so the order first, second, first again shows the two tracks
        // taking turns and looping.
        assertTrue(TestServer.idleUntil(() -> requested(MUSIC, "music=first") == 1));
        advance(1);
        assertTrue(TestServer.idleUntil(() -> requested(MUSIC, "music=second") == 1));
        advance(1);
        assertTrue(TestServer.idleUntil(() -> requested(MUSIC, "music=first") == 2));
        TextView video = (TextView) ((ViewGroup) activity.findViewById(R.id.pl_video_split_screen)).getChildAt(0);
        // The video player's text is expected to end with this marker while the music plays.
        assertTrue(video.getText().toString(), video.getText().toString().endsWith("播放中 (静音)"));

        // a split-screen mission (screenSwitch 1) plays no music
        Map<String, Object> split = mission(102, res(12, 102, 1, "left.png", 1, 30), res(13, 102, 1, "right.png", 2, 30));
        split.put("screenSwitch", 1);
        split.put("musicUrls", Arrays.asList(music(23, "third", "m3.wav")));
        answerMissions(split);
        // A day-change event makes the app fetch missions again; waiting for mission 102's alarms
        // and firing them switches to the split mission.
        EventBus.getDefault().post(new SpanDayEvent("test"));
        awaitAlarmsOf(102);
        fireDueAlarms();
        assertEquals("left.png", lastShown(1));
        assertFalse(MusicPlayer.isPlaying);
        // The split mission's track must never be reported.
        assertEquals(0, requested(MUSIC, "music=third"));
    }

    /** A track whose file can't be opened stops the music, as a player error does. */
    @Test
    public void aTrackThatCannotBeOpenedIsNotPlaying() {
        AdResource track = new AdResource();
        track.setResourceName("gone");
        track.setSavePath(Constants.Path.MEDIA_DIR + "gone.wav");
        // Makes the shadow media player throw FileNotFoundException when given this path as its
        // data source.
        ShadowMediaPlayer.addException(DataSource.toDataSource(track.getSavePath()), new FileNotFoundException(track.getSavePath()));
        MusicPlayer.getInstance().startPlay(Collections.singletonList(track));
        // No activity is started: the player alone must end up not playing.
        assertFalse(MusicPlayer.isPlaying);
    }
}
