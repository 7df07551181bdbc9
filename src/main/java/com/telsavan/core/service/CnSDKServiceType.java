/*
 * The CnSDK services, each found by its type in the shared service context.
 */
package com.telsavan.core.service;

public enum CnSDKServiceType {
    CN_SDK, LOGIN, FLOAT, VIEW, PAY
}
