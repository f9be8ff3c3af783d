/*
 * Callback of a role data report; SGRoleParam carries one.
 */
package com.pelritec.game.interf;

/**
 * 角色数据上报回调
 */
public interface SGReportDataBackInf {
}
