/*
 * Holds one carousel ad: the image URL that ImageCycleView hands to its listener, and the page URL
 * and title that AdviInfoActivity shows. It is Serializable so it can travel as an Intent extra.
 */
package com.dramelor.ddcb.model;

import java.io.Serializable;

/**
 * 轮播广告
 */
public class AdvisetInfo implements Serializable {

    private String adv_image;//图片
    private String adv_url;//详情网页
    private String adv_title;//标题

    public String getAdv_image() {
        return adv_image;
    }

    public void setAdv_image(String adv_image) {
        this.adv_image = adv_image;
    }

    public String getAdv_url() {
        return adv_url;
    }

    public void setAdv_url(String adv_url) {
        this.adv_url = adv_url;
    }

    public String getAdv_title() {
        return adv_title;
    }

    public void setAdv_title(String adv_title) {
        this.adv_title = adv_title;
    }
}
