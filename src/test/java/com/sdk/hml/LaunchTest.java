/*
 * Runs each of the three activities through launch and Unity's init call, and reads the log to see
 * what came back. It checks what reached Unity's OnInitSdk, which lifecycle calls reached
 * QuickGameManager and the customer service plugin, and whether init tries again once a network is
 * there. QuickGameManager.init fails without an active network, so the tests switch the network
 * off and on through setNetwork.
 */
package com.sdk.hml;

import android.app.Activity;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Launch and init from Unity. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class LaunchTest extends ActivityCase {

    public LaunchTest(Class<? extends Activity> type) {
        super(type);
    }

    @Test
    public void launchInitialisesAndTheLifecycleReachesSdkAndCustomService() {
        launch();
        assertEquals("true", unity("OnInitSdk"));
        // setup() already ran create, start and resume; this runs the rest so that pause, stop and
        // destroy are logged too.
        controller.pause().stop().destroy();
        String name = type.getName();
        // containsAll ignores order and extra lines, so QuickGame's init line may sit among these.
        assertTrue(logs("QuickGame").containsAll(Arrays.asList("onCreate " + name, "onStart " + name,
                "onResume " + name, "onPause " + name, "onStop " + name, "onDestroy " + name)));
        // This list is compared whole and in order, so any other plugin call during the lifecycle,
        // such as launch, fails the test.
        assertEquals(Arrays.asList("onResume", "onStop", "onDestroy"), logs("CustomService"));
    }

    @Test
    public void initAnswersAtOnceOnceInitialised() throws Exception {
        launch();
        // Clearing the log first means the empty QuickGame log below shows that the second init
        // made no SDK call.
        ShadowLog.clear();
        call("init");
        assertEquals("true", unity("OnInitSdk"));
        assertTrue(logs("QuickGame").isEmpty());
    }

    @Test
    public void withoutNetworkLaunchAnswersFalseAndInitTriesAgain() throws Exception {
        // Keeps the old network so it can be put back below.
        NetworkInfo network = setNetwork(null);
        launch();
        assertEquals("false", unity("OnInitSdk"));
        call("init");
        assertEquals("false", unity("OnInitSdk"));

        setNetwork(network);
        call("init");
        assertEquals("true", unity("OnInitSdk"));
        // The successful retry went through QuickGameManager.init, which always logs a line.
        assertFalse(logs("QuickGame").isEmpty());
    }
}
