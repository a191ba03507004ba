/*
 * Routes the result of a menu item's data load to a screen picked by the result's type code, and
 * passes the tapped item's title along. It is the callback that the list's item click listener
 * gives to LoadingDataTask.
 */
package com.ct.ct10000.activity;

import android.content.Intent;
import android.net.Uri;

import com.ct.ct10000.api.model.BaseResult;
import com.ct.ct10000.api.model.MenuItem;
import com.ct.ct10000.api.model.UrlResult;
import com.ct.ct10000.task.LoadingDataTask;

class MainInfoListActivity$1$1 implements LoadingDataTask.CallBackResult {
    private final MenuItem item;
    private MainInfoListActivity$1 clickListener;

    MainInfoListActivity$1$1(MainInfoListActivity$1 clickListener, MenuItem item) {
        this.clickListener = clickListener;
        this.item = item;
    }

    @Override
    public void callBack(BaseResult result) {
        // The result must not be null. Type codes with no branch here, such as "3", do nothing.
        if (result.type.equals("1")) {
            TypeListActivity.start(this.clickListener.activity, result, this.item.title);
        } else if (result.type.equals("2")) {
            TypeTextActivity.start(this.clickListener.activity, result, this.item.title);
        } else if (result.type.equals("6")) {
            YouHuiDetail02Activity.launch(this.clickListener.activity, result, this.item.title);
        } else if (result.type.equals("5")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Type "5" expects a UrlResult. Any other result class makes this cast throw
            // ClassCastException.
            intent.setData(Uri.parse(((UrlResult) result).url));
            this.clickListener.activity.startActivity(intent);
        } else if (result.type.equals("7")) {
            YouHuiActivity.launch(this.clickListener.activity, result, this.item.title);
        }
    }
}
