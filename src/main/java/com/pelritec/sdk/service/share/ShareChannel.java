/*
 * Integer ids for share channels; only FACEBOOK, 1, is defined.
 */
package com.pelritec.sdk.service.share;

public class ShareChannel {
    public final static int FACEBOOK = 1;
}
