package com.amap.api.location;

/** Stand-in for AMap's location options; the stand-in client always takes one fix. */
public class AMapLocationClientOption {
}
