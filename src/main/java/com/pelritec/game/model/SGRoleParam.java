/*
 * Holds one game role's data and the callback the SDK uses for a role operation. Each constructor
 * fills a different subset of fields for a different call: the seven-argument form sets roleId,
 * type and a report callback. The other two set a role-operation callback, one with a level and
 * one without. Any field a constructor does not take stays null until its setter is called.
 */
package com.pelritec.game.model;

import com.pelritec.game.interf.SGReportDataBackInf;
import com.pelritec.game.interf.SGRoleOptCallBackInf;

public class SGRoleParam {

    private static final long serialVersionUID = 1l;

    private String roleId;   // 角色ID

    private String roleName; // 角色名称

    private String desc;

    private String extendStr;

    private String level;

    private String type;

    private SGReportDataBackInf reportDataBack;

    private SGRoleOptCallBackInf callBack;

    public SGRoleParam() {
    }

    /**
     * The only constructor that sets roleId, type and reportDataBack; it leaves callBack null.
     */
    public SGRoleParam(String roleId, String roleName, String level, String type, String desc, String extendStr, SGReportDataBackInf reportDataBack) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.level = level;
        this.type = type;
        this.desc = desc;
        this.extendStr = extendStr;
        this.reportDataBack = reportDataBack;
    }

    /**
     * Leaves roleId, type and reportDataBack null.
     */
    public SGRoleParam(String roleName, String level, String desc, String extendStr, SGRoleOptCallBackInf callBack) {
        this.roleName = roleName;
        this.level = level;
        this.desc = desc;
        this.extendStr = extendStr;
        this.callBack = callBack;
    }

    /**
     * Like the one above but without level, which stays null as well.
     */
    public SGRoleParam(String roleName, String desc, String extendStr, SGRoleOptCallBackInf callBack) {
        this.roleName = roleName;
        this.desc = desc;
        this.extendStr = extendStr;
        this.callBack = callBack;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getExtendStr() {
        return extendStr;
    }

    public void setExtendStr(String extendStr) {
        this.extendStr = extendStr;
    }

    /**
     * Returns null for objects built with the seven-argument constructor unless setCallBack is
     * called.
     */
    public SGRoleOptCallBackInf getCallBack() {
        return callBack;
    }

    public void setCallBack(SGRoleOptCallBackInf callBack) {
        this.callBack = callBack;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public SGReportDataBackInf getReportDataBack() {
        return reportDataBack;
    }

    public void setReportDataBack(SGReportDataBackInf reportDataBack) {
        this.reportDataBack = reportDataBack;
    }
}
