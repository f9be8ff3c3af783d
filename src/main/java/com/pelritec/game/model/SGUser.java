/*
 * Holds the signed-in user's uid and the role parameters tied to that user.
 */
package com.pelritec.game.model;

import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecRoleParam;

public class SGUser {

    private String uid = "";

    /**
     * Takes whatever PelriTecConfig.pelriTecRoleParam refers to when this object is built; assigning
     * that static later does not change this field.
     */
    private PelriTecRoleParam mRoleParam = PelriTecConfig.pelriTecRoleParam;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public PelriTecRoleParam getRoleParam() {
        return mRoleParam;
    }

    public void setRoleParam(PelriTecRoleParam param) {
        this.mRoleParam = param;
    }
}
