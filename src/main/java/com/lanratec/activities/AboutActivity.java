/*
 * Shows the About Us layout under a custom toolbar, sets the toolbar title in code, and closes the
 * screen when the back image is tapped.
 */
package com.lanratec.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.budania_learning_app.R;

public class AboutActivity extends AppCompatActivity {

    Toolbar toolbar;
    ImageView backicon;
    TextView textView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        backicon = findViewById(R.id.imageView);
        textView = findViewById(R.id.toolbarText);

        textView.setText("About Us");

        // The image view serves as the back button; finish returns to whichever screen started
        // this one.
        backicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
