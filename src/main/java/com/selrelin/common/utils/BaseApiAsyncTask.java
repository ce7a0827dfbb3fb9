package com.selrelin.common.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Pair;

import com.selrelin.common.exception.ApiException;

import java.util.List;

import org.apache.http.Header;

/**
 * Calls an API in the background with ApiUtils.callApi and hands the reply to onResponse (on the
 * background thread), then calls onSuccess or onFailure on the UI thread.
 */
public abstract class BaseApiAsyncTask extends AsyncTask<Void, Void, ApiException> {
	private final Context mContext;

	public BaseApiAsyncTask(Context context) {
		mContext = context;
	}

	protected Context getContext() {
		return mContext;
	}

	protected abstract List<Header> getHeaders();

	/**
	 * The request fields, or null for none.
	 */
	protected abstract List<Pair<String, String>> getParameters();

	protected abstract String getApiURL();

	protected abstract void onResponse(String resp) throws Exception;

	protected abstract void onSuccess();

	/**
	 * Errors other than ApiException arrive wrapped with code -1.
	 */
	protected abstract void onFailure(ApiException e);

	@Override
	protected ApiException doInBackground(Void... params) {
		try {
			onResponse(ApiUtils.callApi(getApiURL(), getHeaders(), getParameters()));
			return null;
		} catch (ApiException e) {
			return e;
		} catch (Exception e) {
			return new ApiException(-1, e);
		}
	}

	@Override
	protected void onPostExecute(ApiException e) {
		if (e == null) {
			onSuccess();
		} else {
			onFailure(e);
		}
	}
}
