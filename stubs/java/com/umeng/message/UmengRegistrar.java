/*
 * Stand-in for Umeng push's com.umeng.message.UmengRegistrar (cloud service): the device token
 * that PushAgent.enable made on the device and kept in its own preferences ("" before that).
 */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UmengRegistrar {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("umeng_push_stub", Context.MODE_PRIVATE);
    }

    public static String getRegistrationId(Context context) {
        return prefs(context).getString("device_token", "");
    }

    /** 没有设备号时在本机生成并保存 */
    static String register(Context context) {
        String token = getRegistrationId(context);
        if (token.equals("")) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs(context).edit().putString("device_token", token).commit();
        }
        return token;
    }
}
