/*
 * Stand-in for Umeng analytics' com.umeng.analytics.MobclickAgent (cloud service: it uploads usage
 * statistics to Umeng). Nothing is counted or sent here.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
