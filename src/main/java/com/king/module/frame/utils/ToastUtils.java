package com.king.module.frame.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 一个用来显示Toast的工具类，只有一个实例对象，可以方便更改Toast显示的内容，不用等待上一个Toast显示完毕(解决重复显示问题)
 */
public class ToastUtils {
	
	/**
	 * One shared Toast. New text replaces the message on screen instead of queuing another toast
	 * behind it.
	 */
	private static Toast toast;
	
	public static void showToast(Context context, int pResId) {
		showToast(context, context.getString(pResId));
	}
	
	/**
	 * 显示Toast内容(会覆盖上一个Toast内容，不用等它消失)
	 * 
	 * @param context
	 * @param pMsg
	 *            显示消息的内容
	 */
	public static void showToast(Context context, String pMsg) {
		if (toast == null) {
			// The application context keeps this static field from holding on to an Activity.
			toast = Toast.makeText(context.getApplicationContext(), pMsg,
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			toast.setText(pMsg);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();
	}

	public static void showToastDelayed(Context context, int pResId) {
		showToastDelayed(context, context.getString(pResId));
	}

	/**
	 * 显示Toast内容(会覆盖上一个Toast内容，不用等它消失)
	 * 
	 * @param context
	 * @param pMsg
	 *            显示消息的内容
	 */
	public static void showToastDelayed(Context context, String pMsg) {
		// The toast is shared with showToast, so each call sets both the text and the duration.
		if (toast == null) {
			toast = Toast.makeText(context.getApplicationContext(), pMsg,
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			toast.setText(pMsg);
			toast.setDuration(Toast.LENGTH_LONG);
		}
		toast.show();
	}


}
