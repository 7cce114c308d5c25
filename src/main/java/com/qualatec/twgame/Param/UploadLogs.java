/*
 * Builds one ad event log record and sends it as query parameters in a GET report request.
 * uploadLogs first refreshes the shared AggregationLogsVo through getAdLogsVo, which copies
 * identity fields from GameConstant and reads ICCID and IMEI from the device. It then sets the
 * per-event fields and appends every field to the request. saveLogs and removeLogs keep a single
 * JSON string in private SharedPreferences under one key. The record and mContext are static and
 * overwritten on every call, so every upload reuses the same object.
 */
package com.qualatec.twgame.Param;

import android.content.Context;
import android.content.SharedPreferences;

import com.qualatec.twgame.bean.AggregationLogsVo;
import com.qualatec.twgame.net.HttpAsyncTaskUtil;
import com.qualatec.twgame.net.HttpTaskCallback;
import com.qualatec.twgame.net.RequestConstant;
import com.qualatec.twgame.tools.CertificationUtil;
import com.qualatec.twgame.tools.ICCID;
import com.qualatec.twgame.tools.LogUtils;
import com.qualatec.twgame.tools.StringUtils;
import com.qualatec.twgame.tools.Tools;

public class UploadLogs {

    /**
     * Holds whichever context was passed to the most recent uploadLogs call.
     */
    public static Context mContext;
    /**
     * Preference file name and key used by saveLogs and removeLogs.
     */
    public static String TW_AD_LOGS = "Tw_AdAggreg_Logs";
    public static String TW_LOGS_JSON = "Tw_AdAggregLogs_Json";
    public static AggregationLogsVo mAdLogsVo;

    /**
     * Event type codes are strings and are passed as the eventtype argument of uploadLogs.
     */
    public static final String EVENTTYPE_SHOW = "1";             //展示
    public static final String EVENTTYPE_CLICK = "2";            //点击
    public static final String EVENTTYPE_REQUEST = "3";          //请求
    public static final String EVENTTYPE_VEDIO_WATCHED = "4";    //看完视频
    public static final String EVENTTYPE_CLOSE = "5";            //关闭


    /**
     * Created on first call and reused afterward.
     */
    public static AggregationLogsVo getInstance(){
        if(mAdLogsVo==null){
            mAdLogsVo=new AggregationLogsVo();
        }
        return mAdLogsVo;
    }

    public static void uploadLogs(Context context,String dspid,String eventtype,String adPid,String dsp_pid,String bid,String userID){
        mContext=context;
        // getAdLogsVo runs first so the shared identity fields are current before the per-event
        // fields are set on the same object.
        AggregationLogsVo mLogsVo=getAdLogsVo(mContext);

        mLogsVo.setRowno(GameConstant.TId + System.currentTimeMillis());
        mLogsVo.setDspid(dspid);
        mLogsVo.setAdpid(adPid);
        mLogsVo.setEventtype(eventtype);
        mLogsVo.setLogtime(Tools.getTime());
        mLogsVo.setDsp_pid(dsp_pid);
        mLogsVo.setBid(bid);
        mLogsVo.setUserId(userID);
        String url =  "https://api.example/api/apiv1/adShowLogReport";
        // String concatenation turns any null field into the text "null" in the query.
        url = url+"?userId="+mLogsVo.getUserId()+"&bid="+mLogsVo.getBid()+"&type="+mLogsVo.getType()+"&tid="+mLogsVo.getTid()+"&appid="+mLogsVo.getAppid()+"&cid="+mLogsVo.getCid();
        url = url+"&areacode="+mLogsVo.getAreacode()+"&mobileoper="+mLogsVo.getMobileoper()+"&imei="+mLogsVo.getImei()+"&iccid="+mLogsVo.getIccid();
        url = url+"&rowno="+mLogsVo.getRowno()+"&dspid="+mLogsVo.getDspid()+"&adpid="+ mLogsVo.getAdpid()+"&eventtype="+mLogsVo.getEventtype()+ "&logtime="+mLogsVo.getLogtime()+"&dsp_pid="+mLogsVo.getDsp_pid()+"&game_version="+Tools.getVerName(context);
        //获取年龄和性别

        String verifyNumber = CertificationUtil.getVerifyNumber(context);
        if(StringUtils.isStrValid(verifyNumber)){
           LogUtils.i("verifyNum: valid");
           int age = CertificationUtil.getAgeByCertificateNo(verifyNumber);
           String sex=  CertificationUtil.getSexByCertificateNo(verifyNumber);
            url = url+"&age="+age+"&sex="+sex;
        }
        LogUtils.i("日志上传url:"+url);
        // The response is only logged; a failed upload is not stored here.
        HttpAsyncTaskUtil.doRequest(RequestConstant.UPLOAD_LOGS, url, new HttpTaskCallback() {
            @Override
            public void responseData(String returnObject) {
                LogUtils.i("returnObject:"+returnObject);
            }
        });
    }


    /**
     * Overwrites the singleton's common fields on every call and builds a new ICCID reader each
     * time.
     */
    public static AggregationLogsVo getAdLogsVo(Context context){
        mAdLogsVo=getInstance();
        mAdLogsVo.setSdkverno(GameConstant.SdkVerno);
        mAdLogsVo.setType(GameConstant.Type);
        mAdLogsVo.setTid(GameConstant.TId);
        mAdLogsVo.setAppid(GameConstant.AppId);
        mAdLogsVo.setCid(GameConstant.CId);
        mAdLogsVo.setAreacode(GameConstant.AreaCode);
        mAdLogsVo.setMobileoper(GameConstant.Mobileoper);

        ICCID iccid = new ICCID(context);
        mAdLogsVo.setIccid(iccid.getIccid());
        mAdLogsVo.setImei(Tools.getImei(context));
        return mAdLogsVo;
    }


    /**
     * Only one slot exists, so each save replaces any JSON saved before. commit writes
     * synchronously, and its boolean result is ignored.
     */
    public static void saveLogs(Context context,String json){

          SharedPreferences mySharedPreferences= context.getSharedPreferences(TW_AD_LOGS,
                  Context.MODE_PRIVATE);
          SharedPreferences.Editor editor = mySharedPreferences.edit();
          editor.putString(TW_LOGS_JSON, json);
          editor.commit();
          LogUtils.i("保存失败日志在本地!");
    }

    /**
     * Clears the slot by storing "" rather than removing the key, so a later read returns ""
     * instead of a default value.
     */
    public static void removeLogs(Context context){
          SharedPreferences mySharedPreferences= context.getSharedPreferences(TW_AD_LOGS,
                  Context.MODE_PRIVATE);
          SharedPreferences.Editor editor = mySharedPreferences.edit();
          editor.putString(TW_LOGS_JSON, "");
          editor.commit();
          LogUtils.i("清空本地保存的失败日志!");
    }
}
