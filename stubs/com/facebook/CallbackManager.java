/*
 * Stand-in for the Facebook SDK's CallbackManager (com.facebook). The login and share stand-ins
 * deliver their results straight to the registered callback, so no activity result is owed to
 * it: onActivityResult handles nothing and answers false.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
