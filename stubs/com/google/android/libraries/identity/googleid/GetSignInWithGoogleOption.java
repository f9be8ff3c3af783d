/*
 * Stand-in for Google ID sign-in's GetSignInWithGoogleOption
 * (com.google.android.libraries.identity.googleid): the "Sign in with Google" button flow for a
 * server client id; it answers with GoogleIdTokenCredential.signedIn.
 */
package com.google.android.libraries.identity.googleid;

import android.content.Context;
import android.os.Bundle;

import androidx.credentials.Credential;
import androidx.credentials.CredentialOption;

public final class GetSignInWithGoogleOption extends CredentialOption {
    private final String serverClientId;
    private final String nonce;

    private GetSignInWithGoogleOption(String serverClientId, String nonce, Bundle requestData) {
        super(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, requestData);
        this.serverClientId = serverClientId;
        this.nonce = nonce;
    }

    @Override
    protected Credential credentialFor(Context context) {
        return GoogleIdTokenCredential.signedIn(context, serverClientId, nonce);
    }

    public static final class Builder {
        private final String serverClientId;
        private String nonce;

        public Builder(String serverClientId) {
            this.serverClientId = serverClientId;
        }

        public Builder setNonce(String nonce) {
            this.nonce = nonce;
            return this;
        }

        public GetSignInWithGoogleOption build() {
            Bundle requestData = new Bundle();
            requestData.putString("serverClientId", serverClientId);
            requestData.putString("nonce", nonce);
            return new GetSignInWithGoogleOption(serverClientId, nonce, requestData);
        }
    }
}
