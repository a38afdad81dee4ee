/*
 * Logs a user in with a phone number and an SMS code, in two requests over the shared Volley
 * queue. Tapping the get-code button checks the number, posts it to the code endpoint and starts a
 * 60-second countdown that disables the button; a failed code request ends that countdown early.
 * Tapping login checks both fields and posts the phone, the code and the device token. On success,
 * six user fields from the reply are saved through SPUtil, the main screen is started and this one
 * finishes. The countdown, the code-request callbacks and onDestroy all share the timer field.
 */
package com.dramelor.ddcb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dramelor.ddcb.MyApplication;
import com.dramelor.ddcb.R;
import com.dramelor.ddcb.config.MyConfig;
import com.dramelor.ddcb.utils.SPUtil;
import com.dramelor.ddcb.utils.ToastUtil;
import com.dramelor.ddcb.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录: 手机号 + 短信验证码
 */
public class LoginActivity extends MyAutoLayoutActivity implements View.OnClickListener {

    private TextView title;
    private RelativeLayout title_back;
    private EditText et_phone, et_code;
    private Button getcode, login;
    /**
     * Assigned by countDown and null until the first code request, which is why onDestroy checks
     * it.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        Listener();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.bar_title);
        title.setText("登录");
        title_back = (RelativeLayout) findViewById(R.id.bar_rl);
        et_phone = (EditText) findViewById(R.id.login_phone);
        et_code = (EditText) findViewById(R.id.login_code);
        getcode = (Button) findViewById(R.id.login_getcode);
        login = (Button) findViewById(R.id.login_login);
    }

    private void Listener() {
        title_back.setOnClickListener(this);
        getcode.setOnClickListener(this);
        login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The number is read once for every button, the back button included; only the two
        // validating cases use it.
        String phone = et_phone.getText().toString().trim();
        switch (v.getId()) {
            case R.id.bar_rl:
                finish();
                break;
            case R.id.login_getcode:
                // A blank or badly formed number stops here, so neither the request nor the
                // countdown starts.
                if (phone.equals("") || !Utils.isMobileNumber(phone)) {
                    ToastUtil.showToast(this, "请输入正确的手机号");
                } else {
                    // getCode runs before countDown, yet its callbacks use timer; Volley delivers
                    // them later on the main thread, after this handler has returned and countDown
                    // has assigned timer.
                    getCode(phone);
                    countDown();
                }
                break;
            case R.id.login_login:
                String code = et_code.getText().toString().trim();
                // Login checks the number again, because the field can change after a code was
                // sent.
                if (phone.equals("") || !Utils.isMobileNumber(phone)) {
                    ToastUtil.showToast(this, "请输入正确的手机号");
                } else if (code.equals("")) {
                    ToastUtil.showToast(this, "请输入验证码");
                } else {
                    getLogin(phone, code);
                }
                break;
        }
    }

    /**
     * 获取验证码按钮倒计时60秒
     */
    private void countDown() {
        // The button is disabled first, so a second tap cannot start another request and a second
        // timer during the 60 s.
        getcode.setEnabled(false);
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction: with 45,300 ms left the button shows
                // "45秒后重发".
                getcode.setText(millisUntilFinished / 1000 + "秒后重发");
            }

            @Override
            public void onFinish() {
                getcode.setEnabled(true);
                getcode.setText("获取验证码");
            }
        }.start();
    }

    /**
     * 请求发送短信验证码
     */
    private void getCode(final String phone) {
        RequestQueue mQueue = MyApplication.mQueue;
        StringRequest request = new StringRequest(Request.Method.POST, MyConfig.URL_LOGIN_CODE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.i("LoginActivity", "getCode --- onResponse " + s);
                        try {
                            JSONObject jsAll = new JSONObject(s);
                            // The server's "message" is shown whether or not the code was sent;
                            // only a reply that is not JSON, or lacks "message", counts as a
                            // failure here.
                            ToastUtil.showToast(LoginActivity.this, jsAll.getString("message"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showToast(LoginActivity.this, "验证码发送失败");
                            // cancel stops further ticks, and calling onFinish directly re-enables
                            // the button and restores its label at once instead of after the full
                            // minute.
                            timer.cancel();
                            timer.onFinish();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i("LoginActivity", "getCode --- onErrorResponse " + volleyError);
                ToastUtil.showToast(LoginActivity.this, "验证码发送失败");
                timer.cancel();
                timer.onFinish();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("phone", phone);
                return map;
            }
        };
        mQueue.add(request);
    }

    /**
     * 登录, 成功后保存用户信息并回到首页
     */
    private void getLogin(final String phone, final String code) {
        RequestQueue mQueue = MyApplication.mQueue;
        StringRequest request = new StringRequest(Request.Method.POST, MyConfig.URL_LOGIN,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.i("LoginActivity", "getLogin --- onResponse " + s);
                        try {
                            JSONObject jsAll = new JSONObject(s);
                            // "result" is compared as a string, so the success branch needs
                            // exactly "true".
                            if (jsAll.getString("result").equals("true")) {
                                JSONObject message = jsAll.getJSONObject("message");
                                SPUtil.put(LoginActivity.this, "token", message.getString("token"));
                                SPUtil.put(LoginActivity.this, "phonenumber", message.getString("phonenumber"));
                                SPUtil.put(LoginActivity.this, "nickname", message.getString("nickname"));
                                // The reply's "image" field is stored under the key "photo".
                                SPUtil.put(LoginActivity.this, "photo", message.getString("image"));
                                SPUtil.put(LoginActivity.this, "sex", message.getString("sex"));
                                SPUtil.put(LoginActivity.this, "age", message.getString("age"));
                                // The fields are saved before MainActivity starts, so that screen
                                // can read them. A missing field throws JSONException before any
                                // navigation, though keys written before it stay saved.
                                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                finish();
                            } else {
                                ToastUtil.showToast(LoginActivity.this, jsAll.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showToast(LoginActivity.this, "登录失败");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i("LoginActivity", "getLogin --- onErrorResponse " + volleyError);
                ToastUtil.showToast(LoginActivity.this, "登录失败");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("phone", phone);
                map.put("code", code);
                // MyConfig.DEVICE_TOKEN is sent as it is with every login.
                map.put("devicetoken", MyConfig.DEVICE_TOKEN);
                return map;
            }
        };
        mQueue.add(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling keeps onTick from writing to the button after the screen is gone.
        if (timer != null) {
            timer.cancel();
        }
    }
}
