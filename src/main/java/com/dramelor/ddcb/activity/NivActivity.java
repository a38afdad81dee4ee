/*
 * Starts driving navigation between two points passed as the LatLng extras "point_start" and
 * "point_end", using the navigator and route fields kept by BaseNivActivity. If either point is
 * missing, a toast is shown and the screen closes. Until a route succeeds, the handler retries the
 * calculation every 8 seconds, and only while GPS is ready; onCalculateRouteSuccess starts
 * navigation and sets isStarted, which ends the retry loop.
 */
package com.dramelor.ddcb.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.model.NaviLatLng;
import com.dramelor.ddcb.R;

public class NivActivity extends BaseNivActivity implements AMapNaviListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 起点和终点坐标
		LatLng start = getIntent().getParcelableExtra("point_start");
		LatLng end = getIntent().getParcelableExtra("point_end");
		if(start != null && end != null){
			mStartLatlng = new NaviLatLng(start.latitude,start.longitude);
			mEndLatlng = new NaviLatLng(end.latitude,end.longitude);
			Log.i("this", "mStartLatlng:"+mStartLatlng.toString()+" mEndLatlng:"+mEndLatlng.toString());
			
			setContentView(R.layout.niv_activity);

			/*
			 * 获取AMapNaviView对象
			 */
			mAMapNaviView = (AMapNaviView) findViewById(R.id.navi_view);
			mAMapNaviView.onCreate(savedInstanceState);
			mAMapNaviView.setAMapNaviViewListener(this);
			sList.clear();
			noStartCalculate();
			//导航未开始时8秒后重新计算路线
			handler.sendEmptyMessageDelayed(0, 8000);
		} else {
			Toast.makeText(NivActivity.this, "数据传递错误,请稍后再试~", Toast.LENGTH_LONG).show();
			finish();
		}
		
	}
	/**
	 * 导航未开始时每隔8秒重新计算路线
	 */
	private boolean isStarted = false;
	/**
	 * Each message reschedules itself 8000 ms later and recalculates while isStarted is false;
	 * onDestroy removes pending messages so the loop stops with the activity.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (isStarted == false) {
				handler.sendEmptyMessageDelayed(0, 8000);
			}
			if(isStarted == false){
				noStartCalculate();
			}
		}
	};
	/**
	 * Gps可用时开始计算路线
	 */
	private void noStartCalculate() {
		if (mAMapNavi.isGpsReady()) {
			mAMapNavi.calculateDriveRoute(eList, mWayPointList, 0);
		}
	}
	@Override
	public void onCalculateRouteSuccess() {
		// Setting isStarted here makes the next handler message neither reschedule nor
		// recalculate.
		mAMapNavi.startNavi(1);
		isStarted = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
	}
	
}
