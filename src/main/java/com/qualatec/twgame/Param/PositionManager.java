/*
 * Builds per-position ad settings from an aggregation config and an A/B test response, then uses
 * random draws to decide whether a position shows and which DSP serves it. parsePosition fills the
 * static positionVoMap, keyed by string position id, and replaces activeMap. calcDsp and isShow
 * then work on a single PositionVo, reading its dsps list and its rate. parsePosition only adds or
 * overwrites entries, so ids from an earlier config stay in the map. Both maps are static, shared
 * and unsynchronized.
 */
package com.qualatec.twgame.Param;

import com.qualatec.twgame.bean.AbTestResponseVo;
import com.qualatec.twgame.bean.AbTestVo;
import com.qualatec.twgame.bean.AggregationAdvertisingConfig;
import com.qualatec.twgame.bean.DspVo;
import com.qualatec.twgame.bean.PositionVo;
import com.qualatec.twgame.bean.Psets;
import com.qualatec.twgame.tools.LogUtils;
import com.qualatec.twgame.tools.StringUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class PositionManager {

    private static Map<String , PositionVo> positionVoMap;
    private static Map<Integer,Integer>activeMap;


    public static Map<String, PositionVo> getPositionVoMap() {
        return positionVoMap;
    }

    public static void setPositionVoMap(Map<String, PositionVo> positionVoMap) {
        PositionManager.positionVoMap = positionVoMap;
    }

    public static Map<Integer, Integer> getActiveMap() {
        return activeMap;
    }

    public static void setActiveMap(Map<Integer, Integer> activeMap) {
        PositionManager.activeMap = activeMap;
    }


    /**
     * Creates both maps on first use. A non-null active map from the response replaces activeMap
     * outright, and this happens before the response code is checked.
     */
    public static void parsePosition(AggregationAdvertisingConfig mag, AbTestResponseVo abTestResponseVo){

        if(positionVoMap==null){
            positionVoMap = new HashMap<String, PositionVo>();
        }

        if(activeMap==null){
            activeMap = new HashMap<Integer, Integer>();
        }

        if(abTestResponseVo.getActive()!=null&&!abTestResponseVo.getActive().equals("")){
            activeMap = abTestResponseVo.getActive();
        }
        else {
            LogUtils.i("没有配置活动数据");
        }

        //返回码不为0或没有数据时不解析
       if(!abTestResponseVo.getCode().equals("0")){
           return;
       }
       else if(abTestResponseVo.getData().size()==0){
           return;
       }

        for(String pid : mag.getPosition().keySet()){

            // A fresh PositionVo is built for each pid, so a re-parse discards any dsp chosen
            // earlier by calcDsp for that id.
            PositionVo positionVo = new PositionVo();
            positionVo.setTw_pid(pid);
            positionVo.setDsps(mag.getPosition().get(pid));

            //设置每个广告位的切换展示时间
            if(mag.getDisplaytimeconfig().getPsets()!=null){
                for(Psets pset : mag.getDisplaytimeconfig().getPsets()){
                    parsePsets(pset);
                    if(pset.getPidList()!=null){
                        if(pset.getPidList().contains(pid)){
                            positionVo.setDisplayTime(pset.getDisplaytime());
                            positionVo.setPsets(pset);
                            break ;
                        }
                    }
                    positionVo.setDisplayTime(mag.getDisplaytimeconfig().getDefaultTime());
                }
            }
            else {
                positionVo.setDisplayTime(mag.getDisplaytimeconfig().getDefaultTime());
            }

            for(AbTestVo abTestVo:abTestResponseVo.getData()){
                // tw_pid is a comma-separated id list and must hold the position id itself; when
                // several entries hold it, the last one wins.
                if(Arrays.asList(abTestVo.getTw_pid().split(",")).contains(pid)){
                    positionVo.setEfftime(abTestVo.getEfftime());
                    positionVo.setExptime(abTestVo.getExptime());
                    positionVo.setBid(abTestVo.getBid());
                    positionVo.setRate(abTestVo.getRate());
                }
            }
            positionVoMap.put(pid,positionVo);
        }


    }
    
    /**
     * Splits a comma-separated id list without trimming, so "3, 5" yields " 5", which never
     * matches "5". An invalid string leaves pidList unchanged, null for a new pset, so that pset
     * matches no pid.
     */
    private static void parsePsets(Psets pset){
        //逗号分隔的广告位列表
        if(StringUtils.isStrValid(pset.getTw_pids())){
            String[] twPids = pset.getTw_pids().split(",");
            pset.setPidList(Arrays.asList(twPids));
        }
    }

    /**
     * Draws 0 to 98 and walks the dsps, adding each rate to a running sum; the first dsp whose sum
     * exceeds the draw is chosen. With rates 30, 50 and 20 and a draw of 45, the sums are 30 (no)
     * and then 80 (yes), so the second dsp wins. If the total is at most the draw, no dsp is set
     * and any earlier one stays. A non-numeric rate throws NumberFormatException to the caller.
     */
    public static void calcDsp(PositionVo positionVo){
        Random random = new Random();
        int  randomInt = random.nextInt(99);    //获取0-98随机数
        LogUtils.i("calcDsp randomInt:"+randomInt);
        int rate = 0;
        LogUtils.i("Dsp平台个数为："+ positionVo.getDsps().size());
        for(DspVo dspVo:positionVo.getDsps()){
            rate = rate+Integer.parseInt(dspVo.getRate());
            if(randomInt<rate){
                LogUtils.i("calcDsp true rate:"+rate+",展示的广告平台是:"+ dspVo.getDsp_id());
                positionVo.setDsp(dspVo);  //挑选出来的渠道
                break;
            }
        }
    }

    /**
     * A rate of 0 never shows; a rate of 99 or more always shows. An unparsable rate is logged
     * and treated as 0.
     */
    public static boolean isShow(PositionVo positionVo){
        Random random = new Random();
        int  randomInt = random.nextInt(99);    //获取0-98随机数
        LogUtils.i("isShow randomInt:"+randomInt);
        int rate = 0;
        try {
            rate = Integer.parseInt(positionVo.getRate());//展示概率
        }catch (Exception e){
            e.printStackTrace();
        }
        // The draw covers 99 values, so a rate of 30 shows on draws 0 to 29, which is 30 of the 99
        // outcomes.
        if(randomInt<rate){
            LogUtils.i("isShow true rate:"+rate);
            return  true;
        }
        LogUtils.i("isShow false rate:"+rate);
        return  false;
    }

}
