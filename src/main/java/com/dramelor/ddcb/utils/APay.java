/*
 * Runs an Alipay payment on a background thread and handles the result on a Handler. A single
 * shared instance holds the Activity given to setContext, which must be set before doPay, because
 * both PayTask and the later toasts and navigation use it. The pay thread sends the raw result
 * string to mHandler, which wraps it in PayResult and branches on the status: "9000" reports
 * success and opens MyOrderActivity, "8000" only shows a pending toast, and any other status
 * reports failure and opens MyOrderActivity with "nopay". After handling any message, the handler
 * clears the context and the shared instance.
 */
package com.dramelor.ddcb.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.dramelor.ddcb.activity.MyOrderActivity;
import com.dramelor.ddcb.config.MyConfig;

public class APay {
	private static final int SDK_PAY_FLAG = 1;
	private static APay instance = null;
	private Activity context;
	private Dialog dialog;
	private Bundle bundle;

	/**
	 * Creates a new instance on the first call, and again after the handler has cleared the old
	 * one.
	 */
	public static APay getInstance() {
		if (instance == null) {
			instance = new APay();
		}
		return instance;
	}

	private APay() {
	}

	/**
	 * Returns this so calls can be chained, as in
	 * getInstance().setContext(activity).doPay(orderString).
	 */
	public APay setContext(Activity context) {
		this.context = context;
		return this;
	}



	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case SDK_PAY_FLAG: {

				PayResult payResult = new PayResult((String) msg.obj);

				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				@SuppressWarnings("unused")
				String resultInfo = payResult.getResult();// 同步返回需要验证的信息

				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {

					ToastUtil.showToast(context,"支付成功!\n请您务必在规定的时间内取货，如未\n能及时取货请联系客服");
					// The "order" extra is "noget" when ORDERTYPE is 1. Otherwise it is "nopay"
					// when ISTWOPAY is 1, and "noget" in all other cases.
					bundle = new Bundle();
			Log.i("test", "APay"+MyConfig.ISTWOPAY);
					if(MyConfig.ORDERTYPE==1){
						bundle.putString("order", "noget");
					}else{
						if(MyConfig.ISTWOPAY==1){
							bundle.putString("order", "nopay");
						}else{
							bundle.putString("order", "noget");
						}
					}
					// JumpToAc opens MyOrderActivity, sends one broadcast per listed action name
					// and finishes the current activity. ISDUAL_PAY decides whether three or two
					// action names are broadcast.
					if(MyConfig.ISDUAL_PAY==1){
						BroadcastJump.JumpToAc(context, MyOrderActivity.class, bundle, "com.dramelor.ddcb.activity.PayActivity",
								"com.dramelor.ddcb.activity.SubmitOrderActivity",
								"com.dramelor.ddcb.activity.BuyOilActivity");
					}else{
						BroadcastJump.JumpToAc(context, MyOrderActivity.class, bundle, "com.dramelor.ddcb.activity.PayActivity",
								"com.dramelor.ddcb.activity.OrderInfoActivity");
					}
				

				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						ToastUtil.showToast(context,"支付结果确认中");

					} else {
						ToastUtil.showToast(context,"支付失败");
						bundle = new Bundle();
						// Any status other than 9000 or 8000 leads to the "nopay" order list.
						bundle.putString("order", "nopay");
						if(MyConfig.ISDUAL_PAY==1){
							BroadcastJump.JumpToAc(context, MyOrderActivity.class, bundle, "com.dramelor.ddcb.activity.PayActivity",
									"com.dramelor.ddcb.activity.SubmitOrderActivity",
									"com.dramelor.ddcb.activity.BuyOilActivity");

						}else{
							BroadcastJump.JumpToAc(context, MyOrderActivity.class, bundle, "com.dramelor.ddcb.activity.PayActivity",
									"com.dramelor.ddcb.activity.OrderInfoActivity");
						}
					}
				}
				break;
			}
			default:
				break;
			}
			// Clearing these after any message means the next payment must call getInstance and
			// setContext again.
			context = null;
			instance = null;
		}
	};

	
	/*
	 * call alipay sdk pay. 调用SDK支付
	 */
	public void doPay(final String message) {

			Runnable payRunnable = new Runnable() {

				@Override
				public void run() {
					// 构造PayTask 对象
					PayTask alipay = new PayTask(context);
					// 调用支付接口，获取支付结果
					String result = alipay.pay(message, true);
					Message msg = new Message();
					msg.what = SDK_PAY_FLAG;
					msg.obj = result;
					mHandler.sendMessage(msg);
				}
			};
			// 必须异步调用
			Thread payThread = new Thread(payRunnable);
			payThread.start();
		
	}
}
