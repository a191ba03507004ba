/*
 * Positive-button handler for the install prompt shown when the payment app can't be launched: it
 * opens the client download address with ACTION_VIEW and starts that from the list screen.
 */
package com.ct.ct10000.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class TypeListActivity$1$1 implements DialogInterface.OnClickListener {
    private TypeListActivity$1 listener;
    
    TypeListActivity$1$1(TypeListActivity$1 listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://download.example/download/client.apk"));
        // Goes through the tap listener's activity field, because a dialog listener has no
        // activity of its own to start from.
        listener.activity.startActivity(intent);
    }
}
