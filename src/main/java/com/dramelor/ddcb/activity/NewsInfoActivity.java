/*
 * Shows a news item's web page: it reads the NewsInfo extra under the key "NewsInfo", puts its
 * title in the bar, and loads its urls field in a WebView that keeps navigation in-app. It uses
 * the same activity_web layout as the ad detail screen.
 */
package com.dramelor.ddcb.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramelor.ddcb.R;
import com.dramelor.ddcb.model.NewsInfo;

/**
 * 消息详情: 网页显示消息的 urls
 */
public class NewsInfoActivity extends MyAutoLayoutActivity {

    private RelativeLayout title_back;
    private TextView title;
    private WebView webView;
    private NewsInfo newsInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // Precondition: the caller must supply this extra, because initView reads it without a
        // null check.
        newsInfo = (NewsInfo) getIntent().getSerializableExtra("NewsInfo");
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
        title.setText(newsInfo.getTitle());
        webView = (WebView) findViewById(R.id.web_wv);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(newsInfo.getUrls());
    }
}
