/*
 * Renders a UrlResult as a column of views built in onCreate. start passes the result and title
 * through the intent, and addText inflates a text view for any non-empty string. addItem adds a
 * charge row with its amount coloured red, followed by the item's note. Dividers are added only
 * next to a header or footer that is present.
 */
package com.ct.ct10000.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ct.ct10000.R;
import com.ct.ct10000.api.model.BaseResult;
import com.ct.ct10000.api.model.BillSection;
import com.ct.ct10000.api.model.ChargeItem;
import com.ct.ct10000.api.model.UrlResult;

import java.util.ArrayList;

/**
 * Shows a type "2" UrlResult: header and subtitle, the charge items, the sections with their
 * items, a single charge item and the footer, each only when present.
 */
public class TypeTextActivity extends BaseActivity {

    private UrlResult result;
    private LinearLayout container;
    private LayoutInflater inflater;

    /**
     * onCreate casts the BaseResult extra to UrlResult, so callers must pass a UrlResult.
     */
    public static void start(Activity activity, BaseResult result, String title) {
        Intent intent = new Intent(activity, TypeTextActivity.class);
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
        result = (UrlResult) getIntent().getSerializableExtra("BaseResult");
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
                Intent intent = new Intent(TypeTextActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        // The divider goes after the header and, further down, before the footer, so it only
        // appears next to text that is shown.
        if (!TextUtils.isEmpty(result.header)) {
            addText(result.header);
            container.addView(inflater.inflate(R.layout.ct_divider, null));
        }
        addText(result.subtitle);
        if (result.chargeItems != null) {
            for (int i = 0; i < result.chargeItems.size(); i++) {
                addItem((ChargeItem) result.chargeItems.get(i));
            }
        }
        if (result.sections != null) {
            // Each section adds its title (when non-empty) and then its own charge items, in list
            // order.
            ArrayList sections = result.sections;
            for (int i = 0; i < sections.size(); i++) {
                BillSection section = (BillSection) sections.get(i);
                addText(section.title);
                for (int j = 0; j < section.chargeItems.size(); j++) {
                    addItem((ChargeItem) section.chargeItems.get(j));
                }
            }
        }
        if (result.chargeItem != null) {
            addItem(result.chargeItem);
        }
        if (!TextUtils.isEmpty(result.footer)) {
            container.addView(inflater.inflate(R.layout.ct_divider, null));
            addText(result.footer);
        }
    }

    /**
     * addText is where empty text is tested, so its callers may pass null or empty strings.
     */
    private void addText(String text) {
        if (!TextUtils.isEmpty(text)) {
            TextView textView = (TextView) inflater.inflate(R.layout.fee_textview, null);
            textView.setText(text);
            container.addView(textView);
        }
    }

    /**
     * A row reads name, three spaces, amount and unit, with the amount in red (as in the monthly
     * bill), then the item's note.
     */
    private void addItem(ChargeItem item) {
        LinearLayout row = (LinearLayout) inflater.inflate(R.layout.ct_charge_item, null);
        // Without a unit the amount stands alone; with one, a single space separates them, so
        // "10.00" and "元" give "10.00 元".
        String amount = TextUtils.isEmpty(item.unit) ? item.amount : item.amount + " " + item.unit;
        Spannable text = SpannableStringBuilder.valueOf(item.name + "   " + amount);
        // The span runs from the end of the name over the three spaces and the amount, but not the
        // unit: for name "月租" (length 2) and amount "10.00" (length 5), it covers indices 2 to 10
        // of "月租   10.00 元".
        text.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), item.name.length(),
                item.name.length() + 3 + item.amount.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ((TextView) row.findViewById(R.id.item_amount)).setText(text);
        container.addView(row);
        // The note goes in its own text view under the row and is skipped when empty.
        addText(item.note);
    }
}
