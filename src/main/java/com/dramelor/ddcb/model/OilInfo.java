/*
 * Describes one oil item, with its name, several prices, quantity, sales, status, and station and
 * order ids, as mutable properties with no logic of its own. Being Serializable, it can travel
 * inside OrderInfo, whose oil field holds an ArrayList of these. All fields start at 0, or null
 * for oil_name, until a setter is called.
 */
package com.dramelor.ddcb.model;

import java.io.Serializable;

public class OilInfo implements Serializable{

    private int id;//油品id
    private String oil_name;//油种名字
    private double oil_price;//油品单价
    /**
     * com_id is an int here but a String in CreateOrderInfo.
     */
    private int com_id;
    private int statestation_id;//加油站id
    private int oil_id;
    /**
     * OrderFragment's list parsing builds no OilInfo objects. It sums each oil_list entry's
     * numbers straight from the JSON into OrderInfo.numbers instead.
     */
    private int numbers;//数量
    private int sales;//销量
    private int statues;//状态
    /**
     * The price fields oil_price, preprice, market_price, unitprice and totalprice are
     * independent. None is derived from another here, so totalprice is not computed from unitprice
     * and numbers and has to be set explicitly.
     */
    private double preprice;
    private double market_price;
    private int order_id;
    private double unitprice;
    private double totalprice;
    public int getOrder_id() {
        return order_id;
    }

    public double getUnitprice() {
        return unitprice;
    }

    public double getTotalprice() {
        return totalprice;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }
    public void setUnitprice(double unitprice) {
        this.unitprice = unitprice;
    }

    public void setTotalprice(double totalprice) {
        this.totalprice = totalprice;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOil_name() {
        return oil_name;
    }

    public void setOil_name(String oil_name) {
        this.oil_name = oil_name;
    }

    public double getOil_price() {
        return oil_price;
    }

    public void setOil_price(double oil_price) {
        this.oil_price = oil_price;
    }

    public int getCom_id() {
        return com_id;
    }

    public void setCom_id(int com_id) {
        this.com_id = com_id;
    }

    public int getStatestation_id() {
        return statestation_id;
    }

    public void setStatestation_id(int statestation_id) {
        this.statestation_id = statestation_id;
    }

    public int getOil_id() {
        return oil_id;
    }

    public void setOil_id(int oil_id) {
        this.oil_id = oil_id;
    }

    public int getNumbers() {
        return numbers;
    }

    public void setNumbers(int numbers) {
        this.numbers = numbers;
    }

    public int getSales() {
        return sales;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }

    public int getStatues() {
        return statues;
    }

    public void setStatues(int statues) {
        this.statues = statues;
    }

    public double getPreprice() {
        return preprice;
    }

    public void setPreprice(double preprice) {
        this.preprice = preprice;
    }

    public double getMarket_price() {
        return market_price;
    }

    public void setMarket_price(double market_price) {
        this.market_price = market_price;
    }
}
