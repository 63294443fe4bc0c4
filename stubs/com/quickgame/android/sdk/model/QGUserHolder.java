// Stand-in for the QuickGame SDK's login outcome: state code 1 signed in, 3 failed, any other cancelled.
package com.quickgame.android.sdk.model;

public class QGUserHolder {

    private final int stateCode;

    public QGUserHolder(int stateCode) {
        this.stateCode = stateCode;
    }

    public int getStateCode() { return stateCode; }
}
