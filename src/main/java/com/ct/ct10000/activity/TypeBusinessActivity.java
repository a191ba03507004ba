/*
 * Builds the business detail screen at runtime. start packs a BusinessDetail and a title into the
 * intent, and onCreate inflates one view per non-empty piece into container in a fixed order. Each
 * button's confirmation dialog leads to send, which runs LoadingDataTask with the control's
 * operaCode and shows the reply's message in a MessageBox.
 */
package com.ct.ct10000.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ct.ct10000.R;
import com.ct.ct10000.api.model.BaseResult;
import com.ct.ct10000.api.model.BusinessDetail;
import com.ct.ct10000.api.model.ControlItem;
import com.ct.ct10000.task.LoadingDataTask;
import com.ct.ct10000.view.MessageBox;

import java.util.HashMap;

/**
 * Shows a BusinessDetail (types "3" and "4"): its label and description, each control with its
 * name, description and buttons (buy, cancel, change: those with a text), and the notice. A button
 * asks for confirmation with its cue, then sends the control's method with its operaCode; the
 * reply's message is shown.
 */
public class TypeBusinessActivity extends BaseActivity {

    private BusinessDetail detail;
    private LinearLayout container;
    private LayoutInflater inflater;

    /**
     * onCreate casts the BaseResult extra to BusinessDetail, so only a BusinessDetail may be
     * passed here, together with the screen title.
     */
    public static void start(Activity activity, BaseResult result, String title) {
        Intent intent = new Intent(activity, TypeBusinessActivity.class);
        intent.putExtra("BaseResult", result);
        intent.putExtra("Title", title);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_type_detail);
        setMenuLayoutRes(R.layout.activity_type_detail);
        detail = (BusinessDetail) getIntent().getSerializableExtra("BaseResult");
        // inflater and container must be set before the addLabel and addButton calls below, since
        // both use them.
        inflater = getLayoutInflater();
        container = (LinearLayout) findViewById(R.id.container);
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("Title"));
        ((ImageButton) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        ((ImageButton) findViewById(R.id.home)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(TypeBusinessActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        // Order on screen: label, description, then for each control its name, description and up
        // to three buttons (buy, cancel, change), and last the notice; any empty text adds
        // nothing.
        addLabel(detail.label);
        addLabel(detail.desc);
        // controls may be null, in which case only the labels and the notice appear.
        if (detail.controls != null) {
            for (int i = 0; i < detail.controls.size(); i++) {
                ControlItem control = (ControlItem) detail.controls.get(i);
                addLabel(control.operaName);
                addLabel(control.desc);
                addButton(control, control.buyButtonContent, control.buyCue);
                addButton(control, control.delButtonContent, control.delCue);
                addButton(control, control.changeButtonContent, control.changeCue);
            }
        }
        addLabel(detail.notice);
    }

    private void addLabel(String text) {
        if (!TextUtils.isEmpty(text)) {
            TextView label = (TextView) inflater.inflate(R.layout.item_label, null);
            label.setText(text);
            container.addView(label);
        }
    }

    /**
     * A control whose button text is empty gets no button for that action, so a control with all
     * three texts empty shows only its name and description.
     */
    private void addButton(final ControlItem control, String text, final String cue) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.item_button_1, null);
        Button button = (Button) layout.findViewById(R.id.sumbit);
        buttons.add(button);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each button shows its own cue as the dialog message; the dialog closes on either
                // choice, and only 确定 calls send.
                AlertDialog.Builder builder = new AlertDialog.Builder(TypeBusinessActivity.this);
                builder.setTitle("提示");
                builder.setMessage(cue);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        send(control);
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.create().show();
            }
        });
        container.addView(layout);
    }

    /**
     * Only operaCode is put in the parameter map; the control's method is passed as the task's
     * first parameter and null as its second.
     */
    private void send(ControlItem control) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("operaCode", control.operaCode);
        new LoadingDataTask(this, params, new LoadingDataTask.CallBackResult() {
            // The reply's message is shown as it stands in a MessageBox.
            public void callBack(BaseResult result) {
                MessageBox.show(TypeBusinessActivity.this, result.message);
            }
        }).execute(new String[] { control.method, null });
    }
}
