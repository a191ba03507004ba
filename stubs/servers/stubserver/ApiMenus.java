/*
 * Stand-in for the carrier API's service-menu methods (the six menu pages, the sub-menus, the
 * promotions headlines, the queries and text pages they lead to, the 3G service links, and the
 * business views with their order and cancel actions), answered from stubs/data/menus.json and
 * the session's account. An order or a cancel changes the account's "businesses" in memory only.
 */
package stubserver;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ApiMenus {
    private ApiMenus() {
    }

    static void register(ApiServer api) throws IOException {
        File file = new File(api.dataDir, "menus.json");
        final JSONObject data = file.isFile() ? Http.readJson(file) : new JSONObject();

        api.on("menu.queryMenu", false, (params, account) -> {
            JSONArray page = data.getJSONObject("menus").optJSONArray(String.valueOf(params.get("menutype")));
            if (page == null) {
                return ApiServer.reply("01", "无此菜单", null, null);
            }
            return menu("1", page);
        });
        final JSONObject submenus = data.optJSONObject("submenus");
        for (Iterator<String> it = submenus.keys(); it.hasNext(); ) {
            final String method = it.next();
            api.on(method, true, (params, account) -> menu("1", submenus.getJSONArray(method)));
        }
        api.on("menu.queryFavourInfoMenu", false, (params, account) -> menu("7", data.getJSONArray("favourInfo")));

        final JSONObject texts = data.optJSONObject("texts");
        for (Iterator<String> it = texts.keys(); it.hasNext(); ) {
            final String method = it.next();
            api.on(method, false, (params, account) -> ApiServer.ok("2", texts.getJSONObject(method)));
        }
        final JSONObject links = data.optJSONObject("links");
        for (Iterator<String> it = links.keys(); it.hasNext(); ) {
            final String method = it.next();
            api.on(method, false, (params, account) ->
                    ApiServer.ok("5", new JSONObject().put("url", links.getString(method))));
        }

        api.on("leaguer.queryScore", true, (params, account) ->
                values("积分查询", account.optString("phone"), value("可用积分", account.optString("points"), "分")));
        api.on("leaguer.queryUserInfo", true, (params, account) ->
                values("客户资料", null, value("客户名称", account.optString("name"), ""),
                        value("手机号码", account.optString("phone"), "")));
        api.on("bill.queryBillNow", true, (params, account) ->
                values("实时话费", account.optString("phone"), value("本月已产生话费", ApiAccounts.yuan(account.optString("bill")), "元")));
        api.on("bill.queryBalance", true, (params, account) ->
                values("账户余额", account.optString("phone"), value("可用余额", ApiAccounts.yuan(account.optString("balance")), "元")));
        api.on("bill.queryFlow", true, (params, account) -> {
            int total = account.optInt("flowTotal");
            int used = account.optInt("flowUsed");
            return values("上网流量", account.optString("phone"), value("套餐流量", String.valueOf(total), "MB"),
                    value("已用流量", String.valueOf(used), "MB"), value("剩余流量", String.valueOf(total - used), "MB"));
        });
        // the PUK of the line's card: the last eight digits of its IMSI, reversed
        api.on("bardian.queryPUK", true, (params, account) -> {
            String imsi = account.optString("imsi");
            String puk = new StringBuilder(imsi.substring(imsi.length() - 8)).reverse().toString();
            return values("PUK码查询", account.optString("phone"), value("PUK码", puk, ""));
        });

        // a business view: one control per option, with the order button, or the cancel button
        // when the account has the option
        final JSONObject businesses = data.optJSONObject("businesses");
        ApiServer.Method view = (params, account) -> {
            JSONObject business = businesses.optJSONObject(String.valueOf(params.get("operaCode")));
            if (business == null) {
                return ApiServer.reply("01", "暂不支持办理该业务", null, null);
            }
            JSONArray options = business.getJSONArray("options");
            JSONArray controls = new JSONArray();
            for (int i = 0; i < options.length(); i++) {
                JSONObject option = options.getJSONObject(i);
                String name = option.getString("operaName");
                JSONObject control = new JSONObject().put("operaName", name)
                        .put("operaCode", option.getString("operaCode")).put("desc", option.optString("desc"))
                        .put("controlType", "button");
                if (has(account, option.getString("operaCode"))) {
                    control.put("status", "1").put("method", "operation.cancelOper")
                            .put("delButtonContent", "退订").put("delCue", "确定退订" + name + "吗？");
                } else {
                    control.put("status", "0").put("method", "operation.orderOper")
                            .put("buyButtonContent", "订购").put("buyCue", "确定订购" + name + "吗？");
                }
                controls.put(control);
            }
            return ApiServer.ok("4", new JSONObject().put("label", business.getString("label"))
                    .put("desc", business.optString("desc")).put("notice", business.optString("notice"))
                    .put("count", String.valueOf(controls.length())).put("control", controls));
        };
        api.on("operation.getRateView", true, view);
        api.on("operation.getOperView", true, view);
        api.on("operation.orderOper", true, (params, account) -> {
            JSONObject option = option(businesses, params.get("operaCode"));
            if (option == null) {
                return result("0", "无此业务");
            }
            synchronized (account) {
                if (has(account, option.getString("operaCode"))) {
                    return result("0", "您已订购" + option.getString("operaName"));
                }
                if (!account.has("businesses")) {
                    account.put("businesses", new JSONArray());
                }
                account.getJSONArray("businesses").put(option.getString("operaCode"));
            }
            return result("1", "您已成功订购" + option.getString("operaName"));
        });
        api.on("operation.cancelOper", true, (params, account) -> {
            JSONObject option = option(businesses, params.get("operaCode"));
            if (option == null) {
                return result("0", "无此业务");
            }
            synchronized (account) {
                JSONArray owned = account.optJSONArray("businesses");
                for (int i = 0; owned != null && i < owned.length(); i++) {
                    if (option.getString("operaCode").equals(owned.getString(i))) {
                        owned.remove(i);
                        return result("1", "您已成功退订" + option.getString("operaName"));
                    }
                }
            }
            return result("0", "您未订购" + option.getString("operaName"));
        });
    }

    /** A list of menu items ({name, desc, method, uiType, params: {k: v}, jumpURL}) as the API sends it. */
    private static JSONObject menu(String type, JSONArray given) throws JSONException {
        JSONArray items = new JSONArray();
        for (int i = 0; i < given.length(); i++) {
            JSONObject g = given.getJSONObject(i);
            JSONObject item = new JSONObject().put("name", g.getString("name")).put("desc", g.optString("desc"))
                    .put("icon", "").put("isDir", "0").put("uiType", g.optString("uiType"))
                    .put("method", g.optString("method")).put("jumpURL", g.optString("jumpURL"));
            JSONObject p = g.optJSONObject("params");
            if (p != null) {
                JSONArray list = new JSONArray();
                for (Iterator<String> it = p.keys(); it.hasNext(); ) {
                    String key = it.next();
                    list.put(new JSONObject().put("paramName", key).put("paramValue", p.getString(key)));
                }
                item.put("params", new JSONObject().put("count", String.valueOf(list.length())).put("param", list));
            }
            items.put(item);
        }
        return ApiServer.ok(type, new JSONObject().put("count", String.valueOf(items.length())).put("item", items));
    }

    /** A type 2 page: its label, description and values. */
    private static JSONObject values(String label, String description, JSONObject... values) throws JSONException {
        return ApiServer.ok("2", new JSONObject().put("label", label).putOpt("description", description)
                .put("values", new JSONArray(java.util.Arrays.asList(values))));
    }

    private static JSONObject value(String label, String value, String unit) throws JSONException {
        return new JSONObject().put("label", label).put("value", value).put("unit", unit);
    }

    /** A type 8 answer: resultCode "1" done, "0" refused; the message also in the header. */
    private static JSONObject result(String status, String message) throws JSONException {
        return ApiServer.reply("00", message, "8", new JSONObject().put("resultCode", status).put("message", message));
    }

    private static boolean has(JSONObject account, String operaCode) throws JSONException {
        JSONArray owned = account.optJSONArray("businesses");
        for (int i = 0; owned != null && i < owned.length(); i++) {
            if (operaCode.equals(owned.getString(i))) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject option(JSONObject businesses, String operaCode) throws JSONException {
        for (Iterator<String> it = businesses.keys(); it.hasNext(); ) {
            JSONArray options = businesses.getJSONObject(it.next()).getJSONArray("options");
            for (int i = 0; i < options.length(); i++) {
                if (options.getJSONObject(i).getString("operaCode").equals(operaCode)) {
                    return options.getJSONObject(i);
                }
            }
        }
        return null;
    }
}
