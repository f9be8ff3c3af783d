/*
 * Pairs each login method with a numeric type code and a short name, and finds a constant by
 * either one, returning UNKNOWN when nothing matches.
 */
package com.pelritec.sdk.model;

public enum  PelriTecTWLogin {
    UNKNOWN(-1, "unknown"),
    GOOGLE(6, "google"),
    FACEBOOK(7, "facebook"),
    VISITOR(2, "visitor"),
    PHONE_CODE(4, "phone"),
    PHONE_PWD(5, "phone"),
    EMAIL_CODE(10, "email"),
    EMAIL_PWD(11, "email"),
    TWITTER(12, "twitter");

    private int type;
    private String name;

    PelriTecTWLogin(int type, String name){
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Scans in declaration order; an unmatched code such as 3 yields UNKNOWN.
     */
    public static PelriTecTWLogin valuesByType(int type){
        for (PelriTecTWLogin cxLogin : PelriTecTWLogin.values()) {
            if (type == cxLogin.getType())
                return cxLogin;
        }
        return PelriTecTWLogin.UNKNOWN;
    }

    /**
     * Names repeat, so the first declared match wins: "phone" yields PHONE_CODE and "email" yields
     * EMAIL_CODE; a null name throws NullPointerException.
     */
    public static PelriTecTWLogin valuesByName(String name){
        for (PelriTecTWLogin cxLogin : PelriTecTWLogin.values()) {
            if (name.equals(cxLogin.getName()))
                return cxLogin;
        }
        return PelriTecTWLogin.UNKNOWN;
    }

}
