/*
 * Holds one public-transit route option from the AMap route-search library: display strings for
 * the route description, route number, travel time and walking distance, plus the AMap BusPath and
 * BusRouteResult objects. It implements Serializable and has plain getters and setters.
 */
package com.dortefen.dswuxian.wh.entities;

import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;

import java.io.Serializable;

public class PlanRouteBean implements Serializable {

    private String routeInfo;
    private String routeNumber;
    private String routeTime;
    private String routeWalkDistance;
    /**
     * Single bus path stored by reference; nothing here builds the display strings from it.
     */
    private BusPath mBusPath;
    /**
     * Full route-search result, held next to the single path. Nothing in this class links the two,
     * so callers set each one themselves.
     */
    private BusRouteResult mBusRouteResult;

    public String getRouteInfo() {
        return routeInfo;
    }

    public String getRouteNumber() {
        return routeNumber;
    }

    public String getRouteTime() {
        return routeTime;
    }

    public String getRouteWalkDistance() {
        return routeWalkDistance;
    }

    public void setRouteInfo(String routeInfo) {
        this.routeInfo = routeInfo;
    }

    public void setRouteNumber(String routeNumber) {
        this.routeNumber = routeNumber;
    }

    public void setRouteTime(String routeTime) {
        this.routeTime = routeTime;
    }

    public void setRouteWalkDistance(String routeWalkDistance) {
        this.routeWalkDistance = routeWalkDistance;
    }

    public BusPath getmBusPath() {
        return mBusPath;
    }

    public void setmBusPath(BusPath busPath) {
        this.mBusPath = busPath;
    }

    public BusRouteResult getmBusRouteResult() {
        return mBusRouteResult;
    }

    public void setmBusRouteResult(BusRouteResult mBusRouteResult) {
        this.mBusRouteResult = mBusRouteResult;
    }
}
