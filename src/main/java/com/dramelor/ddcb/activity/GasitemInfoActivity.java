/*
 * Shows one gas station's details and its per-oil prices. onCreate reads the GasstationInfo extra,
 * and initView fills the text fields from it. getOilPrice then posts the station id through the
 * shared Volley queue and, on response, builds an OilInfo list for the grid adapter. If the
 * request fails or the JSON does not parse, the grid stays empty and the error is only logged.
 */
package com.dramelor.ddcb.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dramelor.ddcb.MyApplication;
import com.dramelor.ddcb.R;
import com.dramelor.ddcb.adapter.OilPriceGridViewAdapter;
import com.dramelor.ddcb.config.MyConfig;
import com.dramelor.ddcb.model.GasstationInfo;
import com.dramelor.ddcb.model.OilInfo;
import com.dramelor.ddcb.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加油站详情: 油站信息和各油品价格
 */
public class GasitemInfoActivity extends MyAutoLayoutActivity {

    private RelativeLayout title_back;
    private TextView title, name, address, km, sales;
    private GridView gv;
    private GasstationInfo gasstationInfo;
    /**
     * Rebuilt on each response; it stays null until the first one arrives.
     */
    private ArrayList<OilInfo> list_oil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gasitem_info);
        // Must be present, because initView and getParams both read it without a null check.
        gasstationInfo = (GasstationInfo) getIntent().getSerializableExtra("gasstationInfo");
        // initView has to run first: the response callback uses gv, which initView looks up.
        initView();
        getOilPrice();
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
        title.setText("加油站详情");
        name = (TextView) findViewById(R.id.gasitem_name);
        address = (TextView) findViewById(R.id.gasitem_address);
        km = (TextView) findViewById(R.id.gasitem_km);
        sales = (TextView) findViewById(R.id.gasitem_sales);
        gv = (GridView) findViewById(R.id.gasitem_gv);

        name.setText(gasstationInfo.getName());
        address.setText(gasstationInfo.getAddress());
        // distance is in metres, and dividing by 1000.0 gives kilometres as a double. For example,
        // 2350 m becomes 2.35 before it is passed to Utils.Km.
        km.setText("距离 " + Utils.Km(gasstationInfo.getDistance() / 1000.0) + "Km");
        sales.setText("已售 " + gasstationInfo.getSales() + "单");
    }

    /**
     * 获取油站的油品价格
     */
    private void getOilPrice() {
        // The application-wide queue, so MyApplication.onCreate must already have run.
        RequestQueue mQueue = MyApplication.mQueue;
        // POST with form parameters supplied by getParams below.
        StringRequest request = new StringRequest(Request.Method.POST, MyConfig.URL_RETAIL_DETAIL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.i("GasitemInfoActivity", "getOilPrice --- onResponse " + s);
                        try {
                            JSONObject jsAll = new JSONObject(s);
                            // Expects an object whose "message" array holds entries with oil_name,
                            // price, preprice and market_price. A missing key throws JSONException
                            // and no adapter is set.
                            JSONArray message = jsAll.getJSONArray("message");
                            list_oil = new ArrayList<OilInfo>();
                            for (int i = 0; i < message.length(); i++) {
                                JSONObject oil = message.getJSONObject(i);
                                OilInfo oilInfo = new OilInfo();
                                oilInfo.setOil_name(oil.getString("oil_name"));
                                // The JSON key "price" is stored as oil_price.
                                oilInfo.setOil_price(oil.getDouble("price"));
                                oilInfo.setPreprice(oil.getDouble("preprice"));
                                oilInfo.setMarket_price(oil.getDouble("market_price"));
                                list_oil.add(oilInfo);
                            }
                            // Each response sets a new adapter, which replaces any earlier one.
                            gv.setAdapter(new OilPriceGridViewAdapter(GasitemInfoActivity.this, list_oil));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i("GasitemInfoActivity", "getOilPrice --- onErrorResponse " + volleyError);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // statestation_id, not id, is the value sent as "id"; prefixing it with an empty
                // string turns the int into its text form.
                map.put("id", "" + gasstationInfo.getStatestation_id());
                return map;
            }
        };
        mQueue.add(request);
    }
}
