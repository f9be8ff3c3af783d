/*
 * Stand-in for Google ID sign-in's GoogleIdTokenCredential
 * (com.google.android.libraries.identity.googleid). The credential of the signed-in Google user:
 * an unsigned ID token (JWT) whose subject is the same user each time on this app (from the app's
 * package).
 */
package com.google.android.libraries.identity.googleid;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;

import androidx.credentials.CustomCredential;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Only an id and an ID token are kept; the SDK's credential also carries the user's names and
 * photo URL.
 */
public final class GoogleIdTokenCredential extends CustomCredential {

    public static final String TYPE_GOOGLE_ID_TOKEN_CREDENTIAL = "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL";
    private static final String BUNDLE_KEY_ID = "com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID";
    private static final String BUNDLE_KEY_ID_TOKEN = "com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID_TOKEN";

    private final String idToken;

    private GoogleIdTokenCredential(Bundle data) {
        super(TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, data);
        this.idToken = data.getString(BUNDLE_KEY_ID_TOKEN);
    }

    public static GoogleIdTokenCredential createFrom(Bundle data) {
        if (data == null || data.getString(BUNDLE_KEY_ID_TOKEN) == null || data.getString(BUNDLE_KEY_ID) == null) {
            throw new IllegalArgumentException("The bundle holds no Google ID token credential");
        }
        return new GoogleIdTokenCredential(data);
    }

    public String getIdToken() {
        return idToken;
    }

    /** The signed-in user's credential. */
    static GoogleIdTokenCredential signedIn(Context context) {
        try {
            String subject = new BigInteger(1, MessageDigest.getInstance("SHA-256")
                    .digest(("google:" + context.getPackageName()).getBytes(StandardCharsets.UTF_8)))
                    .mod(BigInteger.TEN.pow(21)).toString();
            String shortId = subject.substring(subject.length() - 6);
            String email = "google." + shortId + "@example.com";
            JSONObject claims = new JSONObject().put("sub", subject);
            // The SDK's token is signed by Google; this one has alg none, an empty signature and
            // only a sub claim.
            String idToken = base64Url("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + base64Url(claims.toString()) + ".";
            Bundle data = new Bundle();
            data.putString(BUNDLE_KEY_ID, email);
            data.putString(BUNDLE_KEY_ID_TOKEN, idToken);
            return new GoogleIdTokenCredential(data);
        } catch (NoSuchAlgorithmException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base64Url(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
