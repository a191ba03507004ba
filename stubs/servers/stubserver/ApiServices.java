/*
 * Stand-in for the carrier API's service methods (change of password, number location, recharge
 * by card, monthly bills, promotions, WiFi cards), answered from stubs/data/services.json and the
 * session's account. A new password, a recharge and a WiFi card bought change the account in
 * memory only.
 */
package stubserver;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ApiServices {
    private ApiServices() {
    }

    static void register(ApiServer api) throws IOException {
        File file = new File(api.dataDir, "services.json");
        final JSONObject data = file.isFile() ? Http.readJson(file) : new JSONObject();
        final Set<String> usedCards = ConcurrentHashMap.newKeySet();

        api.on("bardian.getChangePwdView", true, (params, account) ->
                ApiServer.ok("3", data.optJSONObject("changePwdView")));
        // the old password must be the account's, the confirmation the new one
        api.on("bardian.changePwd", true, (params, account) -> {
            if (!account.optString("password").equals(params.get("initPwd"))) {
                return result("0", "原密码错误，请重新输入");
            }
            if (!String.valueOf(params.get("newPwd")).equals(params.get("checkPwd"))) {
                return result("0", "两次输入的新密码不一致");
            }
            account.put("password", params.get("newPwd"));
            return result("1", "密码修改成功，请使用新密码登录");
        });
        // the longest number range of the table that the number starts with
        api.on("bardian.queryNumArea", false, (params, account) -> {
            String number = String.valueOf(params.get("phoneNum"));
            JSONObject found = null;
            JSONArray areas = data.optJSONArray("numAreas");
            for (int i = 0; areas != null && i < areas.length(); i++) {
                JSONObject area = areas.getJSONObject(i);
                String prefix = area.optString("prefix");
                if (number.startsWith(prefix)
                        && (found == null || prefix.length() > found.optString("prefix").length())) {
                    found = area;
                }
            }
            if (found == null) {
                return ApiServer.reply("01", "未查到该号码的归属地", null, null);
            }
            return ApiServer.ok(null, new JSONObject().put("phone", number)
                    .put("province", found.optString("province")).put("city", found.optString("city"))
                    .put("areacode", found.optString("areacode")).put("code", found.optString("code")));
        });
        // a card credits the session's balance once
        api.on("pay.payByCard", true, (params, account) -> {
            JSONObject card = find(data.optJSONArray("cards"), "cardNo", params.get("cardNo"));
            if (card == null || !card.optString("password").equals(params.get("cardPwd"))) {
                return result("0", "充值卡卡号或密码错误");
            }
            if (!usedCards.add(card.optString("cardNo"))) {
                return result("0", "该充值卡已使用");
            }
            synchronized (account) {
                account.put("balance", new BigDecimal(account.optString("balance", "0"))
                        .add(new BigDecimal(card.optString("amount"))).toPlainString());
            }
            return result("1", "充值成功，充值金额" + ApiAccounts.yuan(card.optString("amount"))
                    + "元，当前余额" + ApiAccounts.yuan(account.optString("balance")) + "元");
        });
        // monthly bills: the months (type 9), each opening its bill (type 2) by its link
        api.on("bill.queryMonthBillMenu", true, (params, account) -> {
            JSONArray months = data.optJSONArray("months");
            JSONArray items = new JSONArray();
            for (int i = 0; i < months.length(); i++) {
                JSONObject month = months.getJSONObject(i);
                items.put(item(month.optString("name"), "bill.queryMonthBill", "link", month.optString("link")));
            }
            return ApiServer.ok("9", new JSONObject().put("count", String.valueOf(items.length())).put("item", items));
        });
        api.on("bill.queryMonthBill", true, (params, account) -> {
            JSONObject month = find(data.optJSONArray("months"), "link", params.get("link"));
            if (month == null) {
                return ApiServer.reply("01", "暂无该月账单", null, null);
            }
            String header = account.optString("phone") + " " + month.optString("name") + "账单";
            if (!month.has("sections")) {
                // a month without charges: the one-value form, its note as the description
                return ApiServer.ok("2", new JSONObject().put("label", header).put("unit", "元")
                        .put("value", ApiAccounts.yuan(month.optString("amount"))).put("description", month.optString("note")));
            }
            BigDecimal total = BigDecimal.ZERO;
            JSONArray sections = new JSONArray();
            JSONArray given = month.optJSONArray("sections");
            for (int i = 0; i < given.length(); i++) {
                JSONArray values = new JSONArray();
                JSONArray fees = given.getJSONObject(i).optJSONArray("values");
                for (int j = 0; j < fees.length(); j++) {
                    JSONObject fee = fees.getJSONObject(j);
                    total = total.add(new BigDecimal(fee.optString("value")));
                    values.put(new JSONObject().put("label", fee.optString("label"))
                            .put("value", ApiAccounts.yuan(fee.optString("value"))).put("unit", fee.optString("unit")));
                }
                sections.put(new JSONObject().put("label", given.getJSONObject(i).optString("label")).put("values", values));
            }
            return ApiServer.ok("2", new JSONObject()
                    .put("label", header)
                    .put("description", "费用合计：" + ApiAccounts.yuan(total.toPlainString()) + "元")
                    .put("footer", month.optString("footer")).put("values", sections));
        });
        // promotions: the list (type 7), each opening its detail (type 6) by its id
        api.on("interaction.getFavourList", false, (params, account) -> {
            JSONArray favours = data.optJSONArray("favours");
            JSONArray items = new JSONArray();
            for (int i = 0; i < favours.length(); i++) {
                JSONObject favour = favours.getJSONObject(i);
                items.put(item(favour.optString("name"), "interaction.getFavourDetail", "favourId", favour.optString("id")));
            }
            return ApiServer.ok("7", new JSONObject().put("count", String.valueOf(items.length())).put("item", items));
        });
        api.on("interaction.getFavourDetail", false, (params, account) -> {
            JSONObject favour = find(data.optJSONArray("favours"), "id", params.get("favourId"));
            if (favour == null) {
                return ApiServer.reply("01", "该优惠活动已结束", null, null);
            }
            return ApiServer.ok("6", new JSONObject().put("label", favour.optString("name"))
                    .put("content", favour.optString("content")));
        });
        // WiFi cards: the prices and the account's cards (type 2); the cards to buy (type 4),
        // and with an operaCode the purchase itself (type 8)
        api.on("interaction.queryWIFICard", true, (params, account) -> {
            JSONArray cards = data.optJSONArray("wifiCards");
            JSONArray values = new JSONArray();
            for (int i = 0; i < cards.length(); i++) {
                JSONObject card = cards.getJSONObject(i);
                values.put(new JSONObject().put("label", card.optString("operaName"))
                        .put("value", ApiAccounts.yuan(card.optString("amount"))).put("unit", "元"));
            }
            JSONArray bought = account.optJSONArray("wifiCards");
            return ApiServer.ok("2", new JSONObject().put("label", "WiFi卡资费").put("values", values)
                    .put("description", bought == null ? "您尚未订购WiFi卡" : "已订购：" + bought.join("、").replace("\"", "")));
        });
        api.on("operation.buyWIFICard", true, (params, account) -> {
            JSONArray cards = data.optJSONArray("wifiCards");
            if (params.get("operaCode") == null) {
                JSONArray controls = new JSONArray();
                for (int i = 0; i < cards.length(); i++) {
                    JSONObject card = cards.getJSONObject(i);
                    controls.put(new JSONObject().put("operaName", card.optString("operaName"))
                            .put("operaCode", card.optString("operaCode")).put("method", "operation.buyWIFICard")
                            .put("desc", ApiAccounts.yuan(card.optString("amount")) + "元")
                            .put("buyButtonContent", "订购").put("buyCue", "确定订购" + card.optString("operaName") + "吗？"));
                }
                return ApiServer.ok("4", new JSONObject().put("label", "WiFi卡订购")
                        .put("count", String.valueOf(controls.length())).put("control", controls));
            }
            JSONObject card = find(cards, "operaCode", params.get("operaCode"));
            if (card == null) {
                return result("0", "无此WiFi卡");
            }
            synchronized (account) {
                if (!account.has("wifiCards")) {
                    account.put("wifiCards", new JSONArray());
                }
                account.getJSONArray("wifiCards").put(card.optString("operaName"));
            }
            return result("1", "您已成功订购" + card.optString("operaName"));
        });
    }

    /** A type 8 answer: resultCode "1" done, "0" refused; the message also in the header. */
    private static JSONObject result(String status, String message) throws JSONException {
        return ApiServer.reply("00", message, "8", new JSONObject().put("resultCode", status).put("message", message));
    }

    /** A menu item that sends method with one parameter. */
    private static JSONObject item(String name, String method, String param, String value) throws JSONException {
        JSONArray list = new JSONArray().put(new JSONObject().put("paramName", param).put("paramValue", value));
        return new JSONObject().put("name", name).put("method", method)
                .put("params", new JSONObject().put("count", "1").put("param", list));
    }

    private static JSONObject find(JSONArray list, String key, String value) {
        for (int i = 0; list != null && value != null && i < list.length(); i++) {
            if (value.equals(list.optJSONObject(i).optString(key))) {
                return list.optJSONObject(i);
            }
        }
        return null;
    }
}
