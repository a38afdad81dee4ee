/*
 * Value object for a company offering discounted purchases: id, city, name, top discount and logo.
 * toString dumps all five fields for debugging.
 */
package com.dramelor.ddcb.model;

/**
 * 优惠购的公司
 */
public class NearStationInfo {

    private int id;//公司id
    private int city_id;//城市id
    private String company_name;//公司名称
    private double preprice;//最高优惠
    private String logo;//图标

    @Override
    public String toString() {
        // Produces output like NearStationInfo{id=3, city_id=1, company_name='X', preprice=0.5,
        // logo='y'}. The strings are wrapped in single quotes, and a null prints as 'null' inside
        // them.
        return "NearStationInfo{" +
                "id=" + id +
                ", city_id=" + city_id +
                ", company_name='" + company_name + '\'' +
                ", preprice=" + preprice +
                ", logo='" + logo + '\'' +
                '}';
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public double getPreprice() {
        return preprice;
    }

    public void setPreprice(double preprice) {
        this.preprice = preprice;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
