/*
 * Stand-in for Umeng share's com.umeng.socialize.bean.SHARE_MEDIA (cloud service): the share
 * targets TuijianActivity uses.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, WEIXIN_FAVORITE, QQ, SMS
}
