/*
 * A signed device-activation request; the device travels in the base fields.
 */
package com.telsavan.module.activate.dto;

import com.xd.framework.common.BaseDTO;

public class ActivateDTO extends BaseDTO {
    public static ActivateDTO create() {
        return new ActivateDTO();
    }
}
