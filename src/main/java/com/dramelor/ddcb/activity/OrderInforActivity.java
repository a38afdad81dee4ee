/*
 * Shows one order's details and lets the user pay, navigate to the pickup point, call, contact
 * customer service or request a refund. onCreate sends the order id from the launching Intent to
 * the server. The reply is parsed into an OrderInfo and a list of OilInfo. The list view is then
 * built with a header and a footer, and init() sets which views show from pay_status, type, status
 * and out_type. The footer TextViews exist only after that reply, so init() must run after the
 * parsing. A countdown writes the seconds left into time, which the checkout click hands to
 * PayActivity.
 */
package com.dramelor.ddcb.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dramelor.ddcb.MyApplication;
import com.dramelor.ddcb.R;
import com.dramelor.ddcb.adapter.OrderInfoLvAdapter;
import com.dramelor.ddcb.config.MyConfig;
import com.dramelor.ddcb.model.CreateOrderInfo;
import com.dramelor.ddcb.model.OilInfo;
import com.dramelor.ddcb.model.OrderInfo;
import com.dramelor.ddcb.utils.SPUtil;
import com.dramelor.ddcb.utils.ToastUtil;
import com.dramelor.ddcb.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles every click itself through the single onClick switch. Stays registered for the
 * self-finish broadcast from onCreate until onDestroy.
 */
public class OrderInforActivity extends MyAutoLayoutActivity implements View.OnClickListener {
    /**
     * These footer views are bound only inside getOrderinfo's response handler, so they stay null
     * until the order has loaded.
     */
    private TextView keg_price, realprice_money, realprice_money_tv1, realprice_money_tv2, keg_danjia, addcanprice;
    private TextView user_name, user_phone, pickname, count, get_tv, get_day, get_time, createtime, orderno, realprice_tv ;
    private ImageView call, title_right;
    private RelativeLayout title_back;
    private SimpleDraweeView get;
    private TextView oil_price, title;
    private ListView lv;
    private Button jiesuan;
    /**
     * Rebuilt from the reply's oil_list array. init() sums the item totals from it.
     */
    private ArrayList<OilInfo> list_oil;
    /**
     * Null until the order reply parses. The call and checkout clicks skip their work while it is
     * null.
     */
    private OrderInfo orderInfo;
    /**
     * Whole seconds left on the payment countdown, written on every tick. It stays 0 if no timer
     * ran and is sent to PayActivity as count_time.
     */
    private long time;
    /**
     * Only created while a pending order still has time left. onDestroy cancels it.
     */
    private CountDownTimer timer;
    /**
     * Shared by the QR-code dialog and the keg dialog. Each opening replaces the reference, so the
     * dismiss handlers act on whichever was opened last.
     */
    private Dialog dialog;
    /**
     * Set from the order's qrcode in init() when pay_status is 3. initImageView reuses it for the
     * enlarged QR-code dialog.
     */
    private Uri uri;
    private String order_id;
    /**
     * Filled in two stages: init() stores the amount to pay, and the checkout click adds the order
     * fields. It is then serialized into PayActivity's bundle.
     */
    private CreateOrderInfo createOrderInfo = new CreateOrderInfo();
    private LinearLayout ly_can, ly_pick, realprice_ly;
    private LinearLayout kefu_ly, bottom, ly_getday, ly_gettime;

