/*
 * Builds the discount purchase page. With a network it inflates the layout and sends three POST
 * requests through the shared Volley queue: one for the ad carousel, one for the nearby station
 * list and one for the recent-order marquee. Without a network it shows a no-connection layout.
 * Each response is expected as JSON with a result field and a message array, and only when result
 * reads "true" are the entries copied into model objects and pushed into the matching view.
 * Tapping a station leads to login when no token is saved, and otherwise to the purchase screen
 * for that station.
 */
package com.dramelor.ddcb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sunfusheng.marqueeview.MarqueeView;
import com.dramelor.ddcb.MyApplication;
import com.dramelor.ddcb.R;
import com.dramelor.ddcb.activity.AdviInfoActivity;
import com.dramelor.ddcb.activity.BuyOilActivity;
import com.dramelor.ddcb.activity.LoginActivity;
import com.dramelor.ddcb.adapter.DiscountListAdapter;
import com.dramelor.ddcb.config.MyConfig;
import com.dramelor.ddcb.model.AdvisetInfo;
import com.dramelor.ddcb.model.LightInfo;
import com.dramelor.ddcb.model.NearStationInfo;
import com.dramelor.ddcb.ui.ImageCycleView;
import com.dramelor.ddcb.utils.SPUtil;
import com.dramelor.ddcb.utils.ToastUtil;
import com.dramelor.ddcb.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscountFragment extends BaseFragment {
    private MarqueeView marqueeView;
    private ListView discountlv;
    private DiscountListAdapter adapter;
    private ImageCycleView mAdView;
    private ArrayList<AdvisetInfo> list_adviset;
    private ArrayList<NearStationInfo> list_nearStation;
    private ArrayList<LightInfo> list_light;
    /**
     * Shadows the base class field of the same name; createview fills this one, and BaseFragment
     * stores the same view from the return value.
     */
    View v;

    public View createview(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {

        // When offline, no request is sent and only the placeholder layout is returned;
        // BaseFragment then marks it as built offline, so it is replaced on a later onCreateView.
        if (Utils.isNetworkAvailable(getActivity())) {
            v = inflater.inflate(R.layout.fragment_discount, null);
            // Called before initView, which still works because Volley delivers responses on the
            // main thread after createview has returned, by which time mAdView and the other views
            // are set.
            getAdviselist();// 轮播图
            initView();
            Listener();
            getNearStationList();
            getOrderList();
        } else {
            v = inflater.inflate(R.layout.main_nointernet, null);
        }
        return v;
    }

    /**
     * Clicking a carousel image opens the detail screen, passing that entry as a Serializable
     * extra under the key AdvisetInfo; image loading is handed to the Universal Image Loader
     * singleton.
     */
    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
        @Override
        public void onImageClick(AdvisetInfo info, int position, View imageView) {
            Intent intent = new Intent(getActivity(), AdviInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("AdvisetInfo", info);
            intent.putExtras(bundle);
            startActivity(intent);
        }

        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            ImageLoader.getInstance().displayImage(imageURL, imageView);
        }
    };
    //获取油站列表
    private void getNearStationList() {
        RequestQueue mQueue = MyApplication.mQueue;
        StringRequest request = new StringRequest(Request.Method.POST,
                MyConfig.URL_LESALE_LELIST,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("DiscountFragment", "NearStationList---response=" + response);
                        try {
                            JSONObject jsAll = new JSONObject(response);
                            // getString also accepts a JSON boolean, so both {"result":true} and
                            // {"result":"true"} pass; any other value leaves the list as it was,
                            // with no message to the user.
                            if (jsAll.getString("result").equals("true")) {
                                JSONArray message = jsAll.getJSONArray("message");
                                list_nearStation = new ArrayList<>();
                                // Each entry must carry id, city_id, company_name, preprice and
                                // logo; if one is missing or of the wrong type, a JSONException
                                // ends parsing, nothing reaches the adapter and a failure toast is
                                // shown.
                                for (int i = 0; i < message.length(); i++) {
                                    NearStationInfo nearStation = new NearStationInfo();
                                    JSONObject station = message.getJSONObject(i);
                                    nearStation.setId(station.getInt("id"));
                                    nearStation.setCity_id(station.getInt("city_id"));
                                    nearStation.setCompany_name(station.getString("company_name"));
                                    nearStation.setPreprice(station.getDouble("preprice"));
                                    nearStation.setLogo(station.getString("logo"));
                                    list_nearStation.add(nearStation);
                                    Log.i("DiscountFragment", nearStation.toString());
                                }
                                adapter = new DiscountListAdapter(getActivity());
                                discountlv.setAdapter(adapter);
                                adapter.setList(list_nearStation);
                                // A new adapter is created on every successful response, so
                                // earlier items are dropped rather than merged.
                                adapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showToast(discountlv.getContext(), "获取优惠购列表失败");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network errors are only logged, so the list stays empty or keeps its previous
                // contents.
                Log.i("DiscountFragment", "GasFragment---volleyError：" + volleyError);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the request body, so the coordinates are
                // read from SPUtil at send time rather than when the request was created.
                Map<String, String> map = new HashMap<>();
                map.put("lon", SPUtil.getString(getActivity(), "Longitude"));
                map.put("lat", SPUtil.getString(getActivity(), "Latitude"));
                return map;
            }
        };
        mQueue.add(request);
    }

    /**
     * Posts with no parameters and feeds recent orders into the scrolling marquee, one line per
     * order built from LightInfo.toString.
     */
    private void getOrderList() {
        RequestQueue mQueue = MyApplication.mQueue;
        StringRequest request = new StringRequest(Request.Method.POST,
                MyConfig.URL_LESALE_LIGHT,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("DiscountFragment", "OrderList---response=" + response);
                        try {
                            JSONObject jsAll = new JSONObject(response);
                            if (jsAll.getString("result").equals("true")) {
                                JSONArray message = jsAll.getJSONArray("message");
                                list_light = new ArrayList<>();
                                // Every entry needs buyname, buytime and price; a missing field
                                // aborts the loop and the marquee is not started.
                                for (int i = 0; i < message.length(); i++) {
                                    LightInfo lightInfo = new LightInfo();
                                    JSONObject order_list = message.getJSONObject(i);
                                    lightInfo.setBuyname(order_list.getString("buyname"));
                                    lightInfo.setBuytime(order_list.getString("buytime"));
                                    lightInfo.setPrice(order_list.getDouble("price"));
                                    list_light.add(lightInfo);
                                }
                                ArrayList<String> lines = new ArrayList<>();
                                for (LightInfo s : list_light) {
                                    lines.add(s.toString());
                                }
                                marqueeView.startWithList(lines);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // Failures are ignored here, leaving the marquee blank.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }) {
        };
        mQueue.add(request);
    }

    /**
     * Must run before any response callback, since all three handlers write into these views.
     */
    private void initView() {
        marqueeView = (MarqueeView) v.findViewById(R.id.discount_marqueeView);
        discountlv = (ListView) v.findViewById(R.id.discount_list);
        mAdView = (ImageCycleView) v.findViewById(R.id.discount_vp);
    }

    private void Listener() {
        discountlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                NearStationInfo nearStationInfo = (NearStationInfo) adapterView.getItemAtPosition(i);
                // With no saved token the user is sent to login instead of the purchase screen;
                // the station id is passed as companiesid only in the logged-in branch.
                if (SPUtil.getString(getActivity(),"token").equals("")){
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(getActivity(), BuyOilActivity.class);
                    intent.putExtra("companiesid", nearStationInfo.getId());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Fetches the carousel entries, each needing adv_image, adv_url and adv_title, and hands them
     * with the click listener to mAdView. On a network error, a parse error or a result other than
     * true, the carousel gets no images.
     */
    private void getAdviselist() {
        RequestQueue mQueue = MyApplication.mQueue;
        StringRequest request = new StringRequest(Request.Method.POST,
                MyConfig.URL_ADVISE_ADVISELIST, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.i("DiscountFragment", "getAdviselist---onResponse" + s);
                try {
                    JSONObject jsAll = new JSONObject(s);
                    if (jsAll.getString("result").equals("true")) {
                        list_adviset = new ArrayList<>();
                        JSONArray advise_list = jsAll.getJSONArray("message");
                        for (int i = 0; i < advise_list.length(); i++) {
                            AdvisetInfo advisetInfo = new AdvisetInfo();
                            JSONObject message = advise_list.getJSONObject(i);
                            advisetInfo.setAdv_image(message.getString("adv_image"));
                            advisetInfo.setAdv_url(message.getString("adv_url"));
                            advisetInfo.setAdv_title(message.getString("adv_title"));
                            list_adviset.add(advisetInfo);
                        }
                        mAdView.setImageResources(list_adviset, mAdCycleViewListener);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i("DiscountFragment", "getAdviselist---VolleyError" + volleyError);
            }
        });
        mQueue.add(request);
    }

}
