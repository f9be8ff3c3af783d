/*
 * The game's config: its region or host list (location), screen orientation, settings file flag
 * and game id.
 */
package com.pelritec.game.model;

/**
 * 游戏配置：区域(location)、屏幕方向、配置文件标识、游戏标识
 */
public class SGGameConfig {
    /**
     * 区域："cn"为正式服，其余为测试服；以http开头时为逗号分隔的主机列表 uc,gc,pc,adv,dass
     */
    private String location = "";
    /**
     * 屏幕方向，见SGConst.ORIENTATION_*
     */
    private int orientation = SGConst.ORIENTATION_LANDSCAPE;
    /**
     * 配置文件 pelritec_<fileFlag>.properties 的标识
     */
    private String fileFlag = "";
    private String game = "";

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public String getFileFlag() {
        return fileFlag;
    }

    public void setFileFlag(String fileFlag) {
        this.fileFlag = fileFlag;
    }

    public String getGame() {
        return game;
    }

    public void setGame(String game) {
        this.game = game;
    }
}
