/*
 * Exercises the Chinese home tab inside a bare host activity. openSyncPage adds ChineseFragment,
 * finds its ChineseSynchronizeFragment child and waits until the unit list has rows. The tests
 * then tap list rows, tiles and notice-bar items, and check the activity intents the application
 * recorded, the request bodies ChineseMathTesting captured, and the dialog on screen. The chinese
 * and controller fields are set only by openSyncPage, so it has to run before anything reads them.
 */
package com.pelbelor.xxxx.aphone.chinese.fragment;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.flyco.tablayout.SlidingTabLayout;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.chinese.ChineseMathTesting;
import com.pelbelor.xxxx.aphone.chinese.activity.ChineseGardenActivity;
import com.pelbelor.xxxx.aphone.chinese.activity.ChineseTestPaperActivity;
import com.pelbelor.xxxx.aphone.chinese.activity.ChineseVideoPlayActivity;
import com.pelbelor.xxxx.aphone.chinese.activity.ChineseWordWriteActivity;
import com.pelbelor.xxxx.aphone.chinese.activity.FamousReadingActivity;
import com.pelbelor.xxxx.aphone.chinese.entity.FamousReadingLevle2Item;
import com.pelbelor.xxxx.aphone.english.EnglishHomeTesting;
import com.pelbelor.xxxx.aphone.english.activity.course.AssignmentExplainListActivity;
import com.pelbelor.xxxx.aphone.english.activity.study.DictionaryHomeActivity;
import com.pelbelor.xxxx.aphone.personal.activity.CollectNewActivity;
import com.pelbelor.xxxx.aphone.ui.MessageDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import zhl.common.base.ActivityMarker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChineseFragmentTest {
    /**
     * Null until openSyncPage has run; it is read later for the top tab layout and the view pager.
     */
    private ChineseFragment chinese;
    /**
     * Kept so that a test can drive pause and resume on the same host after opening.
     */
    private ActivityController<ActivityMarker> controller;

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /** The Chinese tab as the home screen shows it; returns its sync page once 433 has filled it. */
    private View openSyncPage() {
        controller = Robolectric.buildActivity(ActivityMarker.class).setup();
        ActivityMarker host = controller.get();
        chinese = new ChineseFragment();
        // commitNow attaches the fragment synchronously, so its view and child manager exist as
        // soon as the call returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, chinese).commitNow();
        EnglishHomeTesting.idle();
        View page = null;
        // Scans the child fragments for the sync page. If there were several, the last would win;
        // if there is none, page stays null and the assertNotNull fails.
        for (Fragment child : chinese.getChildFragmentManager().getFragments()) {
            if (child instanceof ChineseSynchronizeFragment) {
                page = child.getView();
            }
        }
        assertNotNull(page);
        RecyclerView units = page.findViewById(R.id.recyclerView);
        // Units load asynchronously, so returning earlier would hand the test an empty list.
        EnglishHomeTesting.waitFor(() -> units.getAdapter().getItemCount() > 0);
        return page;
    }

    private static Intent nextStarted() {
        // Removes and returns the next started intent, or null if there is none. Calling it
        // without using the result throws away stale intents.
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void syncPageShowsLastStudyUnitsAndHomeworkAndOpensSectionsAndTiles() {
        ChineseMathTesting.start();
        View page = openSyncPage();
        assertEquals(3, ((SlidingTabLayout) chinese.getView().findViewById(R.id.tabLayout)).getTabCount());
        // 463: the last section studied; 433: its unit open (2 sections), the second unit closed
        assertEquals("上次学到:天地人", ((TextView) page.findViewById(R.id.tv_last_learn)).getText().toString());
        assertEquals("一年级上册/部编版", ((TextView) page.findViewById(R.id.tv_grade_and_version)).getText().toString());
        RecyclerView units = page.findViewById(R.id.recyclerView);
        // 4 rows = the open unit's header + its 2 sections + the closed second unit's header.
        assertEquals(4, units.getAdapter().getItemCount());
        // 456: overtime and unread comments flip in the notice bar
        EnglishHomeTesting.waitFor(() -> page.findViewById(R.id.rl_homework_count).getVisibility() == View.VISIBLE);
        assertEquals(2, ((ViewFlipper) page.findViewById(R.id.viewFlipper)).getChildCount());

        // an open lesson opens its video page and is recorded (464)
        int recorded = ChineseMathTesting.posted(464).size();
        // Throws away any intent left from opening, so the intent read after the tap comes from
        // the row.
        nextStarted();
        // Row 1 is the first section under the open unit.
        ChineseMathTesting.row(units, 1).performClick();
        Intent video = nextStarted();
        assertEquals(ChineseVideoPlayActivity.class.getName(), video.getComponent().getClassName());
        // The section arrives as a parcelable under extra_tag_first, and its se_id must be 1001.
        assertEquals(1001, ((FamousReadingLevle2Item) video.getParcelableExtra("extra_tag_first")).se_id);
        // Recording happens asynchronously, so the wait compares against the count taken before
        // the tap; get(recorded) is then the first new body.
        EnglishHomeTesting.waitFor(() -> ChineseMathTesting.posted(464).size() > recorded);
        assertEquals("[1,1,1001,1,1]", ChineseMathTesting.posted(464).get(recorded).toString());
        // the garden section passes its id
        ChineseMathTesting.row(units, 2).performClick();
        // The garden section passes its id as a plain int extra, not a parcelable; if the extra
        // were missing, the default 0 would fail the check.
        Intent garden = nextStarted();
        assertEquals(ChineseGardenActivity.class.getName(), garden.getComponent().getClassName());
        assertEquals(1002, garden.getIntExtra("extra_tag_first", 0));

        // tiles and screens are parallel arrays: the tile at index i must open the screen at index
        // i.
        int[] tiles = {R.id.text_word_level, R.id.text_flow_reading, R.id.text_dictionary, R.id.text_examination, R.id.text_collect};
        Class<?>[] screens = {ChineseWordWriteActivity.class, FamousReadingActivity.class, DictionaryHomeActivity.class,
                ChineseTestPaperActivity.class, CollectNewActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            // Idling before each tap lets the work from the previous tap finish first.
            EnglishHomeTesting.idle();
            page.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
        // 作文辅导 asks 617 for the album first
        EnglishHomeTesting.idle();
        page.findViewById(R.id.text_homework_comment).performClick();
        // This tile starts its activity only after a reply, so the test waits with
        // peekNextStartedActivity, which looks without removing, before taking the intent.
        EnglishHomeTesting.waitFor(() -> shadowOf((Application) RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(AssignmentExplainListActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void lockedSectionShowsTheUnlockNoticeUnlessTheUserHasTheFunction() {
        ChineseMathTesting.start();
        RecyclerView units = openSyncPage().findViewById(R.id.recyclerView);
        // open the second unit, then tap its locked lesson
        ChineseMathTesting.row(units, 3).performClick();
        // Tapping row 3, the closed second unit, expands it and adds its one lesson, so 4 rows
        // become 5.
        assertEquals(5, units.getAdapter().getItemCount());
        // Clears earlier intents so that the null check below sees only the result of the locked
        // tap.
        nextStarted();
        ChineseMathTesting.row(units, 4).performClick();
        assertNull(nextStarted());
        assertTrue(ShadowDialog.getLatestDialog() instanceof MessageDialog && ShadowDialog.getLatestDialog().isShowing());

        // Restarting with this function name grants the function, so the same locked lesson now
        // opens its video page.
        ChineseMathTesting.start("ZHL_SYNC_IN_CHINESE_CLASS");
        units = openSyncPage().findViewById(R.id.recyclerView);
        ChineseMathTesting.row(units, 3).performClick();
        ChineseMathTesting.row(units, 4).performClick();
        assertEquals(ChineseVideoPlayActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void homeworkNoticeOfOvertimeWorkOpensTheTeachersTab() {
        ChineseMathTesting.start();
        View page = openSyncPage();
        EnglishHomeTesting.waitFor(() -> ((ViewFlipper) page.findViewById(R.id.viewFlipper)).getChildCount() == 2);
        ((ViewFlipper) page.findViewById(R.id.viewFlipper)).getChildAt(0).performClick();
        EnglishHomeTesting.idle();
        // Pager index 2 is the third top tab.
        assertEquals(2, ((android.support.v4.view.ViewPager) chinese.getView().findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void eachResumeAsksTheHomeworkCountOnce() {
        ChineseMathTesting.start();
        // The baseline is taken before opening because other tests in this class have already
        // posted 456 on the shared server.
        int before = ChineseMathTesting.posted(456).size();
        openSyncPage();
        controller.pause().resume();
        // Exactly two new 456 requests are expected: one from the resume during setup and one from
        // the resume after the pause. The condition asks for a third, so the wait gives any
        // duplicate request time to arrive before the exact count is checked.
        EnglishHomeTesting.waitFor(() -> ChineseMathTesting.posted(456).size() > before + 2);
        assertEquals(before + 2, ChineseMathTesting.posted(456).size());
    }
}
