// Stand-in for the Lelink casting SDK (not served by any registry here): the bindSdk result.
package com.hpplay.sdk.source.api;

/**
 * Whether the SDK bound (authenticated and started).
 */
public interface IBindSdkListener {

    void onBindCallback(boolean success);
}
