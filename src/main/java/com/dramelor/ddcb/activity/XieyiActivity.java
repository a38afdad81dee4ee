/*
 * Displays the static activity_xieyi layout under a title bar whose text is R.string.xieyi. Its
 * only behaviour is the back area at bar_rl, which finishes the activity.
 */
package com.dramelor.ddcb.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramelor.ddcb.R;

/**
 * 接单任务注册协议类
 */
public class XieyiActivity extends MyAutoLayoutActivity {

    private RelativeLayout title_left;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xieyi);

        initView();

    }

    private void initView() {
        title_left = (RelativeLayout) findViewById(R.id.bar_rl);
        title = (TextView) findViewById(R.id.bar_title);
        title.setText(R.string.xieyi);

        // Finishing returns to whichever screen started this one, and no result is set.
        title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
