/*
 * Shows a screen with a title bar and a wallet_youhuiquan row. onCreate inflates the layout, and
 * initView then finds the views and registers this activity as the click listener for both.
 * onClick picks the action from the clicked view's id: the row opens YouhuiquanActivity and the
 * title bar's back area closes this screen.
 */
package com.dramelor.ddcb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramelor.ddcb.R;

public class WalletActivity extends Activity implements View.OnClickListener {

    //顶部
    private TextView title;
    private RelativeLayout title_back;
    private RelativeLayout youhuiquan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        // initView must run after setContentView, because findViewById only finds views in the
        // inflated layout.
        initView();

    }

    private void initView() {
        title = (TextView) findViewById(R.id.bar_title);
        title.setText(R.string.sliding_wallet);
        title_back = (RelativeLayout) findViewById(R.id.bar_rl);
        youhuiquan = (RelativeLayout) findViewById(R.id.wallet_youhuiquan);
        title_back.setOnClickListener(this);
        youhuiquan.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Any id other than the two registered views matches no case and does nothing.
        switch (v.getId()) {
            case R.id.wallet_youhuiquan:
                intent = new Intent(this, YouhuiquanActivity.class);
                startActivity(intent);
                break;
            case R.id.bar_rl:
                finish();
                break;

        }
    }
}
