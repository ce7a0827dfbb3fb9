/*
 * Stand-in for CWAC EndlessAdapter (com.commonsware.cwac.endless), which no registry serves. It wraps
 * an adapter and adds a pending row at the end; showing that row loads more data off the UI thread.
 */
package com.commonsware.cwac.endless;

import android.database.DataSetObserver;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ProgressBar;

import java.util.Map;
import java.util.WeakHashMap;

public abstract class EndlessAdapter extends BaseAdapter
{
	private final ListAdapter mWrapped;

	/** Every pending view handed out; one that comes back for recycling is rebound. */
	private final Map<View, Boolean> mPendingViews = new WeakHashMap<View, Boolean>();

	private View mPendingView = null;

	private boolean mKeepOnAppending = true;

	public EndlessAdapter(ListAdapter wrapped)
	{
		mWrapped = wrapped;
		wrapped.registerDataSetObserver(new DataSetObserver()
		{
			@Override
			public void onChanged()
			{
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated()
			{
				notifyDataSetInvalidated();
			}
		});
	}

	/**
	 * Runs off the UI thread and loads the next data; returns whether more may come after it.
	 */
	protected abstract boolean cacheInBackground();

	/**
	 * Runs on the UI thread after cacheInBackground and adds its data to the wrapped adapter.
	 */
	protected abstract void appendCachedData();

	/**
	 * The row shown while data loads.
	 */
	protected View getPendingView(ViewGroup parent)
	{
		return new ProgressBar(parent.getContext());
	}

	/**
	 * Turns a recycled pending view into the row for position.
	 */
	protected void rebindPendingView(int position, View view)
	{
	}

	public ListAdapter getWrappedAdapter()
	{
		return mWrapped;
	}

	public int getCount()
	{
		return mWrapped.getCount() + (mKeepOnAppending ? 1 : 0);
	}

	public Object getItem(int position)
	{
		return mWrapped.getItem(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (mKeepOnAppending && position == mWrapped.getCount())
		{
			if (mPendingView == null)
			{
				mPendingView = getPendingView(parent);
				mPendingViews.put(mPendingView, Boolean.TRUE);
				new AppendTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			return mPendingView;
		}
		if (convertView != null && mPendingViews.containsKey(convertView))
		{
			rebindPendingView(position, convertView);
			return convertView;
		}
		return mWrapped.getView(position, convertView, parent);
	}

	private class AppendTask extends AsyncTask<Void, Void, Boolean>
	{
		@Override
		protected Boolean doInBackground(Void... params)
		{
			return cacheInBackground();
		}

		@Override
		protected void onPostExecute(Boolean keepOnAppending)
		{
			appendCachedData();
			mKeepOnAppending = keepOnAppending;
			mPendingView = null;
			notifyDataSetChanged();
		}
	}
}
