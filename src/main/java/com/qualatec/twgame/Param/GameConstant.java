/*
 * Process-wide static values shared by the ad code: banner layout flags, native event codes,
 * device and app identity strings, and integer ad position ids grouped by game.
 * UploadLogs.getAdLogsVo reads several of the identity strings into every log record, so they must
 * be assigned before an upload runs. Most fields are plain public statics without final, so any
 * caller can reassign them and every reader then sees the new value. Nothing synchronizes them.
 * The user id and debug flag sit behind static accessors, and each setter simply overwrites the
 * stored value.
 */
package com.qualatec.twgame.Param;

/**
 * @Description 一些静态变量：锁屏，聚合广告位，视频广告位等
 */
public class GameConstant {

    /**
     * Paired boolean flags, so a caller can pass a named value instead of a bare true or false.
     */
    public static final boolean BANNER_CENTER_HORIZONTAL = true;
    public static final boolean BANNER_NO_CENTER_HORIZONTAL = false;

    public static final int BANNER_GRAVITY_TOP = 1; //top to bootom
    public static final int BANNER_GRAVITY_BOOTOM = 2; //bootom to top


    /**
     * Event codes for native ads: 1 for exposure and 2 for click.
     */
    public static final int NATIVE_ONEXPOSURED = 1;
    public static final int NATIVE_ONCLICK = 2;

    /**
     * These identity strings all start empty except Type, which defaults to "2". getAdLogsVo
     * copies SdkVerno, Type, TId, AppId, CId, AreaCode and Mobileoper into each log record, so a
     * value left unset is sent empty.
     */
    public static String SdkVerno="";
    public static String TwVersionCode ="";
    public static String Type="2";
    public static String DevId="";
    /**
     * TId also prefixes each log row number: with TId "t1" and a clock of 12345 ms, rowno becomes
     * "t112345".
     */
    public static String TId="";
    public static String AdpId="";  //应用内联广告位ID :SCREENVIEWPOSITION
    public static String AppId="";
    public static String CId="";    //渠道信息
    public static String AreaCode="";
    public static String Mobileoper="";
    //--------锁屏参数信息--------------------
    public static boolean  IS_NATIVE = false;
    /**
     * These codes are strings, not ints, so they have to be compared with equals.
     */
    public static String NATIVEDATA_CODE_TRUE="1";
    public static String NATIVEDATA_CODE_FALSE="2";

    //-----聚合广告位--------
    public static  int SCREENVIEWPOSITION_PAUSE=1;  //暂停
    /**
     * Position ids form one number space across all the game blocks below. Each value from 1 to 68
     * appears exactly once, so no two positions share an id.
     */
    public static  int SCREENVIEWPOSITION_RESULT=2; //结算
    public static  int SCREENVIEWPOSITION_INIT=3;   //初始
    public static  int SCREENVIEWPOSITION_EXIT=4;   //退出
    public static  int NATIVEVIEWPOSITION_FLASH=5; //Flash
    public static  int NATIVEVIEWPOSITION_GAME=6;  //游戏
    //---------视频广告位---------
    public static int VIDOEPOSITION_AD = 7;                 //广告（生成视频资源）
    public static int VIDOEPOSITION_INDEX_B = 8;            //关卡页面（生成视频资源）
    public static int VIDOEPOSITION_START_GAME_B = 9;       //开始游戏（生成视频资源）
    public static int VIDOEPOSITION_LEVELEND_RESULT_B = 10;    //关卡结束(生成视频资源)
    public static int VIDOEPOSITION_SUCCESS_RESULT_B = 11;     //关卡成功(生成视频资源)
    public static int VIDOEPOSITION_CHANGE_LEVEL_B = 12;        //切换关卡(生成视频资源)
    public static int VIDOEPOSITION_LEVEL_REWARD_B = 13;       //关卡奖励（生成视频资源）
    public static int VIDOEPOSITION_INSUFFICIENT_REWARD_B = 14;//不足奖励（生成视频资源）
    //----------banner 广告位---------
    public static int NATIVE_BANNER_FIGHT_Begin_PVZ=15;        //战争开始页
    public static int NATIVE_BANNER_FIGHT_RESULT_PVZ=16;       //战争结束页面
    public static int NATIVE_BANNER_FIGHTING_PVZ=17;            //战场游戏内外
    public static int NATIVE_BANNER_H5GAME_LR_PVZ=18;             //H5横竖版页面

    /**
     * Id 21 sits out of order here; 19 and 20 belong to the Flash block below.
     */
    public static int NATIVE_BANNER_H5GAME_R_PVZ=21;            //H5横页版面 （pvz）

    //-----------Flash-----------
    public static int FLASH_DAOYOUDAO = 19;            // 导有道词典    Flash
    public static int FLASH_LANMEI = 20;               // 蓝梅动画学院  Flash

    //------------豹子对战6B------------
    public static  int SCREENVIEWPOSITION_RESULT_LEVEL_6B=22;  //两倍金币
    public static int VIDOEPOSITION_START_GUNSIGHT_6B = 23;  //开镜视频
    public static int VIDOEPOSITION_FREE_REWARD_6B = 24;     //免费奖励
    public static int VIDOEPOSITION_FREE_SHOCK_6B = 25;      //震动

    //-----------------PVZ广告位---------------
    public static int NATIVE_BANNER_FLOAT_CHEST_PVZ=26;        //漂浮指南针

