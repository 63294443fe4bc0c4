package com.sdk.hml;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Plays Unity's part for the README's start command: Robolectric launches the activity named by
 * -Dactivity, then each line of the file named by -Dcalls, "method|arg|arg...", is called on it
 * as Unity's scripts do through AndroidJavaObject. Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Class<? extends Activity> type = Class.forName(System.getProperty("activity", HMLMainActivity.class.getName()))
                .asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).setup();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "examples/calls.txt")))) {
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            try {
                System.out.println(line + " -> " + call(controller.get(), line));
            } catch (NoSuchMethodException e) {
                System.out.println(line + " -> the activity has no such method");
            }
        }
        controller.pause().stop().destroy();
    }

    /** Calls the public method named by the line, with its arguments turned to String, int or boolean. */
    public static Object call(Activity activity, String line) throws Exception {
        String[] parts = line.split("\\|", -1);
        for (Method method : activity.getClass().getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (method.getName().equals(parts[0]) && types.length == parts.length - 1) {
                Object[] args = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    String arg = parts[i + 1];
                    args[i] = types[i] == int.class ? Integer.valueOf(arg) : types[i] == boolean.class ? Boolean.valueOf(arg) : arg;
                }
                return method.invoke(activity, args);
            }
        }
        throw new NoSuchMethodException(parts[0]);
    }
}
