/*
 * Wraps the QKCustomService plugin behind one lazily created instance, so an activity can open the
 * customer-service screen, show or close its floating menu, and pass lifecycle events to the
 * plugin. showCustom first packs nine player and role strings into a CustomServiceBean through
 * getCustomServiceBean, while lauchCustomService passes a bean with no fields set.
 */
package com.sdk.hml;

import android.app.Activity;
import android.util.Log;

import com.qk.plugin.customservice.CustomServiceBean;
import com.qk.plugin.customservice.QKCustomService;

public class CustomService {

    /**
     * Stays null until the first getInstance call.
     */
    static CustomService CSInstance;
    private CustomService(){

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static CustomService getInstance(){

        if (CSInstance == null){

            CSInstance = new CustomService();

        }

        return CSInstance;

    }

    public void lauchCustomService(Activity activity){

        CustomServiceBean customServiceBean = new CustomServiceBean();

        QKCustomService.getInstance().launch(activity,customServiceBean);

    }

    public void showCustom(Activity activity,String Uid, String Username, String RoleBalance, String RoleId, String RoleName, String RolePartyName, String RoleServerName, String ProductCode, String VipLevel){

        QKCustomService.getInstance().showCustomService(activity,getCustomServiceBean(Uid,Username,RoleBalance,RoleId,RoleName,RolePartyName,RoleServerName,ProductCode,VipLevel));

    }

    public void showFloatMenu(Activity activity){

        QKCustomService.getInstance().showFloatMenu(activity);


    }

    public void closeFloatMenu(Activity activity){

        QKCustomService.getInstance().closeFloatMenu(activity);


    }

    /**
     * A failure in the plugin is logged under this method's tag rather than thrown to the
     * activity.
     */
    protected void onResume(Activity activity) {
        try{
            QKCustomService.getInstance().onResume(activity);
        }catch (Exception e){
            Log.e("CustomService::onResume",e.toString());
        }

    }
    protected void onStop(Activity activity) {
        try{
            QKCustomService.getInstance().onStop(activity);
        }catch (Exception e){
            Log.e("CustomService::onStop",e.toString());
        }

    }
    /**
     * Unlike onResume and onStop, an exception from the plugin is not caught here.
     */
    protected void onDestroy(Activity activity) {
        QKCustomService.getInstance().onDestroy(activity);
    }



    /**
     * Copies each argument into the setter of the same position, so callers must keep the argument
     * order; a null is handed to its setter as is.
     */
    private CustomServiceBean getCustomServiceBean(String Uid, String Username, String RoleBalance, String RoleId, String RoleName, String RolePartyName, String RoleServerName, String ProductCode, String VipLevel){
        CustomServiceBean customServiceBean = new CustomServiceBean();
        customServiceBean.setUid(Uid);
        customServiceBean.setUsername(Username);
        customServiceBean.setRoleBalance(RoleBalance);
        customServiceBean.setRoleId(RoleId);
        customServiceBean.setRoleName(RoleName);
        customServiceBean.setRolePartyName(RolePartyName);
        customServiceBean.setRoleServerName(RoleServerName);
        customServiceBean.setProductCode(ProductCode);
        customServiceBean.setVipLevel(VipLevel);
        return customServiceBean;
    }
}
