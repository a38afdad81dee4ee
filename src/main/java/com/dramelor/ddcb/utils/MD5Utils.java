/*
 * Hashes a string with MD5 and returns 32 lowercase hex characters, or null if hashing or the
 * charset lookup fails.
 */
package com.dramelor.ddcb.utils;

import java.security.MessageDigest;

/**
 * MD5（微信支付签名）
 */
public class MD5Utils {

	/**
	 * @param origin 原文
	 * @param charsetname 编码，空时用默认编码
	 * @return 小写十六进制摘要
	 */
	public static String MD5Encode(String origin, String charsetname) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = charsetname == null || charsetname.equals("")
					? md.digest(origin.getBytes()) : md.digest(origin.getBytes(charsetname));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// & 0xff turns the signed byte into 0–255 so that %02x always gives two digits;
				// for example, -1 becomes ff.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
