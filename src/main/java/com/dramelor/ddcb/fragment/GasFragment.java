/*
 * Shows a pageable list of gas stations fetched by POST from MyConfig.URL_RETAIL, with two
 * drop-down popups that change the fuel filter (youhao) and the sort code (orderby) sent with each
 * request. createview builds the views and starts the first load only when the network is
 * available; otherwise it inflates a no-network layout and wires nothing. Pull-down resets
 * pageindex to 1 and replaces the adapter's rows, while pull-up increments it and appends. getData
 * reads pageindex, isloadMore, youhao and orderby as shared state, and the first successful
 * response also fills list_oil, which feeds the fuel popup.
 */
package com.dramelor.ddcb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dramelor.ddcb.MyApplication;
import com.dramelor.ddcb.R;
import com.dramelor.ddcb.config.MyConfig;
import com.dramelor.ddcb.activity.GasitemInfoActivity;
import com.dramelor.ddcb.activity.LoginActivity;
import com.dramelor.ddcb.activity.MainActivity;
import com.dramelor.ddcb.adapter.GasListAdapter;
import com.dramelor.ddcb.adapter.GasPopListAdapter;
import com.dramelor.ddcb.model.GasstationInfo;
import com.dramelor.ddcb.model.OilInfo;
import com.dramelor.ddcb.utils.SPUtil;
import com.dramelor.ddcb.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks on the title's left area, the fuel-grade selector and the sort selector; list
 * rows and popup rows use their own anonymous listeners.
 */
public class GasFragment extends BaseFragment implements View.OnClickListener {

    public PullToRefreshListView gaslist;
    public RelativeLayout title_rl;
    private GasListAdapter adapter;
    /**
     * Holds the fragment root after createview, but showPopu reassigns it to each popup's inflated
     * layout, so the fragment's views must be looked up before the first popup is built.
     */
    View v;
    private LinearLayout oilNum, sort;
    private TextView oilNumtxt, sorttxt,marketname, marketprice;
    private LinearLayout main_title_center;
    private GasPopListAdapter popListAdapter;
    private AMap aMap;
    private MapView mMapView;
    private View mask_layer;
    private ImageView arrow, arrow2;
    private PopupWindow popupWindow;
    private ImageView oilNumimg, sortimg;
    ListView popuList;
    /**
     * Filled once, from the first successful response; index k here matches fuel popup row k+1,
     * because row 0 is the fixed all-grades entry.
     */
    private ArrayList<OilInfo> list_oil;
    private ArrayList<GasstationInfo> list_gasstation;
    /**
     * Labels of the popup currently being shown; rebuilt on every selector click.
     */
    private String[] popu;

    /**
     * Ends the pull-to-refresh animation for any message it receives.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            gaslist.onRefreshComplete();
        }
    };

    /**
     * One-based page number sent as pageindex; pull-up increments it before the request, and the
     * error path decrements it again after a failed load-more.
     */
    private int pageindex = 1;
    /**
     * True when the pending request is a pull-up append; it decides append versus replace in
     * ParseStationJson and whether a failure rolls pageindex back.
     */
    private boolean isloadMore = false;
    private Animation rotateAnimation_up = null;

    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;

    /**
     * Lets only the first successful response parse oil_list; it becomes 2 after that and nothing
     * in this class resets it.
     */
    private int loadCount = 1;
    /**
     * Static, so it is shared by every GasFragment instance; it records which selector popupWindow
     * was last built for.
     */
    private static int popupFlag = -1;
    private ArrayList<GasstationInfo> list_gasAll = new ArrayList<>();

    /**
     * Fuel filter and sort code sent with every request; 2 and 3 are the defaults, restored when
     * row 0 of the matching popup is chosen.
     */
    private int youhao = 2;
    private int orderby = 3;

    /**
     * Rebuilt on each getParams call, so it only keeps the parameters of the last request built.
     */
    private Map<String, String> map;
    public static int ACCESS_COARSE_LOCATION = 1;

    private TextView tv_StationLocal;

    @Override
    public View createview(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The network is checked only here, so a fragment created offline stays on the no-network
        // layout, with initView and Listener skipped and the view fields left null.
        if (Utils.isNetworkAvailable(getActivity())) {
            v = inflater.inflate(R.layout.fragment_gas, null);
            initView();
            Listener();
            // The initial load uses page 1 with the default youhao and orderby.
            getData(MyConfig.URL_RETAIL, youhao, orderby);

        } else {
            v = inflater.inflate(R.layout.main_nointernet, null);
        }
        return v;
    }

