/*
 * Turns the server's oil product JSON into a list of OilInfo, and turns chosen products back into
 * a JSON array for a request. getOils expects an object whose "message" array holds one object per
 * product, read with the static key constants. generatOilsJsonForRequest writes the id, unit price
 * and number of each product.
 */
package com.dramelor.ddcb.utils;

import android.util.Log;

import com.dramelor.ddcb.model.OilInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 		处理加油区商品返回json
 */

public class JsonUtils {
	static public String TAG = "com.example.shoppingcart.JsonUtils";
	
	
	static public  String STATESTATION = "com_id";
	static public  String OIL_ID = "oil_id";
	static public  String PRICE = "price";
	static public  String SALES = "number";
	static public  String OILNAME ="oil_name";
	static public  String PREPRICE ="preprice";
	public static  String OilValue;

	public static ArrayList<OilInfo> getOils(String jsonString) throws JSONException{
		Log.i(TAG,jsonString);
		ArrayList<OilInfo> oils =new ArrayList<OilInfo>();
		JSONObject jsonObject,insideOilJson;
		JSONArray message;
		
	    // A top-level value that is not an object causes a ClassCastException, and a missing
	    // "message" key throws JSONException to the caller.
	    jsonObject = (JSONObject)new JSONTokener(jsonString).nextValue();
	    message = jsonObject.getJSONArray("message");
	    for(int i=0;i<message.length();i++){
	    	insideOilJson= (JSONObject)message.get(i);
	    	OilInfo oilBean =new OilInfo() ;
	    	// An item missing any key is logged and left out, while the remaining items are still
	    	// parsed.
	    	try {
	    		oilBean.setStatestation_id(Integer.valueOf(insideOilJson.getString(STATESTATION)));
	    		oilBean.setOil_id(Integer.valueOf(insideOilJson.getString(OIL_ID)));
				oilBean.setOil_price(Double.valueOf(insideOilJson.getString(PRICE)));
				// numbers is set to 0 for every parsed item, whatever the JSON contains.
				oilBean.setNumbers(0);
				oilBean.setSales(Integer.valueOf(insideOilJson.getString(SALES)));
				oilBean.setOil_name(insideOilJson.getString(OILNAME));
				oilBean.setPreprice(insideOilJson.getDouble(PREPRICE));
				oils.add(oilBean);
			} catch (JSONException je) {
				je.printStackTrace();
			}
	    }
	    return oils;
		
	}
	/**
	 * One oil with id 3, price 6.5 and numbers 2 becomes [{"id":3,"unitprice":6.5,"number":2}]. An
	 * empty list gives "[]". If put fails, the array built so far is returned.
	 */
	public static String generatOilsJsonForRequest(List<OilInfo> commondys){
		JSONArray oilsArray =new JSONArray();
		JSONObject oilpar ; 
		try {
			for(OilInfo oil :commondys){
				oilpar = new JSONObject();
				oilpar.put("id",oil.getOil_id());
				oilpar.put("unitprice",oil.getOil_price());
				oilpar.put("number",oil.getNumbers());
				oilsArray.put(oilpar);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return oilsArray.toString();
	}

}
