/*
 * Two string keys that identify the product channel for Google and Facebook products.
 */
package com.pelritec.sdk.model;

public class CXProductChannel
{
    //Gp商品渠道
    public static final String GOOGLE   = "googleProduct";
    public static final String FACEBOOK = "facebookProduct";


}
