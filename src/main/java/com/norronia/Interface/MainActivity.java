/*
 * Unity entry activity that connects the Unity game to the QuickGame SDK, the CustomService
 * wrapper and AppsFlyer event tracking. Unity calls the public methods to log in, pay, report role
 * data and send analytics events. Results come back asynchronously through SampleSDKCallback and
 * SamplePaymentCallback, which reply with UnityPlayer.UnitySendMessage to the object named by
 * UnityGameObject, using the methods OnInitSdk, OnLogin, OnLogout and OnBay. Each activity
 * lifecycle callback is forwarded to the SDK, and resume, stop and destroy also go to
 * CustomService. isInit is the state shared between the init callback and init(). The three SDK
 * fields are assigned in onCreate, so every other method depends on onCreate having run first.
 */
package com.norronia.Interface;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.norronia.sxj.PhotoManager;
import com.quickgame.android.sdk.QuickGameManager;
import com.quickgame.android.sdk.bean.QGOrderInfo;
import com.quickgame.android.sdk.bean.QGRoleInfo;
import com.quickgame.android.sdk.bean.QGUserBindInfo;
import com.quickgame.android.sdk.bean.QGUserData;
import com.quickgame.android.sdk.model.QGUserHolder;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity {

    /**
     * Receives every UnitySendMessage reply from this class. The Unity scene must contain a
     * GameObject with exactly this name for the replies to arrive.
     */
    public static final String UnityGameObject = "SDKGameObject";
    /**
     * Both keys are passed to sdkInstance.init, in onCreate and again in init().
     */
    public static final String quickGameProductCode = "YOUR_QUICKGAME_PRODUCT_CODE";
    public static final String adProductCode = "YOUR_QUICKGAME_PRODUCT_KEY";
    public static final String TAG = "HMLMainActivity";
    /**
     * Starts false. Only onInitFinished writes it, and init() reads it to decide whether to answer
     * at once.
     */
    public Boolean isInit = false;

    /**
     * The three instance fields stay null until onCreate assigns them.
     */
    AppsFlyerLib aFlyerLibInstance;
    QuickGameManager sdkInstance;
    CustomService csInstance;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The singletons are fetched before init so that the callback and all later calls find the
        // fields already set.
        this.sdkInstance = QuickGameManager.getInstance();
        this.csInstance = CustomService.getInstance();
        this.aFlyerLibInstance = AppsFlyerLib.getInstance();
        SampleSDKCallback sdkCallback = new SampleSDKCallback();
        // Initialisation is asynchronous. Its outcome arrives in onInitFinished, which sends
        // OnInitSdk to Unity without any call from the game.
        this.sdkInstance.init(this, quickGameProductCode, adProductCode, sdkCallback);
        sdkInstance.onCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        sdkInstance.onStart(this);
        Log.d(TAG, "onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdkInstance.onResume(this);
        // CustomService catches and logs its own errors here, so a plugin failure does not stop
        // onResume.
        csInstance.onResume(this);
        Log.d(TAG, "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdkInstance.onPause(this);
        Log.d(TAG, "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        sdkInstance.onStop(this);
        csInstance.onStop(this);
        Log.d(TAG, "onStop");
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The customer-service plugin is torn down before the SDK.
        csInstance.onDestroy(this);
        sdkInstance.onDestroy(this);
        Log.d(TAG, "onDestroy");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result goes to both the SDK and PhotoManager, whatever its requestCode,
        // and each handler decides whether the result is its own.
        sdkInstance.onActivityResult(requestCode, resultCode, data);
        PhotoManager.DealWithPhotoResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        sdkInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d(TAG, "onRequestPermissionsResult");
    }
     /**
     * 获取是否是Google Plane
     */
    public String IsGooglePlane() {

        return "";
    }

    /**
     * 初始化SDK
     */
    public void init() {
        // If an earlier init succeeded, Unity gets "true" at once and the SDK is not initialised
        // again. Otherwise a new callback is registered, and the answer comes later through
        // onInitFinished.
        Log.d(TAG, "init isInit = " + isInit);
        if (isInit) {
            UnityPlayer.UnitySendMessage(UnityGameObject, "OnInitSdk", "true");
            return;
        } else {
            final SampleSDKCallback sdkCallback = new SampleSDKCallback();
            sdkInstance.init(this, quickGameProductCode, adProductCode, sdkCallback);
        }
    }

    /**
     * SDK回调（初始化、登录、登出）
     */
    private class SampleSDKCallback implements QuickGameManager.SDKCallback {

        @Override
        public void onInitFinished(boolean isSuccess) {
            if (isSuccess) {
                // Storing the outcome means a failed init leaves isInit false, so the next init()
                // call tries the SDK again.
                isInit = isSuccess;
                UnityPlayer.UnitySendMessage(UnityGameObject, "OnInitSdk", "true");
            } else {
                isInit = isSuccess;
                UnityPlayer.UnitySendMessage(UnityGameObject, "OnInitSdk", "false");
            }
        }

        @Override
        public void onLoginFinished(QGUserData userData, QGUserHolder holder) {
            // 1 = 成功, 3 = 失败, 其他 = 取消
            if (holder.getStateCode() == 1) {
                // On success Unity receives a JSON string, for example
                // {"uid":"u1","displayuid":"d1","token":"t","logintype":"x","isGuest":false}.
                // isGuest is a JSON boolean, and the other four values are strings.
                String uid = userData.getUid();
                String displayUid = userData.getdisplayUid();
                String token = userData.getToken();
                String logintype = userData.getOpenType();
                boolean isGuest = userData.isGuest();
                // If building the JSON fails, "failed" is sent instead, so Unity still gets a
                // reply to its login request.
                try {
                    JSONObject jsobj = new JSONObject();
                    jsobj.put("uid", uid);
                    jsobj.put("displayuid", displayUid);
                    jsobj.put("token", token);
                    jsobj.put("logintype", logintype);
                    jsobj.put("isGuest", isGuest);
                    Log.i(TAG, "success : uid = " + uid);
                    UnityPlayer.UnitySendMessage(UnityGameObject, "OnLogin", jsobj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(TAG, "err : " + e.toString());
                    UnityPlayer.UnitySendMessage(UnityGameObject, "OnLogin", "failed");
                }

            } else if (holder.getStateCode() == 3) {

                UnityPlayer.UnitySendMessage(UnityGameObject, "OnLogin", "failed");

            } else {
                UnityPlayer.UnitySendMessage(UnityGameObject, "OnLogin", "cancel");
            }
        }

        @Override
        public void onLogout() {
            // Unity always receives "success" here. No failure value is sent for logout.
            UnityPlayer.UnitySendMessage(UnityGameObject, "OnLogout", "success");
        }

        @Override
        public void onGooglePlaySub(String goodsId, String orderId, boolean isAutoRenewing, boolean isAcknowledged) {

            // Subscription details are only written to the log, and nothing is sent to Unity.
            Log.d("MainActivity", "商品id=" + goodsId + "&&sdkOrder=" + orderId +
                    "&&是否订阅=" + isAutoRenewing + "&&是否确认" + isAcknowledged);
        }
    }

    /**
     * 支付
     *
     * @param orderSubject
     * @param productOrderId
     * @param extrasParams
     * @param goodsId
     * @param amount
     *
     * @param roleId
     * @param roleLevel
     * @param roleName
     * @param serverName
     * @param vipLevel
     */
    public void callPayment(String orderSubject, String productOrderId, String extrasParams, String goodsId,
                            int amount, String roleId, String roleLevel,
                            String roleName, String serverName, String vipLevel) {

        // Converts the flat parameters from Unity into the SDK's order and role objects. amount is
        // passed on unchanged as an int, and roleLevel stays a string.
        QGOrderInfo qgOrderInfo = new QGOrderInfo();
        qgOrderInfo.setOrderSubject(orderSubject);
        qgOrderInfo.setProductOrderId(productOrderId);
        qgOrderInfo.setExtrasParams(extrasParams);
        qgOrderInfo.setGoodsId(goodsId);
        qgOrderInfo.setAmount(amount);
        QGRoleInfo qgRoleInfo = new QGRoleInfo();
        qgRoleInfo.setRoleId(roleId);
        qgRoleInfo.setRoleName(roleName);
        qgRoleInfo.setRoleLevel(roleLevel);
        qgRoleInfo.setServerName(serverName);
        qgRoleInfo.setVipLevel(vipLevel);
        // A new payment callback is created for each purchase. The outcome arrives later through
        // onPaySuccess, onPayFailed or onPayCancel.
        final SamplePaymentCallback paymentCallback = new SamplePaymentCallback();
        sdkInstance.pay(MainActivity.this, qgOrderInfo, qgRoleInfo, paymentCallback);
    }

    /**
     * 支付回调
     */
    private class SamplePaymentCallback implements QuickGameManager.QGPaymentCallback {

        @Override
        public void onPaySuccess(String orderId, String extrasParams, String google_order_id) {

            // The Unity message name is "OnBay", so the Unity side must use that exact name.
            try {
                JSONObject jsobj = new JSONObject();
                // Success sends {"orderId":...,"extrasParams":...}. google_order_id is received
                // but not included.
                jsobj.put("orderId", orderId);
                jsobj.put("extrasParams", extrasParams);
                Log.i(TAG, "onPay : " + jsobj.toString());
                UnityPlayer.UnitySendMessage(UnityGameObject, "OnBay", jsobj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e(TAG, "onPay : err " + e.toString());
            }

        }

        @Override
        public void onPayFailed(String orderId, String extrasParams, String msg) {
            // Failure and cancel both send the bare extrasParams rather than a JSON object.
            UnityPlayer.UnitySendMessage(UnityGameObject, "OnBay", extrasParams);
        }

        @Override
        public void onPayCancel(String orderId, String extrasParams, String msg) {
            // This sends the same message as onPayFailed, so Unity cannot tell a cancelled payment
            // from a failed one.
            UnityPlayer.UnitySendMessage(UnityGameObject, "OnBay", extrasParams);
        }

        void onBindInfoChanged(String uid, boolean bindEmail, boolean bindPhone,
                               boolean bindFB, boolean bindGoogle, boolean bindTwitter, boolean bindVK) {
        }

        void onexitUserCenter() {

        }
    }

    /**
     * 登录
     */
    public void callLogin() {
        Log.i(TAG, "callLogin");
        // Returns at once. The result reaches Unity as OnLogin through onLoginFinished.
        sdkInstance.login(MainActivity.this);
    }

    /**
     * 退出登录
     */
    public void callLogout() {
        Log.i(TAG, "callLogout");
        // The result reaches Unity as OnLogout through onLogout.
        sdkInstance.logout(MainActivity.this);
    }

    /**
     * 上传数据
     *
     * @param isCreateRole
     * @param roleId
     * @param roleLevel
     * @param roleName
     * @param serverName
     * @param vipLevel
     */
    public void updateRoleInfo(boolean isCreateRole, String roleId, String roleLevel,
                               String roleName, String serverName, String vipLevel) {
        // Same role fields as callPayment uses, except that nothing is sent to the payment flow
        // here.
        QGRoleInfo qgRoleInfo = new QGRoleInfo();
        qgRoleInfo.setRoleId(roleId);
        qgRoleInfo.setRoleLevel(roleLevel);
        qgRoleInfo.setRoleName(roleName);
        qgRoleInfo.setServerName(serverName);
        qgRoleInfo.setVipLevel(vipLevel);
        // The role data goes to the SDK first. The AppsFlyer "af_createrole" event is then sent
        // only when isCreateRole is true.
        sdkInstance.updateRoleInfo(isCreateRole, qgRoleInfo);

        if (isCreateRole) {
            // The event carries one key with the same name as the event, always set to "SUCCESS".
            Map<String, Object> eventValue = new HashMap<>();
            String eventName = "af_createrole";
            eventValue.put("af_createrole", "SUCCESS");
            aFlyerLibInstance.trackEvent(this, eventName, eventValue);
        }
    }

    /**
     * Facebook 分享
     *
     * @param title
     * @param content
     */
    public void callFacebookShare(String title, String content) {
        // Forwards title and content unchanged to the SDK's Facebook share.
        sdkInstance.callFacebookShare(MainActivity.this, title, content);
    }

    public void setUserBindCallback() {
        //android 独有
    }

    /**
     * 获取用户绑定消息
     *
     * @return userBindInfo
     */
    public QGUserBindInfo getUserBindInfo() {
        // Returns the SDK's object as it is. Unity gets it through a direct call, not through a
        // message.
        return sdkInstance.getUserBindInfo();
    }


    /**
     * 显示半屏浮动图标 android独有
     */
    public void showFloatView() {
        sdkInstance.showFloatView(MainActivity.this);
    }

    /**
     * 关闭半屏浮动图标 android独有
     */
    public void closeFloatView() {
        sdkInstance.closeFloatView(MainActivity.this);
    }

    /**
     * 游客模式登陆 android独有
     */
    public void freeLogin() {
        sdkInstance.freeLogin(MainActivity.this);
    }

    /**
     * 获取用户信息 android独有
     *
     * @return QGUserData
     */
    public QGUserData getUser_2() {
        // Returns the SDK's current user data directly, without the JSON conversion that
        // onLoginFinished performs.
        return sdkInstance.getUser();
    }

    /**
     * 进入个人中心 android独有
     */
    public void enterUserCenter() {
        sdkInstance.enterUserCenter(MainActivity.this);
    }

    /**
     * 获取Channelid android独有
     *
     * @return ChannelId
     */
    public String getChannelId() {
        // Both getters below return the SDK's strings unchanged.
        return sdkInstance.getChannelId();
    }

    /**
     * 获取DeviceId android独有
     *
     * @return DeviceId
     */
    public String getDeviceId_2() {
        return sdkInstance.getDeviceId(MainActivity.this);
    }


    /**
     * 获取用户所在国家 android独有
     */
    public String getCountryInfo() {
        return sdkInstance.getCountryInfo();
    }


    /**
     * 跳转客服界面
     */
    public void lauchCustomService() {
        // Opens the customer-service screen with an empty bean, so no player or role data is
        // passed.
        csInstance.lauchCustomService(MainActivity.this);
    }

    public void showFloatMenu() {

        // Unlike showCustom, this call is not posted to the UI thread. It runs on whichever thread
        // Unity uses to call it.
        csInstance.showFloatMenu(MainActivity.this);
    }

    public void closeFloatMenu() {
        csInstance.closeFloatMenu(MainActivity.this);
    }

    public void showCustom(final String Uid,
                           final String Username,
                           final String RoleBalance,
                           final String RoleId,
                           final String RoleName,
                           final String RolePartyName,
                           final String RoleServerName,
                           final String ProductCode,
                           final String VipLevel){
        // Posts the work to the Android UI thread, so the plugin's screen is shown from that
        // thread whatever thread Unity calls on. The final parameters are captured by the
        // Runnable.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                csInstance.showCustom(MainActivity.this,Uid,Username,RoleBalance,RoleId,RoleName,RolePartyName,RoleServerName,ProductCode,VipLevel);
            }
        });
    }



    public void _OCReqAf_Login() {
        //appsflyer
        Map<String, Object> eventValue = new HashMap<>();
        String eventName = "af_login";
        // The event name is lower-case "af_login", while its single value key is "af_Login" with
        // the value "true".
        eventValue.put("af_Login", "true");
        aFlyerLibInstance.trackEvent(this, eventName, eventValue);

    }

    /**     AppsFlyer
     *
     * 上传日志registration，level，card，firstpay，turorial，dailycheck
     * @param level
     * @param type
     */
    public void af_LevelAchieved(String level, String type) {
        // Example: level "12" with type "level" sends "af_level_achieved" with
        // {"af_level":"12","af_score":"level"}.
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_level", level);
        eventValue.put("af_score", type);
        // Only these six type values send an event, and any other value sends nothing. A null type
        // throws NullPointerException. The event also carries the level, and type itself under
        // "af_score".
        if(type.equals("registration")){
            String eventName = "af_complete_registration";
            aFlyerLibInstance.trackEvent(this, eventName, eventValue);
        }
        else if(type.equals("level")){
            String eventName = "af_level_achieved";
            aFlyerLibInstance.trackEvent(this, eventName, eventValue);
        }
        else if(type.equals("card")){
            String eventName = "af_subscribe";
            aFlyerLibInstance.trackEvent(this, eventName, eventValue);
        }
        else if(type.equals("firstpay")){
            String eventName = "af_firstpay";
            aFlyerLibInstance.trackEvent(this, eventName, eventValue);
        }
        else if(type.equals("turorial")){
            String eventName = "af_turorial_completion";
            aFlyerLibInstance.trackEvent(this, eventName, eventValue);
        }
        else if(type.equals("dailycheck")){
            String eventName = "af_dailycheck";
            aFlyerLibInstance.trackEvent(this, eventName, eventValue);
        }
    }

    public void af_NewTask(String contentId) {
        //appsflyer
        Map<String, Object> eventValue = new HashMap<>();
        // The event name is fixed, and contentId is sent only as the content id.
        String eventName = "af_tutorial_completion";
        // af_success is always "true". contentId is passed through as af_content_id.
        eventValue.put("af_success", "true");
        eventValue.put("af_content_id", contentId);
        aFlyerLibInstance.trackEvent(this, eventName, eventValue);
    }

    public void af_Achievement(String description) {
        //appsflyer
        Map<String, Object> eventValue = new HashMap<>();
        String eventName = "af_achievement_unlocked";
        // description is sent as the event's only value.
        eventValue.put("af_description", description);
        aFlyerLibInstance.trackEvent(this, eventName, eventValue);
    }

    public void af_Purchase(String revenue, String contentType, String contentId, String price, String quantity, String orderId) {
        //appsflyer
        Map<String, Object> eventValue = new HashMap<>();
        String eventName = "af_purchase";
        // All amounts stay as the strings Unity passed, and the currency is always "USD". Example:
        // revenue "0.99", quantity "1" and orderId "o1" send af_purchase with those strings plus
        // af_currency "USD".
        eventValue.put("af_revenue", revenue);
        eventValue.put("af_content_type", contentType);
        eventValue.put("af_content_id", contentId);
        eventValue.put("af_price", price);
        eventValue.put("af_quantity", quantity);
        eventValue.put("af_currency", "USD");
        eventValue.put("af_order_id", orderId);
        Log.i(TAG, "af_Purchase : " + revenue);
        // Unlike the other events, this one fetches the AppsFlyer singleton again and passes the
        // application context instead of the activity.
        AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), eventName, eventValue);
    }


    public void restartApplication() {
        Log.d(TAG, "restartApplication :::");
        new Thread() {
            @Override
            public void run() {
                // The launch intent for this app's own package is looked up on a background thread
                // and started with FLAG_ACTIVITY_CLEAR_TOP.
                Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // The process is killed right after the launch intent is sent, so none of this
                // activity's in-memory state survives the restart.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }.start();
        // Called on the calling thread as soon as the background thread starts, without waiting
        // for it.
        finish();
    }
}
