/*
 * Checks the eye-shield return-to-foreground rule: checkReturnToForeground reads the timestamp
 * stored under KEY_APP_IN_BG. When the absence exceeds 30 s, it posts an EyeShieldIconEvent and
 * starts EyeShieldAlarmService, whose start command schedules the alarm. The test instance
 * subscribes to the EventBus to capture the posted icon, and the static lastScheduledTime is reset
 * before each test.
 */
package com.pelbelor.xxxx.aphone.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.event.EyeShieldIconEvent;
import com.pelbelor.xxxx.aphone.service.EyeShieldAlarmService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import de.greenrobot.event.EventBus;

/**
 * Eye-shield timing: coming back after more than 30 s in the background restarts the 15-minute
 * count (happy icon, service schedules the alarm); a shorter absence changes nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class EyeShieldAlarmsTest {
    private EyeShieldIconEvent lastIcon;
    private Application app;

    /**
     * Found by EventBus 2 through its onEvent naming convention; keeps only the latest icon event.
     */
    public void onEvent(EyeShieldIconEvent event) {
        lastIcon = event;
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Static state outlives a test; zeroing it lets the > 0 check below prove this run set it.
        EyeShieldAlarms.lastScheduledTime = 0;
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Without unregistering, this instance would keep receiving events posted during later
        // tests.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void backAfterMoreThan30sRestartsTheCount() {
        // Stored on the elapsedRealtime clock 31 s in the past, one second beyond the 30 s limit.
        PreferenceUtil.putLong(app, "KEY_APP_IN_BG", SystemClock.elapsedRealtime() - 31000L);
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        EyeShieldAlarms.checkReturnToForeground(app, activity);

        assertEquals(R.drawable.eye_shield_happy_icon, lastIcon.imageRes);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(EyeShieldAlarmService.class.getName(), started.getComponent().getClassName());

        // The service sets the next reminder 15 minutes after now.
        Robolectric.buildService(EyeShieldAlarmService.class, started).create().startCommand(0, 1);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        assertTrue(EyeShieldAlarms.lastScheduledTime > 0);
        // Example: with lastScheduledTime = T, the alarm must fire at T + INTERVAL_MS.
        assertEquals(EyeShieldAlarms.lastScheduledTime + EyeShieldAlarms.INTERVAL_MS, alarm.triggerAtTime);
    }

    @Test
    public void backAfterLessThan30sChangesNothing() {
        // 10 s is under the limit, so no event is posted and no service started.
        PreferenceUtil.putLong(app, "KEY_APP_IN_BG", SystemClock.elapsedRealtime() - 10000L);
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        EyeShieldAlarms.checkReturnToForeground(app, activity);

        assertNull(lastIcon);
        assertNull(shadowOf(app).getNextStartedService());
    }
}
