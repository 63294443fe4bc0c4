// Stand-in for the QuickGame SDK's account binding of a user; here only the Facebook binding.
package com.quickgame.android.sdk.bean;

public class QGUserBindInfo {

    private boolean bindFacebook;

    public boolean isBindFacebook() { return bindFacebook; }
    public void setBindFacebook(boolean bindFacebook) { this.bindFacebook = bindFacebook; }

    @Override
    public String toString() {
        return "bindFacebook=" + bindFacebook;
    }
}
