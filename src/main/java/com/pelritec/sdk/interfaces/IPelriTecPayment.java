/*
 * A pay channel, loaded by name (com.pelritec.sdk.payment.PelriTec<CHANNEL>) by the payment screen.
 * ext holds the Parcelable "channel" and the String "payChannelType".
 */
package com.pelritec.sdk.interfaces;

import android.app.Activity;
import android.os.Bundle;

import com.pelritec.sdk.model.PelriTecPayInfo;

public interface IPelriTecPayment {
    void pay(Activity activity, PelriTecPayInfo payInfo, Bundle ext, IPelriTecCallBack callBack);
}
