/*
 * Carries the values of an order being created as plain mutable properties, with no validation and
 * no derived values. Being Serializable, it can be passed whole with Java serialization, for
 * example as an Intent extra. toString prints all eighteen fields, which suits logging.
 */
package com.dramelor.ddcb.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape. Adding or
 * removing members changes it, and objects serialized under the old shape then fail to read back.
 */
public class CreateOrderInfo implements Serializable{

    private int order_id;//订单ID
    /**
     * com_id is a String here but an int in OilInfo. Values copied between the two classes need
     * converting.
     */
    private String com_id;//加油站
    /**
     * This has the same long type as OrderInfo.count_time, which OrderFragment fills from the
     * order list reply.
     */
    private long count_time;//付款是多少时间内有效
    /**
     * rate is a String here but a double in OrderInfo.
     */
    private String rate;//费率
    private int pay_status;//支付状态
    private String orderno;//订单no
    private int ISDUAL_PAY;//是否组合抵扣
    private int cityid;//城市id
    /**
     * year, month and day are Strings here but ints in OrderInfo, where getTime pads them. This
     * class does no padding and no range checking.
     */
    private String year;//年
    private String month;//月
    private String day;//日
    private String times;//时段
    private double keg_price;//桶装金额
    private double front_money;//定金
    private int type;//类型
    private double realprice;//实际支付
    private int pick_id;//地址id
    private String oil;//油类
    /**
     * Fields are printed in a different order from their declarations. The eight String fields are
     * wrapped in single quotes, and a null one prints as null.
     */
    @Override
    public String toString() {
        return "CreateOrderInfo{" +
                "order_id=" + order_id +
                ", cityid=" + cityid +
                ", year='" + year + '\'' +
                ", month='" + month + '\'' +
                ", day='" + day + '\'' +
                ", times='" + times + '\'' +
                ", keg_price=" + keg_price +
                ", front_money=" + front_money +
                ", realprice=" + realprice +
                ", pick_id=" + pick_id +
                ", type=" + type +
                ", oil='" + oil + '\'' +
                ", orderno='" + orderno + '\'' +
                ", ISDUAL_PAY=" + ISDUAL_PAY +
                ", pay_status=" + pay_status +
                ", rate='" + rate + '\'' +
                ", count_time=" + count_time +
                ", com_id='" + com_id + '\'' +
                '}';
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public String getCom_id() {
        return com_id;
    }

    public void setCom_id(String com_id) {
        this.com_id = com_id;
    }

    public long getCount_time() {
        return count_time;
    }

    public void setCount_time(long count_time) {
        this.count_time = count_time;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public int getPay_status() {
        return pay_status;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public int getISDUAL_PAY() {
        return ISDUAL_PAY;
    }

    public void setISDUAL_PAY(int ISDUAL_PAY) {
        this.ISDUAL_PAY = ISDUAL_PAY;
    }

    public int getCityid() {
        return cityid;
    }

    public void setCityid(int cityid) {
        this.cityid = cityid;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public double getKeg_price() {
        return keg_price;
    }

    public void setKeg_price(double keg_price) {
        this.keg_price = keg_price;
    }

    public double getFront_money() {
        return front_money;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFront_money(double front_money) {
        this.front_money = front_money;
    }

    public double getRealprice() {
        return realprice;
    }

    public void setRealprice(double realprice) {
        this.realprice = realprice;
    }

    public int getPick_id() {
        return pick_id;
    }

    public void setPick_id(int pick_id) {
        this.pick_id = pick_id;
    }

    public String getOil() {
        return oil;
    }

    public void setOil(String oil) {
        this.oil = oil;
    }
}
