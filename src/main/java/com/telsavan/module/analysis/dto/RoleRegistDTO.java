/*
 * A signed role-register report.
 */
package com.telsavan.module.analysis.dto;

import com.xd.framework.common.BaseRoleDTO;

/**
 * Adds no fields; the role values and signing come from BaseRoleDTO.
 */
public class RoleRegistDTO extends BaseRoleDTO {
    public static RoleRegistDTO create() {
        return new RoleRegistDTO();
    }
}
