// Stand-in for the QuickGame SDK's role data, as the game reports its player's role.
package com.quickgame.android.sdk.bean;

public class QGRoleInfo {

    private String roleId, roleName, roleLevel, serverName, vipLevel;

    public void setRoleId(String roleId) { this.roleId = roleId; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public void setVipLevel(String vipLevel) { this.vipLevel = vipLevel; }

    @Override
    public String toString() {
        return "roleId=" + roleId + ", roleName=" + roleName + ", roleLevel=" + roleLevel
                + ", serverName=" + serverName + ", vipLevel=" + vipLevel;
    }
}
