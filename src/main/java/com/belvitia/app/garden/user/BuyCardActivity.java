/*
 * Sets the buy-card layout as its content and does nothing more; no presenter or fragment is
 * created in this code.
 */
package com.belvitia.app.garden.user;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.belvitia.app.garden.R;

public class BuyCardActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_card);

    }
}
