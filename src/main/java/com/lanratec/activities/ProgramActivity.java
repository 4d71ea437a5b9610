/*
 * Shows a screen titled "Courses" with an app-compat toolbar whose back image closes the activity.
 */
package com.lanratec.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.budania_learning_app.R;

public class ProgramActivity extends AppCompatActivity {
    Toolbar toolbar;
   ImageView backicon;
   TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program);
        toolbar = findViewById(R.id.toolbar);
        // Sets the layout's toolbar as the action bar before the title text and back image inside
        // it are bound.
        setSupportActionBar(toolbar);
        backicon = findViewById(R.id.imageView);
        textView = findViewById(R.id.toolbarText);
        textView.setText("Courses");
        backicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

}
