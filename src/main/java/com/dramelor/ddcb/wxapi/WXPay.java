/*
 * Turns a WXParmas into a WeChat SDK PayReq and sends it through an IWXAPI bound to
 * MyConfig.APP_ID; the caller builds the WXParmas first, then calls doPay.
 */
package com.dramelor.ddcb.wxapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.dramelor.ddcb.config.MyConfig;

public class WXPay {
    private IWXAPI api;
    private WXParmas wXParmas;

    public WXPay(Context context,WXParmas wXParmas) {
        this.api = WXAPIFactory.createWXAPI(context, MyConfig.APP_ID);
        this.wXParmas = wXParmas;
    }

    public void doPay(){
        PayReq payReq = new PayReq();
        payReq.appId = wXParmas.getAppid();
        payReq.partnerId = wXParmas.getPartnerid();
        payReq.prepayId = wXParmas.getPrepayid();
        payReq.packageValue = wXParmas.getPackageValue();
        payReq.nonceStr = wXParmas.getNoncestr();
        payReq.timeStamp = wXParmas.getTimestamp();
        // Read from the static field, so this is the sign stored by the latest WXParmas
        // constructor.
        payReq.sign = wXParmas.sign;
        // Logs every field, sign included, under the tag wXParmas before sending.
        Log.i("wXParmas",wXParmas.toString());
        api.sendReq(payReq);
    }
}
