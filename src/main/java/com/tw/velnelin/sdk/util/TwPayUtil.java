/*
 * Shows a payment dialog for the order described by an Intent, loads the available pay ways from
 * the server into a grid, and on a tap submits an order and hands it to a web page, one of two
 * Alipay tools or HeePayActivity. Every outcome ends by dismissing the dialog, whose dismiss
 * listener sends payResultBean as JSON through the caller's TwPayCallBack and turns an unset code
 * into "02". Intent, callback, result bean, chosen pay way and dialog are shared fields of one
 * cached instance, so doPayDialog must run before any callback or setPayResultInfo.
 */
package com.tw.velnelin.sdk.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.qualatec.sdk.orm.model.AppInfo;
import com.qualatec.sdk.orm.model.PayRequestInfo;
import com.qualatec.sdk.orm.model.PaywayInfo;
import com.qualatec.sdk.util.Des;
import com.qualatec.sdk.vo.AppPayWay;
import com.qualatec.sdk.vo.OrderRepsonseVo;
import com.qualatec.sdk.vo.ReturnObject;
import com.qualatec.twOfflineSdk.tools.DeviceUtil;
import com.tw.velnelin.sdk.TwPaySetting;
import com.tw.velnelin.sdk.adapter.PayTypeAdapter;
import com.tw.velnelin.sdk.alipay.AlipayTool;
import com.tw.velnelin.sdk.alisdkpay.AliSdkPayTool;
import com.tw.velnelin.sdk.bean.PayResultBean;
import com.tw.velnelin.sdk.callback.TwCallback;
import com.tw.velnelin.sdk.callback.TwPayCallBack;
import com.tw.velnelin.sdk.net.HttpAsyncTask;
import com.tw.velnelin.sdk.tool.DialogTool;
import com.tw.velnelin.sdk.tool.DigestUtil;
import com.tw.velnelin.sdk.tool.Resource;
import com.tw.velnelin.sdk.tool.Tools;
import com.tw.velnelin.sdk.ui.WebActivity;
import com.tw.velnelin.sdk.widget.MyGridView;
import com.tw.velnelin.sdk.wxpay.HeePayActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class TwPayUtil {
    private Context context;
    /**
     * Cached instance, rebuilt only when none exists or Tools.isDestroyedActivity reports its
     * context destroyed.
     */
    private static TwPayUtil twPayUtil;
    private Intent payIntent;

    private TwPayCallBack payCallBack;
    /**
     * Result reported on dismiss; serialNumber starts as the caller's orderId and is replaced by
     * the server's serial number once an order is created.
     */
    private PayResultBean payResultBean;

    /**
     * Built once per instance and reused by later doPayDialog calls, which reset its content view
     * and listeners.
     */
    private Dialog dialog;

    private View dialogView;
    private View payView;

    /**
     * Pay way the user last tapped; requestCallback reads it to pick the hand-off, so it must
     * still hold the submitted choice when the order response arrives.
     */
    private PaywayInfo paywayInfo;

    /**
     * While the cached instance's context is alive, the context passed here is ignored.
     */
    public static TwPayUtil getTwPayUtil(Context context) {
        if (twPayUtil == null || Tools.isDestroyedActivity(twPayUtil.context)) {
            twPayUtil = new TwPayUtil(context);
        }
        return twPayUtil;
    }

    /**
     * Later calls return the same dialog even when given a different context.
     */
    private Dialog getDialog(Context context){
        if (dialog == null){
            dialog = new Dialog(context, Resource.getStyle(context,"MyDialog"));
        }
        return dialog;
    }

    public TwPayUtil(Context context){
        this.context = context;
    }

    /**
     * 方法调用入口
     * @param intent
     * @param twPayCallBack
     */
    public void doPayDialog(Intent intent,TwPayCallBack twPayCallBack) {
        // Overwrites the previous request's intent, callback and result bean, so only one payment
        // is tracked at a time.
        payIntent = intent;
        payCallBack = twPayCallBack;
        payResultBean = new PayResultBean();
        payResultBean.serialNumber = payIntent.getStringExtra("orderId");
        LayoutInflater inflater = LayoutInflater.from(context);

        dialog = getDialog(context);

        dialogView = Tools.setSDKDialogScreen(inflater, Resource.getLayout(context,"dialog_port"), Resource.getLayout(context,"dialog"));
        payView = dialogView.findViewById(Resource.getId(context,"payView"));

        selectShowView();

        dialog.setContentView(dialogView);
        dialog.show();
        // Non-cancelable blocks the default cancel, but the key listener below still dismisses on
        // Back, which reports "02" through the dismiss listener unless a code was already set.
        dialog.setCancelable(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        TwPayUtil.this.dialog.dismiss();
                        return true;
                }
                return false;
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Brings back the popup window hidden while the dialog is open.
                PopupWindowUtil.getPopupWindowUtil(context).showPopupWindow();
                // Exit paths that set no code, such as Back after a successful pay-way load, are
                // reported as "02".
                if (payResultBean.code == null || payResultBean.code.length()==0){
                    payResultBean.code = "02";
                }
                payCallBack.responseData(Tools.ToJson(payResultBean));
            }
        });

        // The amount is filled in before the pay-way request starts; that request's response fills
        // the grid later.
        PopupWindowUtil.getPopupWindowUtil(context).hidePopupWindow();
        setPayAmount();
        getPayType();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the close image is handled here; it ends the payment and records code "05".
            if (v.getId() == Resource.getId(context,"closeImg")) {
                dialog.dismiss();
                payResultBean.code = "05";
                dialog.dismiss();
            }
        }
    };

    private void selectShowView(){
        payView.setVisibility(View.VISIBLE);
        dialogView.findViewById(Resource.getId(context,"closeImg")).setOnClickListener(clickListener);
        ((TextView)payView.findViewById(Resource.getId(context,"titleTxt"))).setText(Resource.getString(context,"payCenter"));
    }
    /**
     * 获取支付网关信息
     * */
    private void getPayType(){
        // The checksum for this request is the MD5 of appKey alone.
        String md5 = DigestUtil.encodeByMD5(TwPaySetting.appKey);
        HashMap<String,String> map = new HashMap<>();
        map.put("head", TwPaySetting.getHead().encode());
        map.put("md5", md5);
        new HttpAsyncTask(payTypeCallback,map).execute(5);
    }

    private TwCallback payTypeCallback = new TwCallback() {
        @Override
        public void responseData(Object response) {
            ReturnObject object = (ReturnObject)response;
            // Any result other than a non-null one with code "0000" only records "02"; the dialog
            // stays open with no pay ways shown.
            if (object != null && object.getResultCode().equals("0000")){
                try{
                    // Content is DES-decrypted before being parsed as AppPayWay JSON; a decrypt or
                    // parse failure is caught and recorded as "02" without closing the dialog.
                    AppPayWay appPayWay = (AppPayWay)new AppPayWay().formJson(Des.decrypt(object.getContent()));
                    AppInfo app = appPayWay.getAppInfo();
                    setAppName(app.getAppName());
                    // The adapter and the click handler both index this list by grid position.
                    List<PaywayInfo> paywayInfoList = new ArrayList<>();
                    for (PaywayInfo paywayInfo : appPayWay.getPaywayInfos()){
                        paywayInfoList.add(paywayInfo);
                    }
                    setGridView(paywayInfoList);
                }catch (Exception e){
                    e.printStackTrace();
                    payResultBean.code = "02";
                }
            }else{
                payResultBean.code = "02";
            }
        }
    };

    private void setGridView(final List<PaywayInfo> paywayInfoList){
        MyGridView gridView = (MyGridView) payView.findViewById(Resource.getId(context,"payGridView"));
        gridView.setAdapter(new PayTypeAdapter(context,paywayInfoList));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                paywayInfo = paywayInfoList.get(position);
                // Style "1", and style "2" with type "1" to "4", are all submitted the same way;
                // the distinction matters only in requestCallback. Anything else shows a toast and
                // records "02" while the dialog stays open.
                if ("1".equals(paywayInfo.getPayStyle())){
                    toSendOrder(paywayInfo);
                }else if ("2".equals(paywayInfo.getPayStyle()) && "1".equals(paywayInfo.getPayType())){
                    toSendOrder(paywayInfo);
                }else if ("2".equals(paywayInfo.getPayStyle()) && "2".equals(paywayInfo.getPayType())){
                    toSendOrder(paywayInfo);
                }else if ("2".equals(paywayInfo.getPayStyle()) && "3".equals(paywayInfo.getPayType())){
                    toSendOrder(paywayInfo);
                }else if ("2".equals(paywayInfo.getPayStyle()) && "4".equals(paywayInfo.getPayType())){
                    toSendOrder(paywayInfo);
                }else{
                    Tools.showToast(context,"支付方式不存在");
                    payResultBean.code = "02";
                }
            }
        });
    }

    /**
     * 提交订单
     * */
    private void  toSendOrder(PaywayInfo paywayInfo){
        // This progress dialog is dismissed first thing in requestCallback.
        DialogTool.dialogShow(context,"提交订单");
        PayRequestInfo payinfo = new PayRequestInfo();
        payinfo.setAppId((int)TwPaySetting.appId);
        payinfo.setChannelId((int)TwPaySetting.channelId);
        payinfo.setPayWayId(paywayInfo.getPayWayId());
        // The "amount" extra must be a decimal string; a null or non-numeric value throws here,
        // outside any try.
        payinfo.setAmount(new BigDecimal(payIntent.getStringExtra("amount")));
        payinfo.setChannelOrderCode(payIntent.getStringExtra("orderId"));
        payinfo.setImei(Tools.getMoblieImei(context));
        payinfo.setSdkVersion(TwPaySetting.sdkVersion);
        payinfo.setRequestdata(payIntent.getStringExtra("requestData"));
        payinfo.setUserId(Tools.getLoginUserBean(context).userId);

        // Type "4" sends the memo as DES-encrypted JSON with device IP, goods name and
        // description; quotes are stripped from the description and both strings are escaped with
        // JSONObject.quote, so He said "hi" becomes He said hi. If "Description" is absent,
        // replaceAll throws, the exception is caught and no memo is set.
        if ("4".equals(paywayInfo.getPayType())){
            String ip = DeviceUtil.getLocalIpAddress();
            String goodName = payIntent.getStringExtra("goodName");
            try{
                String description = payIntent.getStringExtra("Description");
                description = description.replaceAll("\"","");
                String memo = "{\"ip\":\""+ip+"\",\"goodName\":"+JSONObject.quote(goodName)+",\"description\":"+JSONObject.quote(description)+"}";
                memo = Des.encrypt(memo);
                payinfo.setMemo(memo);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            payinfo.setMemo(payIntent.getStringExtra("Description"));
        }
        System.out.println("payinfo.toJson:"+payinfo.toJson());
        // The checksum is the MD5 of the request JSON followed by appKey.
        String md5 = DigestUtil.encodeByMD5(payinfo.toJson()+TwPaySetting.appKey);
        HashMap<String,String> map = new HashMap<>();
        map.put("head", TwPaySetting.getHead().encode());
        map.put("payRequest", payinfo.encode());
        map.put("md5", md5);
        new HttpAsyncTask(requestCallback,map).execute(6);
    }

    private TwCallback requestCallback = new TwCallback() {
        @Override
        public void responseData(Object response) {
            System.out.println(String.valueOf(response));
            DialogTool.dialogDimiss();
            ReturnObject object = (ReturnObject)response;
            if (object != null && object.getResultCode().equals("0000")){
                try{
                    OrderRepsonseVo orderInfo = (OrderRepsonseVo)new OrderRepsonseVo().decode(object.content);
                    // After the order is created, the result carries the server's serial number
                    // instead of the caller's order id.
                    payResultBean.serialNumber = orderInfo.getSerialNumber();
                    // Web payment is configured through WebActivity's static webType and
                    // twCallback, so the page reports back through callback.
                    if ("1".equals(paywayInfo.getPayStyle())){//网页支付
                        Intent intent = new Intent(context,WebActivity.class);
                        intent.putExtra("webTitle",paywayInfo.getPayWayName());
                        intent.putExtra("webUrl",orderInfo.getPayUrl());
                        WebActivity.webType = 2;
                        WebActivity.twCallback = callback;
                        context.startActivity(intent);
                    }else if ("2".equals(paywayInfo.getPayStyle()) && "1".equals(paywayInfo.getPayType())){//支付宝
                        AlipayTool.getInstance(context).alipayPay(orderInfo.getPayRequestData(), callback);
                    }else if ("2".equals(paywayInfo.getPayStyle()) && "3".equals(paywayInfo.getPayType())){//支付宝sdk
                        AliSdkPayTool.getInstance(context).alipayPay(orderInfo.getPayRequestData(), callback);
                    }else if ("2".equals(paywayInfo.getPayStyle()) && "4".equals(paywayInfo.getPayType())){//HeePay
                        System.out.println("orderInfo.getPayRequestData():"+orderInfo.getPayRequestData());
                        JSONObject jsonObject = new JSONObject(orderInfo.getPayRequestData());
                        String tokenId = jsonObject.getString("token_id");
                        String agentId = jsonObject.getString("agent_id");
                        Intent intent = new Intent(context,HeePayActivity.class);
                        intent.putExtra("tokenId",tokenId);
                        intent.putExtra("agentId",agentId);
                        intent.putExtra("orderNumber",orderInfo.getSerialNumber());
                        context.startActivity(intent);
                    }else if ("2".equals(paywayInfo.getPayStyle()) && "2".equals(paywayInfo.getPayType())){
                        payResultBean.code = "02";
                        dialog.dismiss();
                    }else{
                        Tools.showToast(context,"支付方式不存在");
                        payResultBean.code = "02";
                        dialog.dismiss();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    payResultBean.code = "02";
                    dialog.dismiss();
                }
            }else{
                payResultBean.code = "02";
                dialog.dismiss();
            }
        }
    };

    /**
     * Shared end point for every hand-off: the response string becomes the code and the dialog
     * closes, so the dismiss listener reports it. A null response leaves the code null, which the
     * dismiss listener reports as "02".
     */
    TwCallback callback = new TwCallback() {
        @Override
        public void responseData(Object response) {
            if (response == null){
                payResultBean.code = "02";
            }
            payResultBean.code = (String)response;
            dialog.dismiss();
        }
    };

    /**
     * Called only after a successful pay-way load; also shows the logged-in user's id.
     */
    private void setAppName(String name){
        ((TextView)payView.findViewById(Resource.getId(context,"payAppName"))).setText(name);
        ((TextView)payView.findViewById(Resource.getId(context,"payUserId"))).setText(Tools.getLoginUserBean(context).userId);
    }

    /**
     * Shows the "yuan" string resource followed by the raw amount extra, e.g. that prefix plus
     * "6.00".
     */
    private void setPayAmount(){
        ((TextView)payView.findViewById(Resource.getId(context,"orderAmount"))).setText(Resource.getString(context,"yuan")+payIntent.getStringExtra("amount"));
    }

    /**
     * For request code 4128, respCode "1" gives "01", "0" gives "04" and "-1" gives "02", while
     * any other respCode keeps the previous code; data must then carry extras. Every other request
     * code gives "02". The code then goes through callback, which closes the dialog and reports
     * it.
     */
    public void setPayResultInfo(Intent data,int requestCode){
        if (requestCode == 4128) {
            String payResult = data.getExtras().getString("respCode");
            System.out.println("respCode is "+payResult);
            if ("1".equals(payResult)) {
                payResultBean.code = "01";
                System.out.println("支付成功");
            }
            if ("0".equals(payResult)) {
                payResultBean.code = "04";
                System.out.println("处理中...");
            }
            if ("-1".equals(payResult)) {
                payResultBean.code = "02";
                System.out.println("支付失败");
            }
        } else {
            payResultBean.code = "02";
            System.out.println("支付取消");
        }
        callback.responseData(payResultBean.code);
    }
}
