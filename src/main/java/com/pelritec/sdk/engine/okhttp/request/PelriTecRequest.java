/*
 * Static factories that build OkHttp Request objects: a form POST from a parameter map, raw byte
 * POSTs with a JSON or multipart content type, and GETs with or without a query string. Every
 * factory starts from a fresh Request.Builder and calls removeHeader("User-Agent") before
 * building. getUserAgent derives a header-safe user agent string from the WebView default.
 */
package com.pelritec.sdk.engine.okhttp.request;

import android.webkit.WebSettings;

import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.utils.PelriTecUtils;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public final class PelriTecRequest
{

	/**
	 * Content type of the byte-array POST, so its bytes should be UTF-8 JSON.
	 */
	private final static MediaType	MEDIA_TYPE					= MediaType.parse("application/json; charset=utf-8");

	/**
	 * The boundary is fixed here, so a caller's postBody must already separate its parts with this
	 * exact boundary.
	 */
	private final static MediaType	MEDIA_TYPE_FORM_DATA		= MediaType.parse("multipart/form-data;boundary=3i2ndDfv2rTHiSisAbouNdArYfORhtTPEefj3q2f");
	private static String			TAG							= "OkHttp";


	/**
	 * Adds each urlParams entry as a url-encoded form field; null params give an empty form body.
	 */
	public static Request createPostRequest(String url, PelriTecRequestParams pelriTecRequestParams)
	{
		FormBody.Builder builder = new FormBody.Builder();
		if (pelriTecRequestParams != null)
		{
			for (Map.Entry<String, String> entry : pelriTecRequestParams.urlParams.entrySet())
			{

				builder.add(entry.getKey(), entry.getValue());
			}
		}
		RequestBody body = builder.build();
		Request.Builder requestBuilder = new Request.Builder();
		return requestBuilder.url(url).removeHeader("User-Agent").post(body).build();
	}

	public static Request createPostRequest(String url, byte[] postBody)
	{
		return new Request.Builder().url(url).removeHeader("User-Agent").post(RequestBody.create(MEDIA_TYPE, postBody)).build();
	}

	public static Request createPostRequestFormData(String url, byte[] postBody)
	{
		return new Request.Builder().url(url).removeHeader("User-Agent").post(RequestBody.create(MEDIA_TYPE_FORM_DATA, postBody)).build();
	}

	public static Request createGetRequest(String url, PelriTecRequestParams pelriTecRequestParams)
	{
		// Keys and values are appended as given with no percent-encoding, so the caller must
		// encode them.
		StringBuilder stringBuilder = new StringBuilder(url).append("?");
		if (pelriTecRequestParams != null)
		{
			for (Map.Entry<String, String> entry : pelriTecRequestParams.urlParams.entrySet())
			{
				stringBuilder.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
			}
		}
		url = stringBuilder.substring(0, stringBuilder.length() - 1);
		Request.Builder builder = new Request.Builder();
		return builder.url(url).removeHeader("User-Agent").get().build();
	}

	public static Request createGetRequest(String url)
	{
		Request.Builder builder = new Request.Builder();
		return builder.url(url).removeHeader("User-Agent").get().build();
	}

	public static String getUserAgent()
	{
		String userAgent = "";

		try
		{
			userAgent = WebSettings.getDefaultUserAgent(PelriTecConfig.s_Activity);
		}
		catch (Exception e)
		{
			userAgent = System.getProperty("http.agent");
		}

		StringBuilder stringBuffer = new StringBuilder();
		if (PelriTecUtils.isNullOrEmpty(userAgent))
		{
			stringBuffer.append("");
		}
		else
		{
			char c;
			int length = userAgent.length();
			for (int i = 0; i < length; i++)
			{
				c = userAgent.charAt(i);
				if ((c > 0x1f) && (c < 0x7f))
				{
					stringBuffer.append(c);
				}
				else
				{
					stringBuffer.append(String.format("\\u%04x", (int) c));
				}
			}
		}

		return stringBuffer.toString();
	}
}
