/*
 * Help service that can also receive user-info updates as a Bundle.
 */
package com.pelritec.sdk.service.help.inf;

import android.os.Bundle;

public interface IAIHelpService extends ICXServiceHelp {
  void updateUserInfo(Bundle bundle);
}
