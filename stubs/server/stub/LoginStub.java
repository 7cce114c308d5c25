package stub;

import com.qualatec.sdk.orm.model.AppInfo;
import com.qualatec.sdk.orm.model.PaywayInfo;
import com.qualatec.sdk.util.Des;
import com.qualatec.sdk.vo.AppPayWay;
import com.tw.velnelin.sdk.tool.DigestUtil;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

import org.json.JSONObject;

/**
 * Stands in for the sign-in and billing server of the login and pay screens (the paths of
 * assets/TWPayUrl.xml and the pages under its web_url). A request carries head (the Des text of
 * the app's Head), one Des payload field and md5 = MD5(payload JSON + app key); the answer is the
 * Des text of a ReturnObject whose content, on 0000, is the Des text of the result JSON.
 * Users, SMS codes, captchas and orders live in memory. Sign-in checks the stored password and
 * asks for the captcha it drew (0086) after three failures; orders stay unpaid unless a test
 * calls pay(serialNumber). A phone number goes back with its country code (+86), which the
 * login screen strips (substring(3)) to fill the account field.
 */
public class LoginStub {

    /** App keys the server knows, by app id (the demo's app and the login screen demo's). */
    static final Map<String, String> APP_KEYS = Map.of("109", "appkey109", "9999999", "YOUR_APP_KEY");
    static final int FAILURES_BEFORE_CAPTCHA = 3;

    static final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    static final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    static final Map<String, String> captchas = new ConcurrentHashMap<>();
    static final Map<String, Integer> failures = new ConcurrentHashMap<>();
    static final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    static final List<JSONObject> terminals = new ArrayList<>();
    static final AtomicLong ids = new AtomicLong(100000);
    static final Random random = new Random();

