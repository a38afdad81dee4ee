/*
 * Stand-in for Umeng push's com.umeng.message.PushAgent (cloud service: Umeng's push servers).
 * enable registers the device: the token is made on the device and kept there (UmengRegistrar),
 * and the callback gets it on the main thread. No messages are pushed.
 */
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PushAgent {

    private final Context context;

    private PushAgent(Context context) {
        this.context = context;
    }

    /** 没有别的状态，每次给一个绑定本应用的对象 */
    public static PushAgent getInstance(Context context) {
        return new PushAgent(context.getApplicationContext());
    }

    /** 角标数：没有推送消息，不显示 */
    public void setDisplayNotificationNumber(int number) {
    }

    public void enable() {
        UmengRegistrar.register(context);
    }

    public void enable(final IUmengRegisterCallback callback) {
        final String token = UmengRegistrar.register(context);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onRegistered(token);
            }
        });
    }

    /** 点击通知时的处理：没有推送消息，不会被调用 */
    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
    }
}
