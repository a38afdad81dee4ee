/*
 * Lists the oil lines of one order from OilInfo: name, unit price per litre, barrel count with its
 * litres, and total. The order_status given at construction applies to every row, and status 4
 * gives the name a gray rounded background.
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

public class OrderInfoLvAdapter extends MyBaseAdapter<OilInfo>
{

    /**
     * Fixed per adapter, so every row shares the same status.
     */
    private int order_status;
    private Context context;
    public OrderInfoLvAdapter(Context ctx, ArrayList<OilInfo> list,int order_status)
    {
        super(ctx, list);
        this.order_status=order_status;
        this.context=ctx;
    }

    @Override
    protected View MygetView(int position, View convertView, ViewGroup parent)
    {
        HolderView hv;
        if (convertView == null)
        {
            hv = new HolderView();

            convertView = inflater.inflate(R.layout.orderinfo_lv_item, null);
            hv.oilname= (TextView) convertView.findViewById(R.id.orderinfo_lv_item_oilname);
            hv.unitprice= (TextView) convertView.findViewById(R.id.orderinfo_lv_item_unitprice);
            hv.numbers= (TextView) convertView.findViewById(R.id.orderinfo_lv_item_numbers);
            hv.totalprice= (TextView) convertView.findViewById(R.id.orderinfo_lv_item_totalprice);
            hv.line=convertView.findViewById(R.id.orderinfo_lv_item_line);
            convertView.setTag(hv);
            AutoUtils.autoSize(convertView);
        } else
        {
            hv = (HolderView) convertView.getTag();
        }
        // Only status 4 sets a background here; other statuses keep the one from the layout.
        if (order_status==4)
        {
            hv.oilname.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.corners_gray));
        }

        hv.oilname.setText(list.get(position).getOil_name());
        hv.unitprice.setText("单价：￥" + list.get(position).getUnitprice() + "/升");
        // Each barrel counts as 10 litres: 3 barrels shows "×3桶/30升".
        hv.numbers.setText("×"+list.get(position).getNumbers()+"桶/"+list.get(position).getNumbers()*10+"升");

        // The total is multiplied by 10.0 and printed as a decimal: a totalprice of 5 shows
        // "￥50.0".
        hv.totalprice.setText("￥"+ list.get(position).getTotalprice()*10.0);

        return convertView;
    }

    private class HolderView
    {
        TextView oilname;
        TextView unitprice;
        TextView numbers;
        TextView totalprice;
        View line;
    }

}
