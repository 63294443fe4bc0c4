// Stand-in for the Unity engine's player, which is not rebuilt here: a message meant for a
// GameObject's script is written to the log under the tag "Unity", object, method and message.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + " " + method + " " + message);
    }
}
