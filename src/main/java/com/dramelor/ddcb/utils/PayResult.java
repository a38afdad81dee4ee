/*
 * Splits an Alipay-style result string into its resultStatus and result values; memo is split off
 * but not kept, and an empty or null input leaves both values null.
 */
package com.dramelor.ddcb.utils;

import android.text.TextUtils;

/**
 * 支付宝返回结果，形如 resultStatus={9000};result={...};memo={...}
 */
public class PayResult {

	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		// 只在下一个键名前的分号处切开，值里的分号保留
		for (String param : rawResult.split(";(?=(resultStatus|result|memo)=\\{)")) {
			// Takes the text between the first "={" and the last "}", so resultStatus={9000} gives
			// 9000. A part without these markers throws StringIndexOutOfBoundsException.
			String value = param.substring(param.indexOf("={") + 2, param.lastIndexOf("}"));
			if (param.startsWith("resultStatus=")) {
				resultStatus = value;
			} else if (param.startsWith("result=")) {
				result = value;
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
