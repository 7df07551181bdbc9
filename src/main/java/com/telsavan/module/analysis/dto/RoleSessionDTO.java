/*
 * A signed role-session heartbeat: the session and the seconds online since the last one.
 */
package com.telsavan.module.analysis.dto;

import com.xd.framework.common.BaseRoleDTO;

public class RoleSessionDTO extends BaseRoleDTO {
    private int online_time;
    private String session;

    public static RoleSessionDTO create() {
        return new RoleSessionDTO();
    }

    public RoleSessionDTO setOnline_time(int online_time) {
        this.online_time = online_time;
        return this;
    }

    public RoleSessionDTO setSession(String session) {
        this.session = session;
        return this;
    }
}
