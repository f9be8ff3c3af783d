/*
 * Static helpers shared across the SDK: string ordering and hashing, cached app version and
 * package name lookups, dp conversion, view touch helpers, and phone and ID number checks and
 * masking. The lookups cache only a non-empty result, so after a failure the next call tries
 * again. The validation methods are independent pattern checks, and isPhoneLegal combines the
 * mainland and Hong Kong ones.
 */
package com.pelritec.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.TextView;

import java.security.MessageDigest;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * ChuXin工具类
 */
public class PelriTecUtils {

	/**
	 * 忽略大小写的字母排序，相同时再按原串排序
	 */
	public static Comparator<String> alphabeticalOrder = new Comparator<String>() {
		@Override
		public int compare(String a, String b) {
			// Compares ignoring case first and uses natural order only to break ties: "A" and "a"
			// are equal ignoring case, then 'A' (65) sorts before 'a' (97).
			int res = String.CASE_INSENSITIVE_ORDER.compare(a, b);
			if (res == 0) {
				res = a.compareTo(b);
			}
			return res;
		}
	};

	public static String timestamp() {
		// Unix time in whole seconds, truncated, as a decimal string.
		return Long.toString((System.currentTimeMillis() / 1000));
	}

	public static boolean isNullOrEmpty(String string) {
		return (string == null || string.equalsIgnoreCase(""));
	}

	/**
	 * md5摘要
	 *
	 * @param s
	 *            摘要对象内容
	 * @param uppercase
	 *            拼接时的大小写，最终结果统一为小写
	 * @return
	 */
	public static String md5(String s, boolean uppercase) {
		final int LENGTH = 32;
		StringBuilder sb = new StringBuilder(LENGTH);
		try {
			MessageDigest alg = MessageDigest.getInstance("MD5");
			byte[] data = alg.digest(s.getBytes("utf-8"));
			for (byte b : data) {
				if (uppercase) {
					// OR-ing with 0x100 forces three hex digits, so substring(1, 3) keeps a
					// leading zero: byte 0x0A gives "10a" and then "0a".
					sb.append((Integer.toHexString((b & 0xFF) | 0x100)).toUpperCase(Locale.ENGLISH).substring(1, 3));
				} else {
					sb.append((Integer.toHexString((b & 0xFF) | 0x100)).toLowerCase(Locale.ENGLISH).substring(1, 3));
				}
			}
		} catch (Exception ex) {
			return null;
		}
		// Lowercased at the end, so the uppercase flag does not change the returned string; any
		// exception yields null.
		return sb.toString().toLowerCase(Locale.ENGLISH);
	}

	/**
	 * md5摘要,结果为小写
	 *
	 * @param s
	 * @return
	 */
	public static String md5(String s) {
		return md5(s, true);
	}

	private static String s_gameVersion = "";

	public static String getGameVersion(Context cxt) {
		// Cached in s_gameVersion once non-empty; while it is empty, for example after a failed
		// lookup, the package manager is asked again.
		if( isNullOrEmpty(s_gameVersion) ) {
			try {
				PackageManager mPkgManager = cxt.getPackageManager();
				String pkgName = cxt.getPackageName();
				s_gameVersion = mPkgManager.getPackageInfo(pkgName, 0).versionName;
			} catch( Exception e ) {
				e.printStackTrace();
			}
		}
		return s_gameVersion;
	}

	private static String s_packageName = "";

	public static String getGamePkgName(Context cxt) {
		if( isNullOrEmpty(s_packageName) ) {
			try {
				s_packageName = cxt.getPackageName();
			} catch( Exception e ) {
				e.printStackTrace();
			}
		}
		return s_packageName;
	}

	public static void addVerisonInfo(Bundle bundle) {
		// Fixed values added to the caller's bundle, overwriting any existing keys of the same
		// name.
		bundle.putString("sdkVersion", "1.3.0.11");
		bundle.putString("sdk_platform", "Android");
	}
	//! dp转px单位
	public static int dip2px(Context context, float dpValue){
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
		// 27.5 + 0.5, cast to 28.
		return (int) (dpValue * scale + 0.5f);
	}
	
