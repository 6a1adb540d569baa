/*
 * Shows the activity_wise_basket layout and nothing more; it holds no logic or state of its own.
 */
package com.obvovik.broking;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class WiseBasketActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wise_basket);
    }
}
