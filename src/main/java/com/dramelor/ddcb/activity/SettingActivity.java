/*
 * Settings screen that sends row taps to other screens, to the store page for this package, to a
 * popup that clears the image cache, or to logout. Every click, popup buttons included, goes to
 * the single onClick. popupWindow is set by initPopupWindow and must exist before the popup cases
 * run. Logout posts the stored token with Volley; any server response clears the token and opens
 * MainActivity.
 */
package com.dramelor.ddcb.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dramelor.ddcb.MyApplication;
import com.dramelor.ddcb.R;
import com.dramelor.ddcb.config.MyConfig;
import com.dramelor.ddcb.utils.SPUtil;
import com.dramelor.ddcb.utils.ToastUtil;
import com.dramelor.ddcb.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class SettingActivity extends MyAutoLayoutActivity implements View.OnClickListener {

    private TextView title;
    private RelativeLayout pingfen, fankui, clean, falv, about;
    private Button exit;
    private RelativeLayout title_back;
    private PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.bar_title);
        title.setText(R.string.sliding_setting);
        title_back = (RelativeLayout) findViewById(R.id.bar_rl);

        pingfen = (RelativeLayout) findViewById(R.id.setting_pingfen);
        fankui = (RelativeLayout) findViewById(R.id.setting_fankui);
        clean = (RelativeLayout) findViewById(R.id.setting_clean);
        falv = (RelativeLayout) findViewById(R.id.setting_falv);
        about = (RelativeLayout) findViewById(R.id.setting_about);
        exit=(Button)findViewById(R.id.setting_exit);

        title_back.setOnClickListener(this);
        pingfen.setOnClickListener(this);
        fankui.setOnClickListener(this);
        clean.setOnClickListener(this);
        falv.setOnClickListener(this);
        about.setOnClickListener(this);
        exit.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_rl:
                finish();
                break;
            case R.id.setting_pingfen:
                // Opens the store listing for this app's own package name; if no app handles
                // market URIs, startActivity throws and a toast is shown.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtil.showToast(this, "未找到应用市场");
                }
                break;
            case R.id.setting_fankui:
                Intent intent1 = new Intent(SettingActivity.this, FankuiActivity.class);
                startActivity(intent1);
                break;
            case R.id.setting_clean:
                // Builds a new popup on each tap and dims the window to 0.7. Both popup buttons
                // dismiss it and restore the brightness to 1.0.
                initPopupWindow();
                popupWindow.showAtLocation(clean, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                Utils.changeBright(0.7f, SettingActivity.this);
                break;
            case R.id.setting_falv:
                Intent intent4 = new Intent(SettingActivity.this, FalvActivity.class);
                startActivity(intent4);
                break;
            case R.id.setting_about:
                Intent intent2 = new Intent(SettingActivity.this, AboutActivity.class);
                startActivity(intent2);
                break;
            case R.id.setting_exit:
                logout();
                break;
            case R.id.clean:
                popupWindow.dismiss();
                // Clears both the memory and the disk cache of the shared ImageLoader instance.
                ImageLoader.getInstance().clearMemoryCache();
                ImageLoader.getInstance().clearDiscCache();
                Utils.changeBright(1.0f, SettingActivity.this);
                break;
            case R.id.clean_cancel:
                popupWindow.dismiss();
                Utils.changeBright(1.0f, SettingActivity.this);
                break;
        }
    }

    /**
     * The popup's two rows report to this activity's onClick, which uses the popupWindow field set
     * here.
     */
    private void initPopupWindow() {
        View popview = getLayoutInflater().inflate(R.layout.setting_clean_pop, null);
        popupWindow = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        LinearLayout pop_clean = (LinearLayout) popview.findViewById(R.id.clean);
        LinearLayout pop_cancel = (LinearLayout) popview.findViewById(R.id.clean_cancel);
        pop_clean.setOnClickListener(this);
        pop_cancel.setOnClickListener(this);
    }
    /**
     * Any HTTP response counts as success, whatever its body says: the token is overwritten with
     * an empty string and MainActivity is opened, while this activity stays on the back stack. On
     * a network error the token is kept and a toast is shown.
     */
    private void logout(){
        RequestQueue mQueue= MyApplication.mQueue;
        StringRequest stringRequest=new StringRequest(Request.Method.POST, MyConfig.URL_LOGOUT, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("SettingActivity","logout---onResponse"+response);
                // Cleared before navigating, so screens started next read an empty token.
                SPUtil.put(SettingActivity.this,"token","");
                Intent intent4 = new Intent(SettingActivity.this, MainActivity.class);
                startActivity(intent4);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i("SettingActivity","logout---VolleyError"+volleyError);
                ToastUtil.showToast(SettingActivity.this, "退出登录失败");
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("token", SPUtil.getString(SettingActivity.this,"token"));
                return map;
            }
        };
        mQueue.add(stringRequest);
    }
}
