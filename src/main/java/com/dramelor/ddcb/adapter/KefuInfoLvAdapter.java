/*
 * Shows the messages of a service conversation, each KefuInfo as a row with a title, selectable
 * content and an avatar picked by its type. Built on MyBaseAdapter, whose inherited inflater and
 * list this row builder uses.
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
import com.dramelor.ddcb.model.KefuInfo;

import java.util.ArrayList;

public class KefuInfoLvAdapter extends MyBaseAdapter<KefuInfo>
{

	private Context context;
	/**
	 * Holds only the type of the row bound last; it is overwritten on every MygetView call.
	 */
	private int type;


	public KefuInfoLvAdapter(Context ctx, ArrayList<KefuInfo> list)
	{
		super(ctx, list);
		this.context=ctx;
	}

	@Override
	protected View MygetView(int position, View convertView, ViewGroup parent)
	{
		HolderView hv;
		if (convertView == null)
		{
			hv = new HolderView();
			convertView = inflater.inflate(R.layout.kefu_info_lv_item, null);
			hv.title = (TextView) convertView.findViewById(R.id.kefu_info_lv_item_title);
			hv.content = (TextView) convertView.findViewById(R.id.kefu_info_lv_item_content);
			hv.icon = (SimpleDraweeView) convertView.findViewById(R.id.kefu_info_lv_item_icon);

			convertView.setTag(hv);
			AutoUtils.autoSize(convertView);
		} else
		{
			hv = (HolderView) convertView.getTag();
		}

		hv.title.setText(list.get(position).getTitile());
		hv.content.setText(list.get(position).getContent());

		// 按消息类型选择头像
		type=list.get(position).getType();

		if (type==1)
		{
			Uri uri = Uri.parse("res://com.dramelor.ddcb/" + R.drawable.kefu_icon);
			hv.icon.setImageURI(uri);
		}
		else {
			Uri uri = Uri.parse("res://com.dramelor.ddcb/" + R.drawable.kefu_user);
			hv.icon.setImageURI(uri);
		}

		// Set on each bind so the user can select and copy the message text.
		hv.content.setTextIsSelectable(true);

		return convertView;
	}
	private class HolderView
	{
		TextView title;
		TextView content;
		SimpleDraweeView icon;
	}
}
