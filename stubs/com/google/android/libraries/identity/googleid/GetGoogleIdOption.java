/*
 * Stand-in for Google ID sign-in's GetGoogleIdOption
 * (com.google.android.libraries.identity.googleid): asks for the signed-in Google user's ID token
 * for a server client id; it answers with GoogleIdTokenCredential.signedIn.
 */
package com.google.android.libraries.identity.googleid;

import android.content.Context;
import android.os.Bundle;

import androidx.credentials.Credential;
import androidx.credentials.CredentialOption;

public final class GetGoogleIdOption extends CredentialOption {
    private final String serverClientId;
    private final String nonce;

    private GetGoogleIdOption(String serverClientId, String nonce, Bundle requestData) {
        super(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, requestData);
        this.serverClientId = serverClientId;
        this.nonce = nonce;
    }

    @Override
    protected Credential credentialFor(Context context) {
        return serverClientId == null ? null : GoogleIdTokenCredential.signedIn(context, serverClientId, nonce);
    }

    public static final class Builder {
        private String serverClientId;
        private boolean filterByAuthorizedAccounts = true;
        private boolean autoSelectEnabled;
        private String nonce;

        public Builder setServerClientId(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public Builder setFilterByAuthorizedAccounts(boolean filterByAuthorizedAccounts) {
            this.filterByAuthorizedAccounts = filterByAuthorizedAccounts;
            return this;
        }

        public Builder setAutoSelectEnabled(boolean autoSelectEnabled) {
            this.autoSelectEnabled = autoSelectEnabled;
            return this;
        }

        public Builder setNonce(String nonce) {
            this.nonce = nonce;
            return this;
        }

        public GetGoogleIdOption build() {
            Bundle requestData = new Bundle();
            requestData.putString("serverClientId", serverClientId);
            requestData.putString("nonce", nonce);
            requestData.putBoolean("filterByAuthorizedAccounts", filterByAuthorizedAccounts);
            requestData.putBoolean("autoSelectEnabled", autoSelectEnabled);
            return new GetGoogleIdOption(serverClientId, nonce, requestData);
        }
    }
}
