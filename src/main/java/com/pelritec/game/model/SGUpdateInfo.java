/*
 * The version update check's answer: status 1 means a new version at url, with its notice text
 * and whether the update is mandatory.
 */
package com.pelritec.game.model;

/**
 * 版本更新检查结果：status为1时有新版本
 */
public class SGUpdateInfo {
    private int status = 0;
    private String url = "";
    private String content = "";
    private boolean mandatory = false;
    private String client_ip = "";

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public String getClient_ip() {
        return client_ip;
    }

    public void setClient_ip(String client_ip) {
        this.client_ip = client_ip;
    }
}
