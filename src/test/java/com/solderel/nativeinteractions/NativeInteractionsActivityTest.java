/*
 * Exercises NativeInteractionsActivity's static entry points under Robolectric, with a freshly
 * launched activity before each test. Results are read from the intents the activity started, the
 * paths the scanner shadow saved, and the lines Host.unity gathers. The pick helper drives a whole
 * picker round trip: open the chooser, hand back a result, collect what reached the game.
 */
package com.solderel.nativeinteractions;

import static com.solderel.nativeinteractions.NativeInteractionsActivity.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;

import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

/**
 * Host.Scanner must be registered here, or AddFileToGallery's completion callback never fires and
 * nothing is logged.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.Scanner.class)
public class NativeInteractionsActivityTest {
	/**
	 * The trailing space separates the picked path; a cancelled pick leaves the prefix alone.
	 */
	private static final String PICKED = "UnitySendMessage NativeInteractionManager ImagePickerCompleted ";
	private NativeInteractionsActivity activity;

	@Before
	public void launch() throws Exception {
		// The static calls below depend on this launched activity;
		// launcherActivityServesTheStaticCalls checks that they reach it.
		activity = (NativeInteractionsActivity) Host.launch();
	}

	private String pick(int resultCode, Uri uri) {
		// Clearing first makes the result hold only this pick's messages.
		ShadowLog.clear();
		ShowImagePicker("Pick");
		// getNextStartedActivity removes the picker intent from the queue; receiveResult answers
		// that intent with the given code and data.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), resultCode, new Intent().setData(uri));
		return Host.unity();
	}

	@Test
	public void launcherActivityServesTheStaticCalls() {
		ShareVideo();
		assertNotNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void moviesPath() {
		assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath(), GetMoviesPath());
	}

	@Test
	public void storageIsWritableOnlyWhenMounted() {
		// Only MEDIA_MOUNTED counts as writable; MEDIA_MOUNTED_READ_ONLY must give false.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(IsExternalStorageWritable());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
		assertFalse(IsExternalStorageWritable());
	}

	@Test
	public void wifiState() {
		WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(false);
		assertFalse(IsWifiEnabled());
		wifi.setWifiEnabled(true);
		assertTrue(IsWifiEnabled());
	}

	@Test
	public void scannedFileReachesTheGame() {
		AddFileToGallery("/sdcard/Movies/clip.mp4");
		assertEquals("UnitySendMessage NativeInteractionManager AddFileToGalleryCompleted /sdcard/Movies/clip.mp4", Host.unity());
	}

	@Test
	public void galleryRefreshScansTheGivenFile() {
		GalleryRefresh("/sdcard/Movies/clip.mp4");
		// getSavedPaths is a set, so the expected value lists the path once.
		assertEquals(Set.of("/sdcard/Movies/clip.mp4"), ShadowMediaScannerConnection.getSavedPaths());
	}

	@Test
	public void shareChooser() {
		ShareVideo();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Share via", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("Subject Here", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Here is the share content body", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void imagePickerChooser() {
		ShowImagePicker("Pick");
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		Intent pick = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		// Request code 1 is the one the picker result is answered under; pickerAnswers shows that
		// code 2 logs nothing.
		assertEquals(1, started.requestCode);
		assertEquals("Pick", started.intent.getCharSequenceExtra(Intent.EXTRA_TITLE));
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());
		assertTrue(pick.getBooleanExtra(Intent.EXTRA_LOCAL_ONLY, false));
	}

	@Test
	public void pickedImagePathReachesTheGame() {
		// The content URI from Host.picture has to be turned into a file path; the pattern allows
		// extra characters between picked and .jpg.
		assertTrue(pick(Activity.RESULT_OK, Host.picture()).matches(PICKED + "/.+/picked.*\\.jpg"));
	}

	@Test
	public void pickerAnswers() {
		// A file URI's path passes through unchanged. A cancelled pick with no data still sends
		// the message, with an empty path.
		assertEquals(PICKED + "/sdcard/DCIM/a.jpg", pick(Activity.RESULT_OK, Uri.parse("file:///sdcard/DCIM/a.jpg")));
		assertEquals(PICKED, pick(Activity.RESULT_CANCELED, null));
		ShadowLog.clear();
		activity.onActivityResult(2, Activity.RESULT_OK, null);
		assertEquals("", Host.unity());
	}

	@Test
	public void cameraOpens() {
		assertTrue(CameraIsOk());
	}

	@Test
	public void realPathOfADocumentsImage() {
		Uri document = Uri.parse("content://com.android.providers.media.documents/document/image%3A1");
		RoboCursor cursor = new RoboCursor();
		cursor.setColumnNames(List.of("document_id"));
		// The cursor answers the document URI with an id of the form image:<row>, built from the
		// row Host.picture inserted, so the resolved path must be that row's file.
		cursor.setResults(new Object[][] { { "image:" + Host.picture().getLastPathSegment() } });
		shadowOf(activity.getContentResolver()).setCursor(document, cursor);
		assertTrue(activity.getRealPathFromURI(document).matches("/.+/picked.*\\.jpg"));
	}

	@Test
	public void autorotateSettingIsZeroWhenUnset() {
		// With the setting never written, the call must return 0 rather than fail.
		assertEquals(0, GetAutorotateSetting());
		Settings.System.putInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
		assertEquals(1, GetAutorotateSetting());
	}
}
