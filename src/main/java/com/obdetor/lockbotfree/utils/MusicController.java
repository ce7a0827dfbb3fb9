/*
 * Binds to a stock or HTC music playback service and turns its broadcasts into SongInfo callbacks
 * for a single listener. The constructor reads the "music_player" preference and binds the stock
 * service, falling back to the HTC one. The bound connection serves both as the ServiceConnection
 * to unbind and as the MusicControl queried for track data. The caller adds the music actions to
 * its IntentFilter with addReceiverAction, forwards received broadcasts to onReceive and calls
 * destroy when done. Whether the player should show is computed once, when the service connects,
 * and copied into every SongInfo.
 */
package com.obdetor.lockbotfree.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.preference.PreferenceManager;

import com.android.music.IMediaPlaybackService;
import com.selrelin.common.utils.LogUtils;
import com.selrelin.common.utils.StopWatchUtils;

public class MusicController
{
	private static final String TAG = MusicController.class.getSimpleName(); 
	
	/**
	 * Once a bind succeeds, both fields point to the same connection object. mMusicControl is set
	 * before onServiceConnected runs, so until then its getters return null and isPlaying returns
	 * false.
	 */
	private ServiceConnection mMusicServiceConn = null;
	private MusicControl mMusicControl = null;
	private OnMusicStateChangedListener mStateChangedListener = null;
	
	private String mSetting = "00";	// "00" : not allow show
									// "01" : show when play
									// "02" : always show
	private boolean mIsShouldShowPlayer = false;
	
	public MusicController(Context context)
	{
		mSetting = PreferenceManager.getDefaultSharedPreferences(context).getString("music_player", "00");;
		LogUtils.d(TAG, "Setting: " + mSetting);
		
		// The HTC service is tried only when the stock bind returns false or throws.
		if(!bindAndroidMusicService(context))
			bindHtcMusicService(context);
	}
	
	public void addReceiverAction(IntentFilter filter)
	{
		// With "00" no actions are added, so no music broadcast reaches onReceive through this
		// filter.
		if("00".equals(mSetting))
		{
			LogUtils.d(TAG, "Setting disallow show player");
			return;
		}
		
		filter.addAction("com.android.music.metachanged");
		filter.addAction("com.android.music.playstatechanged");
		filter.addAction("com.android.music.playbackcomplete");
		filter.addAction("com.htc.music.metachanged");
		filter.addAction("com.htc.music.playbackcomplete");
		filter.addAction("com.htc.music.playstatechanged");
		
		LogUtils.d(TAG, "addReceiverAction");
	}
	
	public void onReceive(Context context, Intent intent)
	{
		try
		{
			// Each early return skips the listener call: the setting forbids the player, no
			// listener is set, or no bind has succeeded (also the case after destroy clears the
			// fields).
			if("00".equals(mSetting))
			{
				LogUtils.d(TAG, "Setting disallow show player2");
				return;
			}
			else
			if(mStateChangedListener == null)
			{
				LogUtils.d(TAG, "No State Changed Listener");
				return;
			}
			else
			if(mMusicControl == null)
			{
				LogUtils.d(TAG, "No music service bound");
				return;
			}
			
			String action = intent.getAction();
			// The state starts at STATE_STOP, which is what a playbackcomplete action keeps. A
			// metadata change counts as playing, and a play-state change asks the service; for
			// example, com.android.music.playstatechanged while the service reports not playing
			// yields STATE_PAUSE (2).
			int state = SongInfo.STATE_STOP;
			
			if("com.htc.music.metachanged".equals(action) ||
					"com.android.music.metachanged".equals(action))
			{
				state = SongInfo.STATE_PLAY;
			}
			else
			if("com.htc.music.playstatechanged".equals(action) ||
					"com.android.music.playstatechanged".equals(action))
			{
				state = mMusicControl.isPlaying() ? SongInfo.STATE_PLAY : SongInfo.STATE_PAUSE;
			}
			else
			if("com.htc.music.playbackcomplete".equals(action) ||
					"com.android.music.playbackcomplete".equals(action))
			{
				
			}
			else
			{
				// Any other action produces no callback.
				return;
			}
			
			LogUtils.d(TAG, "Receive: " + action + 
					", State: " + state + ", isPlay: " + mMusicControl.isPlaying());
			
			// Track fields are read from the bound service when the broadcast arrives, and they
			// are null if the service has not connected yet.
			SongInfo info = new SongInfo();
			info.setAlbumName(mMusicControl.getAlbumName());
			info.setArtistName(mMusicControl.getArtistName());
			info.setTrackName(mMusicControl.getTrackName());
			info.setShouldShowPlayer(mIsShouldShowPlayer);
			info.setState(state);
			
			mStateChangedListener.onMusicStateChanged(info);
		}
		catch (RemoteException ex)
		{
			LogUtils.e(TAG, "", ex);
		}
	}
	
