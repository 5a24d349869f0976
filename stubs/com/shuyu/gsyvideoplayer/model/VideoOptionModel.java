// Stand-in for GSYVideoPlayer (not served by any registry here): one ijkplayer option (category,
// name, value) handed to GSYVideoManager. Kept only: no ijkplayer runs in this build.
package com.shuyu.gsyvideoplayer.model;

/**
 * A player option: an int or a string value under a category and a name.
 */
public class VideoOptionModel {

    private final int category;
    private final String name;
    private final int valueInt;
    private final String valueString;

    public VideoOptionModel(int category, String name, int value) {
        this.category = category;
        this.name = name;
        this.valueInt = value;
        this.valueString = null;
    }

    public VideoOptionModel(int category, String name, String value) {
        this.category = category;
        this.name = name;
        this.valueInt = 0;
        this.valueString = value;
    }
}
