/*
 * Code types, each carrying the lowercase string that getType returns.
 */
package com.pelritec.sdk.model;

public enum PelriTecCodeType {
    CODE("code"),
    LOGIN("login"),
    PASSWD("passwd"),
    UNBIND("unbind"),
    BIND("bind"); // 绑定

    private final String type;

    PelriTecCodeType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
