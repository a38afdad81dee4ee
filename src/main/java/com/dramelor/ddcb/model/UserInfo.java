/*
 * Holds a user's profile fields as strings: phone number, nickname, avatar image, age bracket and
 * sex. Age and sex are stored as display names rather than codes, so callers show them as given.
 * No field is validated, and any of them may be null until set.
 */
package com.dramelor.ddcb.model;

/**
 * 用户信息
 */
public class UserInfo {

    private String phonenumber;//手机号
    private String nickname;//昵称
    private String image;//头像
    private String agename;//年龄段
    private String sexname;//性别

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAgename() {
        return agename;
    }

    public void setAgename(String agename) {
        this.agename = agename;
    }

    public String getSexname() {
        return sexname;
    }

    public void setSexname(String sexname) {
        this.sexname = sexname;
    }
}
