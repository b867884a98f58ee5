/*
 * Checks which UnityPlayer members UnityPlayerClosure10.a reaches for each combination of clear
 * flag, input and status, read back from the lines logged under the tag Unity. It also checks that
 * UnityPlayerClosure3, registered as a receiver, calls b() when its broadcast arrives.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.solderel.nativeinteractions.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerClosureTest {
	/**
	 * Clears the log first, so the returned string holds only this run's calls, joined by "; ".
	 */
	private String run(boolean clear, String input, int status) {
		ShadowLog.clear();
		new UnityPlayerClosure10(new UnityPlayer(), clear, input, status).a();
		return Host.unity();
	}

	@Test
	public void typedStringAndClosedSoftInputReachTheEngine() {
		assertEquals("nativeSetInputString typed; nativeSoftInputClosed", run(false, "typed", 1));
	}

	@Test
	public void softInputResultBranches() {
		// With clear true and status 0, only the clearing call is logged. A null input logs only
		// the close, and status 2 logs only the string.
		assertEquals("access$2000: input cleared", run(true, "typed", 0));
		assertEquals("nativeSoftInputClosed", run(false, null, 1));
		assertEquals("nativeSetInputString typed", run(false, "typed", 2));
	}

	@Test
	public void broadcastReachesThePlayer() {
		Context context = RuntimeEnvironment.getApplication();
		UnityPlayerClosure3 receiver = new UnityPlayerClosure3();
		receiver.unityPlayer = new UnityPlayer();
		context.registerReceiver(receiver, new IntentFilter("com.unity3d.player.TEST"), Context.RECEIVER_NOT_EXPORTED);
		context.sendBroadcast(new Intent("com.unity3d.player.TEST"));
		// Delivery waits on the main looper until idle() runs it.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("b()", Host.unity());
	}
}
