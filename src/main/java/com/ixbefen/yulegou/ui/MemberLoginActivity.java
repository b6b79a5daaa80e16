/*
 * Login screen. It checks that both fields are filled, sends the account and password to the login
 * call, and on a "1" status saves the returned user as JSON under "key:user". That is where
 * MyApplication.getLoginUser reads it. It then finishes with RESULT_OK; other statuses show the
 * server's message.
 */
package com.ixbefen.yulegou.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.ixbefen.yulegou.R;
import com.ixbefen.yulegou.api.GbApi;
import com.ixbefen.yulegou.data.AbsObject;
import com.ixbefen.yulegou.data.User;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 登录
 */
public class MemberLoginActivity extends AbsActionUI {
    private EditText mAccountView;
    private EditText mPasswordView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_login);
        setTitle("登录");
        mAccountView = (EditText) findViewById(R.id.edit_account);
        mPasswordView = (EditText) findViewById(R.id.edit_password);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        String account = mAccountView.getText().toString();
        String password = mPasswordView.getText().toString();
        // Empty fields stop the request before any network call.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            makeToast("请输入账号和密码");
            return;
        }
        GbApi.getGbApi().login(account, password, new Callback<AbsObject<User>>() {
            @Override
            public void success(AbsObject<User> result, Response response) {
                if (result.status.equals("1")) {
                    // Overwrites any previously stored user, so from here on getLoginUser and
                    // getUserId return this account.
                    getPreference().put("key:user", new Gson().toJson(result.data));
                    // Lets the screen that opened login know it succeeded.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    makeToast(result.msg);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                makeToast("网络异常");
            }
        });
    }
}
