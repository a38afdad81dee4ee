/*
 * Shows an order summary for a cart of oil items passed in the launching intent and hands a filled
 * CreateOrderInfo to PayActivity. onCreate builds the pickup-point popup, reads the extras and
 * totals price and keg count, requests the pickup-point list, binds views and listeners, then
 * registers a receiver that closes the screen on a broadcast. Picking a pickup point stores its
 * ids and time slot and requests bookable dates; that response builds the date wheel popup, and
 * confirming in a dialog writes year, month, day and time into the order. The payment popup
 * switches type between 1 and 2 and which amount is shown. Submitting goes on only once a pickup
 * point and a time are set.
 */
package com.dramelor.ddcb.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.dramelor.ddcb.adapter.SubmitOrderListAdapter;
import com.dramelor.ddcb.adapter.SubmitOrderPopZoneListAdapter;
import com.dramelor.ddcb.config.MyConfig;
import com.dramelor.ddcb.model.CreateOrderInfo;
import com.dramelor.ddcb.model.OilInfo;
import com.dramelor.ddcb.model.ZoneInfo;
import com.dramelor.ddcb.ui.WheelView;
import com.dramelor.ddcb.utils.SPUtil;
import com.dramelor.ddcb.utils.ToastUtil;
import com.dramelor.ddcb.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubmitOrderActivity extends MyAutoLayoutActivity implements View.OnClickListener {
    /**
     * Broadcast action this screen listens for; any matching broadcast received while the activity
     * is registered makes it finish.
     */
    public static final String SubmitOrderActivity_SelfFinish = "com.dramelor.ddcb.activity.SubmitOrderActivity";
    private TextView time_tv;
    private TextView time_day;
    private TextView time_times;
    private View addline;
    private TextView addtv;
    private TextView addtv2;
    private Button tijiao;
    private ListView list;
    private ListView addpoplist;
    private RelativeLayout address;
    private RelativeLayout youhuiquan;
    private RelativeLayout zhifu;
    private RelativeLayout choosetime;
    private RelativeLayout chooseAdd;
    private SubmitOrderListAdapter adapter;
    private SubmitOrderPopZoneListAdapter zoneListAdapter;
    /**
     * Date strings built by getDay from the server reply and fed to the date wheel; replaced on
     * every successful date request.
     */
    private String[] DAYS;

    private String companiesid;
    /**
     * Goods total, built up by getPrice adding onto it from 0; initview derives the full and
     * front-money amounts from it.
     */
    private double price = 0;
    /**
     * Sum of item quantities from getOilNumber, used as the number of kegs charged a deposit.
     */
    private int oilNumber = 0;
    /**
     * Raw cart string from the intent, passed through unchanged as the order's oil field.
     */
    private String gouwuche_list;
    private TextView money;
    private TextView money_tv;
    private TextView money_tv2;
    PopupWindow timepopupWindow;
    PopupWindow addpopupWindow;
    PopupWindow popupWindow;
    private TextView keg_price;
    private TextView realprice;
    private TextView dingjin_tv;
    private TextView dingjin_tv2;
    private TextView youtong_money;
    private TextView youtong_num;
    private TextView oilprice;
    private ArrayList<OilInfo> oil_list;
    private ArrayList<String> list_day;
    private ArrayList<ZoneInfo> list_zone;
    private View bg;
    //在线支付   货到付款方式
    RelativeLayout zhifubao;
    RelativeLayout huodao;
    /**
     * Shown as-is in the summary; initview also stores everything from its fourth character on as
     * the order's rate.
     */
    private String preprice;
    /**
     * Payment type copied into the order on submit: 1 for online payment (the default), 2 for pay
     * on delivery.
     */
    private int type = 1;
    /**
     * 0 until the user picks a method in the payment popup, then 1 for online or 2 for on
     * delivery; decides which tick icon the rebuilt popup shows first.
     */
    private int payWay = 0;
    private CreateOrderInfo createOrderInfo = new CreateOrderInfo();
    private Calendar c = Calendar.getInstance();
    /**
     * Day picked on the wheel, in year-month-day form joined by dashes; the confirm dialog slices
     * it at fixed character positions.
     */
    private String choosday = "";
    /**
     * Time slot text of the chosen pickup point, shown in the confirm dialog and stored in the
     * order.
     */
    private String choostime = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_order);
        // Order matters: addpop creates addpoplist before getZone's reply fills it, and getlist
        // must run before initview, which reads oil_list, price, oilNumber and preprice.
        addpop();
        getlist();    //获取传递过来的值
        getZone();
        initview();
        Listener();
        IntentFilter intentFilter = new IntentFilter();  //intentFilter   意图过滤器
        intentFilter.addAction(SubmitOrderActivity_SelfFinish);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(myReceiver, intentFilter);
    }

    private void getlist() {
        // The caller must supply this list; getPrice and getOilNumber iterate it straight away.
        oil_list = (ArrayList<OilInfo>) getIntent().getSerializableExtra("gouwuche");
        gouwuche_list = getIntent().getStringExtra("string");
        preprice = getIntent().getStringExtra("preprice");
        companiesid = getIntent().getStringExtra("companiesid");
        createOrderInfo.setCom_id(companiesid);
        // Both totals must be ready before initview builds the summary and the order amounts.
        getPrice(oil_list);
        getOilNumber(oil_list);
        Log.i("SubmitOrderActivity", "arrayList=" + gouwuche_list + " price=" + price + " preprice=" + preprice + " companiesid=" + companiesid);

    }

    private void initview() {
        RelativeLayout leftbar = (RelativeLayout) findViewById(R.id.bar_rl);
        leftbar.setOnClickListener(this);
        TextView bar_title = (TextView) findViewById(R.id.bar_title);
        bar_title.setText(R.string.submitorder);
        money = (TextView) findViewById(R.id.submit_money);
        money_tv = (TextView) findViewById(R.id.submit_money_tv);
        money_tv2 = (TextView) findViewById(R.id.submit_money_tv2);
        tijiao = (Button) findViewById(R.id.submit_jiesuan);
        address = (RelativeLayout) findViewById(R.id.submit_order_add);
        addline = findViewById(R.id.submit_order_add_line);
        youhuiquan = (RelativeLayout) findViewById(R.id.submit_order_youhuiquan);
        zhifu = (RelativeLayout) findViewById(R.id.submit_zhifu_way);
        choosetime = (RelativeLayout) findViewById(R.id.submit_songda_time);
        list = (ListView) findViewById(R.id.submit_order_lv);
        time_tv = (TextView) findViewById(R.id.submit_order_day_tv);
        time_day = (TextView) findViewById(R.id.submit_order_day);
        time_times = (TextView) findViewById(R.id.submit_order_times);
        chooseAdd = (RelativeLayout) findViewById(R.id.submit_order_add);
        addtv = (TextView) findViewById(R.id.submit_order_add_tv);
        dingjin_tv = (TextView) findViewById(R.id.submit_dingjin);
        dingjin_tv2 = (TextView) findViewById(R.id.submit_dingjin_tv);
        bg = findViewById(R.id.submit_bg);
        addtv2 = (TextView) findViewById(R.id.submit_order_add_tv2);
        adapter = new SubmitOrderListAdapter(this, oil_list);
        // Passing false makes the header row not selectable; the footer is set up the same way.
        View headerView = getLayoutInflater().inflate(R.layout.submit_lv_header, null);
        list.addHeaderView(headerView, null, false);
        View footerview = getLayoutInflater().inflate(R.layout.submit_lv_footer, null);
        // The price breakdown lives in the list footer, so its views are looked up on the inflated
        // footer rather than the activity.
        youtong_num = (TextView) footerview.findViewById(R.id.submit_youtong_num);
        youtong_money = (TextView) footerview.findViewById(R.id.submit_youtong_money);
        oilprice = (TextView) footerview.findViewById(R.id.submit_order_oilprice);
        keg_price = (TextView) footerview.findViewById(R.id.submit_youtong_price);
        realprice = (TextView) footerview.findViewById(R.id.submit_realprice);
        // Header and footer are added before setAdapter, which ListView needs on older platform
        // versions.
        list.addFooterView(footerview, null, false);
        list.setAdapter(adapter);
        // Keg deposit is keg count times the configured unit price, e.g. 3 kegs at a unit price of
        // k gives 3k.
        createOrderInfo.setKeg_price(oilNumber * MyConfig.KEG_PRICE);//设置油桶个数*单价
        // Amount due online is goods plus keg deposit.
        createOrderInfo.setRealprice(price+createOrderInfo.getKeg_price());
        // Front money for pay on delivery is 10% of the goods total only, keg deposit excluded,
        // e.g. goods of 300.0 give 30.0.
        createOrderInfo.setFront_money(price*0.1);
        createOrderInfo.setOil(gouwuche_list);
        // The "#.0" pattern always shows one decimal place, e.g. 300 prints as 300.0 and 0.5 as
        // .5.
        oilprice.setText("油价￥" + new DecimalFormat("#.0").format(price));
        keg_price.setText("￥" + MyConfig.KEG_PRICE + "/个");
        youtong_num.setText(oilNumber + "个");
        youtong_money.setText("￥" + createOrderInfo.getKeg_price());
        realprice.setText("总计￥" + new DecimalFormat("#.0").format(createOrderInfo.getRealprice()));
        money.setText("￥" + new DecimalFormat("#.0").format(createOrderInfo.getRealprice()));
        dingjin_tv2.setText(preprice);
        // substring(3) drops the first three characters, so preprice must be at least three
        // characters long or this throws.
        createOrderInfo.setRate(preprice.substring(3));

    }




    //获取物品总金额
    private void getPrice(ArrayList<OilInfo> list) {
        for (int i = 0; i < list.size(); i++) {
            // Each item adds its oil price times 10 times its quantity, e.g. a price of 5.5 with 2
            // units adds 110.0.
            price = price + (list.get(i).getOil_price()*10) * list.get(i).getNumbers();
        }
    }

    private void getOilNumber(ArrayList<OilInfo> list) {
        for (int i = 0; i < list.size(); i++) {
            // Quantities add up directly, so items of 2 and 3 units give 5 kegs.
            oilNumber = oilNumber + list.get(i).getNumbers();
        }
    }

    //设置监听
    private void Listener() {
        // The back bar is wired in initview; the time popup's cancel and confirm buttons are wired
        // in initPopupWindow, and all of them route to onClick below.
        tijiao.setOnClickListener(this);
        address.setOnClickListener(this);
        zhifu.setOnClickListener(this);
        choosetime.setOnClickListener(this);
        youhuiquan.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bar_rl:
                SubmitOrderActivity.this.finish();
                break;
            case R.id.submit_order_add:
                // The dimming background is hidden again by the popup's dismiss listener, so a tap
                // outside also clears it.
                addpopupWindow.showAsDropDown(addline);
                bg.setVisibility(View.VISIBLE);
                break;
            case R.id.submit_songda_time:
                // The time picker opens only once the pickup label no longer reads the
                // placeholder, i.e. after a pickup point was picked.
                if (!addtv2.getText().toString().equals("点击选择")) {
                    // timepopupWindow stays null until the first getDay reply arrives, so a tap
                    // before the dates load does nothing.
                    if (timepopupWindow != null) {
                        timepopupWindow.showAtLocation(choosetime, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        // Dims the screen while the popup shows; the popup's dismiss listener
                        // restores full brightness.
                        Utils.changeBright(0.7f, SubmitOrderActivity.this);
                    }
                } else {
                    ToastUtil.showToast(SubmitOrderActivity.this, "未选择取货地址");
                }
                break;
            case R.id.submit_order_pop_cancel:
                // The time popup's cancel and confirm buttons are registered with this activity in
                // initPopupWindow.
                timepopupWindow.dismiss();
                break;
            case R.id.submit_order_pop_sure:
                timepopupWindow.dismiss();
                // The wheel's choice is not stored in the order until the user accepts it in this
                // dialog.
                dialog();
                break;
            case R.id.submit_zhifu_way:
                Utils.changeBright(0.7f, SubmitOrderActivity.this);
                showPopu();
                break;
            case R.id.submit_order_youhuiquan:
                startActivity(new Intent(SubmitOrderActivity.this, YouhuiquanActivity.class));
                break;
            case R.id.submit_jiesuan:
                // These fixed fields are set on every tap, even when validation below stops the
                // submit.
                createOrderInfo.setType(type);
                createOrderInfo.setPay_status(1);
                createOrderInfo.setISDUAL_PAY(1);
                createOrderInfo.setCount_time(3600L);
                // A pick id of 0 means no pickup point was chosen, since only a list item click
                // sets it.
                if (createOrderInfo.getPick_id() == 0) {
                    ToastUtil.showToast(SubmitOrderActivity.this, "请选择取货地点");
                } else if (time_times.getText().toString().equals("点击选择")) {
                    ToastUtil.showToast(SubmitOrderActivity.this, "请选择取货日期");
                } else {
                    Intent intent = new Intent(SubmitOrderActivity.this, PayActivity.class);
                    Bundle bundle = new Bundle();
                    // The whole order travels to PayActivity as one serialized extra.
                    bundle.putSerializable("createOrder", createOrderInfo);
                    intent.putExtras(bundle);
                    startActivity(intent);

                }


                break;
            default:
                break;
        }
    }

    private void dialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.submit_time_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so the dialog closes only through one of its two buttons.
        builder.setCancelable(false);
        builder.setView(view);
        TextView dialog_time = (TextView) view.findViewById(R.id.submit_dialog_time);
        dialog_time.setText(choostime);
        // The positive slot carries the cancel label and the negative slot the confirm label, so
        // the confirm logic lives in setNegativeButton.
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                time_tv.setText("送货日期");
                time_day.setText(choosday);
                time_day.setTextColor(getResources().getColor(R.color.green));
                time_times.setText(choostime);
                Log.i("test", choosday.substring(0, 4));
                Log.i("test", choosday.substring(5, 7));
                Log.i("test", choosday.substring(8, 10));
                // Fixed offsets assume a four-digit year and a two-digit month and day; a
                // one-digit month or day would slice the wrong characters or throw.
                createOrderInfo.setYear(choosday.substring(0, 4));
                createOrderInfo.setMonth(choosday.substring(5, 7));
                createOrderInfo.setDay(choosday.substring(8, 10));
                createOrderInfo.setTimes(choostime);
                dialog.dismiss();
            }
        });
        builder.show();
    }



    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Compares the action so only the self-finish broadcast closes the screen.
            if (intent.getAction().equals(SubmitOrderActivity_SelfFinish)) {
                Log.i("intentFilter", "SubmitOrderActivity接收到intent");
                finish();
            }
        }
    };


    //获取地址列表
    private void getZone() {
        RequestQueue mQueue = MyApplication.mQueue;
        // POSTs the stored location and company id; a reply whose result is not "true" leaves the
        // pickup list unfilled.
        StringRequest request = new StringRequest(Request.Method.POST, MyConfig.URL_ADDRESS, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.i("SubmitOrderActivity", "getZone --- onResponse" + s);
                try {
                    JSONObject jsAll = new JSONObject(s);
                    String result = jsAll.getString("result");
                    if (result.equals("true")) {
                        JSONArray message = jsAll.getJSONArray("message");
                        // A fresh list and adapter are built on every successful reply, replacing
                        // any earlier ones.
                        list_zone = new ArrayList<ZoneInfo>();
                        for (int i = 0; i < message.length(); i++) {
                            ZoneInfo zoneInfo = new ZoneInfo();
                            JSONObject zone_list = message.getJSONObject(i);
                            zoneInfo.setPickname(zone_list.getString("pick_name"));
                            zoneInfo.setPid(zone_list.getInt("pid"));
                            zoneInfo.setCity_id(zone_list.getInt("city_id"));
                            zoneInfo.setTime(zone_list.getString("time"));
                            zoneInfo.setTimeStatus(zone_list.getInt("timeStatus"));  //0 表示优先显示点单日期后一天的时间段,1表示显示点单日期当天的时间段
                            list_zone.add(zoneInfo);
                        }
                        zoneListAdapter = new SubmitOrderPopZoneListAdapter(SubmitOrderActivity.this, list_zone);
                        addpoplist.setAdapter(zoneListAdapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network errors are only logged, with no message shown to the user.
                Log.i("SubmitOrderActivity", "getZone --- onErrorResponse" + volleyError);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // Coordinates come from shared preferences under these keys and are sent as
                // stored.
                map.put("lat", SPUtil.getString(SubmitOrderActivity.this, "Latitude"));
                map.put("lon", SPUtil.getString(SubmitOrderActivity.this, "Longitude"));
                map.put("companiesid", companiesid);
                return map;
            }
        };
        mQueue.add(request);
    }

    private void addpop() {
        View popview = LayoutInflater.from(this).inflate(R.layout.submit_order_pop, null);
        // The final true makes the popup focusable; with outside touch on and a background
        // drawable set, tapping outside dismisses it.
        addpopupWindow = new PopupWindow(popview, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        addpopupWindow.setFocusable(true);
        addpopupWindow.setOutsideTouchable(true);
        addpopupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.white));
        addpoplist = (ListView) popview.findViewById(R.id.submit_order_pop_lv);
        addpoplist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ZoneInfo zoneInfo = (ZoneInfo) parent.getItemAtPosition(position);
                // Tells the adapter which row was picked, so it can mark that row.
                zoneListAdapter.setClickPosition(position);
                createOrderInfo.setPick_id(zoneInfo.getPid());
                createOrderInfo.setCityid(zoneInfo.getCity_id());
                // The pickup point decides both the time slot and, through its time status, which
                // dates getDay keeps.
                choostime = zoneInfo.getTime();
                int status = zoneInfo.getTimeStatus();
                // Starts the date request; its reply rebuilds the time popup for this pickup
                // point.
                getDay(status);
                addtv.setText("取货地址");
                addtv2.setText(zoneInfo.getPickname());
                time_day.setText("");//换了取货点，日期和时段要重新选
                time_times.setText("点击选择");
                addpopupWindow.dismiss();
                bg.setVisibility(View.GONE);
            }
        });
        addpopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Hides the dimming background however the popup closes.
                bg.setVisibility(View.GONE);
            }
        });
    }

    private void initPopupWindow(final String[] items) {
        View popview = getLayoutInflater().inflate(R.layout.submit_order_time_pop, null);
        // A new time popup is built on each successful date reply and replaces the earlier one.
        timepopupWindow = new PopupWindow(popview, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        timepopupWindow.setFocusable(true);
        timepopupWindow.setOutsideTouchable(true);
        timepopupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.white));
        timepopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.7 dimming applied when the popup was shown.
                Utils.changeBright(1.0f, SubmitOrderActivity.this);
            }
        });
        TextView cancel = (TextView) popview.findViewById(R.id.submit_order_pop_cancel);
        TextView sure = (TextView) popview.findViewById(R.id.submit_order_pop_sure);
        final WheelView wheelView = (WheelView) popview.findViewById(R.id.submit_order_pop_day);
        wheelView.setOffset(1);
        wheelView.setItems(Arrays.asList(items));
        // Seeds the chosen day with the wheel's starting item, so confirming without scrolling
        // still has a day.
        choosday = wheelView.getSeletedItem();

        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                Log.i("MyInfoActivity", "selectedIndex=" + selectedIndex + " item=" + item);
                // Keeps choosday in step with the wheel; the confirm dialog reads it later.
                choosday = item;
            }
        });
        // Both buttons route to the activity's onClick, which dismisses the popup and, on confirm,
        // opens the dialog.
        cancel.setOnClickListener(this);
        sure.setOnClickListener(this);
    }

    //获取可预约的天数
    private void getDay(final int status) {
        RequestQueue mQueue = MyApplication.mQueue;
        StringRequest request = new StringRequest(Request.Method.POST, MyConfig.URL_GET_DATE, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.i("SubmitOrderActivity", "getDay --- onResponse" + s);
                try {
                    JSONObject jsAll = new JSONObject(s);
                    JSONArray message_list = jsAll.getJSONArray("message");
                    list_day = new ArrayList<>();
                    String message_year, message_month, message_day;
                    // Status 0 skips the first date the server returns and status 1 keeps them
                    // all, e.g. three returned dates give two wheel items for status 0.
                    if (status == 0) {
                        for (int i = 1; i < message_list.length(); i++) {
                            JSONObject message = message_list.getJSONObject(i);
                            message_year = message.getString("year");
                            message_month = message.getString("month");
                            message_day = message.getString("day");
                            // Joins the server's year, month and day strings with dashes into the
                            // form the confirm dialog slices.
                            list_day.add(message_year + "-" + message_month + "-" + message_day);
                        }
                    } else {
                        for (int i = 0; i < message_list.length(); i++) {
                            JSONObject message = message_list.getJSONObject(i);
                            message_year = message.getString("year");
                            message_month = message.getString("month");
                            message_day = message.getString("day");
                            list_day.add(message_year + "-" + message_month + "-" + message_day);
                        }
                    }
                    // Copies the list into an array for the wheel; an empty array still builds a
                    // popup, only with no dates.
                    DAYS = new String[list_day.size()];
                    for (int i = 0; i < list_day.size(); i++) {
                        DAYS[i] = list_day.get(i);
                        Log.i("MyInfoActivity", " DAYS[" + i + "]=" + list_day.get(i));
                    }
                    initPopupWindow(DAYS);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network error the user is told the dates failed to load; no popup is built.
                ToastUtil.showToast(SubmitOrderActivity.this, "获取取货日期失败");
            }
        });
        mQueue.add(request);
    }

    private void showPopu() {
        View popview = LayoutInflater.from(SubmitOrderActivity.this).inflate(R.layout.pay_popu, null);
        // A new payment popup is built on each tap, so its tick icons start from the payWay state
        // rather than from the last popup.
        popupWindow = new PopupWindow(popview, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(zhifu, Gravity.BOTTOM, 0, 0);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.white));
        zhifubao = (RelativeLayout) popview.findViewById(R.id.pay_zaixianzhifu);
        huodao = (RelativeLayout) popview.findViewById(R.id.pay_huodao);
        final ImageView zhifubao_im = (ImageView) popview.findViewById(R.id.pay_zaixianzhifu_im);
        final ImageView huodao_im = (ImageView) popview.findViewById(R.id.pay_huodao_im);
        // No choice yet counts as online, matching the default type of 1.
        if (payWay == 0 || payWay == 1) {
            zhifubao_im.setVisibility(View.VISIBLE);
        } else {
            huodao_im.setVisibility(View.VISIBLE);
        }
        zhifubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView zhifu = (TextView) findViewById(R.id.submit_zhifu);
                zhifu.setText("在线支付");
                // Online payment shows the full amount including the keg deposit.
                type = 1;
                // Hides the other tick only when switching from on delivery.
                if (payWay == 2) {
                    huodao_im.setVisibility(View.INVISIBLE);
                }
                zhifubao_im.setVisibility(View.VISIBLE);
                money_tv.setText("待支付");
                money.setText("￥" + new DecimalFormat("#.0").format(createOrderInfo.getRealprice()));
                money_tv2.setText("（含油桶押金）");
                dingjin_tv.setText("油价相对于市场价");
                dingjin_tv2.setVisibility(View.VISIBLE);
                popupWindow.dismiss();
                payWay = 1;
            }
        });
        huodao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView zhifu = (TextView) findViewById(R.id.submit_zhifu);
                zhifu.setText("货到付款");
                // Pay on delivery shows only the 10% front money worked out in initview.
                type = 2;
                if (payWay == 1) {
                    zhifubao_im.setVisibility(View.INVISIBLE);
                }
                huodao_im.setVisibility(View.VISIBLE);
                // payWay is updated so the next popup shows the on-delivery tick.
                payWay = 2;
                money_tv.setText("待支付");
                money.setText("￥" + new DecimalFormat("#.0").format(createOrderInfo.getFront_money()));
                money_tv2.setText("（不含油桶押金）");
                dingjin_tv.setText("货到付款支付油价的10%");
                dingjin_tv2.setVisibility(View.INVISIBLE);
                popupWindow.dismiss();

            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the brightness dimmed before showPopu was called.
                Utils.changeBright(1.0f, SubmitOrderActivity.this);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(myReceiver);
    }
}
