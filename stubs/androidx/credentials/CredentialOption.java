/*
 * Stand-in for androidx.credentials.CredentialOption: a kind of credential a request accepts.
 * credentialFor plays the provider behind the option: the credential of the signed-in user for
 * this option, or null when the option has no provider here.
 */
package androidx.credentials;

import android.content.Context;
import android.os.Bundle;

public abstract class CredentialOption {
    private final String type;
    private final Bundle requestData;

    protected CredentialOption(String type, Bundle requestData) {
        this.type = type;
        this.requestData = requestData;
    }

    public String getType() {
        return type;
    }

    public Bundle getRequestData() {
        return requestData;
    }

    protected Credential credentialFor(Context context) {
        return null;
    }
}
