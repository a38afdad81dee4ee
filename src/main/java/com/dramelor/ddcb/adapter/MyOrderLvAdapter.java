/*
 * Builds order rows from OrderInfo: order number, oil name, barrel count, paid amount, an icon, an
 * expired badge (shixiao) and a pay button whose text, color and visibility depend on the order.
 * The isPaid flag fixed in the constructor picks one of two branch trees; within them type,
 * pay_status, status, out_type and count_time choose the row state. Delete buttons report back
 * through MyCallBack with the row position and the whole list.
 */
package com.dramelor.ddcb.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.autolayout.utils.AutoUtils;
import com.dramelor.ddcb.R;
import com.dramelor.ddcb.model.OrderInfo;

import java.util.ArrayList;

public class MyOrderLvAdapter extends MyBaseAdapter<OrderInfo>
{
    /**
     * Set once per adapter, so every row of one adapter follows the same branch tree.
     */
    private boolean isPaid;
    Context context;
    /**
     * Called only from the delete button's click listener; it must be non-null if any row reaches
     * the delete state.
     */
    private MyCallBack myCallBack;



    public MyOrderLvAdapter(Context ctx, ArrayList<OrderInfo> list,boolean isPaid,MyCallBack myCallBack)
    {
        super(ctx, list);
        this.context=ctx;
        this.isPaid=isPaid;
        this.myCallBack=myCallBack;
    }

    @Override
    protected View MygetView(final int position, View convertView, ViewGroup parent)
    {
        HolderView hv;
        if (convertView == null)
        {
            hv = new HolderView();
            convertView = inflater.inflate(R.layout.order_lv_item, null);
            hv.orderno = (TextView) convertView.findViewById(R.id.order_lv_item_orderno);

            hv.oilname= (TextView) convertView.findViewById(R.id.order_lv_item_oil);
            hv.pay = (TextView) convertView.findViewById(R.id.order_lv_item_pay);
            hv.realprice= (TextView) convertView.findViewById(R.id.order_lv_item_money);
            hv.numbers = (TextView) convertView.findViewById(R.id.order_lv_item_oilnum);
            hv.icon = (SimpleDraweeView) convertView.findViewById(R.id.order_lv_item_icon);
            hv.shixiao=(ImageView) convertView.findViewById(R.id.order_lv_item_shixiao);
            convertView.setTag(hv);
            AutoUtils.autoSize(convertView);
        } else
        {
            hv = (HolderView) convertView.getTag();
        }
        hv.orderno.setText("订单号："+list.get(position).getOrderno());

        hv.oilname.setText(list.get(position).getOilname());

        int numbers=list.get(position).getNumbers();
        hv.numbers.setText("共"+numbers+"桶");
        hv.realprice.setText("￥"+list.get(position).getRealprice());

        // Paid tree: type 2 shows the normal icon with the button hidden; other types show the
        // gray icon and expired badge when status is 4, with the button shown only for out_type 1
        // or 2.
        if (isPaid)
        {
            if (list.get(position).getType()==2)
            {
                Uri uri = Uri.parse("res://com.dramelor.ddcb/" + R.drawable.order_icon);
                hv.icon.setImageURI(uri);
                hv.pay.setVisibility(View.INVISIBLE);
                hv.shixiao.setVisibility(View.GONE);
            }
            else
            {
                // Worked case: type 1, status 4, out_type 2 gives the gray icon, the badge, and
                // the button made visible again with "已退款".
                if (list.get(position).getStatus() == 4)
                {
                    Uri uri = Uri.parse("res://com.dramelor.ddcb/" + R.drawable.order_icon_gray);
                    hv.icon.setImageURI(uri);
                    hv.pay.setVisibility(View.INVISIBLE);
                    hv.shixiao.setVisibility(View.VISIBLE);
                    if (list.get(position).getOut_type() == 1)//处理中
                    {
                        hv.pay.setVisibility(View.VISIBLE);
                        hv.pay.setText("处理中");
                    } else if (list.get(position).getOut_type() == 2)//退款
                    {
                        hv.pay.setVisibility(View.VISIBLE);
                        hv.pay.setText("已退款");
                    }
                } else
                {
                    Uri uri = Uri.parse("res://com.dramelor.ddcb/" + R.drawable.order_icon);
                    hv.icon.setImageURI(uri);
                    hv.pay.setVisibility(View.INVISIBLE);
                    hv.shixiao.setVisibility(View.GONE);
                }
            }

        }else
        {
            // The unpaid tree first resets the button to visible, green and not clickable and
            // hides the badge, so a recycled row that showed a red delete button starts from this
            // default state.
            hv.pay.setVisibility(View.VISIBLE);
            hv.pay.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.corners_green));
            hv.shixiao.setVisibility(View.GONE);
            hv.pay.setClickable(false);