    static void register() {
        StubServer.route("/sdk-api/terminal/recordTerminal", req -> signed(req, "userTerminal", (app, data) -> {
            synchronized (terminals) {
                terminals.add(data);
            }
            return ok(new JSONObject());
        }));
        StubServer.route("/sdk-api/user/login", req -> signed(req, "login", (app, data) -> login(data)));
        StubServer.route("/sdk-api/user/phoneRegister", req -> signed(req, "registerInfo", (app, data) -> {
            String phone = data.optString("phone");
            if (!data.optString("smsVerifyCode").equals(smsCodes.get(phone))) {
                return answer("0003", "短信验证码错误");
            }
            if (findUser(phone) != null) {
                return answer("0004", "该手机号已注册");
            }
            smsCodes.remove(phone);
            return ok(userInfo(newUser(phone, data.optString("password"))));
        }));
        StubServer.route("/sdk-api/user/oneKeyRegister", req -> signed(req, "registerInfo",
                (app, data) -> ok(userInfo(newUser(null, data.optString("password"))))));
        StubServer.route("/sdk-api/sms/verifySMS", req -> signed(req, "verifySMS", (app, data) -> {
            smsCodes.put(data.optString("phone"), String.format("%06d", random.nextInt(1000000)));
            return ok(new JSONObject());
        }));
        StubServer.route("/sdk-api/user/initPassword", req -> signed(req, "initPassword", (app, data) -> {
            JSONObject user = users.get(data.optString("userId"));
            if (user == null || !user.optString("token").equals(data.optString("token"))) {
                return answer("0007", "登录已失效");
            }
            user.put("password", data.optString("password"));
            return ok(new JSONObject());
        }));
        StubServer.route("/sdk-api/pay/getPayWay", req -> {
            String[] app = app(req);
            if (app == null || !DigestUtil.encodeByMD5(app[1]).equals(req.param("md5"))) {
                return answer("0005", "签名错误");
            }
            AppInfo appInfo = new AppInfo();
            appInfo.setAppName("演示应用" + app[0]);
            AppPayWay payWay = new AppPayWay();
            payWay.setAppInfo(appInfo);
            payWay.setPaywayInfos(List.of(payWay("1", "点卡支付", "1", null), payWay("2", "支付宝", "2", "1"),
                    payWay("3", "支付宝快捷", "2", "3"), payWay("4", "微信支付", "2", "4")));
            return answer("0000", Des.encrypt(payWay.toJson()));
        });
        StubServer.route("/sdk-api/pay/createOrder", req -> signed(req, "payRequest", (app, data) -> {
            String serial = "TW" + ids.incrementAndGet();
            JSONObject order = new JSONObject(data.toString()).put("serialNumber", serial).put("paid", false);
            orders.put(serial, order);
            String payUrl = "http://" + req.host + "/sdk-api/pay/payPage?serialNumber=" + serial;
            String payRequestData = new JSONObject().put("token_id", UUID.randomUUID().toString())
                    .put("agent_id", app[0]).put("serialNumber", serial).toString();
            return ok(new JSONObject().put("serialNumber", serial).put("payUrl", payUrl)
                    .put("payRequestData", payRequestData));
        }));
        StubServer.route("/sdk-api/pay/payPage", req -> {
            JSONObject order = orders.get(String.valueOf(req.param("serialNumber")));
            if (order == null) {
                return page("订单不存在");
            }
            if (!order.getBoolean("paid")) {
                return page("订单 " + order.getString("serialNumber") + " 未支付，金额 " + order.opt("amount"));
            }
            return page("支付成功 <a href=\"http://" + req.host + "/sdk-api/pay/cardspaysuccess.jsp?serialNumber="
                    + order.getString("serialNumber") + "\">返回游戏</a>");
        });
        StubServer.route("/sdk-api/pay/cardspaysuccess.jsp", req -> page("支付成功"));
        StubServer.route("/sdk-api/identify/genIdentifyCodeImg", req -> {
            String identity = String.valueOf(req.param("loginIdentity"));
            String key = APP_KEYS.get(req.param("appId"));
            if (key == null || !DigestUtil.encodeByMD5(req.param("appId") + identity + key).equals(req.param("md5"))) {
                return null;
            }
            String code = String.format("%04d", random.nextInt(10000));
            captchas.put(identity, code);
            return captchaImage(code);
        });
        StubServer.route("/sdk-api/user/forgetPassword", req -> {
            String key = APP_KEYS.get(req.param("appId"));
            if (key == null || !DigestUtil.encodeByMD5(req.param("appId") + key).equals(req.param("md5"))) {
                return page("签名错误");
            }
            return page("找回密码：请用注册的手机号获取短信验证码后重新设置密码");
        });
        StubServer.route("/sdk-api/user/openUserCenter", req -> {
            String key = APP_KEYS.get(req.param("appId"));
            JSONObject user = users.get(String.valueOf(req.param("userId")));
            if (key == null || !DigestUtil.encodeByMD5(req.param("appId") + req.param("token") + key).equals(req.param("md5"))) {
                return page("签名错误");
            }
            if (user == null || !user.optString("token").equals(req.param("token"))) {
                return page("登录已失效");
            }
            return page("用户中心 账号 " + user.getString("userId") + " 昵称 " + user.getString("userNick")
                    + " 手机 " + user.optString("phone"));
        });
    }

    /** Test's own call: the user a test signs in with (password in clear). */
    public static String addUser(String phone, String password) throws Exception {
        return newUser(phone, DigestUtil.encodeByMD5(password)).getString("userId");
    }

    /** Test's own call: the SMS code the server sent to a phone. */
    public static String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Test's own call: the code of the last captcha drawn for an account. */
    public static String captcha(String loginIdentity) {
        return captchas.get(loginIdentity);
    }

    /** Test's own call: the stored MD5 password of a user. */
    public static String password(String userId) throws Exception {
        return users.get(userId).getString("password");
    }

    /** Test's own call: the only way an order becomes paid. */
    public static void pay(String serialNumber) throws Exception {
        orders.get(serialNumber).put("paid", true);
    }

    public static JSONObject order(String serialNumber) {
        return orders.get(serialNumber);
    }

