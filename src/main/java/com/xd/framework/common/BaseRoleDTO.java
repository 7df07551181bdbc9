/*
 * A signed request about the player's role: the uid and the role fields taken from the game's
 * data.
 */
package com.xd.framework.common;

import com.xd.sdk.AnalysisData;
import com.xd.sdk.GameData;

public class BaseRoleDTO extends BaseDTO {
    private String uid;
    private String player_id;
    private String server_id;
    private String server_name;
    private String role_id;
    private String role_name;
    private int role_level;

    public BaseRoleDTO setUid(String uid) {
        this.uid = uid;
        return this;
    }

    /**
     * Copies the six role fields and overwrites earlier values, even with null or 0 when the game
     * left them unset. Returns this for chaining.
     */
    public BaseRoleDTO update(GameData gameData) {
        player_id = gameData.getPlayerId();
        server_id = gameData.getServerId();
        server_name = gameData.getServerName();
        role_id = gameData.getRoleId();
        role_name = gameData.getRoleName();
        role_level = gameData.getRoleLevel();
        return this;
    }

    /**
     * Goes through a fresh GameData, which takes the same six role fields from the report. The uid
     * is not read here and comes only through setUid.
     */
    public BaseRoleDTO update(AnalysisData data) {
        GameData gameData = new GameData();
        gameData.updateGameData(data);
        return update(gameData);
    }
}
