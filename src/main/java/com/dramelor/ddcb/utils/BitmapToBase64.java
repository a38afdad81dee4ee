/*
 * Compresses a Bitmap to JPEG and returns the bytes as a single Base64 line with no line breaks,
 * either at full quality or, in comp, at a lower quality chosen to fit the size limit.
 */
package com.dramelor.ddcb.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 图片转 base64（上传头像、认证照片）
 */
public class BitmapToBase64 {

	/**
	 * 原图质量转 base64
	 */
	public static String bitmapToBase64(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
	}

	/**
	 * 压缩到 100K 以内再转 base64
	 */
	public static String comp(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Quality falls by 10 while the output is over the limit and stops at 10. Integer division
		// makes the limit 101*1024 bytes, so 103423 bytes still passes. A bitmap that is still too
		// big at quality 10 is returned at that size.
		while (baos.size() / 1024 > 100 && quality > 10) {
			baos.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
	}
}
