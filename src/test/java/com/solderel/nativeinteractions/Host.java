/*
 * Supplies what the tests need from Android beyond Robolectric's defaults. It launches the app's
 * launcher activity, inserts an image row into MediaStore, and joins every message logged under
 * the tag Unity into one string. Scanner replaces MediaScannerConnection.scanFile. It records the
 * scan and then answers the callback at once, so code that waits for a scan to finish runs inside
 * the same call.
 */
package com.solderel.nativeinteractions;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.OnScanCompletedListener;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.stream.Collectors;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

// Plays Android's part where Robolectric does not, and reads what reached the engine's stand-in.
public class Host {
	public static Activity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The activity class is read from the manifest's launcher entry, so tests drive whichever
		// activity the app starts with.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<?> activity = Class.forName(intent.getComponent().getClassName());
		// setup() takes the activity through create, start, resume and visible before it is handed
		// back.
		return Robolectric.buildActivity(activity.asSubclass(Activity.class), intent).setup().get();
	}

	public static Uri picture() {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "picked.jpg");
		// The returned content URI names the new row; the tests expect its resolved path to
		// contain picked and end in .jpg.
		return RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	public static String unity() {
		// Logs build up until ShadowLog.clear, so callers clear first. For example, messages a and
		// b give "a; b", and no messages give "".
		return ShadowLog.getLogsForTag("Unity").stream().map(log -> log.msg).collect(Collectors.joining("; "));
	}

	@Implements(MediaScannerConnection.class)
	public static class Scanner extends ShadowMediaScannerConnection {
		@Implementation
		protected static void scanFile(Context context, String[] paths, String[] mimeTypes, OnScanCompletedListener callback) {
			// The parent call records the paths so getSavedPaths can see them; the loop then
			// finishes each scan synchronously with a file URI.
			ShadowMediaScannerConnection.scanFile(context, paths, mimeTypes, callback);
			for (String path : paths) {
				if (callback != null) callback.onScanCompleted(path, Uri.fromFile(new File(path)));
			}
		}
	}
}
