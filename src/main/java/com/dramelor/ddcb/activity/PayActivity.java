/*
 * Pays for an order described by the CreateOrderInfo extra: either an order sent to the server
 * through createOrder first (ISDUAL_PAY 1) or an existing one paid by its order_id.
 * getCreateOrderInfo sets the amount, starts a countdown that closes or redirects the screen when
 * it runs out, and copies three order flags into MyConfig. The pay button then runs createOrder
 * followed by pay, or pay alone, and pay asks the server for payment data through getZhifubao or
 * getWeiXin depending on payMethodId. A receiver registered in onCreate lets other screens close
 * this activity with the PayActivity_SelfFinish action.
 */
package com.dramelor.ddcb.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.dramelor.ddcb.MyApplication;
import com.dramelor.ddcb.R;
import com.dramelor.ddcb.config.MyConfig;
import com.dramelor.ddcb.model.CreateOrderInfo;
import com.dramelor.ddcb.utils.APay;
import com.dramelor.ddcb.utils.BroadcastJump;
import com.dramelor.ddcb.utils.SPUtil;
import com.dramelor.ddcb.utils.ToastUtil;
import com.dramelor.ddcb.wxapi.WXParmas;
import com.dramelor.ddcb.wxapi.WXPay;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends MyAutoLayoutActivity implements View.OnClickListener, IWXAPIEventHandler{

	// 控件
	private LinearLayout payture;// 提交支付
	private TextView pay_money, title;// 支付金额,标题
	private RelativeLayout title_back;// 返回
	private LinearLayout count_ly;
	private LinearLayout zhifubao;// 支付宝
	private LinearLayout weixin;// 微信

	private ImageView zhifubao_cb;// 支付宝选择
	private ImageView weixin_cb;// 微信选择

	/**
	 * Selected payment option: 1 routes pay to getZhifubao, any other value to getWeiXin; it
	 * starts at 2, so the weixin route is used until the zhifubao row is tapped.
	 */
	private int payMethodId = 2;

	private TextView CountDown;
	
	private CreateOrderInfo createOrderInfo;
	/**
	 * Amount shown on screen and sent as total_fee in both payment requests; set once in
	 * getCreateOrderInfo.
	 */
	private double money;
	/**
	 * Stays null when an existing order has pay_status 2, which is why onDestroy checks it before
	 * cancelling.
	 */
	private CountDownTimer countDownTimer;
	
	/**
	 * Action broadcast to close this screen; also passed to BroadcastJump.JumpToAc when the
	 * countdown for an existing order ends.
	 */
	public static final String PayActivity_SelfFinish = "com.dramelor.ddcb.activity.PayActivity";
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(PayActivity_SelfFinish)) {
				Log.i("intentFilter", "PayActivity接收到intent");
				PayActivity.this.finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);

		// initview must run before getCreateOrderInfo, which writes into pay_money, CountDown and
		// count_ly.
		initview();
		
		getCreateOrderInfo();

		Listener();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(PayActivity_SelfFinish);
		registerReceiver(myReceiver, intentFilter);
	}
	
	/**
	 * 获取订单相关信息
	 */
	private void getCreateOrderInfo() {
		// The "createOrder" extra is required, since the log line and every branch below
		// dereference it.
		createOrderInfo = (CreateOrderInfo) getIntent().getSerializableExtra("createOrder");
		Log.i("PayActivity", "createOrderInfo="+createOrderInfo.toString());
		
		// ISDUAL_PAY 1 sends the order to createOrder at payment time; type 1 charges realprice,
		// any other type front_money, and timer expiry simply finishes the screen.
		if(createOrderInfo.getISDUAL_PAY() == 1){
			if(createOrderInfo.getType() == 1){
				money = createOrderInfo.getRealprice();
				// DecimalFormat "#.0" keeps one decimal digit and drops a zero integer part, so
				// 25.46 shows as 25.5 and 0.5 as .5.
				pay_money.setText(""+new DecimalFormat("#.0").format(money));
			} else {
				money = createOrderInfo.getFront_money();
				pay_money.setText(""+new DecimalFormat("#.0").format(money));
			}
			// count_time is in seconds; multiplying by 1000L gives milliseconds in long
			// arithmetic, and onTick fires about once per second.
			countDownTimer = new CountDownTimer(createOrderInfo.getCount_time() * 1000L,1000) {
				
				@Override
				public void onTick(long millisUntilFinished) {
					long minutes = millisUntilFinished / (60 * 1000);
					long secound = millisUntilFinished % (60 * 1000) / 1000;
					if (minutes > 0) {
						if (secound < 10) {
							CountDown.setText(minutes + ":0" + secound);
						} else {
							CountDown.setText(minutes + ":" + secound);
						}
					} else {
						if (secound < 10) {
							CountDown.setText(minutes + ":0" + secound);
						} else {
							CountDown.setText(minutes + ":" + secound);
						}
					}
				}
				
				@Override
				public void onFinish() {
					finish();
				}
			};
			countDownTimer.start();
		} else {
			// For an existing order, pay_status 2 hides the countdown row and starts no timer;
			// otherwise the timer runs and, on expiry, opens MyOrderActivity on the "nopay" page
			// through BroadcastJump with this screen's finish action and an OrderInfoActivity
			// action string.
			if(createOrderInfo.getPay_status() == 2){
				count_ly.setVisibility(View.GONE);
			} else {
				countDownTimer = new CountDownTimer(createOrderInfo.getCount_time() * 1000L,1000) {
					
					@Override
					public void onTick(long millisUntilFinished) {
						long minutes = millisUntilFinished / (60 * 1000);
						long secound = millisUntilFinished % (60 * 1000) / 1000;
						if (minutes > 0) {
							if (secound < 10) {
								CountDown.setText(minutes + ":0" + secound);
							} else {
								CountDown.setText(minutes + ":" + secound);
							}
						} else {
							if (secound < 10) {
								CountDown.setText(minutes + ":0" + secound);
							} else {
								CountDown.setText(minutes + ":" + secound);
							}
						}
					}
					
					@Override
					public void onFinish() {
						Bundle bundle = new Bundle();
						bundle.putString("order", "nopay");
						BroadcastJump.JumpToAc(PayActivity.this, MyOrderActivity.class,
								bundle, PayActivity_SelfFinish,"com.dramelor.ddcb.activity.OrderInfoActivity");
					}
				};
				countDownTimer.start();
			}
			// Existing orders charge realprice whatever their type.
			money = createOrderInfo.getRealprice();
			pay_money.setText(""+new DecimalFormat("#.0").format(money));
		}
		// Copies the flags into static MyConfig fields, which stay set after this activity closes
		// and are overwritten by the next order opened here.
		MyConfig.ISDUAL_PAY = createOrderInfo.getISDUAL_PAY();
		MyConfig.ISTWOPAY = createOrderInfo.getPay_status();
		MyConfig.ORDERTYPE = createOrderInfo.getType();
		Log.i("test", "getCreateOrderInfo:"+MyConfig.ISTWOPAY+" "+MyConfig.ORDERTYPE);
	}


	/**
	 * 点击监听
	 */
	private void Listener() {
		payture.setOnClickListener(this);
		title_back.setOnClickListener(this);
		zhifubao.setOnClickListener(this);
		weixin.setOnClickListener(this);
	}

	/**
	 * 初始化控件
	 */
	private void initview() {
		payture = (LinearLayout) findViewById(R.id.pay_true);
		pay_money = (TextView) findViewById(R.id.pay_money);
		title_back = (RelativeLayout) findViewById(R.id.bar_rl);
		title = (TextView) findViewById(R.id.bar_title);
		CountDown = (TextView) findViewById(R.id.countdown_txt);
		title.setText(R.string.zhifu);
		count_ly = (LinearLayout) findViewById(R.id.zhifu_time_ly);

		zhifubao = (LinearLayout) findViewById(R.id.zhifubao);
		weixin = (LinearLayout) findViewById(R.id.weixin);

		zhifubao_cb = (ImageView) findViewById(R.id.zhifubao_cb);
		weixin_cb = (ImageView) findViewById(R.id.weixin_cb);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bar_rl:
			finish();
			break;
		// Tapping a row marks its icon green, resets the other one, and records the choice that
		// pay reads.
		case R.id.weixin:
			weixin_cb.setImageResource(R.drawable.btn_yuan_green);
			zhifubao_cb.setImageResource(R.drawable.btn_yuan);
			payMethodId = 2;
			break;
		case R.id.zhifubao:
			zhifubao_cb.setImageResource(R.drawable.btn_yuan_green);
			weixin_cb.setImageResource(R.drawable.btn_yuan);
			payMethodId = 1;
			break;
		case R.id.pay_true:
			Log.i("test", payMethodId+"");
			// New orders are created first and paid using the order number in the reply; existing
			// orders pay by order_id at once and broadcast MyOrderActivity's finish action so the
			// order list closes.
			if(createOrderInfo.getISDUAL_PAY() == 1){
				createOrder();
			} else {
				pay(""+createOrderInfo.getOrder_id());
				BroadcastJump.finshiAc(this,MyOrderActivity.MyOrderActivity_SelfFinish);
			}
			break;
		}
	}
	
	/**
	 * 按所选支付方式发起支付
	 * @param orderno
	 */
	private void pay(String orderno){
		Log.i("123", payMethodId+"");
		if(payMethodId == 1){
			getZhifubao(orderno);
		}else{
			getWeiXin(orderno);
		}
	}
	
	/**
	 * 创建订单
	 */
	private void createOrder() {
		RequestQueue mQueue = MyApplication.mQueue;
		
		// Posts the order fields to order/createorder; on result "true" the reply's message is the
		// order number handed to pay, otherwise message is shown as the error text.
		StringRequest request = new StringRequest(Request.Method.POST, 
				MyConfig.URL + "order/createorder", 
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.i("PayActivity", "createOrder---onResponse="+response);
						try {
							JSONObject jsAll = new JSONObject(response);
							// message is read before result so both outcomes can use it; a reply
							// without message goes to the failure toast in the catch block, even
							// when result is "true".
							String orderno = jsAll.getString("message");
							if (jsAll.getString("result").equals("true")) {
								pay(orderno);
							} else {
								ToastUtil.showToast(PayActivity.this, orderno);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtil.showToast(PayActivity.this, "下单失败");
						}
					}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i("PayActivity", "createOrder---onErrorResponse="+error);
				ToastUtil.showToast(PayActivity.this, "下单失败");
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String,String> map = new HashMap<String,String>();
				// The token is read through SPUtil under the key "token"; numeric fields are sent
				// as their decimal string forms.
				map.put("token", SPUtil.getString(PayActivity.this, "token"));
				map.put("cityid", ""+createOrderInfo.getCityid());
				map.put("year", createOrderInfo.getYear());
				map.put("month", createOrderInfo.getMonth());
				map.put("day", createOrderInfo.getDay());
				map.put("times", createOrderInfo.getTimes());
				map.put("type", ""+createOrderInfo.getType());
				map.put("keg_price", ""+createOrderInfo.getKeg_price());
				map.put("front_money", ""+createOrderInfo.getFront_money());
				map.put("realprice", ""+createOrderInfo.getRealprice());
				map.put("pick_id", ""+createOrderInfo.getPick_id());
				map.put("rate", createOrderInfo.getRate());
				map.put("oil", createOrderInfo.getOil());
				map.put("com_id", createOrderInfo.getCom_id());
				return map;
			}
		};
		
		mQueue.add(request);
		
	}
	// 微信
	public void onReq(BaseReq req) {
		Log.d("TAG", "onPayFinish, errCode = " + req.openId);
	}

	public void onResp(BaseResp resp) {
		Log.d("TAG", "onPayFinish, errCode = " + resp.errStr);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * activity销毁，注销广播，停止倒计时
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(myReceiver);
		// No timer is started for an existing order with pay_status 2; cancelling keeps onFinish
		// from firing after the screen is gone.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}
	
	/**
	 * 支付宝获取支付信息
	 */

	private void getZhifubao(String orderno) {
		RequestQueue mQueue = MyApplication.mQueue;
		/**
		 * subject 商品名称 
			total_fee 金额 
			body 描述 
			orderid 订单id
		 */
		StringRequest request = new StringRequest(
				Request.Method.POST, 
				MyConfig.URL_ZHIFUBAO, 
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i("PayActivity", "getZhifubao --- onResponse:"+response);
						try {
							JSONObject jsAll = new JSONObject(response);
							// On result "true", message holds the order string passed to
							// APay.doPay; any other result ends with no toast.
							if(jsAll.getString("result").equals("true")){
								String orderInfo = jsAll.getString("message");
								APay.getInstance().setContext(PayActivity.this).doPay(orderInfo);
							} 
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtil.showToast(PayActivity.this, "支付失败");
						}
					}
				}, 
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.showToast(PayActivity.this, "支付失败");
					}
				}) {

			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				
				Map<String,String> map = new HashMap<String,String>();
				map.put("subject",getResources().getString(R.string.login_tv));
				// total_fee is money's default Double text, so 25.46 is sent as 25.46, not the
				// 25.5 shown on screen; type is always sent as "2".
				map.put("total_fee", ""+money);
				map.put("body", "商品");
				map.put("type", "2");
				map.put("orderid", orderno);
				
				return map;
			}
		};
		
		mQueue.add(request);
	}
	/**
	 * 微信获取支付信息
	 */
	private void getWeiXin(String orderno) {
		RequestQueue mQueue = MyApplication.mQueue;
		
		StringRequest request = new StringRequest(
				Request.Method.POST, 
				MyConfig.URL_WEIXIN, 
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i("PayActivity", "getZhifubao --- onResponse:"+response);
						try {
							JSONObject jsAll = new JSONObject(response);
							if(jsAll.getString("result").equals("true")){
								// The reply's message object holds appid, noncestr, package,
								// partnerid, prepayid, timestamp and sign, which are stored in
								// static MyConfig fields before paying.
								JSONObject message = jsAll.getJSONObject("message");
								MyConfig.APP_ID = message.getString("appid");
								MyConfig.noncestr = message.getString("noncestr");
								MyConfig.wx_package = message.getString("package");
								MyConfig.partnerid  = message.getString("partnerid");
								MyConfig.prepayid = message.getString("prepayid");
								MyConfig.timestamp = message.getString("timestamp");
								MyConfig.sign = message.getString("sign");
								// The payment call runs on a separate thread, built from
								// MyConfig.prepayid and this activity.
								new Thread(){
									public void run() {
										super.run();
										WXParmas wxParmas = new WXParmas(MyConfig.prepayid);
										WXPay wxPay = new WXPay(PayActivity.this, wxParmas);
										wxPay.doPay();
									};
								}.start();
							} 
						} catch (JSONException e) {
							// A parse failure here only prints the stack trace and shows no toast.
							e.printStackTrace();
						}
					}
				}, 
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.showToast(PayActivity.this, "支付失败");
					}
		}){

				@Override
				protected Map<String, String> getParams()
					throws AuthFailureError {
				
					Map<String,String> map = new HashMap<String,String>();
					// Sends the same total_fee, body and orderid as the zhifubao request, but no
					// subject or type.
					map.put("total_fee", ""+money);
					map.put("body", "商品");
					map.put("orderid", orderno);
				return map;
			}
		};
		
		mQueue.add(request);
	}
}
