/*
 * Holds three flags and two strings as plain mutable state, each reached only through its own
 * getter and setter, with no checks or side effects.
 */
package com.pelritec.sdk.model;

public class PelriTecSwitchClient {
    /**
     * Every field starts at false or an empty string, so an instance that was never filled in
     * reads as off and unbound.
     */
    private boolean status = false;
    private boolean isBind = false;
    private boolean mandatory = false;
    private String pageUrl = "";
    private String token = "";

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public boolean isBind() {
        return isBind;
    }

    public void setBind(boolean bind) {
        isBind = bind;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
