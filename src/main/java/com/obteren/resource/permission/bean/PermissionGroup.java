package com.obteren.resource.permission.bean;

/**
 * One permission group as the guide dialog shows it: an icon, a name and why the app needs it.
 */
public class PermissionGroup {

    private int icon;
    private String name;
    private String desc;

    public PermissionGroup(int icon, String name, String desc) {
        this.icon = icon;
        this.name = name;
        this.desc = desc;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }
}
