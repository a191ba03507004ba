/*
 * Fetches one room's detail on a worker thread while a cancelable progress dialog is shown.
 * doInBackground passes the node id to ChmoApi.queryBusRoomDetail, and onPostExecute dismisses the
 * dialog before routing the BusRoom. Code "00" reaches the callback, "07" shows the
 * session-expired dialog, and anything else, including null, shows a retry toast.
 */
package com.ct.ct10000.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Toast;

import com.ct.ct10000.api.ChmoApi;
import com.ct.ct10000.api.model.BaseResult;
import com.ct.ct10000.api.model.BusRoom;
import com.ct.ct10000.view.DialogUtil;

/**
 * Queries room detail for one node id, which is the first entry of a String[]. Further entries are
 * ignored.
 */
public final class QueryRusRoomDetailTask extends AsyncTask {
	
    private Activity activity;
    private CallBackResult callBack;
    private ProgressDialog progressDialog;
    
    public QueryRusRoomDetailTask(Activity activity, CallBackResult callBack) {
        this.activity = activity;
        this.callBack = callBack;
    }
    
    protected final Object doInBackground(Object... params) {
        // An empty array throws ArrayIndexOutOfBoundsException here, on the worker thread, and the
        // cast needs a real String[].
        String nodeId = ((String[])params)[0];
        return ChmoApi.queryBusRoomDetail(this.activity, nodeId);
    }

    protected final void onPostExecute(Object object) {
    	BusRoom roomDto = (BusRoom)object;
        super.onPostExecute(roomDto);
        // A failure while dismissing is only logged, so routing the result still happens.
        try {
        	if(progressDialog != null) {
        		progressDialog.dismiss();
        	}
        } catch (Exception e) {
        	e.printStackTrace();
        }
        if(roomDto != null) {
	        // A non-null result must carry a resultCode, because the code is compared without a
	        // null check.
	        if(roomDto.resultCode.equals("00")) {
	            this.callBack.callBack(roomDto);
	        } else if(roomDto.resultCode.equals("07")) {
	            DialogUtil.showSessionExpired(this.activity);
	        } else {
	            Toast.makeText(this.activity, "对不起，系统繁忙，请稍候再试！", Toast.LENGTH_LONG).show();
	        }
        } else {
            Toast.makeText(this.activity, "对不起，系统繁忙，请稍候再试！", Toast.LENGTH_LONG).show();
        }
    }

    protected final void onPreExecute() {
    	try {
	        this.progressDialog = ProgressDialog.show(this.activity, null, "数据加载中,请稍候...");
	        this.progressDialog.setCancelable(true);
	        this.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
	            public final void onCancel(DialogInterface dialog) {
	            	QueryRusRoomDetailTask.this.cancel(true);
	            }
	        });
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    /**
     * The listener receives the object typed as BaseResult, so it needs a cast to read BusRoom
     * fields.
     */
    public static abstract interface CallBackResult {
        public abstract void callBack(BaseResult result);
    }
}
