/*
 * The player's current role, as the game last reported it.
 */
package com.xd.sdk;

/**
 * A mutable holder that BaseRoleDTO fills from a report before copying its fields into a signed
 * request.
 */
public class GameData {
    private String playerId;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private int roleLevel;

    /**
     * Overwrites all six fields at once, so any field the report leaves unset becomes null, or 0
     * for the level, instead of keeping its previous value.
     */
    public void updateGameData(AnalysisData data) {
        playerId = data.getPlayerId();
        serverId = data.getServerId();
        serverName = data.getServerName();
        roleId = data.getRoleId();
        roleName = data.getRoleName();
        roleLevel = data.getRoleLevel();
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }
}
