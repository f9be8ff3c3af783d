/*
 * Stand-in for androidx.credentials.GetCredentialRequest: the options a sign-in accepts.
 */
package androidx.credentials;

import java.util.ArrayList;
import java.util.List;

public class GetCredentialRequest {
    private final List<CredentialOption> credentialOptions;

    private GetCredentialRequest(List<CredentialOption> credentialOptions) {
        this.credentialOptions = credentialOptions;
    }

    public List<CredentialOption> getCredentialOptions() {
        return credentialOptions;
    }

    public static final class Builder {
        private List<CredentialOption> credentialOptions = new ArrayList<>();

        public Builder setCredentialOptions(List<CredentialOption> credentialOptions) {
            this.credentialOptions = new ArrayList<>(credentialOptions);
            return this;
        }

        /**
         * An empty option list still builds here, while the library rejects a request with no
         * options.
         */
        public GetCredentialRequest build() {
            return new GetCredentialRequest(credentialOptions);
        }
    }
}