	public static int getRealTextViewHeight(TextView textView) {
        // getLayout is null until the view has been laid out, so the TextView must be laid out
        // first; getLineTop(lineCount) is the bottom of the last line.
        int textHeight = textView.getLayout().getLineTop(textView.getLineCount())
                + textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();
        return textHeight;
    }

	/**
	 * 扩展控件的可点击区域
	 *
	 * @param view 控件View
	 * @param top 扩展参数 顶部
	 * @param bottom 扩展参数 底部
	 * @param left 扩展参数 左边
	 * @param right 扩展参数 右边
	 */
    public static void expandViewTouchDelegate(final View view, final int top,
            final int bottom, final int left, final int right) {

        ((View) view.getParent()).post(new Runnable() {
            // Posting to the parent delays this until after layout, when getHitRect returns real
            // bounds; a hit rect (10,10,50,50) with every extension 5 becomes (5,5,55,55). The
            // parent holds only one TouchDelegate, so a later call for a sibling replaces this
            // one.
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.setEnabled(true);
                view.getHitRect(bounds);

                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;

                TouchDelegate touchDelegate = new TouchDelegate(bounds, view);

                if (View.class.isInstance(view.getParent())) {
                    ((View) view.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });
    }

	/**
	 * 香港手机号码判断
	 *
	 * @param number
	 *            手机号码
	 * @return
	 * @throws PatternSyntaxException
	 */
	public static boolean isHKPhoneLegal(String number)
			throws PatternSyntaxException {
		// Exactly eight digits, the first of them 5, 6, 8 or 9.
		String regExp = "^([5689])\\d{7}$";
		Pattern p = Pattern.compile(regExp);
		Matcher m = p.matcher(number);
		return m.matches();
	}

	/**
	 * 中国手机号码判断
	 *
	 * @param number
	 *            手机号码
	 * @return
	 * @throws PatternSyntaxException
	 */
	public static boolean isChinaPhoneLegal(String number)
			throws PatternSyntaxException {
		// Eleven digits: one of the listed three-digit prefixes followed by any eight digits.
		String regExp = "^((13[0-9])|(14[5,7,9])|(15[0-3,5-9])|(166)|(17[3,5,6,7,8])|(18[0-9])|(19[2,3,8,9]))\\d{8}$";
		Pattern p = Pattern.compile(regExp);
		Matcher m = p.matcher(number);
		return m.matches();
	}

	/**
	 * 隐藏中间手机号
	 * @param phone
	 * @return
     */
	public static String hidePhoneMiddle(String phone){
		if(isNullOrEmpty(phone)){
			return "";
		}
		try{
			StringBuilder builder = new StringBuilder();
			// Keeps four leading characters for strings longer than nine, otherwise three, then
			// adds "***" and everything from index 6: "13812345678" becomes "1381***45678". A
			// string shorter than six makes substring throw, which is caught and yields "".
			if(phone.length() > 9){
				builder.append(phone.substring(0,4));
			}else {
				builder.append(phone.substring(0,3));
			}
			builder.append("***");
			builder.append(phone.substring(6));
			return builder.toString();
		}catch (Exception e){
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 手机号码判断
	 *
	 * @param number
	 *            手机号码
	 * @return
	 * @throws PatternSyntaxException
	 */
	public static boolean isPhoneLegal(String number)
			throws PatternSyntaxException {
		//判断中国号码和香港号码
		return isChinaPhoneLegal(number) ||isHKPhoneLegal(number);
	}

	/**
	 * 中国手机号码判断
	 * @param phone
	 * @return
	 */
	public static boolean isChinaPhone(String phone){
		if(isNullOrEmpty(phone)){
			return false;
		}
		// Looser than isChinaPhoneLegal: any eleven characters starting with "1" pass.
		if(!phone.startsWith("1")){
			return false;
		}
		if(phone.length()== 11){
			return true;
		}
		return false;
	}

	/**
	 * 身份证验证
	 * @param idcard
	 * @return
	 */
	public static boolean isIdCard(String idcard){
		if(isNullOrEmpty(idcard)){
			return false;
		}
		// Checks format only: 18 characters made of a six-digit region code not starting with 0, a
		// birth date with a year from 1900 to 2099, three digits, and a last character that is a
		// digit or x/X.
		return idcard.matches("^[1-9][0-9]{5}(19[0-9]{2}|20[0-9]{2})(0[1-9]|1[0-2])(0[1-9]|[12][0-9]|3[01])[0-9]{3}[0-9xX]$");
	}

	/**
	 * 根据身份证判断是否成年
	 * @return
	 */
	public static boolean isAdult(String idCard){
		if (TextUtils.isEmpty(idCard) || 15 != idCard.length() && 18 != idCard.length()) {
			return false;
		}
		// For an 18-character number this keeps the eight birth digits YYYYMMDD that start at
		// index 6; a 15-character number has YYMMDD there, a year of the 1900s.
		String birthday = 15 == idCard.length() ? "19" + idCard.substring(6, 12) : idCard.substring(6, idCard.length() - 4);
		Calendar cal;
		long diffTime;
		cal = Calendar.getInstance();
		// Sets the 18th birthday at 23:59 (Calendar months are zero-based, hence MM - 1) and keeps
		// the current seconds; the holder counts as adult once the current time is at or past that
		// instant.
		cal.set(Integer.parseInt(birthday.substring(0, 4)) + 18,
				Integer.parseInt(birthday.substring(4, 6)) - 1,
				Integer.parseInt(birthday.substring(6)), 23, 59);
		diffTime = System.currentTimeMillis() - cal.getTimeInMillis();
		return 0 <= diffTime;
	}

	public static String hidePhoneNumber(String phoneNumber) {
		if (isChinaPhone(phoneNumber)) {
			StringBuilder stringBuilder = new StringBuilder();
			for (int i = 0; i < phoneNumber.length(); i++) {
				char c = phoneNumber.charAt(i);
				// Masks indices 3 to 6: "13812345678" becomes "138****5678"; any input failing
				// isChinaPhone gives "".
				if (i >= 3 && i <= 6) {
					stringBuilder.append("*");
				} else {
					stringBuilder.append(c);
				}
			}
			return stringBuilder.toString();
		}
		return "";
	}

	public static String hideName(String name){
		if(isNameValid(name)){
			StringBuilder stringBuilder = new StringBuilder();
			int nameLength = name.length();
			for(int i = 0;i < nameLength;i ++){
				char b = name.charAt(i);
				if(i == 0){
					stringBuilder.append(b);
				}else {
					stringBuilder.append('*');
				}
   			}
   			return stringBuilder.toString();
		}
		return "";
	}
	public static boolean isNameValid(String name) {
		return true;
	}

	public static  void simulationClick(View view){

		// Coordinates are one pixel past the view's x and y, which are first truncated to whole
		// pixels.
		float x = (int) view.getX() +1;
		float y = (int) (view.getY() +1);
		// 创建事件
		long downTime = SystemClock.uptimeMillis();
			// 触摸坐标，这里的参数根据视图来定
			final MotionEvent downEvent = MotionEvent.obtain(
					downTime, downTime, MotionEvent.ACTION_DOWN, x, y, 0
			);
		// The up event reuses downTime so the two events form one gesture; both are recycled after
		// dispatch because obtain takes them from a shared pool.
		final MotionEvent upEvent = MotionEvent.obtain(
				downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y,
				0
		);
		// 分发事件到 View
		view.dispatchTouchEvent(downEvent);
		view.dispatchTouchEvent(upEvent);
		// 回收释放event
		downEvent.recycle();
		upEvent.recycle();
		}
}
