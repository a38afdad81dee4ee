/*
 * Feeds the gas station list: each GasstationInfo becomes a row with name, address, order count,
 * price, discount, distance in kilometres and icon. Data enters through addAllReplace, which swaps
 * the whole list, or addAll, which appends to it; both redraw the list, while clearDate empties it
 * without redrawing. Rows are recycled with a holder kept in each view's tag.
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
import com.dramelor.ddcb.model.GasstationInfo;
import com.dramelor.ddcb.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**油站列表适配器
 */
public class GasListAdapter extends BaseAdapter
{
    private List<GasstationInfo> gasList = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;

    public GasListAdapter(Context context)
    {
        this.context=context;
        inflater = LayoutInflater.from(context);
    }
    /**
     * Empties the current list in place and sends no change notice, so the view keeps its old rows
     * until the next notifyDataSetChanged, for example from a following addAll.
     */
    public void clearDate()
    {
        gasList.clear();
    }


    /**
     * Keeps the passed list itself, not a copy, so later addAll or clearDate calls change the
     * caller's list too.
     */
    public void addAllReplace(List<GasstationInfo> gasList)
    {
        this.gasList=gasList;
        notifyDataSetChanged();
    }
    public void addAll(List<GasstationInfo> gasList)
    {
        this.gasList.addAll(gasList);
        notifyDataSetChanged();
    }
    /**
     * Returns the live backing list; changes made through it show only after the adapter is
     * notified.
     */
    public List<GasstationInfo> getGasList()
    {
        return this.gasList;
    }

    @Override
    public int getCount() {
        return gasList.size();
    }

    @Override
    public Object getItem(int position) {
        return gasList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        viewHolder holder;
        if (convertView == null) {
            holder = new viewHolder();
            convertView = inflater.inflate(R.layout.gas_list_item, null);
            holder.gasName = (TextView) convertView.findViewById(R.id.gas_list_Name);
            holder.gasAdress = (TextView) convertView.findViewById(R.id.gas_list_Address);
            holder.gasKm = (TextView) convertView.findViewById(R.id.gas_list_Km);
            holder.gasPrice = (TextView) convertView.findViewById(R.id.gas_list_Price);
            holder.gasChangePrice = (TextView) convertView.findViewById(R.id.gas_list_ChangePrice);
            holder.gasVolume = (TextView) convertView.findViewById(R.id.gas_list_volume);
            holder.icon = (SimpleDraweeView) convertView.findViewById(R.id.gas_list_img);
            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
        } else {
            holder = (viewHolder) convertView.getTag();
        }
        holder.gasName.setText(gasList.get(position).getName());
        holder.gasAdress.setText(gasList.get(position).getAddress());

        holder.gasVolume.setText(gasList.get(position).getSales() + "单");
        // Prefixing "" turns the number into text, since setText takes a CharSequence or a
        // resource id, not a plain number.
        holder.gasPrice.setText("" + gasList.get(position).getPrice());
        holder.gasChangePrice.setText(gasList.get(position).getPreprice() + "元");

        // Dividing by 1000.0 keeps the fraction: a distance of 2350 gives 2.35 before Utils.Km
        // formats it and "Km" is appended.
        double km= gasList.get(position).getDistance()/1000.0;
        holder.gasKm.setText(Utils.Km(km) + "Km");

        Uri uri = Uri.parse(gasList.get(position).getIcon());
        holder.icon.setImageURI(uri);

        return convertView;
    }
    class viewHolder
    {
        TextView gasName = null;
        TextView gasAdress = null;
        TextView gasKm = null;
        TextView gasPrice = null;
        TextView gasChangePrice = null;
        TextView gasVolume = null;
        ImageView icon = null;
    }
}