    /**
     * Views are bound before judge() starts the request, so the reply always finds them. The
     * receiver lets another screen close this one, and onDestroy unregisters it.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_order_infor);
        initView();
        judge();
        //动态注册接受到intent的广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(OrderInfoActivity_SelfFinish);
        registerReceiver(myReceiver, intentFilter);
    }

    /**
     * Binds only the views of the activity layout. The footer views are bound later, because the
     * footer is inflated after the order reply arrives.
     */
    private void initView() {
        title_back = (RelativeLayout) findViewById(R.id.bar_rl);
        title = (TextView) findViewById(R.id.bar_title);
        title.setText(R.string.orderinfo);
        title_right = (ImageView) findViewById(R.id.bar_rightim);
        user_name = (TextView) findViewById(R.id.orderinfo_name);
        user_phone = (TextView) findViewById(R.id.orderinfo_userphone);
        ly_pick = (LinearLayout) findViewById(R.id.orderinfo_address);
        pickname = (TextView) findViewById(R.id.orderinfo_getaddress);
        count = (TextView) findViewById(R.id.orderinfo_count);
        get = (SimpleDraweeView) findViewById(R.id.orderinfo_get);
        get_tv = (TextView) findViewById(R.id.orderinfo_get_tv);
        ly_getday = (LinearLayout) findViewById(R.id.orderinfo_ly_getday); //设置整个获取油票的时间ly
        get_day = (TextView) findViewById(R.id.orderinfo_getday);
        ly_gettime = (LinearLayout) findViewById(R.id.orderinfo_ly_gettime); //设置整个获取油票的时间ly
        get_time = (TextView) findViewById(R.id.orderinfo_gettime);
        createtime = (TextView) findViewById(R.id.orderinfo_createtime);
        orderno = (TextView) findViewById(R.id.orderinfo_orderno);
        call = (ImageView) findViewById(R.id.orderinfo_call);
        kefu_ly = (LinearLayout) findViewById(R.id.orderinfo_kefu_ly);// 客服ly
        bottom = (LinearLayout) findViewById(R.id.orderinfo_bottom);
        jiesuan = (Button) findViewById(R.id.orderinfo_jiesuan);
        realprice_tv = (TextView) findViewById(R.id.orderinfo_realprice_tv);
        realprice_money = (TextView) findViewById(R.id.orderinfo_realprice_money);
        realprice_ly = (LinearLayout) findViewById(R.id.orderinfo_realprice_money_ly);
        realprice_money_tv1 = (TextView) findViewById(R.id.orderinfo_realprice_money_tv1);
        realprice_money_tv2 = (TextView) findViewById(R.id.orderinfo_realprice_money_tv2);

        lv = (ListView) findViewById(R.id.orderinfo_lv);
        // All six listeners point to this activity, so onClick tells them apart by view id.
        title_back.setOnClickListener(this);
        get.setOnClickListener(this);
        jiesuan.setOnClickListener(this);
        call.setOnClickListener(this);
        title_right.setOnClickListener(this);
        kefu_ly.setOnClickListener(this);
    }

