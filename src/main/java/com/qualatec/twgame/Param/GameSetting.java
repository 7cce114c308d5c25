/*
 * Mutable bean holding four string settings: screen order, screen chance, screen switch and video
 * switch. Each is read and written through plain accessors with no parsing or checks, and all
 * start null until set.
 */
package com.qualatec.twgame.Param;

/**
 * @Description 游戏锁屏日志/视频规则配置
 */
public class GameSetting {
    /**
     * All four values are kept as raw strings, so callers must parse numbers or flags themselves.
     */
    private String screenOrder;
    private String screenChance;
    private String screenSwitch;
    private String  videoSwitch;


    public String getScreenOrder() {
        return screenOrder;
    }

    public void setScreenOrder(String screenOrder) {
        this.screenOrder = screenOrder;
    }

    public String getScreenChance() {
        return screenChance;
    }

    public void setScreenChance(String screenChance) {
        this.screenChance = screenChance;
    }

    public String getScreenSwitch() {
        return screenSwitch;
    }

    public void setScreenSwitch(String screenSwitch) {
        this.screenSwitch = screenSwitch;
    }

    public String getVideoSwitch() {
        return videoSwitch;
    }

    public void setVideoSwitch(String videoSwitch) {
        this.videoSwitch = videoSwitch;
    }
}
