/*
 * Process-wide static holder for the active PayConfig, the game Context, the SIM state and the
 * paying and splash flags, plus the entry points that load the config. parsePayConfig(Context,
 * callback) loads the encrypted twpay.xml from assets, then creates a TwpayManager, calls
 * setTwPayConfig and then syncTwpay. parsePayConfig(String) decrypts and parses into a fresh
 * PayConfig and replaces the stored one only on success, so a failed load keeps the previous
 * config. verifyPayConfig runs the same steps without storing anything.
 */
package com.qualatec.twOfflineSdk.paycfg;

import android.content.Context;

import com.qualatec.twOfflineSdk.bean.Goods;
import com.qualatec.twOfflineSdk.bean.PayConfig;
import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.bean.SimState;
import com.qualatec.twOfflineSdk.callback.SyncTwpayCallback;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.SimUtils;
import com.qualatec.twOfflineSdk.tools.StringUtils;
import com.qualatec.twOfflineSdk.tools.Tools;

import java.util.List;

public class QualatecPayConfig {
	/**
	 * Null until a successful parse; getPayWay and getPayGood throw a NullPointerException before
	 * that.
	 */
	private static PayConfig payConfig;

	private static Context gameContext;// 游戏context

	private static String gameBak;

	/**
	 * Null until parseSimState runs.
	 */
	private static SimState simState;

	// 是否正在支付
	private static boolean isPaying = false;

	// 闪屏是否已显示
	private static boolean isSplashShow = false;

	private static Context permisionContext;

	public static String getGameBak() {
		return gameBak;
	}

	public static void setGameBak(String gameBak) {
		QualatecPayConfig.gameBak = gameBak;
	}

	public static Context getGameContext() {
		return gameContext;
	}

	public static void setGameContext(Context gameContext) {
		System.out.println("gameContext：" + gameContext);
		QualatecPayConfig.gameContext = gameContext;
	}

	public static SimState getSimState() {
		return simState;
	}

	public static boolean isPaying() {
		return isPaying;
	}

	public static void setPaying(boolean isPaying) {
		QualatecPayConfig.isPaying = isPaying;
	}

	public static boolean isSplashShow() {
		return isSplashShow;
	}

	public static void setSplashShow(boolean isSplashShow) {
		QualatecPayConfig.isSplashShow = isSplashShow;
	}

	public static void parseSimState(Context ctx) {
		SimUtils simUtils = new SimUtils(ctx);
		simState = new SimState();
		simState.setProvince(simUtils.getArea());
		simState.setOperator(simUtils.getOperator());
		simState.setIccid(simUtils.getIccid());
		LogUtils.i("sim卡信息解析完成，当前的省份是:" + simUtils.getArea());
		LogUtils.i("sim卡信息解析完成，当前的运营商是:" + simUtils.getOperator());
		LogUtils.i("sim卡信息解析完成，当前的Iccid是:" + simUtils.getIccid());

		// iccid或运营商字段异常时，重新获取运营商
		if (simUtils.getIccid() == null || simUtils.getIccid().length() <= 6 || simUtils.getOperator() == null) {
			// Runs when the iccid is null or at most 6 characters (e.g. "898600"), or the operator
			// is null: only the operator is replaced, and province and iccid keep their earlier
			// values.
			String operators = SimUtils.getOperatorCode(ctx);
			LogUtils.i("iccid異常，sim卡信息解析完成，当前的运营商是:" + operators);
			simState.setOperator(operators);
		}
	}

	public static PayConfig getPayConfig() {
		return payConfig;
	}

	public static void setPayConfig(PayConfig payConfig) {
		QualatecPayConfig.payConfig = payConfig;
	}

	public static List<PayWay> getPayWay(String goodsId) {
		// Ids match case-insensitively and the first match wins; gives null when none matches.
		for (Goods goods : payConfig.getGoodsList()) {
			if (goods.getGoodsId().equalsIgnoreCase(goodsId)) {
				return goods.getPayWayList();
			}
		}

		return null;
	}

	public static Goods getPayGood(String goodsId) {
		for (Goods goods : payConfig.getGoodsList()) {
			if (goods.getGoodsId().equalsIgnoreCase(goodsId)) {
				return goods;
			}
		}
		return null;
	}

	public static void parsePayConfig(Context ctx, SyncTwpayCallback callback) {
		// The asset config is stored before the manager is created; its result is not checked, so
		// a failed asset load leaves whatever config was stored before.
		parseAssetsPayConfig(ctx);
		TwpayManager twpayManager = new TwpayManager(callback);
		twpayManager.setTwPayConfig();
		twpayManager.syncTwpay();
	}

	/**
	 * 解析资源中大的twpay.xml
	 */
	public static void parseAssetsPayConfig(Context ctx) {
		String encrypted = Tools.getContentFromAssetsByFileName(ctx, "twpay.xml");
		parsePayConfig(encrypted);
	}

	/**
	 * 解密并解析支付配置内容，成功后保存
	 */
	public static boolean parsePayConfig(String content) {
		String xmlStr = PayConfigParser.decryptContent(content);
		if (!StringUtils.isStrValid(xmlStr)) {
			LogUtils.w("解密失败");
			return false;
		}

		PayConfigParser parse = new PayConfigParser();
		PayConfig mPayConfig = new PayConfig();
		// The parser does not use the context argument.
		parse.parsePayConfig(gameContext, mPayConfig, xmlStr);
		// Looser than checkPayConfig: an empty goods list or an empty application id still passes.
		if (mPayConfig.getApplicationId() == null || mPayConfig.getGoodsList() == null) {
			LogUtils.w("payConfig解析失败");
			return false;
		} else {
			setPayConfig(mPayConfig);
		}

		return true;
	}

	public static boolean verifyPayConfig(String content) {
		String xmlStr = PayConfigParser.decryptContent(content);
		if (!StringUtils.isStrValid(xmlStr)) {
			LogUtils.w("解密失败");
			return false;
		}

		PayConfigParser parse = new PayConfigParser();
		PayConfig mPayConfig = new PayConfig();
		parse.parsePayConfig(gameContext, mPayConfig, xmlStr);
		if (mPayConfig.getApplicationId() == null || mPayConfig.getGoodsList() == null) {
			LogUtils.w("payConfig解析失败");
			return false;
		}
		return true;
	}

	public static List<PayWay> getPayWay(String goodsId, String transactionId, int rmb) {
		return null;
	}
}
