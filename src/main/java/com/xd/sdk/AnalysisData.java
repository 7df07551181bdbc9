/*
 * One report from the game: its scene key, the role it concerns, the purchase (for recharges),
 * the ad-callback flag and named extras such as uid and session.
 */
package com.xd.sdk;

import com.xd.sdk.pay.SDKPayParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Extends SDKPayParams so that a RECHARGE or RECHARGE_DRY_RUN report carries money, product and
 * order in the same object.
 */
public class AnalysisData extends SDKPayParams {
    /**
     * Set from AnalysisScene.getKey, for example "role_login" for ROLE_LOGIN.
     */
    private String key;
    private String playerId;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * Together with the five fields above, this is what GameData.updateGameData copies.
     */
    private int roleLevel;
    /**
     * An int flag set per report; the test sends the same recharge with 1 and with 0.
     */
    private int ad_callback;
    /**
     * Extras for each report, keyed by XdExtraType names such as "uid" and "session". Setting a
     * name again replaces its value, and a name never set reads as null.
     */
    private final Map<String, Object> xdExtra = new HashMap<>();

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public int getAd_callback() {
        return ad_callback;
    }

    public void setAd_callback(int ad_callback) {
        this.ad_callback = ad_callback;
    }

    public Object getXdExtra(String name) {
        return xdExtra.get(name);
    }

    public void setXdExtra(String name, Object value) {
        xdExtra.put(name, value);
    }

    @Override
    public String toString() {
        // Leaves out the player, server and product fields, so two reports for different servers
        // can print the same.
        return "AnalysisData{key=" + key + ", roleId=" + roleId + ", roleLevel=" + roleLevel
                + ", money=" + getMoney() + ", ad_callback=" + ad_callback + ", xdExtra=" + xdExtra + "}";
    }
}
