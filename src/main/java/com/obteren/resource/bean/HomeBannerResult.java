package com.obteren.resource.bean;

import java.util.List;

/**
 * Carousel row of the home and explore lists, wrapping the banners.
 */
public class HomeBannerResult {
    private List<HomeBanner> banners;

    public List<HomeBanner> getBanners() {
        return banners;
    }

    public void setBanners(List<HomeBanner> banners) {
        this.banners = banners;
    }
}
