/*
 * Lists pick-up zone names with one row drawn as selected. The saved position gets green text, a
 * green divider and a green round icon, and every other row is drawn in gray. setClickPosition
 * stores the chosen index and redraws the list.
 */
package com.dramelor.ddcb.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhy.autolayout.utils.AutoUtils;
import com.dramelor.ddcb.R;
import com.dramelor.ddcb.model.ZoneInfo;

import java.util.ArrayList;

public class SubmitOrderPopZoneListAdapter extends MyBaseAdapter<ZoneInfo> {


    private Uri uri;

    private Context context;

    public SubmitOrderPopZoneListAdapter(Context context, ArrayList<ZoneInfo> list) {
        super(context, list);
        this.context = context;
    }

    /**
     * The value -1 matches no row, so nothing is highlighted until setClickPosition is called.
     */
    private int savePosition = -1;

    @Override
    protected View MygetView(int position, View convertView, ViewGroup parent) {
        HolderView hv;
        if (convertView == null) {
            hv = new HolderView();
            convertView = inflater.inflate(R.layout.submit_order_pop_lv_item, null);
            hv.name = (TextView) convertView.findViewById(R.id.submit_order_pop_lv_item_tv);
            hv.im = (ImageView) convertView.findViewById(R.id.submit_order_pop_lv_item_im);
            hv.line = convertView.findViewById(R.id.submit_order_pop_lv_item_line);
            convertView.setTag(hv);
            AutoUtils.autoSize(convertView);
        } else {
            hv = (HolderView) convertView.getTag();
        }

        hv.name.setText(list.get(position).getPickname());
        // Both branches set all three styled views, so a recycled row that was green turns gray
        // again.
        if (position == savePosition) {
            hv.name.setTextColor(context.getResources().getColor(R.color.green));
            hv.line.setBackgroundColor(context.getResources().getColor(R.color.green));
            hv.im.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_yuan_green));
        } else {
            hv.name.setTextColor(context.getResources().getColor(R.color.gray));
            hv.line.setBackgroundColor(context.getResources().getColor(R.color.gray_line));
            hv.im.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_yuan));
        }

        return convertView;
    }

    /**
     * Passing -1 or an index past the end clears the highlight.
     */
    public void setClickPosition(int position) {
        savePosition = position;
        notifyDataSetChanged();
    }

    private class HolderView {
        TextView name;
        ImageView im;
        View line;
    }

}
