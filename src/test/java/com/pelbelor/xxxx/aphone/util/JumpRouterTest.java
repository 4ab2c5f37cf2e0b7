/*
 * Checks JumpRouter's dispatch by feeding it JumpOpEntity values built by op, then reading which
 * activity each call started on the caller's shadow. next consumes one started intent per call, so
 * each assertion sees only the launch just made.
 */
package com.pelbelor.xxxx.aphone.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.pelbelor.xxxx.aphone.common.activity.FrameHomeActivity;
import com.pelbelor.xxxx.aphone.common.activity.HomeworkActivity;
import com.pelbelor.xxxx.aphone.entity.JumpOpEntity;
import com.pelbelor.xxxx.aphone.entity.MessageEn;
import com.pelbelor.xxxx.aphone.personal.activity.MeSettingActivity;
import com.pelbelor.xxxx.aphone.personal.activity.MsgDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jump routing: each op_type opens its screen; a feature-flag gate without the flag shows the
 * dialog and opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class JumpRouterTest {

    private static JumpOpEntity op(int type, int sourceId) {
        JumpOpEntity op = new JumpOpEntity();
        op.op_type = type;
        op.source_id = sourceId;
        return op;
    }

    private static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Null when nothing was started, which lets the gated case assert that no screen opened.
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void eachOpTypeOpensItsScreen() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        JumpRouter.dispatchJump(a, op(20, -1), false);
        assertEquals(MeSettingActivity.class.getName(), next(a));
        JumpRouter.dispatchJump(a, op(64, 7), false);
        assertEquals(HomeworkActivity.class.getName(), next(a));
        // op_type 67 opens the home screen on bottom tab 3; the -1 default makes a missing extra
        // fail the assertion.
        JumpRouter.dispatchJump(a, op(67, -1), false);
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(FrameHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(3, home.getIntExtra("KEY_BOTTOM_TAB_INDEX", -1));

        MessageEn msg = new MessageEn();
        msg.title = "通知";
        msg.content = "明天放假";
        // Messages carry their jump as a JSON string; op_type 13 routes to the message detail
        // screen.
        msg.jump_op = "{\"op_type\":13}";
        JumpRouter.dispatchMessage(a, msg, false);
        assertEquals(MsgDetailActivity.class.getName(), next(a));
    }

    @Test
    public void withoutAContextHomeOpens() {
        // With a null context the start goes through the application, and op_type 20 then lands on
        // the home screen instead of settings.
        JumpRouter.dispatchJump(null, op(20, -1), false);
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FrameHomeActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void gatedOpWithoutFlagShowsDialogOnly() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // op_type 6 with false as the last argument starts nothing and only shows a dialog.
        JumpRouter.dispatchJump(a, op(6, 1), false);
        assertNull(next(a));
        assertEquals(true, ShadowDialog.getLatestDialog().isShowing());
    }
}
