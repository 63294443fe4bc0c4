/*
 * Checks how Unity's calls reach the customer service plugin and AppsFlyer for each activity, by
 * reading the lines those two write to the log. showCustom is called from a second thread and the
 * main looper is run afterwards, which shows that the activity posts that call to the UI thread.
 * The AppsFlyer tests trace each call's arguments into the logged event values. A and B differ
 * from C in event names and in which calls log anything.
 */
package com.sdk.hml;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The customer service plugin and AppsFlyer events. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class PluginTest extends ActivityCase {

    public PluginTest(Class<? extends Activity> type) {
        super(type);
    }

    @Test
    public void customServiceOpensWithItsBeanOnTheUiThreadAndItsFloatMenuShowsAndHides() throws Exception {
        launch();
        // UnityHost matches method names exactly, so the activity's spelling is kept here.
        call("lauchCustomService");
        // Plays Unity's script thread, which is not the main looper.
        Thread unity = new Thread(() -> {
            try {
                call("showCustom|u1|name|100|r1|rname|party|server|product|v9");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        unity.start();
        // The wait is at most 5 s; if the thread hangs, the test goes on and fails on the count
        // below.
        unity.join(5000);
        // Only onResume and the launch line are there so far, because showCustom's plugin call
        // waits on the main looper.
        assertEquals(2, logs("CustomService").size());
        // Running the posted work logs showCustomService, so the float menu calls below come after
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        call("showFloatMenu");
        call("closeFloatMenu");
        // lauchCustomService hands the plugin an empty bean, so every field is null. showCustom
        // fills the bean's nine fields in argument order, for example "100" becomes roleBalance.
        assertEquals(Arrays.asList("onResume",
                "launch uid=null, username=null, roleBalance=null, roleId=null, roleName=null, rolePartyName=null, roleServerName=null, productCode=null, vipLevel=null",
                "showCustomService uid=u1, username=name, roleBalance=100, roleId=r1, roleName=rname, rolePartyName=party, roleServerName=server, productCode=product, vipLevel=v9",
                "float menu shown", "float menu hidden"), logs("CustomService").subList(0, 5));
    }

    @Test
    public void appsFlyerEventsCarryTheirValues() throws Exception {
        launch();
        // C's activity has af_Login, while A and B have _OCReqAf_Login.
        call(isC() ? "af_Login" : "_OCReqAf_Login");
        call("af_NewTask|t1");
        // The arguments map to revenue 1.98, content type gem, content id gems, price 0.99,
        // quantity 2 and order id o1. The currency USD is not an argument.
        call("af_Purchase|1.98|gem|gems|0.99|2|o1");
        call("af_Achievement|boss");
        call("af_LevelAchieved|12|level");
        call("updateRoleInfo|true|role-7|12|Aria|S1|3");
        call("updateRoleInfo|false|role-7|13|Aria|S1|3");
        // The AppsFlyer log prints the values through a TreeMap, so keys appear in alphabetical
        // order.
        assertEquals(Arrays.asList(isC() ? "af_login {}" : "af_login {af_Login=true}",
                "af_tutorial_completion {af_content_id=t1, af_success=true}",
                "af_purchase {af_content_id=gems, af_content_type=gem, af_currency=USD, af_order_id=o1, af_price=0.99, af_quantity=2, af_revenue=1.98}",
                "af_achievement_unlocked {af_description=boss}",
                "af_level_achieved {af_level=12, af_score=level}"), logs("AppsFlyer").subList(0, 5));
        // After the five events, A and B log af_createrole only for the updateRoleInfo call with
        // true. C logs nothing for either call.
        assertEquals(isC() ? Collections.emptyList() : Arrays.asList("af_createrole {af_createrole=SUCCESS}"),
                logs("AppsFlyer").subList(5, logs("AppsFlyer").size()));
    }

    @Test
    public void levelEventNameFollowsTheTypeInAAndB() throws Exception {
        launch();
        // The type strings are spelled as the activities compare them.
        String[] types = {"registration", "level", "card", "firstpay", "turorial", "dailycheck", "other"};
        for (String levelType : types) {
            call("af_LevelAchieved|3|" + levelType);
        }
        // A and B give six of the types their own event names and log nothing for "other", so
        // seven calls give six lines. C logs af_level_achieved for all seven. The stream keeps
        // each line's event name, the part before the first space.
        assertEquals(isC() ? Collections.nCopies(7, "af_level_achieved")
                : Arrays.asList("af_complete_registration", "af_level_achieved", "af_subscribe", "af_firstpay",
                "af_turorial_completion", "af_dailycheck"),
                logs("AppsFlyer").stream().map(line -> line.substring(0, line.indexOf(' '))).collect(Collectors.toList()));
    }
}