    //-----------------打飞机对战（DF）广告位---------------
    public static int NATIVE_AD_PAUSE_DF=27;//聚合横幅广告ID（暂停页面 2:1）
    public static int NATIVE_AD_RESULT_DF=28;//聚合横幅广告ID（结算 16:9）
    public static int VIDOEPOSITION_LUCK_JACKPOT_DF=29;   //幸运大奖(必点)
    public static int VIDOEPOSITION_DOUBLE_GOLD_DF=30;    //金币翻倍(必点)
    public static int VIDOEPOSITION_FREE_RESURRECTION_DF=31;//免费复活(必点)

    //---------斗地主游戏---------
    public static  int VIDOEPOSITION_GAME_RESULT_DDZ=32; //游戏结算
    public static  int VIDOEPOSITION_CHALLENGE_TIME_DDZ=33; //挑战不限时(必点)
    public static  int VIDOEPOSITION_GAME_INTERFACED_DDZ=34; //游戏内界面
    public static  int VIDOEPOSITION_MAIN_DDZ=35; //主页面
    public static  int NATIVE_BANNER_GAME_RESULT_DDZ=36; //游戏结算页
    public static  int NATIVE_BANNER_SELECT_LEVEL_DDZ=37; //选择关卡页
    public static  int NATIVE_BANNER_GAME_BEGIN_DDZ=38; //游戏开始页
    public static  int NATIVE_BANNER_GAME_INTERFACED_DDZ=39; //游戏内页面
    public static  int NATIVE_BANNER_SELECT_WORD_DDZ=40; //选择词语


    // 俄罗斯对战ert 6B
    public static int BANNERPOSITION_MAIN_INTERFACED_6B=41;         //主界面标识
    public static int BANNERPOSITION_LEVEL_SELECT_6B=42;            //关卡选择标识
    public static int BANNERPOSITION_GAME_INTERFACED_6B=43;         //游戏内界面标识
    public static int BANNERPOSITION_VICTORY_6B=44;                 //游戏胜利标识
    //视频广告位
    public static int VIDOEPOSITION_RANDOM_PROPS_6B=45;             //随机道具
    public static int VIDOEPOSITION_DEATH_RESURRECTION_6B=46;       //死亡重生
    public static int VIDOEPOSITION_THREE_REWARD_6B=47;             //三倍奖励
    public static int VIDOEPOSITION_NEXT_LEVEL_6B=48;               //进入下一关卡
    public static int VIDOEPOSITION_DOUBLE_POINTS_6B=49;          //双倍积分


    //原生广告和聚合banner广告分开处理

    public static int NATIVE_BANNERPOSITION_MAIN_INTERFACED_6B=50;  //主界面标识
    public static int NATIVE_BANNERPOSITION_LEVEL_SELECT_6B=51;     //关卡选择标识
    public static int NATIVE_BANNERPOSITION_GAME_INTERFACED_6B=52;  //游戏内界面标识
    public static int NATIVE_BANNERPOSITION_VICTORY_6B=53;           //游戏胜利标识

    // 宝石田园7B广告位显示

    public static int VIDOEPOSITION_MATCH_TICKET_7B=54;             //领取排位赛门票
    public static int VIDOEPOSITION_NEXT_LEVEL_7B=55;               //进入下一关卡
    public static int NATIVE_LEVEL_FINISH_7B=56;                    //通关页展示


    // PVZ 渠道聚合广告位
    public static int VIDOEPOSITION_DOUBLE_GOLD_PVZ=57;               //免费获取金币x2
    public static int VIDOEPOSITION_CHEST_EXTRACT_PVZ=58;               //领取翻宝箱
    public static int VIDOEPOSITION_PLANT_EXPLORATION_PVZ=59;                    //限时免优探索
    public static int VIDOEPOSITION_FIGHT_BEGIN_PVZ=60;         //开启战斗(二合一)

    public static int NATIVE_BANNER_GALAXY_INTERFACE_PVZ=61;            //宇宙奥秘界面
    public static int NATIVE_BANNER_CHALLENGER_RESULT_PVZ=62;            //挑战结束页


    //宝石田园7B广告位显示（追加）

    public static int VIDOEPOSITION_OBTAIN_SHOCK_7B=63;            //免费获取水晶宾果
    public static int VIDOEPOSITION_10TIMES_GOLD_7B=64;            //获得10倍金币
    public static int VIDOEPOSITION_FREE_CONDOR_7B=65;            //免费获取天罚神鹰
    public static int VIDOEPOSITION_RANDOM_GEM_7B=66;            //获得随机宝石
    public static int VIDOEPOSITION_RANDOM_GIFT_7B=67;            //获得随机礼品
    public static int VIDOEPOSITION_GOLD_GRANDSLAM_7B=68;            //金币大满贯




    //----------------------------------------------------
    //行为信息记录缓存变量
    private static String USER_ID = "";

    //打log使用
    private static boolean DEBUG_MODE = false; //判断当前是否是debug 模式

    /**
     * Returns "" until setUserId is called. setUserId stores its argument as given, including
     * null.
     */
    public static String getUserId() {
        return USER_ID;
    }

    public static void setUserId(String userId) {
        GameConstant.USER_ID = userId;
    }

    /**
     * Returns false until setDebugMode(true) is called.
     */
    public static boolean isDebugMode() {
        return DEBUG_MODE;
    }

    public static void setDebugMode(boolean debugMode) {
        GameConstant.DEBUG_MODE = debugMode;
    }

}
