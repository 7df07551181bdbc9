/*
 * A signed sign-in request: the account type and the app's channel.
 */
package com.telsavan.module.login.dto;

import com.xd.framework.common.BaseDTO;

public class LoginDTO extends BaseDTO {
    private String account_type;
    private String channel_id;

    public LoginDTO(String account_type, String channel_id) {
        this.account_type = account_type;
        this.channel_id = channel_id;
    }
}
