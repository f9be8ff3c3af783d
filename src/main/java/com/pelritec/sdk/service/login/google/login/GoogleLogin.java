/*
 * Drives Google sign-in through the Android Credential Manager, reusing one prepared credential
 * request for login, bind and unbind. The constructor builds the request once and creates the
 * manager. Each public call then records its mode in currentRequestCode, stores the caller's
 * AbstractLogin and starts an asynchronous credential fetch. Every result flows through one shared
 * callback into handleSignIn and then callSuccess or callError, which pick the mode-specific
 * callback on the UI thread. onDestroy clears the activity, request and manager, so the object
 * must not be used afterwards.
 */
package com.pelritec.sdk.service.login.google.login;

import android.app.Activity;
import android.os.CancellationSignal;

import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CredentialOption;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialException;

import com.pelritec.sdk.service.login.AbstractLogin;
import com.pelritec.sdk.service.login.google.GoogleCode;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.utils.PelriTecThreadUtils;
import com.google.android.libraries.identity.googleid.GetGoogleIdOption;
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

/**
 * 谷歌登录
 */
public class GoogleLogin {
    /**
     * These mode markers are stored in currentRequestCode; they only select which callback family
     * callError and callSuccess invoke, and none of them is passed to the Credential Manager.
     */
    private final static int RC_SIGN_IN = 2022913;
    private final static int RC_UNBIND_OAUTH = 201028;
    private final static int RC_BIND_OAUTH = 221028;

    private AbstractLogin loginCallback;
    private final CancellationSignal cancellationSignal = new CancellationSignal();
    private GetCredentialRequest request;
    private CredentialManager credentialManager;
    private Activity activity;
    /**
     * Stays -1 until login, bind or unbind runs; while it holds no known mode, results reach no
     * callback at all.
     */
    private int currentRequestCode = -1;
    /**
     * Runs if the shared cancellationSignal is cancelled and reports the cancellation as an
     * ordinary failure of the current mode.
     */
    private final CancellationSignal.OnCancelListener onCancelListener = () -> {
        callError("User canceled");
    };

    /**
     * Shared by login, bind and unbind; the caller callback that fires is decided by reading
     * currentRequestCode when the result arrives, so the most recent call sets the mode.
     */
    private final CredentialManagerCallback<GetCredentialResponse, GetCredentialException> credentialManagerCallback = new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
        @Override
        public void onResult(GetCredentialResponse result) {
            handleSignIn(result);
        }

