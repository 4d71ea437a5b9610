/*
 * Shows a static screen: on creation the activity only inflates its layout.
 */
package com.lanratec.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.budania_learning_app.R;

public class AboutGlobalExcellActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_global_excell);
    }
}
