/*
 * Lets the user type an account id for the album provider picked by the "providerType" extra,
 * loads that account's albums on a background thread, and hands the chosen album back to the
 * caller as a result intent. onClick saves the id and starts an AlbumThread, which downloads a
 * zipped JSON listing, parses it, then fetches each album thumbnail into the cache directory. All
 * UI changes go through MyHandler messages: the start message shows the progress dialog, the
 * parsed user fills the grid, each thumbnail step refreshes the grid and advances the bar, and end
 * or error messages dismiss the dialog. Cancelling the dialog or destroying the activity clears
 * the thread's run flag, so the thumbnail loop stops before its next album.
 */
package com.obdetor.lockbotfree.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.obdetor.lockbotfree.R;
import com.obdetor.lockbotfree.adapter.AlbumAdapter;
import com.obdetor.lockbotfree.album.AlbumProviderIntf;
import com.obdetor.lockbotfree.album.ProviderFactory;
import com.obdetor.lockbotfree.consts.LockConsts;
import com.obdetor.lockbotfree.vo.ExtAlbumDataVO;
import com.obdetor.lockbotfree.vo.ExtUserDataVO;
import com.selrelin.common.activity.SelrelinAnalyticsActivity;
import com.selrelin.common.utils.FileUtils;
import com.selrelin.common.utils.HttpUtils;
import com.selrelin.common.utils.LogUtils;
import com.selrelin.common.utils.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONObject;

public class WebAlbumActivity extends SelrelinAnalyticsActivity implements View.OnClickListener,AdapterView.OnItemClickListener,DialogInterface.OnCancelListener{

	private static final String TAG = WebAlbumActivity.class.getSimpleName();

	/**
	 * Private codes handled in MyHandler's switch alongside the error codes from LockConsts.
	 */
	private static final int MSG_START_ALBUM_DOWNLOAD = 1;
	private static final int MSG_END_ALBUM_DOWNLOAD = 2;
	private static final int MSG_USER_NOT_FOUND = 3;
	
	private static final int MSG_USERDATA_DOWNLOADED = 9;
	private static final int MSG_ALBUM_DOWNLOADING = 8;
	
	private static final int DIALOG_LOADING = 1;
	
	/**
	 * Built in onCreate on the main thread, so messages posted by AlbumThread are handled on the
	 * UI thread.
	 */
	private Handler handler = null;
	private GridView grid = null;
	/**
	 * Set only when a user-data message carries an album list. onItemClick indexes its albums with
	 * grid positions, so it must come from the same load as the grid adapter.
	 */
	private ExtUserDataVO user = null;
	private EditText userIdText = null;

	private AlbumProviderIntf provider = null;
	/**
	 * Created on the first showDialog(DIALOG_LOADING) and reused after that. The handler reads it
	 * for showing state and progress.
	 */
	private ProgressDialog dialog = null;

