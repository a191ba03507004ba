/*
 * Plain stand-in for the statistics service (http://stat.example/statisGether/androidGzipGether.html),
 * not rebuilt: it gunzips each batch the statistics SDK posts, keeps it in memory and acknowledges
 * with "00" and a report policy.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

public final class StatServer implements HttpHandler {
    /** The batches received (refused ones too), each as its form fields (events, bases, client...). */
    public static final List<Map<String, String>> BATCHES = new CopyOnWriteArrayList<Map<String, String>>();
    /** The reply's errorcode; a test may set another to see the upload refused. */
    public static volatile String errorcode = "00";

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] body = Http.body(exchange);
        if (body.length > 1 && (body[0] & 0xff) == 0x1f && (body[1] & 0xff) == 0x8b) {
            body = Http.body(new GZIPInputStream(new ByteArrayInputStream(body)));
        }
        // a form, its values URL-encoded
        Map<String, String> batch = new java.util.LinkedHashMap<String, String>();
        Http.parse(new String(body, "UTF-8"), batch);
        BATCHES.add(batch);
        try {
            Http.sendJson(exchange, new JSONObject().put("errorcode", errorcode).put("reportPolicy", 3600).put("flowLimit", 4));
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }
}
