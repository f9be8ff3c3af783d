/*
 * Stand-in for androidx.credentials.exceptions.ClearCredentialException.
 */
package androidx.credentials.exceptions;

/**
 * Concrete and message-only here; the library's class is abstract with a type.
 */
public class ClearCredentialException extends Exception {
    public ClearCredentialException(String message) {
        super(message);
    }
}
