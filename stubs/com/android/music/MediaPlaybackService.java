/*
 * Stand-in for the stock Android music player's playback service (com.android.music/.MediaPlaybackService),
 * which belongs to another app. A plain player: a list of tracks, the current one and a play state, with
 * play/pause/next/prev behind IMediaPlaybackService. Like the player, it announces its changes with the
 * com.android.music broadcasts: playstatechanged, metachanged, and playbackcomplete past the last track.
 */
package com.android.music;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

public class MediaPlaybackService extends Service
{
	private final List<String[]> mTracks = new ArrayList<String[]>();

	private int mCurrent = 0;

	private boolean mPlaying = false;

	private final IMediaPlaybackService.Stub mBinder = new IMediaPlaybackService.Stub()
	{
		public String getAlbumName()
		{
			return mTracks.isEmpty() ? null : mTracks.get(mCurrent)[1];
		}

		public String getArtistName()
		{
			return mTracks.isEmpty() ? null : mTracks.get(mCurrent)[0];
		}

		public String getTrackName()
		{
			return mTracks.isEmpty() ? null : mTracks.get(mCurrent)[2];
		}

		public boolean isPlaying()
		{
			return mPlaying;
		}

		public void pause()
		{
			mPlaying = false;
			announce("playstatechanged");
		}

		public void play()
		{
			mPlaying = !mTracks.isEmpty();
			announce("playstatechanged");
		}

		public void next()
		{
			if (mCurrent + 1 < mTracks.size())
			{
				mCurrent++;
				announce("metachanged");
			}
			else
			{
				mPlaying = false;
				announce("playbackcomplete");
			}
		}

		public void prev()
		{
			if (mCurrent > 0)
			{
				mCurrent--;
			}
			announce("metachanged");
		}
	};

	/**
	 * Adds a track to the play list.
	 */
	public void addTrack(String artist, String album, String track)
	{
		mTracks.add(new String[] { artist, album, track });
	}

	private void announce(String what)
	{
		sendBroadcast(new Intent("com.android.music." + what));
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return mBinder;
	}
}
