/*
 * Holds one recent purchase for a scrolling ticker, with toString giving the line that is shown.
 */
package com.dramelor.ddcb.model;

/**
 * 最近成交（跑马灯）
 */
public class LightInfo {

    private String buyname;//购买人
    private String buytime;//购买时间
    private double price;//金额

    /**
     * 跑马灯显示的一行
     */
    @Override
    public String toString() {
        // For example, buytime "10:02", buyname "A" and price 200 give "10:02 A 成功购买200.0元油品",
        // because a double always prints with a decimal part.
        return buytime + " " + buyname + " 成功购买" + price + "元油品";
    }

    public void setBuyname(String buyname) {
        this.buyname = buyname;
    }

    public void setBuytime(String buytime) {
        this.buytime = buytime;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
