/*
 * Handles taps on the menu list in two steps. First, each known method name is reported to
 * StatAgent under its own event code. Then the tap is routed by that same name: three names open
 * local query screens, the payment name launches an external app or offers a download, and two
 * names show a toast saying the feature is under development. Every other name starts a
 * LoadingDataTask, whose result goes to the TypeListActivity$1$3 callback.
 */
package com.ct.ct10000.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ct.ct10000.R;
import com.ct.ct10000.api.model.MenuItem;
import com.ct.ct10000.task.LoadingDataTask;
import com.mellerex.stat.StatAgent;

import java.util.HashMap;

class TypeListActivity$1 implements AdapterView.OnItemClickListener {
    /**
     * Package-visible so that the dialog and result listeners built here can start activities from
     * the list screen through this object.
     */
    TypeListActivity activity;

    TypeListActivity$1(TypeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MenuItem item = (MenuItem) parent.getItemAtPosition(position);
        
        String method = item.method;
        // Reporting and routing are separate chains on the same string, so a name listed here is
        // also routed below, and an unlisted name is routed without any report.
        if(method.equals("menu.queryFavourInfoMenu")){
            StatAgent.reportEvent("0020018");
        }else if(method.equals("interaction.queryWIFICard")){
            StatAgent.reportEvent("0020019");
        }else if(method.equals("menu.queryFeeMenu")){
            StatAgent.reportEvent("0020020");
        }else if(method.equals("menu.queryOperMenu")){
            StatAgent.reportEvent("0020021");
        }else if(method.equals("leaguer.queryUserInfo")){
            StatAgent.reportEvent("0020022");
        }else if(method.equals("menu.queryScoreMenu")){
            StatAgent.reportEvent("0020023");
        }else if(method.equals("pay.payByCard")){
            StatAgent.reportEvent("0020024");
        }else if(method.equals("pay.payByNetBank")){
            StatAgent.reportEvent("0020025");
        }else if(method.equals("interaction.getGame")){
            StatAgent.reportEvent("0020026");
        }else if(method.equals("interaction.getMusic")){
            StatAgent.reportEvent("0020027");
        }else if(method.equals("interaction.getSoftwear")){
            StatAgent.reportEvent("0020028");
        }else if(method.equals("interaction.getReader")){
            StatAgent.reportEvent("0020029");
        }else if(method.equals("interaction.getVideo")){
            StatAgent.reportEvent("0020030");
        }else if(method.equals("interaction.getCartoon")){
            StatAgent.reportEvent("0020031");
        }else if(method.equals("menu.comonOperMenu")){
            StatAgent.reportEvent("0020032");
        }else if(method.equals("menu.increOperMenu")){
            StatAgent.reportEvent("0020033");
        }else if(method.equals("menu.operRateMenu")){
            StatAgent.reportEvent("0020034");
        }else if(method.equals("operation.buyWIFICard")){
            StatAgent.reportEvent("0020035");
        }else if(method.equals("menu.managePwdMenu")){
            StatAgent.reportEvent("0020036");
        }else if(method.equals("bardian.queryNodeAddr")){
            StatAgent.reportEvent("0020037");
        }else if(method.equals("bardian.queryWIFIPoint")){
            StatAgent.reportEvent("0020038");
        }else if(method.equals("bardian.queryArea")){
            StatAgent.reportEvent("0020039");
        }else if(method.equals("bardian.queryNumArea")){
            StatAgent.reportEvent("0020040");
        }else if(method.equals("bardian.queryPUK")){
            StatAgent.reportEvent("0020041");          
        }
        
        // Only the names tested in this chain skip the server. The final else sends every other
        // name to it, including reported ones such as menu.queryFeeMenu.
        if(method.equals("interaction.getSoftwear")){
            Intent intent = new Intent(activity, WZ3GActivity.class);
            activity.startActivity(intent);
        }else if(method.equals("bardian.queryNumArea")){
            Intent intent = new Intent(activity, CallerlocQuery.class);
            activity.startActivity(intent);                    
        }else if(method.equals("bardian.queryArea")){
            Intent intent = new Intent(activity, AreaCodeQuery.class);
            activity.startActivity(intent);
        }else if(method.equals("pay.payByNetBank")){
            try{
                // When the payment app isn't installed, getLaunchIntentForPackage returns null and
                // starting it throws, so the catch is what brings up the download prompt.
                Intent payIntent = activity.getPackageManager().getLaunchIntentForPackage("com.chinatelecom.bestpayclient");
                activity.startActivity(payIntent);
            }catch(Exception e){
                AlertDialog.Builder mBuilder = new AlertDialog.Builder(activity);
                mBuilder.setIcon(R.drawable.warning);
                mBuilder.setTitle("提示");
                mBuilder.setMessage("网银充值需下载安装翼支付客户端，确定下载？");
                // Both buttons get this listener so they can reach the activity through its field.
                mBuilder.setPositiveButton("确定", new TypeListActivity$1$1(this));
                mBuilder.setNegativeButton("取消", new TypeListActivity$1$2(this));
                mBuilder.create().show(); 
            }

        }else if(method.equals("bardian.queryNodeAddr")){
            Toast.makeText(activity, "该功能正在开发，敬请期待！", Toast.LENGTH_LONG).show();
        }else if(method.equals("bardian.queryWIFIPoint")){
            Toast.makeText(activity, "该功能正在开发，敬请期待！", Toast.LENGTH_LONG).show();
        }else{
            // A null map is passed when the item has no params object; otherwise the inner map is
            // sent, not its wrapper.
            HashMap param = null;
            if (item.params != null) {
                param = item.params.params;
            }
            // The callback keeps the tapped item so its title can head whichever screen the result
            // opens. The item's method name goes first in the task arguments, so the request uses
            // the same string as the reporting and routing above.
            LoadingDataTask task = new LoadingDataTask(activity, param, new TypeListActivity$1$3(this, item));

            task.execute(new String[] { item.method, null });
        }
        
    }
}
