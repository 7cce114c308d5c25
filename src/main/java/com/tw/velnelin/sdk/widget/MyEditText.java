/*
 * Wraps a single-line EditText in a LinearLayout so that layouts can declare it as one field. The
 * constructor copies the layout's android:hint onto the inner field, and getText trims spaces at
 * both ends.
 */
package com.tw.velnelin.sdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 输入框（账号），getText 返回去掉首尾空格的文本；布局中的 android:hint 作为提示
 */
public class MyEditText extends LinearLayout {

	protected EditText editText;

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		editText = new EditText(context);
		TypedArray array = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.hint });
		editText.setHint(array.getText(0));
		// The TypedArray is released as soon as the hint has been read.
		array.recycle();
		editText.setSingleLine(true);
		addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public String getText() {
		return editText.getText().toString().trim();
	}

	public void setText(String text) {
		editText.setText(text);
	}
}
