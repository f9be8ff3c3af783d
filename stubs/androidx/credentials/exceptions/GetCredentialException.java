/*
 * Stand-in for androidx.credentials.exceptions.GetCredentialException.
 */
package androidx.credentials.exceptions;

/**
 * Concrete and message-only here; the library's class is abstract with a type.
 */
public class GetCredentialException extends Exception {
    public GetCredentialException(String message) {
        super(message);
    }
}
