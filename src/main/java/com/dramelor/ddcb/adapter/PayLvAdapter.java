/*
 * Lists payment methods from PayMethod with an icon, a name and a round check mark on the selected
 * one. The selected index is kept here, set by setClickPosition and compared with each position in
 * MygetView.
 */
package com.dramelor.ddcb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhy.autolayout.utils.AutoUtils;
import com.dramelor.ddcb.R;
import com.dramelor.ddcb.model.PayMethod;

import java.util.ArrayList;

public class PayLvAdapter extends MyBaseAdapter<PayMethod>
{
    /**
     * Starts at 0, so the first method is shown selected before any click.
     */
    private int savePosition = 0;

    public PayLvAdapter(Context ctx, ArrayList<PayMethod> list)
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
            convertView = inflater.inflate(R.layout.pay_lv_item, null);
            hv.picture = (ImageView) convertView.findViewById(R.id.pay_item_pic);
            hv.name = (TextView) convertView.findViewById(R.id.pay_item_name);
            hv.cb = (ImageView) convertView.findViewById(R.id.pay_item_cb);

            convertView.setTag(hv);
            AutoUtils.autoSize(convertView);
        } else
        {
            hv = (HolderView) convertView.getTag();
        }
        hv.name.setText(list.get(position).getName());
        // Id 1 uses the zhifubao drawable and id 2 the weixin drawable; only these two ids set a
        // picture.
        if (list.get(position).getId() == 1)
        {
            hv.picture.setImageResource(R.drawable.zhifubao);
        }
        else if (list.get(position).getId() == 2)
        {
            hv.picture.setImageResource(R.drawable.weixin);
        }
        // Both branches set the marker, so a recycled row never keeps an old selection.
        if (position == savePosition)
        {
            hv.cb.setImageResource(R.drawable.btn_yuan_green);
        }
        else
        {
            hv.cb.setImageResource(R.drawable.btn_yuan);
        }
        return convertView;
    }
    /**
     * Stores the index and redraws all rows, which clears the previous mark; an index outside the
     * list marks none.
     */
    public void setClickPosition(int position)
    {
        this.savePosition = position;
        this.notifyDataSetChanged();
    }
    private class HolderView
    {
        ImageView picture;
        TextView name;
        ImageView cb;
    }
}
