/*
 * Holds shared string constants: four pay-type id codes and four fully qualified class names of
 * manager classes in the carrier subpackages.
 */
package com.qualatec.twOfflineSdk.carrier;

public class CarrierConstant {
    /**
     * These four codes are the same strings that CarrierManager.CarrierType carries, so
     * CarrierType.getEnum maps each one back to its enum constant.
     */
    public static String MM_PAYTYPE_ID = "100001";
    public static String CM_PAYTYPE_ID = "100002";
    public static String CU_PAYTYPE_ID = "100003";
    public static String CT_PAYTYPE_ID = "100004";

    public static String UNICON = "com.qualatec.twOfflineSdk.carrier.unicom.UnicomManager";
    public static String GAMEHALL = "com.qualatec.twOfflineSdk.carrier.gamehall.GameHallManager";
	public static String EGAME = "com.qualatec.twOfflineSdk.carrier.egame.EgameManager";
    public static String MOBILEMARKER = "com.qualatec.twOfflineSdk.carrier.mobileMarket.MobileMarketManager";
}
