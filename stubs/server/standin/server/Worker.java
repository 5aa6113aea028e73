package standin.server;

import java.util.LinkedHashMap;
import java.util.Map;

/** A worker of the stand-in backend: login and profile. */
final class Worker {
    final String id;
    final String username;
    final String password;
    final String name;
    final String mobile;
    final String cityId;
    final String address;
    final String shopkeeperTel;
    final String lat;
    final String lng;
    /** join date yyyy-MM-dd, or null when the backend has none */
    final String inTime;

    Worker(String id, String username, String password, String name, String mobile, String cityId,
           String address, String shopkeeperTel, String lat, String lng, String inTime) {
        this.id = id;
        this.username = username;
        this.password = password;
        this.name = name;
        this.mobile = mobile;
        this.cityId = cityId;
        this.address = address;
        this.shopkeeperTel = shopkeeperTel;
        this.lat = lat;
        this.lng = lng;
        this.inTime = inTime;
    }

    /** the fields LoginActivity reads */
    Map<String, Object> profile() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("name", name);
        m.put("photo", "");
        m.put("mobile", mobile);
        m.put("address", address);
        m.put("dianzhangtel", shopkeeperTel);
        m.put("lat", lat);
        m.put("lng", lng);
        m.put("cityid", cityId);
        m.put("intime", inTime == null ? "null" : inTime);
        return m;
    }
}
