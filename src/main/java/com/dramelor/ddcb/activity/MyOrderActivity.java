/*
 * Shows the user's orders in three swipeable tabs, each an OrderFragment with id 1, 2 or 3, and
 * can open on the tab named by the "order" extra. initView builds the pager and tab strip, then
 * judge picks the starting page; onNewIntent stores the new intent and runs initView again so the
 * page choice follows it. A receiver registered in onCreate and released in onDestroy lets other
 * screens close this activity by broadcasting the MyOrderActivity_SelfFinish action.
 */
package com.dramelor.ddcb.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.dramelor.ddcb.R;
import com.dramelor.ddcb.adapter.MyOrderVpAdapter;
import com.dramelor.ddcb.fragment.OrderFragment;

import java.util.ArrayList;

public class MyOrderActivity extends MyAutoLayoutActivity implements View.OnClickListener {

	private RelativeLayout title_back;
	private TextView title;
	
	private SlidingTabLayout tab;
	private ViewPager vp;
	private MyOrderVpAdapter adapter;
	
	/**
	 * Action string other screens broadcast to close this activity; PayActivity sends it through
	 * BroadcastJump.finshiAc right after paying an existing order.
	 */
	public static final String MyOrderActivity_SelfFinish = "com.dramelor.ddcb.activity.MyOrderActivity";
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(MyOrderActivity_SelfFinish)){
				Log.i("intentFilter", "PayActivity接收到intent");
				MyOrderActivity.this.finish();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order);
		initView();
		
		IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MyOrderActivity_SelfFinish);
        registerReceiver(myReceiver, intentFilter);
	}
	/**
	 * 初始化控件
	 */
	private void initView() {
		title_back = (RelativeLayout) findViewById(R.id.bar_rl);
		title = (TextView) findViewById(R.id.bar_title);
		title.setText(getResources().getString(R.string.myorder));
		
		tab = (SlidingTabLayout) findViewById(R.id.myorder_tab);
		vp = (ViewPager) findViewById(R.id.myorder_vp);
		
		// List order sets the page index: id 1 is page 0, id 2 is page 1, id 3 is page 2, matching
		// the order of the title array below.
		ArrayList<Fragment> list = new ArrayList<>();
		
		OrderFragment noPayFragment = new OrderFragment();
		noPayFragment.id = 1;
		OrderFragment noGetFragment = new OrderFragment();
		noGetFragment.id = 2;
		OrderFragment finshiFragment = new OrderFragment();
		finshiFragment.id = 3;
		list.add(noPayFragment);
		list.add(noGetFragment);
		list.add(finshiFragment);
		
		String[] title = {"未支付","未取货","已完成"};
		adapter = new MyOrderVpAdapter(getSupportFragmentManager(), title, list);
		
		vp.setAdapter(adapter);
		
		// Runs after setAdapter so the tab strip is built from the adapter's pages and titles.
		tab.setViewPager(vp);
		
		tab.setTextsize(18f);
		
		title_back.setOnClickListener(this);
		
		judge();
	}
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bar_rl:
			finish();
			break;
		}
	}
	/**
	 * 判断页面
	 */
	private void judge(){
		// "noget" opens page 1 and "finish" page 2; any other value, such as the "nopay" sent by
		// PayActivity, leaves the pager on page 0.
		String judge = getIntent().getStringExtra("order");
		if(judge.equals("noget")){
			vp.setCurrentItem(1);
		}
		if(judge.equals("finish")){
			vp.setCurrentItem(2);
		}
	}
	/**
	 * activity销毁，注销广播
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(myReceiver);
	}
	/**
     * 当Activity已经存在后，重新启动Activity自身时触发
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
		initView();
    }
}
