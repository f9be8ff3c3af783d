/*
 * Base64 text for SGUtils, through android.util.Base64 (no line breaks).
 */
package com.pelritec.sdk.utils;

import android.util.Base64;

import java.io.IOException;

/**
 * encodeBytes gives a single line with no breaks. decode accepts standard Base64, line breaks
 * included, and turns malformed input's IllegalArgumentException into an IOException.
 */
public class SGBase64 {
    public static String encodeBytes(byte[] source) {
        return Base64.encodeToString(source, Base64.NO_WRAP);
    }

    public static byte[] decode(String s) throws IOException {
        try {
            return Base64.decode(s, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
