/*
 * A signed role-login report.
 */
package com.telsavan.module.analysis.dto;

import com.xd.framework.common.BaseRoleDTO;

/**
 * Adds no fields; the role values and signing come from BaseRoleDTO.
 */
public class RoleLoginDTO extends BaseRoleDTO {
    public static RoleLoginDTO create() {
        return new RoleLoginDTO();
    }
}
