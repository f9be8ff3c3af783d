/*
 * Lifecycle contract for help services: initialize, open, shut down, and register an unread-count
 * listener.
 */
package com.pelritec.sdk.service.help.inf;

import android.content.Context;
import android.os.Bundle;

public interface ICXServiceHelp {

  void init(Context context);

  void openService(Context context, Bundle bundle);

  void shutdownService(Context context);

  void setUnreadMsgListener(ICXUnreadMsgCountListener unreadMsgCountListener);

}
