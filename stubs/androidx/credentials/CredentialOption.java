/*
 * Stand-in for androidx.credentials.CredentialOption: a kind of credential a request accepts.
 * credentialFor plays the provider behind the option: the credential of the signed-in user for
 * this option, or null when the option has no provider here.
 */
package androidx.credentials;

import android.content.Context;

public abstract class CredentialOption {

    protected Credential credentialFor(Context context) {
        return null;
    }
}
