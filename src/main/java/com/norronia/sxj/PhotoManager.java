package com.norronia.sxj;

import android.app.Activity;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;

/**
 * Hands the photo that Unity's side picked with PHOTO_REQUEST_CODE back to Unity as its Uri. The
 * activities pass it every result, so any other request code is ignored.
 */
public class PhotoManager {

    public static final int PHOTO_REQUEST_CODE = 2001;

    public static void DealWithPhotoResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PHOTO_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            UnityPlayer.UnitySendMessage("SDKGameObject", "OnPhoto", String.valueOf(data.getData()));
        }
    }
}
