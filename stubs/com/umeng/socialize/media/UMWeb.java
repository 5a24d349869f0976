// Stand-in for the Umeng share SDK (not served by any registry here): a web page to share (link,
// title, description, thumbnail). Only kept; nothing is sent.
package com.umeng.socialize.media;

/**
 * A shared link with its title, description and thumbnail.
 */
public class UMWeb {

    private final String url;
    private String title;
    private String description;
    private UMImage thumb;

    public UMWeb(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
