/*
 * Callback that receives the latest unread help-message count.
 */
package com.pelritec.sdk.service.help.inf;

public interface ICXUnreadMsgCountListener {

    void onUnreadCount(int unreadCount);

}
