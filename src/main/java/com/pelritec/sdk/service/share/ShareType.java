/*
 * Kinds of content a share call can carry: photo, video or link.
 */
package com.pelritec.sdk.service.share;

public enum ShareType {
    PHOTO, //圖片
    VIDEO, //影片
    LINK, //連結
}
