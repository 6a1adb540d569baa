/*
 * Activity whose onCreate only inflates the footer layout, adding no behaviour of its own beyond
 * AppCompatActivity.
 */
package com.obvovik.broking;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class FooterActivity extends AppCompatActivity {

    Context context=this;
    TextView Acontacctlable,Atxtversion;
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_footer );
    }
}
