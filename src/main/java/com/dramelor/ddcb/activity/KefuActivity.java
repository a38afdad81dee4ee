/*
 * Lists customer-service Q&A entries built from three parallel string arrays in resources, one
 * KefuInfo per index, and shows them through KefuInfoLvAdapter. initView runs before getKefu
 * because getKefu sets the adapter on lv.
 */
package com.dramelor.ddcb.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramelor.ddcb.R;
import com.dramelor.ddcb.adapter.KefuInfoLvAdapter;
import com.dramelor.ddcb.model.KefuInfo;

import java.util.ArrayList;

/**
 * 客服: 常见问题列表, 条目放在 res/values/arrays.xml
 */
public class KefuActivity extends MyAutoLayoutActivity {

    private RelativeLayout title_back;
    private TextView title;
    private ListView lv;
    private ArrayList<KefuInfo> list_kefu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kefu);
        initView();
        getKefu();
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
        title.setText("客服");
        lv = (ListView) findViewById(R.id.kefu_lv);
    }

    /**
     * 读取客服问答
     */
    private void getKefu() {
        // The arrays are parallel, so entry i of each describes the same item. The loop runs to
        // titles.length, so contents and types must be at least as long or indexing throws.
        String[] titles = getResources().getStringArray(R.array.kefu_titles);
        String[] contents = getResources().getStringArray(R.array.kefu_contents);
        String[] types = getResources().getStringArray(R.array.kefu_types);
        list_kefu = new ArrayList<KefuInfo>();
        for (int i = 0; i < titles.length; i++) {
            KefuInfo kefuInfo = new KefuInfo();
            // The array position serves as the id.
            kefuInfo.setId(i);
            kefuInfo.setTitile(titles[i]);
            kefuInfo.setContent(contents[i]);
            // Each types entry must be an integer string; per KefuInfo, 1 marks a question and any
            // other value an answer. A non-numeric entry throws NumberFormatException.
            kefuInfo.setType(Integer.parseInt(types[i]));
            list_kefu.add(kefuInfo);
        }
        lv.setAdapter(new KefuInfoLvAdapter(this, list_kefu));
    }
}
