/*
 * Coupon record in which typeid decides how unit is read: 1 is a discount, 2 is an amount, and any
 * other value is a volume in litres. Face value, expiry and minimum spend are kept as strings, not
 * numbers.
 */
package com.dramelor.ddcb.model;

/**
 * 优惠券
 */
public class YouhuiquanInfo {

    /**
     * Public with no accessor; it defaults to false until something sets it.
     */
    public boolean ischeck;//是否选中

    private int id;
    private int typeid;//1 折扣 2 金额 其它 升数
    private String name;
    private String unit;//面值
    private String expiredate;//有效期
    private String baseprice;//使用门槛

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTypeid() {
        return typeid;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getExpiredate() {
        return expiredate;
    }

    public void setExpiredate(String expiredate) {
        this.expiredate = expiredate;
    }

    public String getBaseprice() {
        return baseprice;
    }

    public void setBaseprice(String baseprice) {
        this.baseprice = baseprice;
    }
}
