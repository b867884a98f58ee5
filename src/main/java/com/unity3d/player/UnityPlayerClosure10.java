package com.unity3d.player;

final class UnityPlayerClosure10 extends UnityPlayer.c {
    final UnityPlayer unityPlayer;
    final boolean clearInput;
    final String inputString;
    final int status;

    UnityPlayerClosure10(UnityPlayer player, boolean clear, String input, int inputStatus) {
        player.super();
        unityPlayer = player;
        clearInput = clear;
        inputString = input;
        status = inputStatus;
    }

    // Pushes the soft input result to the native side.
    @Override
    public final void a() {
        // Clearing wins, so inputString is ignored whenever clearInput is true.
        if (clearInput) {
            UnityPlayer.access$2000(unityPlayer);
        } else {
            // A null string leaves the native input unchanged, but the close check below still
            // runs.
            if (inputString != null) {
                unityPlayer.nativeSetInputString(inputString);
            }
        }
        // A status of 1 means the soft input was closed.
        if (status == 1) {
            unityPlayer.nativeSoftInputClosed();
        }
    }
}
