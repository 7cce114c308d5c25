package com.qualatec.twgame.callback;

/**
 * 信息流广告接口类
 */
public interface NativeCallback {
    /**
     * 模板渲染的回调结果
     * @param resultMessage {
     * "action":1/2,// 1：上报获得的view渲染成功  2：上报错误信息
     * "view":[
     *   {
     *     "viewId": 101,
     *     "visible": true
     *     "size": {"width":width,"height":height}
     *   },
     *   {
     *     "viewId": 200,
     *     "visible": true
     *     "asset":{
     *       "text": "标题文案",
     *       "textsize":"字体size",
     *       "color":"十六进制字体颜色"
     *     }  //见布局文件中的说明对照返回
     *   },
     *   {
     *     "viewId": 201,
     *     "visible": true
     *     "asset":{
     *       "text": "内容文案",
     *        "textsize":"字体size",
     *         "color":"十六进制字体颜色"
     *     }  //见布局文件中的说明对照返回
     *   },
     *   {
     *      "viewId": 202,
     *      "visible": true
     *      "size": {"width":width,"height":height}
     *   },
     *   {
     *      "viewId": 203,
     *      "visible": true
     *      "asset":{
     *       "text": "按钮文案",
     *       "textsize":"字体size",
     *       "color":"十六进制字体颜色",
     *       "bgcolor":"十六进制按钮背景色"
     *      }  //见布局文件中的说明对照返回
     *   },
     *   {
     *      "viewId": 204,
     *      "visible": true
     *      "size": {"width":width,"height":height}
     *   },
     *   {
     *      "viewId": 205,
     *      "visible": true
     *      "size": {"width":width,"height":height}
     *   },
     *   {
     *      "viewId": 206,
     *      "visible": true
     *      "asset":{
     *       "text": "标签文案",
     *       "textsize":"字体size",
     *       "color":"十六进制字体颜色",
     *       "bgcolor":"十六进制按钮背景色"
     *      }  //见布局文件中的说明对照返回
     *   }
     * ]
     * }
     */
    void resultData(String resultMessage);
}
