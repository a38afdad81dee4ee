/*
 * Shows short toasts through the application context: a plain text toast, or a centered toast
 * built from the toastview layout that can also show the logo image.
 */
package com.dramelor.ddcb.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dramelor.ddcb.R;

/**
 * TOAST
 */
public class ToastUtil {
	public static void showToast(Context context, String toast) {

		Toast.makeText(context.getApplicationContext(), toast, Toast.LENGTH_SHORT).show();

	}

	public static void showimgToast(Context context, String toast, boolean isImageToast) {
		// Inflated with no parent, so the root's layout parameters from the XML are not applied.
		View v = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.toastview, null);
		TextView t;
		t = (TextView) v.findViewById(R.id.toast);
		ImageView img = (ImageView) v.findViewById(R.id.toast_img);
		t.setText(toast);
		// When false, the image keeps whatever visibility the layout gives it.
		if (isImageToast) {
			img.setVisibility(View.VISIBLE);
			img.setImageResource(R.mipmap.logo);
		}

		Toast showtoast = new Toast(context.getApplicationContext());
		showtoast.setGravity(Gravity.CENTER, 0, 0);
		showtoast.setDuration(Toast.LENGTH_SHORT);
		showtoast.setView(v);
		showtoast.show();
	}
}
