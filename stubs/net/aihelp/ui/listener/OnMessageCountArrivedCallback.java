/*
 * Stand-in for AIHelp's OnMessageCountArrivedCallback (net.aihelp.ui.listener).
 */
package net.aihelp.ui.listener;

public interface OnMessageCountArrivedCallback {
    void onMessageCountArrived(int unreadCount);
}
