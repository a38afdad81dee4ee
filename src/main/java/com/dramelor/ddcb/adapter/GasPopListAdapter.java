/*
 * Shows a fixed array of strings as a pop-up list in which one row can be marked: the marked row
 * gets green text and a green line, every other row gray. setClickPosition records the chosen
 * index and redraws, and getView compares each position with it.
 */
package com.dramelor.ddcb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zhy.autolayout.utils.AutoUtils;
import com.dramelor.ddcb.R;

public class GasPopListAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    private Context context;
    private String[] pop = null;
    /**
     * -1 matches no position, so no row is marked until setClickPosition is called.
     */
    private int savePosition = -1;
    /**
     * The array is kept by reference and must not be null, because getCount reads its length.
     */
    public GasPopListAdapter(Context context,String[] pop)
    {
        this.context=context;
        this.pop=pop;

        inflater = LayoutInflater.from(context);
    }



    @Override
    public int getCount()
    {
        return pop.length;
    }

    @Override
    public Object getItem(int position)
    {
        return pop[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        HolderView hv;
        if (convertView == null) {
            hv = new HolderView();

            convertView = inflater.inflate(R.layout.gas_pop_lv_item, null);
            hv.name = (TextView) convertView.findViewById(R.id.gas_pop_lv_item_tv);

            hv.line=convertView.findViewById(R.id.gas_pop_lv_item_line);
            convertView.setTag(hv);

            AutoUtils.autoSize(convertView);
        } else {
            hv = (HolderView) convertView.getTag();
        }

        hv.name.setText(pop[position]);
        // Both branches set the text and line colors, so a recycled row that was marked before is
        // repainted gray.
        if (position == savePosition)
        {
            hv.name.setTextColor(context.getResources().getColor(R.color.green));
            hv.line.setBackgroundColor(context.getResources().getColor(R.color.green));
        }
        else
        {
            hv.name.setTextColor(context.getResources().getColor(R.color.gray));
            hv.line.setBackgroundColor(context.getResources().getColor(R.color.gray_line));
        }
        return convertView;
    }
    /**
     * Any value outside 0 to getCount()-1, such as -1, leaves every row gray.
     */
    public void setClickPosition(int position)
    {
        this.savePosition = position;
        this.notifyDataSetChanged();
    }
    private class HolderView
    {
        TextView name;
        View line;
    }
}
