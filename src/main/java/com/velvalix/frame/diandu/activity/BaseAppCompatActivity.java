/*
 * Times each foreground visit of an activity: onStart and onResume stamp the clock, and onPause
 * hands the elapsed milliseconds to StatisticsUtils.
 */
package com.velvalix.frame.diandu.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.velvalix.frame.diandu.utils.StatisticsUtils;

public class BaseAppCompatActivity extends AppCompatActivity {
    /**
     * Holds the start stamp while the page is visible; onPause overwrites it with the duration,
     * and the next onResume stamps it again.
     */
    private long startTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 计算本次页面停留的时长并记录
        startTime = System.currentTimeMillis() - startTime;
        StatisticsUtils.recordSdkRunningTime(this, startTime);
        Log.i("BaseAppCompatActivity", "onPause: ....");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stamping again here keeps the time spent paused out of the next recorded visit.
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onStart() {
        super.onStart();
        startTime = System.currentTimeMillis();
        Log.i("BaseAppCompatActivity", "onStart: ....");
    }
}