    /**
     * Needs orderInfo, list_oil and the footer views, so it is only called from the order reply.
     * pay_status 3 shows the voucher or the refund state. pay_status 1 or 2 shows a pending
     * payment. Any other value hides the countdown, the call icon and the bottom bar.
     */
    private void init() {
        if (orderInfo.getPay_status() == 3) {    //判断券是否已领取未使用，是否订单完全完成
            if (orderInfo.getType() == 2) {                                    // 判断是单独支付定金还是定金尾款一起支付
                count.setVisibility(View.INVISIBLE);                    // 是订单全部完成情况下，要隐藏提示，并设置界面
                get.setVisibility(View.VISIBLE);
                get_tv.setVisibility(View.VISIBLE);
                // qrcode is parsed only when pay_status is 3, which matches this branch. The QR
                // image is shown inline and the navigation icon is revealed.
                uri = Uri.parse(orderInfo.getQrcode());
                get.setImageURI(uri);
                title_right.setVisibility(View.VISIBLE);
            } else {
                // 以下判断为 券已领状态 下的各种状况
                if (orderInfo.getStatus() == 4) {    //判断订单已退款或已失效
                    count.setText("订单已失效");
                    kefu_ly.setVisibility(View.VISIBLE);
                    // out_type 1 shows the processing image and 2 or more shows the refunded
                    // image, and both are made unclickable. out_type 0 keeps it clickable, and
                    // because status is 4 a tap sends the refund request.
                    if (orderInfo.getOut_type() == 1) {
                        call.setImageResource(R.drawable.orderinfo_chuli);
                        call.setClickable(false);
                    } else if (orderInfo.getOut_type() == 0) {
                        call.setImageResource(R.drawable.orderinfo_tuikuan);
                    } else {
                        call.setImageResource(R.drawable.orderinfo_yituikuan);
                        call.setClickable(false);
                    }
                } else {           //既未退款失效 显示出提货券
                    count.setVisibility(View.INVISIBLE);
                    get.setVisibility(View.VISIBLE);
                    get_tv.setVisibility(View.VISIBLE);
                    uri = Uri.parse(orderInfo.getQrcode());
                    get.setImageURI(uri);
                    title_right.setVisibility(View.VISIBLE);
                }
            }
            // Every pay_status 3 case shows the pickup day and time rows and hides the payment
            // bar.
            ly_getday.setVisibility(View.VISIBLE);
            ly_gettime.setVisibility(View.VISIBLE);
            bottom.setVisibility(View.INVISIBLE);
            keg_price.setText("￥" + orderInfo.getKeg_price());
            get_day.setText(orderInfo.getTime());
            get_time.setText(orderInfo.getTimes());
        } else if (orderInfo.getPay_status() == 1 || orderInfo.getPay_status() == 2) {// 订单未完成状态下
            // Type 1 charges the full realprice and hides the pickup-point row while payment is
            // pending.
            if (orderInfo.getType() == 1) {
                realprice_money.setText("￥" + orderInfo.getRealprice());
                createOrderInfo.setRealprice(orderInfo.getRealprice());
                realprice_money_tv2.setText("优惠￥" + orderInfo.getRate());
                kefu_ly.setVisibility(View.INVISIBLE);
                call.setVisibility(View.INVISIBLE);
                ly_pick.setVisibility(View.GONE);           // 一开始进来显示待支付订单时要将提货点ly隐藏
                // count_time 0 means the payment window has passed. The checkout button is
                // disabled and greyed out instead of starting a timer.
                if (orderInfo.getCount_time() == 0) {
                    count.setText("订单已失效");
                    jiesuan.setEnabled(false);
                    jiesuan.setBackgroundColor(getResources().getColor(R.color.gray));

                } else {
                    // 显示计时
                    /**
                     * 倒计时
                     */
                    timer = new CountDownTimer((orderInfo.getCount_time() * 1000), 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Kept in whole seconds so checkout can pass the remaining window on
                            // to PayActivity.
                            time = millisUntilFinished / 1000;
                            long minute = millisUntilFinished / 60000;
                            // For 125000 ms left, minute is 125000 / 60000 = 2 and second is
                            // 125000 % 60000 / 1000 = 5, which shows 2分5秒. Below one minute only
                            // the seconds appear.
                            long second = millisUntilFinished % 60000 / 1000;
                            if (minute > 0) {
                                count.setText("剩余支付时间" + minute + "分" + second + "秒");// 格式化显示方式
                            } else {
                                count.setText("剩余支付时间" + second + "秒");// 格式化显示方式
                            }
                        }

                        @Override
                        public void onFinish() {
                            // At expiry the button is disabled and greyed out, the same as the
                            // count_time 0 case.
                            count.setText("订单已失效");
                            jiesuan.setEnabled(false);
                            jiesuan.setBackgroundColor(getResources().getColor(R.color.gray));
                        }
                    }.start();
                }
            } else {
                // For other types, pay_status 1 is the deposit stage: the amount shown and charged
                // is front_money.
                if (orderInfo.getPay_status() == 1) {
                    realprice_tv.setText("支付订金");
                    realprice_money.setText("￥" + orderInfo.getFront_money());
                    createOrderInfo.setRealprice(orderInfo.getFront_money());
                    realprice_money_tv2.setText("优惠￥" + orderInfo.getRate());
                    call.setVisibility(View.INVISIBLE);
                    ly_pick.setVisibility(View.GONE);
                    if (orderInfo.getCount_time() == 0) {
                        count.setText("订单已失效");
                        jiesuan.setEnabled(false);
                        jiesuan.setBackgroundColor(getResources().getColor(R.color.gray));
                    } else {
                        jiesuan.setText("去支付");
                        // 显示计时
                        /**
                         * 倒计时
                         */
                        timer = new CountDownTimer((orderInfo.getCount_time() * 1000), 1000) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                                time = millisUntilFinished / 1000;
                                long minute = millisUntilFinished / 60000;
                                long second = millisUntilFinished % 60000 / 1000;
                                if (minute > 0) {
                                    count.setText("剩余支付时间" + minute + "分" + second + "秒");// 格式化显示方式
                                } else {
                                    count.setText("剩余支付时间" + second + "秒");// 格式化显示方式
                                }
                            }

                            @Override
                            public void onFinish() {
                                count.setText("订单已失效");
                                jiesuan.setEnabled(false);
                            }
                        }.start();
                    }
                } else {
                    // pay_status 2 is the balance stage: the amount is realprice minus
                    // front_money. For example, 100 and 10 give 90.
                    realprice_money_tv1.setText("(总金额的90%-已除去押金)");
                    realprice_money.setText("￥" + (orderInfo.getRealprice()-orderInfo.getFront_money()));
                    createOrderInfo.setRealprice(orderInfo.getRealprice()-orderInfo.getFront_money());
                    call.setVisibility(View.VISIBLE);
                    ly_pick.setVisibility(View.VISIBLE);
                    // A refunded or expired order hides the payment bar and shows the same
                    // out_type icons as the voucher branch.
                    if(orderInfo.getStatus()==4){
                        bottom.setVisibility(View.INVISIBLE);
                        count.setText("订单已失效");
                        kefu_ly.setVisibility(View.VISIBLE);
                        if (orderInfo.getOut_type() == 1) {
                            call.setImageResource(R.drawable.orderinfo_chuli);
                            call.setClickable(false);
                        } else if (orderInfo.getOut_type() == 0) {
                            call.setImageResource(R.drawable.orderinfo_tuikuan);
                        } else {
                            call.setImageResource(R.drawable.orderinfo_yituikuan);
                            call.setClickable(false);
                        }
                    }else {
                        // Otherwise the balance can be paid: the countdown is hidden and the
                        // navigation icon and pickup row appear.
                        realprice_tv.setText("支付剩余金额合计");
                        jiesuan.setText("去尾款");
                        count.setVisibility(View.INVISIBLE);
                        title_right.setVisibility(View.VISIBLE);
                        ly_pick.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            // Also reached for pay_status 7, even though the parser reads count_time for it.
            count.setVisibility(View.INVISIBLE);
            call.setVisibility(View.INVISIBLE);
            bottom.setVisibility(View.INVISIBLE);
        }
        // 计算总计
        double oilprice = 0;
        for (int i = 0; i < list_oil.size(); i++) {
            oilprice += list_oil.get(i).getTotalprice() * 10;
        }
        user_name.setText(orderInfo.getUsername());
        user_phone.setText(orderInfo.getPhonenumber());
        pickname.setText(orderInfo.getPickname());
        oil_price.setText("￥" + oilprice);
        keg_price.setText("￥" + orderInfo.getKeg_price());
        // The grand total is the oil sum plus the keg price from the order.
        addcanprice.setText("共计￥" + (oilprice + orderInfo.getKeg_price()));
        // Keeps the first ten characters of createtime. A shorter string would throw
        // StringIndexOutOfBoundsException.
        createtime.setText(orderInfo.getCreatetime().substring(0, 10));
        orderno.setText(orderInfo.getOrderno());
        // The per-keg price comes from app config, not from the order reply.
        keg_danjia.setText("油桶押金：￥" + MyConfig.KEG_PRICE + "/个");
    }

