/*
 * Keeps one shared static progress dialog: dialogShow dismisses any dialog still showing, then
 * creates and shows a new cancelable one for the given context, and dialogDimiss closes it if it
 * is showing.
 */
package com.tw.velnelin.sdk.tool;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * dialog部分逻辑处理
 *
 */
public class DialogTool {

	// dialog
	private static ProgressDialog dialog;

	/**
	 * 显示dialog
	 * 
	 * @param context
	 */
	public static void dialogShow(Context context, String msg) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		dialog.setCancelable(true);
		dialog.show();
	}

	/**
	 * 关闭dialog
	 */
	public static void dialogDimiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
