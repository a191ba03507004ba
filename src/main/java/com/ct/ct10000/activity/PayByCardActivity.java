/*
 * Builds the card recharge form: onCreate finds the card number and password fields and gives the
 * pay, back and home buttons their listeners, each holding this activity.
 */
package com.ct.ct10000.activity;

import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.ct.ct10000.R;

/**
 * Recharge by card: the card's number and password go to pay.payByCard, which credits the
 * logged-in number's balance.
 */
public class PayByCardActivity extends BaseActivity {
    /**
     * Package-private so that PayByCardActivity$1 can read both fields when the pay button is
     * tapped.
     */
    EditText cardNoInput;
    EditText cardPwdInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature is requested before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pay_by_card);
        setMenuLayoutRes(R.layout.pay_by_card);
        cardNoInput = (EditText) findViewById(R.id.card_no);
        cardPwdInput = (EditText) findViewById(R.id.card_pwd);
        ((Button) findViewById(R.id.pay_button)).setOnClickListener(new PayByCardActivity$1(this));
        ((ImageButton) findViewById(R.id.back)).setOnClickListener(new PayByCardActivity$2(this));
        ((ImageButton) findViewById(R.id.home)).setOnClickListener(new PayByCardActivity$3(this));
    }
}
