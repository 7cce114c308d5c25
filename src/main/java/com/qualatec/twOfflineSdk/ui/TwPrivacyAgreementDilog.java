/*
 * Shows the privacy agreement in a dialog that loads a bundled HTML page chosen by channel, and
 * stores the user's answer under ISPRIVACYAGREEMENT as "1" for agree or "0" for refuse. Callers
 * get the instance from getPrivacyAgreementDialog, which also sets the static callback, and then
 * call showPrivacyAgreementDialog. The shared button listener uses both that callback and the
 * dialog field built during show. Refusing notifies the callback and then ends the process.
 */
package com.qualatec.twOfflineSdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import com.qualatec.twOfflineSdk.TwOfflineSDK;
import com.qualatec.twOfflineSdk.callback.PrivacyAgreementCallback;
import com.qualatec.twOfflineSdk.tools.DeviceUtil;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.Resource;
import com.qualatec.twOfflineSdk.tools.Tools;

public class TwPrivacyAgreementDilog {
	private Dialog dialog;
	/**
	 * Static, so each getPrivacyAgreementDialog call replaces the callback for whichever instance
	 * is live. It must be set before either button is tapped, because the listener calls it
	 * directly.
	 */
	private static PrivacyAgreementCallback mAgreementCallback;

	public void dismissDialog() {
		// The guard lets this run when show was never called or the dialog is already closed.
		// Dismiss errors are logged rather than thrown.
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				LogUtils.e("dialog.dismiss:" + e.getMessage());
			}
		}
	}

	private Activity context;
	private static TwPrivacyAgreementDilog mTwPrivacyAgreementDilog = null;
	private View dialogView;
	public static final String ISPRIVACYAGREEMENT = "isPrivacyAgreement";

	public TwPrivacyAgreementDilog(Activity context) {
		this.context = context;
	}

	/**
	 * Returns one shared instance, made again when a later call passes another Activity.
	 */
	public static TwPrivacyAgreementDilog getPrivacyAgreementDialog(Activity context,
			PrivacyAgreementCallback agreementCallback) {
		mAgreementCallback = agreementCallback;
		// This compares by identity: passing the same Activity reuses the instance and its dialog
		// field.
		if (null == mTwPrivacyAgreementDilog || mTwPrivacyAgreementDilog.context != context) {
			mTwPrivacyAgreementDilog = new TwPrivacyAgreementDilog(context);
		}
		return mTwPrivacyAgreementDilog;
	}

	private Dialog getDialog(Context context) {
		// Each call builds a new Dialog and overwrites the field, so dismissDialog only reaches
		// the most recent one.
		dialog = new Dialog(context, Resource.getStyle(context, "MyDialog"));
		return dialog;
	}

	public void showPrivacyAgreementDialog() {
		LogUtils.i("打开服隐私协议界面");
		// 设置layout
		LayoutInflater inflater = LayoutInflater.from(context);
		dialog = getDialog(context);
		dialogView = DeviceUtil
				.setSDKDialogScreen(
						DeviceUtil.isLandScape(context),
						inflater,
						Resource.getLayout(context,	"tw_offline_privacyagreement_view_port"),
						Resource.getLayout(context,	"tw_offline_privacyagreement_view_land"));
		LogUtils.i("Resource.getLayout(context, \"tw_offline_privacyagreement_view_port\"):" + Resource.getLayout(context,	"tw_offline_privacyagreement_view_port") + "," +
				"Resource.getLayout(context, \"tw_offline_privacyagreement_view_land\")：" + Resource.getLayout(context,	"tw_offline_privacyagreement_view_land"));
		// 同意：
		dialogView.findViewById(
				Resource.getId(context, "bt_tongtyi")).setOnClickListener(
				clickListener);

		// 协议内容
		WebView webView = (WebView) dialogView.findViewById(Resource.getId(
				context, "web_xieyi_content"));
		webView.setHorizontalScrollBarEnabled(false);// 水平不显示
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY); // 滚动条覆盖在视图边缘，不占用内容空间
		// 载入H5网页内容
		// channelId为22时使用单独的协议，其它渠道共用一个协议
		if (TwOfflineSDK.getChannelId().equals("22")) {
			webView.loadUrl("file:android_asset/xieyi_content_op.html");
		}else {
			webView.loadUrl("file:android_asset/xieyi_content.html");
		}
		
		// 不同意
		dialogView.findViewById(
				Resource.getId(context, "bt_butongtyi")).setOnClickListener(
				clickListener);
		dialog.setContentView(dialogView);
		Window dialogWindow = dialog.getWindow();
		Display d = context.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		// For a 1920x1080 landscape display this gives 864 high by 1248 wide. Portrait uses 46% of
		// the height and 90% of the width instead.
		if (DeviceUtil.isLandScape(context)) {
			lp.height = (int) (d.getHeight() * 0.8); // 高度设置为屏幕的0.8
			lp.width = (int) (d.getWidth() * 0.65); // 宽度设置为屏幕的0.65
		} else {
			lp.height = (int) (d.getHeight() * 0.46);
			lp.width = (int) (d.getWidth() * 0.9);
		}
		dialogWindow.setAttributes(lp);
		dialog.show();
		// After this, the back key and outside touches no longer close the dialog, so the user
		// must pick a button.
		dialog.setCancelable(false);
		LogUtils.i("创建dailog成功!");
	}

	/**
	 * A single listener serves both buttons, branching on view ids looked up by resource name on
	 * each click.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 同意
			if (v.getId() == Resource
					.getId(context, "bt_tongtyi")) {
				TwPrivacyAgreementDilog.this.dismissDialog();
				LogUtils.i("用户同意协议!");
				// The callback runs before the flag is stored, so code inside it that reads the
				// stored flag does not yet see "1".
				mAgreementCallback.isAgreement(true);
				Tools.storeData(ISPRIVACYAGREEMENT, "1", context);
				dialog.dismiss();
				LogUtils.i("缓存同意协议状态");
			}

			// 不同意
			else if (v.getId() == Resource
					.getId(context, "bt_butongtyi")) {
				LogUtils.i("用户不同意协议，退出游戏!");
				Tools.storeData(ISPRIVACYAGREEMENT, "0", context);
				LogUtils.i("缓存不同意协议状态");
				mAgreementCallback.isAgreement(false);
				// The process ends as soon as the callback returns, so work the callback posts for
				// later may never run.
				System.exit(0);
			}

		}
	};

}
