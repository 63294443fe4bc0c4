/*
 * Wraps the customer-service plugin's QKCustomService singleton so the activity can open the
 * service screen, show or hide its floating menu, and pass on lifecycle events. showCustom copies
 * nine player and role strings into a new CustomServiceBean before handing it to the plugin, while
 * lauchCustomService passes a bean with nothing set. The wrapper holds no state besides its own
 * lazily created instance. Exceptions from the plugin are caught and logged in onResume and
 * onStop, but not in onDestroy.
 */
package com.norronia.Interface;

import android.app.Activity;
import android.util.Log;

import com.qk.plugin.customservice.CustomServiceBean;
import com.qk.plugin.customservice.QKCustomService;

public class CustomService {

    /**
     * Stays null until the first getInstance call. Package-visible, not private.
     */
    static CustomService CSInstance = null;
    private CustomService(){}

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static CustomService getInstance() {
        if (CSInstance == null) {
            CSInstance = new CustomService();
        }
        return CSInstance;
    }

    public void lauchCustomService(Activity activity) {
        // No setters are called, so the plugin gets an empty bean.
        CustomServiceBean bean = new CustomServiceBean();
        QKCustomService.getInstance().launch(activity,bean);
    }

    public void showCustom(Activity activity,String Uid,
                           String Username,
                           String RoleBalance,
                           String RoleId,
                           String RoleName,
                           String RolePartyName,
                           String RoleServerName,
                           String ProductCode,
                           String VipLevel){
        // A new bean is built on each call, so no values carry over from an earlier call.
        QKCustomService.getInstance().showCustomService(activity, getCustomServiceBean(Uid,Username,RoleBalance,RoleId,RoleName,RolePartyName,RoleServerName,ProductCode,VipLevel));
    }

    public void showFloatMenu(Activity activity) {
        QKCustomService.getInstance().showFloatMenu(activity);
    }

    public void closeFloatMenu(Activity activity) {
        QKCustomService.getInstance().closeFloatMenu(activity);
    }

    protected void onResume(Activity activity) {
        // Any Exception from the plugin is logged under this tag rather than passed up into the
        // activity's onResume.
        try {
            QKCustomService.getInstance().onResume(activity);
        }catch (Exception e){
            Log.e("CustomService::onResume",e.toString());
        }

    }

    protected void onStop(Activity activity) {
        try {
            QKCustomService.getInstance().onStop(activity);
        }catch (Exception e){
            Log.e("CustomService::onStop",e.toString());
        }

    }

    protected void onDestroy(Activity activity) {
        // Not wrapped in try/catch, so a plugin exception reaches the activity's onDestroy.
        QKCustomService.getInstance().onDestroy(activity);
    }

    /**
     * Every argument goes to the setter of the same name.
     */
    private CustomServiceBean getCustomServiceBean(String Uid,String Username,String RoleBalance, String RoleId, String RoleName, String RolePartyName, String RoleServerName, String ProductCode, String VipLevel) {
        CustomServiceBean bean = new CustomServiceBean();
        bean.setUid(Uid);
        bean.setUsername(Username);
        bean.setRoleBalance(RoleBalance);
        bean.setRoleId(RoleId);
        bean.setRoleName(RoleName);
        bean.setRolePartyName(RolePartyName);
        bean.setRoleServerName(RoleServerName);
        bean.setProductCode(ProductCode);
        bean.setVipLevel(VipLevel);
        return bean;
    }
}
