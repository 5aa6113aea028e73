/*
 * Converts Baidu points to GCJ-02 only, as this enum holds BAIDU alone, while AMap's own converter
 * also takes GPS and other source types.
 */
package com.amap.api.location;

import android.content.Context;

/**
 * Stand-in for AMap's coordinate converter: Baidu (BD-09) coordinates to AMap's (GCJ-02), by the
 * published BD-09 offset formula.
 */
public class CoordinateConverter {
    public enum CoordType { BAIDU }

    private CoordType from;
    private DPoint point;

    public CoordinateConverter(Context context) {
    }

    public CoordinateConverter from(CoordType type) {
        this.from = type;
        return this;
    }

    public CoordinateConverter coord(DPoint point) {
        this.point = point;
        return this;
    }

    public DPoint convert() throws Exception {
        if (point == null || from != CoordType.BAIDU) {
            throw new IllegalArgumentException("coord and from must be set");
        }
        double x = point.getLongitude() - 0.0065;
        double y = point.getLatitude() - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
        return new DPoint(z * Math.sin(theta), z * Math.cos(theta));
    }
}
