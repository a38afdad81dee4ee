/*
 * Shows or hides the soft keyboard for a given EditText through the system InputMethodManager;
 * both methods need a Context to look up that service.
 */
package com.dramelor.ddcb.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘
 */
public class KeyBoardUtils {

	/**
	 * 打开软键盘
	 */
	public static void openKeybord(EditText mEditText, Context mContext) {
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		// showSoftInput returns false when the request is not acted on; the keyboard is then
		// toggled open by force.
		if (!imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT)) {
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		}
	}

	/**
	 * 关闭软键盘
	 */
	public static void closeKeybord(EditText mEditText, Context mContext) {
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
	}
}
