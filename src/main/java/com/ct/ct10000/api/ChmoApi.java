/*
 * Wraps calls to one JSON-over-HTTP service. Most public methods fill a parameter map, add a
 * timestamp and signature, log a masked URL copy, post the map and unpack the reply into a model
 * object. Shared device and session fields come from addCommonParams, which reads the session key
 * from private preferences; login builds and signs its own set instead. BaseResult.parseHeader
 * checks every reply first, and only a successful header with a "response" member is unpacked.
 * sendRequest picks a parser by the header's type code and caches some menu replies, which
 * loadCachedResponse reads back. Errors are printed and swallowed, so callers get partly filled
 * objects or null.
 */
package com.ct.ct10000.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.ct.ct10000.api.model.CityListDto;
import com.ct.ct10000.api.model.NodeInfoListDto;
import com.ct.ct10000.api.model.ControlItem;
import com.ct.ct10000.api.model.MenuItem;
import com.ct.ct10000.api.model.LocationResult;
import com.ct.ct10000.api.model.BillInfo;
import com.ct.ct10000.api.model.ChargeItem;
import com.ct.ct10000.api.model.ItemParams;
import com.ct.ct10000.api.model.BusinessDetail;
import com.ct.ct10000.api.model.BusRoom;
import com.ct.ct10000.api.model.AreaListDto;
import com.ct.ct10000.api.model.PwdResult;
import com.ct.ct10000.api.model.CustomerInfo;
import com.ct.ct10000.api.model.AreaCodeResult;
import com.ct.ct10000.api.model.UrlResult;
import com.ct.ct10000.api.model.LoginResponse;
import com.ct.ct10000.api.model.WifiInfoDetail;
import com.ct.ct10000.api.model.BaseResult;
import com.ct.ct10000.api.model.FlowInfo;
import com.ct.ct10000.api.model.ListResult;
import com.ct.ct10000.api.model.BillSection;
import com.ct.ct10000.api.model.QueryResult;
import com.ct.ct10000.util.AppConfig;
import com.ct.ct10000.util.DeviceInfo;
import com.ct.ct10000.util.Md5Util;
import com.ct.ct10000.util.SignUtil;
import com.ct.ct10000.util.HttpUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChmoApi {
    /**
     * Single endpoint for every call; the service method travels as the "method" parameter rather
     * than in the path, so calls differ only in their parameter maps.
     */
    private static final String SERVER_URL = "http://api.example/service/api";
    /**
     * Parameter keys shared by the requests; queryBalance and queryFlow put "sessionkey" a second
     * time, and HashMap.put replaces the value addCommonParams stored.
     */
    private static final String PARAM_NAME = "name";
    private static final String PARAM_IMSI = "imsi";
    private static final String PARAM_ESN = "esn";
    private static final String PARAM_CATEGORY = "category";
    private static final String PARAM_TERMCODE = "termcode";
    private static final String PARAM_SESSIONKEY = "sessionkey";
    private static final String PARAM_CHANNEL = "channel";
    private static final String PARAM_V = "v";
    private static final String PARAM_FORMAT = "format";
    /**
     * Fixed values sent with every request; login hashes name, category, channel, v and format in
     * a fixed order, so changing one changes every login signature.
     */
    private static final String VALUE_NAME = "YOUR_APP_NAME";
    private static final String VALUE_CATEGORY = "android";
    private static final String VALUE_CHANNEL = "3";
    private static final String VALUE_V = "1.0";
    private static final String VALUE_FORMAT = "1";
    /**
     * Salt appended last to the login signature string; it is hashed but never put into the
     * parameter map, so it is not sent.
     */
    private static final String VALUE_MKY = "YOUR_SIGN_SALT";

    // the logged URL hides the session key and the password
    private static String encodeForLog(String key, String value) throws UnsupportedEncodingException {
        // Encodes with UTF-8 so the logged line reads like a query string, e.g. the value "a b&c"
        // is logged as "a+b%26c".
        String encoded = URLEncoder.encode(value, "UTF-8");
        // Only the log string is masked; the map given to httpPost keeps the real values. Keys
        // match case-sensitively, so only exactly "sessionkey" and "loginpwd" are hidden.
        if (PARAM_SESSIONKEY.equals(key) || "loginpwd".equals(key)) {
            return "***";
        }
        return encoded;
    }

    /**
     * Fills the fields shared by every call except login: app name, device identifiers from
     * DeviceInfo, fixed category, channel, version and format, and the session key saved in
     * private preferences. Existing entries under these keys are replaced, so a sendRequest caller
     * cannot override them.
     */
    private static void addCommonParams(Context context, HashMap<String, String> params) {
        params.put(PARAM_NAME, VALUE_NAME);
        params.put(PARAM_IMSI, DeviceInfo.getImsi(context));
        params.put(PARAM_ESN, DeviceInfo.getEsn(context));
        params.put(PARAM_CATEGORY, VALUE_CATEGORY);
        params.put(PARAM_TERMCODE, AppConfig.deviceTag);
        SharedPreferences prefs = context.getSharedPreferences(AppConfig.PREFS_NAME, Context.MODE_PRIVATE);
        String sessionKey = prefs.getString(AppConfig.KEY_SESSION_KEY, null);
        // A missing or empty stored key is sent as the literal "0" rather than omitted, so the
        // sessionkey field is present even when no session is stored.
        if (!TextUtils.isEmpty(sessionKey)) {
            params.put(PARAM_SESSIONKEY, sessionKey);
        } else {
            params.put(PARAM_SESSIONKEY, "0");
        }
        params.put(PARAM_CHANNEL, VALUE_CHANNEL);
        params.put(PARAM_V, VALUE_V);
        params.put(PARAM_FORMAT, VALUE_FORMAT);
    }

    /**
     * Signs in with the given credentials and optional verification code. Parameters are built by
     * hand instead of through addCommonParams, so no sessionkey is sent and appVersion is added.
     * The result carries the header plus phone, area and session fields; this method does not
     * write the session key to the preferences that addCommonParams reads.
     */
    public static LoginResponse login(Context context, String loginAccount, String loginPwd, String loginType, String code) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(PARAM_NAME, VALUE_NAME);
        params.put(PARAM_IMSI, DeviceInfo.getImsi(context));
        params.put(PARAM_ESN, DeviceInfo.getEsn(context));
        params.put(PARAM_CATEGORY, VALUE_CATEGORY);
        params.put(PARAM_TERMCODE, AppConfig.deviceTag);
        try {
            // Looks up this app's own version name; if the lookup fails the trace is printed and
            // appVersion is simply left out of the request.
            PackageInfo pinfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            params.put("appVersion", pinfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        params.put(PARAM_CHANNEL, VALUE_CHANNEL);
        params.put(PARAM_V, VALUE_V);
        params.put(PARAM_FORMAT, VALUE_FORMAT);

        params.put("method", "user.login");
        params.put("loginaccount", loginAccount);
        params.put("loginpwd", loginPwd);
        params.put("logintype", loginType);
        // The verification code is sent only when non-null and non-empty, e.g. code "" produces no
        // verifyCode entry at all.
        if (code != null && !code.equals("")) {
            params.put("verifyCode", code);
        }

        // sign
        String timestamp = System.currentTimeMillis() + "";
        params.put("timestamp", timestamp);
        // The signature is the uppercased MD5 of nine values joined with no separator: name, IMSI,
        // category, termcode, timestamp, channel, v, format and the salt. ESN, appVersion and the
        // credentials are not hashed, and the IMSI is fetched from DeviceInfo again rather than
        // taken from the map.
        StringBuilder sb = new StringBuilder();
        sb.append(VALUE_NAME);
        sb.append(DeviceInfo.getImsi(context));
        sb.append(VALUE_CATEGORY);
        sb.append(AppConfig.deviceTag);
        sb.append(timestamp);
        sb.append(VALUE_CHANNEL);
        sb.append(VALUE_V);
        sb.append(VALUE_FORMAT);
        sb.append(VALUE_MKY);
        String sig = Md5Util.md5(sb.toString()).toUpperCase();
        params.put("sig", sig);

        LoginResponse result = new LoginResponse();
        try {
            // The URL exists only for the log: entries follow HashMap order, which is unspecified,
            // and the request itself sends the map through HttpUtil.httpPost.
            StringBuilder urlSb = new StringBuilder(SERVER_URL + "?");
            if (!params.isEmpty()) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    urlSb.append(entry.getKey()).append('=')
                            .append(encodeForLog(entry.getKey(), entry.getValue()))
                            .append('&');
                }
                // Drops the trailing '&' left by the loop; the emptiness check keeps this from
                // deleting the '?' when the map has no entries.
                urlSb.deleteCharAt(urlSb.length() - 1);
            }
            // Logged at info level under the tag "URL"; this masked string is the only record of
            // the request parameters.
            Log.i("URL", urlSb.toString());
            String strJson = HttpUtil.httpPost(context, SERVER_URL, params);
            JSONObject jObj = new JSONObject(strJson);
            // parseHeader fills the shared header fields of result and reports success; the body
            // is read only when that succeeds and a "response" member exists, otherwise the caller
            // gets the header alone.
            boolean success = BaseResult.parseHeader(result, jObj);

            // 解析数据
            if (success && jObj.has("response")) {
                // optString yields "" for absent keys, so missing fields appear as empty strings,
                // not null; the server's "sessionkey" lands in sessionId.
                JSONObject response = jObj.optJSONObject("response");
                result.phone = response.optString("phone");
                result.imsi = response.optString("imsi");
                result.areaCode = response.optString("areaCode");
                result.provinceCode = response.optString("provinceCode");
                result.sessionId = response.optString("sessionkey");
                result.iconVersion = response.optString("iconVersion");
            }
        } catch (Exception e) {
            // Any network, JSON or runtime failure is printed and the partly filled result is
            // still returned, so callers learn of failure from the header fields, not from an
            // exception.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Queries a balance through the caller-chosen method name and returns it in amount. When
     * sessionKey is non-empty it replaces the stored key set by addCommonParams and is passed to
     * the signature; otherwise the stored key, or "0", is sent with the plain signature.
     */
    public static BillInfo queryBalance(Context context, String method, String sessionKey) {
        HashMap<String, String> params = new HashMap<String, String>();
        addCommonParams(context, params);
        params.put("method", method);

        // sign
        String timestamp = System.currentTimeMillis() + "";
        params.put("timestamp", timestamp);
        // TextUtils.isEmpty treats null and "" alike, so both fall to the plain signature.
        if (!TextUtils.isEmpty(sessionKey)) {
            params.put("sessionkey", sessionKey);
            params.put("sig", SignUtil.getSignatureWithSessionKey(context, timestamp, sessionKey));
        } else {
            params.put("sig", SignUtil.getSignature(context, timestamp));
        }
        BillInfo result = new BillInfo();
        try {
            StringBuilder urlSb = new StringBuilder(SERVER_URL + "?");
            if (!params.isEmpty()) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    urlSb.append(entry.getKey()).append('=')
                            .append(encodeForLog(entry.getKey(), entry.getValue()))
                            .append('&');
                }
                urlSb.deleteCharAt(urlSb.length() - 1);
            }
            Log.i("URL", urlSb.toString());
            String strJson = HttpUtil.httpPost(context, SERVER_URL, params);
            JSONObject jObj = new JSONObject(strJson);
            boolean success = BaseResult.parseHeader(result, jObj);

            // 解析数据
            if (success && jObj.has("response")) {
                JSONObject response = jObj.optJSONObject("response");
                // The server's "balance" is kept as a string in amount; no numeric parsing happens
                // here.
                result.amount = response.optString("balance");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same signing and session handling as queryBalance with the method fixed; the reply's "all"
     * and "used" strings become total and used.
     */
    public static FlowInfo queryFlow(Context context, String sessionKey) {
        HashMap<String, String> params = new HashMap<String, String>();
        addCommonParams(context, params);
        params.put("method", "bill.queryFlowForFace");

        // sign
        String timestamp = System.currentTimeMillis() + "";
        params.put("timestamp", timestamp);
        if (!TextUtils.isEmpty(sessionKey)) {
            params.put("sessionkey", sessionKey);
            params.put("sig", SignUtil.getSignatureWithSessionKey(context, timestamp, sessionKey));
        } else {
            params.put("sig", SignUtil.getSignature(context, timestamp));
        }
        FlowInfo result = new FlowInfo();
        try {
            StringBuilder urlSb = new StringBuilder(SERVER_URL + "?");
            if (!params.isEmpty()) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    urlSb.append(entry.getKey()).append('=')
                            .append(encodeForLog(entry.getKey(), entry.getValue()))
                            .append('&');
                }
                urlSb.deleteCharAt(urlSb.length() - 1);
            }
            Log.i("URL", urlSb.toString());
            String strJson = HttpUtil.httpPost(context, SERVER_URL, params);
            JSONObject jObj = new JSONObject(strJson);
            boolean success = BaseResult.parseHeader(result, jObj);

            // 解析数据
            if (success && jObj.has("response")) {
                JSONObject response = jObj.optJSONObject("response");
                result.total = response.optString("all");
                result.used = response.optString("used");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Fetches a points figure from the reply's "rate" field; the sessionkey sent is whatever
     * addCommonParams read from preferences.
     */
    public static QueryResult queryScore(Context context) {
        HashMap<String, String> params = new HashMap<String, String>();
        addCommonParams(context, params);
        params.put("method", "leaguer.queryScoreForFace");

        // sign
        String timestamp = System.currentTimeMillis() + "";
        params.put("timestamp", timestamp);
        String sessionKey = null;
        if (!TextUtils.isEmpty(sessionKey)) {
            params.put("sessionkey", sessionKey);
            params.put("sig", SignUtil.getSignatureWithSessionKey(context, timestamp, sessionKey));
        } else {
            params.put("sig", SignUtil.getSignature(context, timestamp));
        }
        QueryResult result = new QueryResult();
        try {
            StringBuilder urlSb = new StringBuilder(SERVER_URL + "?");
            if (!params.isEmpty()) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    urlSb.append(entry.getKey()).append('=')
                            .append(encodeForLog(entry.getKey(), entry.getValue()))
                            .append('&');
                }
                urlSb.deleteCharAt(urlSb.length() - 1);
            }
            Log.i("URL", urlSb.toString());
            String strJson = HttpUtil.httpPost(context, SERVER_URL, params);
            JSONObject jObj = new JSONObject(strJson);
            boolean success = BaseResult.parseHeader(result, jObj);

            // 解析数据
            if (success && jObj.has("response")) {
                JSONObject response = jObj.optJSONObject("response");
                result.points = response.optString("rate");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads the customer name from "userName"; it signs without a session key, while the stored
     * session key still travels in the map via addCommonParams.
     */
    public static CustomerInfo queryUserName(Context context) {
        HashMap<String, String> params = new HashMap<String, String>();
        addCommonParams(context, params);
        params.put("method", "leaguer.queryUserName");

        // sign
        String timestamp = System.currentTimeMillis() + "";
        params.put("timestamp", timestamp);
        params.put("sig", SignUtil.getSignature(context, timestamp));

        CustomerInfo result = new CustomerInfo();
        try {
            StringBuilder urlSb = new StringBuilder(SERVER_URL + "?");
            if (!params.isEmpty()) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    urlSb.append(entry.getKey()).append('=')
                            .append(encodeForLog(entry.getKey(), entry.getValue()))
                            .append('&');
                }
                urlSb.deleteCharAt(urlSb.length() - 1);
            }
            Log.i("URL", urlSb.toString());
            String strJson = HttpUtil.httpPost(context, SERVER_URL, params);
            JSONObject jObj = new JSONObject(strJson);
            boolean success = BaseResult.parseHeader(result, jObj);

            // 解析数据
            if (success && jObj.has("response")) {
                JSONObject response = jObj.optJSONObject("response");
                result.customerName = response.optString("userName");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Generic call for a caller-built map holding at least "method"; no timestamp or sig is added
     * here, so the caller supplies them if the call needs them. addCommonParams writes into the
     * caller's map, so that map is changed in place. The runtime type of the result depends on the
     * header's type code.
     */
    public static BaseResult sendRequest(Context context,
                                         HashMap<String, String> params) {
        addCommonParams(context, params);

        BaseResult result = new BaseResult();
        try {
            StringBuilder urlSb = new StringBuilder(SERVER_URL + "?");
            if (params != null && !params.isEmpty()) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    urlSb.append(entry.getKey()).append('=')
                            .append(encodeForLog(entry.getKey(), entry.getValue()))
                            .append('&');
                }
                urlSb.deleteCharAt(urlSb.length() - 1);
            }
            Log.i("URL", urlSb.toString());
            String strJson = HttpUtil.httpPost(context, SERVER_URL, params);
            JSONObject jObj = new JSONObject(strJson);
            // The header decides both success and which parser runs, since result.type is read by
            // the checks below.
            boolean success = BaseResult.parseHeader(result, jObj);

            // 解析数据
            if (success && jObj.has("response")) {
                // Types "1" and "9" go to parseMenu, "2", "5" and "6" to parseValueResponse, "7"
                // to parseMenu, "3" and "4" to parseControlList and "8" to parseResult; any other
                // type returns the bare header.
                if (result.type.equals("1") || result.type.equals("9")) {
                    ListResult nResult = parseMenu(result, jObj.optString("response"));
                    SharedPreferences prefs = context.getSharedPreferences(AppConfig.PREFS_NAME, Context.MODE_PRIVATE);
                    String phone = prefs.getString(AppConfig.KEY_PHONE, "");
                    // A menu.queryMenu call must carry "menutype", because its value is compared
                    // directly; menus of type "02" are kept only in AppConfig.menuCache, not on
                    // disk.
                    if (params.get("method").equals("menu.queryMenu") && params.get("menutype").equals("02")) {
                        AppConfig.menuCache = nResult;
                    } else if (params.get("method").equals("menu.queryMenu")) {
                        // Other menu types are written as the raw reply JSON to a cache file named
                        // by the MD5 of method, menutype and stored phone, e.g. method
                        // "menu.queryMenu", menutype "01" and phone "p" give
                        // md5("menu.queryMenu01p"); another phone gets another file.
                        FileOutputStream fos = new FileOutputStream(new File(
                                context.getCacheDir(), Md5Util.md5(params.get("method") + params.get("menutype") + phone)));
                        fos.write(strJson.getBytes());
                        fos.close();
                    } else if (result.type.equals("1")) {
                        FileOutputStream fos = new FileOutputStream(new File(
                                context.getCacheDir(), Md5Util.md5(params.get("method") + phone)));
                        fos.write(strJson.getBytes());
                        fos.close();
                    }
                    // If a file write throws, the catch below returns the header-only result
                    // instead of this parsed list.
                    return nResult;
                } else if (result.type.equals("2") || result.type.equals("6") || result.type.equals("5")) {
                    // The parsers return null on a malformed body, so sendRequest itself can
                    // return null from these branches.
                    return parseValueResponse(result,
                            jObj.optString("response"));
                } else if (result.type.equals("7")) {
                    // Type "7" is parsed like a menu but never written to disk; only
                    // menu.queryFavourInfoMenu replaces the in-memory menu cache.
                    ListResult nResult = parseMenu(result, jObj.optString("response"));
                    if (params.get("method").equals("menu.queryFavourInfoMenu")) {
                        AppConfig.menuCache = nResult;
                    }
                    return nResult;
                } else if (result.type.equals("4") || result.type.equals("3")) {
                    return parseControlList(result,
                            jObj.optString("response"));
                } else if (result.type.equals("8")) {
                    return parseResult(result, jObj.optString("response"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Rebuilds a result from a file written by sendRequest, without touching the network. Only
     * header type "1" becomes a ListResult; a cached type "9" menu comes back as the bare header.
     * A missing or unreadable file yields an empty BaseResult, and a malformed body can make the
     * result null.
     */
    public static BaseResult loadCachedResponse(File cache) {
        BaseResult result = new BaseResult();
        try {
            InputStream in = new FileInputStream(cache);
            String strJson = HttpUtil.readStream(in, "UTF-8");
            JSONObject jObj = new JSONObject(strJson);
            boolean success = BaseResult.parseHeader(result, jObj);

            // 解析数据
            if (success && jObj.has("response")) {
                if (result.type.equals("1")) {
                    result = parseMenu(result, jObj.optString("response"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds a PwdResult from the header plus the inner body: the inner "resultCode" goes to
     * status, leaving the header resultCode intact, while the inner "message" replaces the header
     * message. Any exception, including a body that is not a JSON object, gives null.
     */
    private static PwdResult parseResult(BaseResult result, String response) {
        try {
            PwdResult nRlt = new PwdResult();
            nRlt.resultCode = result.resultCode;
            nRlt.message = result.message;
            nRlt.type = result.type;
            nRlt.extra = result.extra;

            JSONObject obj = new JSONObject(response);
            nRlt.status = obj.optString("resultCode");
            nRlt.message = obj.optString("message");
            return nRlt;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies the header into a BusinessDetail, reads label, desc, notice and count, and turns each
     * entry of the "control" array into a ControlItem. Without a "control" member, controls stays
     * unset; a JSONException from the body gives null.
     */
    private static BusinessDetail parseControlList(BaseResult result,
                                                   String response) {
        try {
            BusinessDetail nResult = new BusinessDetail();
            nResult.resultCode = result.resultCode;
            nResult.message = result.message;
            nResult.type = result.type;
            nResult.extra = result.extra;

            JSONObject jObj = new JSONObject(response);
            nResult.label = jObj.optString("label");
            nResult.desc = jObj.optString("desc");
            nResult.notice = jObj.optString("notice");
            nResult.count = jObj.optString("count");

            if (jObj.has("control")) {
                ArrayList<ControlItem> items = new ArrayList<ControlItem>();
                JSONArray itemsTmp = jObj.optJSONArray("control");
                for (int i = 0; i < itemsTmp.length(); ++i) {
                    // Each entry maps field for field onto ControlItem, all as strings, so values
                    // such as status or checkType are kept verbatim for the caller to interpret.
                    JSONObject item = itemsTmp.optJSONObject(i);
                    ControlItem nItem = new ControlItem();
                    nItem.operaName = item.optString("operaName");
                    nItem.operaCode = item.optString("operaCode");
                    nItem.desc = item.optString("desc");
                    nItem.isChangeInfo = item.optString("isChangeInfo");
                    nItem.controlType = item.optString("controlType");
                    nItem.method = item.optString("method");
                    nItem.status = item.optString("status");
                    nItem.buyButtonContent = item.optString("buyButtonContent");
                    nItem.buyCue = item.optString("buyCue");
                    nItem.delButtonContent = item.optString("delButtonContent");
                    nItem.delCue = item.optString("delCue");
                    nItem.changeButtonContent = item.optString("changeButtonContent");
                    nItem.changeCue = item.optString("changeCue");
                    nItem.key = item.optString("key");
                    nItem.checkType = item.optString("checkType");
                    nItem.tag = item.optString("tag");
                    items.add(nItem);
                }
                nResult.controls = items;
            }

            return nResult;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies the header into a ListResult and converts each "item" entry to a MenuItem; the
     * server's "name" becomes title and "desc" becomes subtitle. Returns null on a JSONException,
     * so callers must allow a null menu.
     */
    private static ListResult parseMenu(BaseResult result, String response) {
        try {
            ListResult nResult = new ListResult();
            nResult.resultCode = result.resultCode;
            nResult.message = result.message;
            nResult.type = result.type;
            nResult.extra = result.extra;

            JSONObject jObj = new JSONObject(response);
            nResult.count = jObj.optString("count");

            if (jObj.has("item")) {
                ArrayList<MenuItem> items = new ArrayList<MenuItem>();
                JSONArray itemsTmp = jObj.optJSONArray("item");
                for (int i = 0; i < itemsTmp.length(); ++i) {
                    JSONObject item = itemsTmp.optJSONObject(i);
                    MenuItem nItem = new MenuItem();
                    nItem.icon = item.optString("icon");
                    nItem.subtitle = item.optString("desc");
                    nItem.title = item.optString("name");
                    nItem.isDir = item.optString("isDir");
                    nItem.uiType = item.optString("uiType");
                    nItem.jumpUrl = item.optString("jumpURL");
                    nItem.method = item.optString("method");
                    nItem.count = item.optString("count");
                    if (item.has("params")) {
                        ItemParams params = new ItemParams();
                        // params is read as text and parsed again, which accepts both a nested
                        // object and a string holding JSON.
                        JSONObject jObjP = new JSONObject(item.optString("params"));
                        params.count = jObjP.optString("count");
                        params.isDir = jObjP.optString("isDir");
                        if (jObjP.has("param")) {
                            HashMap<String, String> pars = new HashMap<String, String>();
                            JSONArray paramArray = jObjP.optJSONArray("param");
                            // The param array is flattened into a name-to-value map; a repeated
                            // paramName keeps the last value, e.g. two entries named "id" with
                            // values 1 then 2 leave id=2.
                            for (int j = 0; j < paramArray.length(); ++j) {
                                JSONObject pItem = paramArray.optJSONObject(j);
                                pars.put(pItem.optString("paramName"), pItem.optString("paramValue"));
                            }
                            params.params = pars;
                        }
                        nItem.params = params;
                    }

                    items.add(nItem);
                }
                nResult.items = items;
            }

            return nResult;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Turns a value-style body into a UrlResult: label, description, url, content and footer fill
     * the page fields. With a "values" array, entries having their own "values" array become
     * titled BillSections and the rest become flat ChargeItems; without one, the body itself is
     * read as a single ChargeItem.
     */
    private static UrlResult parseValueResponse(BaseResult result,
                                                String response) {
        try {
            UrlResult urlResult = new UrlResult();
            urlResult.resultCode = result.resultCode;
            urlResult.message = result.message;
            urlResult.type = result.type;
            urlResult.extra = result.extra;

            JSONObject jObj = new JSONObject(response);
            urlResult.header = jObj.optString("label");
            urlResult.subtitle = jObj.optString("description");
            urlResult.url = jObj.optString("url");
            urlResult.content = jObj.optString("content");
            urlResult.footer = jObj.optString("footer");
            if (jObj.has("values")) {
                JSONArray list = jObj.optJSONArray("values");
                ArrayList<ChargeItem> items = new ArrayList<ChargeItem>();
                ArrayList<BillSection> sections = new ArrayList<BillSection>();
                // Example: values [{label:"A", values:[{label:"x"}]}, {label:"y"}] gives one
                // section "A" holding item "x", plus one flat item "y".
                for (int i = 0; i < list.length(); ++i) {
                    JSONObject itemTmp = list.optJSONObject(i);
                    if (itemTmp.has("values")) {
                        BillSection section = new BillSection();
                        JSONArray sectionValues = itemTmp.optJSONArray("values");
                        section.title = itemTmp
                                .optString("label");
                        ArrayList<ChargeItem> sectionItems = new ArrayList<ChargeItem>();
                        for (int j = 0; j < sectionValues.length(); ++j) {
                            // Unlike the other reads, getJSONObject throws when an entry is not an
                            // object, which makes the whole method return null.
                            JSONObject item = sectionValues.getJSONObject(j);
                            ChargeItem citem = new ChargeItem();
                            citem.name = item.optString("label");
                            citem.amount = item.optString("value");
                            citem.unit = item.optString("unit");
                            citem.note = item.optString("description");
                            sectionItems.add(citem);
                        }
                        section.chargeItems = sectionItems;
                        sections.add(section);
                    } else {
                        JSONObject item = itemTmp;
                        ChargeItem citem = new ChargeItem();
                        citem.name = item.optString("label");
                        citem.amount = item.optString("value");
                        citem.unit = item.optString("unit");
                        citem.note = item.optString("description");
                        items.add(citem);
                    }
                }
                // Both lists are assigned even when one stays empty, while chargeItem is left
                // unset in this branch.
                urlResult.sections = sections;
                urlResult.chargeItems = items;
            } else {
                // Without a "values" array the top-level label, value, unit and description form
                // the single chargeItem, and sections and chargeItems stay unset.
                ChargeItem citem = new ChargeItem();
                citem.name = jObj.optString("label");
                citem.amount = jObj.optString("value");
                citem.unit = jObj.optString("unit");
                citem.note = jObj.optString("description");
                urlResult.chargeItem = citem;
            }
            return urlResult;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Fetches one node's details by ID; the ID is appended to the timestamp before signing, so a
     * timestamp t and nodeID "7" sign the string t + "7". Name, address, phone and coordinates are
     * kept as strings.
     */
    public static BusRoom queryBusRoomDetail(Context context, String nodeID) {
        HashMap<String, String> params = new HashMap<String, String>();
        addCommonParams(context, params);
        params.put("method", "bardian.queryBusRoomDetail");
        params.put("nodeID", nodeID);

        // sign
        String timestamp = System.currentTimeMillis() + "";
        params.put("timestamp", timestamp);
        params.put("sig", SignUtil.getSignature(context, timestamp + nodeID));
        BusRoom rlt = new BusRoom();
        try {
            StringBuilder urlSb = new StringBuilder(SERVER_URL + "?");
            if (!params.isEmpty()) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    urlSb.append(entry.getKey()).append('=')
                            .append(encodeForLog(entry.getKey(), entry.getValue()))
                            .append('&');
                }
                urlSb.deleteCharAt(urlSb.length() - 1);
            }
            Log.i("URL", urlSb.toString());
            String strJson = HttpUtil.httpPost(context, SERVER_URL, params);
            JSONObject jObj = new JSONObject(strJson);
            boolean success = BaseResult.parseHeader(rlt, jObj);

            // 解析数据
            if (success && jObj.has("response")) {
                JSONObject response = jObj.optJSONObject("response");
                rlt.name = response.optString("nodename");
                rlt.address = response.optString("address");
                rlt.phone = response.optString("phone");
                rlt.latitude = response.optString("lat");
                rlt.longitude = response.optString("lng");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rlt;
    }

    /**
     * Same request shape as queryBusRoomDetail, signed over timestamp plus nodeID; the reply's
     * hotspot, access point and per-day hours fields are copied one to one, e.g. "mon" into
     * mondayHours.
     */
    public static WifiInfoDetail queryWifiInfoDetail(Context context,
                                                     String nodeID) {
        HashMap<String, String> params = new HashMap<String, String>();
        addCommonParams(context, params);
        params.put("method", "bardian.queryWifiInfoDetail");
        params.put("nodeID", nodeID);

        // sign
        String timestamp = System.currentTimeMillis() + "";
        params.put("timestamp", timestamp);
        params.put("sig", SignUtil.getSignature(context, timestamp + nodeID));
        WifiInfoDetail result = new WifiInfoDetail();
        try {
            StringBuilder urlSb = new StringBuilder(SERVER_URL + "?");
            if (!params.isEmpty()) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    urlSb.append(entry.getKey()).append('=')
                            .append(encodeForLog(entry.getKey(), entry.getValue()))
                            .append('&');
                }
                urlSb.deleteCharAt(urlSb.length() - 1);
            }
            Log.i("URL", urlSb.toString());
            String strJson = HttpUtil.httpPost(context, SERVER_URL, params);
            JSONObject jObj = new JSONObject(strJson);
            boolean success = BaseResult.parseHeader(result, jObj);

            // 解析数据
            if (success && jObj.has("response")) {
                JSONObject response = jObj.optJSONObject("response");
                result.hotName = response.optString("nodename");
                result.hotAddress = response.optString("address");
                result.runStatus = response.optString("status");
                result.hotType = response.optString("noteType");
                result.providerId = response.optString("service");
                result.coverageArea = response.optString("areaCope");
                result.apTechnology = response.optString("ap");
                result.apType = response.optString("apType");
                result.apCount = response.optString("apNum");
                result.mondayHours = response.optString("mon");
                result.tuesdayHours = response.optString("tue");
                result.wednesdayHours = response.optString("wed");
                result.thursdayHours = response.optString("thu");
                result.fridayHours = response.optString("fri");
                result.saturdayHours = response.optString("sat");
                result.sundayHours = response.optString("sun");
                result.latitude = response.optString("lat");
                result.longitude = response.optString("lng");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Lists nodes for a type and place; only the type joins the timestamp passed to SignUtil, so
     * the province, city and area names are sent but not given to the signature.
     */
    public static NodeInfoListDto queryNodeInfoList(Context context,
                                                    String noteType, String provinceName, String cityName,
                                                    String areaName) {
        HashMap<String, String> params = new HashMap<String, String>();
        addCommonParams(context, params);
        params.put("method", "bardian.queryNodeInfoList");
        params.put("type", noteType);
        params.put("provinceName", provinceName);
        params.put("cityName", cityName);
        params.put("areaName", areaName);

        // sign
        String timestamp = System.currentTimeMillis() + "";
        params.put("timestamp", timestamp);
        params.put("sig", SignUtil.getSignature(context, timestamp + noteType));
        NodeInfoListDto result = new NodeInfoListDto();
        try {
            StringBuilder urlSb = new StringBuilder(SERVER_URL + "?");
            if (!params.isEmpty()) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    urlSb.append(entry.getKey()).append('=')
                            .append(encodeForLog(entry.getKey(), entry.getValue()))
                            .append('&');
                }
                urlSb.deleteCharAt(urlSb.length() - 1);
            }
            Log.i("URL", urlSb.toString());
            String strJson = HttpUtil.httpPost(context, SERVER_URL, params);
            JSONObject jObj = new JSONObject(strJson);
            boolean success = BaseResult.parseHeader(result, jObj);

            // 解析数据
            if (success && jObj.has("response")) {
                JSONObject response = jObj.optJSONObject("response");
                result.resultCount = response.optString("count");
                JSONArray list = response.optJSONArray("item");
                ArrayList<NodeInfoListDto.Item> fList = new ArrayList<NodeInfoListDto.Item>();
                // list comes from optJSONArray, so a reply without an "item" array throws inside
                // the loop and the catch returns result with count set but nodeList unset.
                for (int i = 0; i < list.length(); ++i) {
                    JSONObject obj = list.optJSONObject(i);
                    // Item is an inner class, so each one is created through a fresh
                    // NodeInfoListDto that serves only as its enclosing instance.
                    NodeInfoListDto.Item info = new NodeInfoListDto().new Item();
                    info.noteId = obj.optString("noteId");
                    info.noteName = obj.optString("noteName");
                    fList.add(info);
                }
                result.nodeList = fList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Lists district names for a province and city; each "item" entry contributes its "area"
     * string, and a reply without "item" leaves districtList unset while count is still filled.
     */
    public static AreaListDto queryAreaList(Context context,
                                            String provinceName, String cityName) {
        HashMap<String, String> params = new HashMap<String, String>();
        addCommonParams(context, params);
        params.put("method", "bardian.queryAreaList");
        params.put("provinceName", provinceName);
        params.put("cityName", cityName);

        // sign
        String timestamp = System.currentTimeMillis() + "";
        params.put("timestamp", timestamp);
        params.put("sig", SignUtil.getSignature(context, timestamp));
        AreaListDto result = new AreaListDto();
        try {
            StringBuilder urlSb = new StringBuilder(SERVER_URL + "?");
            if (!params.isEmpty()) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    urlSb.append(entry.getKey()).append('=')
                            .append(encodeForLog(entry.getKey(), entry.getValue()))
                            .append('&');
                }
                urlSb.deleteCharAt(urlSb.length() - 1);
            }
            Log.i("URL", urlSb.toString());
            String strJson = HttpUtil.httpPost(context, SERVER_URL, params);
            JSONObject jObj = new JSONObject(strJson);
            boolean success = BaseResult.parseHeader(result, jObj);

            // 解析数据
            if (success && jObj.has("response")) {
                JSONObject response = jObj.optJSONObject("response");
                result.count = response.optString("count");
                if (response.has("item")) {
                    JSONArray items = response.optJSONArray("item");
                    ArrayList<String> fItems = new ArrayList<String>();
                    for (int i = 0; i < items.length(); ++i) {
                        JSONObject item = items.optJSONObject(i);
                        fItems.add(item.optString("area"));
                    }
                    result.districtList = fItems;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the server's default city and province plus, when "item" is present, one Item
     * holding the city list from "cityItem" and the district list from "areaItem".
     */
    public static CityListDto queryCityList(Context context,
                                            String provinceName, String cityName) {
        HashMap<String, String> params = new HashMap<String, String>();
        addCommonParams(context, params);
        params.put("method", "bardian.queryCityList");
        params.put("provinceName", provinceName);
        params.put("cityName", cityName);

        // sign
        String timestamp = System.currentTimeMillis() + "";
        params.put("timestamp", timestamp);
        params.put("sig", SignUtil.getSignature(context, timestamp));
        CityListDto result = new CityListDto();
        try {
            StringBuilder urlSb = new StringBuilder(SERVER_URL + "?");
            if (!params.isEmpty()) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    urlSb.append(entry.getKey()).append('=')
                            .append(encodeForLog(entry.getKey(), entry.getValue()))
                            .append('&');
                }
                urlSb.deleteCharAt(urlSb.length() - 1);
            }
            Log.i("URL", urlSb.toString());
            String strJson = HttpUtil.httpPost(context, SERVER_URL, params);
            JSONObject jObj = new JSONObject(strJson);
            boolean success = BaseResult.parseHeader(result, jObj);

            // 解析数据
            if (success && jObj.has("response")) {
                JSONObject response = jObj.optJSONObject("response");
                result.count = response.optString("count");
                result.cityName = response.optString("defaultCity");
                result.provinceName = response.optString("defaultProvince");
                if (response.has("item")) {
                    CityListDto.Item itemResult = new CityListDto().new Item();
                    // item is parsed from its text form, so it may arrive as an object or a JSON
                    // string; both inner arrays are needed once item exists, since a missing one
                    // throws and the catch leaves areaInfo unset.
                    JSONObject jo = new JSONObject(
                            response.optString("item"));
                    JSONArray cities = jo.optJSONArray("cityItem");
                    ArrayList<String> fCities = new ArrayList<String>();
                    for (int i = 0; i < cities.length(); ++i) {
                        fCities.add(cities.optJSONObject(i).optString("city"));
                    }
                    itemResult.cityList = fCities;
                    JSONArray items = jo.optJSONArray("areaItem");
                    ArrayList<String> fItems = new ArrayList<String>();
                    for (int i = 0; i < items.length(); ++i) {
                        fItems.add(items.optJSONObject(i).optString("area"));
                    }
                    itemResult.districtList = fItems;
                    result.areaInfo = itemResult;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Resolves area code, name and post code for a province code; the type, not the code, is
     * appended to the timestamp for the signature.
     */
    public static AreaCodeResult queryArea(Context context, String provinceCode,
                                           String type) {
        HashMap<String, String> params = new HashMap<String, String>();
        addCommonParams(context, params);
        params.put("method", "bardian.queryArea");
        params.put("code", provinceCode);
        params.put("type", type);

        // sign
        String timestamp = System.currentTimeMillis() + "";
        params.put("timestamp", timestamp);
        params.put("sig", SignUtil.getSignature(context, timestamp + type));
        AreaCodeResult result = new AreaCodeResult();
        try {
            StringBuilder urlSb = new StringBuilder(SERVER_URL + "?");
            if (!params.isEmpty()) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    urlSb.append(entry.getKey()).append('=')
                            .append(encodeForLog(entry.getKey(), entry.getValue()))
                            .append('&');
                }
                urlSb.deleteCharAt(urlSb.length() - 1);
            }
            Log.i("URL", urlSb.toString());
            String strJson = HttpUtil.httpPost(context, SERVER_URL, params);
            JSONObject jObj = new JSONObject(strJson);
            boolean success = BaseResult.parseHeader(result, jObj);

            // 解析数据
            if (success && jObj.has("response")) {
                JSONObject response = jObj.optJSONObject("response");
                result.areaCode = response.optString("areaCode");
                result.city = response.optString("areaName");
                result.postCode = response.optString("postCode");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Submits feedback text with a level, attaching the phone stored in preferences, or "" if
     * none. Returns the header-only result on success and null when the header reports failure or
     * any step throws; only the level joins the timestamp for the signature.
     */
    public static BaseResult addNotion(Context context, String level,
                                       String content) {
        HashMap<String, String> params = new HashMap<String, String>();
        addCommonParams(context, params);
        params.put("method", "interaction.addNotion");
        SharedPreferences prefs = context.getSharedPreferences(AppConfig.PREFS_NAME, Context.MODE_PRIVATE);
        String phone = prefs.getString(AppConfig.KEY_PHONE, "");
        params.put("level", level);
        params.put("linkphone", phone);
        params.put("content", content);

        // sign
        String timestamp = System.currentTimeMillis() + "";
        params.put("timestamp", timestamp);
        params.put("sig", SignUtil.getSignature(context, timestamp + level));

        BaseResult result = new BaseResult();
        try {
            StringBuilder urlSb = new StringBuilder(SERVER_URL + "?");
            if (!params.isEmpty()) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    urlSb.append(entry.getKey()).append('=')
                            .append(encodeForLog(entry.getKey(), entry.getValue()))
                            .append('&');
                }
                urlSb.deleteCharAt(urlSb.length() - 1);
                Log.i("URL", urlSb.toString());
            }
            String strJson = HttpUtil.httpPost(context, SERVER_URL, params);
            JSONObject jObj = new JSONObject(strJson);
            boolean success = BaseResult.parseHeader(result, jObj);

            // 解析数据
            if (success) {
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Looks up where a phone number belongs; the number is appended to the timestamp for signing
     * and no request URL is logged. The result is returned only when the header succeeds and a
     * "response" member exists, otherwise null.
     */
    public static LocationResult queryNumArea(Context context, String phoneNum) {
        HashMap<String, String> params = new HashMap<String, String>();
        addCommonParams(context, params);
        params.put("method", "bardian.queryNumArea");
        params.put("phoneNum", phoneNum);

        // sign
        String timestamp = System.currentTimeMillis() + "";
        params.put("timestamp", timestamp);
        params.put("sig", SignUtil.getSignature(context, timestamp + phoneNum));
        LocationResult result = new LocationResult();
        try {
            String strJson = HttpUtil.httpPost(context, SERVER_URL, params);
            JSONObject jObj = new JSONObject(strJson);
            boolean success = BaseResult.parseHeader(result, jObj);

            // 解析数据
            if (success && jObj.has("response")) {
                JSONObject response = jObj.optJSONObject("response");
                result.phone = response.optString("phone");
                result.province = response.optString("province");
                result.city = response.optString("city");
                result.areaCode = response.optString("areacode");
                result.code = response.optString("code");
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
