/*
 * Renders each OilInfo on the order-submit page as name, unit price per litre and quantity. A
 * holder stored in the row's tag lets recycled rows skip the findViewById lookups.
 */
package com.dramelor.ddcb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zhy.autolayout.utils.AutoUtils;
import com.dramelor.ddcb.R;
import com.dramelor.ddcb.model.OilInfo;

import java.util.ArrayList;

/**
 * 提交订单页的油品列表
 */
public class SubmitOrderListAdapter extends MyBaseAdapter<OilInfo>
{
    public SubmitOrderListAdapter(Context ctx, ArrayList<OilInfo> list)
    {
        super(ctx, list);
    }

    @Override
    protected View MygetView(int position, View convertView, ViewGroup parent)
    {
        HolderView hv;
        if (convertView == null)
        {
            hv = new HolderView();
            // Inflating with a null parent drops the root layout params of the item layout.
            // AutoUtils.autoSize scales only freshly inflated rows, since recycled rows were
            // scaled when they were created.
            convertView = inflater.inflate(R.layout.submit_order_lv_item, null);
            hv.oilname = (TextView) convertView.findViewById(R.id.submit_order_lv_item_oilname);
            hv.price = (TextView) convertView.findViewById(R.id.submit_order_lv_item_price);
            hv.numbers = (TextView) convertView.findViewById(R.id.submit_order_lv_item_numbers);
            convertView.setTag(hv);
            AutoUtils.autoSize(convertView);
        } else
        {
            hv = (HolderView) convertView.getTag();
        }

        hv.oilname.setText(list.get(position).getOil_name());
        hv.price.setText("单价：￥" + list.get(position).getOil_price() + "/升");
        // Each unit counts as 10 litres: getNumbers() of 3 shows ×3桶/30升.
        hv.numbers.setText("×" + list.get(position).getNumbers() + "桶/" + list.get(position).getNumbers() * 10 + "升");

        return convertView;
    }

    private class HolderView
    {
        TextView oilname;
        TextView price;
        TextView numbers;
    }
}
