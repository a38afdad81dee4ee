/*
 * Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (billing: Alipay's payment app and servers).
 * pay answers in Alipay's result format resultStatus={..};memo={..};result={..}: unpaid (6001, the
 * user cancelled) unless a test calls setNextResultStatus first; that status is used for the next
 * pay only (9000 paid, 8000 being confirmed, 4000 failed, 6001 cancelled, 6002 network error).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static String nextStatus = "6001";

    /** 测试用：下一次 pay 的 resultStatus，用过一次后恢复为 6001 */
    public static synchronized void setNextResultStatus(String resultStatus) {
        nextStatus = resultStatus;
    }

    public PayTask(Activity activity) {
    }

    /** 在工作线程里调用，返回支付结果串 */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        String status;
        synchronized (PayTask.class) {
            status = nextStatus;
            nextStatus = "6001";
        }
        String memo;
        switch (status) {
            case "9000": memo = "支付成功"; break;
            case "8000": memo = "正在处理中"; break;
            case "4000": memo = "订单支付失败"; break;
            case "6001": memo = "用户中途取消"; break;
            case "6002": memo = "网络连接出错"; break;
            default: memo = ""; break;
        }
        String result = status.equals("9000") ? orderInfo + "&success=\"true\"" : "";
        return "resultStatus={" + status + "};memo={" + memo + "};result={" + result + "}";
    }
}
