/*
 * Schedules, cancels and checks AlarmManager broadcasts for the eye-protection reminder. Static
 * flags shared by all callers record whether an alarm is set, whether it was dismissed and when it
 * was last scheduled. The eye-shield methods build their broadcast PendingIntent with request code
 * 0 for the given receiver class, so cancelAlarm and isAlarmPending match it; scheduleBroadcast
 * uses its own id instead. checkReturnToForeground compares elapsed realtime with a stored
 * background timestamp. After more than 30 seconds away it posts a happy icon event, cancels the
 * receiver alarm and starts the alarm service.
 */
package com.pelbelor.xxxx.aphone.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.broadcast.EyeShieldAlarmReceiver;
import com.pelbelor.xxxx.aphone.event.EyeShieldIconEvent;
import com.pelbelor.xxxx.aphone.service.EyeShieldAlarmService;

import de.greenrobot.event.EventBus;

/**
 * 护眼精灵 alarm管理类
 */

public class EyeShieldAlarms {
    /**
     * Repeat interval used only by setRepeating on KitKat and older; it has the same 15 minute
     * value as INTERVAL_MS.
     */
    private static final long SHORT_INTERVAL_MS = 15 * 60 * 1000;
    public static final long INTERVAL_MS = 15 * 60 * 1000;
    public static final long LONG_INTERVAL_MS = 30 * 60 * 1000;
    /**
     * Reset to false each time either schedule method runs.
     */
    public static boolean isDismissed = false;
    public static boolean alarmSet = false;
    /**
     * Wall-clock time of the last scheduleEyeShieldAlarm call; that alarm fires INTERVAL_MS after
     * it.
     */
    public static long lastScheduledTime = 0l;

    public static AlarmManager getAlarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    public static void scheduleBroadcast(Context context, int id,
                                         int wakeType, long triggerAtMillis, Class<?> cls) {
        AlarmManager alarmManager = getAlarmManager(context);
        Intent alarmIntent = new Intent(context, cls);
        // With flags 0 an existing PendingIntent with the same id and target is reused, and
        // different ids let several alarms for one class coexist.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, alarmIntent, 0);
        alarmManager.set(wakeType, triggerAtMillis, pendingIntent);
    }

    public static void cancelAlarm(Context context, Class<?> cls) {
        AlarmManager alarmManager = getAlarmManager(context);
        Intent alarmIntent = new Intent(context, cls);
        // Request code 0 matches the one the schedule methods use; with any other code, cancel
        // would find no matching alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);
        alarmManager.cancel(pendingIntent);
        alarmSet = false;
    }

    public static void scheduleEyeShieldAlarm(Context context, int wakeType, Class<?> cls) {
        AlarmManager alarmManager = getAlarmManager(context);
        // The trigger time is wall-clock milliseconds, so wakeType should be an RTC or RTC_WAKEUP
        // type.
        lastScheduledTime = System.currentTimeMillis();
        Intent alarmIntent = new Intent(context, cls);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);
        // From API 20 on, a one-shot exact alarm is set and must be scheduled again after it
        // fires; on API 19 and below, setRepeating keeps firing every 15 minutes.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            LogUtil.log("精灵-KITKAT");
            alarmManager.setExact(wakeType, lastScheduledTime + INTERVAL_MS, pendingIntent);
        } else {
            LogUtil.log("精灵-OLD");
            alarmManager.setRepeating(wakeType, lastScheduledTime + INTERVAL_MS, SHORT_INTERVAL_MS, pendingIntent);
        }
        alarmSet = true;
        isDismissed = false;
    }

    public static void scheduleExactAlarm(Context context, int wakeType, Class<?> cls) {
        AlarmManager alarmManager = getAlarmManager(context);
        Intent alarmIntent = new Intent(context, cls);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            LogUtil.log("精灵-KITKAT2");
            // The trigger is measured from now, and lastScheduledTime is left unchanged.
            alarmManager.setExact(wakeType, System.currentTimeMillis() + INTERVAL_MS, pendingIntent);
        }
        alarmSet = true;
        isDismissed = false;
    }

    public static boolean isAlarmPending(Context context, Class<?> cls) {
        // FLAG_NO_CREATE returns null instead of creating an intent, so this reports only whether
        // a request-code-0 PendingIntent for cls already exists.
        return PendingIntent.getBroadcast(context, 0,
                new Intent(context, cls), PendingIntent.FLAG_NO_CREATE) != null;
    }

    public static void checkReturnToForeground(Context context, Activity currentActivity) {
        // 判断距离上次进入后台多久了
        long lastEnteredAppMillis = PreferenceUtil.getLong(context, "KEY_APP_IN_BG", 0L);
        // If the key was never saved, the default 0 makes the gap equal to the time since boot,
        // which is normally well over 30 seconds.
        long timeElapsedMillis = SystemClock.elapsedRealtime() - lastEnteredAppMillis;
        LogUtil.log("精灵-回到前台：" + timeElapsedMillis);
        // For example, stored 100000 and now 140000 give 40000 ms, which is over 30000 and
        // triggers the reset.
        if (timeElapsedMillis > 30000L) {
            LogUtil.log("精灵-回到前台2");
            notifyHappyAndStartService(context, currentActivity);
        }
    }


    public static void notifyHappyAndStartService(Context context, Activity currentActivity) {
        EventBus.getDefault().post(new EyeShieldIconEvent(R.drawable.eye_shield_happy_icon));
        // The pending receiver alarm is cancelled before the service starts, so the earlier
        // countdown does not fire.
        EyeShieldAlarms.cancelAlarm(context, EyeShieldAlarmReceiver.class);
        currentActivity.startService(new Intent(context, EyeShieldAlarmService.class));
    }
}
