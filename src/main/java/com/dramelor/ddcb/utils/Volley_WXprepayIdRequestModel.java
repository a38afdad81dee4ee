/*
 * Posts a fixed set of WeChat Pay order parameters to a URL the caller supplies and hands the
 * parsed reply to a callback. getInstance lazily builds a single shared instance, and its
 * constructor creates the Volley request queue. addToQueue builds a POST StringRequest whose form
 * body comes from getParams. When the request succeeds, it logs the raw response, parses it with
 * JsonUtils.getOils and passes the list to callback.onSuccess.
 */
package com.dramelor.ddcb.utils;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;

/**
 * 微信支付
 */
public class Volley_WXprepayIdRequestModel {
    /**
     * volatile lets double-checked locking publish a fully constructed instance to other threads.
     */
    private static volatile Volley_WXprepayIdRequestModel instance;
    RequestQueue mQueue = null;
    Context context;

    public static Volley_WXprepayIdRequestModel getInstance(Context context) {
        try {
            if (instance == null) {
                synchronized (Volley_WXprepayIdRequestModel.class) {
                    // The second check stops two threads that both passed the first check from
                    // each building an instance.
                    if (instance == null) {
                        // Only the first Context passed is kept; contexts passed in later calls
                        // are ignored.
                        instance = new Volley_WXprepayIdRequestModel(context);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return instance;
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private Volley_WXprepayIdRequestModel(Context context) {
        this.context = context;
        mQueue = Volley.newRequestQueue(context);
    }

    public void addToQueue(final String URL, final OilRequestCallback callback) {
        try {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    Log.i("Volley_OilsRequestModel", s);
                    try {
                        // On a JSONException the stack trace is printed and onSuccess is not
                        // called.
                        List mapList = JsonUtils.getOils(s);
                        callback.onSuccess(mapList);
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                // Network and server errors reach neither method of the callback.
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    String appid = "YOUR_WX_APP_ID";
                    String mch_id = "YOUR_WX_MCH_ID";
                    String device_info = "APP001";
                    // A random signed long, so the string can start with a minus sign.
                    String nonce_str = String.valueOf(new Random().nextLong());
                    String body = "APP";
                    String out_trade_no = "http://203.0.113.10/api/order/wxnotify";
                    String spbill_create_ip = "203.0.113.1";
                    String total_fee = "0.1";
                    String notify_url = "http://203.0.113.10/api/order/wxnotify";
                    String trade_type = "APP";
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("appid", appid);
                    map.put("mch_id", mch_id);
                    map.put("device_info", device_info);
                    map.put("nonce_str", nonce_str);
                    map.put("trade_type", trade_type);
                    map.put("body", body);
                    map.put("notify_url", notify_url);
                    map.put("out_trade_no", out_trade_no);
                    map.put("spbill_create_ip", spbill_create_ip);
                    map.put("total_fee", total_fee);
                    return map;
                }
            };
            // If the queue is null, the request is dropped without any callback.
            if (mQueue != null) {
                mQueue.add(stringRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This code calls only onSuccess.
     */
    public interface OilRequestCallback {
        void onSuccess(List mapList);

        void onError(String errorMSG);
    }
}
