/*
 * A signed request for the player's unseen badges.
 */
package com.telsavan.module.floatView.dto;

import com.xd.framework.common.BaseDTO;

public class CheckBadgeDTO extends BaseDTO {
    private String uid;

    public static CheckBadgeDTO create() {
        return new CheckBadgeDTO();
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
