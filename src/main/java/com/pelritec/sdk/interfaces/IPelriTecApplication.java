/*
 * Application-level hooks of the SDK: PelriTecApplication implements them and PelriTecLife.onLife
 * hands them out.
 */
package com.pelritec.sdk.interfaces;

import android.app.Application;
import android.content.Context;

public interface IPelriTecApplication {
    void onCreate(Application application);

    void attachBaseContext(Context context);
}
