/*
 * Loads the menu list for one menu type in the background and fills the activity's list with it.
 * onPreExecute works out the cache file and shows a progress dialog only when that file is absent.
 * doInBackground then reads the cached response or sends a signed "menu.queryMenu" request.
 * onPostExecute hides the dialog and installs a new adapter with the items, or shows a toast on
 * failure. The cacheFile and progressDialog fields carry state between these steps, so
 * onPreExecute must run first.
 */
package com.ct.ct10000.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.ct.ct10000.api.ChmoApi;
import com.ct.ct10000.api.model.BaseResult;
import com.ct.ct10000.api.model.ListResult;
import com.ct.ct10000.util.AppConfig;
import com.ct.ct10000.util.Md5Util;
import com.ct.ct10000.util.SignUtil;

import java.io.File;
import java.util.HashMap;

final class MainInfoListActivity$GetMainInfoList extends AsyncTask {
    private MainInfoListActivity activity;
    private File cacheFile;
    private String menuType;
    private ProgressDialog progressDialog;

    public MainInfoListActivity$GetMainInfoList(MainInfoListActivity activity, String menuType) {
        this.activity = activity;
        this.menuType = menuType;
    }

    protected final BaseResult doInBackground(String... params) {
        // Without a cache file a fresh request is signed over the timestamp followed by the menu
        // type. For example, timestamp "123" and type "4" sign "1234".
        if (this.cacheFile == null || !this.cacheFile.exists()) {
            HashMap paramsMap = new HashMap();
            paramsMap.put("method", "menu.queryMenu");
            paramsMap.put("menutype", this.menuType);
            String timestamp = new StringBuilder(String.valueOf(System.currentTimeMillis())).toString();
            paramsMap.put("timestamp", timestamp);
            paramsMap.put("sig", SignUtil.getSignature(this.activity, new StringBuilder(timestamp).append(this.menuType).toString()));
            return ChmoApi.sendRequest(this.activity, paramsMap);
        }
        Log.i("aa", "444444444");
        return ChmoApi.loadCachedResponse(this.cacheFile);
    }

    @Override
    protected final Object doInBackground(Object... objArr) {
        return doInBackground((String[]) objArr);
    }

    protected final void onPostExecute(BaseResult baseResult) {
        try {
            // progressDialog stays null when the cache file existed or when showing it failed, so
            // the check avoids a NullPointerException.
            if (this.progressDialog != null) {
                this.progressDialog.dismiss();
            }
        } catch (Exception e) {
        }
        if (baseResult != null) {
            // Any non-null result is treated as a ListResult.
            ListResult listResult = (ListResult) baseResult;
            // A new adapter replaces the one set in onCreate, so setList starts from an empty
            // list.
            MainInfoListActivity$ListAdpter adapter = new MainInfoListActivity$ListAdpter(this.activity);
            this.activity.listView.setAdapter(adapter);
            adapter.setList(listResult.items);
        } else {
            Toast.makeText(this.activity, "\u52a0\u8f7d\u6570\u636e\u5931\u8d25", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected final void onPostExecute(Object obj) {
        onPostExecute((BaseResult) obj);
    }

    @Override
    protected final void onPreExecute() {
        // The cache name is the MD5 of the method, the menu type and the phone, as ChmoApi writes
        // it, so each menu type has its own file for each phone.
        this.cacheFile = new File(this.activity.getCacheDir(), Md5Util.md5("menu.queryMenu" + this.menuType + this.activity.getSharedPreferences(AppConfig.PREFS_NAME, Context.MODE_PRIVATE).getString(AppConfig.KEY_PHONE, "")));
        if (this.cacheFile == null || !this.cacheFile.exists()) {
            try {
                // The dialog is shown on the parent activity. Any failure to show it is ignored,
                // and the load continues without a dialog.
                this.progressDialog = ProgressDialog.show(this.activity.getParent(), null, "\u6570\u636e\u52a0\u8f7d\u4e2d,\u8bf7\u7a0d\u5019...");
                this.progressDialog.setCancelable(true);
            } catch (Exception e) {
            }
        }
    }
}
