/*
 * Reschedules the eye-care alarm from now on every start, then stops.
 */
package com.pelbelor.xxxx.aphone.service;

import android.app.AlarmManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pelbelor.xxxx.aphone.broadcast.EyeShieldAlarmReceiver;
import com.pelbelor.xxxx.aphone.util.EyeShieldAlarms;

/**
 * 护眼精灵计时：从现在起重新计时，到时由 EyeShieldAlarmReceiver 提醒
 */
public class EyeShieldAlarmService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // RTC_WAKEUP uses wall-clock time and wakes the device when the alarm fires.
        EyeShieldAlarms.scheduleEyeShieldAlarm(this, AlarmManager.RTC_WAKEUP, EyeShieldAlarmReceiver.class);
        // stopSelf(startId) stops the service only if no newer start has arrived since.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
