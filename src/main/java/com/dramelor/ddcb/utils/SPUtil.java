/*
 * Reads and writes one private SharedPreferences file, and picks the typed setter from the value's
 * runtime class.
 */
package com.dramelor.ddcb.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取
 */
public class SPUtil {

	private static final String FILE_NAME = "ddcb_data";

	/**
	 * 保存数据，按值的类型选择存法
	 */
	public static void put(Context context, String key, Object object) {
		SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
		if (object instanceof Integer) {
			editor.putInt(key, (Integer) object);
		} else if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else if (object instanceof Float) {
			editor.putFloat(key, (Float) object);
		} else if (object instanceof Long) {
			editor.putLong(key, (Long) object);
		} else {
			// Every other type, null included, is stored as its String.valueOf text, so null
			// becomes "null" and a Double becomes its decimal text.
			editor.putString(key, String.valueOf(object));
		}
		// commit writes to disk before returning, so a getString call right after this sees the
		// value.
		editor.commit();
	}

	/**
	 * 取字符串，没有时为 ""
	 */
	public static String getString(Context context, String key) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, "");
	}
}
