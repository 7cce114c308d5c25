/*
 * Shows a non-cancelable note whose text comes from the tw_service_note string resource.
 * Successful initialization is reported with the given channel id only when its OK button is
 * pressed. Each getTwServiceNoteDialog call makes a new instance, so dialogs are not shared
 * between calls.
 */
package com.qualatec.twOfflineSdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.qualatec.twOfflineSdk.callback.CallbackManager;
import com.qualatec.twOfflineSdk.callback.ReturnCode;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.Resource;

/**
 * 初始化时的服务说明，确认后结束初始化（4000）
 */
public class TwServiceNoteDialog {
	private Activity context;
	private Dialog dialog;

	private TwServiceNoteDialog(Activity context) {
		this.context = context;
	}

	public static TwServiceNoteDialog getTwServiceNoteDialog(Activity context) {
		return new TwServiceNoteDialog(context);
	}

	public void showServiceDialog(final String channelId) {
		LogUtils.i("打开服务说明界面");
		dialog = new Dialog(context, Resource.getStyle(context, "MyDialog"));
		View view = LayoutInflater.from(context).inflate(Resource.getLayout(context, "tw_offline_service_note"), null);
		((TextView) view.findViewById(Resource.getId(context, "tw_service_content"))).setText(Resource.getString(context, "tw_service_note"));
		view.findViewById(Resource.getId(context, "tw_service_ok")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses before the init callback, so the note is gone when the callback runs;
				// without a tap the init callback never fires.
				dialog.dismiss();
				LogUtils.i("服务说明已确认，初始化完成");
				CallbackManager.onInitCallBack(ReturnCode.INIT_MSG_SUCCESS, channelId);
			}
		});
		dialog.setContentView(view);
		dialog.setCancelable(false);
		dialog.show();
	}
}
