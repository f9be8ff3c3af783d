/*
 * Declares an empty public class with no fields or methods.
 */
package com.pelritec.sdk.utils;

public class MiitHelper {
}
