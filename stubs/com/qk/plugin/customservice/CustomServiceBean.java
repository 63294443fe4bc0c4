// Stand-in for the customer service plugin's bean: the user and role fields the support screen shows.
package com.qk.plugin.customservice;

public class CustomServiceBean {

    private String uid, username, roleBalance, roleId, roleName, rolePartyName, roleServerName, productCode, vipLevel;

    public void setUid(String uid) { this.uid = uid; }
    public void setUsername(String username) { this.username = username; }
    public void setRoleBalance(String roleBalance) { this.roleBalance = roleBalance; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public void setRolePartyName(String rolePartyName) { this.rolePartyName = rolePartyName; }
    public void setRoleServerName(String roleServerName) { this.roleServerName = roleServerName; }
    public void setProductCode(String productCode) { this.productCode = productCode; }
    public void setVipLevel(String vipLevel) { this.vipLevel = vipLevel; }

    @Override
    public String toString() {
        return "uid=" + uid + ", username=" + username + ", roleBalance=" + roleBalance + ", roleId=" + roleId
                + ", roleName=" + roleName + ", rolePartyName=" + rolePartyName + ", roleServerName=" + roleServerName
                + ", productCode=" + productCode + ", vipLevel=" + vipLevel;
    }
}
