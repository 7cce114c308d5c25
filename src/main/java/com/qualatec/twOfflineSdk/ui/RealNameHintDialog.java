/*
 * Shows a dialog that cannot be cancelled and carries a message about real-name verification. When
 * the user closes it, it opens the verification dialog, using the must-verify flag, callback and
 * SDK instance stored by the constructor. The constructor only keeps these objects for later.
 * showHintDialog inflates the layout, fills in the text and wires the close icon to make the
 * hand-off.
 */
package com.qualatec.twOfflineSdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualatec.twOfflineSdk.callback.CertificationCallback;
import com.qualatec.twOfflineSdk.sdk.TwOfflineSDKImpl;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.Resource;

public class RealNameHintDialog {
	private Activity mActivity;
	private TwVerifyNoteDialog twverify;
	private boolean isMust;
	private CertificationCallback callback;
	private TwOfflineSDKImpl twOfflineSDKImpl;

	public RealNameHintDialog(Activity activiy, TwVerifyNoteDialog twverify,
			boolean isMust, CertificationCallback callback, TwOfflineSDKImpl impl) {
		this.mActivity = activiy;
		this.callback = callback;
		this.isMust = isMust;
		this.twverify = twverify;
		this.twOfflineSDKImpl = impl;
	}

	public void showHintDialog(String msg) {
		LogUtils.i("进入了showHintDialog方法");
		LayoutInflater inflaterHint = LayoutInflater.from(mActivity);
		View viewHint = inflaterHint.inflate(Resource.getLayout(mActivity,
				"tw_offline_verify_hint_land"), null, false);
		ImageView close = (ImageView) viewHint.findViewById(Resource.getId(
				mActivity, "hint_close"));

		TextView content = (TextView) viewHint.findViewById(Resource.getId(
				mActivity, "hint_content"));
		// A null or empty msg falls back to a fixed failure text, so the dialog never shows a
		// blank message.
		if (msg != null && msg.length() > 0) {
			content.setText(msg);
		} else {
			content.setText("实名认证失败");
		}
		// Not cancellable, so the back key and outside touches do nothing. The close icon is the
		// only control wired here, which means dismissing always leads on to showVerifyDialog.
		final AlertDialog alerDialog = new AlertDialog.Builder(mActivity).setView(viewHint)
				.setCancelable(false).create();
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alerDialog.dismiss();
				LogUtils.i("实名状态提示关闭，开始弹出实名认证窗口");
				twverify.showVerifyDialog(isMust, callback, twOfflineSDKImpl);
			}
		});
		alerDialog.show();
	}
}
