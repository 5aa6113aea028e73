/*
 * Serializable record of a place picked in a route search: a name, a district and a
 * latitude/longitude pair stored as doubles. The coordinates are read and written through getmLat,
 * setmLat, getmLon and setmLon.
 */
package com.dortefen.dswuxian.wh.entities;

import java.io.Serializable;

/**
 * Description:路线查询选中的地点
 */
public class RouteHistory implements Serializable {
    private String name;
    private String district;
    private double mLat;
    private double mLon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public double getmLat() {
        return mLat;
    }

    public void setmLat(double mLat) {
        this.mLat = mLat;
    }

    public double getmLon() {
        return mLon;
    }

    public void setmLon(double mLon) {
        this.mLon = mLon;
    }
}
