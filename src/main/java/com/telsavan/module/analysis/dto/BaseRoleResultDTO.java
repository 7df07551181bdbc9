/*
 * The reply to a role report: whether it is to be posted back to the ad platform.
 */
package com.telsavan.module.analysis.dto;

public class BaseRoleResultDTO {
    private int ad_callback;

    public boolean getAd_callback() {
        return ad_callback == 1;
    }
}
