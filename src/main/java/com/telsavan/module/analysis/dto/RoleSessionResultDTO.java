/*
 * The heartbeat reply: the player's real-name identity and a new session, if any.
 */
package com.telsavan.module.analysis.dto;

public class RoleSessionResultDTO {
    private int identity;
    private String session;

    public int getIdentity() {
        return identity;
    }

    public String getSession() {
        return session;
    }
}
