/*
 * Stand-in for the carrier API's account methods (login, customer name, bill, balance, data usage,
 * points), answered from stubs/data/accounts.json: amounts there are in fen and go out in yuan,
 * data in MB.
 */
package stubserver;

import java.math.BigDecimal;

import org.json.JSONObject;

final class ApiAccounts {
    private ApiAccounts() {
    }

    static void register(final ApiServer api) {
        // logintype 1: the line is known by the IMSI of the request; otherwise account and password
        api.on("user.login", false, (params, session) -> {
            JSONObject account;
            if ("1".equals(params.get("logintype"))) {
                account = api.accountBy("imsi", params.get("imsi"));
                if (account == null) {
                    return ApiServer.reply("01", "无法识别本机号码，请使用账号登录", null, null);
                }
            } else {
                account = api.accountBy("phone", params.get("loginaccount"));
                if (account == null) {
                    return ApiServer.reply("01", "该号码不是本网用户", null, null);
                }
                if (!account.optString("password").equals(params.get("loginpwd"))) {
                    return ApiServer.reply("02", "密码错误，请重新输入", null, null);
                }
            }
            return ApiServer.ok(null, new JSONObject().put("phone", account.optString("phone"))
                    .put("imsi", account.optString("imsi")).put("sessionkey", api.openSession(account)));
        });
        api.on("leaguer.queryUserName", true, (params, account) ->
                ApiServer.ok(null, new JSONObject().put("userName", account.optString("name"))));
        api.on("bill.queryBillNowForFace", true, (params, account) ->
                ApiServer.ok(null, new JSONObject().put("balance", yuan(account.optString("bill")))));
        api.on("bill.queryBalanceForFace", true, (params, account) ->
                ApiServer.ok(null, new JSONObject().put("balance", yuan(account.optString("balance")))));
        api.on("bill.queryFlowForFace", true, (params, account) ->
                ApiServer.ok(null, new JSONObject().put("all", account.optString("flowTotal"))
                        .put("used", account.optString("flowUsed"))));
        api.on("leaguer.queryScoreForFace", true, (params, account) ->
                ApiServer.ok(null, new JSONObject().put("rate", account.optString("points"))));
    }

    /** "8650" fen is "86.50" yuan. */
    static String yuan(String fen) {
        return new BigDecimal(fen).movePointLeft(2).toPlainString();
    }
}
