// Stand-in for the Lelink casting SDK (not served by any registry here): connection events.
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

/**
 * Connection to a receiver made or lost. onDisconnect's what is 212000 for a disconnect and
 * 212010 for a failed connect.
 */
public interface IConnectListener {

    void onConnect(LelinkServiceInfo serviceInfo, int extra);

    void onDisconnect(LelinkServiceInfo serviceInfo, int what, int extra);
}
