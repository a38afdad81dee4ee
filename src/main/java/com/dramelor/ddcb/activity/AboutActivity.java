/*
 * Shows a static about screen: it sets the shared title bar text, closes when the bar's back area
 * is tapped, and shows the version string from MainActivity.getVersionName.
 */
package com.dramelor.ddcb.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramelor.ddcb.R;

/**
 * 关于: 显示版本号
 */
public class AboutActivity extends MyAutoLayoutActivity {
    private TextView title, version;
    private RelativeLayout title_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initView();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.bar_title);
        title.setText("关于");
        // bar_rl is the tappable area of the shared title bar; here it only finishes the activity.
        title_back = (RelativeLayout) findViewById(R.id.bar_rl);
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        version = (TextView) findViewById(R.id.about_version);
        version.setText("版本号 " + MainActivity.getVersionName(this));
    }
}
