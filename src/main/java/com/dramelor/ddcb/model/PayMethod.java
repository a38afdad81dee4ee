/*
 * Plain id and name pair for a payment option; nothing here checks the id against the listed
 * values.
 */
package com.dramelor.ddcb.model;

/**
 * 支付方式，1 支付宝 2 微信
 */
public class PayMethod {

    private int id;
    private String name;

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
}
