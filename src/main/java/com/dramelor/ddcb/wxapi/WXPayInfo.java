/*
 * Holds the fields of a WeChat Pay unified order and computes its MD5 signature. createPayInfo
 * fills every field except Sign from its arguments, WXConstants and fixed values, then returns the
 * same object. generalSign joins the fields in alphabetical key order, appends the key, hashes the
 * string with MD5Utils.MD5Encode and stores the uppercase result in Sign. getNonce_str creates a
 * nonce on first use and keeps it, so the nonce set by createPayInfo is the one that gets signed.
 */
package com.dramelor.ddcb.wxapi;

import com.dramelor.ddcb.utils.MD5Utils;

import java.util.Random;

public class WXPayInfo {
    //应用ID
    String appid = "";
    /**
     * Fields start as empty strings, not null; getNonce_str calls equals on Nonce_str, so passing
     * null to setNonce_str would make it throw.
     */
    String Device_info = "";
    String Mch_id = "";
    String Nonce_str = "";
    String Body = "";
    String Out_trade_no = "";
    String Total_fee = "";
    String Spbill_create_ip = "";
    String Notify_url = "";
    String Trade_type = "";
    String Sign = "";

    public WXPayInfo createPayInfo(String orderNum, String body, String ip, String total_Cost) {
        this.setAppid(WXConstants.APP_ID);
        this.setDevice_info("WEB");
        this.setMch_id(WXConstants.PARTNER_ID);
        // The getter creates a nonce if none exists yet and otherwise returns the current one, so
        // an existing nonce is kept.
        this.setNonce_str(this.getNonce_str());
        this.setBody(body);
        this.setOut_trade_no(orderNum);
        this.setTotal_fee(total_Cost);
        this.setSpbill_create_ip("0.0.0.0");
        this.setNotify_url(WXConstants.WXNOTIFY);
        this.setTrade_type("APP");
        return this;
    }
    public void setSign(String sign) {
        Sign = sign;
    }

    public String getSign() {
        return Sign;
    }

    /**
     * Joins the fields with '&' inside a WXPayInfo{...} wrapper, quotes each value and includes
     * Sign.
     */
    @Override
    public String toString() {
        return "WXPayInfo{" +
                "appid='" + appid + '\''+
                "&Device_info='" + Device_info + '\'' +
                "&Mch_id='" + Mch_id + '\'' +
                "&Nonce_str='" + Nonce_str + '\'' +
                "&Body='" + Body + '\'' +
                "&Out_trade_no='" + Out_trade_no + '\'' +
                "&Total_fee='" + Total_fee + '\'' +
                "&Spbill_create_ip='" + Spbill_create_ip + '\'' +
                "&Notify_url='" + Notify_url + '\'' +
                "&Trade_type='" + Trade_type + '\''+
                "&Sign='" + Sign + '\'' +
                '}';
    }

    /**
     * The appid part comes from WXConstants.APP_ID rather than the appid field, so setAppid does
     * not change the signature. Empty fields are still included as "key=" pairs.
     */
    public String generalSign() {
        //MD5签名规则
        String Pre_SIGN = "appid=" + WXConstants.APP_ID + "&body=" + Body + "&device_info=" + Device_info + "&mch_id=" + Mch_id + "&nonce_str=" + this.getNonce_str() + "&notify_url=" + Notify_url + "&out_trade_no=" + Out_trade_no + "&spbill_create_ip=" + Spbill_create_ip + "&total_fee=" + Total_fee + "&trade_type=" + Trade_type + "&key=" + WXConstants.KEY;
        // Uppercasing makes the hex digest use A–F rather than a–f.
        String sign = MD5Utils.MD5Encode(Pre_SIGN, "utf-8").toUpperCase();
        // Sign is stored, so it goes stale if a setter changes a field afterwards, until
        // generalSign is called again.
        this.setSign(sign);
        return sign;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setDevice_info(String device_info) {
        Device_info = device_info;
    }

    public void setMch_id(String mch_id) {
        Mch_id = mch_id;
    }

    public void setNonce_str(String nonce_str) {
        Nonce_str = nonce_str;
    }

    public void setBody(String body) {
        Body = body;
    }

    public void setOut_trade_no(String out_trade_no) {
        Out_trade_no = out_trade_no;
    }

    public void setTotal_fee(String total_fee) {
        Total_fee = total_fee;
    }

    public void setSpbill_create_ip(String spbill_create_ip) {
        Spbill_create_ip = spbill_create_ip;
    }

    public void setNotify_url(String notify_url) {
        Notify_url = notify_url;
    }

    public void setTrade_type(String trade_type) {
        Trade_type = trade_type;
    }

    public String getAppid() {
        return appid;
    }

    public String getDevice_info() {
        return Device_info;
    }

    public String getMch_id() {
        return Mch_id;
    }

    public String getNonce_str() {
        // For example, the first call stores the decimal text of a random long, possibly starting
        // with '-', and later calls return that same string.
        if (Nonce_str.equals("")) {
            Nonce_str = String.valueOf(new Random().nextLong());
        }
        return Nonce_str;
    }

    public String getBody() {
        return Body;
    }

    public String getOut_trade_no() {
        return Out_trade_no;
    }

    public String getTotal_fee() {
        return Total_fee;
    }

    public String getSpbill_create_ip() {
        return Spbill_create_ip;
    }

    public String getNotify_url() {
        return Notify_url;
    }

    public String getTrade_type() {
        return Trade_type;
    }
}
