// Stand-in for the Lelink casting SDK (not served by any registry here): one receiver found on
// the local network: its name, the discovery channel, address, pin code (empty for a receiver
// found on the network rather than by code) and whether it is online.
package com.hpplay.sdk.source.browse.api;

/**
 * A cast receiver.
 */
public class LelinkServiceInfo {

    private final String name;
    private final String channel;
    private final String ip;
    private final String pinCode;
    private final int port;
    private final boolean onLine;

    public LelinkServiceInfo(String name, String channel, String ip, String pinCode, int port, boolean onLine) {
        this.name = name;
        this.channel = channel;
        this.ip = ip;
        this.pinCode = pinCode;
        this.port = port;
        this.onLine = onLine;
    }

    public String getName() {
        return name;
    }

    public String getChannel() {
        return channel;
    }

    public String getIp() {
        return ip;
    }

    public String getPinCode() {
        return pinCode;
    }

    public int getPort() {
        return port;
    }

    public boolean isOnLine() {
        return onLine;
    }
}
