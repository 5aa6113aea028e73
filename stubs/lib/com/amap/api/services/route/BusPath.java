package com.amap.api.services.route;

import java.io.Serializable;

/** Stand-in for AMap search's bus route plan (one path); the app only keeps it in a PlanRouteBean. */
public class BusPath implements Serializable {
}