	/**
	 * Maps the setting to a boolean. "02" is always true, and "01" is true only if the service
	 * reports playing at this moment. "00" or any unknown value gives false, and a RemoteException
	 * also leaves it false.
	 */
	private boolean isShouldShowPlayer()
	{
		boolean bool = false;
		
		if("00".equals(mSetting))
		{
			
		}
		else
		if("01".equals(mSetting))
		{
			try
			{
				bool = mMusicControl != null && mMusicControl.isPlaying();
			}
			catch (RemoteException ex)
			{
				LogUtils.e(TAG, "isShouldShowPlayer", ex);
			}
		}
		else
		if("02".equals(mSetting))
		{
			bool = true;
		}
		
		return bool;
	}
	
	private boolean bindAndroidMusicService(Context context)
	{
		boolean bool = false;
		StopWatchUtils watch = StopWatchUtils.init("Android Music Service");
		try
		{
			watch.start("Bind");
			
			AndroidMusicServiceConnection conn = new AndroidMusicServiceConnection();
			Intent i = new Intent().setClassName("com.android.music", "com.android.music.MediaPlaybackService");
			// Flags 0 omit BIND_AUTO_CREATE, so this binding does not itself create the music
			// service, and the connection callback arrives only once that service is running.
			bool = context.bindService(i, conn, 0);
			if(bool)
			{
				mMusicServiceConn = conn;
				mMusicControl = conn;
				LogUtils.e(TAG, "Bind Android music service");
			}
			else
			{
				LogUtils.d(TAG, "Cannot bind Android music service");
			}
		}
		catch (Exception ex)
		{
			LogUtils.e(TAG, "Bind Android Music Service", ex);
			// Any exception counts as a failed bind, so the constructor falls back; the finally
			// block still prints the stopwatch.
			return false;
		}
		finally
		{
			watch.stopAndPrint(TAG);
		}
		
		return bool;
	}
	
	private boolean bindHtcMusicService(Context context)
	{
		boolean bool = false;
		StopWatchUtils watch = StopWatchUtils.init("HTC Music Service");
		try
		{
			watch.start("Bind");
			
			HtcMusicServiceConnection conn = new HtcMusicServiceConnection();
			Intent i = new Intent().setClassName("com.htc.music", "com.htc.music.MediaPlaybackService");
			// Uses the same flags and bookkeeping as the stock bind, and on success this
			// connection replaces whatever the fields held.
			bool = context.bindService(i, conn, 0);
			if(bool)
			{
				mMusicServiceConn = conn;
				mMusicControl = conn;
				LogUtils.e(TAG, "Bind HTC music service");
			}
			else
			{
				LogUtils.d(TAG, "Cannot bind HTC music service");
			}
		}
		catch (Exception ex)
		{
			LogUtils.e(TAG, "Bind HTC Music Service", ex);
			return false;
		}
		finally
		{
			watch.stopAndPrint(TAG);
		}
		
		return bool;
	}
	
	public void destroy(Context context)
	{
		// Unbinding happens before the fields are cleared, because unbindMusicService needs
		// mMusicServiceConn to know which connection to release.
		unbindMusicService(context);
		
		mMusicServiceConn = null;
		mMusicControl = null;
		mStateChangedListener = null;
	}
	
	private void unbindMusicService(Context context)
	{
		StopWatchUtils watch = StopWatchUtils.init("Music Service");
		try
		{
			watch.start("Unbind");
			
			// With no bound connection the method returns here, and the finally block still stops
			// and prints the stopwatch.
			if(mMusicServiceConn == null)
			{
				LogUtils.d(TAG, "No service can unbind");
				return;
			}
			
			context.unbindService(mMusicServiceConn);
			LogUtils.e(TAG, "Unbind music service success");
		}
		catch (Exception ex)
		{
			// Exceptions from unbindService are logged and not rethrown, so destroy still goes on
			// to clear the fields.
			LogUtils.e(TAG, "Unbind music service", ex);
		}
		finally
		{
			watch.stopAndPrint(TAG);
		}
	}
	
	public void setOnMusicStateChangedListener(
			OnMusicStateChangedListener listener)
	{
		// Replaces any earlier listener; passing null makes onReceive return early.
		mStateChangedListener = listener;
	}
	
	/**
	 * A snapshot of the track and play state handed to the listener; state holds one of the three
	 * constants below, as set by onReceive.
	 */
	public static class SongInfo
	{
		public static final int STATE_STOP = 0;
		public static final int STATE_PLAY = 1;
		public static final int STATE_PAUSE = 2;
		
		private String albumName;
		private String artistName;
		private String trackName;
		private boolean shouldShowPlayer = false;
		private int state; // 0: stop, 1: play, 2: pause
		
