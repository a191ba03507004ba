/*
 * Loads the menu entries for one menu type in the background and puts them into a list view.
 * onPreExecute runs first on the UI thread and sets cacheFile. doInBackground reads that file when
 * it exists, and otherwise sends a signed "menu.queryMenu" request through ChmoApi. onPostExecute
 * then hides the progress bar and either fills the list with a new MainInfoTab$ListAdpter or shows
 * a "system busy" toast. Because cacheFile is assigned in onPreExecute, the task has to be started
 * through execute and not by calling doInBackground directly.
 */
package com.ct.ct10000.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ct.ct10000.api.ChmoApi;
import com.ct.ct10000.api.model.BaseResult;
import com.ct.ct10000.api.model.ListResult;
import com.ct.ct10000.util.AppConfig;
import com.ct.ct10000.util.Md5Util;
import com.ct.ct10000.util.SignUtil;

import java.io.File;
import java.util.HashMap;

/**
 * 查询主体菜单项的列表
 */
final class MainInfoTab$GetMainInfoList extends AsyncTask<String, Void, BaseResult> {
    /**
     * The activity serves as the Context for signing, the request, the toasts and the adapter it
     * creates.
     */
    private MainInfoTab tab;
    /**
     * Stays null until onPreExecute runs, and then names a file in the app's cache directory.
     */
    private File cacheFile;
    private ListView listView;
    private String menuType;
    private ProgressBar progressBar;

    public MainInfoTab$GetMainInfoList(MainInfoTab tab, String menuType, ListView listView, ProgressBar progressBar) {
        this.tab = tab;
        this.menuType = menuType;
        this.listView = listView;
        this.progressBar = progressBar;
    }

    @Override
    protected final BaseResult doInBackground(String... params) {
        BaseResult result = null;
        // If the cached file exists, the network is skipped and the result is whatever
        // loadCachedResponse gives back.
        if (this.cacheFile != null && this.cacheFile.exists()) {
            result = ChmoApi.loadCachedResponse(this.cacheFile);
        } else {
            HashMap<String,String> para = new HashMap<String,String>();
            para.put("method", "menu.queryMenu");
            para.put("menutype", menuType);
            // The timestamp is the current time in milliseconds as a decimal string. It is sent as
            // a parameter and is also part of the signed text.
            String timestamp = System.currentTimeMillis() + "";
            para.put("timestamp", timestamp);
            // The signature covers the timestamp followed directly by menuType. For example,
            // timestamp "1000" and menuType "02" sign the text "100002".
            String sig = SignUtil.getSignature(this.tab, timestamp + menuType);
            para.put("sig", sig);
            result = ChmoApi.sendRequest(this.tab, para);
            
            return result;
        }
        return result;
    }

    @Override
    protected final void onPostExecute(BaseResult result) {
        // The progress bar is hidden in every outcome, including a null result.
        this.progressBar.setVisibility(View.INVISIBLE);
        if (result != null) {
            // Only result code "00" counts as success. Any other code, and a null result, both
            // lead to the same toast.
            if (result.resultCode.equals("00")) {
                // A successful result is cast to ListResult, so the response for this method has
                // to carry a list of items.
                ListResult dto = (ListResult) result;
                // A new adapter is created on every load. Because setList appends to the adapter's
                // own list, this keeps items from building up across loads.
                MainInfoTab$ListAdpter adapter = new MainInfoTab$ListAdpter(this.tab, this.listView);
                this.listView.setAdapter(adapter);
                adapter.setList(dto.items);
            } else {
                Toast.makeText(this.tab, "对不起，系统繁忙，请稍候再试！", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this.tab, "对不起，系统繁忙，请稍候再试！", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected final void onPreExecute() {
        SharedPreferences settings = this.tab.getSharedPreferences(AppConfig.PREFS_NAME, Context.MODE_PRIVATE);
        String phone = settings.getString(AppConfig.KEY_PHONE, "");
        // The cache name is the MD5 of "menu.queryMenu" followed by menuType and the stored phone,
        // which defaults to "". For example, menuType "02" and phone "123" hash the text
        // "menu.queryMenu02123". As a result, each menu type and phone number gets its own file.
        this.cacheFile = new File(this.tab.getCacheDir(), Md5Util.md5(new StringBuilder("menu.queryMenu").append(this.menuType).append(phone).toString()));
    }
}
