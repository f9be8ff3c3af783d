/*
 * Stand-in for the Facebook SDK's ShareContent (com.facebook.share.model): the common type of
 * what a share dialog shows. canShare says whether the content holds what it is to share.
 */
package com.facebook.share.model;

public abstract class ShareContent {
    public abstract boolean canShare();
}
