/*
 * Displays the activity_stock_watch_pop layout and adds no logic of its own beyond setting it as
 * content.
 */
package com.obvovik.broking;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class StockWatchPopActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_watch_pop);
    }
}
