/*
 * Shows the activity_navheader layout as the whole screen, with no further behavior.
 */
package com.obvovik.broking;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class NavheaderActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navheader);
    }
}
