/*
 * An adapter that takes payments.
 */
package com.xd.sdk.pay;

public interface IPaySDK {
    void pay(SDKPayParams params, SDKPayListener listener);
}
