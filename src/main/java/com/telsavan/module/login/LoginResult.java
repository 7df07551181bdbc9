/*
 * A signed-in player: uid, session and real-name identity as the back end gave them.
 */
package com.telsavan.module.login;

public class LoginResult {
    private String uid;
    private String session;
    private int identity;

    public String getUid() {
        return uid;
    }

    public String getSession() {
        return session;
    }

    public LoginResult setSession(String session) {
        this.session = session;
        return this;
    }

    public int getIdentity() {
        return identity;
    }

    public LoginResult setIdentity(int identity) {
        this.identity = identity;
        return this;
    }
}
