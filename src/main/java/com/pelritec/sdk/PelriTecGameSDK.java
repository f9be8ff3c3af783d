/*
 * Entry point that a game drives through init, login, pay, logout and a floating button, plus an
 * update path that downloads and installs an APK. init must run first: it sets the shared
 * PelriTecConfig.isInit flag that login checks, and login's callback sets isLogin, which showFloat
 * and logout require. Results reach the game through the callBack inherited from
 * PelriTecGameCommon, which is handed to the login and payment activities through their static
 * callBack fields. Updates flow realDowloadApk, checkNetwork, startDownloadApk, downloadApk, then
 * update on the main looper, then checkFileApkMessages, which compares versions and asks for the
 * install permission before installApk.
 */
package com.pelritec.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.core.content.FileProvider;

import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecDelegateCallBack;
import com.pelritec.sdk.interfaces.IPelriTecCallBack;
import com.pelritec.sdk.interfaces.IPelriTecPermissionsCallBack;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecGameSetting;
import com.pelritec.sdk.model.PelriTecPayInfo;
import com.pelritec.sdk.service.help.CXServiceManager;
import com.pelritec.sdk.service.help.inf.ICXUnreadMsgCountListener;
import com.pelritec.sdk.service.report.EventManager;
import com.pelritec.sdk.service.share.PelriTecShareManager;
import com.pelritec.sdk.service.share.ShareType;
import com.pelritec.sdk.service.share.inf.IPelriTecShareCallback;
import com.pelritec.sdk.utils.PelriTecDownloadUtils;
import com.pelritec.sdk.utils.PelriTecMPermissions;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.utils.PelriTecSharedPUtils;
import com.pelritec.sdk.utils.PelriTecThreadUtils;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.utils.PelriTecWriteUserMessage;
import com.pelritec.sdk.utils.event.CXEventCenter;
import com.pelritec.sdk.view.activity.PelriTecMainActivity;
import com.pelritec.sdk.view.activity.PelriTecPaymentMethodActivity;
import com.pelritec.sdk.weight.PelriTecProgressDialog;
import com.pelritec.sdk.weight.PelriTecToast;
import com.pelritec.sdk.weight.FloatView;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处心游戏SDK类
 */
public class PelriTecGameSDK extends PelriTecGameCommon {


    /**
     * Public and static, so one set of layout params is shared and overwritten by every
     * createFloatView call.
     */
    public static WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
    /**
     * Set by createFloatView and read by hideFloat; while either of these is still null, hideFloat
     * returns without doing anything.
     */
    private WindowManager windowManager = null;
    private FloatView floatView = null;

    //单例，静态内部类持有
    private static class PelriTecGameSDKHolder {
        /**
         * Class initialization runs once, on the first getInstance call, so concurrent first
         * callers all get this one instance.
         */
        private static final PelriTecGameSDK INSTANCE = new PelriTecGameSDK();
    }

    private PelriTecGameSDK() {
    }


    public static PelriTecGameSDK getInstance() {
        return PelriTecGameSDKHolder.INSTANCE;
    }


    /**
     * 初始化SDK配置信息
     *
     * @param act          Activity
     * @param gameSetting  初始化设置参数
     * @param _callBack    初始化回调接口
     */
    public void init(Activity act, PelriTecGameSetting gameSetting, IPelriTecCallBack _callBack) {
        try {
            // Runs first so that callBack is set before the null checks below; an exception here
            // or in the later steps goes to the catch and is reported as -1 with its message.
            initConfig(gameSetting, _callBack);
            PelriTecConfig.context = act;

            // The core gets the application context, so it does not hold on to the activity.
            PelriTecCore.getInstance().init(act.getApplicationContext());
            EventManager.getInstance().init(act.getApplication());
            if (null != callBack) {
                // isInit is only written when a callback exists, so init without a callback leaves
                // the flag unchanged.
                PelriTecConfig.isInit = true;
                callBack.callBack(1, act.getString(PelriTecResourceUtil.getString(act, "cx_code_init_succ")));
            }
        } catch (Exception e) {
            if (null != callBack) {
                PelriTecConfig.isInit = false;
                callBack.callBack(-1, act.getString(PelriTecResourceUtil.getString(act, "cx_code_init_err")) + ":" + e.getMessage());
            }
        }

    }

