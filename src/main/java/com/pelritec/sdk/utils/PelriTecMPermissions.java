/*
 * Checks and requests a permission for the SDK. The request runs in a headless fragment added to
 * the activity, which catches the result itself (the SDK forwards no activity results) and hands it
 * to the callback. The permission to install packages is special: it is granted on the system's
 * "unknown sources" settings page, not by a runtime dialog.
 */
package com.pelritec.sdk.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.pelritec.sdk.interfaces.IPelriTecPermissionsCallBack;

import java.util.Collections;
import java.util.List;

/**
 * A singleton. RequestPermissionState answers at once; RequestPermissions replaces any earlier
 * request fragment with a new one, attaches it synchronously and starts the request from it. The
 * fragment's result hook calls finish, which removes the fragment and calls the callback once with
 * a one-element list holding the permission.
 */
public class PelriTecMPermissions {
    private static final String FRAGMENT_TAG = "PelriTecMPermissionsFragment";
    /**
     * One code serves both the settings page and the runtime dialog, and results with any other
     * code are ignored.
     */
    private static final int REQUEST_CODE = 0x5a11;

    private PelriTecMPermissions() {
    }

    public static PelriTecMPermissions getInstance() {
        return PelriTecMPermissionsHolder.INSTANCE;
    }

    private static class PelriTecMPermissionsHolder {
        private static final PelriTecMPermissions INSTANCE = new PelriTecMPermissions();
    }

    public boolean RequestPermissionState(Activity activity, String permission) {
        if (Manifest.permission.REQUEST_INSTALL_PACKAGES.equals(permission)) {
            // Install permission cannot be read with checkSelfPermission, so the package manager
            // is asked instead.
            return activity.getPackageManager().canRequestPackageInstalls();
        }
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void RequestPermissions(Activity activity, String permission, boolean isForce, IPelriTecPermissionsCallBack callBack) {
        FragmentManager fm = activity.getFragmentManager();
        Fragment old = fm.findFragmentByTag(FRAGMENT_TAG);
        if (old != null) {
            // An earlier request still pending is dropped together with its fragment, so its
            // callback never fires.
            fm.beginTransaction().remove(old).commitNowAllowingStateLoss();
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permission = permission;
        fragment.isForce = isForce;
        fragment.callBack = callBack;
        // commitNow attaches the fragment before request() runs. getActivity() and
        // requestPermissions need an attached fragment, so with a plain commit they would run too
        // early.
        fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        fragment.request();
    }

    public static class RequestFragment extends Fragment {
        /**
         * Set directly rather than through arguments. A fragment the system recreates has these
         * fields empty, so its result reaches finish with a null callback and is dropped.
         */
        String permission;
        boolean isForce;
        IPelriTecPermissionsCallBack callBack;

        void request() {
            if (Manifest.permission.REQUEST_INSTALL_PACKAGES.equals(permission)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                        Uri.parse("package:" + getActivity().getPackageName()));
                startActivityForResult(intent, REQUEST_CODE);
            } else {
                requestPermissions(new String[]{permission}, REQUEST_CODE);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == REQUEST_CODE) {
                // The result code is ignored. The package manager is asked again whether installs
                // are now allowed.
                finish(getActivity().getPackageManager().canRequestPackageInstalls());
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode == REQUEST_CODE) {
                // An empty result array, as when the request is interrupted, counts as denied.
                finish(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
            }
        }

        private void finish(boolean granted) {
            // The callback is read before the fragment is removed, and the removal happens before
            // the callback runs.
            IPelriTecPermissionsCallBack cb = callBack;
            List<String> list = Collections.singletonList(permission);
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (cb == null) {
                return;
            }
            if (granted) {
                cb.PermissionsOk(list, true);
            } else {
                // isForce is passed through unchanged as isForceFailed.
                cb.PermissonsFailed(list, isForce);
            }
        }
    }
}
