/*
 * Static helpers shared across the SDK: hashing, Base64 text round-trips, float comparison, time
 * and ID strings, one progress dialog, and cached app facts. initStaticInfo fills the cached game
 * version, name and package name from a Context; until it runs, getGameVersion and getGameName
 * query the package manager on every call, while getGamePkgName and getGameName() return empty
 * strings. The spinner is one static dialog, so each showSpinner replaces the previous one.
 */
package com.pelritec.sdk.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.UUID;

public class SGUtils
{
	
	static Context lastCxt;
	protected static boolean ENABLE_LOG = false;
	
	public static void enableDebug(boolean enable)
	{
		ENABLE_LOG = enable;
	}
	
	public static boolean isEnableDebug()
	{
		return ENABLE_LOG;
	}
	
	public static String md5(String string, boolean uppercase)
	{
	     byte[] hash;
	     StringBuilder hex = new StringBuilder(32);
	     try 
	     {  
	    	 hash = MessageDigest.getInstance("MD5").digest(string.getBytes("utf-8"));
	         
		     for (int ix=0; ix<hash.length; ++ix) 
		     {
		          // Masking with 0xff turns the signed byte into 0..255 so negative bytes print as
		          // two hex digits.
		          int byt = hash[ix] & 0xff;
		          if (uppercase)
		          {
		        	  // OR-ing in 0x100 forces three hex digits so substring(1, 3) keeps a leading
		        	  // zero: byte 0x0a gives 0x10a, "10a", then "0a".
		        	  hex.append(Integer.toHexString(byt | 0x100).toUpperCase().substring(1, 3));
		          }
		          else
		          {
		        	  hex.append(Integer.toHexString(byt | 0x100).toLowerCase().substring(1, 3));
		          }
		     }
	     }
	     catch(Exception e)
	     {
	    	 // Any failure, including a null input, yields null rather than a partial hash.
	    	 return null;
	     }
	     
	     return hex.toString().toLowerCase();
	}
	
	public static String md5(String string)
	{
		return md5(string, true);
	}

	public static String base64Encode(String text)
	{
		try
		{
			return SGBase64.encodeBytes(text.getBytes("UTF-8"));
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		// An encoding failure yields an empty string, not null.
		return "";
	}

	public static String base64Decode(String text)
	{
		try
		{
			return new String(SGBase64.decode(text), "UTF-8");
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		// A malformed input or decoding failure yields an empty string, not null.
		return "";
	}
	
	public static boolean isNullOrEmpty(final String str)
	{
		if(str == null) return true;
		if(str.equalsIgnoreCase("")) return true;
		return false;
	}
	
	public static boolean floatEqual(float a, float b, double space)
	{
		// Strict comparison: a difference exactly equal to space counts as unequal.
		if (Math.abs(a-b) < space) {
			return true;
		}
		return false;
	}
	
	public static boolean floatEqual(float a, float b)
	{
		return floatEqual(a, b, 0.000001);
	}
	
	public static boolean isZero(float value)
	{
		return floatEqual(value, 0.f, 0.000001);
	}
	
	public static String timestamp()
	{
		// Whole seconds since the epoch, with the milliseconds truncated by integer division.
		return Long.valueOf(System.currentTimeMillis()/1000).toString();
	}
		
	public static String getUUID()
	{	
		String uuid = UUID.randomUUID().toString();
		// Drops the four hyphens of the 36-character canonical form, at indices 8, 13, 18 and 23,
		// leaving 32 hex characters.
		return uuid.substring(0,8) +
	            uuid.substring(9,13) +
	            uuid.substring(14,18) +
	            uuid.substring(19,23) +
	            uuid.substring(24);
	}
	
	public static void addVerisonInfo(Bundle bundle)
	{
		bundle.putString("sdkVersion","1.3.0.11");
		bundle.putString("sdk_platform","Android");
	}

	private static ProgressDialog mSpinner;

	public static void showSpinner(Context context)
	{
		if(context == null) return;
		// Dismissing any previous dialog first keeps at most one spinner referenced by mSpinner.
		hideSpinner();
		lastCxt = context;
		mSpinner = new ProgressDialog(context);
		mSpinner.setCanceledOnTouchOutside(false);
		// Must come before show, since window features cannot be requested once the dialog's
		// content exists.
		mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mSpinner.show();
	}

	public static void hideSpinner()
	{
		if (mSpinner != null)
		{
			mSpinner.dismiss();
			mSpinner = null;
		}
	}
	
	public static String getOSVersion()
	{
		return System.getProperty("os.version");
	}
	
	static private String s_gameName = "";
	static private String s_gameVersion = "";
	static private String s_packageName = "";
	
	public static String getGamePkgName()
	{
		return s_packageName;
	}
	
	public static String getGameVersion(Context context)
	{
		// A fresh lookup is returned without being stored; only initStaticInfo fills
		// s_gameVersion.
		if(isNullOrEmpty(s_gameVersion) && context != null)
		{
			try
			{
				String packageName = context.getPackageName();
			    PackageInfo packageInfo = context.getPackageManager().
			        getPackageInfo(packageName, 0);
			    return packageInfo.versionName;
			}
			catch(Exception e)
			{
				// A missing package or other failure gives an empty version.
				return "";
			}
		}
		return s_gameVersion;
	}
	
	public static String getGameName(Context context) {
		if(isNullOrEmpty(s_gameName))
		{
			try
			{
			    PackageManager packageManager = context.getPackageManager();
			    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
			    		context.getPackageName(), 0);
			    return (String)packageManager.getApplicationLabel(applicationInfo);
			}
			catch(Exception e)
			{
				// A null context also lands here, since the NullPointerException is caught, giving
				// an empty name.
				return "";
			}
		}
		return s_gameName;
	}
	
	public static void initStaticInfo(Context context)
	{
		// On the first call the caches are still empty, so these query the package manager; a null
		// context then throws at getPackageName below.
		s_gameVersion = getGameVersion(context);
		s_gameName = getGameName(context);
		s_packageName = context.getPackageName();
		PelriTecDeviceUtils.getOpenUDID(context);
	}
	

	public static String getDeviceModel()
	{
		return Build.MODEL;
	}
	
	public static String getGameName()
	{
		return s_gameName;
	}
	
	public static Class<?> classFrom(String fullClassName)
	{
		Class<?> c = null;
		try
		{
			c = Class.forName(fullClassName);
		} 
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		}
		// Null when the class cannot be found, so callers must check before use.
		return c;
	}
}
