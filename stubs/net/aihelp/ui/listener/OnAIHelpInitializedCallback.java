/*
 * Stand-in for AIHelp's OnAIHelpInitializedCallback (net.aihelp.ui.listener).
 */
package net.aihelp.ui.listener;

public interface OnAIHelpInitializedCallback {
    void onAIHelpInitialized(boolean isSuccess, String message);
}
