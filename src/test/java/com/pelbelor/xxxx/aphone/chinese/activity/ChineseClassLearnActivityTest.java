/*
 * Robolectric tests of the lesson screen. Each test opens it the way the jump router does, with a
 * lesson id passed to the static start, and builds it from the captured intent. The first test
 * registers a 125-second media file for the lesson's audio URL so ShadowMediaPlayer can prepare
 * it. It then drives play, pause, seek, loop, speed and the flip from cover to pages. The second
 * test checks that looping set on one lesson does not carry into the next, since both go through
 * the MediaPlayerManager singleton. The third opens an id the server lacks and expects the retry
 * view. The tests wait on the player or on a toast because loading runs off the main thread.
 */
package com.pelbelor.xxxx.aphone.chinese.activity;

import android.app.Application;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.chinese.ChineseMathTesting;
import com.pelbelor.xxxx.aphone.english.EnglishHomeTesting;
import com.pelbelor.xxxx.aphone.util.audio.MediaPlayerContract;
import com.pelbelor.xxxx.aphone.util.audio.MediaPlayerManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;

import stubserver.StubServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChineseClassLearnActivityTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    private static String text(ChineseClassLearnActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the private player field of the MediaPlayerManager singleton by reflection, so the
     * test can check the position and looping of the MediaPlayer itself.
     */
    private static MediaPlayer player() throws ReflectiveOperationException {
        Field field = MediaPlayerManager.class.getDeclaredField("player");
        field.setAccessible(true);
        return (MediaPlayer) field.get(MediaPlayerManager.getInstance());
    }

    @Test
    public void lessonAudioPlaysPausesSeeksLoopsChangesSpeedAndShowsItsPages() throws Exception {
        ChineseMathTesting.start();
        // ShadowMediaPlayer needs media info for each data source it plays. Here that is 125000 ms
        // long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(StubServer.get().url() + "/files/cn/lesson.mp3"),
                new ShadowMediaPlayer.MediaInfo(125000, 0));
        // opened as the jump router opens a lesson (its se_id)
        Application app = RuntimeEnvironment.getApplication();
        ChineseClassLearnActivity.start(app, 1001);
        ChineseClassLearnActivity activity = Robolectric.buildActivity(ChineseClassLearnActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The audio starts by itself once the lesson loads, so isPlaying turning true marks the
        // screen as ready.
        EnglishHomeTesting.waitFor(() -> MediaPlayerManager.getInstance().isPlaying());
        // 434: the lesson title, and its audio starts by itself
        assertEquals("第1课  天地人", text(activity, R.id.tv_chinese_class_name));
        // 125000 ms is 125 seconds, which shows as 2 minutes 5 seconds.
        assertEquals("02:05", text(activity, R.id.tv_audio_max_progress));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_chinese_audio_stop).getVisibility());

        // This control pauses playback: the state becomes MEDIA_PAUSED and the play button takes
        // its place.
        activity.findViewById(R.id.btn_chinese_audio_stop).performClick();
        assertEquals(MediaPlayerContract.AudioPlayerState.MEDIA_PAUSED, MediaPlayerManager.getInstance().getState());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_chinese_audio_play).getVisibility());
        activity.findViewById(R.id.btn_chinese_audio_play).performClick();
        assertTrue(MediaPlayerManager.getInstance().isPlaying());

        // the seek bar moves the audio when it is let go
        SeekBar seekBar = activity.findViewById(R.id.seekBar_chinese_learn_audio);
        seekBar.setProgress(60000);
        // setProgress alone does not move the audio. The test calls onStopTrackingTouch itself, as
        // lifting a finger would, to make the seek happen.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        EnglishHomeTesting.idle();
        // The check is at least 60000 because the playing player may already have moved past the
        // seek point.
        assertTrue(player().getCurrentPosition() >= 60000);

        activity.findViewById(R.id.tv_audio_loop).performClick();
        assertEquals("循环播放", text(activity, R.id.tv_audio_loop));
        // The loop control sets looping on the MediaPlayer itself, not only on the label.
        assertTrue(player().isLooping());

        // Each click moves to the next speed, starting from 1.0: first 1.5, then 0.8, then back to
        // 1.0.
        String[] speeds = {"x1.5", "x0.8", "x1.0"};
        for (String speed : speeds) {
            activity.findViewById(R.id.view_audio_speed).performClick();
            assertEquals(speed, text(activity, R.id.tv_chinese_class_learn_multiple));
        }

        // the cover turns over to the lesson's two pages
        assertEquals(View.GONE, activity.findViewById(R.id.viewImages).getVisibility());
        activity.findViewById(R.id.circleImageView).performClick();
        // Advancing the main looper by 700 ms runs the flip animation to its end; before that, the
        // pages view is still gone.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.viewImages).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.circleImageView).getVisibility());
        // The indicator shows the first of the lesson's two pages.
        assertEquals("1/2", text(activity, R.id.tv_indicator));

        activity.findViewById(R.id.tv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theLessonAfterALoopedLessonPlaysOnce() throws Exception {
        ChineseMathTesting.start();
        Application app = RuntimeEnvironment.getApplication();
        ChineseClassLearnActivity.start(app, 1001);
        ActivityController<ChineseClassLearnActivity> first =
                Robolectric.buildActivity(ChineseClassLearnActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        EnglishHomeTesting.waitFor(() -> MediaPlayerManager.getInstance().isPlaying());
        first.get().findViewById(R.id.tv_audio_loop).performClick();
        first.get().findViewById(R.id.tv_back).performClick();
        // The first screen goes through its full teardown before the next lesson uses the shared
        // player.
        first.pause().stop().destroy();

        ChineseClassLearnActivity.start(app, 1003);
        ChineseClassLearnActivity next = Robolectric.buildActivity(ChineseClassLearnActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        EnglishHomeTesting.waitFor(() -> MediaPlayerManager.getInstance().isPlaying());
        assertEquals("播放一次", text(next, R.id.tv_audio_loop));
        // The label and the player both show play-once: looping set on lesson 1001 did not carry
        // over to lesson 1003.
        assertFalse(player().isLooping());
    }

    @Test
    public void aLessonTheServerLacksShowsTheRetryView() {
        ChineseMathTesting.start();
        Application app = RuntimeEnvironment.getApplication();
        // The server has no lesson 9999, so request 434 fails with a message that the test waits
        // for as a toast.
        ChineseClassLearnActivity.start(app, 9999);
        ChineseClassLearnActivity activity = Robolectric.buildActivity(ChineseClassLearnActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        EnglishHomeTesting.waitFor(() -> "课文不存在".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // 434 fails: the spinner gives way to the retry text
        ViewGroup loading = activity.findViewById(R.id.loadingLayout);
        // In the loading layout, the first child, the spinner, is hidden and the second child, the
        // retry text, is shown.
        assertEquals(View.GONE, loading.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, loading.getChildAt(1).getVisibility());
    }
}