    /**
     * Reads the order id passed by the launching screen and starts the load. Everything else waits
     * for the reply.
     */
    private void judge() {
        order_id = getIntent().getStringExtra("order_id");
        Log.i("123", "" + order_id);
        getOrderinfo();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_rl:
                finish();
                break;
            // Navigation starts at the configured coordinates and ends at the order's lat and lng.
            case R.id.bar_rightim:
                /**
                 * 转导航
                 */
                Intent startNivIntent = new Intent(OrderInforActivity.this, NivActivity.class);
                startNivIntent.putExtra("point_start", new LatLng(MyConfig.STARLAT, MyConfig.STARLNG));
                startNivIntent.putExtra("point_end", new LatLng(orderInfo.getLat(), orderInfo.getLng()));
                startActivity(startNivIntent);
                break;
            case R.id.orderinfo_get:
                /**
                 * 点击get显示二维码
                 */
                dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                dialog.setContentView(R.layout.ordeinfo_dialog2);
                initImageView();
                dialog.show();
                break;
            case R.id.orderinfo_kefu_ly:
                /**
                 * 客服
                 */
                Intent intent1= new Intent(OrderInforActivity.this,KefuActivity.class);
                startActivity(intent1);
                break;
            // Status 4 sends a refund request. Otherwise it dials o_phone directly, but only if
            // CALL_PHONE is already granted. Without that permission the tap does nothing.
            case R.id.orderinfo_call:
                if (orderInfo == null) {
                    break;
                }
                if (orderInfo.getStatus() == 4) {
                    Apay_refund();
                } else {
                    Intent intentPhone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + orderInfo.getO_phone()));
                    // 仅在已有拨号权限时拨打
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        startActivity(intentPhone);
                    }
                }
                break;
            // Status 4 sends a refund request. Otherwise the order fields are copied into
            // createOrderInfo on top of the amount init() stored, with ISDUAL_PAY fixed at 2 and
            // count_time set to the seconds left.
            case R.id.orderinfo_jiesuan:
                if (orderInfo == null) {
                    break;
                }
                if (orderInfo.getStatus() == 4) {
                    Apay_refund();
                } else {
                    createOrderInfo.setOrderno(orderInfo.getOrderno());
                    createOrderInfo.setISDUAL_PAY(2);
                    createOrderInfo.setPay_status(orderInfo.getPay_status());
                    createOrderInfo.setCount_time(time);
                    createOrderInfo.setOrder_id(orderInfo.getOrder_id());
                    createOrderInfo.setType(orderInfo.getType());
                    Intent intent = new Intent(OrderInforActivity.this, PayActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("createOrder", createOrderInfo);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            // This view id exists only in the keg dialog, whose image gets this activity as its
            // listener. The tap closes the dialog and restores full screen brightness.
            case R.id.orderinfo_dialog_im:
                dialog.dismiss();
                Utils.changeBright(1.0f, OrderInforActivity.this);
                break;
            // The footer's keg row opens a fullscreen dialog and dims the screen to 0.7 while it
            // is shown.
            case R.id.orderinfo_can:

                dialog = new Dialog(this, R.style.CustomDialog);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                dialog.setContentView(R.layout.orderinfo_dialog);
                ImageView image = (ImageView) dialog.findViewById(R.id.orderinfo_dialog_im);
                image.setImageResource(R.drawable.orderinfo_dialog);
                image.setOnClickListener(this);
                // Restores brightness however the dialog closes, including the back key, not only
                // when the image is tapped.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface dialog) {
                        dialog.dismiss();
                        Utils.changeBright(1.0f, OrderInforActivity.this);
                    }
                });
                dialog.show();
                Utils.changeBright(0.7f, OrderInforActivity.this);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the enlarged QR code from uri in the dialog just created. Tapping it closes the
     * dialog.
     */
    private void initImageView() {
        SimpleDraweeView image = (SimpleDraweeView) dialog.findViewById(R.id.orderinfo_dialog2_im);
        image.setImageURI(uri);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

    }

    /**
     * 订单信息
     */

    private void getOrderinfo() {
        // POSTs orderid to the order-info URL through the app-wide Volley queue. The listener then
        // builds the model, the list and the screen. Any missing key throws JSONException, which
        // stops at that point with a toast and leaves the screen unfilled.
        RequestQueue mQueue = MyApplication.mQueue;
        StringRequest request = new StringRequest(Request.Method.POST,
                MyConfig.URL_ORDERINFO,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.i("OrderInfoActivity", "getOrderinfo --- onResponse:" + s);
                        JSONObject JsonObject;
                        try {
                            JsonObject = new JSONObject(s);
                            JSONObject message;
                            // Order fields come from message.order_info, while count_time and
                            // oil_list sit directly under message.
                            message = JsonObject.getJSONObject("message");
                            orderInfo = new OrderInfo();
                            JSONObject order_info;
                            order_info = message.getJSONObject("order_info");
                            orderInfo.setOrder_id(order_info.getInt("order_id"));
                            orderInfo.setType(order_info.getInt("type"));
                            orderInfo.setOut_type(order_info.getInt("out_type"));
                            orderInfo.setCreatetime(order_info.getString("createtime"));
                            orderInfo.setPay_status(order_info.getInt("pay_status"));
                            orderInfo.setStatus(order_info.getInt("status"));
                            // count_time is read only for pay_status 1, 2 or 7, because only those
                            // are expected to carry it.
                            if (orderInfo.getPay_status() == 1 || orderInfo.getPay_status() == 2
                                    || orderInfo.getPay_status() == 7) {
                                orderInfo.setCount_time(message.getInt("count_time"));
                            }
                            // qrcode is read only for paid orders. For other states uri stays
                            // unset.
                            if (orderInfo.getPay_status() == 3) {
                                orderInfo.setQrcode(order_info.getString("qrcode"));
                            }
                            orderInfo.setRealprice(order_info.getDouble("realprice"));
                            orderInfo.setPickname(order_info.getString("pick_name"));
                            orderInfo.setYear(order_info.getInt("year"));
                            orderInfo.setO_phone(order_info.getString("o_phone"));
                            orderInfo.setMonth(order_info.getInt("month"));
                            orderInfo.setDay(order_info.getInt("day"));
                            orderInfo.setTimes(order_info.getString("times"));
                            orderInfo.setCreatetime(order_info.getString("createtime"));
                            orderInfo.setOrderno(order_info.getString("orderno"));
                            orderInfo.setKeg_price(order_info.getDouble("keg_price"));
                            orderInfo.setRealprice(order_info.getDouble("realprice"));
                            orderInfo.setFront_money(order_info.getDouble("front_money"));
                            orderInfo.setUsername(order_info.getString("username"));
                            orderInfo.setPhonenumber(order_info.getString("phonenumber"));
                            orderInfo.setRate(order_info.getDouble("rate"));
                            orderInfo.setLat(order_info.getDouble("lat"));
                            // The reply names longitude "lon".
                            orderInfo.setLng(order_info.getDouble("lon"));
                            JSONArray detail;
                            detail = message.getJSONArray("oil_list");
                            // A new list is built on every reply, so items do not pile up across
                            // loads.
                            list_oil = new ArrayList<OilInfo>();
                            for (int i = 0; i < detail.length(); i++) {
                                JSONObject oil_list = detail.getJSONObject(i);
                                OilInfo oil = new OilInfo();
                                oil.setOil_name(oil_list.getString("oil_name"));
                                oil.setNumbers(oil_list.getInt("numbers"));
                                oil.setUnitprice(oil_list.getDouble("unitprice"));
                                oil.setTotalprice(oil_list.getDouble("totalprice"));
                                list_oil.add(oil);
                            }
                            // The adapter also receives the order status alongside the items.
                            OrderInfoLvAdapter adapter = new OrderInfoLvAdapter(OrderInforActivity.this, list_oil, orderInfo.getStatus());
                            View headerview = getLayoutInflater()
                                    .inflate(R.layout.orderinfo_lv_header, null);
                            // The header and footer are added as non-selectable rows. They must be
                            // added before the adapter is set on the list.
                            lv.addHeaderView(headerview, null, false);
                            View footerview = getLayoutInflater().inflate(
                                    R.layout.orderinfo_lv_footer, null);
                            // Binding these footer views here is what makes them usable in init().
                            oil_price = (TextView) footerview.findViewById(R.id.orderinfo_oilprice);
                            ly_can = (LinearLayout) footerview.findViewById(R.id.orderinfo_can);
                            keg_price = (TextView) footerview.findViewById(R.id.orderinfo_canprice);
                            keg_danjia = (TextView) footerview.findViewById(R.id.orderinfo_youtong);
                            addcanprice = (TextView) footerview.findViewById(R.id.orderinfo_addcanprice);
                            ly_can.setOnClickListener(OrderInforActivity.this);
                            lv.addFooterView(footerview, null, false);
                            lv.setAdapter(adapter);
                            // Called last, once orderInfo, list_oil and the footer fields are all
                            // set.
                            init();
                        } catch (JSONException exception) {
                            exception.printStackTrace();
                            ToastUtil.showToast(OrderInforActivity.this, "获取订单详情失败");
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.i("OrderInfoActivity", "getOrderinfo --- onErrorResponse:" + volleyError);
                        ToastUtil.showToast(OrderInforActivity.this, "获取订单详情失败");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("orderid",order_id);
                return map;
            }
        };
        mQueue.add(request);
    }
    /**
     * 申请退款
     */

    private void Apay_refund() {
        // POSTs the order id together with the stored login token. A result of "true" opens the
        // success dialog. Any other result, a parse error or a network error shows a toast.
        RequestQueue mQueue = MyApplication.mQueue;
        StringRequest request = new StringRequest(Request.Method.POST,
                MyConfig.URL_GOODS_OUT,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.i("OrderInfoActivity", "Apay_refund --- onResponse:" + s);
                        Log.i("OrderInfoActivity", "" + orderInfo.getOrder_id());
                        JSONObject JsonObject;
                        try {
                            JsonObject = new JSONObject(s);
                            String result = JsonObject.getString("result");
                            // Android's JSONObject.getString converts a boolean true to the string
                            // "true", so either form counts as success.
                            if (result.equals("true")) {
                                dialog();
                            } else {
                                ToastUtil.showToast(OrderInforActivity.this, "申请退款失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showToast(OrderInforActivity.this, "申请退款失败");
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.i("OrderInfoActivity", "Apay_refund --- onErrorResponse:" + volleyError);
                        ToastUtil.showToast(OrderInforActivity.this, "申请退款失败");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("orderid", "" + order_id);
                map.put("token", SPUtil.getString(OrderInforActivity.this, "token"));
                return map;
            }
        };
        mQueue.add(request);
    }

    /*退款提交成功*/
    private void dialog() {
        // Confirms a submitted refund in a dialog that cannot be dismissed by back or an outside
        // tap. The confirm button is the only way on.
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.submit_time_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);//设置对话框不能被取消
        builder.setView(view);
        TextView dialog_time = (TextView) view.findViewById(R.id.submit_dialog_time);
        TextView dialog_tv = (TextView) view.findViewById(R.id.submit_dialog_time_tv);
        dialog_tv.setVisibility(View.GONE);
        dialog_time.setText("三个工作日返回您的支付宝/微信\n请注意查收");
        builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                Intent intent = new Intent(OrderInforActivity.this, MyOrderActivity.class);
                // Opens the order list on the unpaid tab for pay_status 1 or 2, and otherwise on
                // the not-yet-collected tab. finish() keeps this screen off the back stack.
                if (orderInfo.getPay_status() == 1 || orderInfo.getPay_status() == 2) {
                    intent.putExtra("order", "nopay");
                } else {
                    intent.putExtra("order", "noget");
                }
                startActivity(intent);
                finish();
            }
        });
        builder.show();
    }

    /**
     * Unregisters the receiver registered in onCreate. Cancelling the timer stops ticks from
     * writing to views after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(myReceiver);
        if (timer != null) {
            timer.cancel();
        }
    }
    /**
     * Action other screens broadcast to close this one. onCreate filters on it.
     */
    public static final String OrderInfoActivity_SelfFinish = "com.dramelor.ddcb.activity.OrderInfoActivity";
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Checks the action again before finishing, even though the filter holds only this one
            // action.
            if (intent.getAction().equals(OrderInfoActivity_SelfFinish)) {
                Log.i("intentFilter", "OrderInforActivity接收到intent");
                finish();
            }
        }
    };
}
