/*
 * Shows a schedule screen with a toolbar titled "Schedule", whose back image closes the activity.
 */
package com.lanratec.activities;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.budania_learning_app.R;

public class ScheduleActivity extends AppCompatActivity {
    ImageView backicon;
    TextView textView;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);
        this.toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        this.backicon = findViewById(R.id.imageView);
        this.textView = findViewById(R.id.toolbarText);
        this.textView.setText("Schedule");
        // finish() removes this screen and returns to whatever activity sits beneath it in the
        // back stack.
        this.backicon.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                ScheduleActivity.this.finish();
            }
        });
    }
}
