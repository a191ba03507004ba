/*
 * Receives the result of the load started when a list row is tapped, and opens the screen that
 * matches the result's type string. The result goes to that screen as its data, and the tapped
 * item's title becomes its heading. Types 3 and 4 both open the same business screen, and type 5
 * opens a URL in an external viewer.
 */
package com.ct.ct10000.activity;

import android.content.Intent;
import android.net.Uri;

import com.ct.ct10000.api.model.BaseResult;
import com.ct.ct10000.api.model.MenuItem;
import com.ct.ct10000.api.model.UrlResult;
import com.ct.ct10000.task.LoadingDataTask;

class TypeListActivity$1$3 implements LoadingDataTask.CallBackResult {
    private TypeListActivity$1 listener;
    private final MenuItem item;
    
    TypeListActivity$1$3(TypeListActivity$1 listener, MenuItem item) {
        this.listener = listener;
        this.item = item;
    }

    @Override
    public void callBack(BaseResult result) {
        // A type string that matches none of these branches, for example "8", leaves the user on
        // the list and opens nothing.
        if (result.type.equals("1")) {
            TypeListActivity.start(listener.activity, result, item.title);
        } else if (result.type.equals("2")) {
            TypeTextActivity.start(listener.activity, result,item.title);
        } else if(result.type.equals("6")){
            YouHuiDetail02Activity.launch(listener.activity, result, item.title);
        }else if(result.type.equals("5")){
            // Type 5 results are cast to UrlResult, so the server must send that subclass for this
            // type.
            UrlResult urlResult = (UrlResult)result;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(urlResult.url));
            listener.activity.startActivity(intent);
        }else if(result.type.equals("4")){
            TypeBusinessActivity.start(listener.activity, result, item.title);
        }else if(result.type.equals("9")){
            MonthActivity.start(listener.activity, result, item.title);
        }else if(result.type.equals("7")){
            YouHuiActivity.launch(listener.activity, result, item.title);
        }else if(result.type.equals("3")){
            TypeBusinessActivity.start(listener.activity, result, item.title);
        }
    }
}
