/*
 * Shows a company's oils as a list where the user picks bucket counts, keeps a cart popup and
 * bottom bar in step with those picks, and on checkout checks the user's certification before
 * opening the order screen. onCreate calls initViews, getDescription, init and MeasureViews, in
 * that order. The oil list arrives through onSuccess into ShopAdapter. Item plus and reduce
 * callbacks drive the RedPointText badge and the checkout button. The popup's CheckAdapter reads
 * the static selectedOilList, which ObtineData refills from adapter.getSelectedItem(). Popup edits
 * go back into oilList through compatList, and price text is updated through handler messages 1
 * and 3.
 */
package com.dramelor.ddcb.activity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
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
import com.facebook.drawee.view.SimpleDraweeView;
import com.dramelor.ddcb.MyApplication;
import com.dramelor.ddcb.R;
import com.dramelor.ddcb.adapter.ShopAdapter;
import com.dramelor.ddcb.config.MyConfig;
import com.dramelor.ddcb.model.OilInfo;
import com.dramelor.ddcb.ui.BezierPointWithText;
import com.dramelor.ddcb.ui.NumberSelectView;
import com.dramelor.ddcb.ui.RedPointText;
import com.dramelor.ddcb.utils.AnimUtils;
import com.dramelor.ddcb.utils.JsonUtils;
import com.dramelor.ddcb.utils.SPUtil;
import com.dramelor.ddcb.utils.ToastUtil;
import com.dramelor.ddcb.utils.Volley_OilsRequestModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyOilActivity extends MyAutoLayoutActivity implements Volley_OilsRequestModel.OilRequestCallback, View.OnClickListener {
    private ListView listView;
    private ShopAdapter adapter;
    private TextView bottom_tv1;
    /**
     * Static so that the static getCommondyCount and getCommondycount can read the lists; init and
     * initCheckOutView assign fresh lists each time an instance is created.
     */
    private static ArrayList<OilInfo> oilList;
    private static ArrayList<OilInfo> selectedOilList;
    private TextView tv_popCheckOut;
    private RelativeLayout title_back;
    private RelativeLayout preview_bar;
    private LinearLayout layout;
    private RedPointText redPointText;
    private ImageView shoppingImg;
    private TextView tv_popTotalPrice;
    /**
     * Set only by handler message 2, to the negation of the Boolean it carries.
     */
    private boolean flag = true;
    View popView;
    private ListView selectecListView;
    /**
     * Its parity tracks the cart popup: even means closed. Every open and every close, including
     * HidePopup, increments it, so a cart-icon tap alternates between showing and dismissing.
     */
    private int popUpWindowFlag = 0;
    // 屏幕的宽和高
    private int WindowWidth;
    private int Windowheight;
    private TextView bottom_tv2;
    CheckAdapter checkAdapter;
    private TextView tv_total_bucket;
    PopupWindow popupWindow;
    /**
     * Measured in MeasureViews and used together with previewBarHigth to lift the popup above the
     * bottom bar.
     */
    int popupViewhight;
    private int previewBarHigth;
    // 遮罩层
    private View masklayer;
    /**
     * Used as the broadcast action; any broadcast carrying it finishes this activity.
     */
    public static final String BuyOilActivity_SelfFinish = "com.dramelor.ddcb.activity.BuyOilActivity";
    private int companiesid;
    private LinearLayout check_out_list_linear;
    private int check_out_listHigth;
    private LinearLayout bottom_ly;
    /**
     * Read by onKeyDown so that the back key closes the popup instead of the screen.
     */
    private boolean isPopupShowing = false;

    /**
     * handler对 listview的计算
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // Message 1 carries a Float cart total, message 2 a Boolean for flag, and message 3 a
        // Float discount. Message 4, sent from the popup's reduce handler, matches no branch and
        // is ignored. The obj must have the matching boxed type, or the cast throws.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                float price = (Float) msg.obj;
                if (price > 0) {
                    // "#.0" keeps one decimal and drops a leading zero, so 125.0f shows ￥125.0 and
                    // 0.5f shows ￥.5; a total of zero or less takes the empty-cart branch and
                    // hides bottom_ly.
                    tv_popTotalPrice.setText("￥" + new DecimalFormat("#.0").format(price));
                    bottom_ly.setVisibility(View.VISIBLE);
                } else {
                    tv_popTotalPrice.setText("购物车为空");
                    bottom_ly.setVisibility(View.GONE);
                }
            } else if (msg.what == 2) {
                flag = !(Boolean) msg.obj;
            }
            // 处理订单的预费用
            if (msg.what == 3) {
                float price = (Float) msg.obj;
                bottom_tv2.setText("优惠" + "￥" + new DecimalFormat("#.0").format(price));
            }
        }
    };
    /**
     * 接收关闭本页面的广播
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter registered in onCreate holds only this action, so this check is the
            // receiver's only gate before finishing.
            if (intent.getAction().equals(BuyOilActivity_SelfFinish)) {
                Log.i("intentFilter", "BuyOilActivity接收到intent");
                BuyOilActivity.this.finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_oil);
        // initViews must come first because it creates popView, preview_bar and masklayer, which
        // init and MeasureViews measure and move. The receiver registered below is unregistered in
        // onDestroy.
        initViews();
        getDescription();
        init();
        MeasureViews();
        // 添加intentfilter
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BuyOilActivity_SelfFinish);
        this.registerReceiver(myReceiver, intentFilter);
    }

    private SimpleDraweeView icon;

    private void initViews() {
        title_back = (RelativeLayout) findViewById(R.id.bar_rl);
        title_back.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.bar_title);
        title.setText(R.string.buyoil);
        listView = (ListView) findViewById(R.id.main_listView);
        tv_popTotalPrice = (TextView) findViewById(R.id.buy_bottom_shopPrice);
        bottom_ly = (LinearLayout) findViewById(R.id.buy_bottom_ly);
        bottom_tv1 = (TextView) findViewById(R.id.buy_bottom_shopPrice_tv1);
        bottom_tv2 = (TextView) findViewById(R.id.buy_bottom_shopPrice_tv2);
        tv_popCheckOut = (TextView) findViewById(R.id.buy_bottom_jiesuan);
        preview_bar = (RelativeLayout) findViewById(R.id.buy_bottom);
        shoppingImg = (ImageView) findViewById(R.id.buy_bottom_gouwuche);
        icon = (SimpleDraweeView) findViewById(R.id.buy_oil_icon);
        masklayer = findViewById(R.id.masklayer);
        masklayer.setVisibility(View.INVISIBLE);
        masklayer.setOnClickListener(this);

        shoppingImg.setOnClickListener(this);
        tv_popCheckOut.setOnClickListener(this);
        redPointText = (RedPointText) findViewById(R.id.buy_bottom_red_num);
        // popwindow
        initCheckOutView();

        // popView was just inflated by initCheckOutView, so the popup must be built after that
        // call.
        popupWindow = new PopupWindow(popView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.bar_rl:
                finish();
                break;
            case R.id.masklayer:
                HidePopup();
                break;
            case R.id.buy_bottom_gouwuche:
                // The popup opens only when the cart is non-empty. An empty cart leaves
                // popUpWindowFlag unchanged, so the next tap tries to open again.
                if (popUpWindowFlag % 2 == 0) {
                    if (adapter.getSelectedItem().size() != 0) {
                        isPopupShowing = true;
                        popUpWindowFlag++;
                        masklayer.setVisibility(View.VISIBLE);
                        // 遮罩层动画
                        maskLayerAlphaAnim();
                        RefreshPopupwindowData();
                        // showAsDropDown places the popup's top at the bar's bottom, so this
                        // offset moves it up by its own height plus the bar's. With a 400 px popup
                        // and a 120 px bar, the popup's bottom ends at the bar's top.
                        popupWindow.showAsDropDown(preview_bar, 0, -(popupViewhight + previewBarHigth));
                    }
                } else {
                    isPopupShowing = false;
                    popUpWindowFlag++;
                    masklayer.setVisibility(View.INVISIBLE);
                    popupWindow.dismiss();
                }
                break;
            case R.id.buy_bottom_jiesuan:
                if (adapter.getSelectedItem().size() != 0) {
                    // 先检查认证状态再进入订单界面
                    Log.i("BuyOilActivity", "ObtineData()=" + ObtineData());
                    getRenzheng();
                }
                break;
        }
    }

    /**
     * 初始化购物车弹窗
     */
    @SuppressLint("InflateParams")
    public void initCheckOutView() {

        // Must exist before CheckAdapter is built, because ArrayAdapter keeps this list object.
        // Later code therefore changes it in place (clear, addAll, remove) rather than reassigning
        // it.
        selectedOilList = new ArrayList<>();

        popView = getLayoutInflater().inflate(R.layout.buy_popu, null);

        popView.findViewById(R.id.clear_shopcar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAdapter.clearShopCar();
            }
        });
        tv_total_bucket = (TextView) popView.findViewById(R.id.tv_totalbucket);
        selectecListView = (ListView) popView.findViewById(R.id.checkOutList);
        checkAdapter = new CheckAdapter();
        selectecListView.setAdapter(checkAdapter);
    }

    // 弹窗显示时拦截返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // When the popup is open, super is not called and the activity stays. Only the popup is
        // hidden.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode() && isPopupShowing) {
            HidePopup();
            result = false;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    public void HidePopup() {
        masklayer.setVisibility(View.INVISIBLE);
        popupWindow.dismiss();
        isPopupShowing = false;
        // Keeps popUpWindowFlag's parity matching the closed state, so the next cart-icon tap
        // opens the popup.
        popUpWindowFlag++;
    }

    private void init() {
        // Defaults to 0 when the extra is missing. The same id is sent with the oil request and
        // later passed to the order screen.
        companiesid = getIntent().getIntExtra("companiesid", 0);
        // The response comes back through onSuccess or onError on this activity.
        Volley_OilsRequestModel.getInstance(this).addToQueue(MyConfig.URL_LESALE_ILOLIST, companiesid, this);
        oilList = new ArrayList<>();
        adapter = new ShopAdapter(this, oilList, handler, R.layout.buy_list_item);

        adapter.SetOnSetHolderClickListener(new ShopAdapter.HolderClickListener() {
            @Override
            public void onReduceHolderClick(NumberSelectView v) {
                // The badge drops at once. The empty-cart look is applied only when the adapter's
                // total price reaches exactly 0.
                redPointText.reduce();
                refreshCheckout();
                if (adapter.getTotalPrice() == 0) {
                    ShopCarisEmpty();
                }
            }

            @Override
            public void onPlusHolderClick(NumberSelectView v) {
                // The badge is incremented only when the Bezier animation from the item to the
                // badge completes. refreshCheckout in the callback therefore reads the increased
                // count.
                BezierPointWithText rt = new BezierPointWithText(BuyOilActivity.this, v, redPointText);
                rt.setOnAnimCompletedListener(new BezierPointWithText.AnimListener() {
                    @Override
                    public void onAnimCompleted() {
                        /**
                         * 点击动画结束的回调
                         */
                        redPointText.plus();
                        //购物车晃动动画
                        scaleShopCarAnim();
                        refreshCheckout();
                        if (redPointText.getCount() > 0) {
                            ShopCarIsNormal();
                        }
                    }
                });
                rt.startBeizerAnimation();
            }
        });
        listView.setAdapter(adapter);
        // MeasureViews runs here and again in onCreate, so the popup offset and mask position are
        // recomputed after the adapter is attached.
        MeasureViews();

    }

    /**
     * 加购物车动画
     */
    public void scaleShopCarAnim() {
        ValueAnimator valueAnimator = AnimUtils.getScaleAndRotateAnim(shoppingImg);
        valueAnimator.start();
    }

    /**
     * 遮罩层透明度动画
     */
    public void maskLayerAlphaAnim() {
        ValueAnimator valueAnimator = AnimUtils.getAlphaAnim(masklayer);
        valueAnimator.start();
    }


    /**
     * 购物车为空时候的方法
     */
    public void ShopCarisEmpty() {
        redPointText.setVisibility(View.INVISIBLE);
        shoppingImg.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.gouwuche_gray));
        tv_popCheckOut.setBackgroundColor(getResources().getColor(R.color.gray));
        // MyConfig.KEG_NUM is the minimum bucket count, also checked by refreshCheckout.
        tv_popCheckOut.setText(MyConfig.KEG_NUM + "桶起");
        tv_popTotalPrice.setText("购物车为空");
        tv_popTotalPrice.setTextColor(getResources().getColor(R.color.gray));
        bottom_ly.setVisibility(View.GONE);
    }

    public void ShopCarIsNormal() {
        redPointText.setVisibility(View.VISIBLE);
        shoppingImg.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.gouwuche_green));
        tv_popTotalPrice.setTextColor(Color.RED);
        bottom_ly.setVisibility(View.VISIBLE);
    }

    /**
     * 求布局的高度
     */
    public void MeasureViews() {
        // 获取屏幕的宽和高
        WindowWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        Windowheight = getWindowManager().getDefaultDisplay().getHeight();
        // UNSPECIFIED specs let the bar and popup view report their natural heights before the
        // first layout pass. Those heights feed the popup offset in onClick.
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int hight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        preview_bar.measure(width, hight);
        popView.measure(width, hight);
        popupViewhight = popView.getMeasuredHeight();
        previewBarHigth = preview_bar.getMeasuredHeight();

        // 调整遮罩层位置
        masklayer.setY(-previewBarHigth - MyConfig.KEG_NUM);
    }


    /**
     * 刷新 PopupWindow内容
     */

    public void RefreshPopupwindowData() {

        // The selection is copied first so that the notify and the bucket total below reflect the
        // current picks.
        ObtineData();
        checkAdapter.notifyDataSetChanged();
        checkAdapter.refresh();

    }

    /**
     * @return json 把popupWindow里面的数据传回服务器
     */
    public String ObtineData() {
        // 清空避免重复添加数据
        selectedOilList.clear();
        // Refilling the same list object is what lets CheckAdapter see the new rows. The returned
        // JSON is what getRenzheng sends to the order screen.
        selectedOilList.addAll(adapter.getSelectedItem());

        return JsonUtils.generatOilsJsonForRequest(selectedOilList);

    }


    public void compatList() {
        ArrayList<OilInfo> newOils = new ArrayList<>();
        // Each oilList entry whose oil_id matches a selected entry is replaced by that selected
        // object. If several selected entries share an id, the last one wins. The cost is list
        // size times selection size.
        for (int x = 0; x < oilList.size(); x++) {
            for (int y = 0; y < selectedOilList.size(); y++) {
                int selectedItem = selectedOilList.get(y).getOil_id();
                int slistItem = oilList.get(x).getOil_id();
                if (selectedItem == slistItem) {
                    oilList.set(x, selectedOilList.get(y));
                }
            }
        }
        // The adapter receives a new list holding the same OilInfo objects, not oilList itself.
        newOils.addAll(oilList);
        adapter.ondatachange(newOils);
    }

    public void clearoilist() {
        ArrayList<OilInfo> newOils = new ArrayList<>();
        for (OilInfo info : oilList) {
            // Zeroes the count on every OilInfo in oilList so the main list shows no picks after
            // the cart is cleared.
            info.setNumbers(0);
        }
        newOils.addAll(oilList);
        adapter.ondatachange(newOils);
    }


    /**
     * 刷新结算按钮
     */
    public void refreshCheckout() {
        // The badge count is compared with MyConfig.KEG_NUM. With a minimum of 3 and a count of 1,
        // the button reads 还差2桶 and is disabled; at 3 or more it turns green and enabled.
        if (redPointText.getCount() < MyConfig.KEG_NUM) {
            tv_popCheckOut.setText("还差" + (MyConfig.KEG_NUM - redPointText.getCount()) + "桶");
            tv_popCheckOut.setBackgroundColor(getResources().getColor(R.color.gray));
            tv_popCheckOut.setEnabled(false);
        } else {
            tv_popCheckOut.setText("去结算");
            tv_popCheckOut.setBackgroundColor(getResources().getColor(R.color.green));
            tv_popCheckOut.setEnabled(true);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSuccess(List list) {
        // The raw list from the request model goes straight into the main adapter.
        adapter.ondatachange(list);


    }

    @Override
    public void onError(String error) {
        ToastUtil.showToast(this, "油品信息获取失败");
    }

    class selectedHolder {
        NumberSelectView nsv_selected;
        TextView tv_cost;
        TextView tv_oilType;
    }

    class CheckAdapter extends ArrayAdapter {
        public CheckAdapter() {
            // Resource id 0 is passed because getView inflates gouwuche_item itself. The backing
            // list is the shared selectedOilList.
            super(BuyOilActivity.this, 0, selectedOilList);
        }


        /**
         * 当清空购物车时候的事件
         */

        public void clearShopCar() {
            // Empties the selection, sends total 0 (empty-cart text), resets the badge and
            // styling, then zeroes counts in the main list.
            selectedOilList.clear();
            notifyDataSetChanged();
            handler.sendMessage(handler.obtainMessage(1, getTotalPrice()));
            redPointText.setCount(0);
            ShopCarisEmpty();
            clearoilist();
            tv_total_bucket.setText("");
        }


        public void refresh() {
            tv_total_bucket.setText(redPointText.getCount() + "桶");
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final OilInfo bean = selectedOilList.get(position);

            final selectedHolder sholder;
            if (convertView == null) {
                convertView = LayoutInflater.from(BuyOilActivity.this).inflate(R.layout.gouwuche_item, null);
                sholder = new selectedHolder();
                sholder.nsv_selected = (NumberSelectView) convertView.findViewById(R.id.selected_NSV);
                sholder.tv_cost = (TextView) convertView.findViewById(R.id.tv_cost);
                sholder.tv_oilType = (TextView) convertView.findViewById(R.id.tv_oilType);
                convertView.setTag(sholder);
            } else {
                sholder = (selectedHolder) convertView.getTag();
            }

            sholder.tv_cost.setText("￥" + bean.getOil_price() + "/ 升");
            sholder.tv_oilType.setText(bean.getOil_name());
            // The position is stored on the view so the listener reads the row's current position
            // after recycling.
            sholder.nsv_selected.setTag(position);
            sholder.nsv_selected.setCount(bean.getNumbers());
            // The listener is set on every bind, so a recycled row never keeps a listener from an
            // earlier position.
            sholder.nsv_selected.setOnViewListener(new NumberSelectView.NSVViewClickListener() {
                @Override
                public void onViewPlusClick(NumberSelectView v) {
                    int vposition = (Integer) v.getTag();
                    redPointText.plus();
                    if (redPointText.getCount() > 0) {
                        ShopCarIsNormal();
                    }
                    // The new count goes into the selected entry first. compatList then copies
                    // that entry into oilList, so the main list shows the same count.
                    selectedOilList.get(vposition).setNumbers(v.getCount());
                    compatList();
                    handler.sendMessage(handler.obtainMessage(1, getTotalPrice()));
                    handler.sendMessage(handler.obtainMessage(3, getPrepricePrice()));
                    tv_total_bucket.setText(redPointText.getCount() + "桶");
                    refreshCheckout();
                }

                @Override
                public void onViewReduceClick(NumberSelectView v) {
                    int vposition = (Integer) v.getTag();
                    redPointText.reduce();
                    // Writes the raw, unformatted totals at once; the handler messages sent at the
                    // end replace them with formatted text.
                    tv_popTotalPrice.setText("￥" + getTotalPrice());
                    bottom_tv2.setText("￥" + getPrepricePrice());
                    tv_total_bucket.setText(redPointText.getCount() + "桶");
                    refreshCheckout();
                    if (redPointText.getCount() == 0) {
                        ShopCarisEmpty();
                    }
                    selectedOilList.get(vposition).setNumbers(v.getCount());
                    compatList();
                    // A row whose count reaches 0 is removed by its tagged index, and the list is
                    // re-notified so positions shift for the remaining rows.
                    if (v.getCount() == 0) {
                        selectedOilList.remove(vposition);
                        notifyDataSetChanged();
                    }
                    handler.sendMessage(handler.obtainMessage(1, getTotalPrice()));
                    handler.sendMessage(handler.obtainMessage(3, getPrepricePrice()));
                    handler.sendMessage(handler.obtainMessage(4, getCommondyCount()));
                }

                @Override
                public void onViewMiddleClick(NumberSelectView v) {

                }
            });
            return convertView;
        }
    }


    private float getTotalPrice() {
        float totalPrice = 0;
        for (int i = 0; i < selectedOilList.size(); i++) {
            OilInfo bean = selectedOilList.get(i);
            // Multiplies buckets by price by 10.0 in double, and the compound assignment narrows
            // the result to float. For example, 2 buckets at 6.5 add 130.0.
            totalPrice += bean.getNumbers() * bean.getOil_price() * 10.0;
        }
        return totalPrice;
    }

    private float getPrepricePrice() {
        float totalPrice = 0;
        for (int i = 0; i < selectedOilList.size(); i++) {
            OilInfo bean = selectedOilList.get(i);
            // Same formula with getPreprice; the result is shown as the discount through handler
            // message 3.
            totalPrice += bean.getNumbers() * bean.getPreprice() * 10.0;
        }
        return totalPrice;
    }

    /**
     * Sums counts over the selection only, while getCommondycount below sums over the whole oil
     * list.
     */
    public static int getCommondyCount() {
        int count = 0;
        for (OilInfo oil : selectedOilList) {
            count += oil.getNumbers();
        }
        return count;
    }

    public static int getCommondycount() {
        int count = 0;
        for (OilInfo oil : oilList) {
            count += oil.getNumbers();
        }
        return count;
    }

    /**
     * 发起 post请求，判断是否认证，多队认证状态的用户传递到不同的界面
     */
    private void getRenzheng() {
        // POSTs the stored token to the certification endpoint. A code of 2 opens
        // SubmitOrderActivity with the selection, its JSON, the discount text and the company id.
        // A code of -1 opens LoginActivity. Any other code opens RenzhengActivity with that code
        // and the server message.
        RequestQueue mQueue = MyApplication.mQueue;
        StringRequest request = new StringRequest(Request.Method.POST,
                MyConfig.URL_ISCERTIFICATIONG, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.i("BuyOilActivity", "Renzheng---s:" + s);
                try {
                    JSONObject jsAll = new JSONObject(s);
                    // getString throws JSONException when "result" is missing, so such a reply
                    // skips all navigation and is only logged.
                    jsAll.getString("result");
                    int code = jsAll.getInt("code");
                    String message = jsAll.getString("message");
                    if (code == 2) {
                        String gouwuche_list = ObtineData();
                        Log.i("BuyOilActivity", "ObtineData()=" + ObtineData());
                        Bundle bundle = new Bundle();
                        Intent intent = new Intent(BuyOilActivity.this, SubmitOrderActivity.class);
                        // The ArrayList itself is put as a Serializable, so the order screen
                        // receives the entries selected at this moment.
                        bundle.putSerializable("gouwuche", selectedOilList);
                        intent.putExtras(bundle);
                        intent.putExtra("string", gouwuche_list);
                        intent.putExtra("preprice", bottom_tv2.getText().toString());
                        intent.putExtra("companiesid", companiesid + "");
                        startActivity(intent);
                    } else if (code == -1) {
                        Intent intent = new Intent(BuyOilActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(BuyOilActivity.this, RenzhengActivity.class);
                        intent.putExtra("code", code + "");
                        intent.putExtra("message", message);
                        Log.i("BuyOilActivity", "code=" + code);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {


            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i("LoginActivity", "getRenzheng---volleyError:" + volleyError);
                ToastUtil.showToast(BuyOilActivity.this, "获取认证状态失败");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // The token is sent as a form field taken from SPUtil under the key "token".
                map.put("token", SPUtil.getString(BuyOilActivity.this, "token"));
                return map;
            }
        };
        mQueue.add(request);
    }

    private void getDescription() {
        RequestQueue mQueue = MyApplication.mQueue;
        StringRequest request = new StringRequest(Request.Method.POST,
                MyConfig.URL_DESCRIPTION, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.i("BuyOilActivity", "getDescription---s:" + s);
                try {
                    JSONObject jsAll = new JSONObject(s);
                    // The reply must contain "result". Its "message" field is parsed as a URI and
                    // loaded into the top icon. Parse and network failures leave the icon
                    // unchanged.
                    jsAll.getString("result");
                    String icons = jsAll.getString("message");
                    Uri uri = Uri.parse(icons);
                    icon.setImageURI(uri);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }) {
        };
        mQueue.add(request);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate, so the finish broadcast stops reaching
        // this destroyed activity.
        this.unregisterReceiver(myReceiver);
    }
}
