/*
 * Holds a receiver's connection details as a fixed snapshot: all five values are set once in the
 * constructor and only read afterwards, since there are no setters.
 */
package com.obteren.resource.bean;

/**
 * A casting receiver found by the Lelink browse, copied from its LelinkServiceInfo.
 */
public class LeboLinkDevice {
    private String name;
    private String channel;
    private String ip;
    private String pinCode;
    private int port;

    /**
     * Takes the values in the order name, channel, ip, pinCode, port. The four strings share a
     * type, so swapped arguments compile without error.
     */
    public LeboLinkDevice(String name, String channel, String ip, String pinCode, int port) {
        this.name = name;
        this.channel = channel;
        this.ip = ip;
        this.pinCode = pinCode;
        this.port = port;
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
}
