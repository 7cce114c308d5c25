package com.tw.velnelin.sdk.wxpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tw.velnelin.sdk.util.TwPayUtil;

/**
 * Stand-in for HeePay's pay screen, which can't be had: started with tokenId, agentId and
 * orderNumber, it hands back the answer "unpaid" (respCode -1, the pay SDK's request code 4128)
 * to TwPayUtil.setPayResultInfo and closes.
 */
public class HeePayActivity extends Activity {

	public static final int REQUEST_CODE = 4128;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtra("orderNumber", getIntent().getStringExtra("orderNumber"));
		data.putExtra("respCode", "-1");
		TwPayUtil.getTwPayUtil(this).setPayResultInfo(data, REQUEST_CODE);
		finish();
	}
}
