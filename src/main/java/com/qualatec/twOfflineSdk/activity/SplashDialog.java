/*
 * Full-screen dialog using the platform no-title theme. setCancelable(false) stops the back key
 * from closing it.
 */
package com.qualatec.twOfflineSdk.activity;

import android.app.Dialog;
import android.content.Context;

/**
 * 全屏闪屏对话框，由Tools.setChanenlLogo显示并按时关闭
 */
public class SplashDialog extends Dialog {

	public SplashDialog(Context context) {
		super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
		setCancelable(false);
	}
}
