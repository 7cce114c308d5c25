/*
 * Runs real-name verification for the stored user id. queryAuthentication asks the server first: a
 * parse failure reports not verified, and errcode 0 saves the returned number and reports
 * verified. A server message is shown through RealNameHintDialog; otherwise the entry dialog
 * opens. That dialog checks name and number locally before sendVerify submits them. On success,
 * sendVerify saves the result, stores pi with a fresh si, starts MyRunnable when pi is present,
 * and reports verified with the CertificationUtil.isYoung flag.
 */
package com.qualatec.twOfflineSdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.qualatec.twOfflineSdk.TwOfflineSDK;
import com.qualatec.twOfflineSdk.bean.AthenticationBean;
import com.qualatec.twOfflineSdk.callback.CertificationCallback;
import com.qualatec.twOfflineSdk.callback.HttpTaskCallback;
import com.qualatec.twOfflineSdk.net.HttpAsyncTaskUtil;
import com.qualatec.twOfflineSdk.net.RequestConstant;
import com.qualatec.twOfflineSdk.sdk.TwOfflineSDKImpl;
import com.qualatec.twOfflineSdk.tools.CertificationUtil;
import com.qualatec.twOfflineSdk.tools.IDCardUtil;
import com.qualatec.twOfflineSdk.tools.JsonStrTool;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.MyRunnable;
import com.qualatec.twOfflineSdk.tools.Resource;
import com.qualatec.twOfflineSdk.tools.StringUtils;
import com.qualatec.twOfflineSdk.tools.Tools;

import java.util.HashMap;
import java.util.UUID;

/**
 * 实名认证：查询用户是否已实名，未实名时填写姓名与身份证号提交认证
 */
public class TwVerifyNoteDialog {
	/** 实名认证接口的签名密钥，与服务端一致 */
	public static String MD5Key = "QualatecCertKey";
	/** 实名认证平台分配的应用标识、业务标识与密钥 */
	public static String appId = "QualatecCertApp";
	public static String bizId = "QualatecCertBiz";
	public static String secretKey = "QualatecCertSecret";

	private Activity context;
	private Dialog dialog;

	private TwVerifyNoteDialog(Activity context) {
		this.context = context;
	}

	public static TwVerifyNoteDialog getTwVerifyNoteDialog(Activity context) {
		return new TwVerifyNoteDialog(context);
	}

