/*
 * Sets up app-wide singletons once at process start: a Volley request queue exposed through the
 * static mQueue field, plus the Fresco and Universal Image Loader pipelines. Activities read
 * mQueue directly, so it is null until this onCreate has run.
 */
package com.dramelor.ddcb;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MyApplication extends Application {

    public static RequestQueue mQueue;//全局请求队列

    @Override
    public void onCreate() {
        super.onCreate();
        mQueue = Volley.newRequestQueue(this);
        //初始化图片加载：Fresco 显示网络图片，ImageLoader 显示轮播图
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .experiment().setNativeCodeDisabled(true).build(), null, false);
        // Universal Image Loader gets its default configuration here and has to be initialized
        // before its first use.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
