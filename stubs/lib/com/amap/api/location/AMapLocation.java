package com.amap.api.location;

import android.location.Location;
import android.os.Bundle;

/**
 * Stand-in for AMap's located position: an android Location whose address parts (province, city,
 * district, street, address) travel in its extras, as the device stand-in sets them.
 */
public class AMapLocation extends Location {

    public AMapLocation(Location location) {
        super(location);
    }

    private String part(String key) {
        Bundle extras = getExtras();
        return extras == null || extras.getString(key) == null ? "" : extras.getString(key);
    }

    public String getProvince() {
        return part("province");
    }

    public String getCity() {
        return part("city");
    }

    public String getDistrict() {
        return part("district");
    }

    public String getStreet() {
        return part("street");
    }

    public String getAddress() {
        return part("address");
    }
}
