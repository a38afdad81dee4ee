/*
 * Shows a list of fuel items, each with a count selector, and keeps each item's chosen count in
 * the backing list so that recycled rows redraw the right amount. Every count change, whether from
 * a row's plus or minus or from the quantity dialog, posts message 1 to the inner handler. That
 * handler sums the whole list and forwards the total cost (what 1) and the total price cut (what
 * 3) to the handler passed in by the caller. The dialog keeps a working count in a field and posts
 * message 2 so its text box shows it. getSelectedItem then picks out the items whose count is
 * above zero.
 */
package com.dramelor.ddcb.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zhy.autolayout.utils.AutoUtils;
import com.dramelor.ddcb.R;
import com.dramelor.ddcb.config.MyConfig;
import com.dramelor.ddcb.model.OilInfo;
import com.dramelor.ddcb.ui.NumberSelectView;
import com.dramelor.ddcb.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于商品展示的适配器
 *
 */
@SuppressLint("HandlerLeak")
public class ShopAdapter extends ArrayAdapter {

    private List<OilInfo> oilList;

    private Context context;

    private LayoutInflater inflater;

    /**
     * Layout inflated for each new row; it must contain every id looked up in getView.
     */
    private int resourceId;

    /**
     * Working count for the quantity dialog: it starts at the row's count, is changed by the
     * dialog buttons, and is written back only when OK is pressed.
     */
    private int number = 0;


    /**
     * Receives the recalculated totals, so the caller decides what messages 1 and 3 update.
     */
    private Handler mainHandler;

    /**
     * Called after each plus or minus tap, once the model and the totals message are updated;
     * getView's listener calls it directly, so it is set through SetOnSetHolderClickListener
     * beforehand.
     */
    HolderClickListener mHolderClickListener;

    private boolean isDialogShowing = false;

    public ShopAdapter(Context context, List<OilInfo> list, Handler mHandler, int resourceId) {
        super(context, 0, list);
        this.oilList = list;
        this.context = context;
        this.mainHandler = mHandler;
        this.resourceId = resourceId;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Refills the same list object instead of swapping the reference, because the superclass was
     * built over that object; an empty result shows a toast before the redraw.
     */
    public void ondatachange(List list) {
        this.oilList.clear();
        this.oilList.addAll(list);
        if (oilList.size() == 0) {
            ToastUtil.showToast(context, "暂未开放，敬请期待");
        }
        notifyDataSetChanged();
    }

    public void ondatachange() {
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final OilInfo bean = oilList.get(position);
        OilViewHolder oilholder;
        // Rows are built once and then recycled: the holder in the tag avoids repeated
        // findViewById calls, and autoSize scales a row only when it is first inflated.
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            oilholder = new OilViewHolder();
            oilholder.oil_type = (TextView) convertView.findViewById(R.id.oil_type);
            oilholder.oil_cost = (TextView) convertView.findViewById(R.id.oil_cost);
            oilholder.oil_total_saled = (TextView) convertView.findViewById(R.id.oil_total_saled);
            oilholder.oil_trend_num = (TextView) convertView.findViewById(R.id.oil_trend_num);
            oilholder.numberSelectView = (NumberSelectView) convertView.findViewById(R.id.oil_NSV);
            convertView.setTag(oilholder);
            AutoUtils.autoSize(convertView);
        } else {
            oilholder = (OilViewHolder) convertView.getTag();
        }

        oilholder.oil_type.setText(bean.getOil_name() + "汽油");
        oilholder.oil_trend_num.setText("降" + bean.getPreprice() + "元");
        oilholder.oil_total_saled.setText("月售: " + bean.getSales());
        oilholder.oil_cost.setText("￥" + bean.getOil_price() + "/ 升");
        // The count is restored from the model rather than the view, because a recycled selector
        // may still show another item's count.
        oilholder.numberSelectView.setCount(bean.getNumbers());
        // The position travels in the selector's tag, so callbacks act on the row it shows now,
        // not the one it was built for.
        oilholder.numberSelectView.setTag(position);
        oilholder.numberSelectView.setOnViewListener(new NumberSelectView.NSVViewClickListener() {
            @Override
            public void onViewPlusClick(NumberSelectView v) {
                int position = (int) v.getTag();
                // The new count goes into the model first, so the totals computed for message 1
                // include it.
                oilList.get(position).setNumbers(v.getCount());
                currentHandler.sendMessage(currentHandler.obtainMessage(1));
                mHolderClickListener.onPlusHolderClick(v);
            }

            @Override
            public void onViewReduceClick(NumberSelectView v) {
                int position = (int) v.getTag();
                oilList.get(position).setNumbers(v.getCount());
                currentHandler.sendMessage(currentHandler.obtainMessage(1));
                mHolderClickListener.onReduceHolderClick(v);
            }

            @Override
            public void onViewMiddleClick(NumberSelectView v) {

            }
        });
        return convertView;
    }


