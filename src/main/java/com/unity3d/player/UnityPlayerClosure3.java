/*
 * Reacts to any broadcast by calling the player's b method, ignoring the context and intent.
 */
package com.unity3d.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UnityPlayerClosure3 extends BroadcastReceiver {
    /**
     * Must be set before a broadcast arrives, since onReceive uses it without a null check.
     */
    UnityPlayer unityPlayer;

    @Override
    public void onReceive(Context context, Intent intent) {
        unityPlayer.b();
    }
}
