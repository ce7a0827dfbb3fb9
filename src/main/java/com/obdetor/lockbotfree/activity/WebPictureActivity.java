/*
 * Loads one remote album's picture list and thumbnails on a background thread, shows them in a
 * grid, and lets the user choose either the whole album or the checked pictures. It then passes
 * that choice back to the caller through setResult. Worker threads never update views themselves;
 * they post message codes to MyHandler on the main thread, which opens and closes dialogs, fills
 * the grid, advances progress and finishes the activity. mAlbum is shared: ThumbDlThread writes
 * it, while the handler and the button clicks read it. After a choice is confirmed, only the first
 * chosen picture is downloaded, and its local file path is returned as the preview.
 */
package com.obdetor.lockbotfree.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdetor.lockbotfree.R;
import com.obdetor.lockbotfree.adapter.PictureAdapter;
import com.obdetor.lockbotfree.album.AlbumProviderIntf;
import com.obdetor.lockbotfree.album.ProviderFactory;
import com.obdetor.lockbotfree.utils.LockUtils;
import com.obdetor.lockbotfree.vo.ExtAlbumDataVO;
import com.obdetor.lockbotfree.vo.PictureDataVO;
import com.selrelin.common.activity.SelrelinAnalyticsActivity;
import com.selrelin.common.utils.FileUtils;
import com.selrelin.common.utils.HttpUtils;
import com.selrelin.common.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WebPictureActivity extends SelrelinAnalyticsActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, DialogInterface.OnCancelListener {
	private static final String TAG = WebPictureActivity.class.getSimpleName();

	/**
	 * Message codes posted by the worker threads and handled in order by MyHandler; the 997 to 999
	 * codes close any open loading dialog and show a toast.
	 */
	private static final int MSG_START_THUMB_DL  = 1;
	private static final int MSG_THUMB_DL        = 2;
	private static final int MSG_ALBUMDATA_DL    = 3;
	private static final int MSG_END_THUMB_DL    = 4;
	private static final int MSG_START_ALBUM_PIC_DL  = 5;
	private static final int MSG_END_ALBUM_PIC_DL    = 6;
	private static final int MSG_START_SELECT_PIC_DL = 7;
	private static final int MSG_END_SELECT_PIC_DL   = 8; 
	private static final int MSG_ERROR               = 997;
	private static final int MSG_NET_ERROR           = 998;
	private static final int MSG_SD_UNAVAILABLE      = 999;
	
	/**
	 * Dialog ids for showDialog and onCreateDialog; their values only need to be distinct, so
	 * DIALOG_PICTURE_LOADING being 4 has no meaning.
	 */
	private static final int DIALOG_THUMB_LOADING    = 1;
	private static final int DIALOG_PICTURE_LOADING  = 4;
	private static final int DIALOG_USE_ALBUM        = 2;
	private static final int DIALOG_USE_CHECKED      = 3;
	

	/**
	 * Set in onCreate and cleared on MSG_END_THUMB_DL, so onCancel and onDestroy only cancel a
	 * thread that has not yet reported its end.
	 */
	private ThumbDlThread thumbThread = null;
	private Handler handler           = null; 
	
	private GridView grid  = null;

	/**
	 * Null until downloadAlbum returns; onClick reads it without a check, and useAlbum is enabled
	 * in MSG_ALBUMDATA_DL only when it is non-null.
	 */
	private ExtAlbumDataVO mAlbum = null;
	
	private AlbumProviderIntf provider = null;
	
	/**
	 * The horizontal thumbnail progress dialog. MSG_ALBUMDATA_DL and MSG_THUMB_DL dereference it,
	 * which works because MSG_START_THUMB_DL is queued first and a Handler processes messages in
	 * order.
	 */
	private ProgressDialog dialog = null;

	private long themeId          = 0;
	private String userId         = null;
	/**
	 * Set in onDestroy so that messages still queued from worker threads are ignored instead of
	 * touching dialogs of a finished activity.
	 */
	private boolean destroyed     = false;
	
	private Button usePics        = null; // use checked pictures
	private Button useAlbum       = null; // use the whole album
	
	//==========================================
	//  Activity lifecycle
	//==========================================
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.web_picture);
		
		grid = (GridView)this.findViewById(R.id.web_picture_gridview);
		grid.setOnItemClickListener(this);

		useAlbum = (Button)this.findViewById(R.id.button_web_picture_use_album);
		useAlbum.setOnClickListener(this);
		
		usePics = (Button)this.findViewById(R.id.button_web_picture_use_pictures);
		usePics.setOnClickListener(this);	
		
		Intent i = this.getIntent();
		// With no "themeId" extra the theme defaults to 1, and a missing "providerType" gives
		// provider type 0.
		themeId  = i.getLongExtra("themeId", 1);
		userId   = i.getStringExtra("bgUserId");
		
		int providerType = i.getIntExtra("providerType", 0);
		provider = ProviderFactory.getProvider(providerType);
		
		String albumPath = i.getStringExtra("bgAlbumPath");
		ImageView albumThumb = (ImageView)this.findViewById(R.id.web_picture_album_thumb);
		// If the thumbnail file can't be decoded, decodeFile returns null and the view shows no
		// image.
		albumThumb.setImageBitmap(BitmapFactory.decodeFile(albumPath));
		
		String albumTitle = i.getStringExtra("bgAlbumTitle");
		TextView albumTitleView = (TextView)this.findViewById(R.id.web_picture_album_title);
		albumTitleView.setText(albumTitle);
		
		// Handler() binds to the looper of the thread that creates it, here the main thread. It
		// must exist before thumbThread starts, because run() posts to it at once.
		handler = new MyHandler();
		
		String albumId  = i.getStringExtra("bgAlbumId");
		String albumURL = i.getStringExtra("bgAlbumURL");
		
		thumbThread = new ThumbDlThread(albumId,albumURL);
		thumbThread.start();
		
	}
	
	
	
	//==========================================
	//  View.OnClickListener
	//==========================================
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.button_web_picture_use_album:
			// Relies on mAlbum already being loaded; see the mAlbum field.
			List<PictureDataVO> pics = mAlbum.getPics();
			if(pics == null || pics.isEmpty()) {
				Toast.makeText(this, R.string.no_pic_in_album, Toast.LENGTH_SHORT).show();
			}
			else {
				showDialog(DIALOG_USE_ALBUM);
			}
			break;
		case R.id.button_web_picture_use_pictures:
			// The grid has no adapter until MSG_ALBUMDATA_DL installs a PictureAdapter.
			PictureAdapter adapter = (PictureAdapter)grid.getAdapter();
			if(adapter.someoneSelected()) {
				showDialog(DIALOG_USE_CHECKED);
			}
			else {
				Toast.makeText(this, R.string.no_select_pic, Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	
	//==========================================
	//  AdapterView.OnItemClickListener
	//==========================================
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Selection state lives in the adapter. After the click is applied, the grid is redrawn
		// and usePics stays enabled only while someoneSelected reports a selection.
		PictureAdapter adapter = (PictureAdapter)grid.getAdapter();
		adapter.itemClick(position);
		adapter.notifyDataSetChanged();
		usePics.setEnabled(adapter.someoneSelected());
		
	}
	
	//==========================================
	//  Dialog Help Method
	//==========================================
	
	 @Override
	protected Dialog onCreateDialog(int id) {
		 Dialog result = null;
		 String title = null;
		 String msg   = null;
		 
		 
		switch(id) {
		case DIALOG_THUMB_LOADING:
			msg = this.getResources().getString(R.string.flickr_user_loading);
			// Kept in the field dialog so that MyHandler can set its maximum and step its
			// progress; cancelling it goes through onCancel, which stops the thumbnail thread.
			dialog = new ProgressDialog(this);
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog.setTitle(R.string.album_getalbum_dialog_title);
			dialog.setMessage(msg);
			dialog.setCancelable(true);
			dialog.setOnCancelListener(this);
			dialog.setIcon(provider.getIconId());
			result = dialog;
			break;
		case DIALOG_USE_ALBUM:
			result = new AlertDialog.Builder(WebPictureActivity.this)
					.setIcon(R.drawable.album)
					.setTitle(R.string.dialog_picture_use_album_title)
					.setMessage(R.string.dialog_picture_use_album)
					.setPositiveButton(R.string.dialog_ok, 
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int whichButton) {
									// Downloads the first picture of the album; the result arrives
									// as MSG_END_ALBUM_PIC_DL or MSG_ERROR.
									new AlbumDlThread(mAlbum.getPics(),themeId,userId).start();
								}
					})
					.setNegativeButton(R.string.dialog_cancel,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int whichButton) {
									WebPictureActivity.this.dismissDialog(DIALOG_USE_ALBUM);
								}
					})
					.create();
			break;
		case DIALOG_USE_CHECKED:
			result =  new AlertDialog.Builder(WebPictureActivity.this)
					.setIcon(R.drawable.picture)
					.setTitle(R.string.dialog_picture_use_album_title)
					.setMessage(R.string.dialog_picture_use_checked)
					.setPositiveButton(R.string.dialog_ok, 
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									PictureAdapter adapter = (PictureAdapter)grid.getAdapter();
									// Only the first element of the selected list is downloaded;
									// the full selection is read again as URLs in
									// MSG_END_SELECT_PIC_DL.
									new PictureDlThread(adapter.getSelectedPictures(),themeId,userId).start();
								}
					})
					.setNegativeButton(R.string.dialog_cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									WebPictureActivity.this.dismissDialog(DIALOG_USE_CHECKED);
								}
					})
					.create();
			break;
		case DIALOG_PICTURE_LOADING:
			title = this.getResources().getString(R.string.album_getalbum_dialog_title);
			msg   = this.getResources().getString(R.string.flickr_user_loading);
			
			ProgressDialog pd = new ProgressDialog(this);
			pd.setTitle(title);
			pd.setMessage(msg);
			pd.setIndeterminate(false);
			pd.setCancelable(true);
			// Cancelling this dialog reaches onCancel, which only stops thumbThread; a running
			// PictureDlThread or AlbumDlThread still posts its end message.
			pd.setOnCancelListener(this);
			pd.setIcon(R.drawable.album);
		    result = pd;
			break;
		default:
			result = null;
		}
		return result;
	}


	//==========================================
	//  Help Method
	//==========================================

	@Override
	public void onCancel(DialogInterface dialog) {
		// Shared by both progress dialogs; thumbThread is null once thumbnails have finished, so
		// the check skips it then.
		if(thumbThread != null)
			thumbThread.cancel();
	}

	@Override
	protected void onDestroy() {
		// Set before cancelling so that any message already in the queue is dropped by MyHandler.
		destroyed = true;
		if(thumbThread != null)
			thumbThread.cancel();
		super.onDestroy();
	}
	
	/**
	 * Downloads the first selected picture as a preview file. It is only started from the
	 * DIALOG_USE_CHECKED OK button, which is shown only after someoneSelected was true.
	 */
	private class PictureDlThread extends Thread {
		
		private long themeId = 0;
		private String userId = null;
		
		private List<PictureDataVO> pics = new ArrayList<PictureDataVO>();
		
		public PictureDlThread(List<PictureDataVO> pics, long themeId, String userId ) {
			if(pics == null || pics.isEmpty())
				return;
			else {
				this.pics = pics;
				this.themeId = themeId;
				this.userId = userId;
			}
		}
		
		@Override
		public void run() {

			handler.sendMessage(Message.obtain(handler, MSG_START_SELECT_PIC_DL));
			
			boolean isDlSuccess = false;
			
			String previewPath = null;
			
			// Only this picture is fetched; it becomes bgPreviewPath in the result.
			PictureDataVO pic = pics.get(0); 
			
			try {
				String saveFolder = provider.getPictureSaveFolder(themeId,userId);
				
				String fileName = FileUtils.getName(pic.getPictureURL());
				// The folder and file name are joined with no separator added, so folder "/a/b/"
				// and URL ".../c.jpg" give "/a/b/c.jpg".
				String filePath = saveFolder + fileName;
				File   f        = new File(filePath);
				// A file already at that path is reused without downloading again.
				if(f.exists()) {
					isDlSuccess = true;
					previewPath = filePath;
				}
				else {
					// A null return from toFile is treated as a failed download: it is logged and
					// leaves isDlSuccess false.
					f = HttpUtils.toFile(pic.getPictureURL(), filePath, WebPictureActivity.this);
					
					if(f == null) {
						LogUtils.e(TAG, "Cannot download file: " + pic.getPictureURL() + " to " + filePath);
					}
					else {
						isDlSuccess = true;
						previewPath = f.getPath();
					}
				}
			}
			catch(Exception e) {
				LogUtils.e(TAG,"",e);				
			}
			finally {
				// Sends exactly one end message whether the download succeeded, failed or threw,
				// so the loading dialog is always closed by the handler.
				if(!isDlSuccess) {
					handler.sendMessage(Message.obtain(handler, MSG_ERROR));
				}
				else {
					handler.sendMessage(Message.obtain(handler, MSG_END_SELECT_PIC_DL, previewPath));
				}
			}
						
		}
		
	}
	
	/**
	 * Same download as PictureDlThread, but it ends with MSG_END_ALBUM_PIC_DL, so the handler
	 * returns the album id rather than picture URLs.
	 */
	private class AlbumDlThread extends Thread {
		
		private long themeId = 0;
		private String userId = null;
		
		private List<PictureDataVO> pics = new ArrayList<PictureDataVO>();
		
		public AlbumDlThread(List<PictureDataVO> pics, long themeId, String userId ) {
			if(pics == null || pics.isEmpty())
				return;
			else {
				this.pics = pics;
				this.themeId = themeId;
				this.userId = userId;
			}
		}
		
		@Override
		public void run() {

			handler.sendMessage(Message.obtain(handler, MSG_START_ALBUM_PIC_DL));
			
			boolean isDlSuccess = false;
			
			String previewPath = null;
			
			PictureDataVO pic = pics.get(0); 
			
			try {
				String saveFolder = provider.getPictureSaveFolder(themeId,userId);
				
				String fileName = FileUtils.getName(pic.getPictureURL());
				String filePath = saveFolder + fileName;
				File   f        = new File(filePath);
				if(f.exists()) {
					isDlSuccess = true;
					previewPath = filePath;
				}
				else {
					f = HttpUtils.toFile(pic.getPictureURL(), filePath, WebPictureActivity.this);
					
					if(f == null) {
						LogUtils.e(TAG, "Cannot download file: " + pic.getPictureURL() + " to " + filePath);
					}
					else {
						isDlSuccess = true;
						previewPath = f.getPath();
					}
				}
			}
			catch(Exception e) {
				LogUtils.e(TAG,"",e);				
			}
			finally {
				if(!isDlSuccess) {
					handler.sendMessage(Message.obtain(handler, MSG_ERROR));
				}
				else {
					handler.sendMessage(Message.obtain(handler, MSG_END_ALBUM_PIC_DL, previewPath));
				}
			}
						
		}
		
	}
	
	private class ThumbDlThread extends Thread {
		/**
		 * Volatile because cancel() runs on the main thread while run() polls the flag on this
		 * thread.
		 */
		private volatile boolean run = true;
		
		private String albumURL = null;
		private String albumId  = null;
		
		public ThumbDlThread(String albumId, String albumURL) {
			this.albumId  = albumId;
			this.albumURL = albumURL;
		}
		
		
		public void run() {
			
			handler.sendMessage(Message.obtain(handler, MSG_START_THUMB_DL));
			
			// mAlbum is assigned even if cancel() was called during the download. On null or
			// cancellation run() returns before MSG_END_THUMB_DL, so the thumbnail dialog is not
			// dismissed from here.
			mAlbum = LockUtils.downloadAlbum(provider.getAlbumDataURL(WebPictureActivity.this,albumId,albumURL), 
					handler);
			
			if(mAlbum == null || !run) {
				return;
			}
			
			handler.sendMessage(Message.obtain(handler, MSG_ALBUMDATA_DL));
			List<PictureDataVO> pics = mAlbum.getPics();
				

			// Thumbnails download one at a time, each followed by MSG_THUMB_DL. With 12 pictures
			// the bar's maximum is 12 and it reaches 12 after the last one. Cancelling breaks the
			// loop but still sends MSG_END_THUMB_DL.
			for(PictureDataVO pic :pics) {
				if(!run)
					break;
				
				pic.setThumbLocalPath(LockUtils.downloadPictureThumb(WebPictureActivity.this, pic.getThumbURL(), handler));
				
				handler.sendMessage(Message.obtain(handler, MSG_THUMB_DL));
			}
			
			handler.sendMessage(Message.obtain(handler, MSG_END_THUMB_DL));
		}
		
		
		public void cancel() {
			this.run = false;
		}
		
	}
	
	private class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive after onDestroy are discarded.
			if(destroyed)
				return;
			switch(msg.what) {
			
			case MSG_START_ALBUM_PIC_DL:
				showDialog(DIALOG_PICTURE_LOADING);
				break;
				
			case MSG_START_SELECT_PIC_DL:
				showDialog(DIALOG_PICTURE_LOADING);
				break;
				
			case MSG_END_ALBUM_PIC_DL:
				// The album result sends bgExtra as a one-element array holding the album id, and
				// the first picture's file path as the preview.
				String previewPath = (String)msg.obj;
				Intent i = new Intent();
				i.putExtra("bgType", provider.getUseAlbumBgType());
				i.putExtra("bgExtra",new String[] { mAlbum.getAlbumId() });
				i.putExtra("bgUserId", userId);
				i.putExtra("bgPreviewPath", previewPath);
				LogUtils.d(TAG,"Preview Path: " + previewPath + ", AlbumId: " + mAlbum.getAlbumId());
				WebPictureActivity.this.setResult(RESULT_OK,i);
				WebPictureActivity.this.dismissDialog(DIALOG_PICTURE_LOADING);
				WebPictureActivity.this.finish();
				break;
				
			case MSG_END_SELECT_PIC_DL:
				String previewPath2 = (String)msg.obj;
				Intent i2 = new Intent();
				PictureAdapter adapter = (PictureAdapter)grid.getAdapter();
				i2.putExtra("bgType", provider.getUsePicsBgType());
				// The selection result sends the URLs of all selected pictures, though only the
				// first was downloaded for the preview.
				i2.putExtra("bgExtra", adapter.getSelectedPicsURL());
				i2.putExtra("bgUserId", userId);
				i2.putExtra("bgPreviewPath", previewPath2);
				WebPictureActivity.this.setResult(RESULT_OK,i2);
				WebPictureActivity.this.dismissDialog(DIALOG_PICTURE_LOADING);
				WebPictureActivity.this.finish();
				break;
				
			case MSG_START_THUMB_DL:
				showDialog(DIALOG_THUMB_LOADING);
				break;
				
			case MSG_THUMB_DL:
				// Redraws the grid so the thumbnail path just stored on a picture is shown, then
				// advances the bar by one.
				BaseAdapter adapter2 = (BaseAdapter) grid.getAdapter();
				adapter2.notifyDataSetChanged();
				dialog.incrementProgressBy(1);
				break;
				
			case MSG_ALBUMDATA_DL:
				if(mAlbum != null) {
					List<PictureDataVO> pics = mAlbum.getPics();
					if(pics != null)
					{
						LogUtils.d(TAG, "Pics: " + pics.size());
						// The maximum equals the picture count and progress restarts at 0, so each
						// MSG_THUMB_DL is one step.
						dialog.setMax(pics.size());
						dialog.setProgress(0);
						BaseAdapter albumAdapter = new PictureAdapter(WebPictureActivity.this, pics);
						grid.setAdapter(albumAdapter);
					}
					useAlbum.setEnabled(true);
				}		
				break;
				
			case MSG_END_THUMB_DL:
				// Cleared before dismissing so that later cancels and onDestroy leave the finished
				// thread alone.
				thumbThread = null;
				dismissDialog(DIALOG_THUMB_LOADING);
				break;
	              
			// no net
            case MSG_NET_ERROR:
            	// dismissDialog throws for an id that was never shown, so both calls are wrapped.
            	// If the first one throws, the second is skipped.
            	try{
            		dismissDialog(DIALOG_THUMB_LOADING);
            		dismissDialog(DIALOG_PICTURE_LOADING);
            	}
            	catch(Exception e) {
            		e.printStackTrace();
            	}
            	
            		Toast.makeText(WebPictureActivity.this, R.string.no_network, Toast.LENGTH_LONG).show();
                break;
			
			// Same dialog cleanup as MSG_NET_ERROR, followed by a toast saying the SD card is
			// unavailable.
			case MSG_SD_UNAVAILABLE:
				try{
					dismissDialog(DIALOG_THUMB_LOADING);
					dismissDialog(DIALOG_PICTURE_LOADING);
				}
				catch(Exception e) {
					e.printStackTrace();
				}
				Toast.makeText(WebPictureActivity.this, R.string.no_sdcard, Toast.LENGTH_LONG).show();
				break;
			
			// failed when get album
            case MSG_ERROR:
            	// Sent by both picture threads when their download fails; it closes any open
            	// loading dialog and leaves the activity open so the user can try again.
            	try{
            		dismissDialog(DIALOG_THUMB_LOADING);
            		dismissDialog(DIALOG_PICTURE_LOADING);
            	}
            	catch(Exception e) {
            		e.printStackTrace();
            	}
            	
            		Toast.makeText(WebPictureActivity.this, R.string.get_album_error, Toast.LENGTH_LONG).show();
                break;
			}
		}
	}
}
