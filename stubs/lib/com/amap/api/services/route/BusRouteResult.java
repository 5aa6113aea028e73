package com.amap.api.services.route;

import java.io.Serializable;

/** Stand-in for AMap search's bus route result; the app only keeps it in a PlanRouteBean. */
public class BusRouteResult implements Serializable {
}
