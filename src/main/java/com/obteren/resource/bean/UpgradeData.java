/*
 * Holds the four upgrade check fields with plain getters and setters. toString joins all of them
 * into one readable line.
 */
package com.obteren.resource.bean;

import java.io.Serializable;

/**
 * The app upgrade check result. force is 1 for a forced upgrade, 0 otherwise. Serializable because
 * the upgrade dialogs receive it in their arguments.
 */
public class UpgradeData implements Serializable {
    /**
     * Kept at 1, so a copy passed through dialog arguments reads back while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;
    private String version;
    private String desc;
    private String url;
    /**
     * A primitive int, so an absent value reads as 0, the non-forced case.
     */
    private int force;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getForce() {
        return force;
    }

    public void setForce(int force) {
        this.force = force;
    }

    @Override
    public String toString() {
        // Builds text such as UpgradeData{version='2.0', desc='fixes', url='u', force=0}; a null
        // field prints as null inside the quotes.
        return "UpgradeData{" +
                "version='" + version + '\'' +
                ", desc='" + desc + '\'' +
                ", url='" + url + '\'' +
                ", force=" + force +
                '}';
    }
}
