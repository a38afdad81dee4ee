/*
 * Loads YouhuiquanInfo entries for the user identified by the stored token and shows them in a
 * ListView. onCreate binds the title bar and list, then getyouhuiquan posts the token to
 * MyConfig.URL_BONUSLIST through the shared Volley queue. When the reply's "result" reads "true",
 * its "message" array is parsed into entries that are appended to list_youhuiquan and bound
 * through YouhuiquanAdapter. Any other reply leaves the list empty and shows no message.
 */
package com.dramelor.ddcb.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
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
import com.dramelor.ddcb.adapter.YouhuiquanAdapter;
import com.dramelor.ddcb.model.YouhuiquanInfo;
import com.dramelor.ddcb.utils.SPUtil;
import com.dramelor.ddcb.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券类
 */
public class YouhuiquanActivity extends MyAutoLayoutActivity {

    private RelativeLayout title_back;
    private TextView title;
    private ListView lv;

    /**
     * Created up front and only ever appended to by the response handler, so the adapter always
     * receives a non-null list.
     */
    private ArrayList<YouhuiquanInfo> list_youhuiquan = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youhuiquan);

        initView();
        getyouhuiquan();
    }

    //获取优惠券
    private void getyouhuiquan() {
        RequestQueue mQueue = MyApplication.mQueue;
        StringRequest request = new StringRequest(Request.Method.POST, MyConfig.URL_BONUSLIST, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("YouhuiquanActivity", "Youhuiquan---response=" + response);
                try {
                    JSONObject jsAll = new JSONObject(response);
                    // getString coerces a JSON boolean to text, so both true and "true" pass. Any
                    // other value skips binding silently, with no toast.
                    if (jsAll.getString("result").equals("true")) {
                        JSONArray message = jsAll.getJSONArray("message");
                        for (int i = 0; i < message.length(); i++) {
                            YouhuiquanInfo youhuiquan = new YouhuiquanInfo();
                            JSONObject youhuiquan_list = message.getJSONObject(i);
                            // Each field read throws JSONException when its key is missing or has
                            // the wrong type. Entries already added stay in the list, but the
                            // adapter is never set, so nothing is shown and the failure toast
                            // appears instead.
                            youhuiquan.setId(youhuiquan_list.getInt("id"));
                            youhuiquan.setTypeid(youhuiquan_list.getInt("bonustype_id"));
                            youhuiquan.setName(youhuiquan_list.getString("name"));
                            youhuiquan.setUnit(youhuiquan_list.getString("unit"));
                            youhuiquan.setExpiredate(youhuiquan_list.getString("expiredate"));
                            youhuiquan.setBaseprice(youhuiquan_list.getString("baseprice"));
                            list_youhuiquan.add(youhuiquan);
                            // Logs each parsed entry's fields at info level, one line per entry,
                            // after it has been added to the list.
                            Log.i("YouhuiquanActivity", "id=" + youhuiquan.getId()
                                    + " typeid=" + youhuiquan.getTypeid()
                                    + " name=" + youhuiquan.getName()
                                    + " unit=" + youhuiquan.getUnit()
                                    + " expiredate=" + youhuiquan.getExpiredate()
                                    + " baseprice=" + youhuiquan.getBaseprice()
                            );
                        }
                        YouhuiquanAdapter adapter = new YouhuiquanAdapter(YouhuiquanActivity.this, list_youhuiquan);
                        lv.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(YouhuiquanActivity.this, "获取优惠券失败");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network and HTTP errors are only logged. Unlike a parse error, they show no
                // toast.
                Log.i("YouhuiquanActivity", "Youhuiquan---volleyError：" + volleyError);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("token", SPUtil.getString(YouhuiquanActivity.this, "token"));
                return map;
            }
        };
        mQueue.add(request);
    }

    private void initView() {
        title = (TextView) findViewById(R.id.bar_title);
        title.setText(R.string.wallet_youhuiquan);
        title_back = (RelativeLayout) findViewById(R.id.bar_rl);
        lv = (ListView) findViewById(R.id.youhuiquan_lv);

        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen. The queued request is not cancelled, so its callback can
                // still run afterwards.
                finish();
            }
        });


    }
}
