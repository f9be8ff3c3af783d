/*
 * Stand-in for Android's Credential Manager (androidx.credentials.CredentialManager). The device's
 * credential provider is played by the request's options themselves: the first option that can
 * answer for the signed-in user (a Google ID option) gives the credential. A request that no
 * option answers fails with "No credentials available". Results run on the executor given.
 */
package androidx.credentials;

import android.content.Context;
import android.os.CancellationSignal;

import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialException;

import java.util.concurrent.Executor;

public class CredentialManager {

    private CredentialManager() {
    }

    public static CredentialManager create(Context context) {
        return new CredentialManager();
    }

    public void getCredentialAsync(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal,
                                   Executor executor, CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
        executor.execute(() -> {
            if (cancellationSignal != null && cancellationSignal.isCanceled()) {
                callback.onError(new GetCredentialException("The request was canceled"));
                return;
            }
            for (CredentialOption option : request.getCredentialOptions()) {
                Credential credential = option.credentialFor(context);
                if (credential != null) {
                    callback.onResult(new GetCredentialResponse(credential));
                    return;
                }
            }
            callback.onError(new GetCredentialException("No credentials available"));
        });
    }

    public void clearCredentialStateAsync(ClearCredentialStateRequest request, CancellationSignal cancellationSignal,
                                          Executor executor, CredentialManagerCallback<Void, ClearCredentialException> callback) {
        executor.execute(() -> callback.onResult(null));
    }
}
