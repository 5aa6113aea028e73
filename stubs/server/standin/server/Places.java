package standin.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Places for the route to a customer: the workers' daily addresses (getdailyaddrs, the company's
 * qlzf.ralsario.com), and a small working replacement of AMap's web services (restapi.amap.com input
 * tips: the places of its own list whose name or district holds the typed text, within the city; and
 * m.amap.com's navigation page: the route between two points by bus or on foot).
 */
final class Places {
    /** a place AMap knows: name, city, district, GCJ-02 position */
    static final class Place {
        final String name;
        final String city;
        final String district;
        final double lng;
        final double lat;

        Place(String name, String city, String district, double lng, double lat) {
            this.name = name;
            this.city = city;
            this.district = district;
            this.lng = lng;
            this.lat = lat;
        }
    }

    final List<Place> places = new ArrayList<>();
    /** a worker's home (short name), by worker id */
    final Map<String, String> homes = new LinkedHashMap<>();

    Places(Backend backend) {
        places.add(new Place("望京SOHO塔3", "北京市", "朝阳区", 116.481485, 39.996794));
        places.add(new Place("望京西园三区", "北京市", "朝阳区", 116.474129, 40.002871));
        places.add(new Place("望京花园东区", "北京市", "朝阳区", 116.478392, 39.991254));
        places.add(new Place("北京南站", "北京市", "丰台区", 116.378517, 39.865246));
        places.add(new Place("中关村", "北京市", "海淀区", 116.310316, 39.983424));
        places.add(new Place("丽泽商务区", "北京市", "丰台区", 116.313474, 39.865011));
        places.add(new Place("上海南站", "上海市", "徐汇区", 121.430041, 31.154518));
        homes.put("1001", "望京西园三区");
        backend.endpoint("/api/workinghours/getdailyaddrs", this::dailyAddrs);
        backend.endpoint("/v3/assistant/inputtips", this::inputTips);
        backend.endpoint("/navi/", this::navi);
    }

    /** getdailyaddrs: the worker's daily addresses; home is "" when the worker has none */
    private Object dailyAddrs(Backend.Call call) {
        if (!call.host.equals("qlzf.ralsario.com")) {
            throw new Backend.NotFound();
        }
        String home = homes.get(call.param("sid"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("home", home == null ? "" : OrderDesk.map("shortname", home));
        return Backend.ok(data);
    }

    /** AMap's inputtips: status 1 and the matching places ("lng,lat"); citylimit keeps to the city */
    private Object inputTips(Backend.Call call) {
        List<Map<String, Object>> tips = new ArrayList<>();
        String keywords = call.param("keywords").trim();
        for (Place p : places) {
            boolean inCity = !"true".equals(call.param("citylimit")) || p.city.equals(call.param("city"));
            if (!keywords.isEmpty() && inCity && (p.name.contains(keywords) || (p.city + p.district).contains(keywords))) {
                Map<String, Object> tip = new LinkedHashMap<>();
                tip.put("name", p.name);
                tip.put("district", p.city + p.district);
                tip.put("location", String.format("%.6f,%.6f", p.lng, p.lat));
                tips.add(tip);
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", "1");
        answer.put("count", String.valueOf(tips.size()));
        answer.put("tips", tips);
        return answer;
    }

    /** m.amap.com/navi/: the route from start to dest ("lng,lat") by bus or walk; a key is needed */
    private Object navi(Backend.Call call) {
        if (call.param("key").isEmpty()) {
            return WebPages.page("INVALID_USER_KEY", "<p>key不正确或过期</p>");
        }
        String[] from = call.param("start").split(",");
        String[] to = call.param("dest").split(",");
        double km = distanceKm(Double.parseDouble(from[1]), Double.parseDouble(from[0]),
                Double.parseDouble(to[1]), Double.parseDouble(to[0]));
        boolean bus = "bus".equals(call.param("naviBy"));
        long minutes = Math.round(bus ? 10 + km * 1.3 / 20 * 60 : km * 1.3 / 5 * 60);
        return WebPages.page("路线规划", "<p>" + (bus ? "公交" : "步行") + " 前往" + call.param("destName") + "</p>"
                + String.format("<p>全程约%.1f公里，约%d分钟</p>", km * 1.3, minutes));
    }

    /** the great-circle distance between two points */
    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }
}
