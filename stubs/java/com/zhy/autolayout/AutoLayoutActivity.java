/*
 * Stand-in for AutoLayout's com.zhy.autolayout.AutoLayoutActivity (not served from Maven Central).
 * The real one rescales layouts drawn in design pixels; this app's layouts are in dp,
 * so the stand-in is a plain support FragmentActivity that leaves sizes as laid out.
 */
package com.zhy.autolayout;

import android.support.v4.app.FragmentActivity;

public class AutoLayoutActivity extends FragmentActivity {
}
