/*
 * Lookup tables for the ad provider integrations: provider ids held as strings, fully qualified
 * class names of each provider's proxy class, and ad type codes. Ids and class names are paired
 * only through shared constant name prefixes, not by any map here. All fields are public static
 * and not final, so any code can reassign them at run time.
 */
package com.qualatec.twgame.sdk;

public class TwGameSdkConstant {

    /**
     * Provider ids run from 1 to 15 without gaps, and later ones jump to 20 through 23, 28, and 33
     * through 38, so an id is not an index.
     */
    public static String TWGAME_YUMI = "1";
    public static String TWGAME_ADVIEW = "2";
    public static String TWGAME_TW = "3";
    public static String TWGAME_YODO1 = "4";
    public static String TWGAME_OPPO = "5";
    public static String TWGAME_VIVO = "6";
    public static String TWGAME_BD = "7";
    public static String TWGAME_XM = "8";
    public static String TWGAME_360 = "9";
    public static String TWGAME_UC = "10";
    public static String TWGAME_HEMEDIA = "11";
    public static String TWGAME_ANZHI = "12";

    public static String TWGAME_JINSHANYUN = "13";
    public static String TWGAME_MTG = "14";
    public static String TWGAME_ANZHI_VEDIO = "15";
    public static String TWGAME_4399 = "20";
    public static String TWGAME_DYDANDLM_VEDIO = "21";
    public static String TWGAME_DOUYIN = "22";
    public static String TWGAME_JINLI = "23";
    public static String TWGAME_HUAWEI = "28";
    public static String TWGAME_TOPON = "33";
    public static String TWGAME_LEDOU = "34";
    public static String TWGAME_GDT = "35";
    public static String TWGAME_BBX = "36";
    public static String TWGAME_NEWBD = "37";

    public static String TWGAME_CHUANSHANJIA = "38";

    /**
     * These are plain strings that the compiler does not check, so renaming or moving a proxy
     * class means changing its string here by hand.
     */
    public static String TWGAME_YUMI_CLASS = "com.qualatec.twgame.yumi.YumiProxy";
    public static String TWGAME_ADVIEW_CLASS = "com.qualatec.twgame.adview.AdViewProxy";
    public static String TWGAME_TW_CLASS = "com.qualatec.twgame.tw.TWProxy";
    public static String TWGAME_YODO1_CLASS = "com.qualatec.twgame.yodo1.YoDo1Proxy";
    /**
     * TWGAME_LEND_CLASS has no id constant with a matching prefix.
     */
    public static String TWGAME_LEND_CLASS = "com.qualatec.twgame.lend.LendProxy";
    public static String TWGAME_OPPO_CLASS = "com.qualatec.twgame.oppo.OppoProxy";
    public static String TWGAME_VIVO_CLASS = "com.qualatec.twgame.vivo.VivoProxy";
    public static String TWGAME_BD_CLASS = "com.qualatec.twgame.bd.BDProxy";
    public static String TWGAME_XM_CLASS = "com.qualatec.twgame.xm.XiaoMiProxy";
    public static String TWGAME_360_CLASS = "com.qualatec.twgame.qiho.QHProxy";
    public static String TWGAME_UC_CLASS = "com.qualatec.twgame.uc.UCProxy";
    public static String TWGAME_HEMEDIA_CLASS = "com.qualatec.twgame.hemedia.HeMediaProxy";
    public static String TWGAME_ANZHI_CLASS = "com.qualatec.twgame.anzhi.AnZhiProxy";
    public static String TWGAME_JINSHANYUN_CLASS = "com.qualatec.twgame.JinShanYun.JinShanYunProxy";
    public static String TWGAME_MTG_CLASS = "com.qualatec.twgame.mtg.MtgProxy";
    public static String TWGAME_ANZHI_VEDIO_CLASS = "com.qualatec.twgame.anzhivideo.AnZhiVedioProxy";
    public static String TWGAME_DYDANDLM_VEDIO_CLASS = "com.qualatec.twgame.dydlm.DYDLMProxy";
    /**
     * The id constant for this prefix is TWGAME_4399, without the _VEDIO part.
     */
    public static String TWGAME_4399_VEDIO_CLASS = "com.qualatec.twgame.tw4399.TW4399Proxy";
    public static String TWGAME_DOUYIN_CLASS = "com.qualatec.twgame.douyin.DouYinProxy";
    public static String TWGAME_JINLI_CLASS = "com.qualatec.twgame.jinli.TWJinLiProxy";
    public static String TWGAME_HUAWEI_CLASS = "com.qualatec.twgame.hw.HWProxy";
    /**
     * Spelled TopOn here but TOPON in its id constant, so a search by name must ignore case.
     */
    public static String TWGAME_TopOn_CLASS = "com.qualatec.twgame.TopOn.TopOnProxy";

    public static String TWGAME_LEDOU_CLASS = "com.qualatec.twgame.LeDou.LeDouProxy";
    public static String TWGAME_GDT_CLASS = "com.qualatec.twgame.gdt.GDTProxy";
    public static String TWGAME_BBX_CLASS = "com.qualatec.twgame.bbx.BBXProxy";
    /**
     * This proxy class is also named BDProxy but lives in a different package from
     * TWGAME_BD_CLASS, so only the full name tells the two apart.
     */
    public static String TWGAME_NEWBD_CLASS = "com.qualatec.twgame.newbaidu.BDProxy";
    public static String TWGAME_CHUANSHANJIA_CLASS = "com.qualatec.twgame.chuanshanjia.ChuanShanJiaProxy";
    ;
    /**
     * Ad type codes, also strings: video is 1, interstitial screen is 2, native is 3, banner is 8
     * and splash is 9. The gaps mean these codes are not indices either.
     */
    public static String ADTYPE_NATIVE = "3";
    public static String ADTYPE_SCREEN = "2";
    public static String ADTYPE_VIDEO = "1";
    public static String ADTYPE_SPLASH = "9";
    public static String ADTYPE_BANNER = "8";


}
