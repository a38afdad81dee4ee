/*
 * Keeps one Volley request queue, created from the context passed on the first getInstance call.
 * It uses that queue to POST a company id to a caller-supplied URL and parses the reply with
 * JsonUtils.getOils. The caller's OilRequestCallback receives the parsed list, the raw response
 * when the JSON cannot be parsed, or the error text when the request fails.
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

import org.json.JSONException;

public class Volley_OilsRequestModel {
     public interface OilRequestCallback {
        public void onSuccess( List oils);
        
        public void onError(String msg);

            }
	/**
	 *  设置成单例
	 */
	Context context;
	/**
	 * volatile makes the double-checked locking in getInstance publish a fully built instance to
	 * other threads.
	 */
	private static volatile Volley_OilsRequestModel instance;

	private Volley_OilsRequestModel(Context context) {
		this.context = context;
		mQueue =Volley.newRequestQueue(context);
	}

	/**
	 * Later calls ignore their context argument. If the first construction throws, the exception
	 * is printed and null is returned.
	 */
	public static Volley_OilsRequestModel getInstance(Context context) {
		try {
			if (instance == null) {
				synchronized (Volley_OilsRequestModel.class) {
					if (instance == null) {
						instance = new Volley_OilsRequestModel(context);

					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return instance;
	}

	RequestQueue mQueue =null;

	
	public void addToQueue(String iP, final int companiesid,final OilRequestCallback callback) {
		try {
			StringRequest request = new StringRequest(Request.Method.POST,
					iP,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							Log.i("Volley_OilsRequestModel",response);
							try {
								// Only whole-reply parse failures land in onError; individual bad
								// items are already dropped by getOils.
								callback.onSuccess(JsonUtils.getOils(response));
							} catch (JSONException e) {
								e.printStackTrace();
								callback.onError(response);
							}
						}
					}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
					callback.onError(String.valueOf(volleyError));
				}
			}) {
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					Map<String, String> map = new HashMap<String, String>();
					// The id is sent as a decimal string, so 12 becomes "12".
					map.put("companiesid", companiesid+"");
					return map;
				}
			};
			// With no queue, the request is dropped and the callback is never called.
			if(mQueue!=null){
				mQueue.add(request);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
