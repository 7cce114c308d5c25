/*
 * Derives SIM operator and province codes from two sources. The constructor reads the ICCID once,
 * and getOperator and getArea slice it. The static getOperatorCode uses the MCC+MNC string
 * instead. Both operator paths map a two-digit code through the shared MNC table in operatorOf.
 * Failures give null, the UNKNOWN area code or an empty string rather than an exception.
 */
package com.qualatec.twOfflineSdk.tools;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * SIM卡信息：运营商与省份的编码同支付配置中paytype的operators、province取值
 */
public class SimUtils {

	/** 运营商，"00"为不限运营商，"99"为三方支付 */
	public enum OPERATOR {
		CHINAMOBILE("01"), CHINAUNICOM("02"), CHINATELECOM("03");

		private final String code;

		OPERATOR(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
	}

	/** 省份 */
	public enum AREA {
		UNKNOWN("00");

		private final String code;

		AREA(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
	}

	// 移动、联通、电信的网络编码（MNC），与OPERATOR的顺序一致
	private static final String[][] MNC = {{"00", "02", "07"}, {"01", "06", "09"}, {"03", "05", "11"}};

	private String iccid;

	public SimUtils(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// iccid stays null if this call fails; the exception is logged and both getters then
			// fall back.
			iccid = tm.getSimSerialNumber();
		} catch (Exception e) {
			LogUtils.w("获取iccid失败:" + e.getMessage());
		}
	}

	public String getIccid() {
		return iccid;
	}

	/**
	 * ICCID第5、6位为运营商标识（8986 00/02/07 移动，01/06/09 联通，03/05/11 电信），不能识别时为null
	 */
	public String getOperator() {
		if (iccid == null || iccid.length() < 6) {
			return null;
		}
		// Uses the characters at indexes 4 and 5. For example, 01 is found in row 1 of MNC and
		// returns 02.
		return operatorOf(iccid.substring(4, 6));
	}

	/**
	 * ICCID第9、10位为省份编码，取不到时为UNKNOWN
	 */
	public String getArea() {
		if (iccid == null || iccid.length() < 10) {
			return AREA.UNKNOWN.getCode();
		}
		// Returns the raw two characters at indexes 8 and 9 without checking that they form a
		// known province code.
		return iccid.substring(8, 10);
	}

	/**
	 * 根据网络运营商编码（MCC+MNC）取运营商，不能识别时为空字符串
	 */
	public static String getOperatorCode(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String simOperator = tm.getSimOperator();
			// Accepts only five-character values starting with 460. For example, 46001 yields 01
			// and then 02; a three-digit MNC gives an empty string.
			if (simOperator != null && simOperator.length() == 5 && simOperator.startsWith("460")) {
				String code = operatorOf(simOperator.substring(3));
				if (code != null) {
					return code;
				}
			}
		} catch (Exception e) {
			LogUtils.w("获取运营商失败:" + e.getMessage());
		}
		return "";
	}

	/**
	 * SIM卡是否可用
	 */
	public static boolean getSimState(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return tm.getSimState() == TelephonyManager.SIM_STATE_READY;
		} catch (Exception e) {
			return false;
		}
	}

	private static String operatorOf(String mnc) {
		for (int i = 0; i < MNC.length; i++) {
			for (String code : MNC[i]) {
				if (code.equals(mnc)) {
					// Row i of MNC pairs with OPERATOR.values()[i], so reordering either one
					// breaks the mapping.
					return OPERATOR.values()[i].getCode();
				}
			}
		}
		return null;
	}
}
