/*
 * Integer codes for login methods. LOGIN lists every method except UNKNOWN and VISITOR. The values
 * are not contiguous, so match codes by constant and never by array index.
 */
package com.pelritec.sdk.model;

/**
 * 登录方式值
 */
public class PelriTecLoginChannel {

    public static final int UNKNOWN = -1;

	public static final int VISITOR = 2; // 游客注册

	public static final int PHONE_CODE = 4; // 手机验证码

	public static final int PHONE_PWD = 5; // 手机密码登录

	public static final int GOOGLE = 6; // google登錄

	public static final int FACEBOOK = 7; // Facebook登录

	public static final int EMAIL_CODE = 10; // 邮箱验证码登录

	public static final int EMAIL_PWD = 11; // 邮箱密码登录

	public static final int TWITTER = 12; // x登录,备注:可切换twitter

	// 登录方式
	public static final int[] LOGIN = {
			PHONE_CODE,
			PHONE_PWD,
			GOOGLE,
			FACEBOOK,
			EMAIL_CODE,
			EMAIL_PWD,
			TWITTER};
	// 注册方式
	public static final int[] REGISTER = new int[2];
}
