/*
 * Stand-in for Umeng push's com.umeng.message.UmengNotificationClickHandler (cloud service).
 * Called when the user taps a pushed notification; MainActivity overrides launchApp. No push
 * messages arrive in this stand-in, so nothing calls it here.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void launchApp(Context context, UMessage msg) {
    }
}
