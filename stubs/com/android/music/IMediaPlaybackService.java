/*
 * Stand-in for the AIDL interface of the stock Android music player's playback service, which no registry
 * serves. Hand-written: Stub.asInterface only finds a service in the same process.
 */
package com.android.music;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IMediaPlaybackService extends IInterface
{
	String getAlbumName() throws RemoteException;

	String getArtistName() throws RemoteException;

	String getTrackName() throws RemoteException;

	boolean isPlaying() throws RemoteException;

	void pause() throws RemoteException;

	void play() throws RemoteException;

	void next() throws RemoteException;

	void prev() throws RemoteException;

	abstract class Stub extends Binder implements IMediaPlaybackService
	{
		private static final String DESCRIPTOR = "com.android.music.IMediaPlaybackService";

		public Stub()
		{
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * The service behind a binder of this process, or null.
		 */
		public static IMediaPlaybackService asInterface(IBinder binder)
		{
			return (IMediaPlaybackService) binder.queryLocalInterface(DESCRIPTOR);
		}

		public IBinder asBinder()
		{
			return this;
		}
	}
}
