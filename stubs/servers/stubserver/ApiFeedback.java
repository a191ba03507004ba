/*
 * Stand-in for the carrier API's feedback method (interaction.addNotion): each feedback is kept in
 * memory with the account of the session that sent it.
 */
package stubserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public final class ApiFeedback {
    /** The feedback received: account (phone of the session), level, linkphone, content. */
    public static final List<JSONObject> notions = new CopyOnWriteArrayList<JSONObject>();

    private ApiFeedback() {
    }

    static void register(ApiServer api) {
        api.on("interaction.addNotion", true, (params, account) -> {
            notions.add(new JSONObject().put("account", account.optString("phone"))
                    .put("level", params.get("level")).put("linkphone", params.get("linkphone"))
                    .put("content", params.get("content")));
            return ApiServer.ok(null, null);
        });
    }
}
