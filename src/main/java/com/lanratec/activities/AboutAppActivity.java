/*
 * Shows the faculty layout under a custom toolbar, sets the title to "Faculty" in code, and closes
 * the screen when the toolbar image is tapped.
 */
package com.lanratec.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.budania_learning_app.R;

public class AboutAppActivity extends AppCompatActivity {

    Toolbar toolbar;
    ImageView backicon;
    TextView textView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        backicon = findViewById(R.id.imageView);
        textView = findViewById(R.id.toolbarText);

        textView.setText("Faculty");
        // finish removes this activity, so the user returns to the previous screen in the back
        // stack.
        backicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
