/*
 * An activity whose onCreate only calls the parent, with no layout or behaviour of its own.
 */
package com.obvovik.broking;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ledgerpopupActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


}
