/*
 * Lists coupons, each with a check box, name, value, expiry date and base price. Each box's
 * checked state is stored in the coupon's ischeck field, so the selection survives row recycling.
 * The unit shown after the value depends on the coupon type, and the rules link only shows a
 * toast.
 */
package com.dramelor.ddcb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zhy.autolayout.utils.AutoUtils;
import com.dramelor.ddcb.R;
import com.dramelor.ddcb.model.YouhuiquanInfo;
import com.dramelor.ddcb.utils.ToastUtil;

import java.util.ArrayList;

public class YouhuiquanAdapter extends MyBaseAdapter<YouhuiquanInfo> {


    private Context context;

    public YouhuiquanAdapter(Context context, ArrayList<YouhuiquanInfo> list) {
        super(context, list);
        this.context = context;
    }

    @Override
    protected View MygetView(final int position, View convertView, ViewGroup parent) {
        HolderView hv;
        if (convertView == null) {
            hv = new HolderView();
            convertView = inflater.inflate(R.layout.youhuiquan_lv_item, null);
            hv.cb = (CheckBox) convertView.findViewById(R.id.youhuiquan_lv_item_cb);
            hv.name = (TextView) convertView.findViewById(R.id.youhuiquan_lv_item_name);
            hv.unit = (TextView) convertView.findViewById(R.id.youhuiquan_lv_item_unit);
            hv.expiredate = (TextView) convertView.findViewById(R.id.youhuiquan_lv_item_expiredate);
            hv.baseprice = (TextView) convertView.findViewById(R.id.youhuiquan_lv_item_baseprice);
            hv.guize = (TextView) convertView.findViewById(R.id.youhuiquan_lv_item_guize);

            convertView.setTag(hv);
            AutoUtils.autoSize(convertView);
        } else {
            hv = (HolderView) convertView.getTag();
        }

        // The listener is replaced before setChecked runs. Otherwise the call would fire a
        // recycled row's old listener and write this coupon's state into the coupon that row
        // showed before. The new listener just writes the same value back.
        hv.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            list.get(position).ischeck = isChecked;
            }
        });
        hv.cb.setChecked(list.get(position).ischeck);

        hv.name.setText(list.get(position).getName());

        // Type 1 gets 折, type 2 gets 元, and any other type gets 升; for example, unit 8 with type 2
        // reads "8元".
        if (list.get(position).getTypeid() == 1) {
            hv.unit.setText(list.get(position).getUnit() + "折");
        } else if (list.get(position).getTypeid() == 2) {
            hv.unit.setText(list.get(position).getUnit() + "元");
        } else {
            hv.unit.setText(list.get(position).getUnit() + "升");

        }
        hv.expiredate.setText(list.get(position).getExpiredate());
        hv.baseprice.setText(list.get(position).getBaseprice());

        // A fresh listener is attached on each bind, so a recycled row never keeps the previous
        // one.
        hv.guize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showToast(context, "跳转使用规则");
            }
        });
        return convertView;
    }

    private class HolderView {

        TextView name;
        TextView unit;
        TextView expiredate;
        TextView baseprice;
        TextView guize;
        CheckBox cb;

    }
}
