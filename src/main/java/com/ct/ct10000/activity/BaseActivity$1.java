/*
 * Handles taps on the eight-item popup menu grid built in BaseActivity.onCreate. It dispatches by
 * position in the same order as menuTitles: home, switch user, help, update, about, skin, feedback
 * and exit. It reads and writes the owning activity's package-visible state directly, namely
 * menuPopup, prefs and skinIndex. Each branch that finishes its action dismisses menuPopup itself,
 * but the guest case of feedback leaves it open.
 */
package com.ct.ct10000.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ct.ct10000.R;
import com.ct.ct10000.download.AppUpgrader;
import com.ct.ct10000.util.AppConfig;
import com.mellerex.stat.StatAgent;

class BaseActivity$1
        implements AdapterView.OnItemClickListener
{
    BaseActivity activity;

    BaseActivity$1(BaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,long id)
    {
        Intent intent;
        // Positions outside 0 to 7 fall to default and do nothing, leaving the popup open.
        switch (position) {
            case 0:
                Intent  homeIntent =new Intent(this.activity, MainActivity.class);
                // CLEAR_TOP finishes any activities stacked above an existing MainActivity in the
                // task instead of adding a new copy on top.
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.activity.startActivity(homeIntent);
                this.activity.menuPopup.dismiss();
                break;
            case 1:
                AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                builder.setIcon(R.drawable.ic_dialog_alert);
                builder.setTitle("确定要切换用户登录吗？");
                builder.setCancelable(false);
                // Cancelable is false, so the dialog closes only through these two buttons; the
                // confirm handler reaches the activity through this listener's activity field.
                builder.setPositiveButton("确认", new BaseActivity$1$1(this));
                builder.setNegativeButton("取消", new BaseActivity$1$2(this));
                builder.create().show();
                this.activity.menuPopup.dismiss();
                break;
            case 2:
                intent = new Intent(this.activity, com.ct.ct10000.activity.ClientHelpActivity.class);
                this.activity.startActivity(intent);
                this.activity.menuPopup.dismiss();
                break;
            case 3:
                AppUpgrader.checkUpgrade(this.activity, true);
                this.activity.menuPopup.dismiss();
                break;
            case 4:
                intent = new Intent(this.activity, com.ct.ct10000.activity.ClientAboutActivity.class);
                this.activity.startActivity(intent);
                this.activity.menuPopup.dismiss();
                break;
            case 5:

                SharedPreferences.Editor editor =  activity.prefs.edit();
                // Toggles between the two skins: 0 becomes 1, and 1 or any other stored value
                // becomes 0.
                activity.skinIndex =  activity.skinIndex== 0 ? 1 : 0;
                editor.putInt( AppConfig.KEY_SKIN,  activity.skinIndex);
                // commit writes synchronously before applySkin runs. This matters because
                // applySkin re-reads KEY_SKIN from preferences and would otherwise restore the old
                // index.
                editor.commit();
                 activity.applySkin();
                 activity.menuPopup.dismiss();
                break;
            case 6:
                SharedPreferences preferences = activity.getSharedPreferences(AppConfig.PREFS_NAME, Context.MODE_PRIVATE);
                String  sessionKey = preferences.getString(AppConfig.KEY_SESSION_KEY, "0");
                // A missing session key reads as "0" and is treated as a guest, who gets a toast
                // instead of the feedback screen.
                if(sessionKey.equals("0")){
                    Toast.makeText(activity,  "游客无法使用该功能！", Toast.LENGTH_LONG).show();
                } else {
                    Intent feedbackIntent = new Intent(this.activity, FanKuiActivity.class);
                    this.activity.startActivity(feedbackIntent);
                    this.activity.menuPopup.dismiss();
                }
                break;
            case 7:
                Intent broadintent = new Intent();
                broadintent.setAction(AppConfig.KEY_EXIT);
                broadintent.putExtra("exit", true);
                // Every registered exit receiver, including this activity's own, gets this
                // broadcast; StatAgent.onAppStop is called afterwards.
                this.activity.sendBroadcast(broadintent);

                 activity.menuPopup.dismiss();
                StatAgent.onAppStop();
                break;
            default:
                break;
        }
    }
}
