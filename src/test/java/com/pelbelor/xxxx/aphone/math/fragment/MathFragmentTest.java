/*
 * Robolectric tests for the math home tab: MathFragment is added to an ActivityMarker host and its
 * MathSynchronizeFragment2 child is found. The knowledge tree in rv_content is then checked for
 * which units are expanded, what each study button opens, and how points that need a function are
 * gated. The helpers read the tree through its BaseQuickAdapter: titles joins the catalog ids of
 * the nodes with spaces, and node maps a node index to its row by skipping the header.
 * openSyncPage sets the host and math fields that later assertions use, and
 * ChineseMathTesting.start, with or without a function name, runs before each opening.
 */
package com.pelbelor.xxxx.aphone.math.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.chinese.ChineseMathTesting;
import com.pelbelor.xxxx.aphone.english.EnglishHomeTesting;
import com.pelbelor.xxxx.aphone.math.activity.QuestionReadyActivity;
import com.pelbelor.xxxx.aphone.math.activity.VideoActivity;
import com.pelbelor.xxxx.aphone.math.entity.CatalogLevelBaseEntity;
import com.pelbelor.xxxx.aphone.ui.MessageDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import zhl.common.base.ActivityMarker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MathFragmentTest {
    /**
     * Both fields are set by openSyncPage, and each call replaces them with a new host and a new
     * fragment.
     */
    private ActivityMarker host;
    private MathFragment math;

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /** The math tab as the home screen shows it; returns its sync page once 600 has filled the tree. */
    private View openSyncPage() {
        host = Robolectric.buildActivity(ActivityMarker.class).setup().get();
        math = new MathFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, math).commitNow();
        EnglishHomeTesting.idle();
        View page = null;
        // If several children match, the last MathSynchronizeFragment2 wins; if none matches, page
        // stays null and the assertion below fails.
        for (Fragment child : math.getChildFragmentManager().getFragments()) {
            if (child instanceof MathSynchronizeFragment2) {
                page = child.getView();
            }
        }
        assertNotNull(page);
        RecyclerView tree = page.findViewById(R.id.rv_content);
        // More than one row means the tree holds nodes beyond the header.
        EnglishHomeTesting.waitFor(() -> tree.getAdapter().getItemCount() > 1);
        return page;
    }

    private static BaseQuickAdapter tree(View page) {
        return (BaseQuickAdapter) ((RecyclerView) page.findViewById(R.id.rv_content)).getAdapter();
    }

    private static String titles(View page) {
        StringBuilder titles = new StringBuilder();
        // getData holds only the tree nodes without the header, in display order.
        for (Object node : tree(page).getData()) {
            titles.append(((CatalogLevelBaseEntity) node).getCatalog_id()).append(' ');
        }
        // trim drops the trailing space, so nodes 10, 20, 21 and 11 give "10 20 21 11".
        return titles.toString().trim();
    }

    /** The row of a tree node (the header stands first). */
    private static View node(View page, int index) {
        // The row number is the node index plus 1, so node 1 is adapter row 2.
        return ChineseMathTesting.row((RecyclerView) page.findViewById(R.id.rv_content), index + 1);
    }

    private Intent nextStarted() {
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void treeOpensAtTheLastStudiedPointAndGoStudyOpensItsVideo() {
        ChineseMathTesting.start();
        View page = openSyncPage();
        // 463 (math, the book's grade and volume) → 600: the unit of point 20 is open
        assertEquals("[7,2,1,1,1]", ChineseMathTesting.posted(463).get(ChineseMathTesting.posted(463).size() - 1).toString());
        assertEquals("一年级上册/人教版", ((TextView) page.findViewById(R.id.tv_book_info)).getText().toString());
        // Unit 10 is expanded with points 20 and 21 under it, and unit 11 is collapsed.
        assertEquals("10 20 21 11", titles(page));
        EnglishHomeTesting.waitFor(() -> page.findViewById(R.id.rl_homework_count).getVisibility() == View.VISIBLE);
        assertEquals(2, ((ViewFlipper) page.findViewById(R.id.viewFlipper)).getChildCount());

        int recorded = ChineseMathTesting.posted(464).size();
        // Node 1 is point 20, the first point under the expanded unit.
        node(page, 1).findViewById(R.id.btn_go_study).performClick();
        Intent video = nextStarted();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        // recorded is the count before the tap, so the entry for this tap lands at that index.
        EnglishHomeTesting.waitFor(() -> ChineseMathTesting.posted(464).size() > recorded);
        // The recorded body carries point id 20, the point whose video opened.
        assertEquals("[7,2,20,1,1]", ChineseMathTesting.posted(464).get(recorded).toString());
    }

    @Test
    public void tappedUnitsOpenAndClose() {
        ChineseMathTesting.start();
        View page = openSyncPage();
        // Node 3 is unit 11, and tapping it appends its child 30 after it.
        node(page, 3).performClick();
        assertEquals("10 20 21 11 30", titles(page));
        // Tapping unit 10 collapses it, which removes 20 and 21 while 11 stays expanded.
        node(page, 0).performClick();
        assertEquals("10 11 30", titles(page));
    }

    @Test
    public void memberPointAsksForTheFunctionBeforeItOpens() {
        ChineseMathTesting.start();
        View page = openSyncPage();
        int recorded = ChineseMathTesting.posted(464).size();
        // Clearing the recorded dialogs makes the next check see only a dialog raised by this tap.
        ShadowDialog.reset();
        // Node 2 is point 21, whose study button shows a MessageDialog instead of opening
        // anything.
        node(page, 2).findViewById(R.id.btn_go_study).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MessageDialog);
        assertNull(nextStarted());
        EnglishHomeTesting.idle();
        // No new entry under 464 means the dialog stopped the point before anything was recorded.
        assertEquals(recorded, ChineseMathTesting.posted(464).size());

        // Restarting with this function name and reopening the page changes the outcome of the
        // same tap on point 21.
        ChineseMathTesting.start("ZHL_VIDEO_INTERPRETATION_OF_KNOWLEDGE_POINTS_IN_CLASS");
        page = openSyncPage();
        ShadowDialog.reset();
        node(page, 2).findViewById(R.id.btn_go_study).performClick();
        assertFalse(ShadowDialog.getLatestDialog() instanceof MessageDialog);
        // no video: the point's questions
        assertEquals(QuestionReadyActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void overtimeHomeworkNoticeOpensTheTeachersTab() {
        ChineseMathTesting.start();
        View page = openSyncPage();
        // The test waits until both notices are in the flipper, so child 0 exists before it is
        // tapped.
        EnglishHomeTesting.waitFor(() -> ((ViewFlipper) page.findViewById(R.id.viewFlipper)).getChildCount() == 2);
        ((ViewFlipper) page.findViewById(R.id.viewFlipper)).getChildAt(0).performClick();
        // Child 0 is the overtime notice, and tapping it switches the math pager to index 1.
        assertEquals(1, ((ViewPager) math.getView().findViewById(R.id.view_pager)).getCurrentItem());
    }
}
