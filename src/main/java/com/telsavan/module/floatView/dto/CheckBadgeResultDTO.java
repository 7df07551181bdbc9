/*
 * The player's unseen badges.
 */
package com.telsavan.module.floatView.dto;

public class CheckBadgeResultDTO {
    private Object[] badgeArr;

    public Object[] getBadgeArr() {
        return badgeArr;
    }
}
