/*
 * Supplies rows for a list of station discounts: each NearStationInfo becomes one row with its
 * logo, company name and highest discount in yuan. The list is swapped in through setList and read
 * by getCount, getItem and getView. Recycled rows keep their child views in a holder stored as the
 * view tag, so child lookups happen only once per row.
 */
package com.dramelor.ddcb.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.autolayout.utils.AutoUtils;
import com.dramelor.ddcb.R;
import com.dramelor.ddcb.model.NearStationInfo;
import com.dramelor.ddcb.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**优惠榜适配器
 */
public class DiscountListAdapter extends BaseAdapter{

    /**
     * Starts empty, so getCount returns 0 until setList supplies data; it must never become null,
     * because getCount calls size on it.
     */
    private List<NearStationInfo> list = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;

    public DiscountListAdapter(Context context)
    {
        this.context=context;
        inflater = LayoutInflater.from(context);

    }

    /**
     * Keeps the caller's list by reference and sends no change notice, so the caller has to
     * refresh the list view after calling it.
     */
    public void setList(List<NearStationInfo> list)
    {
        this.list=list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        viewHolder holder;
        // Only a new row is inflated and searched for its children; the holder then rides on the
        // row's tag, so a recycled row skips findViewById.
        if (convertView == null) {
            holder = new viewHolder();
            convertView = inflater.inflate(R.layout.discount_list_item, null);
            holder.icon= (SimpleDraweeView) convertView.findViewById(R.id.discount_list_item_icon);
            holder.comname= (TextView) convertView.findViewById(R.id.discount_list_item_name);
            holder.cheap= (TextView) convertView.findViewById(R.id.discount_list_item_cheap);
            holder.buy= (ImageView) convertView.findViewById(R.id.discount_list_item_buy);
            convertView.setTag(holder);
            // Scaling runs once, when the row is created, so a recycled row is not scaled a second
            // time.
            AutoUtils.autoSize(convertView);
        } else {
            holder = (viewHolder) convertView.getTag();
        }

        Uri uri = Uri.parse( list.get(position).getLogo());
        holder.icon.setImageURI(uri);

        holder.comname.setText(list.get(position).getCompany_name());

        // A preprice of 15 gives "最高优惠15元".
        holder.cheap.setText("最高优惠" + list.get(position).getPreprice() + "元");

        //加粗
        Utils.bold(holder.comname);

        return convertView;
    }
    class viewHolder
    {
        ImageView icon;
        TextView comname;
        TextView cheap;
        ImageView buy;
    }
}