        @Override
        public void onError(GetCredentialException e) {
            callError(e.getMessage());
        }
    };

    public GoogleLogin(Activity activity) {
        if (activity == null) throw new NullPointerException("Activity cannot be empty");
        this.activity = activity;
        init();
    }

    private void init() {
        // Resolves the resource id by name at run time and reads the server client id string that
        // both options below use.
        String clientId = activity.getResources().getString(PelriTecResourceUtil.getString(activity.getApplicationContext(), "cx_google_web_client_id"));
        // 创建认证选项（用于直接触发 Google 账户登录）
        GetSignInWithGoogleOption authOption = new GetSignInWithGoogleOption.Builder(clientId)
                .setNonce(generateNonce(32))
                .build();
        // 创建 GetGoogleIdOption（用于快速获取已登录用户）
        GetGoogleIdOption getGoogleIdOption = new GetGoogleIdOption.Builder()
                .setServerClientId(clientId)
                .setFilterByAuthorizedAccounts(false) // **允许选择所有 Google 账号**
                .setAutoSelectEnabled(true) // 允许自动选择
                .setNonce(generateNonce(32)) // 添加 nonce 提高安全性
                .build();
        // Both options go into a single request built once here, so every later login, bind or
        // unbind reuses the same two nonces.
        List<CredentialOption> credentialOptionList = new ArrayList<>();
        credentialOptionList.add(getGoogleIdOption);
        credentialOptionList.add(authOption);
        request = new GetCredentialRequest.Builder()
                .setCredentialOptions(credentialOptionList)
                .build();
        // The listener is attached once to the signal that every call below passes to the manager.
        cancellationSignal.setOnCancelListener(onCancelListener);
        credentialManager = CredentialManager.create(activity);
    }


    /**
     * Only releases references; callError and callSuccess check activity, so results from a fetch
     * still in flight are dropped afterwards.
     */
    public void onDestroy() {
        request = null;
        credentialManager = null;
        activity = null;
    }

    /**
     * Only a CustomCredential of the Google ID token type counts as success; createFrom parses its
     * data bundle, and any exception there is reported as a failure, as are all other credential
     * types.
     */
    private void handleSignIn(GetCredentialResponse result) {
        Credential credential = result.getCredential();
        if (credential instanceof CustomCredential) {
            if (GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL.equals(credential.getType())) {
                try {
                    callSuccess(GoogleIdTokenCredential.createFrom(credential.getData()));
                } catch (Exception e) {
                    callError(e.getMessage());
                }
            } else {
                // Catch any unrecognized custom credential type here.
                callError("Unexpected type of credential");
            }
        } else {
            // Catch any unrecognized credential type here.
            callError("Unexpected type of credential");
        }
    }

    // Generate a nonce for the sign-in request
    private String generateNonce(int length) {
        // Encodes length random bytes as lowercase hex, two characters each, so 32 bytes give a
        // 64-character nonce.
        SecureRandom secureRandom = new SecureRandom();
        byte[] bytes = new byte[length];
        secureRandom.nextBytes(bytes);
        StringBuilder hexString = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // Masking with 0xFF maps a signed byte to 0..255, so -1 becomes 255 and prints ff; a
            // value below 16 such as 10 prints a, so a 0 is prepended to make 0a.
            String b = Integer.toHexString(bytes[i] & 0xFF);
            if (b.length() == 1) hexString.append('0');
            hexString.append(b);
        }
        return hexString.toString();
    }

    /**
     * Posts to the UI thread because the manager callback runs on the executor passed in; nothing
     * is sent if no callback is set or the activity was released.
     */
    private void callError(String error) {
        if (loginCallback != null && activity != null) {
            activity.runOnUiThread(() -> {
                if (currentRequestCode == RC_SIGN_IN) {
                    loginCallback.onGoogleLoginFailed(GoogleCode.FAILED, error);
                } else if (currentRequestCode == RC_BIND_OAUTH) {
                    loginCallback.onGoogleBindFailed(GoogleCode.FAILED, error);
                } else if (currentRequestCode == RC_UNBIND_OAUTH) {
                    loginCallback.onGoogleUnbindFailed(GoogleCode.FAILED, error);
                }
            });
        }
    }

    /**
     * Mirrors callError: the same mode check routes the parsed token credential to the login, bind
     * or unbind success callback.
     */
    private void callSuccess(GoogleIdTokenCredential idTokenCredential) {
        if (loginCallback != null && activity != null) {
            activity.runOnUiThread(() -> {
                if (currentRequestCode == RC_SIGN_IN) {
                    loginCallback.onGoogleLoginSuc(idTokenCredential);
                } else if (currentRequestCode == RC_BIND_OAUTH) {
                    loginCallback.onGoogleBindSuc(idTokenCredential);
                } else if (currentRequestCode == RC_UNBIND_OAUTH) {
                    loginCallback.onGoogleUnbindSuc(idTokenCredential);
                }
            });
        }
    }

    /**
     * The callback argument is used only by this request and is not stored in loginCallback.
     */
    public void logout(AbstractLogin loginCallback) {
        ClearCredentialStateRequest clearRequest = new ClearCredentialStateRequest();
        credentialManager.clearCredentialStateAsync(
                clearRequest,
                cancellationSignal,
                PelriTecThreadUtils.INSTANCE.newSingleThreadExecutor(),
                new CredentialManagerCallback<Void, ClearCredentialException>() {
                    @Override
                    public void onResult(Void result) {
                        //退出成功
                        if (loginCallback != null) {
                            // Called on the executor's thread, unlike callSuccess and callError,
                            // which post to the UI thread.
                            loginCallback.onLogoutSuc();
                        }
                    }

                    @Override
                    public void onError(ClearCredentialException e) {
                        //退出异常
                    }
                }
        );
    }

    /**
     * Sets the callback and mode before starting the fetch, because the shared
     * credentialManagerCallback reads both when the result arrives.
     */
    public void login(AbstractLogin abstractLogin) {
        this.loginCallback = abstractLogin;
        currentRequestCode = RC_SIGN_IN;
        credentialManager.getCredentialAsync(
                activity,
                request,
                cancellationSignal,
                PelriTecThreadUtils.INSTANCE.newSingleThreadExecutor(),
                credentialManagerCallback
        );
    }

    public void revoke(AbstractLogin abstractLogin) {
    }

    /**
     * Same fetch as login; only the mode differs, so the result goes to the bind callbacks.
     */
    public void bind(AbstractLogin abstractLogin) {
        this.loginCallback = abstractLogin;
        currentRequestCode = RC_BIND_OAUTH;
        credentialManager.getCredentialAsync(
                activity,
                request,
                cancellationSignal,
                PelriTecThreadUtils.INSTANCE.newSingleThreadExecutor(),
                credentialManagerCallback
        );
    }

    public void unbind(AbstractLogin abstractLogin) {
        this.loginCallback = abstractLogin;
        currentRequestCode = RC_UNBIND_OAUTH;
        credentialManager.getCredentialAsync(
                activity,
                request,
                cancellationSignal,
                PelriTecThreadUtils.INSTANCE.newSingleThreadExecutor(),
                credentialManagerCallback
        );
    }
}
