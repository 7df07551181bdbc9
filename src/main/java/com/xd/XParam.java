/*
 * One named parameter that the game hands to an SDK call, such as the account type for login.
 */
package com.xd;

public class XParam {
    private String key;
    private Object value;

    public XParam(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
