/*
 * The login button drives the whole flow. onClick checks the input and starts the request.
 * onSuccess or onFailure then closes the loading dialog that onClick opened. Only a successful
 * response that carries data signs the user in and replaces this page with home.
 */
package com.pelbelor.xxxx.aphone.personal.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.pelbelor.xxxx.aphone.OwnApplicationLike;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.common.activity.BaseActivity;
import com.pelbelor.xxxx.aphone.common.activity.FrameHomeActivity;
import com.pelbelor.xxxx.aphone.personal.entity.UserEntity;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;

/**
 * 登录: account and password are checked by the server (request 1); the user it answers is stored
 * and home opens. A refusal shows the server's message.
 */
public class LoginActivity extends BaseActivity implements RequestCallback {

    /** 登录（账号、密码） */
    private static final int REQUEST_LOGIN = 1;

    private EditText accountEdit;
    private EditText passwordEdit;

    public static void start(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        accountEdit = (EditText) findViewById(R.id.et_login_account);
        passwordEdit = (EditText) findViewById(R.id.et_login_password);
        initComponentEvent();
    }

    @Override
    public void initComponentEvent() {
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_login) {
            // Only the account is trimmed; the password is sent as typed, so spaces in it count.
            String account = accountEdit.getText().toString().trim();
            String password = passwordEdit.getText().toString();
            // Empty input stops here, before any request is made or any loading dialog is shown.
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                toast(getString(R.string.login_empty_input));
                return;
            }
            showLoadingDialog(getString(R.string.login_loading));
            // This activity is its own callback, so the answer comes back to onSuccess or
            // onFailure.
            execute(RequestFactory.create(REQUEST_LOGIN, account, password), this);
        }
    }

    @Override
    public void onSuccess(Request request, Response response) {
        // Both callbacks hide the dialog first so it closes whatever the outcome.
        hideLoadingDialog();
        // A success flag without data is handled like a refusal and shows the response message.
        if (response.isSuccess() && response.getData() != null) {
            OwnApplicationLike.loginUser((UserEntity) response.getData());
            FrameHomeActivity.startHome(this);
            // Closes the login page once home has been started.
            finish();
        } else {
            toast(response.getMessage());
        }
    }

    @Override
    public void onFailure(Request request, String message) {
        hideLoadingDialog();
        toast(message);
    }
}
