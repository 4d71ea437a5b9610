/*
 * Shows a detail layout under a custom toolbar, sets the title to "Sample Academy" in code, and
 * closes the screen when the toolbar image is tapped.
 */
package com.lanratec.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.budania_learning_app.R;

public class BudaniaDetailActivity extends AppCompatActivity {
    Toolbar toolbar;
    ImageView backicon;
    TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_budania_detail);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        backicon = findViewById(R.id.imageView);
        textView = findViewById(R.id.toolbarText);

        textView.setText("Sample Academy");
        // The image view serves as the back button; finish returns to the screen that started this
        // one.
        backicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
