/*
 * Robolectric tests for choosing a math textbook: ChooseMathBookActivity loads editions and grades
 * from the server, the user selects or deselects an edition and a grade, and confirm saves the
 * book and posts a study-log update. The test object registers itself on the default EventBus so
 * that onEvent collects the subjects of StudyLogUpdateEvent. tearDown unregisters after every
 * test, including tests that never registered. ChineseMathTesting.start runs at the top of each
 * test, before the activity opens.
 */
package com.pelbelor.xxxx.aphone.math.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.pelbelor.xxxx.aphone.OwnApplicationLike;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.chinese.ChineseMathTesting;
import com.pelbelor.xxxx.aphone.chinese.event.StudyLogUpdateEvent;
import com.pelbelor.xxxx.aphone.english.EnglishHomeTesting;
import com.pelbelor.xxxx.aphone.english.adapter.GradeAdapter;
import com.pelbelor.xxxx.aphone.entity.SubjectEnum;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChooseMathBookActivityTest {
    /**
     * Subjects received by onEvent, in arrival order; each test instance starts with an empty
     * list.
     */
    private final List<SubjectEnum> logUpdates = new ArrayList<>();

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /**
     * The public onEvent name and signature are what the de.greenrobot EventBus looks for when it
     * delivers StudyLogUpdateEvent to this object.
     */
    public void onEvent(StudyLogUpdateEvent event) {
        logUpdates.add(event.getSubject());
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /** Opened as the home screen's book dialog and jump 48 open it: no extras. */
    private ChooseMathBookActivity open() {
        // The activity is built with no intent extras, as both of its openers start it.
        ChooseMathBookActivity activity = Robolectric.buildActivity(ChooseMathBookActivity.class).setup().get();
        ViewGroup editions = activity.findViewById(R.id.fl_exercise);
        // The edition list fills after the server answers, so the test waits for its single
        // edition before it returns the activity.
        EnglishHomeTesting.waitFor(() -> editions.getChildCount() == 1);
        return activity;
    }

    @Test
    public void pickedEditionAndGradeAreSavedAndTheMathStudyLogIsRefreshed() {
        ChineseMathTesting.start();
        // The test registers before the activity opens, so no event it posts can be missed.
        EventBus.getDefault().register(this);
        ChooseMathBookActivity activity = open();
        // 222: the user's edition is chosen and its grades in use (status 1) shown, the user's own chosen
        assertTrue(((ViewGroup) activity.findViewById(R.id.fl_exercise)).getChildAt(0).isSelected());
        GridView grid = activity.findViewById(R.id.gv_grade);
        GradeAdapter adapter = (GradeAdapter) grid.getAdapter();
        // Only the two grades in use are listed, and the first is preselected.
        assertEquals(2, adapter.getCount());
        assertEquals(0, adapter.getSelectedPosition());

        // This is the count of entries recorded under 190 before confirming; the new entry is read
        // at this index afterwards, so entries recorded earlier do not matter.
        int saved = ChineseMathTesting.posted(190).size();
        // Tapping position 1 picks the second grade, and that choice makes the confirm button
        // visible.
        adapter.getView(1, null, grid).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_confirm).getVisibility());
        EnglishHomeTesting.idle();
        activity.findViewById(R.id.btn_confirm).performClick();
        // The activity finishes only after saving, so waiting for isFinishing ensures the entry
        // and the event exist.
        EnglishHomeTesting.waitFor(activity::isFinishing);
        // The body carries volume 2 from the picked second grade, together with the edition name
        // and subject 2.
        assertEquals("[{\"grade_id\":1,\"volume\":2,\"user_id\":7,\"exercise_type\":0,\"edition_name\":\"人教版\","
                + "\"exercise_name\":\"\",\"book_type\":1,\"subject_id\":2,\"edition_id\":1}]",
                ChineseMathTesting.posted(190).get(saved).toString());
        // The math book held by the application now has the new volume and edition, not only the
        // server.
        assertEquals(2, OwnApplicationLike.getBook(SubjectEnum.MATH.getSubjectId()).volume);
        assertEquals("人教版", OwnApplicationLike.getBook(SubjectEnum.MATH.getSubjectId()).edition_name);
        // Exactly one update is posted, and it is for math.
        assertEquals(1, logUpdates.size());
        assertEquals(SubjectEnum.MATH, logUpdates.get(0));
    }

    @Test
    public void editionPickedAgainShowsOnlyTheGradesInUse() {
        ChineseMathTesting.start();
        ChooseMathBookActivity activity = open();
        View edition = ((ViewGroup) activity.findViewById(R.id.fl_exercise)).getChildAt(0);
        // The first click deselects the preselected edition, and the second selects it again,
        // which rebuilds the grade list.
        edition.performClick();
        edition.performClick();
        // 222: three grades of the edition, one of them not in use (status 0)
        GridView grid = activity.findViewById(R.id.gv_grade);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // The edition has three grades but one has status 0, so the grid shows 2.
        assertEquals(2, grid.getAdapter().getCount());
    }

    @Test
    public void deselectedEditionHidesTheGradesAndConfirmAsksForAnEdition() {
        ChineseMathTesting.start();
        ChooseMathBookActivity activity = open();
        ((ViewGroup) activity.findViewById(R.id.fl_exercise)).getChildAt(0).performClick();
        // One tap deselects the preselected edition, which hides both the grid and the confirm
        // button.
        assertEquals(View.GONE, activity.findViewById(R.id.gv_grade).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_confirm).getVisibility());
        int saved = ChineseMathTesting.posted(190).size();
        // The handler is called directly because its button is hidden; with no edition it must
        // only warn.
        activity.onViewClicked();
        assertEquals("请选择教材版本", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // No new entry under 190 means nothing was saved.
        assertEquals(saved, ChineseMathTesting.posted(190).size());
    }
}
