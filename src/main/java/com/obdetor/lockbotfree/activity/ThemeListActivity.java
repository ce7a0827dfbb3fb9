/*
 * Lists the locally stored lock themes and runs the per-theme actions chosen from a menu dialog:
 * edit, preview, star or unstar in the playlist, duplicate, delete, send to a remote service, and
 * one that opens JackActivity. A list tap records the tapped theme in clickTheme and opens the
 * menu dialog, whose adapter is given mHandler. Each action then runs in MyHandler on the UI
 * thread against clickTheme. Slow work runs on a worker thread, which posts START and END messages
 * back to the same handler. The handler shows or dismisses a progress dialog and reloads the list
 * from the database.
 */
package com.obdetor.lockbotfree.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.obdetor.lockbotfree.R;
import com.obdetor.lockbotfree.adapter.LocalThemeAdapter;
import com.obdetor.lockbotfree.adapter.ThemeMenuAdapter;
import com.obdetor.lockbotfree.consts.LockConsts;
import com.obdetor.lockbotfree.utils.LockUtils;
import com.obdetor.lockbotfree.utils.ProControl;
import com.obdetor.lockbotfree.vo.DbUtils;
import com.obdetor.lockbotfree.vo.ExtThemeVO;
import com.obdetor.lockbotfree.vo.ThemeVO;
import com.selrelin.common.activity.SelrelinAnalyticsListActivity;
import com.selrelin.common.utils.FileUtils;
import com.selrelin.common.utils.HttpUtils;
import com.selrelin.common.utils.LogUtils;
import com.selrelin.common.utils.SysUtils;
import com.selrelin.common.utils.ZipUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

import org.json.JSONObject;

/**
 * The list shows every theme row from DbUtils. Dialogs use the managed showDialog and
 * dismissDialog API, so each dialog is built once per id and then reused.
 */
public class ThemeListActivity extends SelrelinAnalyticsListActivity {
	
	/**
	 * Action codes that MyHandler reads from Message.what; each value must stay distinct from
	 * every other code, including the upload codes below.
	 */
	public static final int MSG_EDIT = 1;
	public static final int MSG_DUPLICATE  = 2;
	public static final int MSG_PREVIEW = 3;
	public static final int MSG_STAR = 4;
	public static final int MSG_DELETE = 5;
	public static final int MSG_DELETE_START = 6;
	public static final int MSG_DELETE_END= 7;
	public static final int MSG_JACK  = 8;
	public static final int MSG_UPLOAD = 9;
	public static final int MSG_UNSTAR  = 10;
	public static final int MSG_DUPLICATE_START  = 11;
	public static final int MSG_DUPLICATE_END  = 12;
	
	/**
	 * Progress and result codes that UploadThemeThread posts to mHandler; kept in a separate
	 * numeric range from the menu action codes.
	 */
	public static final int MSG_UPLOAD_START   = 91;
	public static final int MSG_UPLOAD_END   = 92;
	public static final int MSG_UPLOAD_SUCCESS = 93;
	public static final int MSG_UPLOAD_FAIL = 94;
	public static final int MSG_UPLOAD_FILE_TOO_LARGE = 95;
	
	
	/**
	 * Ids for showDialog; onCreateDialog and onPrepareDialog switch on these, so each must be
	 * unique.
	 */
	public static final int DIALOG_UPLOAD = 1;
	private static final int DIALOG_PROCESS= 3;
	private static final int DIALOG_MENU  = 4;
	private static final int DIALOG_PRO_ONLY = 5;
	private static final int DIALOG_EDIT_THEME_NAME = 6;
	
	
	/**
	 * Bundle key under which clickTheme is saved and restored across recreation of the activity.
	 */
	private static final String EXTRA_CLICK_THEME = "ClickTheme";
	
	private static final String TAG = ThemeListActivity.class.getSimpleName();
	
	private Handler mHandler = null;
	private LocalThemeAdapter adapter = null;
	/**
	 * Theme the current menu action applies to; set by a list tap, restored from saved state, or
	 * defaulted to the first row in onCreate.
	 */
	private ThemeVO clickTheme = null;
	/**
	 * Both the adapter and the click listener of the menu dialog; onPrepareDialog hands it
	 * clickTheme before each show.
	 */
	private ThemeMenuAdapter menuAdapter = null;
	
