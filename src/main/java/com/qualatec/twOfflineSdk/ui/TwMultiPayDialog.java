/*
 * Shows a pay-method picker for one goods item and hands the chosen PayWay to the SDK
 * implementation. One shared instance holds the current Activity and a single Dialog reference,
 * and doPayDialog closes any earlier dialog before building a new one. The SDK instance is fetched
 * first; if that throws, a pay failure is reported and nothing is shown. Picking a method closes
 * the dialog and calls pay. The close button closes it and reports cancellation, and the back key
 * does nothing because the dialog is not cancelable.
 */
package com.qualatec.twOfflineSdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualatec.twOfflineSdk.bean.Goods;
import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.callback.CallbackManager;
import com.qualatec.twOfflineSdk.callback.ReturnCode;
import com.qualatec.twOfflineSdk.sdk.TwOfflineSDKImpl;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.Resource;
import com.qualatec.twOfflineSdk.tools.SDKConfig;

import java.util.List;

/**
 * 多支付方式选择界面：选中一种支付方式后由SDK实现类支付，关闭界面回调支付取消（2000）
 */
public class TwMultiPayDialog {
	/**
	 * Static, so every caller shares the one dialog slot; it is created on the first request.
	 */
	private static TwMultiPayDialog mTwMultiPayDialog;
	private Activity context;
	private Dialog dialog;

	private TwMultiPayDialog(Activity context) {
		this.context = context;
	}

	/**
	 * 返回同一个实例，绑定最近一次传入的Activity
	 */
	public static TwMultiPayDialog getMultiPayDialog(Activity context) {
		if (mTwMultiPayDialog == null) {
			mTwMultiPayDialog = new TwMultiPayDialog(context);
		}
		// Rebinds on every call, so doPayDialog inflates and shows in the latest Activity passed
		// to getMultiPayDialog.
		mTwMultiPayDialog.context = context;
		return mTwMultiPayDialog;
	}

	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			// dismiss can throw when the owning window is already gone; the error is logged and
			// execution continues.
			try {
				dialog.dismiss();
			} catch (Exception e) {
				LogUtils.e("dialog.dismiss:" + e.getMessage());
			}
		}
	}

	public void doPayDialog(final String orderNumber, final Goods goods) {
		LogUtils.i("打开多支付方式界面 orderNumber:" + orderNumber + " goodsId:" + goods.getGoodsId());
		final TwOfflineSDKImpl twOfflineSDK;
		try {
			twOfflineSDK = SDKConfig.getTwOfflineSDKInstance(context);
		} catch (Exception e) {
			LogUtils.w("获取SDK实例失败:" + e.getMessage());
			// orderNumber fills two argument slots of onPayCallBack, both here and in the cancel
			// path.
			CallbackManager.onPayCallBack(ReturnCode.PAY_MSG_FAILURE, "支付失败", orderNumber, orderNumber, null);
			return;
		}
		final List<PayWay> payWays = goods.getPayWayList();
		// Captured once, so the anonymous listeners keep this Activity even if a later
		// getMultiPayDialog call rebinds context.
		final Activity activity = context;
		dismissDialog();
		dialog = new Dialog(activity, Resource.getStyle(activity, "MyDialog"));
		View view = LayoutInflater.from(activity).inflate(Resource.getLayout(activity, "tw_offline_multipay"), null);
		((TextView) view.findViewById(Resource.getId(activity, "tw_multipay_price"))).setText("￥" + goods.getPrice());
		TwGridView grid = (TwGridView) view.findViewById(Resource.getId(activity, "tw_multipay_grid"));
		grid.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return payWays.size();
			}

			@Override
			public Object getItem(int position) {
				return payWays.get(position);
			}

			@Override
			public long getItemId(int position) {
				// Positions serve as ids, and the click handler indexes payWays by the same
				// position.
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View item = LayoutInflater.from(activity).inflate(Resource.getLayout(activity, "tw_offline_multipay_item"), parent, false);
				PayWay payWay = payWays.get(position);
				((ImageView) item.findViewById(Resource.getId(activity, "tw_multipay_icon")))
						.setImageResource(twOfflineSDK.getPayIconByType(activity, payWay.getId()));
				((TextView) item.findViewById(Resource.getId(activity, "tw_multipay_name"))).setText(payWay.getName());
				return item;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				PayWay payWay = payWays.get(position);
				LogUtils.i("选择支付方式:" + payWay.getId());
				dismissDialog();
				// Dismisses before pay, so the picker is closed before the pay flow runs.
				twOfflineSDK.pay(payWay, goods, orderNumber, activity);
			}
		});
		view.findViewById(Resource.getId(activity, "tw_multipay_close")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtils.i("关闭多支付方式界面，支付取消");
				dismissDialog();
				CallbackManager.onPayCallBack(ReturnCode.PAY_MSG_CANCEL, "支付取消", orderNumber, orderNumber, null);
			}
		});
		dialog.setContentView(view);
		dialog.setCancelable(false);
		dialog.show();
	}
}