    private void initView() {
        title_rl = (RelativeLayout) v.findViewById(R.id.maintitle_left_rl);


        gaslist = (PullToRefreshListView) v.findViewById(R.id.gas_list);
        // BOTH enables pull-down refresh and pull-up load-more, which are the two callbacks below.
        gaslist.setMode(PullToRefreshBase.Mode.BOTH);
        gaslist.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.emptyview, null));
        gaslist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A refresh restarts at page 1, and isloadMore false makes the parser replace the
                // rows.
                isloadMore = false;
                pageindex = 1;
                getData(MyConfig.URL_RETAIL, youhao, orderby);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // pageindex is advanced before the request so getParams sends the next page;
                // onErrorResponse undoes this on failure.
                isloadMore = true;
                pageindex++;
                getData(MyConfig.URL_RETAIL, youhao, orderby);
            }
        });


        oilNum = (LinearLayout) v.findViewById(R.id.maintitle_oilnum);
        sort = (LinearLayout) v.findViewById(R.id.maintitle_sort);

        main_title_center = (LinearLayout) v.findViewById(R.id.main_title_center);

        oilNumtxt = (TextView) v.findViewById(R.id.oilnum);
        sorttxt = (TextView) v.findViewById(R.id.sort_txt);
        marketname = (TextView) v.findViewById(R.id.marketname);
        marketprice = (TextView) v.findViewById(R.id.marketprice);
        oilNumimg = (ImageView) v.findViewById(R.id.arrows1_img);
        sortimg = (ImageView) v.findViewById(R.id.arrows2_img);

        tv_StationLocal = (TextView)v.findViewById(R.id.tv_station_local);

        // Dim overlay shown while a popup is open and hidden again by the popup's dismiss
        // listener.
        mask_layer = v.findViewById(R.id.mask_layer_gas_f);
        mask_layer.setVisibility(View.INVISIBLE);

        adapter = new GasListAdapter(getActivity());
        gaslist.setAdapter(adapter);

        arrow = (ImageView) v.findViewById(R.id.arrows1_img);
        arrow2 = (ImageView) v.findViewById(R.id.arrows2_img);

        // One animation object is shared by both arrows, on open and on dismiss; fillAfter is set
        // each time so the arrow keeps its end state.
        rotateAnimation_up = AnimationUtils.loadAnimation(getContext(), R.anim.up);


    }

    /**
     * Restores a first-page replace; the popups call it before each new filter or sort request so
     * the new results replace the old rows instead of being appended.
     */
    public void reset() {
        isloadMore = false;
        pageindex = 1;
    }

    /**
     * youhao and orderby shadow the fields and are captured by getParams, while pageindex is read
     * from the field when Volley asks for the request body.
     */
    private void getData(String url, final int youhao, final int orderby) {
        RequestQueue mQueue = MyApplication.mQueue;
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("GasFragment", "GasFragment---onResponse：" + response);
                try {
                    // Expects result plus a message object holding currentAddr, openprice,
                    // stationlist and, on the first load, oil_list; a missing key throws
                    // JSONException, which ends the refresh animation and leaves the list
                    // unchanged.
                    JSONObject jsAll = new JSONObject(response);
                    String result = jsAll.getString("result");
                    Log.i("GasFragment", "result:" + result);
                    JSONObject message = jsAll.getJSONObject("message");
                    //当前定位信息
                    tv_StationLocal.setText(message.getString("currentAddr"));
                    // A 0.0 price leaves the market price text as it was; for example 7.5 is shown
                    // as ￥7.5/升.
                    Double openprice = message.getDouble("openprice");
                    // oil_list is parsed only on the first successful response, so later requests
                    // with another filter do not rebuild list_oil or the market label.
                    if (loadCount == 1) {
                        ParseOilJson(message);
                        loadCount++;
                    }
                    ParseStationJson(message);
                    if (openprice != 0.0) {
                        marketprice.setText("￥" + openprice + "/升");
                    }

                    Log.i("GasFragment", "openprice=" + openprice);
                } catch (JSONException e) {
                    e.printStackTrace();
                    gaslist.onRefreshComplete();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i("GasFragment", "GasFragment---volleyError：" + volleyError);
                gaslist.onRefreshComplete();
                // Only a load-more is rolled back: pageindex 3 after a pull-up returns to 2, so
                // the next pull-up asks for page 3 again.
                if (isloadMore) {
                    pageindex--;
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Coordinates are the strings stored under the SPUtil keys Longitude and Latitude;
                // every value is sent as a form string.
                map = new HashMap<String, String>();
                map.put("pageindex", pageindex + "");
                map.put("lon", SPUtil.getString(getActivity(), "Longitude"));
                map.put("lat", SPUtil.getString(getActivity(), "Latitude"));
                map.put("youhao", youhao + "");
                map.put("orderby", orderby + "");
                return map;

            }
        };
        mQueue.add(request);
    }


    private void ParseStationJson(JSONObject message) {
        try {
            // Every listed key is required for each station; one missing or mistyped field throws
            // and discards the whole page, leaving the adapter as it was.
            JSONArray array = message.getJSONArray("stationlist");
            list_gasstation = new ArrayList<GasstationInfo>();
            for (int i = 0; i < array.length(); i++) {
                GasstationInfo gasstation = new GasstationInfo();
                JSONObject stationlist = array.getJSONObject(i);
                gasstation.setId(stationlist.getInt("id"));
                gasstation.setName(stationlist.getString("name"));
                gasstation.setLat(stationlist.getDouble("lat"));
                gasstation.setLon(stationlist.getDouble("lon"));
                gasstation.setAddress(stationlist.getString("address"));
                gasstation.setCity_id(stationlist.getInt("city_id"));
                gasstation.setPrice(stationlist.getDouble("price"));
                gasstation.setPreprice(stationlist.getDouble("preprice"));
                gasstation.setDistance(stationlist.getLong("distance"));
                gasstation.setStatestation_id(stationlist.getInt("statestation_id"));
                gasstation.setOil_id(stationlist.getInt("oil_id"));
                gasstation.setSales(stationlist.getInt("sales"));
                gasstation.setIcon(stationlist.getString("icon"));
                list_gasstation.add(gasstation);
            }
            Log.i("GasFragment", "list2.size()=" + list_gasstation.size());
            // A load-more appends this page through addAll; a pull-down or a popup choice swaps in
            // this page through addAllReplace.
            if (isloadMore) {
                list_gasAll = list_gasstation;
                adapter.addAll(list_gasAll);
            } else {
                adapter.addAllReplace(list_gasstation);
            }
            gaslist.onRefreshComplete();
        } catch (JSONException e) {
            e.printStackTrace();
            gaslist.onRefreshComplete();
        }
    }


    private void ParseOilJson(JSONObject message) {
        try {
            JSONArray array = message.getJSONArray("oil_list");
            list_oil = new ArrayList<OilInfo>();
            for (int i = 0; i < array.length(); i++) { // 遍历 jsonArray 数组，把每一个对象转成 OilInfo 实体类
                OilInfo oil = new OilInfo();
                JSONObject oil_list = array.getJSONObject(i);
                oil.setId(oil_list.getInt("id"));
                oil.setOil_name(oil_list.getString("oil_name"));
                list_oil.add(oil);
                Log.i("GasFragment", "id=" + oil.getId() + " oilname=" + oil.getOil_name());
                // The oil with id 1 supplies the first label of the market price row.
                if (oil.getId() == 1) {
                    marketname.setText(oil.getOil_name());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void Listener() {
        title_rl.setOnClickListener(this);
        oilNum.setOnClickListener(this);
        sort.setOnClickListener(this);
        gaslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                GasstationInfo gasstationInfo = (GasstationInfo) adapterView.getItemAtPosition(i);
                // Login is checked on each click through an empty stored token; with a token the
                // whole station object is passed as a Serializable extra under gasstationInfo.
                if (SPUtil.getString(getActivity(), "token").equals("")) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), GasitemInfoActivity.class);
                    Log.i("GasFragment", "StationId=" + gasstationInfo.getStatestation_id());
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("gasstationInfo", gasstationInfo);//传递到加油站详情页面
                    intent.putExtras(mBundle);
                    startActivity(intent);
                }
            }
        });


    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.maintitle_left_rl:
                // The host is cast to MainActivity so that its drawerLayout can be opened
                // directly.
                MainActivity activity = (MainActivity) getActivity();
                activity.drawerLayout.openDrawer(Gravity.LEFT);
                break;
            case R.id.maintitle_oilnum:
                oilNumimg.setImageResource(R.drawable.shouye_xiala);
                rotateAnimation_up.setFillAfter(true);
                oilNumimg.startAnimation(rotateAnimation_up);
                // Before the first response list_oil is null and only the fixed first entry is
                // offered; afterwards the oil names follow in list_oil order.
                if (list_oil == null) {
                    popu = new String[1];
                    popu[0] = "全部油号";
                } else {
                    popu = new String[list_oil.size() + 1];
                    popu[0] = "全部油号";
                    for (int i = 0; i < list_oil.size(); i++) {
                        popu[i + 1] = list_oil.get(i).getOil_name();
                    }
                }
                showPopu(popu, MyConfig.IS_CHOOSEOILNUM);
                break;
            case R.id.maintitle_sort:
                sortimg.setImageResource(R.drawable.shouye_xiala);
                rotateAnimation_up.setFillAfter(true);
                sortimg.startAnimation(rotateAnimation_up);
                // Row 0 sends orderby 3 and row 1 sends orderby 2; showPopu's item listener sets
                // these values.
                popu = new String[]{"距离最近", "价格最低"};
                showPopu(popu, MyConfig.IS_CHOOSESORT);
                break;
            default:
                break;
        }
    }

    private void showPopu(final String[] popu, final int flag) {
        //实例化popu填充布局
        if (popupFlag != flag || popupWindow == null || popListAdapter.getCount() != popu.length) {
            popupFlag = flag;
            if (flag == MyConfig.IS_CHOOSESORT) {
                // From here on v refers to the popup layout, not the fragment root.
                v = LayoutInflater.from(getActivity()).inflate(R.layout.main_title_choose_popu, null);
                //设置PopupWindow 的宽 高
                popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popuList = (ListView) v.findViewById(R.id.main_popu_choose_list);
            } else {
                v = LayoutInflater.from(getActivity()).inflate(R.layout.main_title_oil_popu, null);
                //设置PopupWindow 的宽 高
                popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popuList = (ListView) v.findViewById(R.id.main_popu_oil_list);
            }
            popListAdapter = new GasPopListAdapter(getActivity(), popu);
            popuList.setAdapter(popListAdapter);
        }
        //PopupWindow 能否获得焦点
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        //PopupWindow 设置背景
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.white));
        //显示
        popupWindow.showAsDropDown(main_title_center);
        mask_layer.setVisibility(View.VISIBLE);
        // The listener is replaced on every show so that it captures the current popu and flag.
        popuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                popListAdapter.setClickPosition(i);
                if (flag == MyConfig.IS_CHOOSEOILNUM) {
                    reset();
                    oilNumtxt.setText(popu[i]);
                    // Row 0 restores youhao 2 and shows the first oil name, if there is one, as
                    // the market label; the price text only changes when a later response has a
                    // nonzero openprice.
                    if (i == 0) {
                        Log.i("GasFragment", "i=" + i);
                        Log.i("GasFragment", "youhao=" + youhao + " orderby" + orderby);
                        youhao = 2;
                        getData(MyConfig.URL_RETAIL, youhao, orderby);
                        if (popu.length > 1) {
                            marketname.setText(popu[1]);
                        }
                    } else {
                        // Row i maps to list_oil index i-1, so row 2 uses the second oil's id as
                        // youhao.
                        youhao = list_oil.get(i - 1).getId();
                        Log.i("GasFragment", "i=" + i + " oil_id=" + list_oil.get(i - 1).getId() + " oilname=" + list_oil.get(i - 1).getOil_name());
                        Log.i("GasFragment", "youhao=" + youhao + " orderby" + orderby);
                        getData(MyConfig.URL_RETAIL, youhao, orderby);
                        marketname.setText(popu[i]);
                    }
                } else if (flag == MyConfig.IS_CHOOSESORT) {
                    reset();
                    sorttxt.setText(popu[i]);
                    if (i == 0) {
                        orderby = 3;
                        Log.i("GasFragment", "youhao=" + youhao + " orderby" + orderby);
                        getData(MyConfig.URL_RETAIL, youhao, orderby);
                    } else {
                        orderby = 2;
                        Log.i("GasFragment", "youhao=" + youhao + " orderby" + orderby);
                        getData(MyConfig.URL_RETAIL, youhao, orderby);
                    }
                }
                // Dismissing runs the dismiss listener, which hides the mask and turns the arrow
                // back.
                popupWindow.dismiss();
            }
        });
        // Also runs on touches outside the popup, because focusable and outsideTouchable are set
        // above.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mask_layer.setVisibility(View.INVISIBLE);
                rotateAnimation_up.setFillAfter(true);
                if (flag == MyConfig.IS_CHOOSESORT) {
                    sortimg.setImageResource(R.drawable.shouye_shangla);
                    sortimg.startAnimation(rotateAnimation_up);
                } else {
                    oilNumimg.setImageResource(R.drawable.shouye_shangla);
                    oilNumimg.startAnimation(rotateAnimation_up);
                }

            }
        });
    }

}
