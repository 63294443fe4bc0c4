/*
 * Hosts the Unity game on Android and bridges it to the QuickGame SDK, the CustomService wrapper
 * and AppsFlyer event tracking. onCreate fetches the three singletons and starts SDK
 * initialisation, and the lifecycle callbacks shown each forward to the SDK, with resume, stop and
 * destroy also forwarded to CustomService. Public methods called from the game start login,
 * payment, role updates, sharing and attribution events. Results come back later through the two
 * private callback classes, which send string or JSON messages to the Unity object named by
 * UnityGameObject. The isInit flag, written only by the init callback, lets a repeated init
 * request answer at once.
 */
package com.sdk.hml;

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

public class HMLMainActivity extends UnityPlayerActivity{

    public final static String TAG = "HMLMainActivity";

    /**
     * Both product codes are passed, in this order, to the two sdkInstance.init calls in onCreate
     * and init().
     */
    public final static String adProductCode = "YOUR_AD_PRODUCT_CODE";
    public final static String quickGameProductCode = "YOUR_QUICKGAME_PRODUCT_CODE";
    /**
     * Target of every UnitySendMessage in this class; the game scene needs an object of this name
     * with the method named in each message.
     */
    public final static String UnityGameObject ="SDKGameObject";

    QuickGameManager sdkInstance;
    CustomService csInstance;
    /**
     * Written only by SampleSDKCallback.onInitFinished and read by init() to decide whether to
     * start the SDK again.
     */
    public Boolean isInit = false;
    AppsFlyerLib aFlyerLibInstance;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // These fields must be set before any lifecycle method below runs, since each one
        // dereferences them.
        sdkInstance =  QuickGameManager.getInstance();
        csInstance =  CustomService.getInstance();
        aFlyerLibInstance = AppsFlyerLib.getInstance();
        SampleSDKCallback callback = new SampleSDKCallback();
        // The result is not returned but reported through callback.onInitFinished, which sets
        // isInit and notifies Unity.
        sdkInstance.init(this,quickGameProductCode,adProductCode,callback);
        sdkInstance.onCreate(this);
    }
    @Override
    protected void onStart() {

        super.onStart();
        sdkInstance.onStart(this);
        Log.d(TAG, "onStart");
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        sdkInstance.onResume(this);
        csInstance.onResume(this);
        Log.d(TAG, "onResume");

    }
    @Override
    protected void onPause(){
        super.onPause();
        sdkInstance.onPause(this);
        Log.d(TAG, "onPause");
    }

    @Override
    protected void onStop(){
        super.onStop();
        sdkInstance.onStop(this);
        csInstance.onStop(this);
        Log.d(TAG, "onStop");
    }
    @Override
    protected void onDestroy(){
        super.onDestroy();
        // CustomService is torn down before the SDK, the reverse of the order used in onResume.
        csInstance.onDestroy(this);
        sdkInstance.onDestroy(this);

        Log.d(TAG, "onDestroy");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        sdkInstance.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to both the SDK and PhotoManager, whatever the request code.
        PhotoManager.DealWithPhotoResult(requestCode, resultCode, data);
    }


    /**
     * Matches the Activity permission-result signature, so results go first to super and then to
     * the SDK.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        sdkInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d(TAG, "onRequestPermissionsResult");
    }

    /**
     * Called from the game: after a successful init it replies OnInitSdk "true" at once;
     * otherwise, including after a failed init, it starts a new SDK init whose result arrives
     * later through onInitFinished.
     */
    public void init(){
        Log.d(TAG, "init isInit = " + isInit);
        if (isInit) {
            UnityPlayer.UnitySendMessage(UnityGameObject, "OnInitSdk", "true");
        }else{
            SampleSDKCallback callback = new SampleSDKCallback();
            sdkInstance.init(this,quickGameProductCode,adProductCode,callback);
        }
    }

    /**
     * Builds the order and role objects from the game's arguments and starts the purchase; the
     * outcome returns through SamplePaymentCallback as an OnBay message rather than from this
     * method.
     */
    public void callPayment(String OrderSubject,String ProductOrderId,String ExtrasParams,String GoodsId, int Amount, String RoleId, String RoleLevel, String RoleName, String ServerName, String VipLevel){
        QGOrderInfo qgOrderInfo = new QGOrderInfo();
        qgOrderInfo.setOrderSubject(OrderSubject);
        qgOrderInfo.setProductOrderId(ProductOrderId);
        // onPaySuccess puts this value into its JSON, and onPayFailed and onPayCancel send it back
        // to Unity as the whole message.
        qgOrderInfo.setExtrasParams(ExtrasParams);//透传参数
        qgOrderInfo.setGoodsId(GoodsId);
        qgOrderInfo.setAmount(Amount);

        QGRoleInfo qgRoleInfo = new QGRoleInfo();
        qgRoleInfo.setRoleId(RoleId);  //游戏角色id 必填
        qgRoleInfo.setRoleName(RoleName);  //游戏角色名称 必填
        qgRoleInfo.setRoleLevel(RoleLevel);  //游戏角色等级 必填
        qgRoleInfo.setServerName(ServerName);  //游戏角色所属游戏服 必填
        qgRoleInfo.setVipLevel(VipLevel);      //游戏角色VIP等级 必填

        SamplePaymentCallback callback = new SamplePaymentCallback();
        sdkInstance.pay(this, qgOrderInfo, qgRoleInfo, callback);
    }

    public void callLogin(){

        Log.i(TAG, "callLogin");
        // The outcome is delivered to SampleSDKCallback.onLoginFinished, which sends OnLogin to
        // Unity.
        sdkInstance.login(this);
    }

    public void callLogout(){

        Log.i(TAG, "callLogout");
        // Completion arrives through SampleSDKCallback.onLogout, which sends OnLogout "success".
        sdkInstance.logout(this);
    }

    public void updateRoleInfo(boolean IsUserCreate, String RoleId, String RoleLevel, String RoleName, String ServerName, String VipLevel){

        QGRoleInfo qgRoleInfo = new QGRoleInfo();
        qgRoleInfo.setRoleId(RoleId);  //游戏角色id 必填
        qgRoleInfo.setRoleLevel(RoleLevel);  //游戏角色等级 必填
        qgRoleInfo.setRoleName(RoleName);  //游戏角色名称 必填
        qgRoleInfo.setServerName(ServerName);  //游戏角色所属游戏服 必填
        qgRoleInfo.setVipLevel(VipLevel);      //游戏角色VIP等级 必填
        // The same IsUserCreate flag goes to the SDK, so it too can tell a new role from a plain
        // update.
        sdkInstance.updateRoleInfo(IsUserCreate, qgRoleInfo);
        // The role-creation event is sent only when a role is created.
        if (IsUserCreate) {
            Map<String, Object> eventValues = new HashMap<String, Object>();
            eventValues.put("af_createrole","SUCCESS");
            aFlyerLibInstance.trackEvent(this,"af_createrole",eventValues);
        }
    }

    //facebook分享
    public void callFacebookShare(String shareTitle,String shareContent){
        sdkInstance.callFacebookShare(this, shareTitle,shareContent);
    }

    //打通用户数据
    public QGUserBindInfo getUserBindInfo(){
        return sdkInstance.getUserBindInfo();

    }

    public void setUserBindCallback(){
    }

    //显示悬浮窗
    public void showFloatView(){
        sdkInstance.showFloatView(this);

    }

    //关闭悬浮窗
    public void closeFloatView(){
        sdkInstance.closeFloatView(this);

    }


    //游客登陆
    public void freeLogin(){
        sdkInstance.freeLogin(this);
    }

    public QGUserData getUser_2(){
        return sdkInstance.getUser();
    }

    public void enterUserCenter(){
        sdkInstance.enterUserCenter(this);
    }

    public String getChannelId(){
        return sdkInstance.getChannelId();
    }

    public String getDeviceId_2(){
        return sdkInstance.getDeviceId(this);
    }

    public String getCountryInfo(){
        return sdkInstance.getCountryInfo();
    }

    /**
     * The arguments are captured by the Runnable, and the plugin call is posted with runOnUiThread
     * so it runs on the UI thread whichever thread the game calls from.
     */
    public void showCustom(String Uid, String Username, String RoleBalance, String RoleId, String RoleName, String RolePartyName, String RoleServerName, String ProductCode, String VipLevel){

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                csInstance.showCustom(HMLMainActivity.this,Uid,Username,RoleBalance,RoleId,RoleName,RolePartyName,RoleServerName,ProductCode,VipLevel);

            }
        });

    }

    /**
     * Unlike showCustom, this method and the two float-menu methods below call the plugin on
     * whatever thread invokes them.
     */
    public void lauchCustomService(){

        csInstance.lauchCustomService(this);

    }

    public void showFloatMenu()
    {
        csInstance.showFloatMenu(this);
    }

    public void closeFloatMenu(){
        csInstance.closeFloatMenu(this);
    }

    //投放游戏登陆打点事件
    public void _OCReqAf_Login(){
        Map<String, Object> eventValues = new HashMap<String, Object>();
        eventValues.put("af_Login","true");
        aFlyerLibInstance.trackEvent(this,"af_login",eventValues);
    }

    //投放新手完成打点事件
    public void af_NewTask(String Tutorial_ID){
        Map<String, Object> eventValues = new HashMap<String, Object>();
        eventValues.put("af_success", "true");
        eventValues.put("af_content_id",Tutorial_ID);
        aFlyerLibInstance.trackEvent(this,"af_tutorial_completion",eventValues);
    }

    //投放关卡打点事件
    public void af_LevelAchieved (String levelNo, String type){
        Map<String, Object> eventValues = new HashMap<String, Object>();
        eventValues.put("af_level", levelNo);
        eventValues.put("af_score", type);
        // Both parameters are always sent, and type alone picks the event name: type "level" with
        // levelNo "5" sends af_level_achieved carrying af_level 5 and af_score level. A type
        // matching none of the six strings sends nothing, and a null type throws
        // NullPointerException at this first equals.
        if(type.equals("registration"))
            aFlyerLibInstance.trackEvent(this,"af_complete_registration",eventValues);
        else if(type.equals("level"))
            aFlyerLibInstance.trackEvent(this,"af_level_achieved",eventValues);
        else if(type.equals("card"))
            aFlyerLibInstance.trackEvent(this,"af_subscribe",eventValues);
        else if(type.equals("firstpay"))
            aFlyerLibInstance.trackEvent(this,"af_firstpay",eventValues);
        else if(type.equals("turorial"))
            aFlyerLibInstance.trackEvent(this,"af_turorial_completion",eventValues);
        else if(type.equals("dailycheck"))
            aFlyerLibInstance.trackEvent(this,"af_dailycheck",eventValues);
    }

    //投放充值打点事件
    public void af_Purchase(String revenue, String contentType, String contentId, String price,  String quantity, String orderId) {
        // Every value, revenue, price and quantity included, is passed as a string exactly as the
        // game supplies it.
        Map<String, Object> eventValues = new HashMap<String, Object>();
        eventValues.put("af_revenue", revenue);
        eventValues.put("af_content_type", contentType);
        eventValues.put("af_content_id", contentId);
        eventValues.put("af_price", price);
        eventValues.put("af_quantity", quantity);
        // af_currency is always USD.
        eventValues.put("af_currency", "USD");
        eventValues.put("af_order_id", orderId);
        Log.i(TAG, "af_Purchase : " + revenue);
        // Tracked against the application context through a fresh AppsFlyerLib.getInstance call
        // rather than the activity and the cached field used elsewhere.
        AppsFlyerLib.getInstance().trackEvent(getApplicationContext(),"af_purchase", eventValues);
    }

    //投放成就打点事件
    public void af_Achievement(String description){
        Map<String, Object> eventValues = new HashMap<String, Object>();
        eventValues.put("af_description",description);
        aFlyerLibInstance.trackEvent(this,"af_achievement_unlocked",eventValues);
    }


    //重启游戏
    public void restartApplication() {
        // finish() runs on the calling thread right after the worker starts, while the worker
        // looks up this package's launch intent, starts it and then kills the current process.
        Log.d(TAG, "restartApplication :::");
        new Thread() {
            @Override
            public void run() {
                Intent intent = getBaseContext()
                        .getPackageManager()
                        .getLaunchIntentForPackage(getBaseContext().getPackageName());
                // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing instance of the
                // launch activity in the task.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // Killing the process after startActivity drops all in-memory state, including the
                // singletons and isInit, so the new launch initialises from scratch.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }.start();
        finish();
    }



    /**
     * Turns SDK payment results into OnBay messages: success sends a JSON object with orderId and
     * extrasParams, while failure and cancel both send the bare extrasParams string.
     */
    private class SamplePaymentCallback implements QuickGameManager.QGPaymentCallback {

        @Override
        public void onPaySuccess(String orderId, String extrasParams,String google_order_id) {

            try{

                JSONObject json = new JSONObject();
                json.put("orderId",orderId);
                json.put("extrasParams",extrasParams);
                Log.i(TAG,"onPay : " + json.toString());
                UnityPlayer.UnitySendMessage(UnityGameObject, "OnBay", json.toString());

            }catch(JSONException e){
                e.printStackTrace();
                Log.e(TAG,"onPay : err " + e.toString());
            }
        }

        @Override
        public void onPayFailed(String orderId, String extrasParams,String msg) {
            // 支付失败
            UnityPlayer.UnitySendMessage(UnityGameObject, "OnBay", extrasParams);

        }

        @Override
        public void onPayCancel(String orderId, String extrasParams,String msg) {
            // 支付取消
            UnityPlayer.UnitySendMessage(UnityGameObject, "OnBay", extrasParams);
        }

        void onBindInfoChanged(String uid,boolean bindEmail,boolean bindPhone,boolean bindFB,boolean bindGoogle,boolean bindTwitter,boolean bindVK){

        }

        void onexitUserCenter(){

        }



    }
    /**
     * Receives init, login, logout and subscription events from the SDK; the first three are
     * reported to Unity and the last is only logged.
     */
    private class SampleSDKCallback implements QuickGameManager.SDKCallback {
        @Override
        public void onInitFinished(boolean isSuccess){
            // 初始化结果
            if(isSuccess){// 初始化成功
                // Both branches store the result, so a failed init leaves isInit false and the
                // next init() call starts the SDK again.
                isInit = isSuccess;
                UnityPlayer.UnitySendMessage(UnityGameObject,"OnInitSdk","true");
            }else{// 初始化失败
                isInit = isSuccess;
                UnityPlayer.UnitySendMessage(UnityGameObject,"OnInitSdk","false");
            }
        }

        @Override
        public void onLoginFinished(QGUserData userData, QGUserHolder qgUserHolder){
            //处理登录结果
            if(qgUserHolder.getStateCode()==1) {// 登录成功
                String uid = userData.getUid(); // 用户 Uid
                String display_uid = userData.getdisplayUid();// 显示Uid
                String token = userData.getToken(); // 用户 token
                String login_type = userData.getOpenType(); // 登录类型
                boolean is_guest = userData.isGuest(); // 游客账号
                try{

                    JSONObject json = new JSONObject();
                    json.put("uid",uid);
                    json.put("displayuid",display_uid);
                    json.put("token",token);
                    json.put("logintype",login_type);
                    json.put("isGuest",is_guest);
                    Log.i(TAG,"success : " + json.toString());
                    UnityPlayer.UnitySendMessage(UnityGameObject, "OnLogin", json.toString());

                }catch(JSONException e){
                    e.printStackTrace();
                    Log.e(TAG,"err : " + e.toString());
                    UnityPlayer.UnitySendMessage(UnityGameObject, "OnLogin", "failed");
                }

            }
            else if(qgUserHolder.getStateCode()==3)
            {
                UnityPlayer.UnitySendMessage(UnityGameObject, "OnLogin", "failed");
            }
            else{// 登录取消

                UnityPlayer.UnitySendMessage(UnityGameObject, "OnLogin", "cancel");
            }
        }

        @Override
        public void onLogout(){

            UnityPlayer.UnitySendMessage(UnityGameObject, "OnLogout", "success");
        }

        @Override
        public void onGooglePlaySub(String GoodsID, String OrderId , boolean isAutoRenewing, boolean isAcknowledged){

            Log.d("MainActivity","商品id="+GoodsID+"&&sdkOrder="+OrderId+"&&是否订阅="+isAutoRenewing+"&&是否确认"+isAcknowledged);

        }

    }

}
