/*
 * Bridges a Unity game to the QuickGame SDK, the QK customer-service plugin (through
 * CustomService) and AppsFlyer event tracking. onCreate obtains the three shared instances and
 * starts SDK initialisation, and the Android lifecycle, activity-result and permission callbacks
 * are forwarded to the SDK; resume, stop and destroy also go to CustomService. Results come back
 * asynchronously rather than as return values: SampleSDKCallback, SamplePaymentCallback and the
 * bind callback turn SDK events into UnitySendMessage calls to the object named by
 * UnityGameObject, with string or JSON payloads. isInit, written only by the init callback, lets
 * init() answer immediately once initialisation has succeeded.
 */
package com.altalor.mpinterface;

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
     * The three instance fields are assigned in onCreate; any method that uses them before
     * onCreate runs would hit null.
     */
    QuickGameManager sdkInstance;
    CustomService csInstance;
    AppsFlyerLib aFlyerLibInstance;
    public static final String TAG = "HMLMainActivity";

    /**
     * Both product codes go into every init call, from onCreate and from init().
     */
    public static final String quickGameProductCode = "YOUR_QUICKGAME_PRODUCT_CODE";
    public static final String adProductCode = "YOUR_AD_PRODUCT_CODE";
    /**
     * Receiver of every UnitySendMessage here; the methods it is sent to are OnInitSdk, OnLogin,
     * OnLogout, OnBay and onUserBind.
     */
    public static final String UnityGameObject = "SDKGameObject";

    /**
     * Written only by onInitFinished, which stores each result, so after a failed init it reads
     * false again.
     */
    public Boolean isInit  = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sdkInstance = QuickGameManager.getInstance();
        csInstance = CustomService.getInstance();
        aFlyerLibInstance = AppsFlyerLib.getInstance();
        SampleSDKCallback delegate = new SampleSDKCallback();
        // The init result does not come back from this call; it arrives later in
        // delegate.onInitFinished, which sends OnInitSdk to Unity.
        sdkInstance.init(this, quickGameProductCode, adProductCode, delegate);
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
        csInstance.onDestroy(this);
        sdkInstance.onDestroy(this);
        Log.d(TAG, "onDestroy");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Both the SDK and PhotoManager receive every result, whatever its requestCode.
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
     * If a previous init succeeded, Unity gets "true" at once without re-initialising; otherwise a
     * new init starts and its answer arrives through onInitFinished. For example, after a failed
     * first init isInit is false, so calling this retries.
     */
    public void init() {
        Log.d(TAG, "init isInit = " + isInit);
        if (isInit)
        {
            UnityPlayer.UnitySendMessage(UnityGameObject, "OnInitSdk", "true");
        }
        else
        {
            SampleSDKCallback delegate = new SampleSDKCallback();
             sdkInstance.init(this,quickGameProductCode, adProductCode,delegate);
        }
    }

    /**
     * amount is passed to the order unchanged as an int; the outcome is reported to Unity as OnBay
     * by SamplePaymentCallback.
     */
    public void callPayment(String orderSubject, String productOrderId, String extrasParams, String goodsId , int amount, String RoleId, String RoleLv, String RoleName, String ServerName, String VipLv) {
        QGOrderInfo orderInfo = new QGOrderInfo();
        orderInfo.setOrderSubject(orderSubject) ;
        orderInfo.setProductOrderId(productOrderId);
        orderInfo.setExtrasParams(extrasParams);
        orderInfo.setGoodsId(goodsId);
        orderInfo.setAmount(amount);

        QGRoleInfo roleInfo = new QGRoleInfo();
        roleInfo.setRoleId(RoleId);
        roleInfo.setRoleName(RoleName);
        roleInfo.setRoleLevel(RoleLv);
        roleInfo.setServerName(ServerName);
        roleInfo.setVipLevel(VipLv);

        SamplePaymentCallback paymentCallback = new SamplePaymentCallback();

        sdkInstance.pay(this, orderInfo, roleInfo, paymentCallback);
    }
    public void callLogin() {
        Log.i(TAG,"callLogin");
        // Nothing is returned here; SampleSDKCallback.onLoginFinished is the handler that reports
        // the result to Unity as OnLogin.
        sdkInstance.login(this);
    }
    public void callLogout() {
        Log.i(TAG,"callLogout");
        sdkInstance.logout(this);
    }
    /**
     * The ServerId argument is stored with setServerName, and RoleCreate is passed straight to the
     * SDK alongside the role.
     */
    public void updateRoleInfo(boolean RoleCreate, String RoleId, String RoleLv, String RoleName, String ServerId , String VipLv) {

        QGRoleInfo roleInfo = new QGRoleInfo();
        roleInfo.setRoleId(RoleId);
        roleInfo.setRoleLevel(RoleLv);
        roleInfo.setRoleName(RoleName);
        roleInfo.setServerName(ServerId);
        roleInfo.setVipLevel(VipLv);

        sdkInstance.updateRoleInfo(RoleCreate, roleInfo);
    }

    public void callFacebookShare(String title, String quote)
    {
        sdkInstance.callFacebookShare(this,title,quote);
    }

    public void setUserBindCallback()
    {
        // Only bindState is used: true sends "true" and false sends "false" to onUserBind, while
        // uid, isFirstBind and transState are ignored.
        sdkInstance.setUserBindCallback( new QuickGameManager.QGUserBindCallback() {
            @Override
            public void onBindInfoChanged(String uid, boolean bindState, boolean isFirstBind, boolean transState) {
                //根据回调中的bindState判断当次操作是绑定/解绑
                if (bindState == true) {
                    //如果当次是绑定操作，则通知绑定facebook账号
                    Log.d("mainActivity","绑定facebook");
                    UnityPlayer.UnitySendMessage(UnityGameObject, "onUserBind", "true");
                } else {
                    // 如果当次是解绑操作，则通知解绑facebook账号
                    Log.d("mainActivity","解绑facebook");
                    UnityPlayer.UnitySendMessage(UnityGameObject, "onUserBind", "false");
                }
            }
        }); //有该方法则会在绑定状态变化时回调
    }


    public QGUserBindInfo getUserBindInfo()
    {
        // Returns whatever the SDK holds; the value is not cached or checked here.
        return sdkInstance.getUserBindInfo();
    }
    public void showFloatView() {

        sdkInstance.showFloatView(this);
    }
    public void closeFloatView() {
        sdkInstance.closeFloatView(this);
    }
    public void freeLogin() {
        sdkInstance.freeLogin(this);
    }
    public QGUserData getUser_2() {
        return sdkInstance.getUser();
    }
    public void enterUserCenter() {
        sdkInstance.enterUserCenter(this);
    }

    public String getChannelId() {
        return sdkInstance.getChannelId();
    }
    public String getDeviceId_2() {
        return sdkInstance.getDeviceId(this);
    }
    public String getCountryInfo() {
        return sdkInstance.getCountryInfo();
    }

    /**
     * runOnUiThread makes the plugin call run on the main thread whatever thread calls this; the
     * parameters are final so the anonymous Runnable can capture them. The other CustomService
     * calls below run on the caller's thread.
     */
    public void showCustom(final String Uid, final String Username, final String RoleBalance, final String RoleId, final String RoleName, final String RolePartyName, final String RoleServerName, final String ProductCode, final String VipLevel) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                csInstance.showCustom(MainActivity.this,Uid,Username,RoleBalance,RoleId,RoleName,RolePartyName,RoleServerName,ProductCode,VipLevel);
            }
        });
    }
    public void lauchCustomService() {
        csInstance.lauchCustomService(this);
    }

    public void showFloatMenu() {
        csInstance.showFloatMenu(this);
    }
    public void closeFloatMenu() {
        csInstance.closeFloatMenu(this);
    }

    /**
     * Sends the event name with an empty value map.
     */
    public void af_Login()
    {
        Map<String, Object> eventValue = new HashMap<String,Object>();
        aFlyerLibInstance.trackEvent(this, "af_login", eventValue);
    }
    //游戏完成创建角色以及游戏中完成第一个新手任务， 可将其统计为创角完成如达到某些条件的新手任务完成
    public void af_NewTask(String contentid) {
        Map<String, Object> eventValue = new HashMap<String,Object>();
        // af_success is sent as the string "true", not a boolean.
        eventValue.put("af_success","true");
        eventValue.put("af_content_id",contentid);
        aFlyerLibInstance.trackEvent(this, "af_tutorial_completion", eventValue);
    }
    //游戏中当完成某个关卡时，可统计为完成关卡
    public void af_LevelAchieved(String levelid, String levelscore) {
        Map<String, Object> eventValue = new HashMap<String,Object>();
        eventValue.put("af_level",levelid);
        eventValue.put("af_score",levelscore);
        aFlyerLibInstance.trackEvent(this, "af_level_achieved", eventValue);
    }
    //游戏内完成付费，事件名称须为 af_purchase
    public void af_Purchase(String revenue,String contentType,String contentId,String price,String quantity,String orderId) {
        // Every value is put into the map as the string it was given; nothing is parsed or
        // converted to a number here.
        Map<String, Object> eventValue = new HashMap<String,Object>();
        eventValue.put("af_revenue",revenue);
        eventValue.put("af_content_type",contentType);
        eventValue.put("af_content_id" ,contentId);
        eventValue.put("af_price",price);
        eventValue.put("af_quantity",quantity);
        // The currency is fixed to USD.
        eventValue.put("af_currency","USD");
        eventValue.put("af_order_id",orderId);
        aFlyerLibInstance.trackEvent(this, "af_purchase", eventValue);
    }

    //游戏中完成某个成就， 可将其统计为成就完成，如某个boss的击败，某个特殊的动作或达到某个成就值
    public void af_Achievement(String des) {
        Map<String, Object> eventValue = new HashMap<String,Object>();
        eventValue.put("af_description", des);
        aFlyerLibInstance.trackEvent(this,  "af_achievement_unlocked", eventValue);
    }

    /**
     * A background thread looks up this package's launch intent, starts it with
     * FLAG_ACTIVITY_CLEAR_TOP and then kills the current process, while finish() on the calling
     * thread closes this activity. startActivity comes before killProcess so the launch request is
     * issued before the process ends.
     */
    public void restartApplication() {
        Log.d(TAG, "restartApplication :::");
        new Thread() {
            @Override
            public void run() {
                Intent mStartActivity = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mStartActivity);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }.start();

        finish();
    }

    /**
     * Receives the SDK's init, login and logout events and relays each one to Unity as a string
     * message.
     */
    private class SampleSDKCallback implements QuickGameManager.SDKCallback {
        @Override
        public void onInitFinished(boolean isSuccess) {
            //初始化结果回调
            if(isSuccess) {
                //初始化成功
                isInit = isSuccess;

                // Unity gets "true" or "false" on OnInitSdk, matching the value just stored in
                // isInit.
                UnityPlayer.UnitySendMessage(UnityGameObject, "OnInitSdk", "true");
            }else {
                //初始化失败
                isInit = isSuccess;
                UnityPlayer.UnitySendMessage(UnityGameObject, "OnInitSdk", "false");
            }
        }
        @Override
        public void onLoginFinished(QGUserData userData, QGUserHolder userHolder) {
            // Only state code 1 reports a login; code 3 sends "failed" and any other value sends
            // "cancel", so a code of 2, for example, arrives in Unity as "cancel".
            if(userHolder.getStateCode() == 1) {
                String uid = userData.getUid();
                String displayuid = userData. getdisplayUid();
                //2、调用SDK的登录接口后，会触发该回调函数，此时如果返回的userHolder.getStateCode()参数为1，则表明登录态成功，且userData变量中包含了账号uid/token等数据，此时可将uid/token等信息上传到游戏自己的服务器中，与后台建立联系以后，才说明SDK真正接入完成
                String token = userData.getToken();
                try {

                    // The payload looks like {"uid":...,"displayuid":...,"token":...}; if building
                    // it throws JSONException, OnLogin gets "failed" instead, so Unity always
                    // receives JSON, "failed" or "cancel".
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("uid", uid);
                    jsonObject.put("displayuid", displayuid);
                    jsonObject.put("token", token);

                    Log.i(TAG, "success : uid=" + uid);

                    UnityPlayer.UnitySendMessage(UnityGameObject, "OnLogin", jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(TAG, "err : " + e.toString());
                    UnityPlayer.UnitySendMessage(UnityGameObject, "OnLogin", "failed");
                }
            }else if(userHolder.getStateCode() == 3) {
                //3、如果返回的userHolder.getStateCode()为3，表明该联运渠道中的登陆过程发生异常，此时需要提示用户登陆失败
                UnityPlayer.UnitySendMessage(UnityGameObject, "OnLogin", "failed");
            }else {
                //4、如果返回的userHolder.getStateCode()为其他值，多数情况为用户id取消了本次登陆过程，此时游戏应出于未登陆状态，并提供相应入口提示用户进行登录操作
                UnityPlayer.UnitySendMessage(UnityGameObject, "OnLogin", "cancel");
            }
        }
        @Override
        public void onLogout() {
            // Always reports "success"; the callback carries no further detail to pass on.
            UnityPlayer.UnitySendMessage(UnityGameObject, "OnLogout", "success");
        }
    }

    /**
     * All three payment outcomes go to the same OnBay method: success sends JSON with orderId and
     * extrasParams, while failure and cancel send the raw extrasParams string, so Unity must tell
     * them apart by payload shape.
     */
    private class SamplePaymentCallback implements QuickGameManager.QGPaymentCallback {
        @Override
        public void onPaySuccess(String orderId, String extrasParams) {
            try {

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("orderId", orderId);
                jsonObject.put("extrasParams", extrasParams);
                Log.i(TAG, "onPay : " + jsonObject.toString());
                UnityPlayer.UnitySendMessage(UnityGameObject, "OnBay", jsonObject.toString());

            } catch (JSONException e) {
                e.printStackTrace();
                Log.e(TAG, "onPay : err " + e.toString());
            }

        }
        @Override
        public void onPayFailed(String orderId, String extrasParams) {
            // orderId is not forwarded here, only extrasParams.
            UnityPlayer.UnitySendMessage(UnityGameObject, "OnBay", extrasParams);
        }
        @Override
        public void onPayCancel(String orderId, String extrasParams) {
            UnityPlayer.UnitySendMessage(UnityGameObject, "OnBay", extrasParams);
        }
    }
}
