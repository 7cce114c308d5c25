package stub;

import com.google.gson.Gson;
import com.qualatec.sdk.util.Des;
import com.qualatec.twOfflineSdk.bean.CacheModel;
import com.qualatec.twOfflineSdk.tools.IDCardUtil;
import com.qualatec.twOfflineSdk.tools.JsonStrTool;
import com.qualatec.twOfflineSdk.tools.StringEncryptUtil;
import com.qualatec.twOfflineSdk.ui.TwVerifyNoteDialog;
import com.tw.velnelin.sdk.tool.DigestUtil;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Server stand-in paths of the offline pay SDK (see StubServer): the pay configuration (its version
 * and file), the cloud cache, redeem codes, the quick-registration switch, record uploads, the
 * real-name certification (switch, query, submit, behaviour), the month pay totals, user info and
 * phone uploads, the user id login, the payment query, the order query of TWHttpAsyncTask (1001)
 * and its test pay notice (1002, the twOfflinePay.xml setting testPayUrl).
 * Billing answers unpaid unless a test marks the order paid with markPaid.
 */
public class OfflineStub {

    /** The cloud cache's key, the same as the SDK's. */
    static final String CACHE_KEY = "YOUR_24_CHAR_3DES_KEY___";

    /** Each record upload (request 1), decrypted, oldest first. */
    public static final List<String> records = Collections.synchronizedList(new ArrayList<>());
    /** Each record upload of request 11, decrypted, oldest first. */
    public static final List<String> abtestRecords = Collections.synchronizedList(new ArrayList<>());
    /** Each behaviour report (request 18): its fields. */
    public static final List<Map<String, String>> behaviours = Collections.synchronizedList(new ArrayList<>());
    /** Each user info upload (request 9): its query fields. */
    public static final List<Map<String, String>> userInfos = Collections.synchronizedList(new ArrayList<>());

    private static int payConfigVersion = 1;
    private static String payConfig;
    private static final Map<String, String> cache = new HashMap<>();
    private static final Map<String, String> redeemCodes = new HashMap<>();
    private static final Map<String, Float> monthTotals = new HashMap<>();
    private static final Map<String, String> verifiedIds = new HashMap<>();
    private static final Map<String, String> phones = new HashMap<>();
    private static final Map<String, String> userIds = new HashMap<>();
    private static final Set<String> paidOrders = new HashSet<>();

    static {
        redeemCodes.put("012000169489", "40010904");
    }

    /** Marks an order paid: the order and payment queries answer paid from now on. */
    public static synchronized void markPaid(String orderNumber) {
        paidOrders.add(orderNumber);
    }

    /** Holds a redeem code, good once, for the given product. */
    public static synchronized void holdRedeemCode(String code, String product) {
        redeemCodes.put(code, product);
    }

    /** The month's pay total of an ID number (requests 13, 14). */
    public static synchronized float monthTotal(String idCard) {
        return monthTotals.getOrDefault(idCard, 0f);
    }

    /** Publishes a newer pay configuration (plain XML); answers its version. */
    public static synchronized int publishPayConfig(String xml) throws Exception {
        payConfigVersion++;
        payConfig = Des.encrypt(xml) + "-" + payConfigVersion;
        return payConfigVersion;
    }

