/*
 * Reuses MyEditText's inner field and, after the parent builds it, switches it to masked password
 * input.
 */
package com.tw.velnelin.sdk.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * 密码输入框
 */
public class MyEditTextPwd extends MyEditText {

	public MyEditTextPwd(Context context, AttributeSet attrs) {
		super(context, attrs);
		editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}
}
