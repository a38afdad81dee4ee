/*
 * Posts photo data as the form field "photo" to MyConfig.URL_PHOTO64 on the shared application
 * request queue, and reports back through RequestCallback. When the reply is JSON with a "message"
 * string, that string is stored in photoName and passed to onSuccess. Unparseable replies pass the
 * raw response to onError, and network failures pass the error text.
 */
package com.dramelor.ddcb.utils;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dramelor.ddcb.MyApplication;
import com.dramelor.ddcb.config.MyConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadPhoto {
	/**
	 * Holds the message from the last successful upload and is kept between calls.
	 */
	public static String photoName ;
	
	public interface RequestCallback {
		
		public void onSuccess(String filepath);

		public void onError(String msg);

			}
	   public static void uploadPhoto(final String photoData ,final RequestCallback callback){
			RequestQueue mQueue = MyApplication.mQueue;
			StringRequest request = new StringRequest(Request.Method.POST, 
					MyConfig.URL_PHOTO64, 
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							Log.i("UploadPhoto", "uploadPhoto----response" + response);
							try {
								JSONObject jo = new JSONObject(response);
								photoName = jo.getString("message");
								callback.onSuccess(photoName);
							} catch (JSONException e) {
								e.printStackTrace();
								callback.onError(response);
							}
						}
					}, 
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError volleyError) {
							Log.i("UploadPhoto", "uploadPhoto----volleyError" + volleyError);
							callback.onError(String.valueOf(volleyError));
						}
					}) {
						@Override
						protected Map<String, String> getParams() throws AuthFailureError {
							Map<String, String> map = new HashMap<String, String>();
							map.put("photo", photoData);
							return map;
						}
					};
			mQueue.add(request);
			
		}
}
