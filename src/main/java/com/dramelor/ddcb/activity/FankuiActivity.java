/*
 * Collects feedback text from one input and posts it, with the stored login token, to the feedback
 * endpoint through the app-wide Volley queue. onCreate binds the views and then makes this
 * activity the click listener for the back area and the submit button, and onClick routes each tap
 * by view id. When the reply is JSON holding "message", that text is shown and the screen closes.
 * A network error only shows a failure toast and leaves the screen open for another try.
 */
package com.dramelor.ddcb.activity;

import android.os.Bundle;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */
public class FankuiActivity extends MyAutoLayoutActivity implements View.OnClickListener {

    private TextView title;
    private RelativeLayout title_back;
    private EditText content;
    private Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fankui);
        // Listener must run after initView, because title_back and submit stay null until initView
        // fills them.
        initView();
        Listener();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.bar_title);
        title.setText("意见反馈");
        title_back = (RelativeLayout) findViewById(R.id.bar_rl);
        content = (EditText) findViewById(R.id.fankui_content);
        submit = (Button) findViewById(R.id.fankui_submit);
    }

    private void Listener() {
        title_back.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_rl:
                finish();
                break;
            case R.id.fankui_submit:
                // The text is trimmed before the test, so input of only spaces counts as empty and
                // sends nothing.
                if (content.getText().toString().trim().equals("")) {
                    ToastUtil.showToast(this, "请输入反馈内容");
                } else {
                    getFeedback();
                }
                break;
        }
    }

    /**
     * 提交反馈
     */
    private void getFeedback() {
        RequestQueue mQueue = MyApplication.mQueue;
        // The form fields come from the getParams override below, not from the URL; Volley asks
        // for them when it builds the POST body.
        StringRequest request = new StringRequest(Request.Method.POST, MyConfig.URL_FEEDBACK,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.i("FankuiActivity", "getFeedback --- onResponse " + s);
                        try {
                            // If the reply is not JSON or lacks "message", the JSONException is
                            // only printed: no toast appears and the screen stays open.
                            JSONObject jsAll = new JSONObject(s);
                            ToastUtil.showToast(FankuiActivity.this, jsAll.getString("message"));
                            finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i("FankuiActivity", "getFeedback --- onErrorResponse " + volleyError);
                ToastUtil.showToast(FankuiActivity.this, "提交失败");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // The token is read from SPUtil when the request is built, so whatever the last
                // login stored is what gets sent.
                map.put("token", SPUtil.getString(FankuiActivity.this, "token"));
                map.put("content", content.getText().toString().trim());
                return map;
            }
        };
        mQueue.add(request);
    }
}
