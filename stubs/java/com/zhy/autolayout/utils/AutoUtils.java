/*
 * Stand-in for AutoLayout's com.zhy.autolayout.utils.AutoUtils (not served from Maven Central).
 * autoSize rescales a view drawn in design pixels; the layouts here are in dp, so sizes stay as laid out.
 */
package com.zhy.autolayout.utils;

import android.view.View;

public class AutoUtils {

    public static void autoSize(View view) {
    }
}
