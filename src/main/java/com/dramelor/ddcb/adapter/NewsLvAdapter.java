/*
 * Shows news rows from NewsInfo with a picture, title and creation time, using the inflater and
 * list inherited from MyBaseAdapter and a holder stored in each row's tag.
 */
package com.dramelor.ddcb.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.autolayout.utils.AutoUtils;
import com.dramelor.ddcb.R;
import com.dramelor.ddcb.model.NewsInfo;

import java.util.ArrayList;

/**
 * 资讯列表
 */
public class NewsLvAdapter extends MyBaseAdapter<NewsInfo>
{
	public NewsLvAdapter(Context ctx, ArrayList<NewsInfo> list)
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
			// New rows only: the holder caches the three child views, and autoSize scales the row
			// once before it is reused.
			convertView = inflater.inflate(R.layout.news_lv_item, null);
            hv.picture = (SimpleDraweeView) convertView.findViewById(R.id.news_lv_item_picture);
			hv.title = (TextView) convertView.findViewById(R.id.news_lv_item_title);
            hv.createtime = (TextView) convertView.findViewById(R.id.news_lv_item_time);
			convertView.setTag(hv);
			AutoUtils.autoSize(convertView);
		} else
		{
			hv = (HolderView) convertView.getTag();
		}


        // The image string is handed over as a URI, and SimpleDraweeView loads it itself.
        Uri uri = Uri.parse(list.get(position).getImage());
        hv.picture.setImageURI(uri);

		hv.title.setText(list.get(position).getTitle());

        // createtime is shown as received, with no date formatting here.
        hv.createtime.setText(list.get(position).getCreatetime());

		return convertView;
	}
    private class HolderView
    {
        TextView title;
        TextView createtime;
        SimpleDraweeView picture;
    }
}
