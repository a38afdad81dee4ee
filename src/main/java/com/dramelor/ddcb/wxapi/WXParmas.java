/*
 * Holds the values for one WeChat payment request. The prepay id is passed in, and the app id,
 * partner id, package value, nonce string and timestamp are copied from MyConfig when the object
 * is built. The constructor also copies MyConfig.sign into the static sign field, which WXPay
 * reads directly.
 */
package com.dramelor.ddcb.wxapi;

import com.dramelor.ddcb.config.MyConfig;

public class WXParmas {
    private String appid = MyConfig.APP_ID;
    private String prepayid = "";
    private String partnerid = MyConfig.partnerid;
    private String packageValue = MyConfig.wx_package;
    private String noncestr =MyConfig.noncestr;
    private String timestamp = MyConfig.timestamp;
    /**
     * Static, so every instance shares it and sees the value set by the most recently constructed
     * one.
     */
    public static String sign = "";

    public WXParmas(String prepayid) {
        this.prepayid = prepayid;
        this.sign = getSign();
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    /**
     * Reads MyConfig.sign on each call rather than the sign field, so the result follows later
     * changes to MyConfig.sign.
     */
    public String getSign() {
        return MyConfig.sign;
    }

    @Override
    public String toString() {
        return "WXParmas{" +
                "appid='" + appid + '\'' +
                ", prepayid='" + prepayid + '\'' +
                ", partnerid='" + partnerid + '\'' +
                ", packagevalue='" + packageValue + '\'' +
                ", noncestr='" + noncestr + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
