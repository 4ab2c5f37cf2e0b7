/*
 * Robolectric tests for signing in: signIn fills in the account and password, taps login, and
 * polls the main looper until a condition given by the caller holds or ten seconds pass. It then
 * returns the activity for assertions. Success shows in the OAuth user id and the stored math
 * book, and failure shows in the server's toast. The third test recreates the activity mid-request
 * and checks that no loading dialog fragment is left in the new instance.
 */
package com.pelbelor.xxxx.aphone.personal.activity.login;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.pelbelor.xxxx.aphone.OwnApplicationLike;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.common.activity.FrameHomeActivity;
import com.pelbelor.xxxx.aphone.entity.SubjectEnum;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import zhl.common.oauth.OauthApplicationLike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Signing in against the sign-in service of the server stand-in (data/login/accounts.json).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    /**
     * done is checked before each turn, so the loop ends as soon as the result the caller cares
     * about appears.
     */
    private static LoginActivity signIn(String account, String password, BooleanSupplier done) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // The deadline is 10000 ms after the tap, with 20 ms sleeps, so the loop runs about 500
        // turns at most; on timeout the activity is returned anyway and the assertions report the
        // failure.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return login;
    }

    @Test
    public void knownAccountIsStoredAndOpensHome() throws Exception {
        // Polls until the user id leaves 0, which happens only once sign-in has stored the
        // account.
        LoginActivity login = signIn("13800000001", "123456", () -> OauthApplicationLike.getUserId() != 0);
        assertEquals(10001, OauthApplicationLike.getUserId());
        // The math book with grade 3 is stored from the sign-in answer for this account.
        assertEquals(3, OwnApplicationLike.getBook(SubjectEnum.MATH.getSubjectId()).grade_id);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(FrameHomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void unknownAccountIsRefusedWithTheServerMessage() throws Exception {
        // The test waits for any toast at all, then checks that its text is the server's refusal
        // message.
        LoginActivity login = signIn("13900000000", "123456", () -> ShadowToast.getLatestToast() != null);
        assertEquals("账号不存在", ShadowToast.getTextOfLatestToast());
        // The user id stays 0, and no activity is started for a refused account.
        assertEquals(0, OauthApplicationLike.getUserId());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void screenRecreatedWhileSigningInKeepsNoLoadingDialog() throws Exception {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        ((EditText) controller.get().findViewById(R.id.et_login_account)).setText("13900000000");
        ((EditText) controller.get().findViewById(R.id.et_login_password)).setText("123456");
        controller.get().findViewById(R.id.btn_login).performClick();
        // recreate destroys and rebuilds the activity while the request is still running; from
        // then on controller.get() returns the new instance.
        controller.recreate();
        long end = System.currentTimeMillis() + 10000;
        while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more idle after the toast lets the remaining posted work run before the fragment
        // manager is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("账号不存在", ShadowToast.getTextOfLatestToast());
        // The new instance must hold no fragment tagged "progress_dialog" once the answer has
        // arrived.
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("progress_dialog"));
    }
}
