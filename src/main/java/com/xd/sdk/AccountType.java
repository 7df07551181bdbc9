/*
 * The kinds of account a player can sign in with.
 */
package com.xd.sdk;

public enum AccountType {
    GUEST,
    ACCOUNT,
    PHONE
}
