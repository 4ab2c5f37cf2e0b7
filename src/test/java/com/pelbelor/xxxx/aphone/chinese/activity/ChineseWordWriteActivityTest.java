/*
 * Drives the word-dictation screen under Robolectric against a shared stub server. Each test opens
 * the screen through its static start method, waits for the first word's spelling to appear, and
 * then acts through clicks and synthesized touch strokes. Progress is checked on screen and
 * through the JSON bodies ChineseMathTesting records under each request code, so what a test
 * expects depends on what earlier posts left on the server. Before every test, setUp clears the
 * stored submissions and registers fake media info for each word's sound URL, so playback can
 * start without real audio.
 */
package com.pelbelor.xxxx.aphone.chinese.activity;

import android.app.Application;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.chinese.ChineseMathTesting;
import com.pelbelor.xxxx.aphone.chinese.adapter.ChineseWordCheckpointAdapter;
import com.pelbelor.xxxx.aphone.chinese.entity.ChineseWordCheckpoint;
import com.pelbelor.xxxx.aphone.english.EnglishHomeTesting;
import com.pelbelor.xxxx.aphone.ui.MessageDialog;
import com.pelbelor.xxxx.aphone.util.AudioPlayer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;
import zhl.common.base.ActivityMarker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChineseWordWriteActivityTest {

    @BeforeClass
    public static void server() {
        // Runs once for the class, so every test talks to the same server instance; this is why
        // setUp has to reset the stored submission state itself.
        StubServer.start();
    }

    @Before
    public void setUp() {
        // each test starts from the book as the server gives it, nothing submitted
        StubServer.get().store().remove("cn/submitted");
        // Every word id a test can reach is registered here, because the shadow media player
        // refuses a data source it has no media info for. MediaInfo(800, 0) gives each sound a
        // duration of 800 ms and no preparation delay.
        for (String word : new String[]{"101", "102", "201", "202", "301"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound(word)), new ShadowMediaPlayer.MediaInfo(800, 0));
        }
    }

    private static String sound(String wordId) {
        // Builds the URL from the server's own base URL, so the source registered in setUp and the
        // one compared in assertions match character for character. For example, id 101 becomes
        // <base>/files/words/cn.mp3?word=101.
        return StubServer.get().url() + "/files/words/cn.mp3?word=" + wordId;
    }

    /** Opened as the Chinese sync page's tile opens it. */
    private ChineseWordWriteActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        ChineseWordWriteActivity.start(app);
        // The intent that start sent is read back from the application's shadow and handed to
        // buildActivity, so the activity receives whatever extras start put in it.
        ChineseWordWriteActivity activity = Robolectric.buildActivity(ChineseWordWriteActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // Returns only after the spelling view holds text, which means the first word has been
        // delivered.
        EnglishHomeTesting.waitFor(() -> ((TextView) activity.findViewById(R.id.tv_spell)).length() > 0);
        return activity;
    }

    private static String spell(ChineseWordWriteActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_spell)).getText().toString();
    }

    private static DataSource playing() throws ReflectiveOperationException {
        // Reads AudioPlayer's private player field by reflection and returns the data source that
        // the shadow player was last given. If the field is renamed, this throws
        // NoSuchFieldException.
        Field field = AudioPlayer.class.getDeclaredField("player");
        field.setAccessible(true);
        return shadowOf((MediaPlayer) field.get(AudioPlayer.getInstance())).getDataSource();
    }

    private static void writeStroke(View pad) {
        // Builds one left-to-right stroke: down at (20,50), a move 10 ms later and an up 20 ms
        // later, ending 200 px to the right. All three events share t as their gesture start time.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 50, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 120, 52, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 220, 55, 0));
    }

    private static boolean unlockNoticeShown() {
        // True only while the latest dialog is a MessageDialog that is still showing; a dismissed
        // notice or any other dialog type counts as no notice.
        return ShadowDialog.getLatestDialog() instanceof MessageDialog && ShadowDialog.getLatestDialog().isShowing();
    }

    private static ChineseWordCheckpointAdapter levels(ChineseWordWriteActivity activity) {
        return (ChineseWordCheckpointAdapter) ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter();
    }

    /** Goes on to the next level (submits this one with 455) and waits for the next level's words. */
    private static void next(ChineseWordWriteActivity activity) {
        // The post counts are taken before the click, so the wait below can tell a new post from
        // one that was already recorded.
        int submitted = ChineseMathTesting.posted(455).size();
        int asked = ChineseMathTesting.posted(454).size();
        // The current spelling is kept so that arriving at a new level can be detected as a change
        // of word.
        String before = spell(activity);
        // Forgets earlier dialogs, so unlockNoticeShown can only see a notice raised by this
        // click.
        ShadowDialog.reset();
        EnglishHomeTesting.idle();
        activity.findViewById(R.id.btn_next_dictation).performClick();
        // Finishes once a new 455 post exists and either the unlock notice shows (the next level
        // is locked) or a new 454 request was made and the spelling changed.
        EnglishHomeTesting.waitFor(() -> ChineseMathTesting.posted(455).size() > submitted && (unlockNoticeShown()
                || ChineseMathTesting.posted(454).size() > asked && !spell(activity).equals(before)));
    }

    @Test
    public void levelWordsAreSpokenWrittenAndTheLevelIsSubmitted() throws Exception {
        // start() without a function name sets up a user who lacks the function; the locked-level
        // test later passes a name to grant it.
        ChineseMathTesting.start();
        ChineseWordWriteActivity activity = open();
        // 453: the book and its three levels, the first being studied; 454: its two words
        assertEquals("一年级识字", ((TextView) activity.findViewById(R.id.tv_word_level)).getText().toString());
        assertEquals(3, levels(activity).getItemCount());
        assertEquals(0, levels(activity).getSelectedPosition());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgStar2).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.imgStar3).getVisibility());
        assertEquals("shí", spell(activity));
        assertEquals(DataSource.toDataSource(sound("101")), playing());
        // hear the word again
        AudioPlayer.getInstance().stop();
        // The player was stopped just before, so matching the same source again proves that the
        // audio button restarted playback, not the autoplay left over from opening.
        activity.findViewById(R.id.btn_audio).performClick();
        assertEquals(DataSource.toDataSource(sound("101")), playing());
        // writing on the pad allows submitting
        assertFalse(activity.findViewById(R.id.btn_submit).isEnabled());
        writeStroke(activity.findViewById(R.id.signaturePad));
        assertTrue(activity.findViewById(R.id.btn_submit).isEnabled());

        // next: the level is sent with its score and answers, and the second level opens
        next(activity);
        // The newest 455 body must equal this JSON text exactly: level c1, then 0, then one object
        // per word with its dictation_id and if_right, then 1. Any change in field order or number
        // format breaks the match.
        assertEquals("[\"c1\",0,[{\"dictation_id\":101,\"if_right\":-1},{\"dictation_id\":102,\"if_right\":-1}],1]",
                ChineseMathTesting.posted(455).get(ChineseMathTesting.posted(455).size() - 1).toString());
        assertEquals("wáng", spell(activity));
        ChineseWordCheckpoint first = levels(activity).getItem(0);
        // The first level's study_status is now 2, the same value the star test gives to every
        // level.
        assertEquals(2, first.study_status);
        assertEquals(1, levels(activity).getSelectedPosition());
        // the server keeps it: reopened, the screen starts at the second level
        assertEquals("wáng", spell(open()));
    }

    @Test
    public void lockedLevelAsksForTheFunctionBeforeItCanBeWritten() {
        ChineseMathTesting.start();
        ChineseWordWriteActivity activity = open();
        // The first call moves from level one to level two. The second submits level two and stops
        // at the locked third level.
        next(activity);
        next(activity);
        // the third level is a member level: the notice shows and its words are not asked for
        assertTrue(unlockNoticeShown());
        List<com.google.gson.JsonArray> asked = ChineseMathTesting.posted(454);
        // The first element of the newest 454 body is the level id, read as a string.
        assertEquals("c2", asked.get(asked.size() - 1).get(0).getAsString());

        // opened again it stands on the locked level; writing there shows the notice, no submit
        activity = open();
        assertEquals("tiān", spell(activity));
        // Cleared so that the notice asserted next can only come from the stroke, not from opening
        // the screen.
        ShadowDialog.reset();
        writeStroke(activity.findViewById(R.id.signaturePad));
        assertTrue(unlockNoticeShown());
        assertFalse(activity.findViewById(R.id.btn_submit).isEnabled());

        // Restarting with this function name grants the function, so the same stroke now enables
        // submit and raises no notice.
        ChineseMathTesting.start("ZHL_WORD_BREAKING_THROUGH");
        activity = open();
        ShadowDialog.reset();
        writeStroke(activity.findViewById(R.id.signaturePad));
        assertFalse(unlockNoticeShown());
        assertTrue(activity.findViewById(R.id.btn_submit).isEnabled());
    }

    @Test
    public void levelStarsFollowTheScoreThresholds() {
        // A bare host activity only supplies a context for the RecyclerView; the adapter is tested
        // on its own, without the dictation screen.
        ActivityMarker host = Robolectric.buildActivity(ActivityMarker.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        ChineseWordCheckpointAdapter adapter = new ChineseWordCheckpointAdapter(R.layout.activity_chinese_word_write_checkpoint_item);
        // No level has the id none, so no row is the selected one.
        adapter.setSelectedId("none");
        // Each score is paired with its expected number of lit stars. The edges 90, 70 and 50 are
        // tested from both sides: 90 gives 3 and 89 gives 2, 70 gives 2 and 69 gives 1, 50 gives 1
        // and 49 gives 0.
        int[] scores = {90, 89, 70, 69, 50, 49};
        int[] stars = {3, 2, 2, 1, 1, 0};
        for (int score : scores) {
            ChineseWordCheckpoint level = new ChineseWordCheckpoint();
            level.id = "s" + score;
            level.score = score;
            // Every level has status 2, so the score is the only thing that differs between rows.
            level.study_status = 2;
            // One addData call per level keeps the rows in the same order as the scores array, so
            // row i matches scores[i].
            adapter.addData(Arrays.asList(level));
        }
        list.setAdapter(adapter);
        for (int i = 0; i < scores.length; i++) {
            View cell = ChineseMathTesting.row(list, i);
            int lit = 0;
            for (int id : new int[]{R.id.img1, R.id.img2, R.id.img3}) {
                // A star counts as lit only when its drawable was created from
                // ic_chinese_word_star; any other image counts as unlit.
                if (shadowOf(((ImageView) cell.findViewById(id)).getDrawable()).getCreatedFromResId() == R.drawable.ic_chinese_word_star) {
                    lit++;
                }
            }
            // The message names the score, so a failure shows which threshold broke.
            assertEquals("score " + scores[i], stars[i], lit);
        }
    }
}
