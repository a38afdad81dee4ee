/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseResp (billing: WeChat Pay).
 * WeChat's answer: errCode 0 paid, -1 error, -2 cancelled by the user; getType() 5 for a payment.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;

    public abstract int getType();
}
