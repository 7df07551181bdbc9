/*
 * The activation reply: newest version code, language, web pages and the ad-callback flag.
 */
package com.telsavan.module.activate.dto;

public class ActivateResultDTO {
    private long version_code;
    private String language_version;
    private String wv_forget;
    private String wv_protocol;
    private int ad_callback;

    public long getVersion_code() {
        return version_code;
    }

    public String getLanguage_version() {
        return language_version;
    }

    public String getWv_forget() {
        return wv_forget;
    }

    public String getWv_protocol() {
        return wv_protocol;
    }

    public int getAd_callback() {
        return ad_callback;
    }
}
