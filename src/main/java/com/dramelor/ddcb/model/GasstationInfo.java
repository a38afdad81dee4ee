/*
 * Serializable value object for one gas station, passed as an Intent extra to GasitemInfoActivity.
 * That screen reads name, address, distance and sales for display, and sends statestation_id when
 * it requests per-oil prices.
 */
package com.dramelor.ddcb.model;

import java.io.Serializable;

/**
 * 加油站
 */
public class GasstationInfo implements Serializable {

    private int id;//油站id
    private String name;//油站名称
    private double lat;//纬度
    private double lon;//经度
    private String address;//地址
    private int city_id;//城市id
    private double price;//价格
    private double preprice;//优惠
    private long distance;//距离（米）
    /**
     * Sent as the "id" form value when GasitemInfoActivity requests oil prices.
     */
    private int statestation_id;
    private int oil_id;//油号id
    private int sales;//销量
    private String icon;//图标

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getPreprice() {
        return preprice;
    }

    public void setPreprice(double preprice) {
        this.preprice = preprice;
    }

    /**
     * Metres as a long; GasitemInfoActivity divides by 1000.0 to show kilometres.
     */
    public long getDistance() {
        return distance;
    }

    public void setDistance(long distance) {
        this.distance = distance;
    }

    public int getStatestation_id() {
        return statestation_id;
    }

    public void setStatestation_id(int statestation_id) {
        this.statestation_id = statestation_id;
    }

    public void setOil_id(int oil_id) {
        this.oil_id = oil_id;
    }

    public int getSales() {
        return sales;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
