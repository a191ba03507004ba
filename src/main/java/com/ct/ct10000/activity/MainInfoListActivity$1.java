/*
 * Handles taps on the menu list by the item's method name. Four names open a fixed screen or an
 * outside app at once. Any other item is loaded by LoadingDataTask with its method and parameters,
 * and the $1$1 callback turns the loaded result into a screen. The activity field is
 * package-visible so that callback can reach the activity.
 */
package com.ct.ct10000.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.ct.ct10000.api.model.MenuItem;
import com.ct.ct10000.task.LoadingDataTask;

import java.util.HashMap;

class MainInfoListActivity$1 implements AdapterView.OnItemClickListener {
    MainInfoListActivity activity;

    MainInfoListActivity$1(MainInfoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        HashMap params;
        // With ListAdpter as the adapter, this is the MenuItem shown at the tapped row.
        MenuItem item = (MenuItem) adapterView.getItemAtPosition(position);
        if (item.method.equals("interaction.getSoftwear")) {
            this.activity.startActivity(new Intent(this.activity, WZ3GActivity.class));
        } else if (item.method.equals("bardian.queryNumArea")) {
            this.activity.startActivity(new Intent(this.activity, CallerlocQuery.class));
        } else if (item.method.equals("bardian.queryArea")) {
            this.activity.startActivity(new Intent(this.activity, AreaCodeQuery.class));
        } else if (item.method.equals("pay.payByNetBank")) {
            // If launching the payment client throws any exception, the catch below opens the
            // download link in a viewer instead.
            try {
                Intent launchIntentForPackage = this.activity.getPackageManager().getLaunchIntentForPackage("com.chinatelecom.bestpayclient");
                this.activity.startActivity(launchIntentForPackage);
                return;
            } catch (Exception e) {
                // Client not installed: open the download page instead
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://pay.example/download/client_android.apk"));
                this.activity.startActivity(intent);
                return;
            }
        } else {
            // A missing params object or inner map at either level becomes null rather than an
            // empty map.
            if (item.params == null || item.params.params == null) {
                params = null;
            } else {
                params = item.params.params;
            }
            // The task gets the item's method name as its first argument and null as its second.
            new LoadingDataTask(this.activity, params, new MainInfoListActivity$1$1(this, item)).
                    execute(new String[]{item.method, null});
        }
    }
}
