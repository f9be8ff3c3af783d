/*
 * Stand-in for Firebase's FirebaseApp (com.google.firebase): the one default app.
 */
package com.google.firebase;

import android.content.Context;
import android.util.Log;

public class FirebaseApp {

    private static FirebaseApp defaultApp;

    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (defaultApp == null) {
            // Reads no Firebase options, whereas Firebase's initializeApp returns null when the
            // resources hold none.
            defaultApp = new FirebaseApp(context.getApplicationContext());
            Log.i("Firebase", "default app initialised for " + context.getPackageName());
        }
        return defaultApp;
    }
}
