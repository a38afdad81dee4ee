/*
 * Unrelated static helpers for the UI and the device: a fragment swap with back stack, window
 * dimming, an 11-digit mobile number check, two-decimal rounding, fake bold text and a
 * connectivity check. getLocalHostIp is the one instance method, so it needs an object to call it.
 */
package com.dramelor.ddcb.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;

import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 工具类
 */
public class Utils {

	/**
	 * 提交事务，替换目标容器中的Fragment并加入回退栈
	 */

	public static void replaceFragment(int target,Fragment tofragment,FragmentManager fm) {



		FragmentTransaction ft = fm.beginTransaction();

		// The tag is the fragment's simple class name, so findFragmentByTag with that name finds
		// it. Two fragments of the same class share one tag.
		ft.replace(target, tofragment, tofragment.getClass().getSimpleName());

		// Because the replace is recorded with no name, pressing back undoes it.
		ft.addToBackStack(null);

		// commit runs later, not right away, and calling it after the activity has saved its state
		// throws IllegalStateException.
		ft.commit();

	}

	/**
	 * 改变背景透明度
	 * @param bright
	 */
	public static void changeBright(float bright,Activity context) {
		WindowManager.LayoutParams layoutParams = context.getWindow().getAttributes();
		// Sets the alpha of the whole window, from 0 to 1. Passing 1 restores full opacity.
		layoutParams.alpha = bright;
		context.getWindow().setAttributes(layoutParams);
	}


	public static boolean isMobileNumber(String mobiles) {
		Matcher mat = phoneNumberPat.matcher(mobiles);
		return mat.matches();
	}

	/**
	 * The first three digits must come from the listed prefixes, followed by exactly eight more
	 * digits. For example "13812345678" matches, while "12012345678" and "14612345678" do not.
	 */
	static Pattern phoneNumberPat = Pattern
			.compile("^((13[0-9])|(14[579])|(15[0-35-9])|(16[2567])|(17[0-8])|(18[0-9])|(19[0-35-9]))\\d{8}$");

	
	/**
	 * 保留两位小数点
	 * @param distance 
	 * @return	
	 */
	public static double Km(double distance){
		// valueOf goes through Double.toString, so 2.675 is read as "2.675" and rounds half up to
		// 2.68.
		BigDecimal b = BigDecimal.valueOf(distance);   
		return b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue(); //保留2位小数
	}
	   
    // 获取本机IP
    public String getLocalHostIp() {   
        String ipaddress = "";   
        try {   
  
            // Walks the interfaces and their addresses in the order the system lists them, and
            // stops at the first non-loopback address, which may be IPv6.
            Enumeration<NetworkInterface> en = NetworkInterface   
                    .getNetworkInterfaces();   
            while (en.hasMoreElements()) {   
                NetworkInterface nif = en.nextElement();   
                Enumeration<InetAddress> enumIpAddr = nif.getInetAddresses();   
                while (enumIpAddr.hasMoreElements()) {   
                    InetAddress mInetAddress = enumIpAddr.nextElement();   
                    if (!mInetAddress.isLoopbackAddress()) {   
                        ipaddress = mInetAddress.getHostAddress().toString();   
                        return "本机的ip是：" + ipaddress;   
                    }   
                }   
            }   
        } catch (SocketException ex) {   
            Log.e("localip", "获取本地ip地址失败");   
            ex.printStackTrace();   
        }   
        // Reached when no non-loopback address exists or enumeration failed; the string is still
        // empty in that case.
        return ipaddress;   
}


	/***
	 * 加粗
	 */
	public static void bold(TextView tv) {
		tv.getPaint().setFakeBoldText(true);
	}
	
	
	/** 
	    * 检查当前网络是否可用 
	    *  
	    * @param context 
	    * @return 
	    */ 
	   public static boolean isNetworkAvailable(Context context)
	   { 
	       // Returns true only when there is an active network, it reports connected, and its
	       // state is CONNECTED.
	       ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE); 
	       if (connectivity != null) 
	       { 
	           NetworkInfo info = connectivity.getActiveNetworkInfo(); 
	           if (info != null && info.isConnected()) 
	           { 
	               if (info.getState() == NetworkInfo.State.CONNECTED) 
	               { 
	                   return true; 
	               } 
	           } 
	       } 
	       return false; 
	   }

}
