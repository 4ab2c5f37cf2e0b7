/*
 * Each alarm posts the tired icon's drawable id to EventBus subscribers, then asks EyeShieldAlarms
 * for the next RTC_WAKEUP alarm naming this receiver, so the reminders continue only as each one
 * arrives.
 */
package com.pelbelor.xxxx.aphone.broadcast;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.event.EyeShieldIconEvent;
import com.pelbelor.xxxx.aphone.util.EyeShieldAlarms;

import de.greenrobot.event.EventBus;

/**
 * 护眼精灵闹钟：到时间后悬浮窗换成疲劳图标，并预约下一次提醒
 */
public class EyeShieldAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        EventBus.getDefault().post(new EyeShieldIconEvent(R.drawable.eye_shield_tired_icon));
        EyeShieldAlarms.scheduleExactAlarm(context, AlarmManager.RTC_WAKEUP, EyeShieldAlarmReceiver.class);
    }
}
