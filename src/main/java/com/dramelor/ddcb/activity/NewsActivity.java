/*
 * Loads a list of messages from the server with a Volley POST, fills the ListView with them, and
 * opens NewsInfoActivity for the tapped item. getNews is called before initView, but it only
 * queues the request; Volley delivers the reply later on the main thread, after initView has set
 * lv, so the adapter can be attached. A failed request or an unparsable reply shows a toast and
 * leaves the list empty.
 */
package com.dramelor.ddcb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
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
import com.dramelor.ddcb.adapter.NewsLvAdapter;
import com.dramelor.ddcb.model.NewsInfo;
import com.dramelor.ddcb.utils.ToastUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsActivity extends MyAutoLayoutActivity {

	private RelativeLayout title_back;
	private TextView title;
	private ListView lv;
	
	/**
	 * Built fresh on each successful reply and stays null until then.
	 */
	private ArrayList<NewsInfo> list_news;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);
		//获取消息列表数据
		getNews();
		initView();
	}
	/**
	 * 初始化控件
	 */
	private void initView() {
		title_back = (RelativeLayout) findViewById(R.id.bar_rl);
		title = (TextView) findViewById(R.id.bar_title);
		title.setText(getResources().getString(R.string.news));
		lv = (ListView) findViewById(R.id.news_lv);
		
		title_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter's item at the tapped position is passed whole as a Serializable
				// extra under the key "NewsInfo", so NewsInfo must stay Serializable for this to
				// compile.
				NewsInfo newsinfo = (NewsInfo) parent.getItemAtPosition(position);
				Intent intent = new Intent(NewsActivity.this,NewsInfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("NewsInfo", newsinfo);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * 获取消息数据
	 */
	private void getNews() {
		RequestQueue mQueue = MyApplication.mQueue;
		
		String url = MyConfig.URL_MESSAGE;
		StringRequest request = new StringRequest(Request.Method.POST, url, 
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.i("NewsActivity", "getNews --- onResponse "+response);
						try {
							JSONObject jsAll = new JSONObject(response);
							// Only a "result" equal to the string "true" fills the list; any other
							// value leaves the list as it was and shows no message.
							if(jsAll.getString("result").equals("true")){
								list_news = new ArrayList<NewsInfo>();
								JSONArray news_list = jsAll.getJSONArray("message");
								// Each element must carry message_id, title, image, createtime and
								// urls; one missing key throws JSONException, which drops the
								// whole list and shows the failure toast.
								for(int i =0;i<news_list.length();i++){
									JSONObject message = news_list.getJSONObject(i);
									NewsInfo newsinfo = new NewsInfo();
									
									newsinfo.setId(message.getInt("message_id"));
									newsinfo.setTitle(message.getString("title"));
									newsinfo.setImage(message.getString("image"));
									newsinfo.setCreatetime(message.getString("createtime"));
									newsinfo.setUrls(message.getString("urls"));
									
									list_news.add(newsinfo);
								}
								NewsLvAdapter adapter = new NewsLvAdapter(NewsActivity.this,list_news);
								lv.setAdapter(adapter);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtil.showToast(NewsActivity.this, "获取消息失败");
						}
					}

		}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i("NewsActivity", "getNews --- onErrorResponse "+error);
						ToastUtil.showToast(NewsActivity.this, "获取消息失败");
					}
		});
		
		mQueue.add(request);
		
	}
}
