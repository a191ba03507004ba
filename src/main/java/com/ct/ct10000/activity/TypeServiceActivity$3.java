/*
 * Click handler shared by every button on the form screen. It reads three inputs as the old, new
 * and repeated password, and starts the change-password task only when none of them is empty.
 */
package com.ct.ct10000.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

class TypeServiceActivity$3 implements View.OnClickListener {
    private TypeServiceActivity activity;

    TypeServiceActivity$3(TypeServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Inputs are read by creation order, so the form must have built at least three input
        // fields, in this order, before a button is tapped.
        String oldPwd = ((EditText)(activity.inputViews.get(0))).getText().toString();
        String newPwd = ((EditText)(activity.inputViews.get(1))).getText().toString();
        String replyPwd = ((EditText)(activity.inputViews.get(2))).getText().toString();
        if(TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(replyPwd)){
            Toast.makeText(activity, "输入内容不能为空！", Toast.LENGTH_LONG).show();
        }else{
            TypeServiceActivity$ChangePwdTask task = new TypeServiceActivity$ChangePwdTask(activity);
            task.execute(oldPwd,newPwd,replyPwd);
        }
    }
}
