/*
 * Lets a Unity game, through static methods, read storage, Wi-Fi, camera and auto-rotate state,
 * add files to the media gallery, and open share and image-picker choosers. onCreate stores the
 * running activity in a static field, and the static methods that need a Context or an activity
 * use it, so they must be called only after onCreate. Asynchronous results go back to Unity
 * through UnitySendMessage to the "NativeInteractionManager" object. ShowImagePicker starts a
 * chooser with request code 1, and onActivityResult turns the picked URI into a path, or sends an
 * empty string on cancel.
 */
package com.solderel.nativeinteractions;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.OnScanCompletedListener;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;

import com.ipaulpro.afilechooser.utils.FileUtils;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class NativeInteractionsActivity extends UnityPlayerActivity {
	/**
	 * Set only in onCreate; any static method that dereferences it throws NullPointerException if
	 * it runs before onCreate.
	 */
	private static NativeInteractionsActivity mInstance;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Log.d("NativeInteractions", "onCreate().");
		
		mInstance = this;
		
		Log.d("NativeInteractions", "Is mInstance null? " + (mInstance == null));
	}
	
	/**
	 * Builds the path of the public Movies directory without checking that storage is mounted;
	 * pair it with IsExternalStorageWritable.
	 */
	public static String GetMoviesPath() {
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath();
	}

	public static boolean IsExternalStorageWritable() {
		Log.d("NativeInteractions", "About to get external storage state.");
		String state = Environment.getExternalStorageState();
	    Log.d("NativeInteractions", "External storage state is: " + state);
	    boolean result = false;
	    // Only MEDIA_MOUNTED counts as writable; a read-only mount or any other state returns
	    // false.
	    if (Environment.MEDIA_MOUNTED.equals(state)) {
	    	result = true;
	    	Log.d("NativeInteractions", "Media is mounted!");
	    }
	    return result;
	}

	public static boolean IsWifiEnabled() {
		Log.d("NativeInteractions", "IsWifiEnabled()");

		// Needs the stored activity as the Context for the system service lookup.
		WifiManager wifiManager = (WifiManager) mInstance.getSystemService(Context.WIFI_SERVICE);
		boolean result = wifiManager.isWifiEnabled();
		
		Log.d("NativeInteractions", "WiFi enabled? " + result);

		return result;
	}

	public static void AddFileToGallery(final String aFilePath) {
		Log.d("NativeInteractions", "About to add file to gallery. Path: " + aFilePath);
		// The scan runs asynchronously, so this method returns before the file is in the gallery;
		// completion is reported only from the listener.
		MediaScannerConnection.scanFile(mInstance, new String[] { aFilePath },
				null, new OnScanCompletedListener() {
					@Override
					public void onScanCompleted(String path, Uri uri) {
						Log.d("NativeInteractions", "File added to gallery.");
						// Passes the scanned path as the message argument to the
						// AddFileToGalleryCompleted method of the Unity object.
						UnityPlayer.UnitySendMessage("NativeInteractionManager",
								"AddFileToGalleryCompleted", path);
					}
				});
	}
	
	public static void GalleryRefresh(String filePath) {
	    Log.d("NativeInteractions", "About to refresh gallery.");
		// Same scan as AddFileToGallery but with no listener, so the log line below runs before
		// the scan finishes and Unity gets no completion message.
		MediaScannerConnection.scanFile(mInstance, new String[] { filePath }, null, null);

	    Log.d("NativeInteractions", "Gallery refreshed.");
	}

	public static void ShareVideo() {
		// Shares a fixed plain-text subject and body; the method takes no arguments.
		final Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = "Here is the share content body";
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Subject Here");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        
        mInstance.startActivity(Intent.createChooser(sharingIntent, "Share via"));
	}
	
	public static void ShowImagePicker(String aPopupTitle) {
		Log.d("NativeInteractions", "About to show image picker with title: " + aPopupTitle);
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		// Asks pickers to offer only data already on the device.
		intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
		Log.d("NativeInteractions", "About to startActivityForResult().");
		
		Log.d("NativeInteractions", "Is mInstance null? " + (mInstance == null));
		// Request code 1 must match the checks in onActivityResult, or the pick result is never
		// sent to Unity.
		mInstance.startActivityForResult(Intent.createChooser(intent,
				aPopupTitle), 1);
	}

	public static boolean CameraIsOk() {
		Camera camera = null;
		
		try {
			// Opening the camera probes whether it can be used; open throws when the camera is
			// held by another app or access is denied, and the method then reports false.
			camera = Camera.open();
		}
		catch (Exception e){
			Log.d("NativeInteractions", e.getMessage());
			return false;
		}
		
		boolean camFound = true;
		if (camFound == false) {
			try {
			    camera = Camera.open(1);
			}
			catch (Exception e){
				Log.d("NativeInteractions", e.getMessage());
				return false;
			}
		}
		
		Log.d("NativeInteractions", "Camera is ok");
		
		// Releases the probe's handle so the camera is free for later use.
		if (camera != null) {
			camera.release();
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("NativeInteractions", "onActivityResult() resultCode: " + resultCode);
		// Only RESULT_OK and RESULT_CANCELED are handled; any other result code sends nothing to
		// Unity.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				
				Log.d("NativeInteractions", "Is Intent null? " + (data == null));
				
				Uri uri = data.getData();
				
				Log.d("NativeInteractions", "Is URI null? " + (uri == null));
				Log.d("NativeInteractions", "URI: " + uri);
				Log.d("NativeInteractions", "About to get real path from URI");
				// The resolved path goes to Unity unchanged.
				String path = FileUtils.getPath(getApplicationContext(), uri);
				
				Log.d("NativeInteractions", "Intent has extras? " + (data.getExtras() != null));

				Log.d("NativeInteractions", "onActivityResult. RequestCode: " + requestCode + "; ResultCode: " + resultCode + "; DataString: " + path + "; Intent: " + data);

				Log.d("NativeInteractions", "About to send " + path + " to ImagePickerCompleted() in Unity");

				UnityPlayer.UnitySendMessage("NativeInteractionManager",
						"ImagePickerCompleted", path);
			}
		} else if (resultCode == RESULT_CANCELED) {
			if (requestCode == 1) {
				Log.d("NativeInteractions", "Cancelled. About to send empty path to ImagePickerCompleted() in Unity");
				// An empty path tells Unity that the pick was cancelled.
				UnityPlayer.UnitySendMessage("NativeInteractionManager", "ImagePickerCompleted", "");
			}
		}
	}
	
	/**
	 * Resolves a content URI in two queries: column 0 of the first row of the given URI gives a
	 * document id, then the MediaStore images table is searched by that id for its DATA column.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		// Read the document id from the given URI, then look it up in the media store
		Log.d("NativeInteractions", "getRealPathFromURI(" + contentUri + ")");
		Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
		cursor.moveToFirst();
		String document_id = cursor.getString(0);
		// Keeps the text after the last colon: "image:42" gives "42"; with no colon lastIndexOf
		// returns -1, so the whole string is kept.
		document_id = document_id.substring(document_id.lastIndexOf(":")+1);

		Log.d("NativeInteractions", "Dumping contentUri cursor");
		DatabaseUtils.dumpCursor(cursor);
		Log.d("NativeInteractions", "Closing contentUri cursor");
		cursor.close();

		// Now use document_id to query the ContentResolver
		Log.d("NativeInteractions", "Querying EXTERNAL_CONTENT_URI");
		cursor = getContentResolver().query(
		        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
		        null,
		        MediaStore.Images.Media._ID + " = ? ", new String[] { document_id }, null);
		Log.d("NativeInteractions", "EXTERNAL_CONTENT_URI cursor: moveToFirst()");
		boolean success = cursor.moveToFirst();
		
		Log.d("NativeInteractions", "Move success? " + success);
		Log.d("NativeInteractions", "Dumping EXTERNAL_CONTENT_URI cursor");
		DatabaseUtils.dumpCursor(cursor);
		Log.d("NativeInteractions", "EXTERNAL_CONTENT_URI cursor: getColumnIndex()");
		String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
		Log.d("NativeInteractions", "Path: " + path);
		Log.d("NativeInteractions", "Closing EXTERNAL_CONTENT_URI cursor");
		cursor.close();

		return path;
	}

	/**
	 * Returns 1 when auto-rotate is on and 0 when it is off; any exception, such as the setting
	 * not being found, keeps the default 0.
	 */
	public static int GetAutorotateSetting() {
		int autorotate = 0;
		try {
			autorotate = Settings.System.getInt(
			    mInstance.getContentResolver(), 
			    Settings.System.ACCELEROMETER_ROTATION);
		} catch (Exception e) {
			Log.i("RotationLockUtil", "Couldn't retrieve auto rotation setting: " + e.getMessage());
		}
		
		return autorotate;
	}
}
