package com.dramelor.ddcb.activity;

import com.zhy.autolayout.AutoLayoutActivity;

/**
 * 各页面的基类：按设计稿适配布局
 */
public class MyAutoLayoutActivity extends AutoLayoutActivity {
}
