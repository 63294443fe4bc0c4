// Stand-in for the QuickGame sign-in and billing SDK, whose servers can't be reached here. It signs
// users in on this device, answers every payment as not paid, keeps each user's Facebook binding
// and writes what the game hands it to the log under the tag "QuickGame". Callbacks come at once,
// on the calling thread.
package com.quickgame.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.Log;

import com.quickgame.android.sdk.bean.QGOrderInfo;
import com.quickgame.android.sdk.bean.QGRoleInfo;
import com.quickgame.android.sdk.bean.QGUserBindInfo;
import com.quickgame.android.sdk.bean.QGUserData;
import com.quickgame.android.sdk.model.QGUserHolder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class QuickGameManager {

    public interface SDKCallback {
        void onInitFinished(boolean isSuccess);

        void onLoginFinished(QGUserData userData, QGUserHolder userHolder);

        void onLogout();

        default void onGooglePlaySub(String goodsId, String orderId, boolean isAutoRenewing, boolean isAcknowledged) {
        }
    }

    public interface QGPaymentCallback {
        default void onPaySuccess(String orderId, String extrasParams, String storeOrderId) {
            onPaySuccess(orderId, extrasParams);
        }

        default void onPayFailed(String orderId, String extrasParams, String reason) {
            onPayFailed(orderId, extrasParams);
        }

        default void onPayCancel(String orderId, String extrasParams, String reason) {
            onPayCancel(orderId, extrasParams);
        }

        default void onPaySuccess(String orderId, String extrasParams) {
        }

        default void onPayFailed(String orderId, String extrasParams) {
        }

        default void onPayCancel(String orderId, String extrasParams) {
        }
    }

    public interface QGUserBindCallback {
        void onBindInfoChanged(String uid, boolean bindState, boolean isFirstBind, boolean transState);
    }

    private static final String TAG = "QuickGame";
    private static final QuickGameManager instance = new QuickGameManager();

    private Context context;
    private SDKCallback callback;
    private QGUserBindCallback userBindCallback;
    private boolean initialised;
    private QGUserData user;
    private final Map<String, QGUserBindInfo> bindInfos = new HashMap<>();
    private final Set<String> everBound = new HashSet<>();
    // No store is reached, so nothing is ever paid; only a test sets this.
    private boolean paid;

    public static QuickGameManager getInstance() {
        return instance;
    }

    public void init(Activity activity, String productCode, String productKey, SDKCallback callback) {
        this.callback = callback;
        context = activity.getApplicationContext();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        initialised = !TextUtils.isEmpty(productCode) && !TextUtils.isEmpty(productKey)
                && connectivity.getActiveNetworkInfo() != null;
        Log.i(TAG, "init " + productCode + " " + initialised);
        callback.onInitFinished(initialised);
    }

    public void login(Activity activity) {
        signIn(activity, false);
    }

    public void freeLogin(Activity activity) {
        signIn(activity, true);
    }

    private void signIn(Activity activity, boolean guest) {
        if (!initialised) {
            callback.onLoginFinished(null, new QGUserHolder(3));
            return;
        }
        String uid = (guest ? "guest-" : "user-") + getDeviceId(activity);
        user = new QGUserData(uid, Integer.toHexString(uid.hashCode()), UUID.randomUUID().toString(),
                guest ? "guest" : "quickgame", guest);
        bindInfos.putIfAbsent(uid, new QGUserBindInfo());
        callback.onLoginFinished(user, new QGUserHolder(1));
    }

    public QGUserData getUser() {
        return user;
    }

    public void logout(Activity activity) {
        user = null;
        callback.onLogout();
    }

    public void pay(Activity activity, QGOrderInfo order, QGRoleInfo role, QGPaymentCallback callback) {
        String orderId = UUID.randomUUID().toString();
        Log.i(TAG, "pay " + orderId + " " + order + " " + role);
        if (user == null) {
            callback.onPayFailed(orderId, order.getExtrasParams(), "nobody is signed in");
        } else if (paid) {
            callback.onPaySuccess(orderId, order.getExtrasParams(), "GPA." + UUID.randomUUID());
        } else {
            callback.onPayCancel(orderId, order.getExtrasParams(), "not paid");
        }
    }

    public void updateRoleInfo(boolean create, QGRoleInfo role) {
        Log.i(TAG, "updateRoleInfo create=" + create + " " + role);
    }

    public void callFacebookShare(Activity activity, String title, String content) {
        Log.i(TAG, "share title=" + title + ", content=" + content);
    }

    public void setUserBindCallback(QGUserBindCallback callback) {
        userBindCallback = callback;
    }

    public QGUserBindInfo getUserBindInfo() {
        return user == null ? null : bindInfos.get(user.getUid());
    }

    // The user centre binds the signed-in account to Facebook when it is unbound, and unbinds it
    // when it is bound.
    public void enterUserCenter(Activity activity) {
        if (user == null) {
            Log.i(TAG, "user centre: nobody is signed in");
            return;
        }
        QGUserBindInfo info = getUserBindInfo();
        info.setBindFacebook(!info.isBindFacebook());
        Log.i(TAG, "user centre " + user.getUid() + " " + info);
        if (userBindCallback != null) {
            userBindCallback.onBindInfoChanged(user.getUid(), info.isBindFacebook(),
                    info.isBindFacebook() && everBound.add(user.getUid()), false);
        }
    }

    public void showFloatView(Activity activity) {
        Log.i(TAG, "float view shown");
    }

    public void closeFloatView(Activity activity) {
        Log.i(TAG, "float view hidden");
    }

    public String getDeviceId(Activity activity) {
        SharedPreferences preferences = activity.getSharedPreferences("quickgame", Context.MODE_PRIVATE);
        String deviceId = preferences.getString("deviceId", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            preferences.edit().putString("deviceId", deviceId).apply();
        }
        return deviceId;
    }

    public String getCountryInfo() {
        return Locale.getDefault().getCountry();
    }

    public String getChannelId() {
        return context.getPackageManager().getInstallerPackageName(context.getPackageName());
    }

    public void onCreate(Activity activity) {
        Log.i(TAG, "onCreate " + activity.getClass().getName());
    }

    public void onStart(Activity activity) {
        Log.i(TAG, "onStart " + activity.getClass().getName());
    }

    public void onResume(Activity activity) {
        Log.i(TAG, "onResume " + activity.getClass().getName());
    }

    public void onPause(Activity activity) {
        Log.i(TAG, "onPause " + activity.getClass().getName());
    }

    public void onStop(Activity activity) {
        Log.i(TAG, "onStop " + activity.getClass().getName());
    }

    public void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy " + activity.getClass().getName());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode + " " + data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions) + " "
                + Arrays.toString(grantResults));
    }
}
