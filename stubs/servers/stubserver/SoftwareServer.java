/*
 * Stand-in for the two servers of ServiceApi (3G software): the plugin list
 * (http://plugins.example:8008/ifserviceOmaTest/pluginListServlet.htm, getPluginFilterListByType:
 * pages of apps by page, pagesize and rank) and the MOService API
 * (http://203.0.113.28:8080/MOService/api, operation.queryWap: the WAP sites of a typeid;
 * app.getAppList: the apps of a typeid by page). Apps and sites come from stubs/data/software.json;
 * every app's download and icon, and every site's picture, are served as the placeholder files
 * software_app.apk and software_icon.png. Reached only through the proxy setting.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SoftwareServer implements HttpHandler {
    private final File dataDir;
    private final JSONArray apps;
    private final JSONObject wap;

    SoftwareServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        JSONObject data = Http.readJson(new File(dataDir, "software.json"));
        apps = data.optJSONArray("apps");
        wap = data.optJSONObject("wap");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String authority = exchange.getRequestURI().getRawAuthority();
        if (authority == null) {
            authority = exchange.getRequestHeaders().getFirst("Host");
        }
        // the folder the servlet or the API lives in: /ifserviceOmaTest/ or /MOService/
        String base = "http://" + authority + path.substring(0, path.indexOf('/', 1) + 1);
        try {
            if (path.endsWith("/pluginListServlet.htm")) {
                Map<String, String> params = Http.params(exchange);
                if ("getPluginFilterListByType".equals(params.get("method"))) {
                    Http.sendJson(exchange, pluginList(params, base));
                    return;
                }
            } else if (path.endsWith("/MOService/api")) {
                Map<String, String> params = Http.params(exchange);
                if ("operation.queryWap".equals(params.get("method"))) {
                    Http.sendJson(exchange, ApiServer.ok(null, wapList(params.get("typeid"), base)));
                    return;
                }
                if ("app.getAppList".equals(params.get("method"))) {
                    Http.sendJson(exchange, ApiServer.ok(null, appList(params, base)));
                    return;
                }
                Http.sendJson(exchange, ApiServer.reply("01", "unknown method", null, null));
                return;
            } else if (known(path)) {
                boolean app = path.endsWith(".apk");
                Http.sendFile(exchange, new File(dataDir, app ? "software_app.apk" : "software_icon.png"),
                        app ? "application/vnd.android.package-archive" : "image/png");
                return;
            }
            Http.send(exchange, 404, "text/plain", ("not found: " + path).getBytes("UTF-8"));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** getPluginFilterListByType: one page of the apps, ordered by the downloads of the rank. */
    private JSONObject pluginList(Map<String, String> params, String base) throws JSONException {
        List<JSONObject> ranked = ranked(params.get("rankCycle"));
        int size = number(params.get("pagesize"), 12);
        int page = number(params.get("page"), 1);
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i >= 0 && i < Math.min(page * size, ranked.size()); i++) {
            JSONObject app = ranked.get(i);
            String name = app.getString("appname");
            list.put(new JSONObject().put("apptitle", app.get("apptitle")).put("appname", name)
                    .put("level", app.get("level")).put("versionId", app.get("versionId"))
                    .put("iconfile", name + ".png").put("isVouch", app.get("isVouch"))
                    .put("price", app.get("price")).put("classid", app.get("classid"))
                    .put("priceType", app.get("priceType")).put("author", app.get("author"))
                    .put("url", base + "download/" + name + ".apk").put("version", app.get("version")));
        }
        return new JSONObject().put("curpage", String.valueOf(page))
                .put("totalpage", String.valueOf(Math.max(1, (ranked.size() + size - 1) / size)))
                .put("resultcount", String.valueOf(ranked.size())).put("iconpath", base + "icons/")
                .put("resultlist", list);
    }

    /** rankCycle "2" week, "4" month, "3" quarter (HotDownloads' tabs); anything else keeps the data's order. */
    private List<JSONObject> ranked(String rankCycle) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (int i = 0; i < apps.length(); i++) {
            list.add(apps.optJSONObject(i));
        }
        final String key = "2".equals(rankCycle) ? "week" : "4".equals(rankCycle) ? "month"
                : "3".equals(rankCycle) ? "quarter" : null;
        if (key != null) {
            Collections.sort(list, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return b.optInt(key) - a.optInt(key);
                }
            });
        }
        return list;
    }

    /** operation.queryWap: the sites of the typeid. */
    private JSONObject wapList(String typeid, String base) throws JSONException {
        JSONArray sites = wap.optJSONArray(String.valueOf(typeid));
        JSONArray items = new JSONArray();
        for (int i = 0; sites != null && i < sites.length(); i++) {
            JSONObject site = sites.getJSONObject(i);
            items.put(new JSONObject().put("name", site.get("name")).put("desc", site.get("desc"))
                    .put("pic", base + "pic/" + site.getString("site") + ".png")
                    .put("url", "http://wap.example/" + site.getString("site") + "/"));
        }
        return new JSONObject().put("count", String.valueOf(items.length())).put("item", items);
    }

    /** app.getAppList: the apps whose classid is the typeid, one page of them. */
    private JSONObject appList(Map<String, String> params, String base) throws JSONException {
        List<JSONObject> matching = new ArrayList<JSONObject>();
        for (int i = 0; i < apps.length(); i++) {
            if (apps.getJSONObject(i).getString("classid").equals(params.get("typeid"))) {
                matching.add(apps.getJSONObject(i));
            }
        }
        int size = number(params.get("pagesize"), 10);
        int page = number(params.get("page"), 1);
        long length = new File(dataDir, "software_app.apk").length();
        JSONArray items = new JSONArray();
        for (int i = (page - 1) * size; i >= 0 && i < Math.min(page * size, matching.size()); i++) {
            JSONObject app = matching.get(i);
            String name = app.getString("appname");
            items.put(new JSONObject().put("id", app.get("versionId")).put("name", name)
                    .put("title", app.get("apptitle")).put("desc", app.get("desc"))
                    .put("icon", base + "icons/" + name + ".png").put("sp", app.get("author"))
                    .put("price", app.get("price")).put("level", app.get("level"))
                    .put("votenum", String.valueOf(app.getInt("week") / 10))
                    .put("version", app.get("version")).put("path", base + "download/" + name + ".apk")
                    .put("softlength", String.valueOf(length))
                    .put("sharemsg", app.getString("apptitle") + " " + base + "download/" + name + ".apk")
                    .put("downloadcount", String.valueOf(app.getInt("quarter")))
                    .put("weekdownloadcount", String.valueOf(app.getInt("week"))));
        }
        return new JSONObject().put("count", String.valueOf(matching.size())).put("curPage", String.valueOf(page))
                .put("totalPage", String.valueOf(Math.max(1, (matching.size() + size - 1) / size)))
                .put("item", items);
    }

    /** A download, icon or picture that the data names: /download/<app>.apk, /icons/<app>.png, /pic/<site>.png. */
    private boolean known(String path) {
        String file = path.substring(path.lastIndexOf('/') + 1);
        String name = file.indexOf('.') < 0 ? file : file.substring(0, file.lastIndexOf('.'));
        if (path.endsWith("/download/" + name + ".apk") || path.endsWith("/icons/" + name + ".png")) {
            for (int i = 0; i < apps.length(); i++) {
                if (name.equals(apps.optJSONObject(i).optString("appname"))) {
                    return true;
                }
            }
        }
        if (path.endsWith("/pic/" + name + ".png")) {
            for (java.util.Iterator<String> types = wap.keys(); types.hasNext(); ) {
                JSONArray sites = wap.optJSONArray(types.next());
                for (int i = 0; i < sites.length(); i++) {
                    if (name.equals(sites.optJSONObject(i).optString("site"))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static int number(String value, int otherwise) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
