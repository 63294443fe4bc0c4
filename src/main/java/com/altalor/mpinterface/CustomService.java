/*
 * Wraps the QKCustomService plugin behind one shared object, so callers pass an Activity and plain
 * strings instead of building plugin beans themselves. showCustom packs account and role strings
 * into a CustomServiceBean through getCustomServiceBean and then opens the customer-service view,
 * while lauchCustomService launches with an empty bean. The onResume, onStop and onDestroy hooks
 * forward activity lifecycle events to the plugin.
 */
package com.altalor.mpinterface;

import android.app.Activity;
import android.util.Log;

import com.qk.plugin.customservice.CustomServiceBean;
import com.qk.plugin.customservice.QKCustomService;

public class CustomService {
    /**
     * Created lazily by the first getInstance call; the check-then-create has no locking, so a
     * single instance is guaranteed only when every caller is on one thread.
     */
    static CustomService CSInstance = null;

    static public CustomService getInstance() {
        if (CSInstance == null) {
            CSInstance = new CustomService();
        }
        return CSInstance;
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private CustomService() {
    }

    public void lauchCustomService(Activity activity) {
        // Unlike showCustom, no fields are set on this bean before launch.
        CustomServiceBean mCustomServiceBean = new CustomServiceBean();
        QKCustomService.getInstance().launch(activity, mCustomServiceBean);
    }

    public void showCustom(Activity activity, String uid, String username, String roleBalance,
                           String roleId, String roleName, String rolePartyName, String roleServerName,
                           String productCode,String vipLevel) {
        CustomServiceBean mCustomServiceBean = getCustomServiceBean(uid, username, roleBalance, roleId, roleName,
                rolePartyName, roleServerName, productCode,vipLevel);

        QKCustomService.getInstance().showCustomService(activity, mCustomServiceBean);

    }

    public void showFloatMenu(Activity activity) {
        QKCustomService.getInstance().showFloatMenu(activity);
    }

    public void closeFloatMenu(Activity activity) {
        QKCustomService.getInstance().closeFloatMenu(activity);
    }

    /**
     * Any exception from the plugin is caught and logged under this tag, so it never propagates
     * into the calling activity callback.
     */
    protected void onResume(Activity activity) {
        try {
            QKCustomService.getInstance().onResume(activity);
        } catch (Exception e) {
            Log.e("CustomService::onResume", e.toString());
        }
    }

    protected void onStop(Activity activity) {
        try {
            QKCustomService.getInstance().onStop(activity);
        } catch (Exception e) {
            Log.e("CustomService::onStop", e.toString());
        }
    }

    /**
     * Unlike onResume and onStop, there is no try/catch here, so a plugin exception reaches
     * MainActivity.onDestroy.
     */
    protected void onDestroy(Activity activity) {
        QKCustomService.getInstance().onDestroy(activity);
    }

    /**
     * Copies the nine strings one-to-one into a new bean; no value is checked or converted here.
     */
    private CustomServiceBean getCustomServiceBean(String uid, String username, String roleBalance,
                                                   String roleId, String roleName, String rolePartyName,
                                                   String roleServerName, String productCode,String vipLevel) {
        CustomServiceBean mCustomServiceBean = new CustomServiceBean();
        mCustomServiceBean.setUid(uid);
        mCustomServiceBean.setUsername(username);
        mCustomServiceBean.setRoleBalance(roleBalance);
        mCustomServiceBean.setRoleId(roleId);
        mCustomServiceBean.setRoleName(roleName);
        mCustomServiceBean.setRolePartyName(rolePartyName);
        mCustomServiceBean.setRoleServerName(roleServerName);
        mCustomServiceBean.setProductCode(productCode);
        mCustomServiceBean.setVipLevel(vipLevel);
        return mCustomServiceBean;
    }
}
