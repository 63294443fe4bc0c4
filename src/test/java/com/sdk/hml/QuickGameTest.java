/*
 * Checks for each activity what passes between Unity and QuickGameManager: sign-in and sign-out,
 * payments, role, share, float view, device facts and the user centre's Facebook binding. Each
 * test calls the activity as Unity does, then compares Unity's last message with what the SDK
 * reports back through getUser_2 or getUserBindInfo, or with its log. C's login and payment
 * messages carry fewer fields than A's and B's. The payment test sets QuickGameManager's private
 * paid flag by reflection to reach the success path, and clears it again in finally.
 */
package com.sdk.hml;

import android.app.Activity;

import com.quickgame.android.sdk.QuickGameManager;
import com.quickgame.android.sdk.bean.QGUserBindInfo;
import com.quickgame.android.sdk.bean.QGUserData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** What goes through the QuickGame SDK. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class QuickGameTest extends ActivityCase {

    public QuickGameTest(Class<? extends Activity> type) {
        super(type);
    }

    @Test
    public void loginSendsTheUserAndGetUserGivesIt() throws Exception {
        launch();
        call("callLogin");
        // OnLogin carries JSON on success; the loginBeforeInitFails test shows it carries the
        // plain word failed otherwise.
        JSONObject login = new JSONObject(unity("OnLogin"));
        QGUserData user = (QGUserData) call("getUser_2");
        assertEquals(user.getUid(), login.getString("uid"));
        assertEquals(user.getdisplayUid(), login.getString("displayuid"));
        assertEquals(user.getToken(), login.getString("token"));
        if (isC()) {
            // C sends only uid, displayuid and token.
            assertEquals(3, login.length());
        } else {
            assertEquals(user.getOpenType(), login.getString("logintype"));
            assertFalse(login.getBoolean("isGuest"));
        }
    }

    @Test
    public void guestLoginThenLogout() throws Exception {
        launch();
        call("freeLogin");
        JSONObject login = new JSONObject(unity("OnLogin"));
        // C's JSON has no isGuest key, so only A and B are checked on it; all three are checked
        // through getUser_2 below.
        assertTrue(isC() || login.getBoolean("isGuest"));
        assertTrue(((QGUserData) call("getUser_2")).isGuest());
        call("callLogout");
        assertEquals("success", unity("OnLogout"));
        // QuickGameManager.logout drops the user, so getUser_2 gives null.
        assertNull(call("getUser_2"));
    }

    @Test
    public void loginBeforeInitFails() throws Exception {
        // With no network, init fails, so signIn answers with a null user and Unity gets failed.
        setNetwork(null);
        launch();
        call("callLogin");
        assertEquals("failed", unity("OnLogin"));
    }

    @Test
    public void paymentFailsSignedOutIsNotPaidAndSendsJsonWhenPaid() throws Exception {
        launch();
        // The arguments are subject, order id, extras, goods id, amount and then the role fields.
        // Only the extras string changes between the three payments, so each OnBay message can be
        // told apart.
        String payment = "callPayment|Gems|order-1|extras-1|gems_60|6|role-7|12|Aria|S1|3";
        call("callLogout");
        call(payment);
        // Signed out, the SDK reports a failure and OnBay gets only the extras string.
        assertEquals("extras-1", unity("OnBay"));

        call("callLogin");
        call(payment.replace("extras-1", "extras-2"));
        // Signed in but not paid, QuickGameManager answers cancel and OnBay again gets only the
        // extras string.
        assertEquals("extras-2", unity("OnBay"));

        Field paid = QuickGameManager.class.getDeclaredField("paid");
        paid.setAccessible(true);
        // QuickGameManager is a single instance, so the flag is cleared in finally and later calls
        // see an unpaid SDK even if this call throws.
        paid.set(QuickGameManager.getInstance(), true);
        try {
            call(payment.replace("extras-1", "extras-3"));
        } finally {
            paid.set(QuickGameManager.getInstance(), false);
        }
        // Only a paid order gives JSON, holding the extras and the SDK's order id.
        JSONObject bay = new JSONObject(unity("OnBay"));
        assertEquals("extras-3", bay.getString("extrasParams"));
        String orderId = bay.getString("orderId");
        // QuickGameManager.pay logs each fresh order id, so this shows the id came from the SDK's
        // callback.
        assertTrue(logs("QuickGame").stream().anyMatch(line -> line.startsWith("pay " + orderId + " ")));
    }

    @Test
    public void roleShareFloatViewAndDeviceFactsReachTheSdk() throws Exception {
        launch();
        // The arguments are create, role id, level, name, server and VIP level. The logged line
        // below reorders them as QGRoleInfo prints them.
        call("updateRoleInfo|true|role-7|12|Aria|S1|3");
        call("callFacebookShare|My hero|Level 12");
        call("showFloatView");
        call("closeFloatView");
        assertTrue(logs("QuickGame").containsAll(Arrays.asList(
                "updateRoleInfo create=true roleId=role-7, roleName=Aria, roleLevel=12, serverName=S1, vipLevel=3",
                "share title=My hero, content=Level 12", "float view shown", "float view hidden")));

        String deviceId = (String) call("getDeviceId_2");
        // QuickGameManager keeps the id in SharedPreferences after the first call, so a second
        // call gives the same id.
        assertEquals(deviceId, call("getDeviceId_2"));
        assertEquals(Locale.getDefault().getCountry(), call("getCountryInfo"));
        // getChannelId reads the installer package name, so setting one here gives a known answer.
        RuntimeEnvironment.getApplication().getPackageManager().setInstallerPackageName("com.sdk.hml", "com.android.vending");
        assertEquals("com.android.vending", call("getChannelId"));
        if (type == com.norronia.Interface.MainActivity.class) {
            // Only the norronia activity's IsGooglePlane is checked, and it answers an empty
            // string.
            assertEquals("", call("IsGooglePlane"));
        }
    }

    @Test
    public void userCentreBindsAndUnbindsTheSignedInUser() throws Exception {
        launch();
        call("callLogout");
        // Bind info is kept per signed-in user, so there is none after logout.
        assertNull(call("getUserBindInfo"));
        call("callLogin");
        boolean bound = ((QGUserBindInfo) call("getUserBindInfo")).isBindFacebook();
        call("setUserBindCallback");
        call("enterUserCenter");
        // Each visit to the user centre flips the signed-in user's Facebook binding.
        assertNotEquals(bound, ((QGUserBindInfo) call("getUserBindInfo")).isBindFacebook());
        if (isC()) {
            // Only C passes the new binding state on to Unity's onUserBind; a second visit flips
            // it back to the first value.
            assertEquals(String.valueOf(!bound), unity("onUserBind"));
            call("enterUserCenter");
            assertEquals(String.valueOf(bound), unity("onUserBind"));
        }
    }
}
