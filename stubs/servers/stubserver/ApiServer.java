/*
 * Stand-in for the carrier's API server (http://api.example/service/api): answers ChmoApi's form
 * POSTs by their "method" parameter. Accounts come from stubs/data/accounts.json; sessions live in
 * memory. Each area of the app registers its methods from its own class (Api*.register).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

final class ApiServer implements HttpHandler {
    /** One API method: the reply for the request's parameters and the session's account (null when none is needed). */
    interface Method {
        JSONObject answer(Map<String, String> params, JSONObject account) throws Exception;
    }

    final File dataDir;
    final JSONArray accounts;
    final Map<String, JSONObject> sessions = new ConcurrentHashMap<String, JSONObject>();
    private final Map<String, Method> methods = new HashMap<String, Method>();
    private final Map<String, Boolean> needsSession = new HashMap<String, Boolean>();

    ApiServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        File file = new File(dataDir, "accounts.json");
        accounts = file.isFile() ? Http.readJson(file).optJSONArray("accounts") : new JSONArray();
        ApiAccounts.register(this);
        ApiFeedback.register(this);
        ApiPlaces.register(this);
        ApiUpgrade.register(this);
        ApiServices.register(this);
        ApiMenus.register(this);
    }

    /** Registers a method; one that needs a session is refused with "07" without a live one. */
    void on(String method, boolean session, Method handler) {
        methods.put(method, handler);
        needsSession.put(method, session);
    }

    /** Opens a session for the account and returns its key. */
    String openSession(JSONObject account) {
        String key = UUID.randomUUID().toString().replace("-", "");
        sessions.put(key, account);
        return key;
    }

    JSONObject accountBy(String field, String value) {
        for (int i = 0; value != null && i < accounts.length(); i++) {
            JSONObject account = accounts.optJSONObject(i);
            if (value.equals(account.optString(field))) {
                return account;
            }
        }
        return null;
    }

    /** The reply's header and body: {"errorcode", "msg", "type", "response"}. */
    static JSONObject reply(String code, String msg, String type, Object response) {
        try {
            return new JSONObject().put("errorcode", code).put("msg", msg == null ? "" : msg)
                    .putOpt("type", type).putOpt("response", response);
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static JSONObject ok(String type, Object response) {
        return reply("00", "", type, response);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = Http.params(exchange);
        String name = params.get("method");
        Method method = name == null ? null : methods.get(name);
        JSONObject reply;
        if (method == null) {
            reply = reply("99", "unknown method " + name, null, null);
        } else {
            JSONObject account = sessions.get(String.valueOf(params.get("sessionkey")));
            if (account == null && needsSession.get(name)) {
                reply = reply("07", "会话已过期，请重新登录", null, null);
            } else {
                try {
                    reply = method.answer(params, account);
                } catch (Exception e) {
                    e.printStackTrace();
                    reply = reply("-2", String.valueOf(e), null, null);
                }
            }
        }
        Http.sendJson(exchange, reply);
    }
}
