/*
 * Subclasses TwGridView and passes both constructor arguments through unchanged, so layouts can
 * name it in this package.
 */
package com.tw.velnelin.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.qualatec.twOfflineSdk.ui.TwGridView;

/**
 * 支付方式的网格，与离线SDK的 TwGridView 相同（展开全部高度）
 */
public class MyGridView extends TwGridView {

	public MyGridView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}
}
