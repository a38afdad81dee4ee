/*
 * Pickup point record: name, pid, city and the selectable time slots in one string, plus
 * timeStatus to say which day those slots fall on.
 */
package com.dramelor.ddcb.model;

/**
 * 取货点
 */
public class ZoneInfo {

    private String pickname;//取货点名称
    private int pid;//取货点id
    private int city_id;//城市id
    /**
     * Kept as one unparsed string, and nothing here splits it into individual slots.
     */
    private String time;//可选时段
    private int timeStatus;//0 点单日期后一天的时间段，1 点单日期当天的时间段

    public String getPickname() {
        return pickname;
    }

    public void setPickname(String pickname) {
        this.pickname = pickname;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getCity_id() {
        return city_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getTimeStatus() {
        return timeStatus;
    }

    public void setTimeStatus(int timeStatus) {
        this.timeStatus = timeStatus;
    }
}
