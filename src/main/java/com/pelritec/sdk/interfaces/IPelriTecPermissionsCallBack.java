/*
 * Result of a permission request made through PelriTecMPermissions.
 */
package com.pelritec.sdk.interfaces;

import java.util.List;

public interface IPelriTecPermissionsCallBack {
    void PermissionsOk(List<String> ok, boolean isAll);

    void PermissonsFailed(List<String> failed, boolean isForceFailed);
}
