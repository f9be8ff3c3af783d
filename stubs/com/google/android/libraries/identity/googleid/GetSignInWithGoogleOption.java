/*
 * Stand-in for Google ID sign-in's GetSignInWithGoogleOption
 * (com.google.android.libraries.identity.googleid): the "Sign in with Google" button flow for a
 * server client id; it answers with GoogleIdTokenCredential.signedIn.
 */
package com.google.android.libraries.identity.googleid;

import android.content.Context;

import androidx.credentials.Credential;
import androidx.credentials.CredentialOption;

public final class GetSignInWithGoogleOption extends CredentialOption {

    private GetSignInWithGoogleOption() {
    }

    @Override
    protected Credential credentialFor(Context context) {
        return GoogleIdTokenCredential.signedIn(context);
    }

    public static final class Builder {

        public Builder(String serverClientId) {
        }

        public Builder setNonce(String nonce) {
            return this;
        }

        public GetSignInWithGoogleOption build() {
            return new GetSignInWithGoogleOption();
        }
    }
}
