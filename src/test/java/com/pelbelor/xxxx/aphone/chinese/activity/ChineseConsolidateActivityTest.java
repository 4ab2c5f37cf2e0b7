/*
 * Robolectric tests of the practice summary screen. Each test starts it from an ActivityMarker
 * host with a module id and builds it from the captured intent. Module 1 loads through request
 * 466: the screen shows the question count, the right-over-total progress, and a button that opens
 * ChinesePracticeQuestionActivity. The server does not know module 7, so that test expects a toast
 * and only the back control left on screen.
 */
package com.pelbelor.xxxx.aphone.chinese.activity;

import android.widget.TextView;

import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.chinese.ChineseMathTesting;
import com.pelbelor.xxxx.aphone.english.EnglishHomeTesting;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import zhl.common.base.ActivityMarker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChineseConsolidateActivityTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Test
    public void practiceOpensTheQuestionsAndBackCloses() {
        ChineseMathTesting.start();
        // A host activity is needed because start launches from an activity, and the test reads
        // the fired intent from the host's shadow.
        ActivityMarker host = Robolectric.buildActivity(ActivityMarker.class).setup().get();
        ChineseConsolidateActivity.start(host, 1);
        ChineseConsolidateActivity activity = Robolectric.buildActivity(ChineseConsolidateActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        TextView progress = activity.findViewById(R.id.tv_progress);
        // 466: three of five questions right
        EnglishHomeTesting.waitFor(() -> "3/5".equals(progress.getText().toString()));
        assertEquals("本次作业共 5 题", ((TextView) activity.findViewById(R.id.tv_top)).getText().toString());
        assertTrue(activity.findViewById(R.id.btn_to_do).isShown());
        activity.findViewById(R.id.btn_to_do).performClick();
        // The button starts the question screen; only the class name of the started activity is
        // checked.
        assertEquals(ChinesePracticeQuestionActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Runs anything the click posted before back is pressed.
        EnglishHomeTesting.idle();
        activity.findViewById(R.id.tv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMissingModuleShowsOnlyBack() {
        ChineseMathTesting.start();
        ActivityMarker host = Robolectric.buildActivity(ActivityMarker.class).setup().get();
        ChineseConsolidateActivity.start(host, 7);
        ChineseConsolidateActivity activity = Robolectric.buildActivity(ChineseConsolidateActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        EnglishHomeTesting.waitFor(() -> "模块不存在".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // isShown is false when the view or any parent is hidden, so the summary area stays out of
        // sight after the failed load.
        assertFalse(activity.findViewById(R.id.tv_top).isShown());
        assertFalse(activity.findViewById(R.id.btn_to_do).isShown());
        assertTrue(activity.findViewById(R.id.tv_back).isShown());
    }
}