	/**
	 * The most recent thread started. The end message clears it only if that message came from
	 * this same thread.
	 */
	private AlbumThread albumThread = null;
	private int providerType = 0;
	/**
	 * Set before cancelling in onDestroy, so the handler drops messages the thread queues
	 * afterwards.
	 */
	private boolean destroyed = false;
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_album);
		
		this.handler = new MyHandler();
		// Defaults to 0 when the caller passes no extra.
		this.providerType = this.getIntent().getIntExtra("providerType", 0);
		this.provider = ProviderFactory.getProvider(providerType);
		
		final ImageView icon = (ImageView)this.findViewById(R.id.album_icon);
		icon.setImageResource(this.provider.getIconId());
		
		final ImageView hint = (ImageView)this.findViewById(R.id.hint_bar);
		hint.setImageResource(this.provider.getHintBarId());
		
		this.grid = (GridView)this.findViewById(R.id.flickr_user_gridview);
		this.grid.setOnItemClickListener(this);

		this.userIdText = (EditText)this.findViewById(R.id.flickr_user_id);
		this.userIdText.setText(this.provider.getLastUserId(this));
		
		final ImageButton button = (ImageButton)this.findViewById(R.id.button_flickr_user_getit);
		button.setOnClickListener(this);
	}
	
	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
		case R.id.button_flickr_user_getit:
			/* Check input id is not empty */
			if("".equals(this.userIdText.getText().toString())){
				Toast.makeText(WebAlbumActivity.this, R.string.no_id, 
						Toast.LENGTH_SHORT).show();
			}else{

				final String userId = this.userIdText.getText().toString();
				// Saved before the thread starts, so the id is remembered even if the load fails.
				this.provider.setLastUserId(this, userId);
				
				// Replaces any earlier reference; see the identity check on
				// MSG_END_ALBUM_DOWNLOAD.
				this.albumThread = new AlbumThread();
				this.albumThread.start();

				final InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(this.userIdText.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			}
			break;
		}
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View picView, final int position, final long id) {
		// Grid positions match the order of this user's album list, which is the list given to the
		// adapter.
		final ExtAlbumDataVO album = this.user.getAlbums().get(position);
		final Intent intent = new Intent(this, WebPictureActivity.class);
		intent.putExtra("bgAlbumURL", album.getAlbumURL());
		intent.putExtra("bgAlbumId", album.getAlbumId());
		LogUtils.d(TAG, "AlbumId: "+album.getAlbumId());
		intent.putExtra("providerType", this.providerType);
		intent.putExtra("bgUserId", this.user.getId());
		intent.putExtra("bgAlbumPath", album.getThumbLocalPath());
		intent.putExtra("bgAlbumTitle", album.getTitle());
		// The caller reads the album and user fields from these extras.
		this.setResult(RESULT_OK, intent);
		this.finish();
	}	

	@Override
	protected Dialog onCreateDialog(final int id) {
		Dialog result = null;
		switch(id){
		case DIALOG_LOADING:
			final String note = this.getResources().getString(R.string.flickr_user_loading);
			
			// Managed dialogs call this once per id, so the dialog is built once and
			// onPrepareDialog resets it on each show.
			this.dialog = new ProgressDialog(this);
			this.dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			this.dialog.setTitle(R.string.album_getalbum_dialog_title);
			this.dialog.setMessage(note);
			this.dialog.setCancelable(true);
			this.dialog.setIcon(this.provider.getIconId());
			// Back press cancels the dialog, which reaches onCancel and stops the thread's
			// thumbnail loop.
			this.dialog.setOnCancelListener(this);
			result = this.dialog;
			break;
		}
		return result;
	}
	
	@Override
	public void onCancel(final DialogInterface dialog) {
		if(null != this.albumThread){
			this.albumThread.cancel();
		}
	}

	@Override
	protected void onDestroy() {
		this.destroyed = true;
		if(null != this.albumThread){
			this.albumThread.cancel();
		}
		super.onDestroy();
	}
	
	@Override
	protected void onPrepareDialog(final int id, final Dialog dialog) {
		((ProgressDialog)dialog).setMax(100);
		((ProgressDialog)dialog).setProgress(0);
		super.onPrepareDialog(id, dialog);
	}

	/**
	 * Handler of this activity
	 */
	private class MyHandler extends Handler{

		@Override
		public void handleMessage(final Message msg) {
			// Thread messages can still be queued after onDestroy, so they are ignored here.
			if(destroyed){
				return;
			}
			switch (msg.what) {
			/*
			 * Error messages
			 */
			case LockConsts.MSG_NO_NETWORK:
				/* Dismiss message window */
				if(WebAlbumActivity.this.dialog.isShowing()){
					WebAlbumActivity.this.dismissDialog(DIALOG_LOADING);
				}
				Toast.makeText(WebAlbumActivity.this, R.string.no_network, 
						Toast.LENGTH_LONG).show();
				break;
			case LockConsts.MSG_NO_SDCARD:
				/* Dismiss message window */
				if(WebAlbumActivity.this.dialog.isShowing()){
					WebAlbumActivity.this.dismissDialog(DIALOG_LOADING);
				}
				Toast.makeText(WebAlbumActivity.this, R.string.no_sdcard, 
						Toast.LENGTH_LONG).show();
				break;
			case LockConsts.MSG_ERROR:
				/* Dismiss message window */
				if(WebAlbumActivity.this.dialog.isShowing()){
					WebAlbumActivity.this.dismissDialog(DIALOG_LOADING);
				}
				Toast.makeText(WebAlbumActivity.this, R.string.get_album_error, 
						Toast.LENGTH_LONG).show();
				break;
			

			// The first show builds the dialog through onCreateDialog.
			case MSG_START_ALBUM_DOWNLOAD:
				WebAlbumActivity.this.showDialog(DIALOG_LOADING);
				break;
			case MSG_END_ALBUM_DOWNLOAD:			
				// Cleared so a later dialog cancel does not reach a thread that has already
				// finished; a message from an older thread leaves it and the dialog alone.
				if(msg.obj != albumThread){
					break;
				}
				albumThread = null;
				
				if(dialog.isShowing() ){
					WebAlbumActivity.this.dismissDialog(DIALOG_LOADING);
				}
				break;
			case MSG_USERDATA_DOWNLOADED:
				final ExtUserDataVO loaded = (ExtUserDataVO) msg.obj;
				if(loaded != null){
					final List<ExtAlbumDataVO> albums = loaded.getAlbums();
					if(albums != null){
						LogUtils.d(TAG,"Albums: "+albums.size());					
						
						// The thread sends this before any thumbnail message, and the queue keeps
						// order, so the max is set before any increment.
						dialog.setMax(albums.size());
						dialog.setProgress(0);

						final AlbumAdapter adapter = new AlbumAdapter(WebAlbumActivity.this);
						adapter.setAlbumList(albums);
						user = loaded;
						grid.setAdapter(adapter);
					}
				}
				break;
			case MSG_ALBUM_DOWNLOADING:
				((BaseAdapter)grid.getAdapter()).notifyDataSetChanged();			
				dialog.incrementProgressBy(1);
				break;
			case MSG_USER_NOT_FOUND:
				// The toast is shown only while the loading dialog is up.
				if(WebAlbumActivity.this.dialog.isShowing()){
					String start = WebAlbumActivity.this.getResources().getString(R.string.user_not_found_start);
					String end = WebAlbumActivity.this.getResources().getString(R.string.user_not_found_end);
					
					WebAlbumActivity.this.dismissDialog(DIALOG_LOADING);
					Toast.makeText(WebAlbumActivity.this, start+userIdText.getText()+end, 
							Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Get album from provider in another thread
	 */
	private class AlbumThread extends Thread{
		
		/**
		 * Volatile so that cancel() called on the UI thread is seen by the loop on this thread.
		 */
		private volatile boolean run = true;
		
		@Override
		public void run() {		
			
			InputStream in = null;
			// Sent first, so the dialog exists before any progress or error message needs it.
			handler.sendMessage(Message.obtain(handler, MSG_START_ALBUM_DOWNLOAD));
			try{
				// New on every run; the handler passes it to onItemClick along with its adapter.
				final ExtUserDataVO user = new ExtUserDataVO();
				// The id is read once when the thread starts; later edits do not affect this load.
				final String id = WebAlbumActivity.this.userIdText.getText().toString();

				in = HttpUtils.getInputStream(WebAlbumActivity.this.provider.getUserDataURL(id), WebAlbumActivity.this);
				if(in != null){
					
					// The response is a zip archive, and only its "json.txt" entry is read.
					final String json = ZipUtils.unzipText(in, "json.txt");
					if(json != null){
						final JSONObject obj = new JSONObject(json);
						user.fromJSON(obj);
						
						/* Check this user exist or not */
						if("02".equals(user.getStatus())){
							handler.sendMessage(Message.obtain(handler, MSG_USER_NOT_FOUND));
						}else{
							handler.sendMessage(Message.obtain(handler, MSG_USERDATA_DOWNLOADED, user));

							final List<ExtAlbumDataVO> albums = user.getAlbums();
							for(final ExtAlbumDataVO album : albums){
								// Checked once per album, so a cancel takes effect before the next
								// thumbnail, not during a download already running.
								if(this.run){
									try{
										final String url = album.getThumbURL();
										if(url != null && !"".equals(url)){
											final String folder = WebAlbumActivity.this.getCacheDir().getPath();
											final String name = FileUtils.getName(url);			
											// The cache path is the cache dir plus
											// FileUtils.getName of the URL, and a file already at
											// that path is reused without downloading.
											final String localPath = folder+File.separator+name;
											final File file = new File(localPath);
											if(file.exists()){
												LogUtils.d(TAG,localPath+" exist");
											}else{
												if(HttpUtils.toFile(url, localPath, WebAlbumActivity.this) == null){
													// A failed download leaves no partial file. The
													// finally block still runs, and thumbLocalPath
													// stays unset for this album.
													continue;
												}
												LogUtils.d(TAG,url+" -> "+localPath);
											}	
											album.setThumbLocalPath(localPath);
										}
									}finally{
										// Sent from finally, so every album advances the bar by
										// one: cached, newly fetched, skipped for an empty URL, or
										// skipped by a continue above.
										handler.sendMessage(Message.obtain(handler, MSG_ALBUM_DOWNLOADING));
									}
								}else{
									break;
								}
							}
							// Passes itself so the handler can ignore end messages from older
							// threads. It is also sent after a cancel breaks the loop.
							handler.sendMessage(Message.obtain(handler, MSG_END_ALBUM_DOWNLOAD, this));
						}
					}else{
						// MSG_ERROR shows the album error toast; MSG_NO_NETWORK below shows the
						// no-network toast when no stream is returned.
						handler.sendMessage(Message.obtain(handler, LockConsts.MSG_ERROR));
					}
				}else{
					handler.sendMessage(Message.obtain(handler, LockConsts.MSG_NO_NETWORK));
				}
			}catch(final Exception ex){
				ex.printStackTrace();
				// Covers any failure in the load, including malformed JSON.
				handler.sendMessage(Message.obtain(handler, LockConsts.MSG_ERROR));
			}finally{
				// The stream is closed on every path, including after errors.
				if(in != null){
					try {
						in.close();
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
			}
		}
		
		/**
		 * Only the thumbnail loop checks this flag; a user-data request already running is not
		 * interrupted.
		 */
		public void cancel(){
			this.run = false;
		}
	}
}