    /**
     * 游戏登录
     *
     * @param activity Activity
     */
    public void login(Activity activity) {
        if (PelriTecConfig.isInit) {
            // The static callback is installed before the activity starts so it can report back;
            // code 2 marks the user as logged in, and every code is forwarded unchanged to the
            // game.
            PelriTecMainActivity.callBack = (code, obj) -> {
                // 2 表示登录成功
                if (code == 2) {
                    PelriTecConfig.isLogin = true;
                }
                if (null != callBack) {
                    callBack.callBack(code, obj);
                }
            };
            Intent intent = new Intent(activity, PelriTecMainActivity.class);
            Bundle bundle = new Bundle();
            // The "action" extra tells the main activity to run the login flow.
            bundle.putString("action", "login");
            intent.putExtras(bundle);
            activity.startActivity(intent);

        } else {
            PelriTecToast.showMessage(activity, activity.getString(PelriTecResourceUtil.getString(activity, "cx_code_no_init")));

        }
    }

    /**
     * 支付
     *
     * @param act   当前Activity
     * @param info  支付的参数
     */
    public void pay(Context act, PelriTecPayInfo info) {
        // A null info or an empty deliver_url only shows a toast; the game callback is not called.
        if (null != info && !PelriTecUtils.isNullOrEmpty(info.getDeliver_url())) {
            // The payment activity reports straight to the game callback, with no wrapping as in
            // login.
            PelriTecPaymentMethodActivity.callBack = callBack;

            Intent intent = new Intent(act, PelriTecPaymentMethodActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("info", info);
            intent.putExtras(bundle);
            act.startActivity(intent);
        } else {
            PelriTecToast.showMessage(act, act.getString(PelriTecResourceUtil.getString(act, "cx_code_param_err")));
        }

    }

    /**
     * 展示浮窗
     *
     * @param act Activity
     */
    public void showFloat(Activity act) {
        // isShowFloat stops a second view being added, and an empty uid returns silently with no
        // toast.
        if (!PelriTecConfig.isLogin) {
            PelriTecToast.showMessage(act, act.getString(PelriTecResourceUtil.getString(act, "cx_code_no_login")));
            return;
        }
        if (!PelriTecConfig.isShowFloat) {
            if (PelriTecUtils.isNullOrEmpty(PelriTecConfig.pelriTecUser.getUid())) {
                return;
            }
            createFloatView(act);
        }

    }

    /**
     * 创建浮标
     *
     * @param activity Activity
     */
    private void createFloatView(final Activity activity) {
        // A new view is built on each call; a click opens the main activity with gotoType 1, and
        // NEW_TASK is set on that intent.
        floatView = new FloatView(activity);
        floatView.setOnClickListener(view -> {
            Intent intent = new Intent(activity, PelriTecMainActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("gotoType", 1);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);


        });
        // 获取窗口管理
        windowManager = activity.getWindowManager();
        // 获取分辨率
        Display display = windowManager.getDefaultDisplay();
        Point windowSize = new Point();
        display.getSize(windowSize);
        int screenHeight = windowSize.y;

        // A panel type is attached to the activity's window; NOT_TOUCH_MODAL with NOT_FOCUSABLE
        // lets touches outside the button reach the game and leaves key focus with the game.
        windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        windowParams.format = PixelFormat.RGBA_8888;
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        windowParams.gravity = Gravity.START | Gravity.TOP;
        windowParams.x = 0;
        // Integer division: on a 1920-pixel-high screen the button sits 112 pixels from the top,
        // and with orientation 2 it sits at 960, halfway down.
        windowParams.y = screenHeight / 17;
        if (PelriTecConfig.pelriTecGameSetting.getOrientation() == 2) {
            windowParams.y = screenHeight / 2;
        }
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        if (null != windowManager) {
            try {
                // isShowFloat is set only after addView succeeds; on BadTokenException it stays
                // false, so a later showFloat will try again.
                windowManager.addView(floatView, windowParams);
                PelriTecConfig.isShowFloat = true;
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The share service also receives activity results, after the superclass has handled them.
        super.onActivityResult(activity, requestCode, resultCode, data);
        PelriTecShareManager.getService().onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * 隐藏浮窗
     *
     * @param act Activity
     */
    public void hideFloat(Activity act) {
        if (null == floatView || null == windowManager) {
            return;
        }
        if (!PelriTecConfig.isShowFloat) {
            return;
        }

        try {
            // The removal is handed to the main thread, and the flag below is cleared straight
            // after it is scheduled.
            PelriTecThreadUtils.INSTANCE.excuteInMainThread( () -> windowManager.removeViewImmediate(floatView));

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        PelriTecConfig.isShowFloat = false;
    }

    /**
     * 退出登录
     *
     * @param act Activity
     */
    public void logout(final Activity act) {
        // Requires a login; a progress dialog that cannot be cancelled stays up until the server
        // call ends, and an error is reported as -3 with the server message.
        if (!PelriTecConfig.isLogin) {
            PelriTecToast.showMessage(act, act.getString(PelriTecResourceUtil.getString(act, "cx_code_no_login")));
            return;
        }
        PelriTecProgressDialog dialog = PelriTecProgressDialog.createDialog(act);
        dialog.setCancelable(false);
        dialog.show();
        PelriTecCore.getInstance().logout(act, new PelriTecDelegateCallBack.CommonResult() {
            @Override
            public void onComplete(final PelriTecDataJson ret, Bundle info) {
                logoutCallback(act, dialog);

            }

            @Override
            public void onError(final Context context, final int code, final String message) {
                dialog.dismiss();
                if (null != callBack) {
                    callBack.callBack(-3, message);
                }
            }
        });
    }

    /**
     * Public, so it can also be called directly: it clears the stored token from preferences and
     * from the file, resets the user, finishes the activity if it is the SDK main activity,
     * reports code 3 with null, and then dispatches "logoutSuc".
     */
    public void logoutCallback(Activity activity, PelriTecProgressDialog dialog) {
        PelriTecSharedPUtils.remove(activity, "user_token");
        PelriTecWriteUserMessage.getInstance().deleteFileToken();
        PelriTecConfig.pelriTecUser.logout();
        if (null != dialog) {
            dialog.dismiss();
        }
        if (activity instanceof PelriTecMainActivity) {
            activity.finish();
        }
        if (null != callBack) {
            callBack.callBack(3, null);
        }
        CXEventCenter.dispatchEvent("logoutSuc", 0, 0, null);
    }


    /**
     * 检查更新，下载并安装
     * 有下载地址时为强制更新（1），否则为0
     *
     * @param activity
     * @param url      下载的url
     */
    public void realDowloadApk(Activity activity, String url) {
        // A non-empty URL gives forceUpdate 1, and an empty or null one gives 0.
        if (!PelriTecUtils.isNullOrEmpty(url)) {
            checkNetwork(activity, url, 1);
        } else {
            checkNetwork(activity, url, 0);
        }
    }

    private void checkNetwork(final Activity activity, final String url, final int forceUpdate) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
        // Only an active Wi-Fi network downloads at once; anything else, including no network,
        // asks the user first in a dialog that cannot be dismissed without choosing.
        if (activeInfo != null && activeInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            startDownloadApk(activity, url);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("提示");
            builder.setMessage("检测到当前未处于wifi环境，是否继续下载？");
            builder.setCancelable(false);
            //取消选项
            builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Declining a forced update exits the game.
                    if (forceUpdate == 1) {
                        exitGame(activity);
                    }
                }
            });
            //确认选项
            builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    startDownloadApk(activity, url);
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    private void startDownloadApk(final Activity activity, String url) {
        final ProgressDialog progressDialog = new ProgressDialog(activity);    //进度条，在下载的时候实时更新进度，提高用户友好度
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("正在下载");
        progressDialog.setMessage("下载中，请稍后...");
        // The bar runs from 0 to 100, and the values from onDownloading are set on it as they are.
        progressDialog.setMax(100);
        progressDialog.setProgress(0);
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The download callbacks post here, so that update and all dialog changes run on the main
        // thread.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                update(activity, progressDialog, msg);
            }
        };
        // With an empty URL, as happens on the forceUpdate 0 path, the dialog is closed again and
        // nothing is downloaded.
        if (!PelriTecUtils.isNullOrEmpty(url)) {
            downloadApk(progressDialog, url, handler, 1);
        } else {
            progressDialog.dismiss();
        }
    }


    /**
     * Messages sent to the handler: what 1 carries the File and forceUpdate in arg1, what 0
     * carries the progress as an Integer, and what -1 carries the exception and forceUpdate.
     */
    private void downloadApk(final ProgressDialog progressDialog, String url, final Handler handler, final int forceUpdate) {
        PelriTecDownloadUtils.getInstance().downloadApk(url, new PelriTecDownloadUtils.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss(); // 结束掉进度条对话框
                }
                Message message = handler.obtainMessage();
                message.obj = file;
                message.what = 1;
                message.arg1 = forceUpdate;
                handler.sendMessage(message);

            }

            @Override
            public void onDownloading(int progress) {
                Message message = handler.obtainMessage();
                message.what = 0;
                message.obj = progress;
                handler.sendMessage(message);

            }

            @Override
            public void onDownloadFailed(Exception e) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss(); // 结束掉进度条对话框
                }
                Message message = handler.obtainMessage();
                message.what = -1;
                message.obj = e;
                message.arg1 = forceUpdate;
                handler.sendMessage(message);

            }
        });

    }


    private void update(Activity activity, ProgressDialog progressDialog, Message msg) {
        switch (msg.what) {
            case -1:
                // With a forced update, a failed download kills the process through exitGame.
                if (msg.arg1 == 1) {
                    exitGame(activity);
                }
                //下载失败
                PelriTecToast.showMessage(activity, "下载出错，请重试" + msg.obj);

                break;
            case 0:
                // Unboxes the Integer that onDownloading put in obj.
                int progress = (int) msg.obj;
                progressDialog.setProgress(progress);
                break;
            case 1:
                File file = (File) msg.obj;
                checkFileApkMessages(activity, file, msg.arg1);
                break;
            default:
                break;
        }
    }

    /**
     * Starts the home screen, then kills this process, so nothing runs after the call.
     */
    private void exitGame(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }



    private void installApk(final Activity act, final File file, int forceUpdate) {
        try {
            Uri.fromFile(file);
            Intent it = new Intent(Intent.ACTION_VIEW);
            it.putExtra("name", "");
            it.addCategory(Intent.CATEGORY_DEFAULT);
            // The authority is the package name plus ".fileProvider" and must match the provider
            // declared by the app; the read grant lets the installer open the content URI.
            Uri uri = FileProvider.getUriForFile(act, act.getPackageName() + ".fileProvider", file);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            it.setDataAndType(uri, "application/vnd.android.package-archive");
            act.startActivity(it);
            // A forced update exits right after the installer is launched; any exception is only
            // printed.
            if (1 == forceUpdate) {
                System.exit(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 打开客服中心
     *
     * @param activity
     */
    public void openCustomerService(Activity activity) {
        // The customer service screen is opened with an empty Bundle.
        CXServiceManager.getService().openService(activity,new Bundle());
    }


    public void setServiceUnreadCountListener(ICXUnreadMsgCountListener countListener) {
        CXServiceManager.getService().setUnreadMsgListener(countListener);
    }

    public void setShareCallback(IPelriTecShareCallback iPelriTecShareCallback) {
        PelriTecShareManager.getService().setCallbackManager(iPelriTecShareCallback);
    }


    public void share() {
        // Fetches the share settings from the server and shares the "share_url" link from
        // PelriTecConfig.s_Activity; if that key is missing, a JSONException is printed and
        // nothing is shared.
        PelriTecCore.getInstance().getShareConfig(new PelriTecDelegateCallBack.CommonResult() {
            @Override
            public void onComplete(PelriTecDataJson ret, Bundle info) {
                JSONObject jsonObject = ret.getJsonObject();
                try {
                    String shareUrl = jsonObject.getString("share_url");
                   PelriTecShareManager.getService().shared(PelriTecConfig.s_Activity,ShareType.LINK,shareUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void checkFileApkMessages(final Activity activity, final File file, final int forceUpdate) {
        PackageManager packageManager = activity.getPackageManager();
        // Reads the downloaded APK; if it cannot be parsed, packageInfo is null and nothing else
        // happens.
        PackageInfo packageInfo = packageManager.getPackageArchiveInfo(file.getAbsolutePath(),
                PackageManager.GET_ACTIVITIES);
        if (packageInfo != null) {
            //是否已存在
            int installState = checkAppInstall(activity, packageInfo.applicationInfo.packageName, packageInfo.versionName);
            // State 1 means the installed version is at least the downloaded one, so the file is
            // deleted instead of installed.
            if (1 == installState) {
                PelriTecToast.showMessage(activity, "已安装最新版本");
                PelriTecDownloadUtils.getInstance().deleteFileApk();
            } else {
                //请求安装未知来源应用的权限
                if (PelriTecMPermissions.getInstance().RequestPermissionState(activity, Manifest.permission.REQUEST_INSTALL_PACKAGES)) {
                    installApk(activity, file, forceUpdate);
                } else {
                    PelriTecMPermissions.getInstance().RequestPermissions(activity, Manifest.permission.REQUEST_INSTALL_PACKAGES, false, new IPelriTecPermissionsCallBack() {
                        @Override
                        public void PermissionsOk(List<String> ok, boolean isAll) {
                            installApk(activity, file, forceUpdate);
                        }

                        @Override
                        public void PermissonsFailed(List<String> failed, boolean isForceFailed) {
                            PelriTecToast.showMessage(activity, "授予权限失败，安装程序结束");
                        }
                    });
                }
            }
        }
    }

    /**
     * Returns 1 when the package is installed and compareVersion says its version is not older
     * than versionName, and 0 otherwise.
     */
    private int checkAppInstall(Activity context, String packageName, String versionName) {
        int result = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            //证明已安装，只做版本比较
            if (info != null) {
                int compare = compareVersion(info.versionName, versionName);
                if (-1 != compare) {
                    result = 1;
                }
            }

        } catch (PackageManager.NameNotFoundException | NumberFormatException | NullPointerException e) {
            // not installed, or a version name missing or not all numbers: 0, the installer decides
        }
        return result;
    }

    /**
     * 比较版本号的大小,前者大则返回一个正数,后者大返回一个负数,相等则返回0
     *
     * @param version1 version1
     * @param version2 version2
     * @return 负数 -1,正数 1 ,零 0
     */
    private int compareVersion(String version1, String version2) {
        if (version1.equals(version2)) {
            return 0;
        }
        String regStr = "\\.";
        String[] version1Array = version1.split(regStr);
        String[] version2Array = version2.split(regStr);

        int index = 0;
        int minLen = Math.min(version1Array.length, version2Array.length);
        int diff = 0;
        // diff is assigned on each test, so the loop stops at the first part that differs, with
        // index still pointing at it.
        while (index < minLen && (diff = Integer.parseInt(version1Array[index]) - Integer.parseInt(version2Array[index])) == 0) {

            index++;
        }
        // diff 0 means every shared part matched, so only the longer version's leftover parts
        // decide the result.
        if (diff == 0) {
            for (int i = index; i < version1Array.length; i++) {
                if (Integer.parseInt(version1Array[i]) > 0) {
                    return 1;
                }
            }

            for (int i = index; i < version2Array.length; i++) {
                if (Integer.parseInt(version2Array[i]) > 0) {
                    return -1;
                }
            }
            return 0;
        } else {
            return diff > 0 ? 1 : -1;
        }
    }


}
