/*
 * Told that the game may exit.
 */
package com.xd.sdk.login;

public interface SDKExitListener {
    void onGameExit();
}
