package com.dramelor.ddcb.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 广播跳转
 */
public class BroadcastJump {
	/**
	 * 关闭所有指定页面，跳转到目标页面
	 * 
	 * @param currentAc 当前页面所属activity
	 * @param desAc 要跳到的页面所属activity
	 * @param bundle 键值对
	 * @param actions 匹配符
	 */
	public static void JumpToAc(Activity currentAc, Class<? extends Activity> desAc, Bundle bundle, String... actions) {
		// The target is started first, then each action is broadcast so that pages registered for
		// it can close. The current page finishes last.
		Intent intent = new Intent(currentAc, desAc);
		intent.putExtras(bundle);
		currentAc.startActivity(intent);

		// With no actions given, this only starts the target and finishes the current page.
		for (String action : actions) {
			Intent I = new Intent();
			I.setAction(action);
			currentAc.sendBroadcast(I);
		}
		currentAc.finish();
	}

	/**
	 * @param currentAc 当前页面所属activity
	 * @param desAc 要跳到的页面所属activity
	 * @param actions 匹配符
	 */
	public static void JumpToAc(Activity currentAc, Class<? extends Activity> desAc, String... actions ) {
		Intent intent = new Intent(currentAc, desAc );
		currentAc.startActivity(intent);

		for (String action : actions) {
			Intent I = new Intent();
			I.setAction(action);
			currentAc.sendBroadcast(I);
		}
		currentAc.finish();
	}
	/**
	 * 关闭所有指定页面
	 * 
	 * @param currentAc 当前页面所属activity
	 * @param actions 匹配符
	 */
	public static void finshiAc(Activity currentAc,  String... actions) {

		// Unlike JumpToAc, this leaves the current page open.
		for (String action : actions) {
			Intent I = new Intent();
			I.setAction(action);
			currentAc.sendBroadcast(I);
		}
	}
}
