/*
 * Shows a detail screen with the toolbar title set to "Detail" and a back image that closes the
 * activity.
 */
package com.lanratec.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.budania_learning_app.R;

public class MittaliDetailActivity extends AppCompatActivity {

    ImageView backicon;
    Toolbar toolbar;
    TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mittali_detail);
        toolbar=findViewById(R.id.toolbar);
        // The toolbar becomes the support action bar, and its title is a separate TextView set
        // below.
        setSupportActionBar(toolbar);
        backicon =findViewById(R.id.imageView);
        textView=findViewById(R.id.toolbarText);
        textView.setText("Detail");
        backicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish returns to the screen that launched this one.
                finish();
            }
        });
    }
}
