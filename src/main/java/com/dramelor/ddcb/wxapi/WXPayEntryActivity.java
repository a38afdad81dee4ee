/*
 * Receives the WeChat SDK's callbacks for a payment: each intent that reaches the activity is
 * handed to IWXAPI.handleIntent, which calls back onResp with the result. For responses of type 5
 * it shows a toast for success (errCode 0), cancel (-2) or error (-1). It then puts an "order"
 * value into a Bundle naming which order list to show, and passes MyOrderActivity plus a set of
 * activity class names to BroadcastJump.JumpToAc. Global MyConfig flags choose both the order
 * value on success and which class names are passed.
 */
package com.dramelor.ddcb.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.dramelor.ddcb.R;
import com.dramelor.ddcb.activity.MyOrderActivity;
import com.dramelor.ddcb.config.MyConfig;
import com.dramelor.ddcb.utils.BroadcastJump;
import com.dramelor.ddcb.utils.ToastUtil;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
    private static final String TAG = "MicroMsg..WXPayEntivity";
    /**
     * Created in onCreate; onNewIntent relies on it already being set.
     */
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payentry);
        api = WXAPIFactory.createWXAPI(this, MyConfig.APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest one, not the one that
        // first started the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onPayFinish, de = " + resp.errCode);
        // Any other response type, and any errCode other than 0, -2 and -1, leaves the activity
        // without a toast or jump.
        if (resp.getType() == 5) {
            if (String.valueOf(resp.errCode).equals("0")) {
                ToastUtil.showToast(WXPayEntryActivity.this, "支付成功");
                Bundle bundle = new Bundle();
                // ORDERTYPE 1 gives noget; otherwise ISTWOPAY 1 gives nopay and any other value
                // gives noget. For example, ORDERTYPE 2 with ISTWOPAY 1 yields nopay.
                if(MyConfig.ORDERTYPE == 1){
                    /**
                     * 跳到"待发货"界面
                     */
                    bundle.putString("order","noget");
                }else{
                    if(MyConfig.ISTWOPAY == 1){
                        /**
                         * 跳到"待付款"界面
                         */
                        bundle.putString("order","nopay");
                    }else{
                        /**
                         * 跳到"待接单"界面
                         */
                        bundle.putString("order","noget");
                    }
                }
                // ISDUAL_PAY 1 passes three class names (PayActivity, SubmitOrderActivity,
                // BuyOilActivity); any other value passes PayActivity and OrderInfoActivity. The
                // same choice recurs in the cancel and error branches.
                if (MyConfig.ISDUAL_PAY == 1) {
                    /**
                     * 看下一张级页面是什么
                     */
                    //去订单页
                    BroadcastJump.JumpToAc(this, MyOrderActivity.class, bundle, "com.dramelor.ddcb.activity.PayActivity",
                            "com.dramelor.ddcb.activity.SubmitOrderActivity", "com.dramelor.ddcb.activity.BuyOilActivity");

                } else {
                    BroadcastJump.JumpToAc(this, MyOrderActivity.class, bundle, "com.dramelor.ddcb.activity.PayActivity", "com.dramelor.ddcb.activity.OrderInfoActivity");
                }
            } else if (String.valueOf(resp.errCode).equals("-2")) {
                ToastUtil.showToast(WXPayEntryActivity.this, "支付已取消");
                // Cancel always uses nopay, whatever ORDERTYPE or ISTWOPAY hold.
                Bundle bundle = new Bundle();
                /**
                 * 跳到"待付款"成功
                 */
                bundle.putString("order","nopay");
                if (MyConfig.ISDUAL_PAY == 1) {
                    /**
                     * 看下一张级页面是什么
                     */
                    //去订单页
                    BroadcastJump.JumpToAc(this, MyOrderActivity.class, bundle, "com.dramelor.ddcb.activity.PayActivity",
                            "com.dramelor.ddcb.activity.SubmitOrderActivity", "com.dramelor.ddcb.activity.BuyOilActivity");

                } else {
                    BroadcastJump.JumpToAc(this, MyOrderActivity.class, bundle, "com.dramelor.ddcb.activity.PayActivity", "com.dramelor.ddcb.activity.OrderInfoActivity");
                }
            }else if (String.valueOf(resp.errCode).equals("-1")) {
                // Handled the same way as cancel apart from the toast text.
                ToastUtil.showToast(WXPayEntryActivity.this, "支付错误");
                Bundle bundle = new Bundle();
                /**
                 * 跳到"待付款"成功
                 */
                bundle.putString("order","nopay");
                if (MyConfig.ISDUAL_PAY == 1) {
                    /**
                     * 看下一张级页面是什么
                     */
                    //去订单页
                    BroadcastJump.JumpToAc(this, MyOrderActivity.class, bundle, "com.dramelor.ddcb.activity.PayActivity",
                            "com.dramelor.ddcb.activity.SubmitOrderActivity", "com.dramelor.ddcb.activity.BuyOilActivity");

                } else {
                    BroadcastJump.JumpToAc(this, MyOrderActivity.class, bundle, "com.dramelor.ddcb.activity.PayActivity", "com.dramelor.ddcb.activity.OrderInfoActivity");
                }
            }
        }
    }
}
