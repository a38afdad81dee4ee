/*
 * Shows a static legal-information screen whose title bar displays the setting_falv text and whose
 * back area closes it.
 */
package com.dramelor.ddcb.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramelor.ddcb.R;

public class FalvActivity extends MyAutoLayoutActivity {
    private TextView title;
    private RelativeLayout title_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_falv);
        initView();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.bar_title);
        title.setText(R.string.setting_falv);
        title_back = (RelativeLayout) findViewById(R.id.bar_rl);
        // Tapping the bar area finishes the activity and returns to the previous screen.
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
