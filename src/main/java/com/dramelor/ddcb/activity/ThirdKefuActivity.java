/*
 * Fetches a list of KefuInfo records from the server and shows them in a ListView. onCreate binds
 * the title bar and list view, then getKefu posts to MyConfig.URL_CUS_THIRD through the shared
 * Volley queue held by MyApplication. The reply's "message" array becomes KefuInfo objects that
 * are handed to ThirdKefuLvAdapter, so the list stays empty until a reply parses.
 */
package com.dramelor.ddcb.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dramelor.ddcb.MyApplication;
import com.dramelor.ddcb.R;
import com.dramelor.ddcb.config.MyConfig;
import com.dramelor.ddcb.adapter.ThirdKefuLvAdapter;
import com.dramelor.ddcb.model.KefuInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方客服类
 */
public class ThirdKefuActivity extends MyAutoLayoutActivity {

    private RelativeLayout title_back;
    private TextView title;
    private ListView lv;
    private ArrayList<KefuInfo> list_kefu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_kefu);

        // Views are looked up before the request is queued, so lv is set by the time the response
        // callback binds the adapter.
        initView();
        
        getKefu();
    }

    private void initView() {
        title_back = (RelativeLayout) findViewById(R.id.bar_rl);
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back area in the title bar closes this screen and returns to whichever
                // screen opened it.
                finish();
            }
        });
        title = (TextView) findViewById(R.id.bar_title);
        lv = (ListView) findViewById(R.id.third_kefu_lv);
        title.setText("第三方客服");
        
    }

    //获取第三方客服信息
    private void getKefu() {
    	RequestQueue mQueue = MyApplication.mQueue;
        // No form parameters are sent because getParams is not overridden. Volley delivers both
        // callbacks on the main thread, so the adapter can be set directly from them.
        StringRequest request = new StringRequest(Request.Method.POST, MyConfig.URL_CUS_THIRD, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.i("RenzhengActivity", "getKefu----response" + s);
                try {
                    JSONObject jsAll = new JSONObject(s);
                    JSONArray messagelist = jsAll.getJSONArray("message");
                    // A fresh list is built for each reply, replacing any earlier one rather than
                    // appending to it.
                    list_kefu = new ArrayList<KefuInfo>();
                    for (int i = 0; i < messagelist.length(); i++) {
                    	KefuInfo kefuInfo = new KefuInfo();
                    	JSONObject message = messagelist.getJSONObject(i);
                    	// getInt and getString throw JSONException on a missing or mistyped key,
                    	// so one bad entry aborts the whole parse and no adapter is set.
                    	kefuInfo.setId(message.getInt("id"));
                    	kefuInfo.setCustom(message.getString("custom"));
                    	kefuInfo.setLogo(message.getString("logo"));
                    	kefuInfo.setName(message.getString("name"));
                    	list_kefu.add(kefuInfo);
                    }
                    ThirdKefuLvAdapter adapter = new ThirdKefuLvAdapter(ThirdKefuActivity.this,list_kefu);
					lv.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network and HTTP failures are only logged; the list keeps its current state and
                // the user sees no message.
                Log.i("RenzhengActivity", "getKefu----onErrorResponse" + volleyError);

            }
        });
        mQueue.add(request);
    }
}
