/*
 * Stand-in for Umeng share's com.umeng.socialize.media.UMImage (cloud service): an image to share
 * (here a drawable/mipmap id). ShareAction does not hand images on, so it keeps nothing; it is made
 * in a field initializer, before the activity has a context to use.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, int resId) {
    }
}
