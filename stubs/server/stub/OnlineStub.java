package stub;

import com.tw.FenreVex.tools.EncryptionTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Stands in for the online SDK's order server (QualatecServer's paths as assets/onlinePayUrl.xml
 * names them). Each request's head and payload are the project's Des text (EncryptionTools) and
 * its md5 is that of head + payload + the app's key. Orders, logins and roles are kept in
 * memory; orders stay unpaid (nothing here pays them).
 */
public class OnlineStub {

    /** App keys the server knows, by app id. */
    static final Map<String, String> APP_KEYS = Map.of("109", "appkey109");
    /** Goods the server sells: id -> {name, amount in yuan}. */
    static final Map<String, String[]> GOODS = Map.of(
            "40010904", new String[] {"金币礼包", "6.00"},
            "40010902", new String[] {"钻石礼包", "12.00"});

    static final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    static final List<JSONObject> roles = new ArrayList<>();
    static final List<JSONObject> logins = new ArrayList<>();
    static final List<String> terminals = new ArrayList<>();

    static void register() {
        StubServer.route("/online/sendLoginInfo", req -> signed(req, "loginInfo", data -> {
            synchronized (logins) {
                logins.add(data);
            }
            return ok(new JSONObject().put("userId", data.optString("userId")));
        }));
        StubServer.route("/online/getOrderMsg", req -> signed(req, "payRequestData", data -> {
            String[] goods = GOODS.get(data.optString("goodId"));
            if (goods == null) {
                return "{\"code\":\"0002\",\"msg\":\"unknown goods\"}";
            }
            String serial = data.optString("OrderSerial", "");
            JSONObject order = new JSONObject().put("orderSerial", serial)
                    .put("goodId", data.optString("goodId")).put("goodName", goods[0])
                    .put("orderAmount", goods[1]).put("userId", data.optString("userId"))
                    .put("status", "unpaid");
            orders.put(serial, order);
            return ok(order);
        }));
        StubServer.route("/online/queryPayInfo", req -> signed(req, "payRequestData", data -> {
            JSONObject order = orders.get(data.optString("OrderSerial"));
            return order == null ? "{\"code\":\"0003\",\"msg\":\"no such order\"}" : ok(order);
        }));
        StubServer.route("/online/sendUserInfo", req -> {
            JSONObject role = new JSONObject(EncryptionTools.decrypt(req.body.trim()));
            synchronized (roles) {
                roles.add(role);
            }
            return "{\"code\":\"0000\"}";
        });
        StubServer.route("/online/recordUserAttr", req -> {
            synchronized (terminals) {
                terminals.add(EncryptionTools.decrypt(req.param("recordUserAttr")));
            }
            return "{\"code\":\"0000\"}";
        });
    }

    interface Job {
        Object run(JSONObject data) throws Exception;
    }

    /** Checks the md5 with the key of the head's app, then runs the job on the decrypted payload. */
    private static Object signed(StubServer.Req req, String field, Job job) throws Exception {
        String head = req.param("head");
        String payload = req.param(field);
        if (head == null || payload == null) {
            return "{\"code\":\"0001\",\"msg\":\"missing field\"}";
        }
        String key = APP_KEYS.get(new JSONObject(EncryptionTools.decrypt(head)).optString("appId"));
        if (key == null || !EncryptionTools.encodeByMD5(head + payload + key).equals(req.param("md5"))) {
            return "{\"code\":\"0001\",\"msg\":\"sign error\"}";
        }
        return job.run(new JSONObject(EncryptionTools.decrypt(payload)));
    }

    private static String ok(JSONObject content) throws Exception {
        return new JSONObject().put("code", "0000").put("content", content).toString();
    }

    public static JSONObject order(String orderSerial) {
        return orders.get(orderSerial);
    }

    public static List<JSONObject> roles() {
        synchronized (roles) {
            return new ArrayList<>(roles);
        }
    }
}