    /*
    *弹出对话框
    * */
    private void showDialog(int shopNum, final NumberSelectView v) {
        // Seeds the text box and the working count from shopNum; the text box is kept in a field
        // so that message 2 can refresh it.
        View view = inflater.inflate(R.layout.number_update, null);
        Button btnSub = (Button) view.findViewById(R.id.numSub);
        Button btnAdd = (Button) view.findViewById(R.id.numAdd);
        editText = (EditText) view.findViewById(R.id.edt);
        editText.setText(String.valueOf(shopNum));
        btnSub.setOnClickListener(new ButtonClickListener());
        btnAdd.setOnClickListener(new ButtonClickListener());
        number = shopNum;
        new AlertDialog.Builder(context)
                .setView(view)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On OK the count goes to the model and to the selector for the row in v's
                        // tag, then message 1 recalculates the totals; Cancel leaves both
                        // unchanged.
                        int position = (int) v.getTag();
                        oilList.get(position).setNumbers(number);
                        v.setCount(number);
                        isDialogShowing = false;
                        currentHandler.sendMessage(currentHandler.obtainMessage(1, new Object()));

                    }
                }).setNegativeButton("取消", null).create().show();
        isDialogShowing = true;
    }


    private final class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.numSub) {
                if (number > 1) {
                    number--;
                    currentHandler.sendEmptyMessage(2);
                }
            } else if (v.getId() == R.id.numAdd) {
                number++;
                currentHandler.sendEmptyMessage(2);
            }
        }
    }

    private EditText editText;

    /**
     * Bound to the thread that constructs the adapter; only msg.what is checked, so the object
     * sent with the dialog's message 1 has no effect.
     */
    private Handler currentHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // getTotalPrice runs again for the log line, so the list is summed twice per
                // message.
                mainHandler.sendMessage(mainHandler.obtainMessage(1, getTotalPrice()));
                mainHandler.sendMessage(mainHandler.obtainMessage(3, getPrepricePrice()));
                Log.i("tHandler--getTotalPrice", getTotalPrice() + "");

            } else if (msg.what == 2) {
                editText.setText(String.valueOf(number));
            }

        }
    };


    //holder类
    private final class OilViewHolder {
        public TextView oil_type, oil_cost, oil_total_saled, oil_trend_num;
        public NumberSelectView numberSelectView;
    }

    public interface HolderClickListener {
        void onPlusHolderClick(NumberSelectView v);
        void onReduceHolderClick(NumberSelectView v);
    }

    public void SetOnSetHolderClickListener(HolderClickListener holderClickListener) {
        this.mHolderClickListener = holderClickListener;
    }


    /*
    * 获取总价
    * */
    public float getTotalPrice() {
        // Sums count × price × 10.0 over every item. For example, counts 2 and 0 at prices 6.5 and
        // 7.0 give 2 × 6.5 × 10.0 = 130.0. An empty list gives 0.
        float totalPrice = 0;
        for (int i = 0; i < oilList.size(); i++) {
            OilInfo bean = oilList.get(i);
            totalPrice += bean.getNumbers() * bean.getOil_price() * 10.0;
        }
        return totalPrice;

    }

    /*
   * 获取降价总额
   * */
    private float getPrepricePrice() {
        // Same sum using each item's price cut; items with count 0 add nothing.
        float totalPrice = 0;
        for (int i = 0; i < oilList.size(); i++) {
            OilInfo bean = oilList.get(i);
            totalPrice += bean.getNumbers() * bean.getPreprice() * 10.0;
        }
        return totalPrice;

    }

    /**
     * 获取选择的商品
     *
     * @return 选择的商品列表
     */
    public List<OilInfo> getSelectedItem() {
        // Returns a new list holding the same item objects in list order; it is empty when no
        // count is above zero.
        List<OilInfo> selected = new ArrayList<OilInfo>();
        for (OilInfo s : oilList) {
            if (s.getNumbers() > 0) {
                selected.add(s);
            }
        }
        return selected;
    }


}
