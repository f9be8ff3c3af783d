/*
 * Stand-in for LevelPlayMediaView of the ironSource mediation SDK (not served): the media area of a
 * native ad, a plain coloured view once an ad is registered on its layout.
 */
package com.ironsource.mediationsdk.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class LevelPlayMediaView extends View {
    public LevelPlayMediaView(Context context) {
        super(context);
    }

    public LevelPlayMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
