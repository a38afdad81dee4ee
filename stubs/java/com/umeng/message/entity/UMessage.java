/*
 * Stand-in for Umeng push's com.umeng.message.entity.UMessage (cloud service): a pushed message;
 * MainActivity's click handler reads its text.
 */
package com.umeng.message.entity;

public class UMessage {
    public String text;
}