	/**
	 * 查询用户是否已实名（请求16）：已实名时直接回调，否则显示服务端的提示或实名认证窗口
	 */
	public void queryAuthentication(final boolean must, final CertificationCallback callback, final TwOfflineSDKImpl impl) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userid", Tools.getData("userid", context));
		HttpAsyncTaskUtil.doRequest(RequestConstant.QUERY_AUTHENTICATION, params, new HttpTaskCallback() {
			@Override
			public void responseData(String response) {
				LogUtils.i("查询实名认证返回:" + response);
				// Null means Gson could not map the response or the response was empty. The flow
				// then ends as not verified, and nothing is shown.
				AthenticationBean bean = parse(response);
				if (bean == null) {
					callback.verifyFinished(false, false);
				} else if (bean.errcode == 0) {
					// The number is read separately from the raw JSON. If it is absent,
					// saveVerified still marks the user verified but stores no number or age.
					String idCard = JsonStrTool.toMap(response).get("idCard");
					saveVerified(idCard);
					callback.verifyFinished(true, CertificationUtil.isYoung(idCard));
				} else if (StringUtils.isStrValid(bean.errmsg)) {
					new RealNameHintDialog(context, TwVerifyNoteDialog.this, must, callback, impl).showHintDialog(bean.errmsg);
				} else {
					showVerifyDialog(must, callback, impl);
				}
			}
		});
	}

	/**
	 * 实名认证窗口：must为true时必须完成认证，不能关闭
	 */
	public void showVerifyDialog(final boolean must, final CertificationCallback callback, TwOfflineSDKImpl impl) {
		LogUtils.i("打开实名认证窗口 must:" + must);
		dialog = new Dialog(context, Resource.getStyle(context, "MyDialog"));
		View view = LayoutInflater.from(context).inflate(Resource.getLayout(context, "tw_offline_verify"), null);
		final EditText name = (EditText) view.findViewById(Resource.getId(context, "tw_verify_name"));
		final EditText idCard = (EditText) view.findViewById(Resource.getId(context, "tw_verify_idcard"));
		View close = view.findViewById(Resource.getId(context, "tw_verify_close"));
		// With must set, the close button is hidden and the dialog is never cancelable, so a
		// successful submit is the only way out.
		if (must) {
			close.setVisibility(View.GONE);
		} else {
			close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					callback.verifyFinished(false, false);
				}
			});
		}
		view.findViewById(Resource.getId(context, "tw_verify_submit")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String userName = name.getText().toString().trim();
				String number = idCard.getText().toString().trim();
				// Local check before any request: the trimmed name must be non-empty and the
				// number must pass IDCardUtil.isValid; otherwise a toast shows and the dialog
				// stays open.
				if (!StringUtils.isStrValid(userName) || !IDCardUtil.isValid(number)) {
					Toast.makeText(context, "请输入正确的姓名和身份证号码", Toast.LENGTH_SHORT).show();
					return;
				}
				sendVerify(userName, number, callback);
			}
		});
		dialog.setContentView(view);
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * 提交实名信息（请求17），成功后保存并开始上报游戏行为（请求18）
	 */
	private void sendVerify(String userName, final String number, final CertificationCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userid", Tools.getData("userid", context));
		params.put("username", userName);
		params.put("idCard", number);
		params.put("channel", TwOfflineSDK.getChannelId());
		HttpAsyncTaskUtil.doRequest(RequestConstant.NEW_VERIFY_FLAG, params, new HttpTaskCallback() {
			@Override
			public void responseData(String response) {
				LogUtils.i("实名认证返回:" + response);
				AthenticationBean bean = parse(response);
				// On failure the dialog stays open for another try, and the server message is
				// shown when it has one.
				if (bean == null || bean.errcode != 0) {
					String msg = bean != null && StringUtils.isStrValid(bean.errmsg) ? bean.errmsg : "实名认证失败，请稍后再试";
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
					return;
				}
				dialog.dismiss();
				saveVerified(number);
				String pi = JsonStrTool.toMap(response).get("pi");
				// si is a random UUID with its dashes removed, giving 32 hex characters. It is
				// generated for each successful verification and saved with pi, the number and the
				// current time.
				String si = UUID.randomUUID().toString().replaceAll("-", "");
				CertificationUtil.saveMsg(context, pi, number, si, System.currentTimeMillis());
				if (StringUtils.isStrValid(pi)) {
					// MyRunnable is given pi and si and is not started when pi is empty, although
					// saveMsg has already stored both.
					new MyRunnable(context, pi, si).start();
				}
				Toast.makeText(context, "实名认证成功", Toast.LENGTH_SHORT).show();
				callback.verifyFinished(true, CertificationUtil.isYoung(number));
			}
		});
	}

	private void saveVerified(String number) {
		CertificationUtil.saveVerify(context, true);
		// Verification is saved even for a null or invalid number; the number and the age derived
		// from it are stored only when IDCardUtil.isValid passes.
		if (IDCardUtil.isValid(number)) {
			CertificationUtil.saveVerifyNumber(context, number);
			CertificationUtil.saveAge(context, CertificationUtil.getAgeByCertificateNo(number));
		}
	}

	private static AthenticationBean parse(String response) {
		try {
			// Any JSON syntax or type error becomes null, which both callers treat as failure.
			return new Gson().fromJson(response, AthenticationBean.class);
		} catch (Exception e) {
			return null;
		}
	}
}
