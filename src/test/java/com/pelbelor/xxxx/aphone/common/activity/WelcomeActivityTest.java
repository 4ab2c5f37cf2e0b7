/*
 * Launches the welcome screen under Robolectric and reads the component of the intent it starts. A
 * user with no sign-in must be sent to the login screen, and a signed-in user to the home frame.
 */
package com.pelbelor.xxxx.aphone.common.activity;

import android.content.Intent;

import com.pelbelor.xxxx.aphone.OwnApplicationLike;
import com.pelbelor.xxxx.aphone.personal.activity.login.LoginActivity;
import com.pelbelor.xxxx.aphone.personal.entity.UserEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher sends a signed-out user to sign in and a signed-in one home.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /**
     * Builds the screen through setup (create, start, resume) with a MAIN intent. It must finish
     * itself at once, and the intent it started is read from its shadow, so null would fail the
     * callers' getComponent call.
     */
    private static Intent launch() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        assertTrue(welcome.isFinishing());
        return shadowOf(welcome).getNextStartedActivity();
    }

    @Test
    public void signedOutUserGoesToLogin() {
        // No sign-in is done in this test, so the launcher takes the signed-out path.
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void signedInUserGoesHome() {
        UserEntity user = new UserEntity();
        user.user_id = 10001;
        // The user is stored before launch, so the welcome screen finds it while it is being set
        // up.
        OwnApplicationLike.loginUser(user);
        assertEquals(FrameHomeActivity.class.getName(), launch().getComponent().getClassName());
    }
}
