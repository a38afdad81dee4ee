/*
 * Static join screen: it sets the title bar text and closes when the bar's back area is tapped,
 * and all page content comes from the activity_join layout.
 */
package com.dramelor.ddcb.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramelor.ddcb.R;

/**
 * 加盟
 */
public class JoinActivity extends MyAutoLayoutActivity {
    private TextView title;
    private RelativeLayout title_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join);
        initView();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.bar_title);
        title.setText("加盟");
        title_back = (RelativeLayout) findViewById(R.id.bar_rl);
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
