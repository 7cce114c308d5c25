/*
 * Endpoint constants for the request helpers. The version, log and app-list URLs extend one base
 * host, the info, log-report and A/B-test URLs extend a second base, and the data-file URL stands
 * on its own.
 */
package com.qualatec.twgame.net;

public class RequestUrl {
    public static final String URL="http://svc.example";

    /**
     * 上传支付记录
     */
    public static String UPLOAD_RECORD_URL = "http://stats.example/PayMobilePbs/servlet/SyncPaymentRecord";

    /**
     * 聚合获取版本号地址
     */

    public static final String GET_TWGAME_VERSION_URL = URL + "/ad-aggregation-api/ad/queryAdVersion";

    /**
     * 聚合获取配置文件地址
     */

    public static final String GET_TWGAME_FILE_URL = "http://cdn.example";


    /**
     * 聚合数据上传地址
     */

    public static final String UPLOAD_TWGAME_LOGS = URL + "/ad-aggregation-api/adlog";

    /**
     * 应用信息上传地址
     */

    public static final String UPLOAD_TWGAME_UPLOADAPPINDO = URL + "/ad-aggregation-api/applistlog";

    /**
     * 获取渠道配置信息接口地址
     */

    public static final String BASE_URL = "https://gw.example/";
    /**
     * BASE_URL ends in a slash, so these paths start without one.
     */
    public static final String GET_TWGAME_INFO_URL = BASE_URL+"api/apiv1/getInfo";
    public static final String UPLOAD_LOGS = BASE_URL+"api/apiv1/adShowLogReport";

    /**
     * abtest请求
     */
    public static final String GET_ABTEST_URL = BASE_URL + "api/apiv1/getABTest";

}
