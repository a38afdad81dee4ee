/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseReq (billing: WeChat Pay goes
 * through the WeChat app and Tencent's servers). A request sent to WeChat with IWXAPI.sendReq.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String openId;
}
