/*
 * Shows a static screen: on creation the activity only inflates its layout and adds no behavior of
 * its own.
 */
package com.lanratec;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.budania_learning_app.R;

public class AboutLanraTecActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_abplus_tv);
    }
}
