/*
 * Stand-in for the carrier's upgrade service: answers the app's newest-version query
 * (app.queryNewVersion on api.example) from stubs/data/upgrade.json, and as update.example serves
 * the package its download url names from stubs/data (with "?chunked", without a content length).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.net.URI;

import org.json.JSONObject;

final class ApiUpgrade implements HttpHandler {
    private final File dataDir;

    ApiUpgrade(File dataDir) {
        this.dataDir = dataDir;
    }

    static void register(final ApiServer api) {
        api.on("app.queryNewVersion", false, (params, account) -> {
            JSONObject data = Http.readJson(new File(api.dataDir, "upgrade.json"));
            boolean forced = compare(params.get("appVersion"), data.getString("minVersion")) < 0;
            return ApiServer.ok(null, new JSONObject().put("newVersion", data.getString("newVersion"))
                    .put("upgradeType", forced ? "0" : "1").put("updateNote", data.getString("updateNote"))
                    .put("downloadUrl", data.getString("downloadUrl")));
        });
    }

    /** Dotted versions compared part by part as numbers ("0.9" < "0.10" < "1.0"). */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    /** The package at the download url's path: the file of its last name in the data folder. */
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = URI.create(Http.readJson(new File(dataDir, "upgrade.json")).optString("downloadUrl")).getPath();
        if (!path.equals(exchange.getRequestURI().getPath())) {
            Http.send(exchange, 404, "text/plain", "no such package".getBytes("UTF-8"));
            return;
        }
        File file = new File(dataDir, path.substring(path.lastIndexOf('/') + 1));
        if ("chunked".equals(exchange.getRequestURI().getQuery())) { // the package without a content length
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(java.nio.file.Files.readAllBytes(file.toPath()));
            exchange.close();
            return;
        }
        Http.sendFile(exchange, file, "application/vnd.android.package-archive");
    }
}
