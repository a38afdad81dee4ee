/*
 * Opens a carousel ad's detail page in a WebView. onCreate reads the serialized AdvisetInfo passed
 * under the extra key "AdvisetInfo", then initView puts its title in the bar and loads its URL.
 */
package com.dramelor.ddcb.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramelor.ddcb.R;
import com.dramelor.ddcb.model.AdvisetInfo;

/**
 * 轮播图详情: 网页显示广告的 adv_url
 */
public class AdviInfoActivity extends MyAutoLayoutActivity {

    private RelativeLayout title_back;
    private TextView title;
    private WebView webView;
    private AdvisetInfo advisetInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // Precondition: the starting Intent must carry an AdvisetInfo under this key, because
        // initView reads it with no null check.
        advisetInfo = (AdvisetInfo) getIntent().getSerializableExtra("AdvisetInfo");
        initView();
    }

    private void initView() {
        title_back = (RelativeLayout) findViewById(R.id.bar_rl);
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title = (TextView) findViewById(R.id.bar_title);
        title.setText(advisetInfo.getAdv_title());
        webView = (WebView) findViewById(R.id.web_wv);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
        // to an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(advisetInfo.getAdv_url());
    }
}
