package stub;

import com.google.gson.Gson;
import com.qualatec.twOfflineSdk.tools.StringEncryptUtil;
import com.qualatec.twgame.Param.VersionManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Server stand-in paths of the ad part (see StubServer): the ad server's getInfo (version and CDN
 * list), the ad configuration file on the CDN, getABTest and adShowLogReport.
 * The configuration places the stand-in ad network (dsp id 3, com.qualatec.twgame.tw.TWProxy)
 * on video positions 7 and 8; the A/B test opens 7 (rate 100) and closes 8 (rate 0).
 */
public class AdStub {

    /** Keys the ad SDK uses: the data of getInfo, the stored configuration. */
    static final String INFO_KEY = "YOUR_DATA_DECRYPT_KEY";
    static final String CONFIG_KEY = "12345678123456781234567812345678";
    static final String CDN = "http://cdn.example/api/adconfig?version=";

    /** Each event adShowLogReport received (its query fields), oldest first. */
    public static final List<Map<String, String>> events = new ArrayList<>();

    /**
     * The configuration version the server offers, and each version's slot id for position 7.
     * Versions have three digits: the SDK compares them as strings.
     */
    private static int version = 100;
    private static final Map<Integer, String> slots = new HashMap<>();

    static {
        slots.put(version, "tw-video-100");
    }

    /** Publishes a newer configuration whose position 7 uses the given slot id; answers its version. */
    public static synchronized int publish(String slot) {
        version++;
        slots.put(version, slot);
        return version;
    }

    static void register() {
        StubServer.route("/api/apiv1/getInfo", req -> {
            String text = req.param("userid") + req.param("appid") + req.param("channelid") + req.param("sdkver");
            if (!signed(req, text)) {
                return "{\"code\":\"1\",\"msg\":\"sign error\"}";
            }
            Map<String, Object> data = new LinkedHashMap<>();
            synchronized (AdStub.class) {
                data.put("adconfigversion", String.valueOf(version));
            }
            data.put("cdn", Arrays.asList(CDN));
            String cipher = StringEncryptUtil.encryptStr(new Gson().toJson(data), INFO_KEY);
            return "{\"code\":\"0\",\"data\":\"" + cipher + "\"}";
        });
        StubServer.route("/api/adconfig", req -> {
            String slot;
            synchronized (AdStub.class) {
                slot = slots.get(Integer.valueOf(req.param("version")));
            }
            return slot == null ? null : StringEncryptUtil.encryptStr(config(slot), CONFIG_KEY);
        });
        StubServer.route("/api/apiv1/getABTest", req -> {
            String text = req.param("userid") + req.param("appid") + req.param("channelid") + req.param("sdkver") + req.param("gameVer");
            if (!signed(req, text)) {
                return "{\"code\":\"1\"}";
            }
            return "{\"code\":\"0\",\"data\":["
                    + "{\"tw_pid\":\"7\",\"efftime\":\"00:00:00\",\"exptime\":\"23:59:59\",\"bid\":\"b7\",\"rate\":\"100\"},"
                    + "{\"tw_pid\":\"8\",\"efftime\":\"00:00:00\",\"exptime\":\"23:59:59\",\"bid\":\"b8\",\"rate\":\"0\"}],"
                    + "\"active\":{\"7\":3}}";
        });
        StubServer.route("/api/apiv1/adShowLogReport", req -> {
            synchronized (events) {
                events.add(new HashMap<>(req.params));
            }
            return "{\"code\":\"0\"}";
        });
    }

    private static boolean signed(StubServer.Req req, String text) {
        return StringEncryptUtil.createMd5Sign(VersionManager.md5Key, text).equals(req.param("sign"));
    }

    /** AggregationAdvertisingConfig: every weekday, a 30 s default cool-down, positions 7 and 8. */
    private static String config(String slot) {
        return "{\"weekdays\":\"\","
                + "\"displaytimeconfig\":{\"defaultTime\":\"30\",\"psets\":[{\"displaytime\":\"60\",\"tw_pids\":\"7,8\"}]},"
                + "\"position\":{"
                + "\"7\":[{\"dsp_id\":\"3\",\"rate\":\"100\",\"dsp_param\":\"" + slot + "\","
                + "\"dsp_params\":[{\"adtype\":\"1\",\"dsp_param\":\"" + slot + "\"}]}],"
                + "\"8\":[{\"dsp_id\":\"3\",\"rate\":\"100\",\"dsp_param\":\"tw-video-8\","
                + "\"dsp_params\":[{\"adtype\":\"1\",\"dsp_param\":\"tw-video-8\"}]}]}}";
    }
}
