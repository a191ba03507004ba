/*
 * Stand-in for the ad network's server (http://ads.example/ifservice/adServlet.htm) that the ad SDK
 * (com.mellerex.ad.AdRequester) calls: getAdList answers the ads booked in stubs/data/ads.json for
 * the requesting app (none for another app), the ads' images are served from stubs/data, and the
 * click reports (adStat, stattype 1) are kept in memory.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdServer implements HttpHandler {
    /** The click reports received (their parameters: adid, appid, columnid, imsi, ...), oldest first. */
    public static final List<Map<String, String>> clicks = new CopyOnWriteArrayList<Map<String, String>>();

    private final File dataDir;

    AdServer(File dataDir) {
        this.dataDir = dataDir;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/ifservice/images/") && path.endsWith(".png")) {
            Http.sendFile(exchange, new File(dataDir, path.substring(path.lastIndexOf('/') + 1)), "image/png");
            return;
        }
        Map<String, String> params = Http.params(exchange);
        try {
            if ("getAdList".equals(params.get("method"))) {
                JSONObject booked = Http.readJson(new File(dataDir, "ads.json"));
                JSONArray ads = booked.optString("appid").equals(params.get("appid"))
                        ? booked.getJSONArray("resultlist") : new JSONArray();
                Http.sendJson(exchange, new JSONObject().put("resultlist", ads));
            } else if ("adStat".equals(params.get("method"))) {
                if ("1".equals(params.get("stattype"))) {
                    clicks.add(params);
                }
                Http.sendJson(exchange, new JSONObject().put("errorcode", "00"));
            } else {
                Http.send(exchange, 404, "text/plain", ("unknown method " + params.get("method")).getBytes("UTF-8"));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
