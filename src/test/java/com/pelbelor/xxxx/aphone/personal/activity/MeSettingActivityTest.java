/*
 * A single Robolectric test of logging out from settings: the exit item opens a confirm dialog,
 * its positive button logs out, and after the main looper idles the settings screen must have
 * started LoginActivity and be finishing.
 */
package com.pelbelor.xxxx.aphone.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.personal.activity.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * Settings: logout (confirmed in its dialog) returns to the login screen and closes settings.
 */
@RunWith(RobolectricTestRunner.class)
public class MeSettingActivityTest {

    @Test
    public void logoutReturnsToLogin() {
        // The server is started inside the test because the class has no class-level setup.
        StubServer.start();
        MeSettingActivity settings = Robolectric.buildActivity(MeSettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_exit).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_dialog_positive).performClick();
        // Idling runs the work posted after the confirmation before the assertions read the
        // started intent.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertEquals(true, settings.isFinishing());
    }
}
