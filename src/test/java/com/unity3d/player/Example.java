/*
 * Runs each entry point of NativeInteractionsActivity once and prints what it returns. It then
 * drives the soft input closure and the broadcast receiver against a UnityPlayer. Because log
 * output is sent to standard output, the lines logged under the tag Unity appear between the
 * printed results.
 */
package com.unity3d.player;

import static com.solderel.nativeinteractions.NativeInteractionsActivity.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.solderel.nativeinteractions.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

// Plays Android, the game's NativeInteractionManager and Unity's engine, each once.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.Scanner.class)
public class Example {
	@Test
	public void run() throws Exception {
		// Sends every Log call to standard output, so the Unity tag lines appear next to the
		// printed values.
		ShadowLog.stream = System.out;
		Activity activity = Host.launch();
		System.out.println("GetMoviesPath: " + GetMoviesPath());
		System.out.println("IsExternalStorageWritable: " + IsExternalStorageWritable());
		System.out.println("IsWifiEnabled: " + IsWifiEnabled());
		System.out.println("CameraIsOk: " + CameraIsOk());
		System.out.println("GetAutorotateSetting: " + GetAutorotateSetting());
		GalleryRefresh(GetMoviesPath());
		ShareVideo();
		// getNextStartedActivity removes the share chooser, so the next call returns the picker.
		System.out.println("Started: " + shadowOf(activity).getNextStartedActivity().getExtras());
		ShowImagePicker("Choose an image");
		Intent picker = shadowOf(activity).getNextStartedActivity();
		System.out.println("Started: " + picker.getExtras());
		// Answering the picker makes the activity log ImagePickerCompleted with the image row's
		// file path.
		shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Host.picture()));
		AddFileToGallery(GetMoviesPath() + "/clip.mp4");

		UnityPlayer player = new UnityPlayer();
		// With clear false, input present and status 1, both the typed string and the closing of
		// the soft input are logged.
		new UnityPlayerClosure10(player, false, "typed text", 1).a();
		UnityPlayerClosure3 receiver = new UnityPlayerClosure3();
		receiver.unityPlayer = player;
		activity.registerReceiver(receiver, new IntentFilter("com.unity3d.player.EXAMPLE"), Context.RECEIVER_NOT_EXPORTED);
		activity.sendBroadcast(new Intent("com.unity3d.player.EXAMPLE"));
		// The broadcast is queued on the main looper; idling delivers it, so b() is logged before
		// the test ends.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
