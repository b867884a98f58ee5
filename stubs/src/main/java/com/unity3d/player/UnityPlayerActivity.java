// A plain stand-in of Unity's player activity, not rebuilt here: an Activity and nothing more.
package com.unity3d.player;

import android.app.Activity;

/**
 * Unity's creates a player; this creates none.
 */
public class UnityPlayerActivity extends Activity {
}
