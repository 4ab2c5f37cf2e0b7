/*
 * Launch screen that chooses the next screen from the stored user and then closes itself.
 */
package com.pelbelor.xxxx.aphone.common.activity;

import android.os.Bundle;

import com.pelbelor.xxxx.aphone.OwnApplicationLike;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.personal.activity.login.LoginActivity;

/**
 * 启动页: a signed-in user goes on to home, anyone else to sign in.
 */
public class WelcomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // A user id of 0 goes to login; any other value goes straight to home.
        if (OwnApplicationLike.getUserInfo().user_id != 0) {
            FrameHomeActivity.startHome(this);
        } else {
            LoginActivity.start(this);
        }
        // Finished after starting the next screen, so back from there does not return here.
        finish();
    }
}
