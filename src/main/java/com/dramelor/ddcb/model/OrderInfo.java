/*
 * Holds one order's header values, location, oil summary and optional list of OilInfo lines as
 * mutable properties. OrderFragment fills a subset of them from the order list reply and sorts
 * orders into buckets by pay_status: type, pay_status, orderno, realprice, order_id, status,
 * out_type, oilname, numbers, and count_time for pay_status 1 or 2. The remaining fields keep
 * their defaults unless other code sets them. The only computed value is getTime, which formats
 * year, month and day as a date string. Being Serializable, it can be written with Java
 * serialization, for example as an Intent extra.
 */
package com.dramelor.ddcb.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * For the object to serialize, every field must be serializable too. The oil field qualifies
 * because ArrayList and OilInfo both are.
 */
public class OrderInfo implements Serializable{

    private int order_id;//订单ID
    private int out_type;//配送方式
    private int status;//状态
    private double realprice;//合计
    /**
     * This is the only long field. OrderFragment reads it only for pay_status 1 or 2, so for other
     * orders it stays 0.
     */
    private long count_time;//付款是多少时间内有效
    private String orderno;//订单no
    /**
     * OrderFragment sorts orders on this value: 1 or 2 go into one bucket, 3 into a second, and
     * anything else into a third.
     */
    private int pay_status;//支付状态
    private int type;//类型
    /**
     * rate is a double here but a String in CreateOrderInfo.
     */
    private double rate;//费率
    /**
     * The time fields paydeadtime, out_time, createtime, dealtime and paytime are kept as text,
     * and nothing in this class parses them.
     */
    private String paydeadtime;
    private int user_id;
    private int oil_bouns_id;
    private String username;
    private String out_time;
    private String pickname;
    /**
     * year, month and day are ints that getTime combines. They are 0 until set, which makes
     * getTime return 0-00-00.
     */
    private int day;
    private double keg_price;//桶装金额
    private double front_money;//定金
    private String o_phone;
    private String now;
    /**
     * lat and lng are plain doubles with no range check, and both are 0.0 until set.
     */
    private double lat;//纬度
    private double lng;//经度

    private String phonenumber;
    /**
     * oilname and numbers are a summary that OrderFragment builds from the reply's oil_list, with
     * names joined and quantities summed. They are not derived from the oil field.
     */
    private String oilname;
    private int numbers;
    private int paymethod;//支付方式
    private int month;
    private int pick_id;
    private String createtime;
    private String times;
    private int year;
    private int province_id;//省
    private int city_id;//市
    private String qrcode;
    private int zone_id;//县区
    private String dealtime;
    private String paytime;
    /**
     * oil stays null unless setOil is called. setOil stores the caller's list itself rather than a
     * copy, and getOil returns that same object, so changes made through either reach this order.
     */
    private ArrayList<OilInfo> oil;

    public String getO_phone() {
        return o_phone;
    }

    public void setO_phone(String o_phone) {
        this.o_phone = o_phone;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public int getOut_type() {
        return out_type;
    }

    public void setOut_type(int out_type) {
        this.out_type = out_type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCount_time() {
        return count_time;
    }

    public void setCount_time(long count_time) {
        this.count_time = count_time;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public int getPay_status() {
        return pay_status;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }

    public int getPaymethod() {
        return paymethod;
    }

    public void setPaymethod(int paymethod) {
        this.paymethod = paymethod;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPick_id() {
        return pick_id;
    }

    public void setPick_id(int pick_id) {
        this.pick_id = pick_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getPaytime() {
        return paytime;
    }

    public void setPaytime(String paytime) {
        this.paytime = paytime;
    }

    public String getDealtime() {
        return dealtime;
    }

    public void setDealtime(String dealtime) {
        this.dealtime = dealtime;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public int getProvince_id() {
        return province_id;
    }

    public void setProvince_id(int province_id) {
        this.province_id = province_id;
    }

    public int getCity_id() {
        return city_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public int getZone_id() {
        return zone_id;
    }

    public void setZone_id(int zone_id) {
        this.zone_id = zone_id;
    }

    public String getPaydeadtime() {
        return paydeadtime;
    }

    public void setPaydeadtime(String paydeadtime) {
        this.paydeadtime = paydeadtime;
    }

    public int getOil_bouns_id() {
        return oil_bouns_id;
    }

    public void setOil_bouns_id(int oil_bouns_id) {
        this.oil_bouns_id = oil_bouns_id;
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

    public void setFront_money(double front_money) {
        this.front_money = front_money;
    }

    public double getRealprice() {
        return realprice;
    }

    public void setRealprice(double realprice) {
        this.realprice = realprice;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getPickname() {
        return pickname;
    }

    public void setPickname(String pickname) {
        this.pickname = pickname;
    }

    public ArrayList<OilInfo> getOil() {
        return oil;
    }

    public void setOil(ArrayList<OilInfo> oil) {
        this.oil = oil;
    }

    public String getNow() {
        return now;
    }

    public void setNow(String now) {
        this.now = now;
    }

    public String getOut_time() {
        return out_time;
    }

    public void setOut_time(String out_time) {
        this.out_time = out_time;
    }


    public String getOilname() {
        return oilname;
    }

    public void setOilname(String oilname) {
        this.oilname = oilname;
    }

    public int getNumbers() {
        return numbers;
    }

    public void setNumbers(int numbers) {
        this.numbers = numbers;
    }

    /**
     * Builds year-MM-dd by adding one leading zero to a month or day below 10, leaving year
     * unpadded. Year 1, month 3 and day 12 give 1-03-12. A negative value is also below 10, so
     * month -1 becomes 0-1.
     */
    public String getTime() {
        String mtemp=month+"";
        String dtemp=day+"";
        if (month<10) {
            mtemp="0"+month;
        }
        if (day<10) {
            dtemp="0"+day;
        }

        return year+"-"+mtemp+"-"+dtemp;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }
}
