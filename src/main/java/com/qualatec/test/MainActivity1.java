/*
 * Demo screen that drives the offline SDK from seven buttons: initialization, login, payment, a
 * declaration message, exit, real-name certification and a user-info report. Most handlers pass an
 * anonymous TwOfflineCallback. Its JSON result string is turned into a result bean, and the bean's
 * code picks which toast to show. A successful init immediately runs queryOrder, and a successful
 * exit finishes the activity and ends the process. onCreate hands the activity to
 * TwOfflineSDK.onCreate before any listener is attached, and every touch is forwarded to the SDK
 * before normal dispatch.
 */
package com.qualatec.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.gson.Gson;
import com.qualatec.twOfflineSdk.TwOfflineSDK;
import com.qualatec.twOfflineSdk.bean.CheckOrderResultBean;
import com.qualatec.twOfflineSdk.bean.ExitResultBean;
import com.qualatec.twOfflineSdk.bean.InitResultBean;
import com.qualatec.twOfflineSdk.bean.LoginResultBean;
import com.qualatec.twOfflineSdk.bean.PayResultBean;
import com.qualatec.twOfflineSdk.callback.CertificationCallback;
import com.qualatec.twOfflineSdk.callback.EventCode;
import com.qualatec.twOfflineSdk.callback.ReturnCode;
import com.qualatec.twOfflineSdk.callback.TwOfflineCallback;
import com.qualatec.twOfflineSdk.tools.CertificationUtil;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.Tools;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing CertificationCallback lets the activity pass itself to
 * CertificationUtil.showCertification, so certification results reach the empty verifyFinished at
 * the end.
 */
public class MainActivity1 extends Activity implements CertificationCallback{

