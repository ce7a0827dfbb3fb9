/*
 * Posts JSON bodies to the SDK server and turns the reply into either a string or an ApiException.
 * callApi builds one JSON object from the key/value pairs and posts it through HttpUtils. A 200
 * returns the body and a 400 raises the server's error code and text. Any other status raises -2,
 * a failed request -3 and any other error -1. prepareApiHeader and the URL getters choose headers
 * and stage or production endpoints by whether the app is debuggable.
 */
package com.selrelin.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.selrelin.common.exception.ApiException;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiUtils
{
	private static final String TAG = ApiUtils.class.getSimpleName();

	private static final String HEADER_PACKAGENAME = "moaicity_packagename";

	private static final String HEADER_LOCALE = "moaicity_locale";

	private static final String HEADER_DEBUG = "moaicity_debug";

	private static final String HEADER_AUTH_TOKEN = "moaicity_auth_token";

	private static final String HEADER_CHANNEL = "moaicity_channel";

	private static final String ERROR_RESP_CODE = "error_code";

	private static final String ERROR_RESP_TEXT = "error_text";

	/**
	 * This number forms the host prefix of both stage URLs.
	 */
	private static final int STAGE_VERSION = 27;

	static final String SDK_URL_STAGE = "http://" + STAGE_VERSION + ".sdk-stage.example/api/";

	static final String SDK_SECURE_URL_STAGE = "https://" + STAGE_VERSION + "-stage-secure.example/sapi/";

	static final String SDK_URL = "http://sdk.example/api/";

	static final String SDK_SECURE_URL = "https://sdk-secure.example/sapi/";

	public static String callApi(String apiURL, List<Pair<String, String>> requestPairs) throws ApiException
	{
		return callApi(apiURL, null, requestPairs);
	}

	public static String callApi(String apiURL, List<Header> headerList, List<Pair<String, String>> requestPairs) throws ApiException
	{
		String respStr;
		try
		{
			ByteArrayInputStream inStream = null;
			int contentLength = 0;
			// With no pairs, the post goes out with a null stream and zero length rather than an
			// empty JSON object.
			if (requestPairs != null && !requestPairs.isEmpty())
			{
				JSONObject json = new JSONObject();
				for (int i = 0; i < requestPairs.size(); i++)
				{
					Pair<String, String> pair = requestPairs.get(i);
					try
					{
						// A later pair with the same key replaces the earlier one. A pair the JSON
						// object rejects is logged and skipped, and the request is still sent.
						json.put(pair.first, pair.second);
					} catch (JSONException e)
					{
						LogUtils.e(TAG, "", e);
					}
				}
				byte[] bytes = json.toString().getBytes("UTF-8");
				inStream = new ByteArrayInputStream(bytes);
				// The length comes from the UTF-8 bytes, not from the string. For example, "é" is
				// one character but two bytes.
				contentLength = bytes.length;
			}

			HttpResponse resp;
			try
			{
				resp = HttpUtils.doRawPost(apiURL, headerList, inStream, contentLength);
			} catch (Exception e)
			{
				// Code -3 marks a failure of the request itself, before any status code is known.
				throw new ApiException(-3, e);
			}

			if (LogUtils.isDebug())
			{
				Header[] headers = resp.getAllHeaders();
				if (headers != null)
				{
					for (Header header : headers)
					{
						LogUtils.d(TAG, "Header: %1$s, %2$s", header.getName(), header.getValue());
					}
				}
			}

			int statusCode = resp.getStatusLine().getStatusCode();
			if (HttpStatus.SC_OK == statusCode)
			{
				respStr = HttpUtils.entityToString(resp.getEntity());
			} else if (HttpStatus.SC_BAD_REQUEST == statusCode)
			{
				respStr = HttpUtils.entityToString(resp.getEntity());
				// The 400 body is parsed as JSON, and optInt and optString give 0 and "" for
				// missing fields. A body that is not JSON falls through to the general catch and
				// becomes code -1.
				JSONObject jsonResp = new JSONObject(respStr);
				int errorCode = jsonResp.optInt(ERROR_RESP_CODE);
				String errorText = jsonResp.optString(ERROR_RESP_TEXT);
				LogUtils.d(TAG, "Resp: %1$s, %2$s", respStr, errorCode);
				throw new ApiException(errorCode, errorText);
			} else
			{
				throw new ApiException(-2, apiURL + ", Status Code: " + statusCode);
			}

		} catch (ApiException e)
		{
			// Rethrows unchanged so the codes set above are not wrapped again as -1 by the next
			// catch.
			throw e;
		} catch (Exception e)
		{
			throw new ApiException(-1, e);
		}
		return respStr;
	}

	/**
	 * Appends to the caller's list. The debug header is added only for a debuggable app, and the
	 * auth-token header only for a non-empty token.
	 */
	public static void prepareApiHeader(List<Header> outHeaderList, Context context, String authToken)
	{
		String header_pkgName = context.getPackageName();
		if (SysUtils.isHDVersion(context))
		{
			// HD builds report the converted package name instead of the installed one.
			header_pkgName = SysUtils.convertToHDPackageName(header_pkgName);
		}
		outHeaderList.add(new BasicHeader(HEADER_PACKAGENAME, header_pkgName));
		outHeaderList.add(new BasicHeader(HEADER_LOCALE, Locale.getDefault().toString()));
		if (SysUtils.isDebuggable(context))
		{
			outHeaderList.add(new BasicHeader(HEADER_DEBUG, "true"));
		}
		if (!TextUtils.isEmpty(authToken))
		{
			outHeaderList.add(new BasicHeader(HEADER_AUTH_TOKEN, authToken));
		}
		outHeaderList.add(new BasicHeader(HEADER_CHANNEL, SysUtils.getChannel(context).name()));

	}

	public static String getApiURL(Context context)
	{
		String url;
		if (SysUtils.isDebuggable(context))
		{
			url = ApiUtils.SDK_URL_STAGE;
		} else
		{
			url = ApiUtils.SDK_URL;
		}
		return url;
	}

	public static String getSecureApiURL(Context context)
	{
		String url;
		if (SysUtils.isDebuggable(context))
		{
			url = ApiUtils.SDK_SECURE_URL_STAGE;
		} else
		{
			url = ApiUtils.SDK_SECURE_URL;
		}
		return url;
	}

}
