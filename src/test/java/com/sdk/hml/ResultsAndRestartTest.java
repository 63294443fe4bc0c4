/*
 * Checks for each activity that activity and permission results pass on to QuickGameManager, and
 * that PhotoManager sends Unity only an OK result for its own request code. It also checks that
 * restartApplication finishes the activity and starts HMLMainActivity with CLEAR_TOP. The restart
 * test polls for the new activity because it is not there at once when the call returns.
 */
package com.sdk.hml;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.norronia.sxj.PhotoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Restart, and the activity and permission results. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ResultsAndRestartTest extends ActivityCase {

    public ResultsAndRestartTest(Class<? extends Activity> type) {
        super(type);
    }

    @Test
    public void resultsReachTheSdkAndOnlyAPickedPhotoReachesUnity() {
        ShadowActivity activity = shadowOf(launch());
        Intent photo = new Intent().setData(Uri.parse("content://media/external/images/7"));
        activity.callOnActivityResult(PhotoManager.PHOTO_REQUEST_CODE, Activity.RESULT_CANCELED, photo);
        // PhotoManager needs both its request code and RESULT_OK, so neither of these two results
        // reaches Unity.
        activity.callOnActivityResult(PhotoManager.PHOTO_REQUEST_CODE + 1, Activity.RESULT_OK, photo);
        assertNull(unity("OnPhoto"));
        activity.callOnActivityResult(PhotoManager.PHOTO_REQUEST_CODE, Activity.RESULT_OK, photo);
        // Unity gets the Uri as text, as String.valueOf gives it.
        assertEquals("content://media/external/images/7", unity("OnPhoto"));
        controller.get().onRequestPermissionsResult(5, new String[]{"android.permission.CAMERA"}, new int[]{0});
        // -1 is RESULT_OK. Both OK results reach the SDK, whatever their request code; the
        // cancelled one is not checked here.
        assertTrue(logs("QuickGame").containsAll(Arrays.asList(
                "onActivityResult " + (PhotoManager.PHOTO_REQUEST_CODE + 1) + " -1 " + photo,
                "onActivityResult " + PhotoManager.PHOTO_REQUEST_CODE + " -1 " + photo,
                "onRequestPermissionsResult 5 [android.permission.CAMERA] [0]")));
    }

    @Test
    public void restartStartsTheLaunchActivityAndFinishes() throws Exception {
        ShadowActivity activity = shadowOf(launch());
        call("restartApplication");
        assertTrue(controller.get().isFinishing());
        Intent started = null;
        // Polls for up to 100 × 50 ms, that is 5 s. If nothing has started by then, started stays
        // null and the next line fails.
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(50);
            started = activity.getNextStartedActivity();
        }
        // All three activities restart into HMLMainActivity.
        assertEquals(HMLMainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