            if (list.get(position).getType()==2)
            {
                // Type 2 with pay_status 2 offers "去尾款" unless status is 4; any other pay_status
                // falls to the count_time check below.
                if(list.get(position).getPay_status()==2)
                {

                    if (list.get(position).getStatus() == 4)
                    {
                        Uri uri = Uri.parse("res://com.dramelor.ddcb/" + R.drawable.order_icon_gray);
                        hv.icon.setImageURI(uri);
                        hv.pay.setVisibility(View.INVISIBLE);
                        hv.shixiao.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        Uri uri = Uri.parse("res://com.dramelor.ddcb/" + R.drawable.order_icon);
                        hv.icon.setImageURI(uri);
                        hv.pay.setText("去尾款");
                    }
                    // These checks run after the status branch and override it: with status 4 and
                    // out_type 1, the button hidden just above is shown again with "处理中".
                    if (list.get(position).getOut_type() == 1)//处理中
                    {
                        hv.pay.setText("处理中");
                        hv.pay.setVisibility(View.VISIBLE);
                    } else if (list.get(position).getOut_type() == 2)//退款
                    {
                        hv.pay.setVisibility(View.VISIBLE);
                        hv.pay.setText("已退款");
                    }

                }
                else
                {
                    // A count_time of 0 gives a gray icon, the badge and a red clickable "删除"
                    // button; any other value keeps the normal icon with "去支付".
                    if(list.get(position).getCount_time()==0)
                    {
                        Uri uri = Uri.parse("res://com.dramelor.ddcb/" + R.drawable.order_icon_gray);
                        hv.icon.setImageURI(uri);
                        hv.pay.setClickable(true);
                        hv.pay.setText("删除");
                        hv.pay.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.corners_red));
                        hv.shixiao.setVisibility(View.VISIBLE);
                        // A new listener is set at each bind so it captures this row's position;
                        // the handler receives the clicked view, that position and the adapter's
                        // backing list.
                        hv.pay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                myCallBack.onItemWidgetClickListener(v, position, list);
                            }
                        });
                    }
                    else
                    {
                        Uri uri = Uri.parse("res://com.dramelor.ddcb/" + R.drawable.order_icon);
                        hv.icon.setImageURI(uri);
                        hv.pay.setText("去支付");
                    }
                }
            }
            else
            {
                // Types other than 2 skip pay_status and go straight to the count_time check, with
                // the same delete or pay result as above.
                if (list.get(position).getCount_time() == 0)
                {
                    Uri uri = Uri.parse("res://com.dramelor.ddcb/" + R.drawable.order_icon_gray);
                    hv.icon.setImageURI(uri);
                    hv.pay.setClickable(true);
                    hv.pay.setText("删除");
                    hv.pay.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.corners_red));
                    hv.shixiao.setVisibility(View.VISIBLE);
                    hv.pay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            myCallBack.onItemWidgetClickListener(v, position, list);
                        }
                    });

                }
                else {
                    Uri uri = Uri.parse("res://com.dramelor.ddcb/" + R.drawable.order_icon);
                    hv.icon.setImageURI(uri);
                    hv.pay.setText("去支付");
                }
            }
        }
        return convertView;
    }

    private class HolderView
    {
        TextView orderno;
        TextView oilname;
        TextView pay;
        SimpleDraweeView icon;
        TextView realprice;
        TextView numbers;
        ImageView shixiao;
    }
    /**
     * Lets the owner act on the delete button; the position indexes the list passed in the same
     * call.
     */
    public interface MyCallBack{

        //参数1:点击的View
        void onItemWidgetClickListener(View view, int position, ArrayList<OrderInfo> list);
    }

}