	/**
	 * Text field of the rename dialog, captured when that dialog is built so that onPrepareDialog
	 * and the OK button can reach it later.
	 */
	private EditText themeTitleDialogText = null;
	
	/**
	 * Kept as fields so the END handlers can ask isShowing before dismissing; both are assigned
	 * only inside onCreateDialog.
	 */
	private ProgressDialog mUploadDialog = null;
	private ProgressDialog mProcessingdialog = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    setContentView(R.layout.theme_list);
	    
		Button playList = (Button) findViewById(R.id.theme_list_playlist);
		playList.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), 
						PlayListActivity.class);
				startActivityForResult(intent, LockConsts.RC_PLAY_LIST);
			}
		});
	    
	    // Created before the menu adapter and before any worker thread, all of which post to this
	    // handler.
	    mHandler = new MyHandler();
	    
	    adapter = new LocalThemeAdapter(getApplicationContext());
	    // Loads the rows into the adapter before it is attached, so the default selection below
	    // can read getCount.
	    refreshListAdapter();
	    setListAdapter(adapter);

	    // A restored selection takes priority; only if none was saved and the list has rows does
	    // the first theme become the default.
	    if (savedInstanceState != null) {
	    	clickTheme = (ThemeVO) savedInstanceState.getParcelable(EXTRA_CLICK_THEME);
	    }
	    if (clickTheme == null && adapter.getCount() != 0) {
	    	clickTheme = adapter.getThemeByPosition(0);
	    }
	    
					
		menuAdapter = new ThemeMenuAdapter(getApplicationContext(), mHandler);

		LogUtils.d(TAG, "Listener: " + getListView().getOnItemClickListener());
	}
	
	/** 紀錄Activity狀態 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Nothing is saved when no theme is selected, so onCreate then falls back to the first
		// row.
		if (clickTheme != null) {
			outState.putParcelable(EXTRA_CLICK_THEME, clickTheme);
		}
	}
	
	
	/**
	 * Rereads every theme row from the database and replaces the adapter contents; an empty or
	 * null result is only logged and still passed to the adapter.
	 */
	private void refreshListAdapter() {
	    DbUtils db = new DbUtils(this);
	    List<ThemeVO> themeList = db.selectTheme(null, null, null);
	    if (themeList == null || themeList.isEmpty()) {
	    	LogUtils.e(TAG, "Theme List is null or empty: " + themeList);
	    }
	    adapter.setThemeList(themeList);
	    adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	    // Returning from the edit or playlist screen always reloads the list, whatever the result
	    // code, since either screen may have changed rows.
	    switch (requestCode) {
	    case LockConsts.RC_EDIT:
	    case LockConsts.RC_PLAY_LIST:
	        refreshListAdapter();
	        break;
	    }
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		AlertDialog alert = null;
		
		switch(id) {
		case DIALOG_MENU: {
				// The menu adapter serves both as the list source and as the click listener, so a
				// choice goes straight to its handling.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setIcon(R.drawable.style_s)
					   .setTitle(R.string.menu_style)
					   .setAdapter(menuAdapter, menuAdapter);
				dialog = builder.create();
			}
			break;
			
		case DIALOG_UPLOAD: {
				
				String msg = getResources().getString(R.string.dialog_uploading_msg);
			
				// The upload dialog can be cancelled by the user; the processing dialog below
				// cannot, so delete and duplicate keep the screen blocked until their END message.
				mUploadDialog = new ProgressDialog(this);
				mUploadDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				mUploadDialog.setTitle(R.string.dialog_uploading_title);
				mUploadDialog.setMessage(msg);
				mUploadDialog.setCancelable(true);
				mUploadDialog.setIcon(R.drawable.upload_s);
				dialog = mUploadDialog;
			}
			break;
			
		case DIALOG_PROCESS: {
				
			String processing = getResources().getString(R.string.dialog_processing_title);
	
			mProcessingdialog = new ProgressDialog(this);
			mProcessingdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProcessingdialog.setTitle(R.string.dialog_wait_msg);
			mProcessingdialog.setMessage(processing);
			mProcessingdialog.setCancelable(false);	
			dialog = mProcessingdialog;
		}
		break;
		
		case DIALOG_PRO_ONLY: {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(R.string.dialog_pro_only_msg_froyo_style)
					   .setIcon(R.drawable.warning)
					   .setTitle(R.string.dialog_pro_only_title)
					   .setCancelable(true)
					   .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
			            	   // Dismissed by id rather than through the dialog argument, so the
			            	   // managed instance stays cached for the next showDialog.
			            	   ThemeListActivity.this.dismissDialog(DIALOG_PRO_ONLY);
				           }
				       });
				dialog = builder.create();
			}
			break;
			
		case DIALOG_EDIT_THEME_NAME: {
				LayoutInflater i = getLayoutInflater();
				 View themeTitleDialogView = i.inflate(R.layout.dialog_theme_title, null);
				 // The inflated field is stored so onPrepareDialog can prefill it with the current
				 // name every time the dialog is shown.
				 themeTitleDialogText = (EditText) themeTitleDialogView.findViewById(R.id.dialog_theme_title);
					
				 alert = new AlertDialog.Builder(this)	   
			     	   .setIcon(R.drawable.rename_s)
			     	   .setTitle(R.string.dialog_theme_title)
			     	   .setView(themeTitleDialogView)
			     	   .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
			     		   public void onClick(DialogInterface dialog, int whichButton) {
			     			   
			     			   // Saves the typed name to clickTheme and the database, then reloads
			     			   // the list. Sending MSG_UPLOAD again repeats the name check, so an
			     			   // invalid name reopens this dialog.
			     			   String title = themeTitleDialogText.getText().toString();
			     			   clickTheme.setThemeName(title);
			     			   
			     			   DbUtils db = new DbUtils(getApplicationContext());
			     			   db.updateTheme(clickTheme);
			     			   
			     			   refreshListAdapter();
			     			   
			     			  // retry the upload with the renamed theme
			     			  ThemeListActivity.this.mHandler.sendMessage(
									   Message.obtain(ThemeListActivity.this.mHandler, 
											   ThemeListActivity.MSG_UPLOAD) );
			     			   
			     			  ThemeListActivity.this.dismissDialog(DIALOG_EDIT_THEME_NAME); 
			     		   }
			     	   })
			     	   .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
			     		   public void onClick(DialogInterface dialog, int whichButton) {
			     			  ThemeListActivity.this.dismissDialog(DIALOG_EDIT_THEME_NAME); 
			     		   }
			     	   })
			     	   .create();
				 dialog = alert;
			 }
			 break;
		}
		return dialog;
	}
	
	/**
	 * Only records the tapped theme; the chosen action is run later from the menu dialog through
	 * MyHandler.
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		
		LocalThemeAdapter adapter = (LocalThemeAdapter)getListAdapter();
		clickTheme = adapter.getThemeByPosition(position);
		showDialog(DIALOG_MENU);
	}
	
	/**
	 * Managed dialogs are reused, so the selected theme is pushed in here on every show. For
	 * example, tapping row 2 after row 0 updates the menu adapter and the rename field to row 2's
	 * theme.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DIALOG_MENU:
			if (clickTheme != null) {
				menuAdapter.setTheme (clickTheme);
			}
			break;
			
		case DIALOG_EDIT_THEME_NAME:
			if (clickTheme != null) {
				themeTitleDialogText.setText(clickTheme.getThemeName());
			}
			break;

		default:
			super.onPrepareDialog(id, dialog);
			break;
		}
	}
	/**
	 * Runs on the UI thread. It handles the menu actions and the progress messages from the three
	 * worker threads.
	 */
	private class MyHandler extends Handler {
	     
	      public void handleMessage(Message msg) {
	    	  
	          // Every message, including the START and END messages from worker threads, reads
	          // clickTheme first, so a theme must be selected before any message arrives.
	          long themeId = clickTheme.getThemeId();
	          
	          switch (msg.what) {
	          case MSG_EDIT: {
	        	  // The theme is looked up again by id in the current adapter rather than taken
	        	  // from clickTheme, so edits made after the tap are seen.
	        	  ThemeVO theme = ((LocalThemeAdapter)getListAdapter()).getTheme(themeId);

	        	  Intent i = new Intent();
	              i.setClass(ThemeListActivity.this, LockUtils.getEditActivity());
	              i.putExtra("theme", theme);
				  ThemeListActivity.this.startActivityForResult(i, LockConsts.RC_EDIT);
	          }
	        	  break;
	          
	          case MSG_PREVIEW: {
	        	  ThemeVO theme = ((LocalThemeAdapter)getListAdapter()).getTheme(themeId);    	  
	        	  // The preview activity reads the theme from this static field. The "lock" extra
	        	  // is false, and NEW_TASK is set because the intent is started with the
	        	  // application context.
	        	  LockActivity.mTheme = theme;

	        	  Intent i = new Intent();
	              i.setClass (getApplicationContext(), 
	                          LockUtils.getLockActivity(getApplicationContext(), theme));
	              i.putExtra("lock", false);
	              i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	              startActivity(i);
	           }
	        	 
	        	  break;
	          
	          case MSG_STAR: {
	        	  
	        	  ThemeVO theme = ((LocalThemeAdapter)getListAdapter()).getTheme(themeId);    	  
	        	  
	        	  // Starring is refused with the pro-only dialog when ProControl rejects the
	        	  // theme's style. Otherwise the playlist flag is set to "01" and saved, and the
	        	  // list is redrawn.
	        	  boolean isValid = ProControl.validThemeStyle(getApplicationContext(), theme.getStyle());
	        	  
	        	  if (!isValid) {
	        		  showDialog(DIALOG_PRO_ONLY);  
	        	  }
	        	  else {
	        		  DbUtils db = new DbUtils(ThemeListActivity.this);
	        		  
	        		  theme.setInPlayList("01");
	        		  db.updateTheme(theme);
	        		  
	        		  adapter.notifyDataSetChanged();	        		  
	        		  Toast.makeText(ThemeListActivity.this, R.string.theme_star, Toast.LENGTH_SHORT).show();
	        	  }
	          }
	        	  break;
	          
	          case MSG_UNSTAR: {
	        	  
	        	  ThemeVO theme = ((LocalThemeAdapter)getListAdapter()).getTheme(themeId);   
	        	  ProControl.validThemeStyle(getApplicationContext(), theme.getStyle());

	        	  DbUtils db = new DbUtils(ThemeListActivity.this);
	        	  // When the play count read from the database is 1 or less, the unstar is refused
	        	  // with a toast and nothing is written. Otherwise the flag becomes "00".
	        	  int playCount = db.getPlayCount();
	        	  
	        	  if (playCount <= 1) {
	        		  Toast.makeText(ThemeListActivity.this, R.string.theme_cannot_unstar, Toast.LENGTH_LONG).show();  
	        	  }
	        	  else {
	        		  theme.setInPlayList("00");
	        		  db.updateTheme(theme);
	        		  
	        		  adapter.notifyDataSetChanged();	        		  
	        		  Toast.makeText(ThemeListActivity.this, R.string.theme_unstar, Toast.LENGTH_SHORT).show();
	        	  }
	          }
	        	  break;
	        	  
	          case MSG_DUPLICATE: {
	        	AlertDialog.Builder builder = new AlertDialog.Builder(ThemeListActivity.this);
	          	builder.setMessage(R.string.duplicate_theme_confirm)
	          		   .setIcon(R.drawable.duplicate)
	          		   .setCancelable(false)
	          		   .setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
	          			   public void onClick(DialogInterface dialog, int id) {
	          				   // The thread gets the id captured when this message was handled, so
	          				   // a later tap on another row does not change which theme is copied.
	          				   new DuplicateThemeThread(themeId).start();
	          			   }
	          		   })
	          		   .setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
	          			   public void onClick(DialogInterface dialog, int id) {
	          				   dialog.cancel();
	          			   }
	          		   });
	          	AlertDialog alert = builder.create();
	          	alert.show();
	           }
	        	  break;
	          
	          case MSG_DELETE: {
	        	  
	        	  DbUtils db = new DbUtils(ThemeListActivity.this);
        		  // Deletion is refused when the database holds 1 theme or fewer. A delete
        		  // therefore needs at least 2 themes and always leaves at least 1.
        		  int count = db.getThemeCount();
        		  
        		  if (count <= 1) {
        			  Toast.makeText(
        					  ThemeListActivity.this, 
        					  R.string.theme_cannot_delete, 
        					  Toast.LENGTH_LONG).show();
        		  }
        		  else {
        	        ThemeVO theme = ((LocalThemeAdapter)getListAdapter()).getTheme(themeId);    	  

        			AlertDialog.Builder builder = new AlertDialog.Builder(ThemeListActivity.this);
        	    	builder.setMessage(R.string.delete_theme_confirm)
        	    		   .setCancelable(false)
        	    		   .setIcon(R.drawable.delete)
        	    		   .setTitle(R.string.dialog_delete)
        	    		   .setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
        	    			   public void onClick(DialogInterface dialog, int id) {
        	    				   // The confirmed delete runs off the UI thread. Its START and
        	    				   // END messages drive the processing dialog and the list reload.
        	    				   new DeleteThemeThread(themeId).start();
        	    			   }
        	    		   })
        	    		   .setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
        	    			   public void onClick(DialogInterface dialog, int id) {
        	    				   dialog.cancel();
        	    			   }
        	    		   });
        	    	AlertDialog alert = builder.create();
        	    	alert.show();
        		  }
	        	  
	          }
	          break;
	          
	          case MSG_DELETE_START:
	        	  showDialog(DIALOG_PROCESS);
	        	  break;
	        	  
	          case MSG_DELETE_END:
	        	  // The dismiss and the list reload both sit inside the isShowing check. The
	        	  // duplicate branch below follows the same pattern.
	        	  if (mProcessingdialog.isShowing()) {
	        		  dismissDialog(DIALOG_PROCESS);
	        		  refreshListAdapter();
	        	  }
	        	  break;
	          
	          case MSG_DUPLICATE_START: {
	        	  showDialog(DIALOG_PROCESS);
	          }
	        	  break;
	        
	          case MSG_DUPLICATE_END:
	        	  if (mProcessingdialog.isShowing()) {
	        		  dismissDialog(DIALOG_PROCESS);
	        		  refreshListAdapter();
	        	  }
	        	  break;
	        	  
	          	  
	          case MSG_JACK: {
					Intent i = new Intent();
					i.setClass(ThemeListActivity.this, JackActivity.class);
					// Passes only the theme id; NEW_TASK accompanies this start just as it does
					// for the preview.
					i.putExtra("themeId", themeId);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
			 }
			    break;
	  
			  case MSG_UPLOAD: {
				  
		    	 // Upload is offered only when the theme has a background URI that does not end in
		    	 // "/null". For any other theme this message does nothing.
		    	 if (clickTheme.getBackgroundURI() != null && 
		    		 !clickTheme.getBackgroundURI().endsWith("/null")) { 
		    		 
		    		 boolean isNameValid = LockUtils.isThemeNameValid(clickTheme.getThemeName());
		    	        
		    	     // An invalid name opens the rename dialog instead of uploading; its OK button
		    	     // posts MSG_UPLOAD again, so the name is checked again.
		    	     if (!isNameValid) {	    	        	 
		    	    	 showDialog(DIALOG_EDIT_THEME_NAME); 	    	        	
		    	     }
		    	     else {
		    	    	 AlertDialog.Builder builder = new AlertDialog.Builder(ThemeListActivity.this);
		    	    	 builder.setMessage(R.string.upload_theme_confirm)
		    	    		 	.setIcon(R.drawable.upload)
		           	          		     .setCancelable(false)
		           	          		     .setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
		           	          			   public void onClick(DialogInterface dialog, int id) {
		           	          				   new UploadThemeThread(themeId).start();
		           	          			   }
		           	          		     })
		           	          		  .setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
		           		          			   public void onClick(DialogInterface dialog, int id) {
		           		          				   dialog.cancel();
		           		          			   }
		           		          		    });
		           	          		AlertDialog alert = builder.create();
		           	          		alert.show();
		    	     }
		    	 }
			  }	    	 
			   break;
			  
			  case MSG_UPLOAD_START :
				  showDialog (DIALOG_UPLOAD);
			      break;
			      
			  case MSG_UPLOAD_END :
				  // Dismisses the upload dialog only if it is showing; for example, the user may
				  // already have cancelled it.
				  if(mUploadDialog.isShowing()) {
					  ThemeListActivity.this.dismissDialog(DIALOG_UPLOAD);
				  }
			      break;
			      
			  case MSG_UPLOAD_SUCCESS : {
				  // Reloads the list because the upload thread has just stored a new theme key on
				  // the row.
				  refreshListAdapter();	  
				  String success = ThemeListActivity.this.getResources().getString(R.string.upload_success);
				  Toast.makeText(ThemeListActivity.this, success, Toast.LENGTH_LONG).show();
				  break;
			  }
			  
			  case MSG_UPLOAD_FAIL : {
				  String fail = ThemeListActivity.this.getResources().getString(R.string.upload_failure);
				  Toast.makeText(ThemeListActivity.this, fail, Toast.LENGTH_LONG).show();
			      break;
			  }
			  
			  case MSG_UPLOAD_FILE_TOO_LARGE : {
				  String toLargeMsg = ThemeListActivity.this.getResources().getString(R.string.upload_too_large);
				  Toast.makeText(ThemeListActivity.this, toLargeMsg, Toast.LENGTH_LONG).show();
			      break;
			  }
			  	  
	          } 
	          
	      }
	      
	}

	/**
	 * Deletes one theme by id in the background, framed by DELETE_START and DELETE_END messages.
	 */
	private class DeleteThemeThread extends Thread {
		
		private long themeId = 0;
		
		public DeleteThemeThread(long themeId) {
			this.themeId = themeId;
		}

		public void run() {
			
			ThemeListActivity.this.mHandler.sendMessage(
					Message.obtain(ThemeListActivity.this.mHandler, MSG_DELETE_START) );
			try {
				
				DbUtils db = new DbUtils(ThemeListActivity.this);
				// Removes the schedule rows that reference the theme first, then the theme row,
				// then the theme's folder on disk.
				db.deletePlaySchedule("themeId = ?", new String[] {String.valueOf(themeId)});
				
				ThemeVO theme = new ThemeVO();
				theme.setThemeId(themeId);
				db.deleteTheme(theme);
				
				String folder = LockUtils.getThemeBaseFolder(themeId);
				FileUtils.deleteQuietly(new File(folder));		
	        } catch (Exception e) {
	        	LogUtils.e(TAG, "", e);
	        } finally {
	        	// Posted in finally so the processing dialog is dismissed even when a step throws;
	        	// the exception itself is only logged.
	        	ThemeListActivity.this.mHandler.sendMessage(
						Message.obtain(ThemeListActivity.this.mHandler, MSG_DELETE_END) );
	        }
		}
	}
	
	/**
	 * Copies one theme in the background through LockUtils.duplidateTheme, framed by
	 * DUPLICATE_START and DUPLICATE_END.
	 */
	private class DuplicateThemeThread extends Thread {
		
		private long themeId = 0;
		
		public DuplicateThemeThread(long themeId) {
			this.themeId = themeId;
		}

		public void run() {
			
			ThemeListActivity.this.mHandler.sendMessage(
					Message.obtain(ThemeListActivity.this.mHandler, MSG_DUPLICATE_START) );
			try {				
				LockUtils.duplidateTheme(ThemeListActivity.this, themeId);
				
	        } catch (Exception e) {
	        	LogUtils.e(TAG, "", e);
	        } finally {
	        	// Sent whether or not the copy succeeded, so the blocking, non-cancelable
	        	// processing dialog is always released.
	        	ThemeListActivity.this.mHandler.sendMessage(
	        			Message.obtain(ThemeListActivity.this.mHandler, MSG_DUPLICATE_END) );
	        }
		}
	}
	
	
	
	/**
	 * Packages a theme into one file, posts it, and stores the theme key from the reply. Every
	 * exit, including the early returns, runs finally and posts UPLOAD_END.
	 */
	private class UploadThemeThread extends Thread {
		
		private long themeId  = 0;
		public UploadThemeThread(long themeId) {
			this.themeId = themeId;
		}

		public void run() {
			
			ThemeListActivity.this.mHandler.sendMessage(
					Message.obtain(ThemeListActivity.this.mHandler, MSG_UPLOAD_START) );
			try {
				ThemeVO find = new ThemeVO();
				find.setThemeId(themeId);
				DbUtils db = new DbUtils(ThemeListActivity.this);
				find = db.findTheme(find);
				// If the row no longer exists, the thread returns with no result message; only
				// UPLOAD_END is posted, from finally.
				if (find == null) {
					return;
				}
				
				String previewExt = FileUtils.getExtension(find.getThemeThumbPath());
				// A temporary name in the cache directory built from the current time in
				// milliseconds plus the thumbnail's extension, for example
				// cacheDir/1712345678901.png.
				String uploadFile = getCacheDir() + File.separator + System.currentTimeMillis() + "." + previewExt;
				
				ExtThemeVO theme = new ExtThemeVO(find);
				File previewFile = new File(theme.getThemeThumbPath());
				
				// the package starts with the preview image, the zip data follows it
				long zipStart = previewFile.length();
				// The offset is the preview's byte length; for a 20000-byte thumbnail, zipStart is
				// 20000 and is also sent as the start query value.
				theme.setThemeZipStart(zipStart);
				theme.packageFile(uploadFile);
				
				File packageFile = new File(uploadFile);
				
				LogUtils.d(TAG, "Package theme to " + packageFile.getPath() + ", Size: " + zipStart + ", PreviewFile: " + previewFile +
									", Zip Size: " + packageFile.length() );
				
				// On a debuggable build, a copy of the package is also written to external
				// storage.
				if (SysUtils.isDebuggable(getApplicationContext())) {
					FileUtils.copyFile (packageFile, new File ("/sdcard/.lockbot/upload.zip"));
				}
				
				// Packages larger than 1000000 bytes are not sent. A 1000001-byte file posts
				// FILE_TOO_LARGE and returns, while a package of exactly 1000000 bytes goes ahead.
				if (packageFile.length() > 1000000) {	
					ThemeListActivity.this.mHandler.sendMessage(
							Message.obtain(ThemeListActivity.this.mHandler, MSG_UPLOAD_FILE_TOO_LARGE) );
					return;
				}
				
				FileInputStream in = new FileInputStream(packageFile);
				
	    	    String serverURL = "http://themes.example/uploadTheme?start=" + zipStart;
	    	    
	    	    // The request body is the package stream with its length. A null response is
	    	    // reported as UPLOAD_FAIL.
	    	    InputStream zipIn = HttpUtils.postInputStream(serverURL, in, packageFile.length(), ThemeListActivity.this);
	    	    
	    	    if (zipIn == null) {
	    	    	ThemeListActivity.this.mHandler.sendMessage(
							Message.obtain(ThemeListActivity.this.mHandler, MSG_UPLOAD_FAIL) );
					return;
	    	    }
	    	    
	    	    // The reply is read as a zip, and only its lockbot.json entry is used; a missing
	    	    // entry also counts as failure.
	    	    String jsonText = ZipUtils.unzipText(zipIn, "lockbot.json");
	    	    
	    	    if (jsonText == null) {
	    	    	ThemeListActivity.this.mHandler.sendMessage(
							Message.obtain(ThemeListActivity.this.mHandler, MSG_UPLOAD_FAIL) );
					return;
	    	    }
	    	    
	    	    JSONObject json = new JSONObject(jsonText);
	    	    
	    	    ExtThemeVO theme1 = new ExtThemeVO();
	    	    theme1.fromJSON(json);
	    	    
	    	    // Of the parsed reply, only the theme key is copied onto the stored row, which is
	    	    // then saved.
	    	    find.setThemeKey(theme1.getThemeKey());
	    	    db.updateTheme(find);	    	    
	    	    
				ThemeListActivity.this.mHandler.sendMessage(
						Message.obtain(ThemeListActivity.this.mHandler, MSG_UPLOAD_SUCCESS) );
				
	        } catch (Exception e) {
	        	// Any exception, including a JSON parse error, posts UPLOAD_FAIL before the
	        	// UPLOAD_END from finally, so the failure toast comes first.
	        	ThemeListActivity.this.mHandler.sendMessage(
						Message.obtain(ThemeListActivity.this.mHandler, MSG_UPLOAD_FAIL) );
	        	LogUtils.e(TAG, "Package upload file exception", e);
	        } finally {
	        	ThemeListActivity.this.mHandler.sendMessage(
						Message.obtain(ThemeListActivity.this.mHandler, MSG_UPLOAD_END) );
	        }
		}
	}	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		int order = 0;
		
		// order++ gives this item order 0. It opens the same playlist screen as the button in
		// onCreate, with the same request code, so the list reloads on return.
		MenuItem item = menu.add (Menu.NONE, Menu.NONE, order++, R.string.theme_list_playlist_menu);
		item.setIcon(R.drawable.playlist);

		item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			
			public boolean onMenuItemClick(MenuItem item) {
                
				Intent intent = new Intent(getApplicationContext(), PlayListActivity.class);
				startActivityForResult(intent, LockConsts.RC_PLAY_LIST);
				return true;
			}
		});
		return super.onCreateOptionsMenu(menu);
	}
	
}
