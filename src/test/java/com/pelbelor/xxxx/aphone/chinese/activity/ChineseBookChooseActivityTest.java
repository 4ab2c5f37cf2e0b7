/*
 * Robolectric tests of the Chinese book chooser. Each test signs in the ChineseMathTesting pupil,
 * whose Chinese book is grade 1, volume 1. It opens the activity with no extras and waits until
 * the grade grid holds two entries. The tests check the grid's contents, and that confirming a new
 * grade posts request 190 with the changed book, updates the stored user and posts one
 * BookChangeEvent. They also check that confirming without a change closes the screen without
 * posting. The test object itself subscribes to the default EventBus to count book changes.
 */
package com.pelbelor.xxxx.aphone.chinese.activity;

import android.widget.GridView;

import com.pelbelor.xxxx.aphone.OwnApplicationLike;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.chinese.ChineseMathTesting;
import com.pelbelor.xxxx.aphone.chinese.adapter.ChooseBookClassAdapter;
import com.pelbelor.xxxx.aphone.chinese.event.BookChangeEvent;
import com.pelbelor.xxxx.aphone.english.EnglishHomeTesting;
import com.pelbelor.xxxx.aphone.entity.SubjectEnum;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.greenrobot.event.EventBus;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChineseBookChooseActivityTest {
    /**
     * Counts BookChangeEvent deliveries. JUnit makes a new instance for each test, so the count
     * starts at zero every time.
     */
    private int bookChanges;

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /**
     * The EventBus calls this handler by its name once the test registers itself.
     */
    public void onEvent(BookChangeEvent event) {
        bookChanges++;
    }

    @After
    public void tearDown() {
        // The default EventBus lives across tests, so this instance is taken off after each test
        // to keep later events from reaching it.
        EventBus.getDefault().unregister(this);
    }

    /** Opened as the home screen's book dialog and jump 49 open it: no extras. */
    private ChineseBookChooseActivity open() {
        ChineseBookChooseActivity activity = Robolectric.buildActivity(ChineseBookChooseActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.gv_grade);
        // The grades arrive from request 222 off the main thread; waiting for two entries makes
        // sure the adapter is filled before any test touches it.
        EnglishHomeTesting.waitFor(() -> grid.getAdapter().getCount() == 2);
        return activity;
    }

    @Test
    public void pickedGradeIsSavedAndTheBookChangeIsAnnounced() {
        ChineseMathTesting.start();
        EventBus.getDefault().register(this);
        ChineseBookChooseActivity activity = open();
        GridView grid = activity.findViewById(R.id.gv_grade);
        ChooseBookClassAdapter adapter = (ChooseBookClassAdapter) grid.getAdapter();
        // 222: the edition's grades, the user's own (grade 1, volume 1) chosen
        assertEquals(0, adapter.getSelectedPosition());
        // The server's list of 190 posts may already hold earlier ones, so its size now is the
        // index this test's post will take.
        int saved = ChineseMathTesting.posted(190).size();
        // Clicking the row view at position 1 picks the second grade; idle then runs whatever the
        // click posted.
        adapter.getView(1, null, grid).performClick();
        EnglishHomeTesting.idle();
        activity.findViewById(R.id.btn_confirm).performClick();
        // Confirming saves asynchronously, so the test waits for the activity to finish before it
        // reads the post.
        EnglishHomeTesting.waitFor(activity::isFinishing);
        // 190: grade 1, volume 2 of the edition; the stored user has it, the book change is posted
        assertEquals("[{\"grade_id\":1,\"volume\":2,\"user_id\":7,\"exercise_type\":0,\"edition_name\":\"部编版\","
                + "\"exercise_name\":\"\",\"book_type\":1,\"subject_id\":1,\"edition_id\":1}]",
                ChineseMathTesting.posted(190).get(saved).toString());
        // The stored Chinese book now has volume 2 instead of the volume 1 that ChineseMathTesting
        // set.
        assertEquals(2, OwnApplicationLike.getBook(SubjectEnum.CHINESE.getSubjectId()).volume);
        // Exactly one event means each confirm announces the change once.
        assertEquals(1, bookChanges);
    }

    @Test
    public void gradesOfTheOneEditionAreShown() {
        ChineseMathTesting.start();
        // 222 gives one edition: its edition rows are hidden, its grades are not
        assertTrue(open().findViewById(R.id.gv_grade).isShown());
    }

    @Test
    public void gradesNotInUseAreLeftOut() {
        ChineseMathTesting.start();
        // 222 gives three grades, one of them not in use (status 0)
        assertEquals(2, ((GridView) open().findViewById(R.id.gv_grade)).getAdapter().getCount());
    }

    @Test
    public void confirmWithoutANewChoiceClosesWithoutSaving() {
        ChineseMathTesting.start();
        ChineseBookChooseActivity activity = open();
        int saved = ChineseMathTesting.posted(190).size();
        activity.findViewById(R.id.btn_confirm).performClick();
        assertTrue(activity.isFinishing());
        // The size matches the one taken before the click, so no 190 post was sent; the stored
        // book keeps volume 1.
        assertEquals(saved, ChineseMathTesting.posted(190).size());
        assertEquals(1, OwnApplicationLike.getBook(SubjectEnum.CHINESE.getSubjectId()).volume);
    }
}
