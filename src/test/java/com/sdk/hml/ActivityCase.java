package com.sdk.hml;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Launches each of the three activities as Android does, calls it as Unity does, and reads what
 * reaches Unity, the SDK and the plugins from the stand-ins' log lines.
 */
public abstract class ActivityCase {

    @Parameters(name = "{0}")
    public static List<Object[]> activities() {
        return Arrays.asList(new Object[][]{{HMLMainActivity.class}, {com.norronia.Interface.MainActivity.class},
                {com.altalor.mpinterface.MainActivity.class}});
    }

    protected final Class<? extends Activity> type;
    protected ActivityController<? extends Activity> controller;

    protected ActivityCase(Class<? extends Activity> type) {
        this.type = type;
    }

    protected Activity launch() {
        controller = Robolectric.buildActivity(type).setup();
        return controller.get();
    }

    protected Object call(String line) throws Exception {
        return UnityHost.call(controller.get(), line);
    }

    /** C, com.altalor.mpinterface, is the version whose calls and events differ most. */
    protected boolean isC() {
        return type == com.altalor.mpinterface.MainActivity.class;
    }

    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The last message that Unity's SDKGameObject got for this method, or null. */
    protected static String unity(String method) {
        String message = null;
        for (String line : logs("Unity")) {
            if (line.startsWith("SDKGameObject " + method + " ")) {
                message = line.substring(("SDKGameObject " + method + " ").length());
            }
        }
        return message;
    }

    /** Sets the device's active network, null for none, and gives back the one it had. */
    protected static NetworkInfo setNetwork(NetworkInfo network) {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo before = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(network);
        return before;
    }
}
