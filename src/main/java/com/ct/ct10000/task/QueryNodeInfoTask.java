/*
 * Looks up a node-info list on a worker thread, filtered by node type, province, city and
 * district, while a cancelable progress dialog is shown. onPostExecute dismisses the dialog and
 * branches on the result. Code "00" with at least one node reaches the callback, and "00" with no
 * nodes toasts the server message. Code "07" opens the session-expired dialog, and any other code
 * or a null result shows a retry toast.
 */
package com.ct.ct10000.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Toast;

import com.ct.ct10000.api.ChmoApi;
import com.ct.ct10000.api.model.BaseResult;
import com.ct.ct10000.api.model.NodeInfoListDto;
import com.ct.ct10000.view.DialogUtil;

/**
 * Queries node information. params must be a String[] of at least four entries: node type,
 * province, city and district name, in that order.
 */
public final class QueryNodeInfoTask extends AsyncTask {
	
    private Activity activity;
    private CallBackResult callBack;
    private ProgressDialog progressDialog;
    
    public QueryNodeInfoTask(Activity activity, CallBackResult callBack) {
        this.activity = activity;
        this.callBack = callBack;
    }
    
    protected final Object doInBackground(Object... params) {
        // Fewer than four entries throws ArrayIndexOutOfBoundsException here, and the cast also
        // needs a real String[] rather than separately listed arguments.
        String[] args = (String[])params;
        String nodeType = args[0];
        String provinceName = args[1];
        String cityName = args[2];
        String districtName = args[3];
        return ChmoApi.queryNodeInfoList(this.activity, nodeType, provinceName, cityName, districtName);
    }

    protected final void onPostExecute(Object object) {
        NodeInfoListDto infoListDto = (NodeInfoListDto)object;
        super.onPostExecute(infoListDto);
        try {
        	if(progressDialog != null) {
        		progressDialog.dismiss();
        	}
        } catch (Exception e) {
        	e.printStackTrace();
        }
        if(infoListDto != null) {
	        if(infoListDto.resultCode.equals("00")) {
	            // A success code is not enough on its own. A "00" reply whose nodeList is null or
	            // empty toasts the server's message and skips the callback.
	            if((infoListDto.nodeList != null) && (!infoListDto.nodeList.isEmpty())) {
	                this.callBack.callBack(infoListDto);
	            } else {
	                Toast.makeText(this.activity, infoListDto.message, Toast.LENGTH_LONG).show();
	            }
	        } else if(infoListDto.resultCode.equals("07")) {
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
	        // If show throws, progressDialog keeps its earlier value, which is null on a fresh
	        // task, and onPostExecute then skips the dismiss.
	        this.progressDialog = ProgressDialog.show(this.activity, null, "数据加载中,请稍候...");
	        this.progressDialog.setCancelable(true);
	        this.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
	            public final void onCancel(DialogInterface dialog) {
	                QueryNodeInfoTask.this.cancel(true);
	            }
	        });
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    public static abstract interface CallBackResult {
        public abstract void callBack(BaseResult result);
    }
}
