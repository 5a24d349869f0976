package com.obteren.resource.bean;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * A text-only tab for FlycoTabLayout's CommonTabLayout. It has no icons, so both icon ids are 0.
 */
public class TabEntity implements CustomTabEntity {
    private String title;

    public TabEntity(String title) {
        this.title = title;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return 0;
    }

    @Override
    public int getTabUnselectedIcon() {
        return 0;
    }
}
