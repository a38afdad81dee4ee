/*
 * Starts the system camera, gallery and crop screens through startActivityForResult, and turns
 * their answers into files. getOutputMediaFileUri names a new JPEG in the app's external pictures
 * folder, to be passed as the output of captureImage or cropImage. Results arrive later in the
 * calling activity's onActivityResult under the given request code, and getPhotoPath turns a
 * gallery Uri into a file path.
 */
package com.dramelor.ddcb.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * 拍照、图库、裁剪
 */
public class CameraUtil {

	/**
	 * 新建一个图片文件的 Uri，用作拍照或裁剪的输出
	 * @param type 1 图片
	 */
	public static Uri getOutputMediaFileUri(Context context, int type) {
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		// The name comes from System.nanoTime, so each call gives a distinct file; nothing is
		// created on disk until the camera or the crop screen writes to it.
		return Uri.fromFile(new File(dir, "IMG_" + System.nanoTime() + ".jpg"));
	}

	/**
	 * 打开相机拍照，照片存到 uri
	 */
	public static void captureImage(Activity activity, Uri uri, int requestCode) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT set, the camera writes the full-size photo to uri instead of returning
		// a small thumbnail in the result intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 打开图库选一张图
	 */
	public static void pickImageSimple(Activity activity, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 裁剪图片，结果存到 outUri
	 */
	public static void cropImage(Activity activity, Uri srcUri, Uri outUri, int requestCode,
								 int aspectX, int aspectY, int outputX, int outputY) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(srcUri, "image/*");
		// Lets the crop screen read srcUri, which it may not otherwise have access to.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		// Asks for the cropped image to be written to outUri rather than returned as a bitmap in
		// the result intent.
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 图库返回的 Uri 对应的文件路径
	 */
	public static String getPhotoPath(Context context, Uri uri) {
		// A file Uri already holds the path. A content Uri is looked up in the media store's DATA
		// column, and null comes back when the query returns no cursor or no row.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}
}
