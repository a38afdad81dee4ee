/*
 * Holds an id and an age name as a plain mutable pair, with no checking of either.
 */
package com.dramelor.ddcb.model;

public class AgeInfo {
    private int id;
    private String agename;

    public int getId() {
        return id;
    }

    public String getAgename() {
        return agename;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setAgename(String agename) {
        this.agename = agename;
    }
}
