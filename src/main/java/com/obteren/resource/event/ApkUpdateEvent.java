/*
 * Carries download progress as byte counts, or only a close flag when built with the boolean
 * constructor.
 */
package com.obteren.resource.event;

public class ApkUpdateEvent {
    public int soFarBytes;
    public int totalBytes;
    public boolean isClose;
    public ApkUpdateEvent(int soFarBytes,int totalBytes){
        this.soFarBytes = soFarBytes;
        this.totalBytes = totalBytes;
    }
    public ApkUpdateEvent(boolean isClose){
        this.isClose = isClose;
    }
}
