/*
 * The game's settings given to PelriTecGameSDK.init: ids and keys for the servers and the
 * orientation (1 landscape, 2 portrait). Strings start empty, never null, as they become headers.
 */
package com.pelritec.sdk.model;

/**
 * A plain holder with getters and setters and no checks or logic. A setter stores whatever it
 * receives, so passing null replaces the empty-string default that the fields start with, and any
 * int is accepted for the orientation.
 */
public class PelriTecGameSetting {
    private String appid = "";
    private String game = "";
    private String secretId = "";
    private String secretKey = "";
    private String platform = "";
    private String ad_channel_id = "";
    private String ad_channel_child_id = "";
    /**
     * Starts at 0, which is neither of the two orientation values, so a setting that never had
     * setOrientation called carries 0.
     */
    private int orientation = 0;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getGame() {
        return game;
    }

    public void setGame(String game) {
        this.game = game;
    }

    public String getSecretId() {
        return secretId;
    }

    public void setSecretId(String secretId) {
        this.secretId = secretId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getAd_channel_id() {
        return ad_channel_id;
    }

    public void setAd_channel_id(String ad_channel_id) {
        this.ad_channel_id = ad_channel_id;
    }

    public String getAd_channel_child_id() {
        return ad_channel_child_id;
    }

    public void setAd_channel_child_id(String ad_channel_child_id) {
        this.ad_channel_child_id = ad_channel_child_id;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
