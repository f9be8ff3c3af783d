/*
 * Stand-in for Google ID sign-in's GetGoogleIdOption
 * (com.google.android.libraries.identity.googleid): asks for the signed-in Google user's ID token
 * for a server client id; it answers with GoogleIdTokenCredential.signedIn.
 */
package com.google.android.libraries.identity.googleid;

import android.content.Context;

import androidx.credentials.Credential;
import androidx.credentials.CredentialOption;

/**
 * Only the server client id matters in this stub: the account filter, auto-select and nonce
 * settings are ignored, and the token carries no nonce.
 */
public final class GetGoogleIdOption extends CredentialOption {
    private final String serverClientId;

    private GetGoogleIdOption(String serverClientId) {
        this.serverClientId = serverClientId;
    }

    @Override
    protected Credential credentialFor(Context context) {
        return serverClientId == null ? null : GoogleIdTokenCredential.signedIn(context);
    }

    public static final class Builder {
        private String serverClientId;

        public Builder setServerClientId(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public Builder setFilterByAuthorizedAccounts(boolean filterByAuthorizedAccounts) {
            return this;
        }

        public Builder setAutoSelectEnabled(boolean autoSelectEnabled) {
            return this;
        }

        public Builder setNonce(String nonce) {
            return this;
        }

        public GetGoogleIdOption build() {
            return new GetGoogleIdOption(serverClientId);
        }
    }
}
