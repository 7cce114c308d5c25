/*
 * Maps ad-network type keys from TwGameSdkConstant to implementation class names and creates those
 * classes by reflection as ITwGameSDKBase objects. The map is filled once in the static
 * initializer. getTwGameSDKInstance(gameType) looks up the class name, constructs it and stamps it
 * with the key; the Context overload takes a class name directly. Both return null when loading,
 * construction or the cast fails.
 */
package com.qualatec.twgame.tools;

import android.content.Context;

import com.qualatec.twgame.sdk.ITwGameSDKBase;
import com.qualatec.twgame.sdk.TwGameSdkConstant;

import java.util.HashMap;
import java.util.Map;

public class SDKConfig {
    /**
     * Keyed by network type, valued by fully qualified class name; a key repeated in the
     * initializer would keep only its last put.
     */
    private static Map<String, String> classType;
    static {
        classType = new HashMap<String, String>();
        classType.put(TwGameSdkConstant.TWGAME_ADVIEW, TwGameSdkConstant.TWGAME_ADVIEW_CLASS);
        classType.put(TwGameSdkConstant.TWGAME_YUMI, TwGameSdkConstant.TWGAME_YUMI_CLASS);
        classType.put(TwGameSdkConstant.TWGAME_TW, TwGameSdkConstant.TWGAME_TW_CLASS);
        classType.put(TwGameSdkConstant.TWGAME_YODO1, TwGameSdkConstant.TWGAME_YODO1_CLASS);
        classType.put(TwGameSdkConstant.TWGAME_OPPO, TwGameSdkConstant.TWGAME_OPPO_CLASS);
        classType.put(TwGameSdkConstant.TWGAME_VIVO, TwGameSdkConstant.TWGAME_VIVO_CLASS);
        classType.put(TwGameSdkConstant.TWGAME_BD, TwGameSdkConstant.TWGAME_BD_CLASS);
        classType.put(TwGameSdkConstant.TWGAME_XM, TwGameSdkConstant.TWGAME_XM_CLASS);
        classType.put(TwGameSdkConstant.TWGAME_360, TwGameSdkConstant.TWGAME_360_CLASS);
        classType.put(TwGameSdkConstant.TWGAME_UC, TwGameSdkConstant.TWGAME_UC_CLASS);
        classType.put(TwGameSdkConstant.TWGAME_HEMEDIA, TwGameSdkConstant.TWGAME_HEMEDIA_CLASS);
        classType.put(TwGameSdkConstant.TWGAME_ANZHI, TwGameSdkConstant.TWGAME_ANZHI_CLASS);
        classType.put(TwGameSdkConstant.TWGAME_JINSHANYUN, TwGameSdkConstant.TWGAME_JINSHANYUN_CLASS);
        classType.put(TwGameSdkConstant.TWGAME_MTG, TwGameSdkConstant.TWGAME_MTG_CLASS);
        classType.put(TwGameSdkConstant.TWGAME_ANZHI_VEDIO, TwGameSdkConstant.TWGAME_ANZHI_VEDIO_CLASS);
        classType.put(TwGameSdkConstant.TWGAME_DYDANDLM_VEDIO, TwGameSdkConstant.TWGAME_DYDANDLM_VEDIO_CLASS);
        classType.put(TwGameSdkConstant.TWGAME_4399, TwGameSdkConstant.TWGAME_4399_VEDIO_CLASS);
        classType.put(TwGameSdkConstant.TWGAME_DOUYIN, TwGameSdkConstant.TWGAME_DOUYIN_CLASS);
        classType.put(TwGameSdkConstant.TWGAME_JINLI, TwGameSdkConstant.TWGAME_JINLI_CLASS);
        classType.put(TwGameSdkConstant.TWGAME_HUAWEI, TwGameSdkConstant.TWGAME_HUAWEI_CLASS);
        classType.put(TwGameSdkConstant.TWGAME_TOPON, TwGameSdkConstant.TWGAME_TopOn_CLASS);
        classType.put(TwGameSdkConstant.TWGAME_LEDOU, TwGameSdkConstant.TWGAME_LEDOU_CLASS);
        classType.put(TwGameSdkConstant.TWGAME_GDT,TwGameSdkConstant.TWGAME_GDT_CLASS);
        classType.put(TwGameSdkConstant.TWGAME_BBX,TwGameSdkConstant.TWGAME_BBX_CLASS);
        classType.put(TwGameSdkConstant.TWGAME_NEWBD,TwGameSdkConstant.TWGAME_NEWBD_CLASS);
        classType.put(TwGameSdkConstant.TWGAME_CHUANSHANJIA,TwGameSdkConstant.TWGAME_CHUANSHANJIA_CLASS);

    }

    /**
     * Returns the live map itself, so a caller's put or remove changes what getTwGameSDKInstance
     * resolves.
     */
    public static Map<String, String> getClassType() {
        return classType;
    }

    public static ITwGameSDKBase getTwGameSDKInstance(String gameType) {
        ITwGameSDKBase mITwGameSDK = null;
        // An unknown key gives a null className; Class.forName(null) then throws
        // NullPointerException, which the catch turns into a null result.
        String className = classType.get(gameType);
        LogUtils.i("className:" + className);
        try {
            // newInstance needs an accessible no-argument constructor. A class missing from the
            // build throws ClassNotFoundException, and a class not implementing ITwGameSDKBase
            // throws ClassCastException; both are caught below.
            mITwGameSDK = (ITwGameSDKBase) Class.forName(className).newInstance();
            if (mITwGameSDK != null) {
                mITwGameSDK.setGameType(gameType);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mITwGameSDK;
    }

    /**
     * 指定广告的类名，获取对应的广告对象
     */
    public static ITwGameSDKBase getTwGameSDKInstance(Context mContext, String className) {
        ITwGameSDKBase mITwGameSDK = null;

        try {
            // Unlike the gameType overload, setGameType is not called, so the object's game type
            // stays as its constructor left it.
            mITwGameSDK = (ITwGameSDKBase) Class.forName(className).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mITwGameSDK;
    }
}
