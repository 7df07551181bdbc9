/*
 * Handed along with an upload; the adapters report nothing back through it.
 */
package com.xd.sdk.upload;

public interface SDKUploadListener {
}