		public String getAlbumName()
		{
			return albumName;
		}
		public void setAlbumName(String albumName)
		{
			this.albumName = albumName;
		}
		public String getArtistName()
		{
			return artistName;
		}
		public void setArtistName(String artistName)
		{
			this.artistName = artistName;
		}
		public String getTrackName()
		{
			return trackName;
		}
		public void setTrackName(String trackName)
		{
			this.trackName = trackName;
		}
		public int getState()
		{
			return state;
		}
		public void setState(int state)
		{
			this.state = state;
		}
		public boolean isShouldShowPlayer()
		{
			return shouldShowPlayer;
		}
		public void setShouldShowPlayer(boolean shouldShowPlayer)
		{
			this.shouldShowPlayer = shouldShowPlayer;
		}
		@Override
		public String toString()
		{
			String str = "SongInfo, State: " + getState();
			str += ", ShouldShowPlayer: " + isShouldShowPlayer();
			str += ", AlbumName: " + getAlbumName();
			str += ", ArtistName: " + getArtistName();
			str += ", TrackName: " + getTrackName();
			
			return str;
		}
	}
	
	private class HtcMusicServiceConnection implements ServiceConnection, MusicControl
	{
		/**
		 * Stays null until onServiceConnected wraps the binder, so every method below checks it
		 * first and then returns null or false, or does nothing.
		 */
		private com.htc.music.IMediaPlaybackService service = null;
		
		@Override
		public void onServiceConnected(ComponentName comp, IBinder binder)
		{
			service = com.htc.music.IMediaPlaybackService.Stub.asInterface(binder);
			// The show-player flag is computed here, after service is assigned, so that a "01"
			// setting can query isPlaying on a live service.
			mIsShouldShowPlayer = isShouldShowPlayer();
			
			LogUtils.d(TAG, "HTC Service Connected, ShouldShowPlayer: " + 
					mIsShouldShowPlayer);
		}
		
		@Override
		public void onServiceDisconnected(ComponentName comp)
		{
			
		}

		@Override
		public String getAlbumName() throws RemoteException
		{
			return service == null ? null : service.getAlbumName();
		}

		@Override
		public String getArtistName() throws RemoteException
		{
			return service == null ? null : service.getArtistName();
		}

		@Override
		public String getTrackName() throws RemoteException
		{
			return service == null ? null : service.getTrackName();
		}

		@Override
		public void next() throws RemoteException
		{
			if(service != null) service.next();
		}

		@Override
		public void pause() throws RemoteException
		{
			if(service != null) service.pause();
		}

		@Override
		public void play() throws RemoteException
		{
			if(service != null) service.play();
		}

		@Override
		public void prev() throws RemoteException
		{
			if(service != null) service.prev();
		}

		@Override
		public boolean isPlaying() throws RemoteException
		{
			return service == null ? false : service.isPlaying();
		}
	}
	
	private class AndroidMusicServiceConnection implements ServiceConnection, MusicControl
	{
		/**
		 * Null until the stock service connects; the null checks below mirror those in the HTC
		 * connection.
		 */
		private IMediaPlaybackService service = null;
		
		@Override
		public void onServiceConnected(ComponentName comp, IBinder binder)
		{
			service = IMediaPlaybackService.Stub.asInterface(binder);
			// Computed after service is set, so that the "01" case can ask this connection whether
			// music is playing.
			mIsShouldShowPlayer = isShouldShowPlayer();
			
			LogUtils.d(TAG, "Android Service Connected, ShouldShowPlayer: " + 
					mIsShouldShowPlayer);
		}
		
		@Override
		public void onServiceDisconnected(ComponentName comp)
		{
			
		}

		@Override
		public String getAlbumName() throws RemoteException
		{
			return service == null ? null : service.getAlbumName();
		}

		@Override
		public String getArtistName() throws RemoteException
		{
			return service == null ? null : service.getArtistName();
		}

		@Override
		public String getTrackName() throws RemoteException
		{
			return service == null ? null : service.getTrackName();
		}

		@Override
		public void next() throws RemoteException
		{
			if(service != null) service.next();
		}

		@Override
		public void pause() throws RemoteException
		{
			if(service != null) service.pause();
		}

		@Override
		public void play() throws RemoteException
		{
			if(service != null) service.play();
		}

		@Override
		public void prev() throws RemoteException
		{
			if(service != null) service.prev();
		}

		@Override
		public boolean isPlaying() throws RemoteException
		{
			return service == null ? false : service.isPlaying();
		}
	}
	
	/**
	 * A common view of the two vendor services, letting onReceive and isShouldShowPlayer work with
	 * whichever connection was bound.
	 */
	private static interface MusicControl
	{
		public String getAlbumName() throws RemoteException;
		public String getArtistName() throws RemoteException;
		public String getTrackName() throws RemoteException;
		public boolean isPlaying() throws RemoteException;
		public void pause() throws RemoteException;
		public void play() throws RemoteException;
		public void next() throws RemoteException;
		public void prev() throws RemoteException;
	}
	
	/**
	 * Receives one SongInfo for each handled music broadcast, called from onReceive.
	 */
	public static interface OnMusicStateChangedListener
	{
		public void onMusicStateChanged(SongInfo info);
	}
}
