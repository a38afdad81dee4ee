/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelpay.PayResp (billing: WeChat Pay):
 * the answer to a PayReq that IWXAPI.handleIntent hands to onResp.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

    /** 支付的类型 */
    public static final int TYPE = 5;

    @Override
    public int getType() {
        return TYPE;
    }
}
