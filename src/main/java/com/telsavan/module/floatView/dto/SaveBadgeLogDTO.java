/*
 * A signed record that the player has seen these badges (a JSON array).
 */
package com.telsavan.module.floatView.dto;

import com.xd.framework.common.BaseDTO;

public class SaveBadgeLogDTO extends BaseDTO {
    private String uid;
    private String badgeArr;

    public static SaveBadgeLogDTO create() {
        return new SaveBadgeLogDTO();
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setBadgeArr(String badgeArr) {
        this.badgeArr = badgeArr;
    }
}
