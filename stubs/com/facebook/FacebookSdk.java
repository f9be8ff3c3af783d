/*
 * Stand-in for the Facebook SDK's FacebookSdk settings (com.facebook): it only keeps them.
 */
package com.facebook;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public final class FacebookSdk {

    private static volatile boolean debugEnabled;
    private static final Set<LoggingBehavior> LOGGING = Collections.synchronizedSet(EnumSet.noneOf(LoggingBehavior.class));

    private FacebookSdk() {
    }

    public static void setIsDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        LOGGING.add(behavior);
    }
}