    /**
     * All seven are looked up in onCreate; an id missing from the layout leaves a null, and the
     * matching setOnClickListener call then throws.
     */
    private Button initBtn, btnPay, login, declareBtn, exitBtn, verity, uploaduinfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_action_tombstone);
        // Called only to prepare the app-specific external files directory; the returned path is
        // discarded.
        this.getExternalFilesDir(null);
        // Runs after setContentView and before any listener is attached, so the SDK knows the
        // activity before the user can trigger init or pay.
        TwOfflineSDK.onCreate(this);

        initBtn = (Button) findViewById(R.id.notification_background);
        btnPay = (Button) findViewById(R.id.search_mag_icon);
        login = (Button)findViewById(R.id.payAppName);
        declareBtn = (Button) findViewById(R.id.ifRoom);

        exitBtn = (Button)findViewById(R.id.group_divider);
        uploaduinfo = (Button)findViewById(R.id.uploaduinfo);
        verity = (Button)findViewById(R.id.verity);

        verity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i("开始实名认证");
                // Here the activity is both the host and the callback, unlike the upload button,
                // which passes its own logging callback to TwOfflineSDK.openCertification.
                CertificationUtil.showCertification(MainActivity1.this, MainActivity1.this, true, null);
            }
        });

        initBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The game id is a fixed string; the response arrives as JSON text and is mapped
                // onto InitResultBean by Tools.ToObject.
                TwOfflineSDK.init(MainActivity1.this, "109", new TwOfflineCallback() {
                    @Override
                    public void onResponse(int eventCode, String result) {
                        LogUtils.i("init onResponse result is " + result);
                        InitResultBean initResultBean = (InitResultBean) Tools.ToObject(result, InitResultBean.class);
                        switch (initResultBean.code) {
                            case ReturnCode.INIT_MSG_SUCCESS:
                                // Order checking runs only on INIT_MSG_SUCCESS and before the
                                // toast, so orders are queried as soon as initialization succeeds.
                                queryOrder();
                                Toast.makeText(MainActivity1.this, "Init game successful", Toast.LENGTH_LONG).show();
                                break;

                            case ReturnCode.INIT_MSG_FAILURE:
                                Toast.makeText(MainActivity1.this, "Init game failed ", Toast.LENGTH_LONG).show();
                                break;
                            // Any other code is ignored without feedback.
                            default:
                                break;
                        }
                    }
                });
            }
        });

        uploaduinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 上报用户信息
                TwOfflineSDK.userInfo(MainActivity1.this, "deviceid1", "userid2", "characterid3");
                // Certification opens right after the user info is reported, in the same click;
                // this callback only logs the two flags.
                TwOfflineSDK.openCertification(MainActivity1.this,new CertificationCallback() {
                    @Override
                    public void verifyFinished(boolean isVerified, boolean isYoung) {
                        LogUtils.i("isVerified:"+isVerified+",isYoung:"+isYoung);
                    }
                });
            }
        });

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // There is no default branch, so a login code outside the four cases below
                // produces no toast.
                TwOfflineSDK.login(MainActivity1.this, new TwOfflineCallback() {

                    @Override
                    public void onResponse(int eventCode, final String result) {
                        System.out.println("login onResponse result is " + result);
                        LoginResultBean loginResultBean = (LoginResultBean) Tools.ToObject(result,
                                LoginResultBean.class);
                        switch (loginResultBean.code) {
                            case ReturnCode.LOGIN_MSG_SUCCESS:
                                // Only a full login shows the user id; the guest case gets a
                                // generic message.
                                Toast.makeText(MainActivity1.this, "login success--uid===" + loginResultBean.userId, Toast.LENGTH_SHORT).show();

                                break;

                            case ReturnCode.LOGIN_MSG_GUEST:
                                Toast.makeText(MainActivity1.this, "login success", Toast.LENGTH_SHORT).show();
                                break;

                            case ReturnCode.LOGIN_MSG_CANCEL:
                                Toast.makeText(MainActivity1.this, "login cancer", Toast.LENGTH_SHORT).show();
                                break;

                            case ReturnCode.LOGIN_MSG_FAILURE:
                                Toast.makeText(MainActivity1.this, "login failed", Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                });
            }
        });

        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh id on each tap, made from the first 17 characters of a random UUID:
                // 123e4567-e89b-12d3-a456-426614174000 becomes 123e4567-e89b-12d, that is eight
                // hex digits, a dash, four hex, a dash and three hex.
                String orderNumber = UUID.randomUUID().toString().substring(0, 17);
                LogUtils.i("orderNumber is " + orderNumber);

                // The first argument is a fixed string passed as it stands; the result is parsed
                // into PayResultBean.
                TwOfflineSDK.pay("40010902", orderNumber, MainActivity1.this, new TwOfflineCallback() {

                    @Override
                    public void onResponse(int eventCode, final String result) {
                        System.out.println("onResponse result is " + result);
                        PayResultBean payResultBean = (PayResultBean) Tools.ToObject(result,
                                PayResultBean.class);
                        switch (payResultBean.code) {
                            case ReturnCode.PAY_MSG_SUCCESS:
                                System.err.println("支付成功了----------------");
                                Toast.makeText(MainActivity1.this, "successful orderNumber is " + payResultBean.orderId, Toast.LENGTH_LONG).show();
                                break;
                            case ReturnCode.PAY_MSG_CANCEL:
                                Toast.makeText(MainActivity1.this, "cancer orderNumber is " + payResultBean.orderId, Toast.LENGTH_LONG).show();
                                break;
                            // Failure shares the default branch, so any unrecognised code is also
                            // reported as a failure, with the bean's msg text.
                            case ReturnCode.PAY_MSG_FAILURE:
                            default:
                                Toast.makeText(MainActivity1.this, "failed error msg is " + payResultBean.msg, Toast.LENGTH_LONG).show();
                                break;
                        }
                    }
                });
            }
        });

        declareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The declaration text must be a JSON array of objects carrying an integer type
                // and a msg string; only entries whose type is 1 are shown, with one toast each.
                String declare = TwOfflineSDK.getDeclareMsg();
                System.out.println(declare);
                JSONArray jsonarray = null;
                try {
                    jsonarray = new JSONArray(declare);
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobj = (JSONObject) jsonarray.get(i);
                        System.out.println(jsonobj.toString());
                        if (jsonobj.getInt("type") == 1) {
                            Toast.makeText(MainActivity1.this, "declareMsg is " + jsonobj.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    // A malformed array, or an entry lacking type or msg, raises JSONException and
                    // stops the loop here; toasts already shown for earlier entries stay.
                    e.printStackTrace();
                }
            }
        });

        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SDK decides whether exit proceeds. On DESTORY_MSG_SUCCESS the activity
                // finishes and System.exit(0) ends the whole process; on cancel it keeps running,
                // and other codes are ignored.
                TwOfflineSDK.destory(MainActivity1.this, new TwOfflineCallback() {
                    @Override
                    public void onResponse(int eventCode, final String result) {
                        System.out.println("onResponse result is " + result);

                        ExitResultBean exitResultBean = (ExitResultBean) Tools.ToObject(result,
                                ExitResultBean.class);
                        switch (exitResultBean.code) {
                            case ReturnCode.DESTORY_MSG_SUCCESS:
                                Toast.makeText(MainActivity1.this, "User exited games", Toast.LENGTH_LONG).show();
                                MainActivity1.this.finish();
                                System.exit(0);
                                break;
                            case ReturnCode.DESTORY_MSG_CANCEL:
                                Toast.makeText(MainActivity1.this, "User canceled exit ", Toast.LENGTH_LONG).show();
                                break;
                        }
                    }
                });
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The SDK sees every touch first, but the return value comes only from super, so the SDK
        // cannot consume an event.
        TwOfflineSDK.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Called from the init success branch. Only responses whose event code is QUERY_EVENT_CODE are
     * parsed, here with Gson directly; any code other than CHECK_ORDER_SUCCESS is logged as a
     * failed payment.
     */
    public void queryOrder() {
        TwOfflineSDK.checkOrder(MainActivity1.this, new TwOfflineCallback() {

            @Override
            public void onResponse(int eventCode, String message) {
                LogUtils.i("查询订单结果：" + "eventCode:" + eventCode + ",message:" + message);
                if (eventCode == EventCode.QUERY_EVENT_CODE) {
                    Gson gson = new Gson();
                    CheckOrderResultBean checkOrderResultBean = gson.fromJson(message, CheckOrderResultBean.class);
                    if (checkOrderResultBean.code == ReturnCode.CHECK_ORDER_SUCCESS) {
                        LogUtils.i("查询订单支付成功!");
                    } else {
                        LogUtils.i("查询订单支付失败!");
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Only the framework teardown runs here; SDK shutdown goes through the exit button's
        // destory call.
        super.onDestroy();
    }

    /**
     * Receives the outcome of the certification started by the verity button; both flags are
     * ignored.
     */
    @Override
    public void verifyFinished(boolean isVerified, boolean isYoung) {

    }
}
