/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory (billing: WeChat Pay needs
 * the WeChat app and Tencent's servers). The IWXAPI it makes answers a PayReq as the WeChat app would:
 * it starts the app's <package>.wxapi.WXPayEntryActivity on the main thread with the result in its
 * extras, which handleIntent turns into onResp. The answer is "cancelled" (errCode -2) unless a test
 * calls setNextPayResult first; that result is used for the next PayReq only.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

    private static final String EXTRA_TYPE = "wxstub_type", EXTRA_ERRCODE = "wxstub_errcode", EXTRA_ERRSTR = "wxstub_errstr";
    private static int nextErrCode = -2;
    private static String nextErrStr = "用户取消";

    /** 测试用：下一次支付的结果(0 成功, -1 错误, -2 取消)，用过一次后恢复为 -2 */
    public static synchronized void setNextPayResult(int errCode, String errStr) {
        nextErrCode = errCode;
        nextErrStr = errStr;
    }

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(BaseReq req) {
                if (!(req instanceof PayReq)) {
                    return false;
                }
                final Intent intent = new Intent();
                intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(EXTRA_TYPE, PayResp.TYPE);
                synchronized (WXAPIFactory.class) {
                    intent.putExtra(EXTRA_ERRCODE, nextErrCode);
                    intent.putExtra(EXTRA_ERRSTR, nextErrStr);
                    setNextPayResult(-2, "用户取消");
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        context.startActivity(intent);
                    }
                });
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || intent.getIntExtra(EXTRA_TYPE, 0) != PayResp.TYPE) {
                    return false;
                }
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERRCODE, -2);
                resp.errStr = intent.getStringExtra(EXTRA_ERRSTR);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
