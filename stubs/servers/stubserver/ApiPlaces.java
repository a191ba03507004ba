/*
 * Stand-in for the carrier API's place methods: area codes (bardian.queryArea), the province /
 * city / district lists (bardian.queryCityList, bardian.queryAreaList), business halls and WiFi
 * hotspots (bardian.queryNodeInfoList) and their details (bardian.queryBusRoomDetail,
 * bardian.queryWifiInfoDetail), answered from stubs/data/places.json with the keys ChmoApi parses.
 */
package stubserver;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ApiPlaces {
    private ApiPlaces() {
    }

    static void register(ApiServer api) throws IOException {
        final JSONObject data = Http.readJson(new File(api.dataDir, "places.json"));
        // type 02: the city named in code gives its area code; type 01: the area code gives its city
        api.on("bardian.queryArea", true, (params, account) -> {
            String code = params.get("code");
            boolean byCity = "02".equals(params.get("type"));
            for (JSONObject city : cities(data)) {
                if (byCity ? sameName(code, city.optString("name")) : city.optString("areaCode").equals(code)) {
                    return ApiServer.ok(null, new JSONObject().put("areaCode", city.optString("areaCode"))
                            .put("areaName", city.optString("name")).put("postCode", city.optString("postCode")));
                }
            }
            return ApiServer.reply("01", "无对应数据", null, null);
        });
        // the cities of the named province (the default one when none is named) and the districts of
        // the named city (else of the default city, else of the province's first city)
        api.on("bardian.queryCityList", true, (params, account) -> {
            JSONObject defaults = data.optJSONObject("default");
            String provinceName = params.get("provinceName");
            if (provinceName == null || provinceName.isEmpty()) {
                provinceName = defaults.optString("province");
            }
            JSONObject province = find(data.optJSONArray("provinces"), provinceName);
            if (province == null) {
                return ApiServer.reply("01", "无对应数据", null, null);
            }
            JSONArray cities = province.optJSONArray("cities");
            JSONObject city = find(cities, params.get("cityName"));
            if (city == null) {
                city = find(cities, defaults.optString("city"));
            }
            if (city == null) {
                city = cities.optJSONObject(0);
            }
            JSONArray cityItem = new JSONArray();
            for (int i = 0; i < cities.length(); i++) {
                cityItem.put(new JSONObject().put("city", cities.optJSONObject(i).optString("name")));
            }
            return ApiServer.ok(null, new JSONObject().put("count", String.valueOf(cities.length()))
                    .put("defaultProvince", province.optString("name"))
                    .put("defaultCity", city.optString("name"))
                    .put("item", new JSONObject().put("cityItem", cityItem).put("areaItem", areas(city))));
        });
        api.on("bardian.queryAreaList", true, (params, account) -> {
            JSONObject province = find(data.optJSONArray("provinces"), params.get("provinceName"));
            JSONObject city = province == null ? null : find(province.optJSONArray("cities"), params.get("cityName"));
            if (city == null) {
                return ApiServer.reply("01", "无对应数据", null, null);
            }
            JSONArray areas = areas(city);
            return ApiServer.ok(null, new JSONObject().put("count", String.valueOf(areas.length())).put("item", areas));
        });
        // type 01: business halls, otherwise WiFi hotspots, of the named province, city and district
        api.on("bardian.queryNodeInfoList", true, (params, account) -> {
            JSONArray nodes = data.optJSONArray("01".equals(params.get("type")) ? "halls" : "hotspots");
            JSONArray items = new JSONArray();
            for (int i = 0; i < nodes.length(); i++) {
                JSONObject node = nodes.optJSONObject(i);
                if (sameName(params.get("provinceName"), node.optString("province"))
                        && sameName(params.get("cityName"), node.optString("city"))
                        && sameName(params.get("areaName"), node.optString("district"))) {
                    items.put(new JSONObject().put("noteId", node.optString("id")).put("noteName", node.optString("name")));
                }
            }
            return ApiServer.reply("00", items.length() == 0 ? "对不起，该地区暂无相关网点信息！" : "", null,
                    new JSONObject().put("count", String.valueOf(items.length())).put("item", items));
        });
        api.on("bardian.queryBusRoomDetail", true, (params, account) -> {
            JSONObject hall = byId(data.optJSONArray("halls"), params.get("nodeID"));
            if (hall == null) {
                return ApiServer.reply("01", "无对应数据", null, null);
            }
            return ApiServer.ok(null, new JSONObject().put("nodename", hall.optString("name"))
                    .put("address", hall.optString("address")).put("phone", hall.optString("phone"))
                    .put("lat", hall.optString("lat")).put("lng", hall.optString("lng")));
        });
        api.on("bardian.queryWifiInfoDetail", true, (params, account) -> {
            JSONObject hotspot = byId(data.optJSONArray("hotspots"), params.get("nodeID"));
            if (hotspot == null) {
                return ApiServer.reply("01", "无对应数据", null, null);
            }
            JSONObject response = new JSONObject().put("nodename", hotspot.optString("name"));
            for (String key : new String[] {"address", "status", "noteType", "service", "areaCope", "ap", "apType",
                    "apNum", "mon", "tue", "wed", "thu", "fri", "sat", "sun", "lat", "lng"}) {
                response.put(key, hotspot.optString(key));
            }
            return ApiServer.ok(null, response);
        });
    }

    /** "广东省" (the app's province list), "广州市" (typed) and "广州" (the data) name the same place. */
    static boolean sameName(String asked, String name) {
        return asked != null && !asked.isEmpty() && (asked.contains(name) || name.contains(asked));
    }

    static JSONObject find(JSONArray places, String asked) {
        for (int i = 0; i < places.length(); i++) {
            if (sameName(asked, places.optJSONObject(i).optString("name"))) {
                return places.optJSONObject(i);
            }
        }
        return null;
    }

    static JSONObject byId(JSONArray nodes, String id) {
        for (int i = 0; i < nodes.length(); i++) {
            if (nodes.optJSONObject(i).optString("id").equals(id)) {
                return nodes.optJSONObject(i);
            }
        }
        return null;
    }

    static List<JSONObject> cities(JSONObject data) {
        List<JSONObject> all = new ArrayList<JSONObject>();
        JSONArray provinces = data.optJSONArray("provinces");
        for (int i = 0; i < provinces.length(); i++) {
            JSONArray cities = provinces.optJSONObject(i).optJSONArray("cities");
            for (int j = 0; j < cities.length(); j++) {
                all.add(cities.optJSONObject(j));
            }
        }
        return all;
    }

    static JSONArray areas(JSONObject city) throws JSONException {
        JSONArray districts = city.optJSONArray("districts");
        JSONArray areas = new JSONArray();
        for (int i = 0; i < districts.length(); i++) {
            areas.put(new JSONObject().put("area", districts.optString(i)));
        }
        return areas;
    }
}