    static void register() throws Exception {
        // the server starts with the configuration the app ships
        payConfig = new String(Files.readAllBytes(Paths.get("src/main/assets/twpay.xml")), StandardCharsets.UTF_8).trim();

        // 2, 3: /<app>/<sdk version>/<channel>/version.txt and /<app>/<sdk version>/<channel>/<version>.data
        StubServer.route("/version.txt", req -> String.valueOf(payConfigVersion));
        StubServer.route(".data", req -> {
            synchronized (OfflineStub.class) {
                return req.path.endsWith("/" + payConfigVersion + ".data") ? payConfig : null;
            }
        });
        // 4, 5 (their paths end with the date and device id) and 8 (ends with the channel)
        StubServer.route("", req -> {
            if (req.path.contains("/cache/add/")) {
                return cacheAdd(req);
            } else if (req.path.contains("/cache/get/")) {
                return cacheGet(req);
            } else if (req.path.contains("/newcertification/")) {
                return "{\"show\":1,\"must\":1}";
            }
            return null;
        });
        // 6
        StubServer.route("/JoinActivity", req -> {
            synchronized (OfflineStub.class) {
                String product = redeemCodes.remove(req.param("activityCode"));
                if (product == null) {
                    return "{\"resultCode\":\"10051\",\"msg\":\"code not found\"}";
                }
                return "{\"resultCode\":\"0000\",\"activityCode\":\"" + req.param("activityCode") + "\",\"product\":\"" + product + "\"}";
            }
        });
        // 7: the switch this server holds; "0" keeps the login dialog's one-key registration
        StubServer.route("/mccc.txt", req -> "0");
        // 1: the Des cipher text of the record upload
        StubServer.route("/SyncPaymentRecord", req -> {
            String record = Des.decrypt(req.body.trim());
            synchronized (OfflineStub.class) {
                records.add(record);
            }
            return "0000";
        });
        // 11: the SDK posts the Base64 text without URL-encoding it, so a '+' arrives as a space
        StubServer.route("/payLogReport", req -> {
            String record = StringEncryptUtil.decryptStr(req.param("mj").replace(' ', '+'), StringEncryptUtil.RECORD_KEY);
            synchronized (OfflineStub.class) {
                abtestRecords.add(record);
            }
            return record.isEmpty() ? "1001" : "0000";
        });
        // 9
        StubServer.route("Twinfo", req -> {
            synchronized (OfflineStub.class) {
                userInfos.add(new HashMap<>(req.params));
            }
            return "0000";
        });
        // 13, 14: the month totals per ID number
        StubServer.route("/addpay", req -> {
            synchronized (OfflineStub.class) {
                monthTotals.merge(req.param("identityCard"), Float.parseFloat(req.param("money")), Float::sum);
            }
            return "0000";
        });
        StubServer.route("/querrypay", req -> {
            synchronized (OfflineStub.class) {
                return String.valueOf(monthTotals.getOrDefault(req.param("identityCard"), 0f));
            }
        });
        // 16, 17, 18
        StubServer.route("/queryCert", req -> {
            if (!signed(req, req.param("userid"))) {
                return "{\"errcode\":2,\"errmsg\":\"签名错误\"}";
            }
            synchronized (OfflineStub.class) {
                String idCard = verifiedIds.get(req.param("userid"));
                if (idCard == null) {
                    return "{\"errcode\":1,\"errmsg\":\"未实名认证\"}";
                }
                return "{\"errcode\":0,\"errmsg\":\"已实名认证\",\"idCard\":\"" + idCard + "\"}";
            }
        });
        StubServer.route("/sendCert", req -> {
            if (!signed(req, req.param("userid") + req.param("username") + req.param("idCard") + req.param("channel"))) {
                return "{\"errcode\":2,\"errmsg\":\"签名错误\"}";
            }
            if (!IDCardUtil.isValid(req.param("idCard"))) {
                return "{\"errcode\":1,\"errmsg\":\"身份证号码不正确\"}";
            }
            synchronized (OfflineStub.class) {
                verifiedIds.put(req.param("userid"), req.param("idCard"));
            }
            return "{\"errcode\":0,\"errmsg\":\"认证成功\",\"pi\":\"" + DigestUtil.encodeByMD5(req.param("idCard")) + "\"}";
        });
        StubServer.route("/updatebehaviorCert", req -> {
            if (!signed(req, req.param("pi") + req.param("si"))) {
                return "{\"errcode\":2,\"errmsg\":\"签名错误\"}";
            }
            synchronized (OfflineStub.class) {
                behaviours.add(new HashMap<>(req.params));
            }
            return "{\"errcode\":0,\"errmsg\":\"ok\"}";
        });
        // 20
        StubServer.route("/updateuserphone", req -> {
            if (!signed(req, req.param("appid") + req.param("channel") + req.param("userid") + req.param("phone"))) {
                return "{\"errcode\":2,\"errmsg\":\"签名错误\"}";
            }
            synchronized (OfflineStub.class) {
                phones.put(req.param("userid"), req.param("phone"));
            }
            return "{\"errcode\":0,\"errmsg\":\"ok\"}";
        });
        // 21: the Des cipher text of {appId, channelId (the channel's user id), channelName}
        StubServer.route("/ad-api/user/userlogin", req -> {
            Map<String, String> login = JsonStrTool.toMap(Des.decrypt(req.param("message")));
            String account = login.get("appId") + "/" + login.get("channelName") + "/" + login.get("channelId");
            synchronized (OfflineStub.class) {
                String userId = userIds.computeIfAbsent(account, a -> String.valueOf(100001 + userIds.size()));
                return "{\"resultCode\":\"0000\",\"content\":\"" + userId + "\"}";
            }
        });
        // 22
        StubServer.route("/orderquery", req -> "{\"resultCode\":\"0000\",\"content\":\"" + (paid(req.param("orderid")) ? "1" : "0") + "\"}");
        // 1001 ("1" paid, "0" unpaid) and 1002 ("0000" paid)
        StubServer.route("/getOppo", req -> paid(req.param("ordercode")) ? "1" : "0");
        StubServer.route("/paytest/notice", req -> paid(req.param("ordercode")) ? "0000" : "1001");
    }

    private static synchronized boolean paid(String orderNumber) {
        return paidOrders.contains(orderNumber);
    }

    private static boolean signed(StubServer.Req req, String text) {
        return DigestUtil.encodeByMD5(text + TwVerifyNoteDialog.MD5Key).equals(req.param("sign"));
    }

    private static synchronized String cacheAdd(StubServer.Req req) {
        CacheModel model = new Gson().fromJson(DigestUtil.decrypt3des(req.param("data"), CACHE_KEY), CacheModel.class);
        String stored = cache.get(model.getKey());
        if (stored == null || stored.equals(model.getData())) {
            cache.put(model.getKey(), model.getData());
            return "{\"code\":\"0000\",\"content\":\"\"}";
        }
        return "{\"code\":\"0000\",\"content\":\"" + DigestUtil.encrypt3des(stored, CACHE_KEY) + "\"}";
    }

    private static synchronized String cacheGet(StubServer.Req req) {
        String stored = cache.get(req.param("key"));
        return "{\"code\":\"0000\",\"content\":\"" + (stored == null ? "" : DigestUtil.encrypt3des(stored, CACHE_KEY)) + "\"}";
    }
}