    private static Object login(JSONObject data) throws Exception {
        String account = data.optString("phone");
        JSONObject user = findUser(account);
        if (user == null) {
            return answer("0002", "用户不存在");
        }
        String userId = user.getString("userId");
        if (failures.getOrDefault(userId, 0) >= FAILURES_BEFORE_CAPTCHA) {
            String code = captchas.remove(account);
            if (code == null || !code.equals(data.optString("indentifyCode"))) {
                return answer("0086", "请输入验证码");
            }
        }
        if (!user.getString("password").equals(data.optString("password"))) {
            failures.merge(userId, 1, Integer::sum);
            return answer("0001", "密码错误");
        }
        failures.remove(userId);
        user.put("token", UUID.randomUUID().toString().replace("-", ""));
        return ok(userInfo(user));
    }

    private static JSONObject findUser(String account) {
        JSONObject user = users.get(account);
        if (user != null) {
            return user;
        }
        for (JSONObject u : users.values()) {
            if (account.equals(u.optString("phone"))) {
                return u;
            }
        }
        return null;
    }

    private static JSONObject newUser(String phone, String password) throws Exception {
        String userId = String.valueOf(ids.incrementAndGet());
        JSONObject user = new JSONObject().put("userId", userId).put("userNick", "玩家" + userId)
                .put("password", password).put("token", UUID.randomUUID().toString().replace("-", ""));
        if (phone != null) {
            user.put("phone", phone);
        }
        users.put(userId, user);
        return user;
    }

    private static JSONObject userInfo(JSONObject user) throws Exception {
        JSONObject info = new JSONObject().put("userId", user.getString("userId"))
                .put("userNick", user.getString("userNick")).put("token", user.getString("token"));
        if (user.has("phone")) {
            info.put("phone", "+86" + user.getString("phone"));
        }
        return info;
    }

    private static PaywayInfo payWay(String id, String name, String style, String type) {
        PaywayInfo info = new PaywayInfo();
        info.setPayWayId(id);
        info.setPayWayName(name);
        info.setPayStyle(style);
        info.setPayType(type);
        return info;
    }

    interface Job {
        Object run(String[] app, JSONObject data) throws Exception;
    }

    /** The head's app id and key, or null for an app the server doesn't know. */
    private static String[] app(StubServer.Req req) throws Exception {
        String head = req.param("head");
        if (head == null) {
            return null;
        }
        String appId = new JSONObject(Des.decrypt(head)).optString("appId");
        String key = APP_KEYS.get(appId);
        return key == null ? null : new String[] {appId, key};
    }

    /** Checks the md5 (payload JSON + the key of the head's app), then runs the job on the payload. */
    private static Object signed(StubServer.Req req, String field, Job job) throws Exception {
        String[] app = app(req);
        String payload = req.param(field);
        if (app == null || payload == null) {
            return answer("0006", "应用不存在");
        }
        String json = Des.decrypt(payload);
        if (!DigestUtil.encodeByMD5(json + app[1]).equals(req.param("md5"))) {
            return answer("0005", "签名错误");
        }
        return job.run(app, new JSONObject(json));
    }

    private static String ok(JSONObject content) throws Exception {
        return answer("0000", Des.encrypt(content.toString()));
    }

    private static String answer(String resultCode, String content) throws Exception {
        return Des.encrypt(new JSONObject().put("resultCode", resultCode).put("content", content).toString());
    }

    private static String page(String body) {
        return "<html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>";
    }

    /** The code as seven-segment digits, dark on light, in a PNG. */
    private static byte[] captchaImage(String code) throws Exception {
        int[] segments = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        int[][] rects = {{2, 0, 12, 2}, {14, 2, 2, 12}, {14, 16, 2, 12}, {2, 28, 12, 2}, {0, 16, 2, 12},
                {0, 2, 2, 12}, {2, 14, 12, 2}};
        BufferedImage image = new BufferedImage(20 * code.length() + 8, 38, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(java.awt.Color.DARK_GRAY);
        for (int i = 0; i < code.length(); i++) {
            int bits = segments[code.charAt(i) - '0'];
            for (int s = 0; s < 7; s++) {
                if ((bits & (1 << s)) != 0) {
                    g.fillRect(6 + 20 * i + rects[s][0], 4 + rects[s][1], rects[s][2], rects[s][3]);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
