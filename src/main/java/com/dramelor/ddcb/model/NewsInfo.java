/*
 * Serializable news record passed to NewsInfoActivity under the extra key "NewsInfo". That screen
 * uses title for the bar and urls for the WebView; id has a setter but no getter.
 */
package com.dramelor.ddcb.model;

import java.io.Serializable;

/**
 * 消息
 */
public class NewsInfo implements Serializable {

    private int id;//消息id
    private String title;//标题
    private String image;//图片
    private String createtime;//发布时间
    private String urls;//详情网页

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getUrls() {
        return urls;
    }

    public void setUrls(String urls) {
        this.urls = urls;
    }
}
