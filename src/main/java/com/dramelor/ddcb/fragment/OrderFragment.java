/*
 * Shows the user's orders in a ListView. The orders are fetched from the server and split into
 * three buckets by pay_status, and orders in the first bucket can be deleted after a confirmation
 * dialog. createview builds the list, makes a tap start OrderInforActivity with the tapped order's
 * id, and calls getOrder once. getOrder posts the saved token, parses the reply into the three
 * lists and gives the adapter the bucket chosen by the field id. Through that bucket's adapter
 * callback, dialog asks for confirmation, and delOrder posts the delete and, on success, removes
 * the row locally.
 */
package com.dramelor.ddcb.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dramelor.ddcb.MyApplication;
import com.dramelor.ddcb.R;
import com.dramelor.ddcb.config.MyConfig;
import com.dramelor.ddcb.activity.MyOrderActivity;
import com.dramelor.ddcb.activity.OrderInforActivity;
import com.dramelor.ddcb.adapter.MyOrderLvAdapter;
import com.dramelor.ddcb.model.OrderInfo;
import com.dramelor.ddcb.utils.SPUtil;
import com.dramelor.ddcb.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderFragment extends BaseFragment {

    private MyOrderActivity myOrderActivity;
    private ListView lv;
    /**
     * All three lists are rebuilt on every getOrder response: pay_status 1 or 2 goes here, 3 goes
     * to list_order_noget, and any other value goes to list_order_finish.
     */
    private ArrayList<OrderInfo> list_order_nopay;
    private ArrayList<OrderInfo> list_order_noget;
    private ArrayList<OrderInfo> list_order_finish;
    /**
     * This is replaced in each getOrder response. delOrder calls notifyDataSetChanged on it, which
     * is only reachable from this adapter's own callback, so it is set by then.
     */
    private MyOrderLvAdapter adapter;
    /**
     * Picks the bucket shown: 1 shows pay_status 1 or 2 orders with a delete callback, 2 shows
     * pay_status 3, and any other value, including the default 0, shows the rest. It is read when
     * the reply arrives, not when the request is sent.
     */
    public int id;
    View v;

    @Override
    public View createview(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_order, null);
        lv = (ListView) v.findViewById(R.id.order_lv);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OrderInfo orderInfo = (OrderInfo) parent.getItemAtPosition(position);
                Intent intent=new Intent(getContext(),OrderInforActivity.class);
                // The order id is put as a String extra, so the receiving activity has to read it
                // with getStringExtra, not getIntExtra.
                intent.putExtra("order_id", orderInfo.getOrder_id()+"");
                startActivity(intent);
            }
        });
        // The fetch runs each time the view is created, and the list has no adapter until the
        // reply arrives.
        getOrder();
        return v;
    }

    private void getOrder() {
        RequestQueue mQueue = MyApplication.mQueue;
        StringRequest request=new StringRequest(Request.Method.POST,
                MyConfig.URL_ORDERLIST,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("MyOrderActivity","Order---response="+response);
                        try {
                            // The reply must be an object with a message array, each element
                            // holding an order_info object and an oil_list array. A missing key or
                            // wrong type throws JSONException, which abandons the whole parse
                            // before any adapter is set.
                            JSONArray message = new JSONObject(response).getJSONArray("message");
                            // New lists are made on each reply, so a repeated fetch replaces the
                            // earlier orders instead of appending to them.
                            list_order_nopay = new ArrayList<OrderInfo>();
                            list_order_noget = new ArrayList<OrderInfo>();
                            list_order_finish = new ArrayList<OrderInfo>();
                            for (int i=0;i<message.length();i++) {
                                OrderInfo order=new OrderInfo();
                                JSONObject order_list = message.getJSONObject(i);
                                JSONObject order_info = order_list.getJSONObject("order_info");
                                order.setType(order_info.getInt("type"));
                                order.setPay_status(order_info.getInt("pay_status"));
                                order.setOrderno(order_info.getString("orderno"));
                                order.setRealprice(order_info.getDouble("realprice"));
                                order.setOrder_id(order_info.getInt("order_id"));
                                order.setStatus(order_info.getInt("status"));
                                order.setOut_type(order_info.getInt("out_type"));
                                JSONArray detail = order_list.getJSONArray("oil_list");
                                String name="";
                                int num=0;
                                // Oil names are joined with no separator and quantities are summed
                                // over the order's oil_list. Entries A with 2 and B with 3 give
                                // oilname "AB" and numbers 5, and an empty oil_list leaves "" and
                                // 0.
                                for (int j = 0; j <detail.length() ; j++) {
                                    JSONObject oil_list = detail.getJSONObject(j);
                                    name+=oil_list.getString("oil_name");
                                    num+=oil_list.getInt("numbers");
                                }

                                Log.i("MyOrderActivity", "oilname="+name+" numbers="+num);
                                order.setOilname(name);
                                order.setNumbers(num);
                                if (order.getPay_status()==1||order.getPay_status()==2) {
                                    // count_time is read only for pay_status 1 or 2, so other
                                    // orders need not carry it and keep 0.
                                    order.setCount_time(order_list.getLong("count_time"));
                                    list_order_nopay.add(order);
                                }	else if (order.getPay_status()==3) {
                                    order.setStatus(order_info.getInt("status"));
                                    list_order_noget.add(order);
                                }else {
                                    list_order_finish.add(order);
                                }
                            }
                            // Only the first branch passes a callback that does anything: its
                            // widget click opens the delete confirmation for that row of that
                            // list.
                            if (id==1) {
                                adapter=new MyOrderLvAdapter(lv.getContext().getApplicationContext(),
                                        list_order_nopay, false, new MyOrderLvAdapter.MyCallBack() {
                                    @Override
                                    public void onItemWidgetClickListener(View v, int position, ArrayList<OrderInfo> list) {
                                        dialog(position,list);
                                    }
                                });
                            }else if (id==2) {
                                adapter=new MyOrderLvAdapter(lv.getContext().getApplicationContext(),
                                        list_order_noget, true, new MyOrderLvAdapter.MyCallBack() {
                                    @Override
                                    public void onItemWidgetClickListener(View v, int position, ArrayList<OrderInfo> list) {

                                    }
                                });
                            }else {
                                adapter=new MyOrderLvAdapter(lv.getContext().getApplicationContext(),
                                        list_order_finish, true, new MyOrderLvAdapter.MyCallBack() {
                                    @Override
                                    public void onItemWidgetClickListener(View v, int position, ArrayList<OrderInfo> list) {

                                    }
                                });
                            }
                            lv.setAdapter(adapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // On a parse failure a toast says the orders could not be fetched, and
                            // the list keeps whatever adapter it already had.
                            ToastUtil.showToast(lv.getContext(), "获取订单失败");
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network errors are only logged: no toast is shown and the list is left
                // unchanged.
                Log.i("MyOrderActivity","Order---volleyError="+volleyError);
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map=new HashMap<>();
                map.put("token", SPUtil.getString(lv.getContext(), "token"));
                return map;
            }
        };
        mQueue.add(request);
    }
    /**
     * Deletes the entry at position in list on the server and removes it locally only if the
     * server reports success. position and list come from the adapter callback, so position must
     * still index list when the body is built.
     */
    private void  delOrder(final int position, final ArrayList<OrderInfo> list) {
        RequestQueue mQueue = MyApplication.mQueue;
        StringRequest request=new StringRequest(Request.Method.POST, MyConfig.URL_ORDER_DEL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("MyOrderLvAdapter","delOrder --- onResponse："+response);
                        try {
                            JSONObject jsAll = new JSONObject(response);
                            String result = jsAll.getString("result");
                            String message = jsAll.getString("message");
                            // Android's getString coerces a JSON boolean to text, so either true
                            // or "true" counts as success. Any other value leaves the row in
                            // place.
                            if (result.equals("true")) {
                                list.remove(position);
                                adapter.notifyDataSetChanged();
                            }
                            // The server's message is toasted whether or not the delete succeeded.
                            ToastUtil.showToast(lv.getContext(), message);
                        } catch (JSONException e) {
                            // A malformed reply is only printed: no toast appears and the row
                            // stays.
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i("MyOrderLvAdapter","delOrder --- onErrorResponse："+volleyError);
                ToastUtil.showToast(lv.getContext(), "删除失败");
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map=new HashMap<>();
                // These values are read from the row before it can be removed, since removal
                // happens only in the response listener.
                map.put("pay_status", list.get(position).getPay_status() + "");
                map.put("orderid", list.get(position).getOrder_id()+"");
                map.put("token", SPUtil.getString(lv.getContext(), "token"));
                return map;
            }
        };
        mQueue.add(request);
    }
    /**
     * The dialog cannot be cancelled by back or an outside tap, so the user has to press one of
     * its two buttons.
     */
    private void  dialog(final int position, final ArrayList<OrderInfo> list) {
        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setMessage("是否确认删除");
        // The positive button is labelled 取消 and only closes the dialog. The negative button,
        // labelled 确认, is the one that deletes.
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The dialog is dismissed before the request is queued, and the outcome arrives
                // later in delOrder's listeners.
                delOrder(position,list);
            }
        });
        builder.show();

    }

}
