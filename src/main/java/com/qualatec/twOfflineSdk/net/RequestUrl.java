/*
 * Collects, as static string constants, the HTTP and HTTPS endpoints the SDK contacts. These cover
 * log upload, user and openid lookup, real-name certificate query and submission, online-time
 * reporting, phone upload, payment record upload and query, server time, risk checks, update
 * checks, redeem codes and a cache service. Several operations appear twice, once on a cert host
 * and once on a twuser host, under names that differ only by a trailing 2. QUERY_PAYMENT ends in
 * "userid=", so a user id has to be appended to it before use.
 */
package com.qualatec.twOfflineSdk.net;

/**
 * Every member is static, so the class carries no instance state. UPLOAD_RECORD_URL and
 * UPLOAD_ABTEST_URL are not final, so their values can be reassigned at runtime.
 */
public class RequestUrl {

    // 发送日志URL
    public static final String UPLOAD_USERINFO_TGA = "https://pvz2androidtga.paysdk.example/pvz2h5logs/tologs";
    // 发送联网日志的url
    public static final String UPLOAD_USERINFO = "http://popcap.paysdk.example/gameweb/sendPvzTwinfo";
    // 根据imsi拉取 非移动的三方 imei和 closerid
    public static final String USER_OPENID = "https://twuser.paysdk.example/ad-api/user/userlogin";
    // 根据openid拉取实名信息
    public static final String QUERY_AUTHENTICATION_URL = "https://cert.paysdk.example/ad-api/cert/queryCert";
    // 根据openid拉取实名信息
    public static final String QUERY_AUTHENTICATION_URL2 = "https://twuser.paysdk.example/ad-api/cert/queryCert";
    // 提交实名信息
    public static final String REQUST_AUTHENTICATION_URL = "https://cert.paysdk.example/ad-api/cert/sendCert";
    // 提交实名信息
    public static final String REQUST_AUTHENTICATION_URL2 = "https://twuser.paysdk.example/ad-api/cert/sendCert";
    // 提交游戏在线时间
    public static final String TIME_SENDTO_SERVER = "https://cert.paysdk.example/ad-api/cert/updatebehaviorCert";
    // 提交游戏在线时间
    public static final String TIME_SENDTO_SERVER2 = "https://twuser.paysdk.example/ad-api/cert/updatebehaviorCert";
    // 上传手机号
    public static final String Register_phone = "https://cert.paysdk.example/ad-api/cert/updateuserphone";
    //查询支付记录
    public static final String QUERY_PAYMENT = "http://twuser.paysdk.example/ad-api/user/orderquery?userid=";
	
    // 检查未认证账号风控链接
    public static final String VERIFY_URL = "http://filead.paysdk.example/newcertification";
	
    //上传充值结果
    public static final String PAY_RECORD = "http://adapi.paysdk.example/ad-aggregation-api/pvz/addpay";
    //查询充值结果
    public static final String QUERY_PAY_RECORD = "http://adapi.paysdk.example/ad-aggregation-api/pvz/querrypay";
    //查询系统时间
    public static final String QUERY_SYSTEMTIME = "https://adh5.paysdk.example/ad-aggregation-api/getDay";
    //检查新用户和头信息也的风控接口
    public static final String VERIFY_INFO = "https://adh5.paysdk.example/ad-aggregation-api/newad/certification";
    //mccc升级链接
    public static final String MCCC_URL = "http://filead.paysdk.example/mccc";
	//应用宝VERSION_CODE获取
    public static final String APK_VERSIONCODE = "http://filead.paysdk.example";
    // twpay升级链接
     public static final String GET_TWPAY_VERSION_URL = "http://verpay.paysdk.example";
     /**
      * This field, like GET_TWPAY_VERSION_URL and APK_VERSIONCODE, holds only a scheme and host
      * with no path.
      */
     public static final String GET_TWPAY_FILE_URL = "http://filepay.paysdk.example";

    //兑换码链接
    public static final String REDEEM_URL = "http://payment.paysdk.example/PayMobilePbs/servlet/JoinActivity";
    // 支付上传链接
    public static String UPLOAD_RECORD_URL = "http://ablog.paysdk.example/PayMobilePbs/servlet/SyncPaymentRecord";
    // expapi上传链接
    public static String UPLOAD_ABTEST_URL = "https://gapi.gamelog.example/api/apiv1/payLogReport";
    // 查询9999接口
    public static final String TW_CACHE_URL = "http://twcache1.paysdk.example/cachedb-provider/api";

}
