// A plain stand-in of Unity's engine, not rebuilt here: each member logs, under the tag Unity, what the engine was handed.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
	abstract class c {
		public abstract void a();
	}

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.d("Unity", "UnitySendMessage " + gameObject + " " + method + " " + message);
	}

	static void access$2000(UnityPlayer player) {
		Log.d("Unity", "access$2000: input cleared");
	}

	/**
	 * Native in Unity's player; plain Java here.
	 */
	void nativeSetInputString(String input) {
		Log.d("Unity", "nativeSetInputString " + input);
	}

	void nativeSoftInputClosed() {
		Log.d("Unity", "nativeSoftInputClosed");
	}

	void b() {
		Log.d("Unity", "b()");
	}
}
