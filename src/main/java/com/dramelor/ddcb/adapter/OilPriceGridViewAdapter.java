/*
 * Fills a grid with the oils of one station: each OilInfo cell shows its name, price, the
 * reduction as "降X元" and the market price after "市场价￥". Uses MyBaseAdapter's inherited inflater
 * and list, with a holder in each cell's tag.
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

/**每个油站的油
 *
 */
public class OilPriceGridViewAdapter extends MyBaseAdapter<OilInfo>
{

	public OilPriceGridViewAdapter(Context ctx, ArrayList<OilInfo> list)
	{
		super(ctx, list);
	}

	class viewHolder
	{
		/**
		 * These start null and are filled once, when a cell is inflated.
		 */
		TextView name=null;
		TextView price=null;
		TextView preprice=null;
		TextView market_price=null;
	}
	@Override
	protected View MygetView(int position, View convertView, ViewGroup parent)
	{
		viewHolder holder;
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.gasitem_particular_price, null);

			holder = new viewHolder();
			holder.name=(TextView) convertView.findViewById(R.id.price_oilnum);
			holder.price= (TextView) convertView.findViewById(R.id.price_myoilprice);
			holder.preprice= (TextView) convertView.findViewById(R.id.price_preprice);
			holder.market_price= (TextView) convertView.findViewById(R.id.price_market);


			convertView.setTag(holder);
			AutoUtils.autoSize(convertView);
		} else
		{
			holder = (viewHolder) convertView.getTag();
		}

		holder.name.setText(list.get(position).getOil_name());
		// Prefixing "" turns the price into text, since setText does not take a plain number.
		holder.price.setText("" + list.get(position).getOil_price());
		// A preprice of 0.5 gives "降0.5元".
		holder.preprice.setText("降" + list.get(position).getPreprice() + "元");

		holder.market_price.setText("市场价￥" + list.get(position).getMarket_price());


		return convertView;
	}

}
