/*
 * Holds customer-service entries. KefuActivity fills id, titile, content and type from resource
 * arrays, while custom, logo and name carry third-party contact data. The accessors keep the
 * spelling titile, so callers must use getTitile and setTitile.
 */
package com.dramelor.ddcb.model;

/**
 * 客服信息（客服问答 / 第三方客服）
 */
public class KefuInfo {

    /**
     * KefuActivity sets this to the entry's array index; there is no getter.
     */
    private int id;
    private String custom;//第三方客服联系方式
    private String logo;//第三方客服图标
    private String name;//第三方客服名称
    private String titile;//问题
    private String content;//回答
    private int type;//消息类型，1 问 其它 答

    public void setId(int id) {
        this.id = id;
    }

    public String getCustom() {
        return custom;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitile() {
        return titile;
    }

    public void setTitile(String titile) {
        this.titile = titile;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
