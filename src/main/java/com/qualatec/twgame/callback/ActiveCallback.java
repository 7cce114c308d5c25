package com.qualatec.twgame.callback;

import java.util.Map;

/**
 * 活动回调接口类
 */
public interface ActiveCallback {


    /**
     * 响应请求
     * @param map 广告表id和请求条数
     */
    int response(Map<Integer, Integer> map);
}
