/*
 * Lets a grid report its full content height instead of a limited viewport.
 */
package com.qualatec.twOfflineSdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView，测量时展开全部高度，使所有item都能显示
 */
public class TwGridView extends GridView {

	public TwGridView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	public TwGridView(Context context) {
		super(context);
	}

	public TwGridView(Context context, AttributeSet attributeSet, int defStyle) {
		super(context, attributeSet, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MAX_VALUE >> 2 is the largest size that fits the spec's size bits, and AT_MOST lets
		// GridView measure the total height of all its rows.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
