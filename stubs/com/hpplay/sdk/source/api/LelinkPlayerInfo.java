// Stand-in for the Lelink casting SDK (not served by any registry here): what to push to the
// receiver: media type (102 is video), URL and request headers (JSON object text).
package com.hpplay.sdk.source.api;

/**
 * The media to play on the receiver.
 */
public class LelinkPlayerInfo {

    private int type;
    private String url;
    private String header;

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getUrl() {
        return url;
    }

    public String getHeader() {
        return header;
    }
}
