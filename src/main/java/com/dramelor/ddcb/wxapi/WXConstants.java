/*
 * Holds the WeChat Pay app id, merchant id, unified-order endpoint, notify URL and signing key
 * that WXPayInfo reads when it fills and signs orders.
 */
package com.dramelor.ddcb.wxapi;

public class WXConstants {

    //应用对应的凭证
    public static final String APP_ID = "YOUR_WX_APP_ID";
    //微信支付商户号
    public static final String PARTNER_ID = "YOUR_WX_MCH_ID";
    //订单的初始接口
    public static final String WX_UNIFIEDURL = "https://api.mch.weixin.qq.com/pay/unifiedorder";

    /**
     * createPayInfo copies this into the notify_url field.
     */
    public static final String WXNOTIFY = "http://203.0.113.10/tp/api/order/wxnotify";
    //微信商户平台密钥：只留在服务器上，支付参数和签名由服务器（order/weixin）给出
    public static final String KEY = "";
}
