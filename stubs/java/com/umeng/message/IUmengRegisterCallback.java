/*
 * Stand-in for Umeng push's com.umeng.message.IUmengRegisterCallback (cloud service).
 * PushAgent.enable calls it on the main thread with the device token.
 */
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onRegistered(String registrationId);
}
